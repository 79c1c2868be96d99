/*
 * ExpandableListAdapter over a list of lists. The outer index is the group and the inner list
 * holds that group's ReportBeans. Group rows show a fixed name and the group's child count. Child
 * rows show the station name, the report type and the sign time. Ids are plain positions, and each
 * bound row gets the index tags that the screen's long click reads.
 */
package com.bradara.isite.moudle.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solsalor.isite.R;

import java.util.List;

/**
 * The reports waiting to be filled in, in the four groups of Activity_Report_Wait_Input: today,
 * yesterday, the day before, and abandoned. Every row view carries its group index under the tag
 * key R.id.tv_date and its child index under R.id.tv_pastDate (-1 on a group row), which the
 * screen's long-click reads to know which report to abandon.
 */
public class Adatper_Report extends BaseExpandableListAdapter {

	/**
	 * getGroupView indexes this array by groupPosition, so lists must not hold more than four
	 * groups or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private static final String[] GROUP_NAMES = { "今日", "昨日", "前日", "已放弃" };

	private Context context;
	/**
	 * Held by reference, not copied, so the adapter shows whatever the caller's lists hold at each
	 * redraw.
	 */
	private List<List<ReportBean>> lists;

	public Adatper_Report(Context context, List<List<ReportBean>> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getGroupCount() {
		return lists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, in line with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_group, null);
		}
		TextView tv_groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
		// Group 1 holding three reports shows 昨日（3）.
		tv_groupName.setText(GROUP_NAMES[groupPosition] + "（" + getChildrenCount(groupPosition) + "）");
		// The tags are set on every bind, because a recycled view would otherwise keep the indices
		// of its earlier row. The view ids serve only as unique tag keys.
		convertView.setTag(R.id.tv_date, groupPosition);
		// -1 marks a group row, so a long click on a header does not map to a report.
		convertView.setTag(R.id.tv_pastDate, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_child, null);
		}
		TextView tv_stationName = (TextView) convertView.findViewById(R.id.tv_stationName);
		TextView tv_reportType = (TextView) convertView.findViewById(R.id.tv_reportType);
		TextView tv_signTime = (TextView) convertView.findViewById(R.id.tv_signTime);
		ReportBean reportBean = lists.get(groupPosition).get(childPosition);
		tv_stationName.setText(reportBean.getStationName());
		tv_reportType.setText(reportBean.getReportType());
		tv_signTime.setText("签到时间：" + reportBean.getSignTime());
		convertView.setTag(R.id.tv_date, groupPosition);
		// A child row's tags give the exact report as lists.get(group).get(child).
		convertView.setTag(R.id.tv_pastDate, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive clicks and long clicks from the list.
		return true;
	}

}
