/*
 * Feeds a list view with one row per AuditParentBean, showing its station name and time plus a
 * right-hand area whose clicks go to a registered listener. For each row, getView queries the
 * audit database for AuditChildbean_375 records linked to the parent by parentID and filtered on
 * their upload flags. If any match and the parent reports isUpload() as true, the name turns red
 * with a suffix, and clicks report canDelete as false. Clicks are forwarded only after
 * setOnRightItemClickListener has supplied a listener.
 */
package com.bradara.isite.module.audit;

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
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

public class Adapter_UnCommitAudit extends BaseAdapter {
	private Context context;
	private List<AuditParentBean> list;
	private int width;

	/**
	 * The width is applied in pixels to each row's right-hand area; the list is stored by
	 * reference, not copied.
	 */
	public Adapter_UnCommitAudit(Context context, List<AuditParentBean> list,int width) {
		super();
		this.context = context;
		this.list = list;
		this.width = width;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of a NullPointerException.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the AuditParentBean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.item_uncommit_station, null);
		ItemControl holder = new ItemControl();
		holder.item_left = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_left);
		holder.item_right = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_right);
		holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		holder.tv_item_date = (TextView) view.findViewById(R.id.tv_item_date);
		// 45dp is converted to pixels so both halves share the same row height on any screen
		// density.
		LinearLayout.LayoutParams parmas_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		holder.item_left.setLayoutParams(parmas_content);
		LinearLayout.LayoutParams parmas_menu = new LinearLayout.LayoutParams(width, dip2px(context, 45));
		holder.item_right.setLayoutParams(parmas_menu);
		holder.tv_item_name.setText(list.get(position).getStationName());
		holder.tv_item_date.setText(list.get(position).getTime());
		// Stays true unless the lookup below finds matching child rows for an uploaded parent; it
		// also stays true if the query throws.
		boolean flag = true;
		try {
			Dao<AuditChildbean_375, Integer> dao = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
			// The isUpload and isUpload2 conditions and the parentID match are chained through
			// ORMLite's or() and and().
			List<AuditChildbean_375> list_audit = dao.queryBuilder().where().eq("isUpload", false).or().eq("isUpload2", false).and().eq("parentID", list.get(position).getId()).query();
			// For example, a parent with isUpload() true and two matching child rows gets the red
			// name and flag false; the same parent with no matching rows keeps flag true.
			if (list_audit.size() > 0&&list.get(position).isUpload()) {
				holder.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
				holder.tv_item_name.setText(list.get(position).getStationName() + "(未上传完)");
				flag = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(context.getApplicationContext(), "数据库初始化失败");
		}
		// The anonymous click listener can only capture a final local, so the flag is copied here.
		final boolean flag1 = flag;
		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks made before a listener is registered are dropped.
				if (mListener != null) {
					mListener.onRightItemClick(v, position, flag1);
				}
			}
		});
		return view;
	}

	class ItemControl {
		RelativeLayout item_left;
		RelativeLayout item_right;
		TextView tv_item_date;
		TextView tv_item_name;
	}

	public interface onRightItemClickListener {
		/**
		 * canDelete is the flag from getView, false only when the red marker was shown.
		 */
		void onRightItemClick(View v, int position, boolean canDelete);
	}
	
	private onRightItemClickListener mListener = null;// 回调接口

	// 注册回调接口的方法，供外部调用
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	// 根据手机分辨率从px(像素)转成dp
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest integer: 100px at density 1.5 gives
		// 66.67 + 0.5, so the result is 67.
		return (int) (pxValue / scale + 0.5f);
	}

	// 根据手机分辨率从dp转成px(像素)
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 45dp at density 1.5 gives 67.5 + 0.5 = 68.0, so the result is 68; at density
		// 2.0 the result is 90.
		return (int) (dipValue * scale + 0.5f);
	}

}
