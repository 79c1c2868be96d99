/*
 * Drives the map hub activity through its work flows under Robolectric. Each test opens the hub
 * logged in as an engineer, sometimes after a location fix, then clicks views and follows the
 * activities they start, checking toasts, dialogs, intent extras, the local ORMLite tables and the
 * server's replies. The private helpers below turn common steps into one call: tapping a station
 * marker, picking a row from a search list, polling a list until it fills, reading text from
 * freshly built adapter views, and reading the server's state by reflection. Toasts, dialogs and
 * Config fields are shared static state, so each assertion reads what the step just before it
 * produced.
 */
package com.solsalor.isite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.SignBean;
import com.bradara.isite.module.random.RandomSimpleBean;
import com.bradara.isite.navigate.BNavigatorActivity;
import com.bradara.isite.offlinemap.OffLineMapManagerActivity;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.view.PopWindow_Work;
import com.j256.ormlite.dao.Dao;
import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.NavigateSelectActivity;
import com.solsalor.isite.activity.NavigationActivity;
import com.solsalor.isite.activity.QianDaoActivity;
import com.solsalor.isite.activity.StationRecords;

import stubs.server.IsiteServer;

/** Hub jobs: navigation, sign-in, start-up work, offline maps, the work menu and the panel's layout-wired controls. */
public class HubWorkTest extends AppTestCase {

	/** About 70 m from 鼓楼医院 (station 101 of the engineer's project 南京LTE三期). */
	private static final double LAT = 32.0600, LON = 118.7840;

