/*
 * Drives the account screens of the app under Robolectric against the stub IsiteServer and checks
 * what each flow leaves behind. The flows covered are the Mine hub, sign records, make-up signs,
 * reminders and their receivers, push, About and update, server choice, registration, login and
 * usage counters. Each test clicks through real activities and then asserts on views, toasts,
 * dialogs, shared preferences, scheduled alarms and started intents. Server-side state is read
 * back either through the stub's HTTP endpoints (get, openSigns) or through reflection on its
 * private store (serverList, serverUser). Static fields in Constacts, Config and ProcessorHandler
 * carry state between screens, and freshProcess empties them so a receiver can be tested as if it
 * ran in a new process.
 */
package com.solsalor.isite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.domain.SignBean;
import com.bradara.isite.module.alarm.Activity_SetAlarm;
import com.bradara.isite.module.alarm.Activity_SetAlarmMain;
import com.bradara.isite.module.alarm.Activity_SetAlarm_For_Sign;
import com.bradara.isite.module.alarm.KeepAlarmTaskReceiver;
import com.bradara.isite.module.alarm.Service_SetAlarm;
import com.bradara.isite.module.alarm.SetAlarmReceiver;
import com.bradara.isite.module.alarm.SetSignAlarmReceiver;
import com.bradara.isite.module.audit.Activity_UnSubmitAudit;
import com.bradara.isite.module.audit_rectify.Activity_UnSubmitRectify;
import com.bradara.isite.module.breakdown.Activity_UnSubmitBreakDown;
import com.bradara.isite.module.buqian.Activity_BuQian;
import com.bradara.isite.module.checkself.Activity_UnSubmitCheckSelf;
import com.bradara.isite.module.install.Activity_UnSubmit_Fillin;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.module.myproject.Activity_myProject_Engineer;
import com.bradara.isite.module.push.Activity_PushShow;
import com.bradara.isite.module.push.Activity_Push_Switch;
import com.bradara.isite.module.push.Broadcast_boot;
import com.bradara.isite.module.signrecord.Activity_SignRecord;
import com.bradara.isite.moudle.buildsist.Activity_Uncommit_Station;
import com.bradara.isite.moudle.survey.Activity_Uncommit_SurveyReport;
import com.bradara.isite.offlinemap.OffLineMapManagerActivity;
import com.bradara.isite.utils.Constacts;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MD5;
import com.bradara.isite.utils.ProcessorHandler;
import com.google.gson.JsonObject;
import com.solsalor.isite.activity.AboutActivity;
import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.GongNengJieShaoActivity;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.LoginActivity;
import com.solsalor.isite.activity.MoreMainActivity;
import com.solsalor.isite.activity.QianDaoActivity;
import com.solsalor.isite.activity.Reg2Activity;
import com.solsalor.isite.activity.RegActivity;
import com.solsalor.isite.activity.SelectServerActivity;
import com.solsalor.isite.activity.TeamActivity;

import stubs.server.IsiteServer;

/** Mine, sign records, make-up signs, reminders, push, about, server choice, registration, usage counters. */
public class AccountJobsTest extends AppTestCase {

	// ------------------------------------------------------------------ jobs

