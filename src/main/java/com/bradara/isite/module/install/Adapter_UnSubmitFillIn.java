/*
 * Backs a list of FillinBean records with one row per bean, showing station name and time and
 * colouring the name by review state and by whether image children are still unuploaded. getView
 * inflates the row and gives the right part the constructor's width. It then asks the child-bean
 * DAO from Util_FillIn for this bean's image children with isUpload false. The result becomes the
 * isNew flag that a click on the right part passes, with the position, to the listener set through
 * setOnRightItemClickListener; with no listener set, clicks do nothing.
 */
package com.bradara.isite.module.install;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

public class Adapter_UnSubmitFillIn extends BaseAdapter {
	private List<FillinBean> beans;
	/**
	 * Width in pixels applied to the right part of each row.
	 */
	private int width;
	private Context context;
	/**
	 * Null until setOnRightItemClickListener is called; the click handler in getView checks for
	 * null before calling it.
	 */
	private onRightItemClickListener mListener = null;


	public Adapter_UnSubmitFillIn(List<FillinBean> beans, int width, Context context) {
		super();
		this.beans = beans;
		this.width = width;
		this.context = context;

	}


	@Override
	public int getCount() {
		// A null list yields no rows rather than a crash.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is overwritten rather than reused,
		// so nothing from a previous position carries over.
		convertView = inflater.inflate(R.layout.item_uncommit_check, null);
		final ItemControl ic = new ItemControl();
		ic.item_left = (LinearLayout)convertView.findViewById(R.id.relative_item_uncommit_left);
		ic.item_right = (RelativeLayout)convertView.findViewById(R.id.relative_item_uncommit_right);
		ic.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
		ic.tv_item_date = (TextView)convertView.findViewById(R.id.tv_item_date);
		// Both parts get a height of 45 dp converted through dip2px; at density 2.0 that is 45 × 2
		// + 0.5 = 90.5, truncated to 90 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		ic.item_left.setLayoutParams(ll);
		ic.item_right.setLayoutParams(new LinearLayout.LayoutParams(width, dip2px(context, 45)));
		
		FillinBean bean = beans.get(position);
		ic.tv_item_name.setText(bean.getStationName());
		ic.tv_item_date.setText(bean.getTime());
		// Stays true only if the query below finds no unuploaded image child of this bean.
		boolean isNew = true;
		// State 0 is labelled before the query, so the label shows even if the query throws.
		if(bean.getState() == 0){
			ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
			ic.tv_item_name.setText(bean.getStationName() + "（审核不通过）");
		}
		try {
			// Children whose imageURL equals the single value in this array are left out of the
			// query below.
			Object[] canditions = {""};
			Util_FillIn.getInstallChildDao().queryBuilder().where().eq("parentID", bean.getId()).query();
			// Selects this bean's children with uploadType "image", isUpload false and an imageURL
			// other than the excluded value.
			List<FillinChlidBean> childBeans2 = Util_FillIn.getInstallChildDao().queryBuilder().where().notIn("imageURL", canditions).and().eq("parentID", bean.getId()).and().eq("isUpload", false).and().eq("uploadType", "image").query();
			// Every returned row already has isUpload false, so any row at all turns isNew false.
			for(int i = 0; i < childBeans2.size(); i++){
				if(!childBeans2.get(i).isUpload()){
					isNew = false;
				}
			}
			if(!isNew){
				// State 2 gets the unfinished-upload suffix, state -1 is reset to the plain name
				// in the name_checkself colour, and any other state keeps the text set above.
				if(bean.getState() == 2){
					if(childBeans2.size() > 0){
						ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
						ic.tv_item_name.setText(bean.getStationName() + "（未上传完）");
					}
				}else if(bean.getState() == -1){
					ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.name_checkself));
					ic.tv_item_name.setText(bean.getStationName());
				}else if(bean.getState() == 0){
					ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
					ic.tv_item_name.setText(bean.getStationName() + "（审核不通过）");
				}
				
			}
		} catch (SQLException e) {
			// On a query failure isNew stays true and the row keeps the text set before the query.
			e.printStackTrace();
		}
		// Copied into a final local because the anonymous listener below can capture only final
		// locals.
		final boolean isNew2 = isNew;
		ic.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position,isNew2);
				}
			}
		});
		return convertView;
	}

	class ItemControl {
		TextView tv_item_date;
		TextView tv_item_name;
		LinearLayout item_left;
		RelativeLayout item_right;
	}

	// 单击事件监听器
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position, boolean isNew);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer; 90 px at
		// density 3.0 gives 30.5, cast to 30 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
