package com.bradara.isite.module.buqian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalor.isite.R;

import java.util.List;

/**
 * Rows of the sign-ins that still lack their end: the station and when the sign-in began. The
 * screen opens the time picker for the tapped row.
 */
public class Adapter_BuQian extends BaseAdapter {

	private Context context;
	private List<Bean_BuQian> list;

	public Adapter_BuQian(Context context, List<Bean_BuQian> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buqian, null);
		}
		TextView tv_stationName = (TextView) convertView.findViewById(R.id.tv_stationName);
		TextView tv_signTime = (TextView) convertView.findViewById(R.id.tv_signTime);
		Bean_BuQian bean = list.get(position);
		tv_stationName.setText(bean.getStationName());
		tv_signTime.setText("签到时间：" + bean.getSignTime());
		return convertView;
	}

}
