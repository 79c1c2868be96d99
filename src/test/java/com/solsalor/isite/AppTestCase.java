package com.solsalor.isite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bradara.isite.location.LocationService;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.LoginActivity;

import stubs.server.IsiteServer;

/** Runs the app in Robolectric against the server replacement, started in-process on a free port for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static IsiteServer server;
	private static Class<?> serverOwner;
	/** The screens {@link #follow} brought up during a test. */
	private static final List<ActivityController<?>> followed = new ArrayList<ActivityController<?>>();
	protected Application app;

	@Before
	public void pointAppAtServer() {
		// Each test class gets a server fresh from the seed; its tests share it.
		if (serverOwner != getClass()) {
			if (server != null) {
				server.stop();
			}
			server = IsiteServer.start(0);
			serverOwner = getClass();
		}
		ShadowAsyncHttpResponseHandler.clear();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("vehicle_server", 0).edit()
				.putString("defaultserver", server.base()).commit();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Robolectric binds no service by itself: hand the hub the real LocationService's binder.
		LocationService location = Robolectric.setupService(LocationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LocationService.class), location.onBind(null));
	}

	/** Destroys the followed screens that finished, as Android does, so their onDestroy runs before the next test. */
	@After
	public void destroyFinishedScreens() {
		for (ActivityController<?> screen : followed) {
			if (screen.get().isFinishing()) {
				screen.destroy();
			}
		}
		followed.clear();
	}

	/** Logs in through LoginActivity as a seeded user and waits for the hub to show the project's stations. */
	protected LocActivity3 openHub(String user) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edit_account)).setText(user);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		LocActivity3 hub = follow(login, LocActivity3.class);
		final MapView mapView = (MapView) hub.findViewById(R.id.bmapsView);
		// The hub loads the stations twice (onCreate and onStart), each load drawing new markers:
		// wait for the second, or for the markers to stay put for two seconds.
		final Object[] markers = new Object[1];
		final long[] since = new long[1];
		final int[] loads = new int[1];
		waitUntil("station markers", new Callable<Boolean>() {
			public Boolean call() {
				for (Overlay o : mapView.getOverlays()) {
					if (o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).size() > 0 && o != markers[0]) {
						markers[0] = o;
						since[0] = System.currentTimeMillis();
						loads[0]++;
					}
				}
				return loads[0] >= 2 || (loads[0] == 1 && System.currentTimeMillis() - since[0] > 2000);
			}
		});
		return hub;
	}

	/** The device's position, as the location stand-in reads it from Android's LocationManager. */
	protected void setLocation(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Runs the main looper until the condition holds (the HTTP replies arrive on other threads). */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Chooses the camera in the photo menu of the slot just tapped and has the system rebuild the screen while the
	 * camera is open; the camera then writes a small JPEG where the screen asked, and the rebuilt screen gets the
	 * result. Returns the photo.
	 */
	protected File photoAcrossRestart(ActivityController<? extends Activity> screen) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		screen.recreate();
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream shot = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
		shot.close();
		shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		return photo;
	}

	/** Waits for the activity that {@code from} starts, checks its class and brings it up. */
	protected static <T extends Activity> T follow(final Activity from, Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil("an activity started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(expected, next[0]).setup();
		followed.add(screen);
		return screen.get();
	}
}
