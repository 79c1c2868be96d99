/*
 * Shows the start and end points of a navigation route, read from the launching intent's extras,
 * and closes when the exit button is tapped.
 */
package com.bradara.isite.navigate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.solsalor.isite.R;

/**
 * 导航界面：由导航 SDK 的 onJumpToNavigator 带着它的参数 Bundle 打开，显示本次导航的起点和终点，
 * 退出按钮结束导航。
 */
public class BNavigatorActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bnavigator);
		Bundle configParams = getIntent().getExtras();
		TextView route_TextView = (TextView) findViewById(R.id.bnavi_route_TextView);
		// Without extras the route text keeps whatever the layout sets.
		if (configParams != null) {
			// Each point is shown as name（longitude，latitude）. A missing double key gives 0.0, and
			// a missing name shows as "null".
			route_TextView.setText("起点：" + configParams.getString(BaiduNaviManager.KEY_START_NAME) + "（"
					+ configParams.getDouble(BaiduNaviManager.KEY_START_LONGITUDE) + "，"
					+ configParams.getDouble(BaiduNaviManager.KEY_START_LATITUDE) + "）\n终点："
					+ configParams.getString(BaiduNaviManager.KEY_END_NAME) + "（"
					+ configParams.getDouble(BaiduNaviManager.KEY_END_LONGITUDE) + "，"
					+ configParams.getDouble(BaiduNaviManager.KEY_END_LATITUDE) + "）");
		}
		findViewById(R.id.bnavi_exit_Button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnavi_exit_Button:
			// Finishing the activity only closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
}
