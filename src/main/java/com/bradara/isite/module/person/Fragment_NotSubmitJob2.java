package com.bradara.isite.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradara.isite.module.install.Activity_UnSubmit_Fillin;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.Util_FillIn;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Second page of the unsubmitted work on the personal page: the saved install, open-station and
 * single-validation reports (report types 1, 2 and 3), each with its count. A tap opens that list.
 */
public class Fragment_NotSubmitJob2 extends Fragment implements View.OnClickListener {

	private TextView tv_anzhuang, tv_kaitong, tv_danyan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_notsubmitjob2, container, false);
		tv_anzhuang = (TextView) view.findViewById(R.id.tv_anzhuang);
		tv_kaitong = (TextView) view.findViewById(R.id.tv_kaitong);
		tv_danyan = (TextView) view.findViewById(R.id.tv_danyan);
		tv_anzhuang.setOnClickListener(this);
		tv_kaitong.setOnClickListener(this);
		tv_danyan.setOnClickListener(this);
		return view;
	}

	/**
	 * Counted again on every resume, with the "mine" screen's query for each report type.
	 */
	@Override
	public void onResume() {
		super.onResume();
		showCount(tv_anzhuang, "未提交安装报告", 1);
		showCount(tv_kaitong, "未提交开通报告", 2);
		showCount(tv_danyan, "未提交单验报告", 3);
	}

	/**
	 * A failed query shows the label without a count.
	 */
	private void showCount(TextView textView, String label, int reportType) {
		Object[] states = { 0, -1, 2 };
		List<FillinBean> beans = null;
		try {
			beans = Util_FillIn.getInstallParentDao().queryBuilder().where().in("state", states).and()
					.eq("reportType", reportType).and().eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		textView.setText(beans != null ? label + "（" + beans.size() + "）" : label);
	}

	@Override
	public void onClick(View v) {
		int reportType;
		switch (v.getId()) {
		case R.id.tv_anzhuang:
			reportType = 1;
			break;
		case R.id.tv_kaitong:
			reportType = 2;
			break;
		case R.id.tv_danyan:
			reportType = 3;
			break;
		default:
			return;
		}
		Intent intent = new Intent(getActivity(), Activity_UnSubmit_Fillin.class);
		intent.putExtra("reportType", reportType);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
