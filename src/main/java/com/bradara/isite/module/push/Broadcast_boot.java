/*
 * Restores scheduled work after the device finishes booting. On the boot-completed action it
 * re-arms two daily repeating alarms. One fires SetSignAlarmReceiver at a fixed 17:00. The other
 * fires SetAlarmReceiver at a user-set time, if reminders are enabled in "oa_setting". It then
 * starts or stops push work according to the "isPush" value shared with Activity_Push_Switch. Both
 * alarm methods are public static and can be called without an instance.
 */
package com.bradara.isite.module.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.bradara.isite.module.alarm.SetAlarmReceiver;
import com.bradara.isite.module.alarm.SetSignAlarmReceiver;
import com.bradara.isite.module.random.Service_RandomSimple;
import com.bradara.isite.utils.DemoApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 开机启动广播接收者
 */
public class Broadcast_boot extends BroadcastReceiver {

	static final String action_boot = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("iSite接收到开机启动广播");
		// Only the boot-completed action triggers any work; other actions that reach this receiver
		// do nothing.
		if (intent.getAction().equals(action_boot)) {
			onSignAlarmInit(context);
			onOSOnAlarmInit(context);
			SharedPreferences sp = context.getSharedPreferences("pushSet",
					Context.MODE_PRIVATE);
			// A missing preference means enabled, so push work starts at boot until the user turns
			// it off.
			if (sp.getBoolean("isPush", true)) {
				PushManager.startWork(context.getApplicationContext(),
						0,
						Utils.getMetaValue(context.getApplicationContext(), "api_key"));
				//增加基于地理位置信息的推送通知接口
				PushManager.enableLbs(context.getApplicationContext());
			} else {

				PushManager.stopWork(context.getApplicationContext());
			}

		}

	}

	/**
	 * 初始化待办事项提醒
	 * 
	 * @param context
	 */
	public static void onOSOnAlarmInit(Context context) {
		System.out.println("alarm init start....");
		SharedPreferences sp = context.getSharedPreferences("oa_setting",
				Context.MODE_PRIVATE);
		// "wranTime" must hold hours and minutes as integers separated by a colon, like the
		// default "10:00". isOpenWarn defaults to true, so reminders are armed unless they were
		// switched off.
		String time = sp.getString("wranTime", "10:00");
		boolean isOpenWarn = sp.getBoolean("isOpenWarn", true);
		if (isOpenWarn == true) {
			// 初始化闹钟提醒
			String[] timeData = (time.trim()).split(":");
			int hourOfDay = Integer.parseInt(timeData[0]);
			int minute = Integer.parseInt(timeData[1]);
			System.out.println("-----OS on time set----------> :" + timeData);
			System.out.println("-----OS on time set----------> :" + hourOfDay
					+ " " + minute);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// With request code DemoApplication.alarmPId and flags 0, each call yields the same
			// PendingIntent. setRepeating with an already scheduled PendingIntent replaces the
			// earlier alarm rather than adding a second one.
			Intent intent = new Intent(context, SetAlarmReceiver.class);
			// 获取一个PendingIntent
			PendingIntent pi = PendingIntent.getBroadcast(context,
					DemoApplication.alarmPId, intent, 0);

			// 设置闹铃的时间
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			int curHour = c.get(Calendar.HOUR_OF_DAY);
			int curMinute = c.get(Calendar.MINUTE);
			// A time already passed today moves to tomorrow. At 18:30 with a target of 10:00, 10 <
			// 18, so the day is raised by one; at 09:15 it stays today. Calendar's lenient default
			// rolls a day past month end into the next month.
			if (hourOfDay < curHour || (hourOfDay == curHour && minute < curMinute)) {
				c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
			}
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			// Zeroing seconds and milliseconds makes the alarm fire exactly on the minute.
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			System.out.println("alarm time ------>"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c
							.getTime()));
			// 每天重复一次
			int space = 24 * 60 * 60 * 1000;
			// The interval is 24*60*60*1000 = 86,400,000 ms, one day, which fits in an int.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis(), space, pi);
			System.out.println("alarm init success....");
		}

	}

	public static void onSignAlarmInit(Context context) {
		System.out.println("sign alarm init start....");
		// 初始化闹钟提醒
		String time = "17:00";
		// The sign reminder time is fixed at 17:00 and is parsed the same way as the user-set
		// time.
		String[] timeData = (time.trim()).split(":");
		int hourOfDay = Integer.parseInt(timeData[0]);
		int minute = Integer.parseInt(timeData[1]);
		
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// A different receiver and request code (DemoApplication.signID) keep this alarm separate
		// from the reminder alarm, so neither replaces the other.
		Intent intent = new Intent(context, SetSignAlarmReceiver.class);
		// 获取一个PendingIntent
		PendingIntent pi = PendingIntent.getBroadcast(context,
				DemoApplication.signID, intent, 0);

		// 设置闹铃的时间
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		Log.v("signalarm", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c
				.getTime()) + "--" + c.getTimeInMillis());
		
		// Same rule as above. At 17:30 the alarm moves to 17:00 tomorrow. At exactly 17:00 the
		// minute is not earlier, so today's 17:00 is kept.
		if (hourOfDay < curHour || (hourOfDay == curHour && minute < curMinute)) {
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		System.out.println("alarm time ------>"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
		// 每天重复一次
		int space = 24 * 60 * 60 * 1000;
		
		Log.v("signalarm", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c
				.getTime()) + "--" + c.getTimeInMillis());
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				c.getTimeInMillis(), space, pi);
		System.out.println("sign alarm init success....");
	}

	/**
	 * Starts Service_RandomSimple; onReceive does not call this.
	 */
	public static void startRandom(Context context) {
		Intent i = new Intent(context, Service_RandomSimple.class);
		context.startService(i);
	}

}
