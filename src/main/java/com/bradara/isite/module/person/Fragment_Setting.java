/*
 * Settings page: inflates four entries and opens a separate screen for each tap, sliding in from
 * the left.
 */
package com.bradara.isite.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.isite.module.alarm.Activity_SetAlarmMain;
import com.bradara.isite.module.push.Activity_Push_Switch;
import com.bradara.isite.offlinemap.OffLineMapManagerActivity;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.AboutActivity;

/**
 * Settings page of the personal page: offline maps, reminders, push and about. Logging out is
 * the page's own button.
 */
public class Fragment_Setting extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_setting, container, false);
		// Each id set up here has a case in onClick's switch. An entry added here without a case
		// falls to default and opens nothing.
		view.findViewById(R.id.tv_lixian).setOnClickListener(this);
		view.findViewById(R.id.tv_tixing).setOnClickListener(this);
		view.findViewById(R.id.tv_tuisong).setOnClickListener(this);
		view.findViewById(R.id.tv_guanyu).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_lixian:
			intent = new Intent(getActivity(), OffLineMapManagerActivity.class);
			break;
		case R.id.tv_tixing:
			intent = new Intent(getActivity(), Activity_SetAlarmMain.class);
			break;
		case R.id.tv_tuisong:
			intent = new Intent(getActivity(), Activity_Push_Switch.class);
			break;
		case R.id.tv_guanyu:
			intent = new Intent(getActivity(), AboutActivity.class);
			break;
		default:
			// An unknown id returns before startActivity, so a null intent is never started.
			return;
		}
		startActivity(intent);
		// Called after startActivity so that the slide animation applies to the screen just
		// opened.
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