	@Test
	public void mineShowsProfileAndBadgesOpensEveryEntryAndLogsOut() throws Exception {
		// A locally stored, unsubmitted fault record gives the Mine screen exactly one item to
		// count, which is why the fault badge must read "1". No rectify record is created, so that
		// badge stays invisible.
		BreakDownBean fault = new BreakDownBean();
		fault.setStationName("鼓楼医院");
		DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).create(fault);
		final Activity_Mine mine = openMine();
		// Both static profile fields must be set before the displayed name is read. This shows the
		// profile request has come back.
		waitUntil("the user info", new Callable<Boolean>() {
			public Boolean call() {
				return Constacts.zongdenglu > 0 && Constacts.remark != null;
			}
		});
		waitUntil("the avatar", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) mine.findViewById(R.id.iv_touxiang)).getDrawable() != null;
			}
		});
		assertEquals("张工  10001", text(mine, R.id.tv_name));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_paizhang_qipao).getVisibility());
		assertEquals("1", text(mine, R.id.tv_paizhang_qipao));
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.rl_zhenggai_qipao).getVisibility());

		// ids and screens are parallel arrays: the click on ids[k] must start screens[k], so an
		// entry added to one needs a matching entry at the same index in the other. Three
		// different entries lead to Activity_UnSubmit_Fillin.
		int[] ids = { R.id.ll_shenhe, R.id.rl_weitongguo, R.id.ll_qiandao, R.id.ll_xiangmu, R.id.rl_buqian,
				R.id.rl_jianzhan, R.id.rl_kance, R.id.rl_zijian, R.id.rl_anzhuang, R.id.rl_zhicha, R.id.rl_kaitong,
				R.id.rl_danyan, R.id.rl_paizhang, R.id.rl_zhenggai, R.id.ll_lixian, R.id.ll_tixing, R.id.ll_tuisong,
				R.id.ll_guanyu };
		Class<?>[] screens = { Activity_AudtingList.class, Activity_modifyReprots.class, Activity_SignRecord.class,
				Activity_myProject_Engineer.class, Activity_BuQian.class, Activity_Uncommit_Station.class,
				Activity_Uncommit_SurveyReport.class, Activity_UnSubmitCheckSelf.class, Activity_UnSubmit_Fillin.class,
				Activity_UnSubmitAudit.class, Activity_UnSubmit_Fillin.class, Activity_UnSubmit_Fillin.class,
				Activity_UnSubmitBreakDown.class, Activity_UnSubmitRectify.class, OffLineMapManagerActivity.class,
				Activity_SetAlarmMain.class, Activity_Push_Switch.class, AboutActivity.class };
		// getNextStartedActivity removes the intent it returns, so each click is matched against
		// its own intent and not against one left over from an earlier click.
		for (int k = 0; k < ids.length; k++) {
			mine.findViewById(ids[k]).performClick();
			Intent next = shadowOf(mine).getNextStartedActivity();
			assertEquals(screens[k].getName(), next.getComponent().getClassName());
		}

		mine.findViewById(R.id.ll_tuichu).performClick();
		// The logout click only opens a confirmation dialog; its positive button does the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = follow(mine, LoginActivity.class);
		assertTrue(mine.isFinishing());
		// After logout the login total is reset to -1. autologin is read with a default of true,
		// so false proves the flag was actually written.
		assertEquals(-1, Constacts.zongdenglu);
		assertFalse(app.getSharedPreferences("Vehicle", 0).getBoolean("autologin", true));
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginRoot).getVisibility());
	}

	@Test
	public void signRecordRemindsListsMissedDaysAndLeadsToSigning() throws Exception {
		// The manager has never signed: the reminder shows and every working day so far is missed.
		Activity_Mine mine = clickAndFollow(openHub("manager"), R.id.my_LineearLayout, Activity_Mine.class);
		final Activity_SignRecord record = clickAndFollow(mine, R.id.ll_qiandao, Activity_SignRecord.class);
		// The not-yet-signed reminder can appear after the record screen has loaded, so the test
		// polls for a dialog with that exact message.
		waitUntil("the reminder", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "您今天还未签到，快去签到吧！".equals(shadowOf(d).getMessage().toString());
			}
		});
		assertEquals(View.VISIBLE, record.findViewById(R.id.none_TextView).getVisibility());
		assertEquals("0", text(record, R.id.validSignedCount_TextView));
		// With no signs at all, the unsigned count must equal the required count. Both are
		// compared as the strings shown on screen.
		String must = text(record, R.id.mustSignCount_TextView);
		assertEquals(must, text(record, R.id.noSignedCount_TextView));

		record.findViewById(R.id.noSignedCount_LinearLayout).performClick();
		AlertDialog missed = ShadowAlertDialog.getLatestAlertDialog();
		// If the period has no required days yet, the missed-days tap shows the full-attendance
		// message instead of a list. This branch lets the test pass on any calendar day.
		if (must.equals("0")) {
			assertEquals("亲，您的签到是满勤哦！", shadowOf(missed).getMessage().toString());
			record.findViewById(R.id.sign_LinearLayout).performClick();
		} else {
			ListView dates = (ListView) missed.findViewById(R.id.listView);
			assertEquals(Integer.parseInt(must), dates.getAdapter().getCount());
			// The last row is the newest missed day. Tapping a day other than today gives the "no
			// going back" toast, and the test then uses the sign button. When that row is today,
			// the tap alone is expected to start the sign screen.
			View last = row(dates, dates.getAdapter().getCount() - 1);
			last.performClick();
			if (!rowText(dates, dates.getAdapter().getCount() - 1).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
				assertEquals("时光不可倒流噢！亲！", ShadowToast.getTextOfLatestToast());
				record.findViewById(R.id.sign_LinearLayout).performClick();
			}
		}
		// Whichever branch ran, the next started activity must be the sign screen.
		assertEquals(QianDaoActivity.class.getName(),
				shadowOf(record).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buQianFromMineEndsASignAtThePickedTime() throws Exception {
		LocActivity3 hub = openHub("engineer");
		// Signing first through the stub server ensures the make-up list has at least one open
		// sign to end.
		signToday();
		Activity_Mine mine = clickAndFollow(hub, R.id.my_LineearLayout, Activity_Mine.class);
		final Activity_BuQian buqian = clickAndFollow(mine, R.id.rl_buqian, Activity_BuQian.class);
		final ListView list = (ListView) buqian.findViewById(R.id.lv_jilu);
		waitUntil("the open signs", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// Both the on-screen row count and the server's count of open signs are taken before
		// ending one, so both can be checked to drop by exactly one.
		final int before = list.getAdapter().getCount();
		int open = openSigns().length();
		endFirstSign(buqian, list);
		// The success toast and the list reload are waited for separately, because the reload can
		// land after the toast.
		waitUntil("the list reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return "补签成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		waitUntil("one sign fewer", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == before - 1;
			}
		});
		// The open-sign endpoint is queried again. One fewer result shows the chosen end time
		// reached the server, not only the screen.
		assertEquals(open - 1, openSigns().length());
	}

	@Test
	public void reminderScreenStoresTimeSwitchAndCycleAndArmsTheAlarm() throws Exception {
		Activity_Mine mine = openMine();
		mine.findViewById(R.id.ll_tixing).performClick();
		// The screen is built from the intent the Mine click started, so it receives the same
		// extras. setup() runs it through create, start and resume.
		ActivityController<Activity_SetAlarmMain> screen = Robolectric.buildActivity(Activity_SetAlarmMain.class,
				shadowOf(mine).getNextStartedActivity()).setup();
		Activity_SetAlarmMain set = screen.get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) set.getSystemService(Context.ALARM_SERVICE));
		SharedPreferences oa = app.getSharedPreferences("oa_setting", 0);
		// The screen starts with the reminder switched off, and this click turns it on, as the
		// toast confirms.
		set.findViewById(R.id.button_off).performClick();
		assertEquals("签到提醒开启！", ShadowToast.getTextOfLatestToast());

		set.findViewById(R.id.bnt_set_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picking 7:05 is stored as "7:05", with the hour unpadded and the minute padded. The next
		// scheduled alarm must fall at hour 7, minute 5 in the default time zone.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("7:05", oa.getString("wranTime", null));
		assertEquals("7:05", ((TextView) set.findViewById(R.id.bnt_set_time)).getText().toString());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The alarm's PendingIntent must be aimed at SetAlarmReceiver, the receiver that later
		// decides whether to remind.
		assertEquals(SetAlarmReceiver.class.getName(),
				shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

		// Opening the cycle picker and choosing working days stores the key "gongzuori".
		set.findViewById(R.id.bnt_set_zhouqi).performClick();
		set.findViewById(R.id.gongzuori_textView).performClick();
		assertEquals("gongzuori", oa.getString("zhouqi", null));
		set.findViewById(R.id.img_actionbar_back).performClick();
		assertTrue(set.isFinishing());
		// isOpenWarn is read only after pause, stop and destroy, so the switch state must already
		// have been committed to prefs by then.
		screen.pause().stop().destroy();
		assertTrue(oa.getBoolean("isOpenWarn", false));
	}

	@Test
	public void receiversInAFreshProcessRemindAndBootReArmsBothAlarms() throws Exception {
		// signToday gives the engineer an open sign, and freshProcess then empties the in-memory
		// server address and key that a receiver started by an alarm would not have.
		openHub("engineer");
		signToday();
		freshProcess();
		// 17:00: open signs lack an end, so the make-up list opens with its prompt and can end one.
		new SetSignAlarmReceiver().onReceive(app, new Intent());
		// nextActivity waits for the receiver's request to return and the make-up screen to be
		// started.
		Intent buqianIntent = nextActivity();
		assertEquals(Activity_BuQian.class.getName(), buqianIntent.getComponent().getClassName());
		assertEquals("您最近三天有站点未签到结束！", buqianIntent.getStringExtra("content"));
		Activity_BuQian buqian = Robolectric.buildActivity(Activity_BuQian.class, buqianIntent).setup().get();
		// The make-up screen opens with a prompt; its positive button must be pressed before the
		// list is used.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ListView list = (ListView) buqian.findViewById(R.id.lv_jilu);
		waitUntil("the open signs", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		endFirstSign(buqian, list);
		waitUntil("the sign ended", new Callable<Boolean>() {
			public Boolean call() {
				return "补签成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// The reminder time: today has a sign (made above), so no reminder opens; with none it would.
		freshProcess();
		// The cycle "allday" keeps the weekday from suppressing the reminder, so only today's
		// existing sign can stop the reminder screen from opening.
		app.getSharedPreferences("oa_setting", 0).edit().putString("zhouqi", "allday").commit();
		new SetAlarmReceiver().onReceive(app, new Intent());
		// No activity is expected here, so there is nothing visible to wait for; settle gives the
		// request time to return before asserting null.
		settle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// Boot: both alarms armed again, push started again.
		app.getSharedPreferences("push", 0).edit().clear().commit();
		// The shadow is taken before the boot broadcast so the alarms it schedules can be listed.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		new Broadcast_boot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		List<String> targets = new ArrayList<String>();
		// Every scheduled alarm is reduced to its target class name. Only membership is checked,
		// so order and duplicates do not matter.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			targets.add(shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		}
		assertTrue(targets.contains(SetAlarmReceiver.class.getName()));
		assertTrue(targets.contains(SetSignAlarmReceiver.class.getName()));
		// The push prefs were cleared just before boot. A non-empty token after idling the main
		// looper therefore proves boot started push registration again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(app.getSharedPreferences("push", 0).getString("token", "").equals(""));

		// The empty loop drains the started-service queue, so the next read returns only the
		// service started by KeepAlarmTaskReceiver.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		new KeepAlarmTaskReceiver().onReceive(app, new Intent());
		assertEquals(Service_SetAlarm.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void pushSwitchRegistersTheTokenTheHubSendsAndShowsPushedMessages() throws Exception {
		Activity_Mine mine = openMine();
		Activity_Push_Switch push = clickAndFollow(mine, R.id.ll_tuisong, Activity_Push_Switch.class);
		// The first click turns push off and the second turns it back on. Each state is read back
		// from the pushSet prefs.
		push.findViewById(R.id.img_push_swich).performClick();
		assertFalse(app.getSharedPreferences("pushSet", 0).getBoolean("isPush", true));
		push.findViewById(R.id.img_push_swich).performClick();
		assertTrue(app.getSharedPreferences("pushSet", 0).getBoolean("isPush", false));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final String token = app.getSharedPreferences("push", 0).getString("token", "");
		assertFalse(token.equals(""));
		// The stub server's user record must end up holding the same token the app stored. A
		// missing token field maps to null, which never equals the non-empty token.
		waitUntil("the token on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return token.equals(serverUser("engineer").get("token") == null ? null
						: serverUser("engineer").get("token").getAsString());
			}
		});

		// Setting the package limits the broadcast to this app's receivers. The receiver is
		// expected to start Activity_PushShow with the message text.
		Intent message = new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName());
		message.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "明天9点项目例会");
		app.sendBroadcast(message);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent show = nextActivity();
		assertEquals(Activity_PushShow.class.getName(), show.getComponent().getClassName());
		Activity_PushShow shown = Robolectric.buildActivity(Activity_PushShow.class, show).setup().get();
		// The display screen shows the message with eight leading spaces.
		assertEquals("        明天9点项目例会", text(shown, R.id.text_pushContent));
	}

	@Test
	public void aboutOffersTheServersVersionAndDownloadsAndInstallsIt() throws Exception {
		// External storage is marked as mounted so the download has somewhere to write the file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity_Mine mine = openMine();
		final AboutActivity about = clickAndFollow(mine, R.id.ll_guanyu, AboutActivity.class);
		// "4.0.1" is the version the stub server offers, so the label invites an update to it.
		assertEquals("点击可更新至4.0.1", text(about, R.id.tv_version));
		about.findViewById(R.id.tv_version).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("修复签到提醒不响的问题"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the anonymous Callable hand the intent back, because it can
		// only capture final variables.
		final Intent[] install = new Intent[1];
		waitUntil("the install intent", new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf(about).getNextStartedActivity();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file is named after the offered version. Its bytes must equal the stub
		// server's response body exactly.
		File apk = new File(Environment.getExternalStorageDirectory(), "SpeedTest4.0.1.apk");
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		assertEquals("iSite 4.0.1\n", new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void serverIsAddedPickedAndDeletedFromLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SelectServerActivity select = clickAndFollow(login, R.id.btn_select, SelectServerActivity.class);
		ListView list = (ListView) select.findViewById(R.id.list_loginmore);
		addServer(select, "http://10.0.0.9:8080");
		addServer(select, server.base());
		// Three rows after two additions means the list held one row to begin with.
		assertEquals(3, list.getAdapter().getCount());
		SharedPreferences servers = app.getSharedPreferences("vehicle_server", 0);
		assertTrue(servers.getString("str", "").contains("http://10.0.0.9:8080"));

		// Rows are looked up by value, so the test does not depend on the order the list shows
		// them in.
		int gone = indexOf(list, "http://10.0.0.9:8080");
		// row() builds a new row view through the adapter, so this click reaches the delete
		// listener attached to that view.
		row(list, gone).findViewById(R.id.delete_ImageView).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(servers.getString("str", "").contains("10.0.0.9"));
		assertEquals(2, list.getAdapter().getCount());

		// HTTP is emptied first, so the later assertion proves that picking the row sets it.
		ProcessorHandler.HTTP = "";
		row(list, indexOf(list, server.base())).findViewById(R.id.server_TextView).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(select.isFinishing());
		assertEquals(server.base(), servers.getString("defaultserver", null));
		assertEquals(server.base(), ProcessorHandler.HTTP);
	}

	@Test
	public void aTapOnTheReturnBarClosesTheScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SelectServerActivity select = clickAndFollow(login, R.id.btn_select, SelectServerActivity.class);
		View bar = select.findViewById(R.id.return_LinearLayout);
		// A touch down and up at the same point, 50 ms apart, reaches the bar through its touch
		// handling and not through performClick.
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 10, 0));
		assertTrue(select.isFinishing());
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegActivity reg = clickAndFollow(login, R.id.reg_ImageView, RegActivity.class);
		// nanoTime modulo 100000 gives a suffix of at most five digits, so repeated runs against
		// the same stub server are unlikely to reuse a name.
		String name = "new" + System.nanoTime() % 100000;
		((EditText) reg.findViewById(R.id.regusername)).setText(name);
		((EditText) reg.findViewById(R.id.reguserpassword)).setText("pass12");
		((EditText) reg.findViewById(R.id.regpasswordagain)).setText("pass13");
		reg.findViewById(R.id.reg_nextbutton).performClick();
		// A mismatched confirmation sets an error on the confirm field and starts no activity.
		assertEquals("前后密码不一致", ((EditText) reg.findViewById(R.id.regpasswordagain)).getError().toString());
		assertNull(shadowOf(reg).getNextStartedActivity());
		((EditText) reg.findViewById(R.id.regpasswordagain)).setText("pass12");
		Reg2Activity reg2 = clickAndFollow(reg, R.id.reg_nextbutton, Reg2Activity.class);
		((EditText) reg2.findViewById(R.id.reg2_name_EditText)).setText("王新");
		((EditText) reg2.findViewById(R.id.reg2_mobile_EditText)).setText("13900001111");
		reg2.findViewById(R.id.reg2_submit_Button).performClick();
		waitUntil("the registration", new Callable<Boolean>() {
			public Boolean call() {
				return "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// A new LoginActivity is used so the login starts from an empty form, with no state from
		// the registration screens.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) again.findViewById(R.id.login_edit_account)).setText(name);
		((EditText) again.findViewById(R.id.login_edit_pwd)).setText("pass12");
		again.findViewById(R.id.login_btn_login).performClick();
		follow(again, LocActivity3.class);
		// Config.username holds the real name entered on the second registration screen, not the
		// account name.
		assertEquals("王新", Config.username);
		// Both requests carry the password in their bodies: no request address the app logs holds it.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(MD5.getMD5("pass12")));
		}
	}

	@Test
	public void firstLoginOfTheDayPostsTheUsageCountersAndClearsThem() throws Exception {
		// Each About setup adds one to the "aboutus" counter, which is stored as a string, so two
		// setups give "2".
		Robolectric.buildActivity(AboutActivity.class).setup();
		Robolectric.buildActivity(AboutActivity.class).setup();
		SharedPreferences use = app.getSharedPreferences("usetimes", 0);
		// Backdating "time" makes the next hub opening count as the first login of a new day.
		use.edit().putString("time", "2020-01-01").commit();
		assertEquals("2", use.getString("aboutus", null));
		// The list is the server's live list, so its size grows when the counters are posted.
		final List<JsonObject> usage = serverList("usage");
		final int before = usage.size();
		openHub("engineer");
		waitUntil("the counters posted", new Callable<Boolean>() {
			public Boolean call() {
				return usage.size() > before;
			}
		});
		// The newest entry is the post from this login. It carries the counters and the old day.
		JsonObject posted = usage.get(usage.size() - 1);
		assertEquals("2", posted.get("aboutus").getAsString());
		assertEquals("2020-01-01", posted.get("time").getAsString());
		final SharedPreferences cleared = app.getSharedPreferences("usetimes", 0);
		waitUntil("the counters cleared", new Callable<Boolean>() {
			public Boolean call() {
				return !cleared.contains("aboutus");
			}
		});
		// After posting, the counter keys are removed and "time" is moved to today.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), cleared.getString("time", null));
	}

	@Test
	public void screensNothingOpensStillDoTheirJobs() throws Exception {
		openHub("engineer");
		// Forcing -1 makes the wait below depend on the More screen loading the profile again.
		Constacts.zongdenglu = -1;
		final MoreMainActivity more = Robolectric.buildActivity(MoreMainActivity.class).setup().get();
		waitUntil("the profile", new Callable<Boolean>() {
			public Boolean call() {
				return !text(more, R.id.zongdenglu_TextView).equals("") && Constacts.zongdenglu > 0;
			}
		});
		assertEquals(Constacts.zongdenglu + "", text(more, R.id.zongdenglu_TextView));
		// The refresh button asks for confirmation and then logs out the same way the Mine logout
		// does.
		more.findViewById(R.id.refresh_ImageView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(more, LoginActivity.class);
		assertFalse(app.getSharedPreferences("Vehicle", 0).getBoolean("autologin", true));

		// A sign dated today is stored locally. The sign-alarm screen must name its station and
		// content in its dialog.
		SignBean open = new SignBean();
		open.setStationName("鼓楼医院");
		open.setContent("安装");
		open.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		DemoApplication.getInstance().dataHelper_Sign.getDao(SignBean.class).create(open);
		Robolectric.buildActivity(Activity_SetAlarm_For_Sign.class).setup();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("【鼓楼医院】签到点【安装】"));

		// These two pages are only checked to build and to contain a return bar.
		for (Class<? extends Activity> page : new Class[] { TeamActivity.class, GongNengJieShaoActivity.class }) {
			Activity a = Robolectric.buildActivity(page).setup().get();
			assertNotNull(a.findViewById(R.id.return_LinearLayout));
		}
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void signPeriodRunsFromThe21stToThe20thAcrossTheYear() throws Exception {
		openHub("engineer");
		JsonObject model = signToday();
		List<JsonObject> signs = serverList("signs");
		// Four signs sit at the edges of a period that runs from the 21st of one month to the 20th
		// of the next, across a year change. Ids of 90000 plus the list size are used so they stay
		// clear of existing ids.
		for (String day : new String[] { "2025-12-20", "2025-12-21", "2026-01-20", "2026-01-21" }) {
			JsonObject g = model.deepCopy();
			g.addProperty("id", 90000 + signs.size());
			g.addProperty("time", day + " 09:00:00");
			g.addProperty("content", "期间" + day);
			signs.add(g);
		}
		final Activity_SignRecord record = Robolectric.buildActivity(Activity_SignRecord.class).setup().get();
		record.findViewById(R.id.month_LinearLayout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Picking the 15th of a month selects the period from the previous month's 21st to this
		// month's 20th.
		picker.updateDate(2026, Calendar.JANUARY, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ListView list = (ListView) record.findViewById(R.id.listView);
		waitUntil("January's period", new Callable<Boolean>() {
			public Boolean call() {
				// Row 0 is the header that shows the period range; the later rows are signs.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0
						&& rowText(list, 0).contains("2025-12-21至2026-01-20");
			}
		});
		StringBuilder rows = new StringBuilder();
		for (int k = 1; k < list.getAdapter().getCount(); k++) {
			rows.append(rowText(list, k));
		}
		// Three rows means the header plus the two signs on the period's edges. The day before the
		// start and the day after the end are left out.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(rows.toString().contains("2025-12-21"));
		assertTrue(rows.toString().contains("2026-01-20"));
	}

	@Test
	public void versionIsComparedByMajorThenMinorThenBuild() throws Exception {
		// Each value is placed in Config.VERSION and a new About screen is built. The first three
		// must produce the update label naming that value; the last three, including the empty
		// string, must leave the up-to-date hint.
		String[] newer = { "5.0", "4.1", "4.0.1" };
		String[] notNewer = { "4.0", "3.9", "" };
		for (String v : newer) {
			Config.VERSION = v;
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			assertEquals(v, "点击可更新至" + v, text(about, R.id.tv_version));
		}
		for (String v : notNewer) {
			Config.VERSION = v;
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			assertEquals(v, "当前是最新版本", ((TextView) about.findViewById(R.id.tv_version)).getHint().toString());
		}
	}

	@Test
	public void workDayReminderSkipsOnlyTheWeekend() throws Exception {
		// The manager has no sign today, so a reminder that runs opens Activity_SetAlarm.
		JSONObject login = new JSONObject(get("/iSite/phone3_79!login.action?username=manager&password="
				+ "e10adc3949ba59abbe56e057f20f883e")).getJSONObject("data");
		app.getSharedPreferences("key", 0).edit().putString("key", login.getString("key")).commit();
		freshProcess();
		app.getSharedPreferences("oa_setting", 0).edit().putString("zhouqi", "gongzuori").commit();
		// Weekend or not is decided in the GMT+8 zone, and the expected result follows the day the
		// test runs on.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		boolean weekend = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		new SetAlarmReceiver().onReceive(app, new Intent());
		if (weekend) {
			settle();
			assertNull(shadowOf(app).getNextStartedActivity());
		} else {
			Intent remind = nextActivity();
			assertEquals(Activity_SetAlarm.class.getName(), remind.getComponent().getClassName());
			assertEquals("你今天还未签到,赶紧去签到吧!", remind.getStringExtra("content"));
			Robolectric.buildActivity(Activity_SetAlarm.class, remind).setup();
			assertEquals("你今天还未签到,赶紧去签到吧!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void serverAddressMustStartWithHttpOrHttpsAndBeNew() throws Exception {
		SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class).setup().get();
		ListView list = (ListView) select.findViewById(R.id.list_loginmore);
		int rows = list.getAdapter().getCount();
		// refused and said are parallel arrays of input and expected toast. An upper-case scheme
		// is refused, so the prefix check is case-sensitive.
		String[] refused = { "", "ftp://10.0.0.1", "10.0.0.1:8080", "HTTP://10.0.0.1" };
		String[] said = { "服务器地址不能为空！", "请输入正确服务器地址", "请输入正确服务器地址", "请输入正确服务器地址" };
		for (int k = 0; k < refused.length; k++) {
			addServer(select, refused[k]);
			assertEquals(refused[k], said[k], ShadowToast.getTextOfLatestToast());
		}
		addServer(select, "https://10.0.0.2");
		assertEquals("添加服务器地址成功！", ShadowToast.getTextOfLatestToast());
		addServer(select, "https://10.0.0.2");
		assertEquals("当前服务器地址已存在！", ShadowToast.getTextOfLatestToast());
		// Only one row is added: the repeated address is refused as already present.
		assertEquals(rows + 1, list.getAdapter().getCount());
	}

	@Test
	public void refusedAutoLoginBringsBackTheLoginForm() throws Exception {
		// Saved credentials with a wrong password make LoginActivity try an automatic login during
		// setup.
		app.getSharedPreferences("Vehicle", 0).edit().putBoolean("autologin", true)
				.putString("username", "engineer").putString("password", "changed").commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginRoot).getVisibility());
		// After the refusal the splash is gone and the login form is shown.
		assertEquals(View.GONE, login.findViewById(R.id.splash_LinearLayout).getVisibility());
	}

	// ------------------------------------------------------------------ helpers

	private Activity_Mine openMine() throws Exception {
		// Logs in as the engineer through openHub and taps into the Mine screen.
		return clickAndFollow(openHub("engineer"), R.id.my_LineearLayout, Activity_Mine.class);
	}

	/**
	 * Clicks the view with the given id on the current screen, then passes the screen and the
	 * expected class to follow.
	 */
	private static <T extends Activity> T clickAndFollow(Activity from, int id, Class<T> next) throws Exception {
		from.findViewById(id).performClick();
		return follow(from, next);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each call asks the adapter for a new view, with a null convertView. The result is never the
	 * view on screen, but it carries the adapter's listeners.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** All the text of one row of a list. */
	private static String rowText(ListView list, int position) {
		StringBuilder s = new StringBuilder();
		collect(row(list, position), s);
		return s.toString();
	}

	/**
	 * Walks the tree depth-first and appends every TextView's text, EditTexts included, in child
	 * order and with no separator.
	 */
	private static void collect(View v, StringBuilder s) {
		if (v instanceof TextView) {
			s.append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), s);
			}
		}
	}

	/**
	 * Items are compared with String.equals, so only string items can match. A missing address
	 * fails the test with an AssertionError.
	 */
	private static int indexOf(ListView list, String server) {
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			if (server.equals(list.getAdapter().getItem(k))) {
				return k;
			}
		}
		throw new AssertionError("no row " + server);
	}

	private static void addServer(SelectServerActivity select, String address) {
		((EditText) select.findViewById(R.id.login_more_addserver_et)).setText(address);
		select.findViewById(R.id.login_more_addserver_btn).performClick();
	}

	private Intent nextActivity() throws Exception {
		// A one-element array lets the Callable return the intent it took from the queue.
		final Intent[] next = new Intent[1];
		waitUntil("an activity started", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Picks 23:59 as the end of the first open sign in the make-up list. */
	private static void endFirstSign(Activity_BuQian buqian, ListView list) {
		// The click uses position 0 and id 0 on a fresh row view. The time picker it opens is the
		// latest dialog.
		list.performItemClick(row(list, 0), 0, 0);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(23, 59);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** What a process started by an alarm has: the saved prefs, nothing in memory. */
	private static void freshProcess() {
		// Empties the server address, the key and the selected area so code must read them again
		// from saved prefs.
		ProcessorHandler.HTTP = "";
		Config.KEY = "";
		Config.select_area_ID = "";
	}

	/** Lets a receiver's request come back when nothing visible shows that it has. */
	private static void settle() throws Exception {
		// Waits four seconds for a background request, then runs whatever it posted to the main
		// looper.
		Thread.sleep(4000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The engineer signs in at 鼓楼医院 now (or already has an open sign there today); returns that sign on the server. */
	private JsonObject signToday() throws Exception {
		// The key comes from prefs. The search runs from the newest sign backwards and returns the
		// first one for station 101 whose endTime is empty.
		String key = app.getSharedPreferences("key", 0).getString("key", "");
		get("/iSite/phone3_72!sign.action?key=" + key + "&stationID=101&content=" + java.net.URLEncoder.encode("安装", "UTF-8"));
		List<JsonObject> signs = serverList("signs");
		for (int k = signs.size() - 1; k >= 0; k--) {
			if (signs.get(k).get("stationID").getAsInt() == 101 && signs.get(k).get("endTime").getAsString().equals("")) {
				return signs.get(k);
			}
		}
		throw new AssertionError("no open sign");
	}

	private JSONArray openSigns() throws Exception {
		String key = app.getSharedPreferences("key", 0).getString("key", "");
		// Asks the stub server for the signs without an end, with an empty pid, and returns its
		// "data" array.
		return new JSONObject(get("/iSite/phone4_0!getSignsWithoutEnd.action?key=" + key + "&pid=")).getJSONArray("data");
	}

	private static String get(String path) throws Exception {
		// getInputStream throws an IOException for HTTP error codes, so a failed request fails the
		// calling test.
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		InputStream in = c.getInputStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** A list the server replacement keeps (its state has no endpoint the app does not call). */
	@SuppressWarnings("unchecked")
	private static List<JsonObject> serverList(String name) throws Exception {
		// Reflection reaches the stub's private store and then the field with the given name. The
		// live list is returned, so additions on either side are seen by the other.
		Field storeField = IsiteServer.class.getDeclaredField("store");
		storeField.setAccessible(true);
		Object store = storeField.get(server);
		Field f = store.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (List<JsonObject>) f.get(store);
	}

	private static JsonObject serverUser(String username) throws Exception {
		// Linear search by username; an unknown name fails the test with an AssertionError.
		for (JsonObject u : serverList("users")) {
			if (u.get("username").getAsString().equals(username)) {
				return u;
			}
		}
		throw new AssertionError("no user " + username);
	}
}
