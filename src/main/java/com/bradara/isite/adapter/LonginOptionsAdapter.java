package com.bradara.isite.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalor.isite.R;

import java.util.List;

/**
 * The server addresses of SelectServerActivity, one per row. A tap on the address sends what=1
 * with the row index under "selIndex"; a tap on the delete icon sends what=2 with it under
 * "delIndex". The screen's handler does the choosing and deleting.
 */
public class LonginOptionsAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<String> list;

	public LonginOptionsAdapter(Context context, Handler handler, List<String> list) {
		this.context = context;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_login_options, null);
		}
		TextView server_TextView = (TextView) convertView.findViewById(R.id.server_TextView);
		ImageView delete_ImageView = (ImageView) convertView.findViewById(R.id.delete_ImageView);
		server_TextView.setText(list.get(position));
		server_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendIndex(1, "selIndex", position);
			}
		});
		delete_ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendIndex(2, "delIndex", position);
			}
		});
		return convertView;
	}

	private void sendIndex(int what, String key, int position) {
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putInt(key, position);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}
