/*
 * Binds a JSON array of station records to list rows: each row shows stationName, count and
 * applyTime, and tapping a row opens Activity_Rectify_Audit_Map with the record's id. The list
 * activity creates the adapter with its first reply and later calls updata, which swaps the array
 * and asks the list to redraw.
 */
package com.bradara.isite.moudle.rectify;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.solsalor.isite.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Rectify extends BaseAdapter {

	private Context context;

	private JSONArray jsonArray; // 数据
	private int jsonLength; // 数据长度
	private int count; // 列表项条目总数
	

	public Adapter_Rectify(Context context, JSONArray array,  int count) {
		super();
		this.context = context;
		this.jsonArray = array;
		this.count = count;
		this.jsonLength = array.length();
		
	}

	@Override
	public int getCount() {
		// The row count is the length of the current array, so an empty reply gives an empty list.
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the entry at position is not a JSON object.
		JSONObject object = null;
		try {
			object = jsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on each call and convertView is not reused, so the holder lives
		// only within this call.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_rectify_audit_list, null);

		ItemControl control = new ItemControl();
		control.tv_name = (TextView) view.findViewById(R.id.tv_name);
		control.tv_num = (TextView) view.findViewById(R.id.tv_num);
		control.tv_date = (TextView) view.findViewById(R.id.tv_date);
		try {
			// A missing stationName, count or applyTime throws here. The row then keeps the texts
			// set before the failure and gets no click handler, and a toast reports bad server
			// data.
			final JSONObject object = jsonArray.getJSONObject(position);
			control.tv_name.setText(object.getString("stationName"));
			control.tv_num.setText(object.getString("count"));
			control.tv_date.setText(object.getString("applyTime"));

			view.setBackgroundResource(R.drawable.selector_click);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// The record is read again when the row is tapped, so after updata it
						// comes from the array current at that time.
						JSONObject jsonObject = jsonArray.getJSONObject(position);
						Intent intent = new Intent(context, Activity_Rectify_Audit_Map.class);
						intent.putExtra("id", jsonObject.getString("id"));
						context.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}

		return view;
	}

	/**
	 * Replaces the array reference and count; notifyDataSetChanged makes the list call getCount
	 * and getView again.
	 */
	public void updata(JSONArray jsonArray, int count) {
		this.jsonArray = jsonArray;
		this.count = count;
		this.jsonLength = jsonArray.length();
		this.notifyDataSetChanged();
	}

	class ItemControl {
		TextView tv_name; // 站点名称
		TextView tv_num; // 数量
		TextView tv_date; // 上报时间
	}

}
