/*
 * Inflates one entry. A tap on it reads the stored role flag and opens one of two project
 * statistics screens with a left slide.
 */
package com.bradara.isite.module.person;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.isite.module.myproject.Activity_myProject_Engineer;
import com.bradara.isite.module.myproject.Activity_myProject_Manager;
import com.solsalor.isite.R;

/**
 * Statistics page of the personal page: opens the project statistics, the engineer's view when
 * the login's prms is "1", the manager's view otherwise.
 */
public class Fragment_Statistics1 extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_statistics1, container, false);
		view.findViewById(R.id.tv_xiangmu).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_xiangmu) {
			// The flag is read from the private "key" preferences on every tap, so a newly stored
			// value takes effect on the next tap.
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("key", Activity.MODE_PRIVATE);
			// The default of "1" opens the engineer screen when nothing is stored. Any other
			// value, for example "2" or "", opens the manager screen.
			String prms = sharedPreferences.getString("prms", "1");
			Intent intent;
			if (prms.equals("1")) {
				intent = new Intent(getActivity(), Activity_myProject_Engineer.class);
			} else {
				intent = new Intent(getActivity(), Activity_myProject_Manager.class);
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

}
