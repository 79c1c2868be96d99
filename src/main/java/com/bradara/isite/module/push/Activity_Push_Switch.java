/*
 * Lets the user turn push delivery on or off. The choice is kept in the private "pushSet"
 * preferences under "isPush", the same key Broadcast_boot reads at boot. initViews shows the open
 * or closed icon from the stored value, which defaults to true. Clicking the icon flips that
 * value, stops or starts push work and commits. The back area runs on raw touch events: it is
 * highlighted while pressed and closes the screen on release. Every close plays a slide-right
 * animation through the overridden finish.
 */
package com.bradara.isite.module.push;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.solsalor.isite.R;

public class Activity_Push_Switch extends Activity implements OnClickListener,OnTouchListener{
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	
	private ImageView img_push;
	private SharedPreferences sp;
	
	
	/**
	 * X positions of the current touch on the back area. ACTION_DOWN sets both, so a press with no
	 * MOVE events compares equal values.
	 */
	private float startx=0,endx=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("pushSet", MODE_PRIVATE);
		this.setContentView(R.layout.activity_setpush);
		
		initViews();
	}

	private void initViews() {
		return_ImageView=(ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout=(LinearLayout)findViewById(R.id.return_LinearLayout);
		return_TextView=(TextView)findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		
		img_push = (ImageView) findViewById(R.id.img_push_swich);
		img_push.setOnClickListener(this);
		// A missing key counts as enabled, matching the default used when toggling and at boot.
		if (sp.getBoolean("isPush", true)) {
			img_push.setImageResource(R.drawable.push_open);	
		}else {
			img_push.setImageResource(R.drawable.push_close);
		}
		
		
	}
	/**
	 * Returning true for every event consumes the gesture, which keeps the MOVE and UP events
	 * coming to this view after DOWN.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId()!=R.id.return_LinearLayout) {
			return true;
		}
		if (v.getId()==R.id.return_LinearLayout) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				//手指第一次触碰屏幕时
				//x初始坐标
				startx=event.getX();
				endx=startx;
				//背景图颜色改变
				return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui2));
				return_TextView.setTextColor(this.getResources().getColor(R.color.blue_text_fanhui));
			}else if(event.getAction()==MotionEvent.ACTION_MOVE){
				endx=event.getX();
				//手指在移动屏幕时
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(this.getResources().getColor(R.color.white));
				
				// 水平滑动距离小于100时视为点击，关闭页面
				if (startx-endx<100.0F&&endx-startx<100.0F) {
					this.finish();
					this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
				//移出
				return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui1));
				// A cancelled gesture only restores the normal icon and text colour and never
				// closes the screen.
				return_TextView.setTextColor(this.getResources().getColor(R.color.white));
			}else if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
				
				return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(this.getResources().getColor(R.color.white));
			}
		}
		  return true;
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_LinearLayout:
			this.finish();
			break;
		case R.id.img_push_swich:
			// The stored value decides the direction, so the icon, the push service and the
			// preference switch together. commit writes the change synchronously before the
			// handler returns.
			Editor editor2 = sp.edit();
			if (sp.getBoolean("isPush", true)) {
				img_push.setImageResource(R.drawable.push_close);	
			    PushManager.stopWork(getApplicationContext());
				editor2.putBoolean("isPush", false);
				editor2.commit();
				
			}else {
				
				img_push.setImageResource(R.drawable.push_open);	
				PushManager.startWork(getApplicationContext(), 0,Utils.getMetaValue(this,"api_key"));
				editor2.putBoolean("isPush", true);
				editor2.commit();
			
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Because this is overridden, every exit, including a tap on the back area, ends with the
	 * slide-right transition.
	 */
	@Override
	public void finish() {
		super.finish();
		 overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}


}
