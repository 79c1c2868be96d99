/*
 * Supplies the rows of the offline-map city list. A row whose name equals one of the two section
 * titles gets a title layout showing only that name; every other row gets a city layout with name,
 * size and download state. Download state comes from the hosting OffLineMapManagerActivity's
 * public localMapList, matched by city name, so the context passed in must be that activity. A
 * matching entry greys the download icon and marks the row as downloading below 100% or downloaded
 * at 100%.
 */
package com.bradara.isite.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalor.isite.R;

import java.util.List;

public class OffLineMapAdapter extends BaseAdapter {
	private Context context;
	private List<OfflineBean> cities;

	public OffLineMapAdapter(Context context, List<OfflineBean> cities) {
		this.context = context;
		this.cities = cities;
	}

	public int getCount() {
		// A null list yields zero rows, so the ListView shows nothing instead of failing.
		return cities != null ? cities.size() : 0;
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// title rows and city rows use different layouts, so views are never reused
		View v = null;
		if (v == null) {
			// Header rows are recognised only by these two names, the ones initData inserts before
			// the hot cities and before the full list.
			if (cities.get(position).getCityName().equals("热门城市")
					|| cities.get(position).getCityName().equals("全国")) {
				v = LayoutInflater.from(context).inflate(
						R.layout.offline_title_item, null);
			} else
				v = LayoutInflater.from(context)
						.inflate(R.layout.offline_item, null);
		}
		if (cities.get(position).getCityName().equals("热门城市")
				|| cities.get(position).getCityName().equals("全国")) {
			TextView titleTextView = (TextView) v
					.findViewById(R.id.title_TextView);
			titleTextView.setText(cities.get(position).getCityName());
		} else {
			TextView cityName_TextView = (TextView) v
					.findViewById(R.id.cityName_TextView);
			TextView yixiazai_TextView = (TextView) v
					.findViewById(R.id.yixiazai_TextView);
			TextView size_TextView = (TextView) v
					.findViewById(R.id.size_TextView);
			ImageView download_ImageView = (ImageView) v
					.findViewById(R.id.download_ImageView);

			cityName_TextView.setText(cities.get(position).getCityName());
			size_TextView.setText(cities.get(position).getSize());

			// The cast throws ClassCastException if the adapter was built with any other Context.
			OffLineMapManagerActivity offLineMapManagerActivity = (OffLineMapManagerActivity) context;
			if (offLineMapManagerActivity.localMapList != null) {
				for (int i = 0; i < offLineMapManagerActivity.localMapList
						.size(); i++) {
					// Entries match on city name here, while the activity's click handler matches
					// on city ID.
					if (offLineMapManagerActivity.localMapList.get(i).cityName
							.equals(cities.get(position).getCityName())) {
						download_ImageView
								.setImageResource(R.drawable.download_disabled);
						// A ratio of 40 labels the row as downloading, and 100 labels it as
						// downloaded.
						if (offLineMapManagerActivity.localMapList.get(i).ratio < 100) {
							yixiazai_TextView.setText("(正在下载)");
						} else if (offLineMapManagerActivity.localMapList
								.get(i).ratio == 100) {
							yixiazai_TextView.setText("(已下载)");
						}
					}
				}
			}
		}
		return v;
	}

}
