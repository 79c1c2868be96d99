/*
 * Adapter that draws each row of a mixed list of ZiJianParentBean and CheckSelfParentBean records
 * as a left text area and a right button area of caller-given width. For a CheckSelfParentBean it
 * queries the child records by parentID on every getView call to work out whether they have all
 * been uploaded, and it picks the label and colour from that result and the record's state.
 * Tapping the right area hands the position and that upload flag to the registered listener. Rows
 * are inflated anew on each call instead of reusing convertView.
 */
package com.bradara.isite.module.checkself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.bradara.isite.domain.CheckSelfChlidBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.List;

public class Adapter_UnSubmitCheckSelf extends BaseAdapter {

	private List<Object> beans;
	private Context context;
	private int width;
	/**
	 * Stays null until setOnRightItemClickListener is called; right-area taps are ignored until
	 * then.
	 */
	private onRightItemClickListener mListener = null;

	public Adapter_UnSubmitCheckSelf(List<Object> beans, int width, Context context) {
		super();
		this.beans = beans;
		this.width = width;
		this.context = context;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (beans != null) {
			size = beans.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the record, so callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_uncommit_check, null);
		ItemControl ic = new ItemControl();

		ic.item_left = (LinearLayout) view.findViewById(R.id.relative_item_uncommit_left);
		ic.item_right = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_right);
		ic.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		ic.tv_item_date = (TextView) view.findViewById(R.id.tv_item_date);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		ic.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, dip2px(context, 45));
		ic.item_right.setLayoutParams(lp2);
		
		// Stays true for old-data rows and for records with no children; any child with isUpload()
		// false turns it off.
		boolean isNew = true;// 子项全部已上传时为true
		if (beans.get(position) instanceof ZiJianParentBean) {
			ZiJianParentBean bean = (ZiJianParentBean) beans.get(position);
			ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
			ic.tv_item_name.setText(bean.getStationName() + "（旧数据）");
			ic.tv_item_date.setText(bean.getTime());
		} else {
			CheckSelfParentBean bean = (CheckSelfParentBean) beans.get(position);
			ic.tv_item_name.setText(bean.getStationName());
			ic.tv_item_date.setText(bean.getTime());
			// State 0 is labelled before the query so the rejection label still shows if the query
			// throws.
			if (bean.getState() == 0) {
				ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
				ic.tv_item_name.setText(bean.getStationName() + "（审核不通过）");
			}
			try {
				Dao<CheckSelfChlidBean, Integer> childDao = DemoApplication.getInstance().dataHelper_CheckSelf
						.getDao(CheckSelfChlidBean.class);
				List<CheckSelfChlidBean> childBeans = childDao.queryBuilder().where().eq("parentID", bean.getId())
						.query();
				for (int i = 0; i < childBeans.size(); i++) {
					if (!childBeans.get(i).isUpload()) {
						isNew = false;
					}
				}
				// Only records with an unfinished upload change here: state 2 gets the red "not
				// fully uploaded" label, state -1 the normal colour, and state 0 keeps the
				// rejection label.
				if (!isNew) {
					if (bean.getState() == 2) {
						ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
						ic.tv_item_name.setText(bean.getStationName() + "（未上传完）");
					}else if(bean.getState() == -1){
						ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.name_checkself));
						ic.tv_item_name.setText(bean.getStationName());
					}else if(bean.getState() == 0){
						ic.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
						ic.tv_item_name.setText(bean.getStationName() + "（审核不通过）");
					}
				}
			} catch (SQLException e) {
				// On a query failure isNew keeps whatever value it had reached, possibly true, and
				// the row is drawn with the labels set so far.
				e.printStackTrace();
			}
		}
		// A final copy is needed so the click listener can capture the flag computed for this row.
		final boolean isNewFinal = isNew;
		ic.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position,isNewFinal);
				}
			}
		});
		return view;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Converts density-independent pixels to pixels, rounding to the nearest pixel; for example,
	 * at density 1.5, 45dp gives 45 × 1.5 + 0.5 = 68.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	// 将必要的控件定义为item类的成员变量
	class ItemControl {
		LinearLayout item_left;
		RelativeLayout item_right;
		TextView tv_item_name, tv_item_date;
	}

	public interface onRightItemClickListener {
		/**
		 * isNew is true when every child record of the row has been uploaded, and it is always
		 * true for old-data rows.
		 */
		void onRightItemClick(View v, int position,boolean isNew);
	}
}
