/*
 * Shows each RectifyParentBean as a list row: a full-width left part with the station name and
 * time, and a right part whose pixel width the caller gives. For every row it queries the rectify
 * database for that parent's children that still lack photo 3 or 4 uploads. If any exist and the
 * parent itself is flagged uploaded, the name turns red, gets a suffix, and the row is marked
 * undeletable. A click on the right part passes the row position and that deletability flag to the
 * listener set through setOnRightItemClickListener.
 */
package com.bradara.isite.module.audit_rectify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

public class Adapter_UnCommitRectify extends BaseAdapter {
	private Context context;
	private List<RectifyParentBean> list;
	/**
	 * Pixel width of the right-hand part of every row; it goes straight into that part's layout
	 * params with no dp conversion.
	 */
	private int width;

	public Adapter_UnCommitRectify(Context context, List<RectifyParentBean> list, int width) {
		super();
		this.context = context;
		this.list = list;
		this.width = width;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the adapter shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; callers that need the data must index the list they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view = LayoutInflater.from(context).inflate(R.layout.item_uncommit_station, null);
		ItemControl ic = new ItemControl();
		ic.item_left = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_left);
		ic.item_right = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_right);

		ic.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		ic.tv_item_date = (TextView) view.findViewById(R.id.tv_item_date);

		// Both parts are 45dp high, converted to pixels; at density 2.0 that is 45 * 2.0 + 0.5 =
		// 90.5, truncated to 90.
		LinearLayout.LayoutParams left_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		ic.item_left.setLayoutParams(left_lp);
		LinearLayout.LayoutParams right_lp = new LinearLayout.LayoutParams(
				width, dip2px(context, 45));
		ic.item_right.setLayoutParams(right_lp);

		ic.tv_item_name.setText(list.get(position).getStationName());
		ic.tv_item_date.setText(list.get(position).getTime());

		// Starts deletable and stays so when no pending child is found, when the parent is not
		// flagged uploaded, or when the query throws.
		boolean isCanDelete = true;
		try {
			Dao<RectifyChildbean, Integer> childBeanDao = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class);
			// ORMLite combines these left to right as (isUpload3 false or isUpload4 false) and
			// parentID matches. That selects this record's children whose rectify photo 3 or 4
			// is still pending.
			List<RectifyChildbean> list_ChildBean = childBeanDao.queryBuilder().where().eq("isUpload3", false)
					.or().eq("isUpload4", false)
					.and().eq("parentID", list.get(position).getId())
					.query();
			// Both conditions are needed, so a parent not yet flagged uploaded stays deletable
			// even with pending children.
			if (list_ChildBean.size() > 0 && list.get(position).isUpload()) {
				ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
				// 未上传完成
				ic.tv_item_name.setText(list.get(position).getStationName() + "(未上传完)");
				// 不能删除
				isCanDelete = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(context.getApplicationContext(), "数据库初始化失败");
		}

		// Copied into a final local so the anonymous listener captures the value computed for this
		// row.
		final boolean flag = isCanDelete;
		ic.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener is registered.
				if (mListener != null)
					mListener.onRightItemClick(v, position, flag);
			}
		});

		return view;
	}

	private onRightItemClickListener mListener = null;

	//暴露给用户操作的接口
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		this.mListener = listener;
	}

	//接口
	public static interface onRightItemClickListener {
		void onRightItemClick(View v, int position , boolean canDelete);
	}

	class ItemControl {
		RelativeLayout item_left;
		RelativeLayout item_right;

		TextView tv_item_name;
		TextView tv_item_date;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest integer: 91px at
		// density 2.0 gives 45.5 + 0.5 = 46.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding as px2dip: 45dp at density 1.5 is 67.5, plus 0.5 gives 68.
		return (int) (dpValue * scale + 0.5f);
	}
}
