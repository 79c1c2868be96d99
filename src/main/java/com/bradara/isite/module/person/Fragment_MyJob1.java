package com.bradara.isite.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.module.buqian.Activity_BuQian;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.module.signrecord.Activity_SignRecord;
import com.solsalor.isite.R;

/**
 * "My work" page of the personal page: the sign records, the sign-ins still lacking their end,
 * the audit list and the reports sent back. A tap opens that screen.
 */
public class Fragment_MyJob1 extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_myjob1, container, false);
		view.findViewById(R.id.tv_qiandao).setOnClickListener(this);
		view.findViewById(R.id.tv_buqian).setOnClickListener(this);
		view.findViewById(R.id.tv_shenhe).setOnClickListener(this);
		view.findViewById(R.id.tv_weitongguo).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_qiandao:
			intent = new Intent(getActivity(), Activity_SignRecord.class);
			break;
		case R.id.tv_buqian:
			intent = new Intent(getActivity(), Activity_BuQian.class);
			// No reminder text: the list opens without the prompt.
			intent.putExtra("content", "");
			break;
		case R.id.tv_shenhe:
			intent = new Intent(getActivity(), Activity_AudtingList.class);
			break;
		case R.id.tv_weitongguo:
			intent = new Intent(getActivity(), Activity_modifyReprots.class);
			break;
		default:
			return;
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
