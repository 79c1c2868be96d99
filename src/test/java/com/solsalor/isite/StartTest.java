/*
 * Runs the app's start path under Robolectric. The splash screen chooses the guide or login by a
 * first-run flag in preferences, and a login against the test server stores a session key and the
 * user name, then opens the map hub. Tests write preferences before building an activity, because
 * each screen reads them as it starts. The last test shows an automatic login from saved settings
 * and how a manual login with both boxes unticked stops it.
 */
package com.solsalor.isite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradara.isite.cfg.Config;
import com.solsalor.isite.activity.Activity_Guide;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.LoginActivity;
import com.solsalor.isite.activity.SplashActivity;

/** The start job: splash, guide on the first run, login against the server, the map with the project's stations. */
public class StartTest extends AppTestCase {

	@Test
	public void firstRunWritesReminderDefaultsAndOpensGuideThenLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity_Guide guide = follow(splash, Activity_Guide.class);
		SharedPreferences oa = app.getSharedPreferences("oa_setting", 0);
		// On the first run the splash writes the reminder defaults: time 10:00, reminders on.
		assertEquals("10:00", oa.getString("wranTime", null));
		assertTrue(oa.getBoolean("isOpenWarn", false));
		// The first-run flag is keyed by version 4.0 and set false, so the guide is not shown
		// again for this version.
		assertFalse(app.getSharedPreferences("first", 0).getBoolean("isFirst_iSite_4.0", true));
		guide.findViewById(R.id.guide_start_Button).performClick();
		follow(guide, LoginActivity.class);
	}

	@Test
	public void laterRunOpensLogin() throws Exception {
		// Setting the flag beforehand makes the splash go straight to login.
		app.getSharedPreferences("first", 0).edit().putBoolean("isFirst_iSite_4.0", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		follow(splash, LoginActivity.class);
	}

	@Test
	public void loginWithEmptyPasswordWarns() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edit_account)).setText("engineer");
		// With the password box left empty, login is refused with a toast.
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("帐号或者密码不能为空！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginOpensMapWithStationsAndNextStartLogsInAlone() throws Exception {
		openHub("engineer");
		// A non-empty key shows that the server accepted the login, and it is also kept in
		// preferences along with the user name.
		assertTrue(Config.KEY.length() > 0);
		assertEquals(Config.KEY, app.getSharedPreferences("key", 0).getString("key", null));
		assertEquals("engineer", app.getSharedPreferences("Vehicle", 0).getString("username", null));

		String firstKey = Config.KEY;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The saved login makes the next login screen hide its form and open the hub by itself.
		assertEquals(View.GONE, again.findViewById(R.id.loginRoot).getVisibility());
		LocActivity3 hub = follow(again, LocActivity3.class);
		// Each login gets a new key from the server.
		assertFalse(firstKey.equals(Config.KEY));

		// after a logout, a login with both boxes unticked is not repeated by the next start
		hub.findViewById(R.id.btn_loginout).performClick();
		// Logout asks for confirmation, and the positive button returns to the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity manual = follow(hub, LoginActivity.class);
		((CheckBox) manual.findViewById(R.id.login_cb_savepwd)).setChecked(false);
		((EditText) manual.findViewById(R.id.login_edit_account)).setText("manager");
		manual.findViewById(R.id.login_btn_login).performClick();
		follow(manual, LocActivity3.class);
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// After a login with both boxes unticked, the next login screen shows its form again and
		// leaves both boxes unticked.
		assertEquals(View.VISIBLE, next.findViewById(R.id.loginRoot).getVisibility());
		assertFalse(((CheckBox) next.findViewById(R.id.login_cb_savepwd)).isChecked());
		assertFalse(((CheckBox) next.findViewById(R.id.login_cb_AutomaticLogin)).isChecked());
	}
}
