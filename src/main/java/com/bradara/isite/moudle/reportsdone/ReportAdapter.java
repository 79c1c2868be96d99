/*
 * Binds a list of Report objects to the rows of a ListView and turns a row tap into navigation.
 * getView inflates or recycles a row, then picks an icon and a two-character label from the report
 * type string. It also shows or hides the connector views by row position and attaches a click
 * listener that matches the same type string to open a screen. That screen gets the station ID and
 * name with isEnable false. Types that match no branch get the lanyuan icon and, on tap, a toast.
 */
package com.bradara.isite.moudle.reportsdone;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.solsalor.isite.R;

import java.util.List;

public class ReportAdapter extends BaseAdapter {
	/**
	 * Kept by reference from the constructor, so getCount and getView always read the caller's
	 * current list.
	 */
	private List<Report> reports;
	private LayoutInflater inflater;
	private Context context;
	
	
	/**
	 * @param context
	 *            上下文
	 */
	public ReportAdapter(Context context,List<Report> reports) {
		inflater = LayoutInflater.from(context);
		this.reports = reports;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Report getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an ID follows the row slot, not the report, if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Report report = getItem(position);
		// Inflation and the findViewById lookups happen only for a fresh row; the holder stored as
		// the tag lets a recycled row reuse those references.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.report_item, null);
			holder.tv_reporttype = (TextView) convertView
					.findViewById(R.id.tv_reportType);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_reportcontent);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_signTime);
			holder.iv_reportType_img = (ImageView) convertView
					.findViewById(R.id.iv_reportType_img);
			holder.v_above = (View) convertView.findViewById(R.id.v_above);
			holder.v_below = (View) convertView.findViewById(R.id.v_below);
			holder.v_down = convertView.findViewById(R.id.v_down);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Connector views link rows into a timeline; with three reports, row 0 hides v_above, row
		// 2 hides v_down and v_below, row 1 shows all three, and a single report hides all three.
		holder.v_above.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		if (position == reports.size() - 1) {
			holder.v_down.setVisibility(View.INVISIBLE);
			holder.v_below.setVisibility(View.INVISIBLE);
		} else {
			holder.v_down.setVisibility(View.VISIBLE);
			holder.v_below.setVisibility(View.VISIBLE);
		}

		// The icon is chosen by exact string match on the type; 开站报告 and 开通报告 share huiyuan, and
		// any unmatched type gets lanyuan.
		if (report.getReportType().equals("安装报告")) {
			holder.iv_reportType_img.setImageResource(R.drawable.luyuan);
		} else if (report.getReportType().equals("单验报告")) {
			holder.iv_reportType_img.setImageResource(R.drawable.qingyuan);
		} else if (report.getReportType().equals("开站报告")||report.getReportType().equals("开通报告")) {
			holder.iv_reportType_img.setImageResource(R.drawable.huiyuan);
		} else if (report.getReportType().equals("勘测报告")) {
			holder.iv_reportType_img.setImageResource(R.drawable.hongyuan);
		} else {
			holder.iv_reportType_img.setImageResource(R.drawable.lanyuan);
		}
		// The label is the first two characters of the type, e.g. 安装报告 shows 安装.
		holder.tv_reporttype.setText(report.getReportType().substring(0, 2));
		System.out.println(report.getReportType());
		holder.tv_content.setText(report.getContent());
		holder.tv_time.setText(report.getSignTime());
		// A new listener is set on every bind and captures this row's report and position, so a
		// recycled view opens the report it now shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The branches use the same type strings as the icon choice, so each icon matches
				// a destination; every branch passes isEnable false, while the extra keys differ
				// by target activity.
				if (report.getReportType().equals("安装报告")) {
					Intent intent = new Intent(context,Activity_Install.class);
					intent.putExtra("stationID", reports.get(position).getStationID());
					intent.putExtra("openType","modify");
					intent.putExtra("stationName", reports.get(position).getStationName());
					intent.putExtra("isEnable", false);
					context.startActivity(intent);
				} else if (report.getReportType().equals("单验报告")) {
					// 网页版上传的单验报告手机端无法查看
					if (!reports.get(position).isIscanlook()) {
						JToast.show(context, "此单验报告为网页版文件上传的，手机不支持查看，请前往网页版下载查看");
					} else {
						// This shares Activity_OpenStation with the 开站报告 branch and is set apart
						// only by the extra type value 3.
						Intent intent = new Intent(context,Activity_OpenStation.class);
						intent.putExtra("stationID", reports.get(position).getStationID());
						intent.putExtra("type", 3);
						intent.putExtra("openType","modify");
						intent.putExtra("stationName", reports.get(position).getStationName());
						intent.putExtra("isEnable", false);
						context.startActivity(intent);
					}
				} else if (report.getReportType().equals("开站报告")||report.getReportType().equals("开通报告")) {
					Intent intent = new Intent(context,Activity_OpenStation.class);
					intent.putExtra("stationID", reports.get(position).getStationID());
					intent.putExtra("openType","modify");
					intent.putExtra("stationName", reports.get(position).getStationName());
					intent.putExtra("isEnable", false);
					context.startActivity(intent);
				} else if (report.getReportType().equals("勘测报告")) {
					Intent intent=new Intent(context, Activity_SurveyReport_Main.class);
					// The survey screen takes the station ID as a string under siteID, not as an
					// int under stationID.
					intent.putExtra("siteID", reports.get(position).getStationID() + "");
					intent.putExtra("siteName", reports.get(position).getStationName());
					intent.putExtra("isHaveReport", true);
					intent.putExtra("surveyConfig", "S111");
					intent.putExtra("isEnable", false);
					intent.putExtra("class", "LocActivity3");
					context.startActivity(intent);
				}
				else {
					JToast.show(context, "此报告手机暂不支持查看，请前往网页版查看。");
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_reporttype;
		TextView tv_content;
		TextView tv_time;
		ImageView iv_reportType_img;
		View v_above;
		View v_below;
		View v_down;
	}

}
