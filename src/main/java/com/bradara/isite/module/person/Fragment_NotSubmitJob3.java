/*
 * Shows how many saved but unsubmitted audits, fault reports and rectifications there are, one
 * label each, and opens the matching list screen on a tap. onCreateView inflates the layout, keeps
 * the three TextViews and routes their clicks to this fragment's onClick. onResume then runs three
 * ORMLite queries and passes each result to showCount. The audit and rectification queries are
 * limited to Config.usercode and isSave true; the fault report query reads its whole table.
 */
package com.bradara.isite.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.module.audit.Activity_UnSubmitAudit;
import com.bradara.isite.module.audit_rectify.Activity_UnSubmitRectify;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.breakdown.Activity_UnSubmitBreakDown;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Third page of the unsubmitted work on the personal page: the saved audits, fault reports and
 * rectifications, each with its count. A tap opens that list.
 */
public class Fragment_NotSubmitJob3 extends Fragment implements View.OnClickListener {

	/**
	 * Kept as fields because onResume rewrites their text after onCreateView has run.
	 */
	private TextView tv_zhicha, tv_paizhang, tv_zhenggai;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_person_notsubmitjob3, container, false);
		tv_zhicha = (TextView) view.findViewById(R.id.tv_zhicha);
		tv_paizhang = (TextView) view.findViewById(R.id.tv_paizhang);
		tv_zhenggai = (TextView) view.findViewById(R.id.tv_zhenggai);
		// All three labels share this fragment as listener; onClick tells them apart by view id.
		tv_zhicha.setOnClickListener(this);
		tv_paizhang.setOnClickListener(this);
		tv_zhenggai.setOnClickListener(this);
		return view;
	}

	/**
	 * Counted again on every resume, with the "mine" screen's queries.
	 */
	@Override
	public void onResume() {
		super.onResume();
		List<AuditParentBean> zhichaBeans = null;
		try {
			// Only rows of the current user that are flagged as saved are counted.
			zhichaBeans = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditParentBean.class)
					.queryBuilder().where().eq("userID", Config.usercode).and().eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showCount(tv_zhicha, "未提交质查", zhichaBeans);

		List<BreakDownBean> paizhangBeans = null;
		try {
			// No where clause here, so every row in the fault report table is counted, whatever
			// its user or saved flag.
			paizhangBeans = DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class)
					.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showCount(tv_paizhang, "未提交排障", paizhangBeans);

		List<RectifyParentBean> zhenggaiBeans = null;
		try {
			zhenggaiBeans = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyParentBean.class)
					.queryBuilder().where().eq("userID", Config.usercode).and().eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showCount(tv_zhenggai, "未提交整改", zhenggaiBeans);
	}

	/**
	 * A failed query shows the label without a count.
	 */
	private void showCount(TextView textView, String label, List<?> beans) {
		// With 3 rows the label reads 未提交质查（3）; an empty list still shows （0）, and only a null
		// list drops the brackets.
		textView.setText(beans != null ? label + "（" + beans.size() + "）" : label);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_zhicha:
			intent = new Intent(getActivity(), Activity_UnSubmitAudit.class);
			break;
		case R.id.tv_paizhang:
			intent = new Intent(getActivity(), Activity_UnSubmitBreakDown.class);
			break;
		case R.id.tv_zhenggai:
			intent = new Intent(getActivity(), Activity_UnSubmitRectify.class);
			break;
		default:
			// Returning here means startActivity is never reached with a null intent.
			return;
		}
		startActivity(intent);
		// The transition override follows startActivity so that it applies to the screen just
		// started.
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
