package com.bradara.isite.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.module.checkself.Activity_UnSubmitCheckSelf;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.moudle.buildsist.Activity_Uncommit_Station;
import com.bradara.isite.moudle.survey.Activity_Uncommit_SurveyReport;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

/**
 * First page of the unsubmitted work on the personal page: the stations built, the survey
 * reports and the self checks kept on the phone, each with its count. A tap opens that list.
 */
public class Fragment_NotSubmitJob1 extends Fragment implements View.OnClickListener {

	private TextView tv_jianzhan, tv_kance, tv_zijian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_notsubmitjob1, container, false);
		tv_jianzhan = (TextView) view.findViewById(R.id.tv_jianzhan);
		tv_kance = (TextView) view.findViewById(R.id.tv_kance);
		tv_zijian = (TextView) view.findViewById(R.id.tv_zijian);
		tv_jianzhan.setOnClickListener(this);
		tv_kance.setOnClickListener(this);
		tv_zijian.setOnClickListener(this);
		return view;
	}

	/**
	 * Counted again on every resume, so items submitted or deleted in a list show when the user
	 * comes back. The queries are those of the "mine" screen's bubbles.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Object[] states = { 0, -1, 2 };
		List<BuildStationBean> jianzhanBeans = null;
		try {
			jianzhanBeans = new DataHelper(getActivity()).getBuildStationDao().queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showCount(tv_jianzhan, "未提交建站", jianzhanBeans);

		List<SurveyReportBean> kanceBeans = null;
		try {
			kanceBeans = new DataHelper(getActivity()).getSurveyReportDao().queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showCount(tv_kance, "未提交勘测报告", kanceBeans);

		List<CheckSelfParentBean> zijianBeans = null;
		try {
			zijianBeans = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfParentBean.class)
					.queryBuilder().where().eq("userID", Config.usercode).and().in("state", states).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showCount(tv_zijian, "未提交自检报告", zijianBeans);
	}

	/**
	 * A failed query shows the label without a count.
	 */
	private void showCount(TextView textView, String label, List<?> beans) {
		textView.setText(beans != null ? label + "（" + beans.size() + "）" : label);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_jianzhan:
			intent = new Intent(getActivity(), Activity_Uncommit_Station.class);
			break;
		case R.id.tv_kance:
			intent = new Intent(getActivity(), Activity_Uncommit_SurveyReport.class);
			break;
		case R.id.tv_zijian:
			intent = new Intent(getActivity(), Activity_UnSubmitCheckSelf.class);
			break;
		default:
			return;
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
