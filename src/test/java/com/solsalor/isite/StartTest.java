package com.solsalor.isite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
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
		assertEquals("10:00", oa.getString("wranTime", null));
		assertTrue(oa.getBoolean("isOpenWarn", false));
		assertFalse(app.getSharedPreferences("first", 0).getBoolean("isFirst_iSite_4.0", true));
		guide.findViewById(R.id.guide_start_Button).performClick();
		follow(guide, LoginActivity.class);
	}

	@Test
	public void laterRunOpensLogin() throws Exception {
		app.getSharedPreferences("first", 0).edit().putBoolean("isFirst_iSite_4.0", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		follow(splash, LoginActivity.class);
	}

	@Test
	public void loginWithEmptyPasswordWarns() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edit_account)).setText("engineer");
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("帐号或者密码不能为空！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginOpensMapWithStationsAndNextStartLogsInAlone() throws Exception {
		LocActivity3 map = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "engineer", "123456");
		assertTrue(Config.KEY.length() > 0);
		assertEquals(Config.KEY, app.getSharedPreferences("key", 0).getString("key", null));
		assertEquals("engineer", app.getSharedPreferences("Vehicle", 0).getString("username", null));
		waitForStations(map);

		String firstKey = Config.KEY;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.loginRoot).getVisibility());
		follow(again, LocActivity3.class);
		assertFalse(firstKey.equals(Config.KEY));
	}

	static LocActivity3 logIn(LoginActivity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.login_edit_account)).setText(user);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		return follow(login, LocActivity3.class);
	}

	static void waitForStations(LocActivity3 map) throws Exception {
		final MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		waitUntil("station markers", new Callable<Boolean>() {
			public Boolean call() {
				for (Overlay o : mapView.getOverlays()) {
					if (o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).size() > 0) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
