/*
 * Adapts string rows of unsubmitted stations to list items that each have a full-width left part
 * showing name and date and a right part of a caller-given width. Clicks on the right part are
 * forwarded with the row position to the listener set through setOnRightItemClickListener.
 */
package com.bradara.isite.moudle.buildsist;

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

/** 
 * 
 * 未提交  站点参数配置
 * 
 */
public class Adapter_Uncommit extends BaseAdapter{

	private Context context;
	private ArrayList<ArrayList<String>> arrayList;
	/**
	 * Pixel width applied to each row's right part.
	 */
	private int width;
	
	public Adapter_Uncommit(Context context,ArrayList<ArrayList<String>> arrayList,int width){
		this.context =  context;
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
		// Every row reports id 0, so callers get nothing useful from the id argument.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every call and convertView is not reused, so each row gets
		// fresh listeners bound to its own position.
		View view = LayoutInflater.from(context).inflate(R.layout.item_uncommit_station, null);
		ItemControl ic = new ItemControl();
		
		ic.item_left = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_left);
		ic.item_right = (RelativeLayout) view.findViewById(R.id.relative_item_uncommit_right);
		ic.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		ic.tv_item_date = (TextView) view.findViewById(R.id.tv_item_date);
		
		// Both parts are 45 dp tall converted to pixels; e.g. at density 2.0, 45*2+0.5 = 90.5
		// truncates to 90 px.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		ic.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, dip2px(context, 45));
		ic.item_right.setLayoutParams(lp2);
		
		ic.tv_item_name.setText(arrayList.get(position).get(1));
		ic.tv_item_date.setText(arrayList.get(position).get(2));
		
		 ic.item_right.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (mListener != null) {
                     mListener.onRightItemClick(v, position);
                 }
             }
         });
		
		return view;
	}	
	
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values; e.g. 91 px at
        // density 2.0 gives 45.5+0.5 = 46 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    
     /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
    public static int dip2px(Context context, float dpValue) {
      float scale = context.getResources().getDisplayMetrics().density;
      return (int) (dpValue * scale + 0.5f);
     }
    
     /**
      * 右侧按钮点击事件
      */
     public interface onRightItemClickListener{
              void onRightItemClick(View v,int position);
     }

    /**
     * Stays null until set, and while null, right-part clicks do nothing.
     */
    private onRightItemClickListener mListener = null;
     
	 public void setOnRightItemClickListener(onRightItemClickListener listener){  
	        mListener =  listener;  
	  }  
	
	class ItemControl{
		RelativeLayout item_left,item_right;
		TextView tv_item_name,tv_item_date;
	}
	
}
