package com.bradara.isite.module.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradara.isite.module.push.Broadcast_boot;

/**
 * Arms the two daily reminders, the to-do reminder and the 17:00 sign reminder, the same way the
 * boot receiver does after a reboot. The app starts it on every launch, so the alarms exist even
 * when the phone has not been rebooted since the app was installed; arming again only replaces
 * the earlier alarms.
 */
public class Service_SetAlarm extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Broadcast_boot.onSignAlarmInit(this);
		Broadcast_boot.onOSOnAlarmInit(this);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

}
