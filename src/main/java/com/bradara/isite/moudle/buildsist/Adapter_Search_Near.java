/*
 * BaseAdapter over a JSONArray held by reference. The count, the items and the rows all read the
 * array by position, and ids are those positions.
 */
package com.bradara.isite.moudle.buildsist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalor.isite.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the stations found by Activity_Search_Near: the station name with its number, and its
 * address. Each element is a station-info object as the server sends it.
 */
public class Adapter_Search_Near extends BaseAdapter {

	private Context context;
	private JSONArray jsonArray;

	public Adapter_Search_Near(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null when the element is missing or is not an object.
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused, and only its texts are set again below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_near, null);
		}
		TextView tv_stationName = (TextView) convertView.findViewById(R.id.tv_stationName);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		JSONObject station = jsonArray.optJSONObject(position);
		String number = station.optString("stationNumber");
		// For stationName "A" and stationNumber "12" the row shows A（12）. A missing or empty
		// number shows just A, because optString returns "" for a missing key.
		tv_stationName.setText(station.optString("stationName") + (number.equals("") ? "" : "（" + number + "）"));
		tv_address.setText(station.optString("address"));
		return convertView;
	}

}
