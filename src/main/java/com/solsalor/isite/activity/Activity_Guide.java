/*
 * First-run guide screen whose one action is its start button, which opens LoginActivity with a
 * slide-left transition and finishes the guide, so Back from the login screen does not return
 * here.
 */
package com.solsalor.isite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solsalor.isite.R;

/**
 * 首次运行的引导页。SplashActivity 已经关闭，所以由这里进入登录界面。
 */
public class Activity_Guide extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_start_Button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_start_Button:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		default:
			break;
		}
	}
}
