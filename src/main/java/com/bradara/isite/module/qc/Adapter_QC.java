/*
 * Binds QCBean rows into a timeline-style list. Each row reuses a ChildHolder stored in the view's
 * tag. It shows three connector views chosen by the row's position, a label and icon chosen by
 * report type, and the bean's content and sign time. Tapping a row of type "自检报告" opens
 * Activity_CheckSelf; any other type shows a toast. The list is the caller's own instance, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.bradara.isite.module.qc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.solsalor.isite.R;

import java.util.List;

public class Adapter_QC extends BaseAdapter {
	private LayoutInflater inflater;
	private List<QCBean> qcBeans;
	private Context context;
	public Adapter_QC(Context context, List<QCBean> qcBeans) {
		this.inflater = LayoutInflater.from(context);
		this.qcBeans = qcBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return qcBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return qcBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the ID, so IDs are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ChildHolder childHolder = null;
		// Child views are looked up once per newly inflated row and cached in the tag. Recycled
		// rows read them back from the tag instead of searching again.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.adapter_report_child, null);
			childHolder.v_above = convertView.findViewById(R.id.v_above);
			childHolder.v_below = convertView.findViewById(R.id.v_below);
			childHolder.v_down = convertView.findViewById(R.id.v_down);
			childHolder.iv_state = (ImageView) convertView
					.findViewById(R.id.iv_state);
			childHolder.iv_reportType = (ImageView) convertView.findViewById(
					R.id.iv_reportType);
			childHolder.tv_reportType = (TextView) convertView.findViewById(
					R.id.tv_reportType);
			childHolder.tv_stationName = (TextView) convertView.findViewById(
					R.id.tv_stationName);
			childHolder.tv_signTime = (TextView) convertView.findViewById(
					R.id.tv_signTime);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		// Connector visibility draws one line down the list. With three rows, row 0 hides v_above,
		// row 1 shows all three, and row 2 hides v_below and v_down. A single row hides all three.
		// INVISIBLE keeps the space so rows stay aligned, and every branch sets all three views,
		// so a recycled row never keeps its old state.
		if (qcBeans.size() > 1) {
			if (position == 0) {
				childHolder.v_above.setVisibility(View.INVISIBLE);
				childHolder.v_below.setVisibility(View.VISIBLE);
				childHolder.v_down.setVisibility(View.VISIBLE);
			} else if (position == qcBeans.size() - 1) {
				childHolder.v_above.setVisibility(View.VISIBLE);
				childHolder.v_below.setVisibility(View.INVISIBLE);
				childHolder.v_down.setVisibility(View.INVISIBLE);
			} else {
				childHolder.v_above.setVisibility(View.VISIBLE);
				childHolder.v_below.setVisibility(View.VISIBLE);
				childHolder.v_down.setVisibility(View.VISIBLE);
			}
		} else {
			childHolder.v_above.setVisibility(View.INVISIBLE);
			childHolder.v_below.setVisibility(View.INVISIBLE);
			childHolder.v_down.setVisibility(View.INVISIBLE);
		}
		final QCBean qcBean = qcBeans.get(position);
		childHolder.tv_stationName.setText(qcBean.getContent());
		childHolder.tv_signTime.setText(qcBean.getSignTime());
		final String reportType = qcBean.getReportType();
		// The label uses substring checks in this order, so a type containing several keywords
		// takes the first match. A type matching none sets neither label nor icon and only logs.
		if (reportType.contains("自检")) {
			childHolder.tv_reportType.setText("自检");
			childHolder.iv_reportType.setImageResource(R.drawable.hongyuan);
		} else if (reportType.contains("Audit") || reportType.contains("质查")) {
			childHolder.tv_reportType.setText("质查");
			childHolder.iv_reportType.setImageResource(R.drawable.lanyuan);
		} else {
			Log.v("Adapter_QC", "数据出现问题");
		}
		// A new listener is attached on every bind, replacing the one the recycled row had for its
		// previous position.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening requires the type to equal this string exactly, not just contain it. The
				// bean's station ID must parse as an integer.
				if (reportType.equals("自检报告")) {
					Intent intent = new Intent(context, Activity_CheckSelf.class);
					intent.putExtra("isModify", true);
					intent.putExtra("weitijiao", true);
					intent.putExtra("isEnable", false);
					intent.putExtra("stationName", qcBeans.get(position).getStationName());
					intent.putExtra("stationID", Integer.parseInt(qcBeans.get(position).getStationID()));
					context.startActivity(intent);
				} else {
					JToast.show(context, "请去网页版查看");
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views. v_above, v_below and v_down are the connectors whose visibility
	 * getView sets by position.
	 */
	class ChildHolder {
		public TextView tv_stationName;
		public ImageView iv_reportType;
		public TextView tv_reportType;
		public TextView tv_signTime;
		public ImageView iv_state;
		public View v_down;
		public View v_below;
		public View v_above;
	}

}
