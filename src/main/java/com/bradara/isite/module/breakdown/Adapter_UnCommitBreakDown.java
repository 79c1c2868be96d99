/*
 * Turns each unsubmitted breakdown record into a row whose left part shows the station name and
 * date, and whose right part has the width the list passes in. Clicks on the right part go to a
 * registered listener along with the row position. The adapter holds the same list object it was
 * given, so its row count follows whatever changes the owner makes to that list. Row sizes are
 * converted from dp to pixels with dip2px.
 */
package com.bradara.isite.module.breakdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.isite.domain.BreakDownBean;
import com.solsalor.isite.R;

import java.util.List;

/**
 * 未提交排障记录列表适配器
 */
public class Adapter_UnCommitBreakDown extends BaseAdapter {

	private Context context;

	private List<BreakDownBean> list;

	private onRightItemClickListener mListener = null;

	private int width;

	public Adapter_UnCommitBreakDown(Context context,
			List<BreakDownBean> list, int width) {

		this.context = context;
		this.list = list;
		this.width = width;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record, so callers read records from their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemControl control;// 为每一个条目建立一个控制器
		// 每次都重新加载条目布局
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_uncommit_station, null);
		control = new ItemControl();

		control.item_left = (RelativeLayout) convertView
				.findViewById(R.id.relative_item_uncommit_left);
		control.item_right = (RelativeLayout) convertView
				.findViewById(R.id.relative_item_uncommit_right);

		control.tv_item_name = (TextView) convertView
				.findViewById(R.id.tv_item_name);
		control.tv_item_date = (TextView) convertView
				.findViewById(R.id.tv_item_date);
		
		// Both halves are 45 dp tall. For example, at density 2.0, dip2px gives 45 × 2 + 0.5 =
		// 90.5, which truncates to 90 pixels.
		LinearLayout.LayoutParams left_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Adapter_UnCommitBreakDown.dip2px(context, 45));
		control.item_left.setLayoutParams(left_param);
		LinearLayout.LayoutParams right_param = new LinearLayout.LayoutParams(
				width, Adapter_UnCommitBreakDown.dip2px(context, 45));
		control.item_right.setLayoutParams(right_param);

		// 从list中填入TextView适当的数据
		control.tv_item_name.setText(list.get(position).getStationName());
		control.tv_item_date.setText(list.get(position).getDate());

		// isCanDelete is fixed at true, so flag is always 1 and the listener always receives true.
		final boolean isCanDelete = true;
		final int flag = isCanDelete ? 1 : 0;

		control.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a registered listener, clicks on the right part do nothing.
				if (mListener != null) {
					mListener.onRightItemClick(v, position, (flag) == 1);
				}
			}
		});
		return convertView;
	}
	
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position, boolean isCanDelete);
	}

	public void setOnRightItemClickListener(
			onRightItemClickListener listener) {
		mListener = listener;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest whole number. For
		// example, 91 px at density 2.0 gives 45.5 + 0.5 = 46.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 条目中各控件的集合
	 */
	class ItemControl {

		RelativeLayout item_left;// item左边
		RelativeLayout item_right;// item右边
		TextView tv_item_name;// 站址名称
		TextView tv_item_date;// 日期
	}
}