	@Test
	public void navigateToStationShowsDrivingRouteAndHandsOverToNavigator() throws Exception {
		// Opening at the fixed position gives the hub a fix before the route button is pressed;
		// the next test shows the refusal without one.
		LocActivity3 hub = openHubAt(LAT, LON);
		tapStation(hub, "鼓楼医院");
		// The route button opens the selection screen with the tapped station already filled in as
		// the destination.
		hub.findViewById(R.id.quzhe_LinearLayout).performClick();
		NavigateSelectActivity select = follow(hub, NavigateSelectActivity.class);
		assertEquals("鼓楼医院", text(select, R.id.end_EditText));
		// start: the current position offered at the top of the search list; end: another station found by name
		pick(select, R.id.start_EditText, R.id.start_ListView, "鼓楼", "当前位置");
		pick(select, R.id.end_EditText, R.id.end_ListView, "玄武湖", "玄武湖公园");
		// Both ends were picked from the lists, which is what lets NavigationActivity start; typed
		// text alone is refused, as the next test shows.
		select.findViewById(R.id.ok_Button).performClick();
		final NavigationActivity nav = follow(select, NavigationActivity.class);
		assertEquals("玄武湖公园", nav.getIntent().getStringExtra("endStationName"));
		// Route planning is asynchronous, and the tip bar becomes visible only once a route has
		// come back, so the distance and time read below are filled by then.
		waitUntil("the driving route", new Callable<Boolean>() {
			public Boolean call() {
				return nav.findViewById(R.id.tip_LinearLayout).getVisibility() == View.VISIBLE;
			}
		});
		float[] metres = new float[1];
		// The shown mileage is expected to match the straight-line distance to the second station,
		// about 1951 m for these coordinates; the 1% tolerance below is about 19.5 m.
		Location.distanceBetween(LAT, LON, 32.0742, 118.7962, metres);
		// matches() covers the whole string, so the text must be a decimal number followed by the
		// kilometre unit and nothing else.
		Matcher km = Pattern.compile("([0-9.]+)公里").matcher(text(nav, R.id.mileage_TextView));
		assertTrue(km.matches());
		assertEquals(metres[0], Double.parseDouble(km.group(1)) * 1000, metres[0] * 0.01);
		// Travel time is derived at 40 km/h, which is 11.11 m/s: 1951 m / 11.11 / 60 ≈ 2.93,
		// truncated to 2 minutes, with the hour part fixed at 0.
		assertEquals("0小时" + (int) (metres[0] / (40 / 3.6) / 60) + "分", text(nav, R.id.time_TextView));

		MapView map = (MapView) nav.findViewById(R.id.mapView_navigation);
		// The location button toggles; the first tap turns tracking on and announces it in a
		// toast.
		nav.findViewById(R.id.toLocation_ImageView).performClick();
		assertEquals("开启定位", ShadowToast.getTextOfLatestToast());
		// The location overlay appears only after queued main-thread work runs, so the looper is
		// drained before the map is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(has(map, MyLocationOverlay.class));
		// The second tap turns tracking off, and the overlay is gone without another idle.
		nav.findViewById(R.id.toLocation_ImageView).performClick();
		assertEquals("关闭定位", ShadowToast.getTextOfLatestToast());
		assertFalse(has(map, MyLocationOverlay.class));

		// The app refuses navigation on an Intel x86 CPU, read from /proc/cpuinfo: the host's CPU here.
		nav.findViewById(R.id.navigate_Button).performClick();
		if (intelCpu()) {
			assertEquals("很抱歉！你的手机CPU为Intel公司x86架构，暂不支持导航功能.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(nav).getNextStartedActivity());
		} else {
			BNavigatorActivity guide = follow(nav, BNavigatorActivity.class);
			Matcher route = Pattern.compile("起点：出发地（(.+)，(.+)）\n终点：目的地（(.+)，(.+)）")
					.matcher(text(guide, R.id.bnavi_route_TextView));
			assertTrue(route.matches());
			// The navigator lists each end as longitude then latitude, which is why LON comes
			// before LAT here.
			double[] expected = { LON, LAT, 118.7962, 32.0742 };
			for (int i = 0; i < expected.length; i++) {
				// Agreement to 1e-5 degrees, about a metre, lets the coordinates pass through text
				// formatting.
				assertEquals(expected[i], Double.parseDouble(route.group(i + 1)), 1e-5);
			}
		}
	}

	@Test
	public void navigationWaitsForFixAndTakesOnlyPickedPlaces() throws Exception {
		// No location is set, so the hub has no fix when the route button is pressed.
		LocActivity3 hub = openHub("engineer");
		tapStation(hub, "鼓楼医院");
		hub.findViewById(R.id.quzhe_LinearLayout).performClick();
		// Without a fix the hub refuses with a toast and starts nothing.
		assertEquals("获取您当前位置失败！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hub).getNextStartedActivity());
		// the hub's next fix opens the selection by itself
		setLocation(LAT, LON);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		NavigateSelectActivity select = follow(hub, NavigateSelectActivity.class);
		// The start latitude travels as the Double's text form of LAT, "32.06".
		assertEquals(LAT + "", select.getIntent().getStringExtra("startLatitude"));
		// The end latitude travels as an integer derived from the station's latitude; the
		// tolerance of 1 absorbs rounding in that scaling.
		assertEquals(32059500, select.getIntent().getIntExtra("endLatitude", 0), 1);

		select.findViewById(R.id.ok_Button).performClick();
		assertEquals("请输入出发地点", ShadowToast.getTextOfLatestToast());
		((EditText) select.findViewById(R.id.start_EditText)).setText("鼓楼");
		select.findViewById(R.id.ok_Button).performClick();
		assertEquals("出发地点错误，请在输入框中输入关键字后在下拉列表中选择.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void signInAtNearbyStationIsStoredAndKeptByServer() throws Exception {
		LocActivity3 hub = openHubAt(LAT, LON);
		hub.findViewById(R.id.qd_LinearLayout).performClick();
		final QianDaoActivity sign = follow(hub, QianDaoActivity.class);
		// Waiting for at least two rows makes sure the last row below is a different station from
		// row 0.
		ListView stations = waitForRows(sign, R.id.qiandao_station_ListView, 2);
		assertTrue(row(stations, 0).startsWith("鼓楼医院（"));
		// a station over 1 km away cannot be chosen without a correction
		clickRow(stations, stations.getCount() - 1);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("超出签到范围"));
		ShadowDialog.getLatestDialog().dismiss();
		// After the refused choice no station is selected, so signing is refused with a toast.
		sign.findViewById(R.id.qiandao_sign_Button).performClick();
		assertEquals("请选择签到站点", ShadowToast.getTextOfLatestToast());

		clickRow(stations, 0);
		((EditText) sign.findViewById(R.id.qiandao_content_EditText)).setText("更换天线");
		sign.findViewById(R.id.qiandao_sign_Button).performClick();
		// The activity finishes only after the server accepts the sign, so polling isFinishing
		// waits for that round trip.
		waitUntil("the sign to be accepted", new Callable<Boolean>() {
			public Boolean call() {
				return sign.isFinishing();
			}
		});
		Dao<SignBean, Integer> dao = DemoApplication.getInstance().dataHelper_Sign.getDao(SignBean.class);
		// The sign is also stored locally and is looked up by its content text, which must match
		// exactly one row.
		List<SignBean> rows = dao.queryForEq("content", "更换天线");
		assertEquals(1, rows.size());
		assertEquals("鼓楼医院", rows.get(0).getStationName());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rows.get(0).getDate());
		// Only the start of the work was signed, so the local row is not yet finished.
		assertFalse(rows.get(0).isFinish());
		// Unfinished signs are listed per project, here the one chosen at login; the regex needs
		// the station and content fields next to each other in that order.
		String open = get("/iSite/phone4_0!getSignsWithoutEnd.action?key=" + Config.KEY + "&pid=" + Config.select_area_ID);
		assertTrue(open, open.matches(".*\"stationName\":\"鼓楼医院\",\"content\":\"更换天线\".*"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String marks = get("/iSite/phone3_72!getFootmarks.action?key=" + Config.KEY + "&start=" + today + "&end=" + today);
		assertTrue(marks, marks.contains("\"task\":\"更换天线\""));
	}

	@Test
	public void startUpKeepsLocationSendsPushTokenUploadsSamplesAndOffersUpdate() throws Exception {
		// An empty push id makes the hub wait for a token in the push preferences, which is set
		// further down.
		Config.pushID = "";
		Dao<RandomSimpleBean, Integer> samples = DemoApplication.getInstance().dataHelper_RandomSample
				.getDao(RandomSimpleBean.class);
		// This sample is stored before start-up, so the hub must upload it and then mark it sent,
		// as checked below.
		RandomSimpleBean sample = new RandomSimpleBean();
		sample.setUserCode("10001");
		sample.setTime("2026-01-05 10:20:00");
		sample.setLatitude("32.05");
		sample.setLongitude("118.77");
		sample.setAddress("中山路");
		sample.setDevice("robolectric");
		samples.create(sample);

		openHubAt(LAT, LON);
		final SharedPreferences location = app.getSharedPreferences("localtion", 0);
		// A second fix away from the first shows that the hub keeps writing new positions to the
		// location preferences.
		setLocation(32.0700, 118.7900);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// The position is stored as text, so 32.0700 reads back as "32.07".
		assertEquals("32.07", location.getString("latitude", null));
		assertEquals("118.79", location.getString("longitude", null));
		assertTrue(location.contains("address") && location.contains("street"));

		// the hub retries every 3 s until push registration has stored a token
		assertFalse(serverHas("users", "push-token-7"));
		// Once the token is stored, the hub's next retry sends it with the user record.
		app.getSharedPreferences("push", 0).edit().putString("token", "push-token-7").commit();
		waitUntil("the token and the sample at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverHas("users", "\"token\":\"push-token-7\"") && serverHas("samples", "\"address\":\"中山路\"");
			}
		});
		// Upload is confirmed locally by no sample being left with isUpload false.
		waitUntil("the sample marked sent", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return DemoApplication.getInstance().dataHelper_RandomSample.getDao(RandomSimpleBean.class)
						.queryForEq("isUpload", false).isEmpty();
			}
		});
		// the server announces 4.0.1 at login; this build is 4.0
		assertTrue(updateOffered());
	}

	@Test
	public void hubOffersUpdateOnlyForNewerServerVersion() throws Exception {
		// Logging in once sets up the session; each step of the loop then builds a fresh hub with
		// Config.VERSION set to one candidate.
		openHub("engineer");
		// Only versions above 4.0 are offered, compared part by part: 4.0.2 is newer, while 4.0.0
		// counts as equal to 4.0 and 3.9 is older.
		String[] versions = { "5.0", "4.1", "4.0.2", "4.0", "3.9", "4.0.0" };
		boolean[] offered = { true, true, true, false, false, false };
		for (int i = 0; i < versions.length; i++) {
			// Dropping the dialogs shown so far makes updateOffered see only the hub built in this
			// step.
			ShadowDialog.reset();
			Config.VERSION = versions[i];
			Robolectric.buildActivity(LocActivity3.class).setup();
			assertEquals(versions[i], offered[i], updateOffered());
		}
	}

	@Test
	public void offlineMapsDownloadWithProgressPauseAndRemove() throws Exception {
		LocActivity3 hub = openHub("engineer");
		hub.findViewById(R.id.my_LineearLayout).performClick();
		Activity_Mine mine = follow(hub, Activity_Mine.class);
		mine.findViewById(R.id.ll_lixian).performClick();
		OffLineMapManagerActivity offline = follow(mine, OffLineMapManagerActivity.class);
		ListView cities = (ListView) offline.findViewById(R.id.cityList_ListView);
		// The city list mixes section titles and city rows: position 0 and position 5 are titles,
		// and positions 1 and 13 are cities.
		assertEquals("热门城市", cityRow(cities, 0, R.id.title_TextView));
		assertEquals("北京市", cityRow(cities, 1, R.id.cityName_TextView));
		assertEquals("40.0M", cityRow(cities, 1, R.id.size_TextView));
		assertEquals("全国", cityRow(cities, 5, R.id.title_TextView));
		assertEquals("南京市", cityRow(cities, 13, R.id.cityName_TextView));

		cities.performItemClick(null, 13, 13);
		assertEquals("已添加到下载任务", ShadowToast.getTextOfLatestToast());
		ListView local = (ListView) offline.findViewById(R.id.offlineList_ListView);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After one second of looper time the single download task shows 25%.
		assertEquals("正在下载25%", localRatio(local));
		assertEquals("(正在下载)", cityRow(cities, 13, R.id.yixiazai_TextView));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With the active network removed and the change broadcast, the download pauses, so two
		// more seconds leave it at 25%.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("正在下载25%", localRatio(local));
		// Restoring the saved network info and broadcasting again resumes the download, and four
		// seconds bring it to completion.
		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("已下载", localRatio(local));
		assertEquals("(已下载)", cityRow(cities, 13, R.id.yixiazai_TextView));

		// The remove button is clicked on a freshly built row view; its listener drops the task
		// and clears the city's status text.
		local.getAdapter().getView(0, null, local).findViewById(R.id.remove).performClick();
		assertEquals(0, local.getAdapter().getCount());
		assertEquals("", cityRow(cities, 13, R.id.yixiazai_TextView));

		// A second back press while the screen closes must not unregister its receiver again.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both presses go to onKeyDown directly, so the second one arrives while the activity is
		// already finishing.
		offline.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		offline.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(offline.isFinishing());
	}

	@Test
	public void moreOptionsShowsWorkMenuWhoseSignInOpensQianDao() throws Exception {
		LocActivity3 hub = openHub("engineer");
		hub.findViewById(R.id.btn_more_new).performClick();
		// The work menu is found as the application's latest popup window.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu instanceof PopWindow_Work && menu.isShowing());
		// Choosing sign-in in the popup closes it and then starts the sign-in screen.
		menu.getContentView().findViewById(R.id.qiandao_LinearLayout).performClick();
		assertFalse(menu.isShowing());
		follow(hub, QianDaoActivity.class);
	}

	@Test
	public void panelControlsWiredByLayoutAct() throws Exception {
		LocActivity3 hub = openHubAt(LAT, LON);
		tapStation(hub, "鼓楼医院");
		MapView map = (MapView) hub.findViewById(R.id.bmapsView);
		// The nearby button draws the 1 km area as a graphics overlay and explains it in a toast.
		hub.findViewById(R.id.fujin_LinearLayout).performClick();
		assertEquals("蓝色区域内的站点为附近一公里的站点", ShadowToast.getTextOfLatestToast());
		assertTrue(has(map, GraphicsOverlay.class));
		hub.findViewById(R.id.rizhi_LinearLayout).performClick();
		// The log button opens the station's records and passes the tapped station's id as a
		// string.
		Intent records = shadowOf(hub).getNextStartedActivity();
		assertEquals(StationRecords.class.getName(), records.getComponent().getClassName());
		assertEquals("101", records.getStringExtra("stationID"));
		assertTrue(hub.findViewById(R.id.zhandianxinxi_LinearLayout).hasOnClickListeners());
		// Tapping the panel itself hides it.
		hub.findViewById(R.id.pop_layout_loc).performClick();
		assertEquals(View.GONE, hub.findViewById(R.id.pop_layout_loc).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	private LocActivity3 openHubAt(double lat, double lon) throws Exception {
		// The location is set before the hub opens, so its first fix is at this position.
		setLocation(lat, lon);
		LocActivity3 hub = openHub("engineer");
		final SharedPreferences location = app.getSharedPreferences("localtion", 0);
		final String latitude = lat + "";
		// The hub counts as ready once it has stored the fix; the stored latitude is the Double's
		// text form, so it is compared with lat + "".
		waitUntil("the location prefs", new Callable<Boolean>() {
			public Boolean call() {
				return latitude.equals(location.getString("latitude", null));
			}
		});
		return hub;
	}

	/** Taps the station's marker, as the map does on a touch, until the panel shows its name. */
	private static void tapStation(LocActivity3 hub, String name) {
		MapView map = (MapView) hub.findViewById(R.id.bmapsView);
		// Every marker of every itemized overlay is tapped in turn until the panel shows the
		// wanted name, so the panel ends up on that station whatever earlier taps showed.
		for (Overlay o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				ItemizedOverlay<?> markers = (ItemizedOverlay<?>) o;
				for (int i = 0; i < markers.size(); i++) {
					markers.onTap(i);
					if (name.equals(text(hub, R.id.zhandianmingcheng_TextView))) {
						return;
					}
				}
			}
		}
		throw new AssertionError("no marker for " + name);
	}

	/** Types a key into a search box of NavigateSelectActivity and clicks the named row of its list. */
	private static void pick(NavigateSelectActivity select, int box, int list, String key, String name) throws Exception {
		((EditText) select.findViewById(box)).setText(key);
		// Search results arrive asynchronously, and two rows are awaited, for example the current
		// position and a found place.
		ListView rows = waitForRows(select, list, 2);
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built fresh from the adapter and clicked directly, so the row's own
			// click listener must do the picking.
			View row = rows.getAdapter().getView(i, null, rows);
			if (name.equals(((TextView) row.findViewById(R.id.name_TextView)).getText().toString())) {
				row.performClick();
				// A pick copies the name into the box and hides the list.
				assertEquals(name, text(select, box));
				assertEquals(View.GONE, rows.getVisibility());
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static ListView waitForRows(final android.app.Activity activity, int id, final int count) throws Exception {
		final ListView list = (ListView) activity.findViewById(id);
		// Polls until the list is visible, has an adapter and holds at least count rows, read
		// through the adapter so no layout pass is needed.
		waitUntil("rows in the list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
						&& list.getAdapter().getCount() >= count;
			}
		});
		return list;
	}

	private static String row(ListView list, int position) {
		return list.getAdapter().getItem(position).toString();
	}

	private static void clickRow(ListView list, int position) {
		// The item click gets a freshly built row view and uses the position as its id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String cityRow(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static String localRatio(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Exactly one download task is expected in the local list.
		assertEquals(1, adapter.getCount());
		return ((TextView) adapter.getView(0, null, list).findViewById(R.id.ratio)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean has(MapView map, Class<? extends Overlay> type) {
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				return true;
			}
		}
		return false;
	}

	private static boolean updateOffered() {
		// Only an alert dialog that is still showing and whose title contains the update text
		// counts, so dismissed dialogs are ignored.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& shadowOf((AlertDialog) d).getTitle().toString().contains("更新提示")) {
				return true;
			}
		}
		return false;
	}

	private static boolean intelCpu() throws Exception {
		Path cpuinfo = Paths.get("/proc/cpuinfo");
		// A host without a readable /proc/cpuinfo counts as not Intel; otherwise the first vendor
		// line naming GenuineIntel decides.
		if (!Files.isReadable(cpuinfo)) {
			return false;
		}
		for (String line : Files.readAllLines(cpuinfo)) {
			if (line.matches("vendor_id\\s*:\\s*GenuineIntel\\s*")) {
				return true;
			}
		}
		return false;
	}

	private static String get(String path) throws Exception {
		InputStream in = new URL(server.base() + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8, so Chinese names in it compare equal to the test's
		// literals.
		return out.toString("UTF-8");
	}

	/**
	 * The push token and the random samples are kept by the server but no endpoint lists them, so
	 * this reads the server replacement's state (a list of its Store) directly.
	 */
	private static boolean serverHas(String list, String json) throws Exception {
		// Reads the server's private store field, then the named list inside it.
		Field store = IsiteServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Object state = store.get(server);
		Field field = state.getClass().getDeclaredField(list);
		field.setAccessible(true);
		// The store is locked while its list is turned into text, and the JSON fragment is matched
		// as a substring of that text.
		synchronized (state) {
			return field.get(state).toString().contains(json);
		}
	}
}
