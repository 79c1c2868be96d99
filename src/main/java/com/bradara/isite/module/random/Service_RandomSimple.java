package com.bradara.isite.module.random;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.DemoApplication;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Random sampling of where the signed-in engineer is: once in every hour, at a random moment of
 * it, the last location fix is stored as a RandomSimpleBean in randomSimple.db. The map screen
 * uploads the rows not yet uploaded. No sample is taken while nobody is signed in or while there
 * is no fix.
 */
public class Service_RandomSimple extends Service {

	private static final long PERIOD = 60 * 60 * 1000;

	private Handler handler = new Handler();
	private Random random = new Random();
	/**
	 * Start of the hour in which the next sample falls; 0 until the service has been started.
	 */
	private long nextPeriodStart = 0;

	private Runnable sampleTask = new Runnable() {
		@Override
		public void run() {
			takeSample();
			scheduleNext();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The splash screen and KeepAlarmTaskReceiver both start it; only the first start
		// schedules, later ones find the sampling already running.
		if (nextPeriodStart == 0) {
			nextPeriodStart = System.currentTimeMillis();
			scheduleNext();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sampleTask);
		super.onDestroy();
	}

	private void scheduleNext() {
		long sampleTime = nextPeriodStart + (long) (random.nextDouble() * PERIOD);
		nextPeriodStart += PERIOD;
		handler.postDelayed(sampleTask, Math.max(0, sampleTime - System.currentTimeMillis()));
	}

	private void takeSample() {
		if (Config.usercode == null || Config.usercode.equals("")) {
			return;
		}
		SharedPreferences sp = DemoApplication.getInstance().getSp_Localtion();
		if (sp == null) {
			return;
		}
		String latitude = sp.getString("latitude", "");
		String longitude = sp.getString("longitude", "");
		// LocationService stores Double.MIN_VALUE when it stops, meaning there is no fix.
		if (latitude.equals("") || longitude.equals("") || Double.parseDouble(latitude) == Double.MIN_VALUE) {
			return;
		}
		RandomSimpleBean bean = new RandomSimpleBean();
		bean.setUserCode(Config.usercode);
		bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		bean.setLatitude(latitude);
		bean.setLongitude(longitude);
		bean.setAddress(sp.getString("address", ""));
		bean.setDevice(Build.BRAND + " " + Build.MODEL);
		bean.setUpload(false);
		try {
			DemoApplication.getInstance().dataHelper_RandomSample.getDao(RandomSimpleBean.class).create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
