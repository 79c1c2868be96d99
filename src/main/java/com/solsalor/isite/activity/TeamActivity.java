/*
 * Shows a static team screen whose only behaviour is leaving it: a tap on the back area or the
 * back key finishes the activity with a slide-out animation, while a horizontal swipe on the back
 * area does nothing.
 */
package com.solsalor.isite.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.isite.cfg.Config;
import com.solsalor.isite.R;

public class TeamActivity extends BaseActivity implements View.OnTouchListener {
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	private float startx;// 控制左右滑动,返回键避免冲突
	private float endx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team);
		initView();
	}

	private void initView() {
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The back area takes its pressed look on ACTION_DOWN and is restored on UP, CANCEL or
		// OUTSIDE.
		if (v.getId() == R.id.return_LinearLayout) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				startx = ev.getX();
				endx = startx;
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui2));
				return_TextView.setTextColor(getResources().getColor(
						R.color.blue_text_fanhui));
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				endx = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(
						R.color.white));
				// Less than 100 pixels of horizontal travel between DOWN and the last MOVE counts
				// as a tap. For example, start 50 and end 130 gives 80, so the screen closes.
				if (startx - endx >= 100 || endx - startx >= 100) { // 向右滑动和向左滑动

				} else { // 退出
					// Set only on this tap path; leaving with the back key in onKeyDown does not
					// set it.
					Config.isToRefresh = true;
					this.finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);

				}
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(
						R.color.white));
			} else if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(
						R.color.white));
			}
		}
		// Returning true for every event keeps the rest of the gesture coming here after
		// ACTION_DOWN.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
