/*
 * Shows a splash layout for about three seconds while starting Service_SetAlarm,
 * Broadcast_boot.startRandom and the push service, then routes the user onward. A background
 * thread waits splashTime milliseconds and posts message 1 to loginHandler. On the main thread,
 * that handler sends a first launch to Activity_Guide after seeding reminder preferences, and any
 * later launch to LoginActivity.
 */
package com.solsalor.isite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.baidu.android.pushservice.PushManager;
import com.bradara.isite.module.alarm.Service_SetAlarm;
import com.bradara.isite.module.push.Broadcast_boot;
import com.bradara.isite.module.push.Utils;
import com.bradara.isite.utils.PublicWay;
import com.solsalor.isite.R;

public class SplashActivity extends Activity {
	protected boolean isFirst;
	int splashTime = 3000;

	protected SharedPreferences sharedPreferences;

	private TelephonyManager telephonyManager;

	private static final int NO = 0;
	private static final int OK = 1;

	/**
	 * Returns the telephony device id, or a fixed message string when it is null or blank;
	 * onCreate only prints it.
	 */
	public String getDeviceId_2() {
		String textDeviceId = telephonyManager.getDeviceId();
		if (textDeviceId == null || textDeviceId.trim().length() == 0) {
			textDeviceId = "获取机器唯一标识失败";
		}
		return textDeviceId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Window flags and the no-title feature are set before setContentView, which the platform
		// requires for window features.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println(getDeviceId_2());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		Intent intent = new Intent(SplashActivity.this,
				Service_SetAlarm.class);
		startService(intent);
		Broadcast_boot.startRandom(SplashActivity.this);
		PublicWay.activityList.add(this);
		initPush();
		Thread splashThread = new Thread() {
			public void run() {
				try {
					synchronized (this) {
						// wait is used as a timed sleep on the thread's own monitor. The finally
						// block posts the message even if the wait is interrupted, so navigation
						// still happens.
						wait(splashTime);
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				} finally {
					Message msg = new Message();
					msg.what = 1;
					loginHandler.sendMessage(msg);
				}

			}
		};
		splashThread.start();
	}

	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			switch (msg.what) {
			case OK:
				// isFirst defaults to true, so a missing key counts as a first launch. It is
				// written false at once, so the guide appears only once unless the preference is
				// cleared.
				sharedPreferences = getSharedPreferences("first", 0);
				isFirst = sharedPreferences.getBoolean("isFirst_iSite_4.0",
						true);
				if (isFirst) {
					Editor editor = sharedPreferences.edit();
					editor.putBoolean("isFirst_iSite_4.0", false);
					editor.commit();
					//引导页面
					SharedPreferences preferences = getSharedPreferences(
							"oa_setting", Activity.MODE_PRIVATE);
					Editor editor2 = preferences.edit();
					// Seeds oa_setting with wranTime 10:00, isOpenWarn true and zhouqi allday
					// before the guide opens.
					editor2.putString("wranTime", "10:00");
					editor2.putBoolean("isOpenWarn", true);
					editor2.putString("zhouqi", "allday");
					editor2.commit();
					intent = new Intent(SplashActivity.this, Activity_Guide.class);
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					SplashActivity.this.finish();
				} else {
					intent = new Intent(SplashActivity.this, LoginActivity.class);
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					SplashActivity.this.finish();
				}

			default:
				break;
			}
		}
	};

	private void initPush() {
		SharedPreferences shareP = getSharedPreferences("pushSet", 0);
		// Push stays on unless pushSet.isPush was saved as false; when on, work starts with the
		// api_key meta-data value.
		boolean isPush = shareP.getBoolean("isPush", true);
		if (isPush) {
			PushManager.startWork(getApplicationContext(), 0,
					Utils.getMetaValue(SplashActivity.this, "api_key"));
		} else {
			PushManager.stopWork(SplashActivity.this);
		}
	}
}
