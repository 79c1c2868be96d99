/*
 * Turns rows of string lists into two-pane list items: a full-width left pane with a name and
 * date, and a right pane whose width the caller supplies. A tap on the right pane is passed with
 * its position to the listener set through setOnRightItemClickListener, if one is set. dip2px and
 * px2dip convert between density-independent units and physical pixels.
 */
package com.bradara.isite.moudle.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.isite.R;

import java.util.ArrayList;

public class Adapter_Uncommit extends BaseAdapter {
	private onRightItemClickListener mListener = null;
	/**
	 * Width in pixels of each row's right pane, fixed at construction.
	 */
	private int width;

	private Context context;

	/**
	 * Each row is read at index 1 for the name and index 2 for the date.
	 */
	private ArrayList<ArrayList<String>> arrayList;

	public Adapter_Uncommit(Context context,
			ArrayList<ArrayList<String>> arrayList, int width) {
		this.context = context;
		this.arrayList = arrayList;
		this.width = width;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh layout is inflated on each call, so ItemControl only gathers views locally and
		// is never stored as a tag.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_uncommit_station, null);
		ItemControl ic = new ItemControl();

		ic.item_left = (RelativeLayout) view
				.findViewById(R.id.relative_item_uncommit_left);
		ic.item_right = (RelativeLayout) view
				.findViewById(R.id.relative_item_uncommit_right);
		ic.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		ic.tv_item_date = (TextView) view.findViewById(R.id.tv_item_date);

		// Both panes are 45dp tall. The left pane fills the width, and the right pane uses the
		// given pixel width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		ic.item_left.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width,
				dip2px(context, 45));
		ic.item_right.setLayoutParams(lp2);

		ic.tv_item_name.setText(arrayList.get(position).get(1));
		ic.tv_item_date.setText(arrayList.get(position).get(2));

		ic.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The null check lets rows render and accept taps when no listener has been set.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}

			}
		});
		return view;
	}

	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values. For example, 90px at density 1.5
		// gives 60.5, stored as 60.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 根据手机的分辨率从 dip 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 45dp at density 2.0 gives 90.5, truncated to 90 pixels.
		return (int) (dpValue * scale + 0.5f);
	}

	class ItemControl {
		RelativeLayout item_left, item_right;
		TextView tv_item_name, tv_item_date;

	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

}
