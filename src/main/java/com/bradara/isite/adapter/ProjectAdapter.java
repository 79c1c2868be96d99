/*
 * Shows a list of strings as rows inflated from spinner_testcolor and puts each string into
 * projectName_TextView. The row whose string equals Config.select_area is marked as selected: it
 * gets the behindbackground colour, blue_actionbar text and a " (当前选中)" suffix.
 */
package com.bradara.isite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradara.isite.cfg.Config;
import com.solsalor.isite.R;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public ProjectAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget asks for no rows. getItem and getView index
		// the list directly, so they are only called for positions below this count.
		return list != null ? list.size(): 0;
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
		// a new item view is inflated every time; recycled views are not reused
		View itemView = null;
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.spinner_testcolor,
					null);
		}
		TextView textView = (TextView) itemView.findViewById(R.id.projectName_TextView);
		
		textView.setText(list.get(position));
		System.out.println("当前选中区域为"+Config.select_area);
		// This is an exact, case-sensitive String.equals match. If Config.select_area is "X", only
		// the row whose item is exactly "X" gets the highlight and shows "X (当前选中)". All other
		// rows keep the layout's default colours.
		if(list.get(position).equals(Config.select_area)){
			itemView.setBackgroundColor(context.getResources().getColor(R.color.behindbackground));
			textView.setText(list.get(position)+" (当前选中)");
			textView.setTextColor(context.getResources().getColor(R.color.blue_actionbar));
		}
		return itemView;
	}
}
