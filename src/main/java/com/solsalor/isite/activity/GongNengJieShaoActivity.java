/*
 * Shows a static screen whose only control is a return button drawn from an icon and a label.
 * Touches on that button are tracked by hand in onTouch: press switches both to a highlighted
 * look, release, cancel or outside restores them, and release also closes the screen with a
 * slide-right animation when the finger moved less than 100 px horizontally. The Back key closes
 * the screen with the same animation.
 */
package com.solsalor.isite.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalor.isite.R;

public class GongNengJieShaoActivity extends BaseActivity implements OnTouchListener {
	private ImageView return_ImageView;
	private TextView return_TextView;
	private LinearLayout return_LinearLayout;
	/**
	 * X of the finger at ACTION_DOWN; compared with endx on release to tell a tap from a
	 * horizontal swipe.
	 */
	private float startx;
	private float endx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongnengjieshao_activity);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		// A touch listener rather than a click listener, so the pressed and released looks can be
		// switched manually.
		return_LinearLayout.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.return_LinearLayout:
			if (v.getId() == R.id.return_LinearLayout) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startx = event.getX();
					// Resetting endx makes a tap with no ACTION_MOVE count as zero travel instead
					// of reusing the previous gesture's value.
					endx = startx;
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
					// Both differences must be under 100, i.e. travel under 100 px either way:
					// down at 40 and up at 120 gives 80 and closes, up at 180 gives 140 and does
					// not.
					if (startx - endx < 100 && endx - startx < 100) {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
			}
			break;
		}
		// Consuming every event, including ACTION_DOWN, is what keeps MOVE and UP events arriving
		// for this view.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Only Back is reported as handled here.
		return true;
	}
}
