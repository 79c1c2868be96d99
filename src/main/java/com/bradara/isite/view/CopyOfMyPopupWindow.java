/*
 * Shows a full-width popup menu of ten clickable rows and, while it is open, raises a
 * caller-supplied ImageView by 250 dp through its bottom margin. The constructor raises the image,
 * inflates the menu, wires every row to one shared click listener and sets up the window. It never
 * shows itself, so the caller must call a show method afterwards. A release above the pop_layout
 * area dismisses it, and the dismiss listener sets the margin back to 0 however the popup is
 * closed.
 */
package com.bradara.isite.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solsalor.isite.R;

public class CopyOfMyPopupWindow extends PopupWindow 
{
	/**
	 * This is the view whose bottom margin is raised and restored. Its parent must be a
	 * RelativeLayout, because its layout params are cast to RelativeLayout.LayoutParams.
	 */
	private ImageView xuanfu_ImageView;
	private LinearLayout LinearLayout1;
	private LinearLayout LinearLayout2;
	private LinearLayout LinearLayout3;
	private LinearLayout LinearLayout4;
	private LinearLayout LinearLayout5;
	private LinearLayout LinearLayout6;
	private LinearLayout LinearLayout7;
	private LinearLayout LinearLayout8;
	private LinearLayout LinearLayout9;
	private LinearLayout LinearLayout10;

	
	/**
	 * The buttons are looked up but get no listener here; only the LinearLayout rows forward
	 * clicks to itemsOnClick.
	 */
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button10;
	
	
	/**
	 * This is the root of the inflated menu, used both as the content view and as the area checked
	 * for outside touches.
	 */
	private View mMenuView;
	
	@SuppressLint("NewApi")
	public CopyOfMyPopupWindow(Activity context, View.OnClickListener itemsOnClick, String control, ImageView xuanfu_ImageView) {
		super(context);
		
		this.xuanfu_ImageView=xuanfu_ImageView;
		// xuanfu_ImageView must already have layout params, or the margin change below fails with
		// a NullPointerException.
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) this.xuanfu_ImageView.getLayoutParams();
		
		// dip2px converts 250 dp to pixels; at density 2.0 that is 250 * 2 + 0.5 = 500.5, stored
		// as 500.
		relativeParams.bottomMargin=dip2px(context, 250);
		xuanfu_ImageView.setLayoutParams(relativeParams);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		// The layout is inflated with no parent, so the root's own layout attributes are ignored
		// and the width and height set below apply instead.
		mMenuView =inflater.inflate(R.layout.zijian_alert_dialog, null);
		LinearLayout1=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout1);
		LinearLayout2=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout2);
		LinearLayout3=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout3);
		LinearLayout4=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout4);
		LinearLayout5=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout5);
		LinearLayout6=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout6);
		LinearLayout7=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout7);
		LinearLayout8=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout8);
		LinearLayout9=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout9);
		LinearLayout10=(LinearLayout)mMenuView.findViewById(R.id.LinearLayout10);
		
		button1=(Button)mMenuView.findViewById(R.id.button1);
		button2=(Button)mMenuView.findViewById(R.id.button2);
		button3=(Button)mMenuView.findViewById(R.id.button3);
		button4=(Button)mMenuView.findViewById(R.id.button4);
		button5=(Button)mMenuView.findViewById(R.id.button5);
		button6=(Button)mMenuView.findViewById(R.id.button6);
		button7=(Button)mMenuView.findViewById(R.id.button7);
		button8=(Button)mMenuView.findViewById(R.id.button8);
		button9=(Button)mMenuView.findViewById(R.id.button9);
		button10=(Button)mMenuView.findViewById(R.id.button10);
		
		
		
		// All ten rows share one listener, which must tell them apart by view id.
		LinearLayout1.setOnClickListener(itemsOnClick);
		LinearLayout2.setOnClickListener(itemsOnClick);
		LinearLayout3.setOnClickListener(itemsOnClick);
		LinearLayout4.setOnClickListener(itemsOnClick);
		LinearLayout5.setOnClickListener(itemsOnClick);
		LinearLayout6.setOnClickListener(itemsOnClick);
		LinearLayout7.setOnClickListener(itemsOnClick);
		LinearLayout8.setOnClickListener(itemsOnClick);
		LinearLayout9.setOnClickListener(itemsOnClick);
		LinearLayout10.setOnClickListener(itemsOnClick);
		
		
		checkData();
		
		setContentView(mMenuView);
		setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Focus lets the popup take key events, including back, while it is open.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A fully transparent, non-null background; on older Android versions PopupWindow needs
		// one before outside touches and back presses close it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) 
			{
				// getY is relative to mMenuView, so any y above the top of pop_layout is empty
				// space over the menu.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(y<height)
					{
						RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) xuanfu_ImageView.getLayoutParams();
						
						relativeParams.bottomMargin=0;
						xuanfu_ImageView.setLayoutParams(relativeParams);
						
						CopyOfMyPopupWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch on the root, including touches inside the
				// menu that no child handles.
				return true;
			}
		});
		// The back key and the other ways of closing lower the image again too.
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) xuanfu_ImageView.getLayoutParams();
				relativeParams.bottomMargin=0;
				xuanfu_ImageView.setLayoutParams(relativeParams);
			}
		});
	}
	
	
	private void checkData()
	{
	 
	}
	
	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dp at density 1.5
	 * gives 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	} 
	
	
}
