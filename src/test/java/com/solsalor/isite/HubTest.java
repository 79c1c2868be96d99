/*
 * Drives the logged-in map screen (LocActivity3) through Robolectric against the in-process server
 * that AppTestCase starts, first as whole user jobs and then as the narrower rules those jobs rest
 * on. Each test opens the screen through hub, which logs in and then gives the search field's
 * focus to the activity's shadow. Tests act by tapping views, touching the map or pressing
 * dialogs, and read results back from views, started intents, shared preferences and direct GETs
 * against the server. Map touches are placed through pixel, which inverts the map's projection, so
 * tapStation centres the map before it computes where to tap. HTTP replies arrive on other
 * threads, so any check that follows a request goes through waitUntil, idle, nextAfterReply or
 * waitForDialog instead of asserting at once.
 */
package com.solsalor.isite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.module.qc.Activity_QC;
import com.bradara.isite.module.signrecord.Activity_SignRecordByStation;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.quality.Activity_Check_Quality;
import com.bradara.isite.moudle.reports.Activity_Report_Wait_Input;
import com.bradara.isite.moudle.reportsdone.Report_Activity;
import com.bradara.isite.moudle.search.Activity_Search;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.ImageLook;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.LoginActivity;
import com.solsalor.isite.activity.QianDaoActivity;
import com.solsalor.isite.activity.StationRecord;
import com.solsalor.isite.activity.StationRecords;

/** The map hub's own jobs, then the rules they rest on. */
public class HubTest extends AppTestCase {

	// ---------------------------------------------------------------- jobs

	@Test
	public void stationsShowAsMarkersAndPanningReloadsTheStationsInView() throws Exception {
		// The position is simulated before the hub opens, so a fix exists from the start.
		setLocation(32.0595, 118.7835);
		LocActivity3 hub = hub("engineer");
		final MapView map = map(hub);
		// The server's full station list for project 11 is the reference for both the marker count
		// and the box filter below.
		final JSONArray all = new JSONArray(get("/iSite/phone3_8!getStationsByPid.action?key=" + Config.KEY
				+ "&pid=11&searchkey="));
		// Right after openHub every station of the project has one marker.
		assertEquals(all.length(), stations(map).size());
		// a settle right after a load only records the box; the next one reloads
		drag(map, 100, 0);
		// Each two-second idle keeps the looper running, so the map's settle handling can fire
		// before the next drag.
		idle(2000);
		drag(map, 100, 0);
		idle(2000);
		// After the reload, the visible box sits in Config's slongitude, elongitude, slatitude and
		// elatitude strings. The condition recomputes which stations lie inside that box and
		// compares them with the markers shown.
		waitUntil("the stations in the box", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				double w = Double.parseDouble(Config.slongitude), e = Double.parseDouble(Config.elongitude);
				double s = Double.parseDouble(Config.slatitude), n = Double.parseDouble(Config.elatitude);
				List<Integer> inBox = new ArrayList<Integer>(), shown = new ArrayList<Integer>();
				for (int k = 0; k < all.length(); k++) {
					double lon = all.getJSONObject(k).getDouble("longitude"), lat = all.getJSONObject(k).getDouble("latitude");
					if (w <= lon && lon <= e && s <= lat && lat <= n) {
						// Latitudes are truncated to E6 ints to match what a marker's GeoPoint
						// holds. For example, 32.5 gives 32500000.
						inBox.add((int) (lat * 1e6));
					}
				}
				// List.equals is order-sensitive, so the markers must appear in the same order as
				// the server's list.
				for (OverlayItem item : stations(map)) {
					shown.add(point(item).getLatitudeE6());
				}
				// The box must be a strict, non-empty subset of the stations, which proves the pan
				// narrowed the load. The map centre must also lie strictly inside it.
				GeoPoint c = map.getMapCenter();
				return inBox.size() > 0 && inBox.size() < all.length() && inBox.equals(shown)
						&& w < c.getLongitudeE6() / 1e6 && c.getLongitudeE6() / 1e6 < e
						&& s < c.getLatitudeE6() / 1e6 && c.getLatitudeE6() / 1e6 < n;
			}
		});
	}

	@Test
	public void locateMeCentresOnTheDevice() throws Exception {
		// The position is set before the hub opens, so the location service can pass it on to the
		// app's location preferences.
		setLocation(32.05, 118.79);
		LocActivity3 hub = hub("engineer");
		// Locate is pressed only after the fix has reached those preferences as a latitude
		// starting with 32.05.
		waitUntil("the location service's fix", new Callable<Boolean>() {
			public Boolean call() {
				return DemoApplication.getInstance().getSp_Localtion().getString("latitude", "").startsWith("32.05");
			}
		});
		MapView map = map(hub);
		hub.findViewById(R.id.toLocation_ImageView).performClick();
		// The centre comes back in E6 ints, so it is divided by 1e6 and compared with a 1e-5
		// tolerance for rounding.
		assertEquals(32.05, map.getMapCenter().getLatitudeE6() / 1e6, 1e-5);
		assertEquals(118.79, map.getMapCenter().getLongitudeE6() / 1e6, 1e-5);
		// The count must be exactly one: a locate press that added a second own-position layer
		// would fail here.
		int mine = 0;
		for (Overlay o : map.getOverlays()) {
			mine += o instanceof MyLocationOverlay ? 1 : 0;
		}
		assertEquals(1, mine);
	}

	@Test
	public void tappingAMarkerFillsThePanelAndTappingTheMapHidesIt() throws Exception {
		// The same name serves as the upload's angle parameter and as the multipart part name.
		String name = "基站标识性照片";
		// Before the hub opens, a photo for station 103 is uploaded straight over HTTP with an
		// engineer session key, so the panel has a real picture to fetch.
		HttpPost upload = new HttpPost(server.base()
				+ "/iSite/uploadData3_6.do?key=" + loginKey() + "&id=103&angle=" + URLEncoder.encode(name, "utf-8"));
		// BROWSER_COMPATIBLE mode with an explicit UTF-8 charset covers the non-ASCII part name.
		MultipartEntity photo = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		photo.addPart(name, new FileBody(photoFile()));
		upload.setEntity(photo);
		// The response is not read; the photo wait below is what shows the upload landed.
		new DefaultHttpClient().execute(upload);

		final LocActivity3 hub = hub("engineer");
		View panel = hub.findViewById(R.id.pop_layout_loc);
		tapStation(hub, "103");
		// The panel first shows the zanwutupian placeholder. The wait ends once the image was
		// created from anything other than that resource.
		waitUntil("the station's photo", new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = ((ImageView) hub.findViewById(R.id.zhandian_tupian_ImageView)).getDrawable();
				return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.zanwutupian;
			}
		});
		assertEquals(View.VISIBLE, panel.getVisibility());
		// These texts are station 103's seeded name, number and address.
		assertEquals("玄武湖公园", text(hub, R.id.zhandianmingcheng_TextView));
		assertEquals("NJ-XW-0003", text(hub, R.id.zhanhao_TextView));
		assertEquals("南京市玄武区玄武巷1号", text(hub, R.id.zhanzhi_TextView));
		MapView map = map(hub);
		// A tap at (5, 5), near the top-left corner, is meant to land on bare map rather than a
		// marker.
		tap(map, 5, 5);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void searchScreenPickCentresTheStationWithItsPanel() throws Exception {
		LocActivity3 hub = hub("engineer");
		// Clicking the search field opens the search screen for a result; the request carries the
		// current project id.
		hub.findViewById(R.id.search_station_EditText).performClick();
		// Peeking leaves the intent queued, so follow below can still pop it and launch the
		// screen.
		Intent open = shadowOf(hub).peekNextStartedActivityForResult().intent;
		assertEquals("11", open.getStringExtra("projectID"));
		final Activity_Search search = follow(hub, Activity_Search.class);
		((EditText) search.findViewById(R.id.search_EditText)).setText("南京站");
		// The results come from a server reply, hence the wait before reading the adapter.
		final ListView list = (ListView) search.findViewById(R.id.listView);
		waitUntil("search results", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// Each row is built through the adapter, and the one naming the wanted station is clicked,
		// which finishes the search screen.
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			View row = list.getAdapter().getView(k, null, list);
			if ("南京站北广场".equals(((TextView) row.findViewById(R.id.stationName_TextView)).getText().toString())) {
				row.performClick();
			}
		}
		assertTrue(search.isFinishing());
		// Robolectric does not route the result back by itself. The search screen's result code
		// and intent are therefore handed to the hub, matched to the original request intent.
		shadowOf(hub).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The idle lets the result handling fill the panel and move the map.
		idle(300);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.pop_layout_loc).getVisibility());
		assertEquals("南京站北广场", text(hub, R.id.zhandianmingcheng_TextView));
		// The map centre's latitude, in E6 units, must equal the picked station's.
		assertEquals(32088500, map(hub).getMapCenter().getLatitudeE6());
	}

	@Test
	public void typeAheadListsMatchesAndNoMatchOffersANewStation() throws Exception {
		final LocActivity3 hub = hub("engineer");
		final ListView list = (ListView) hub.findViewById(R.id.search_station_ListView);
		((TextView) hub.findViewById(R.id.search_station_EditText)).setText("夫子庙江");
		// A text matching no station leaves a single row that offers to build a new one.
		waitUntil("the new-station row", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1
						&& "暂无站点，马上建站".equals(list.getAdapter().getItem(0));
			}
		});
		// Clicking that row starts Activity_BuildStation in create mode. getNextStartedActivity
		// pops it, so later checks only see newer starts.
		list.performItemClick(null, 0, 0);
		Intent create = shadowOf(hub).getNextStartedActivity();
		assertEquals(Activity_BuildStation.class.getName(), create.getComponent().getClassName());
		assertEquals("create", create.getStringExtra("type"));

		((TextView) hub.findViewById(R.id.search_station_EditText)).setText("玄武");
		// At least two rows must match with a fixed first row, so the second row's name can be
		// checked next.
		waitUntil("the matches", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() >= 2
						&& "玄武湖公园".equals(list.getAdapter().getItem(0));
			}
		});
		assertEquals("南京站北广场", list.getAdapter().getItem(1));
		// Picking a match fills the panel on the hub itself, which the wait checks by name and
		// visibility.
		list.performItemClick(null, 1, 1);
		waitUntil("the picked station's panel", new Callable<Boolean>() {
			public Boolean call() {
				return "南京站北广场".equals(text(hub, R.id.zhandianmingcheng_TextView))
						&& hub.findViewById(R.id.pop_layout_loc).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void areaDialogStoresTheProjectAndReloadsItsStations() throws Exception {
		LocActivity3 hub = hub("engineer");
		final MapView map = map(hub);
		// The area button opens the project dialog; idle(100) lets it show before it is looked up.
		hub.findViewById(R.id.change_area_ImageButton).performClick();
		idle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView areas = (ListView) dialog.findViewById(R.id.listView1);
		assertEquals(2, areas.getAdapter().getCount());
		assertEquals("南京室分改造", areas.getAdapter().getItem(1));
		// The pick is written to the quyu preferences at once, so both values are checked right
		// after the click, before any reply.
		areas.performItemClick(null, 1, 1);
		assertEquals(12, app.getSharedPreferences("quyu", 0).getInt("quyuId", 0));
		assertEquals("南京室分改造", app.getSharedPreferences("quyu", 0).getString("quyu", null));
		waitUntil("the project's one station", new Callable<Boolean>() {
			public Boolean call() {
				// Project 12 has one station, recognised by its latitude 32020500 in E6 units.
				return stations(map).size() == 1 && point(stations(map).get(0)).getLatitudeE6() == 32020500;
			}
		});
		assertEquals("南京室分改造", text(hub, R.id.area_Info_TextView));
		assertEquals(32020500, map.getMapCenter().getLatitudeE6()); // centred on it

		// the sign-in screen lists the new project's station
		setLocation(32.0205, 118.7880);
		// This advances the main looper's clock by ten seconds, so the new position simulated just
		// above can reach the app before sign-in opens.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		hub.findViewById(R.id.qd_LinearLayout).performClick();
		// The sign-in screen gets its list from the server, so the wait below covers that reply.
		final ListView signable = (ListView) follow(hub, QianDaoActivity.class).findViewById(R.id.qiandao_station_ListView);
		waitUntil("the stations to sign in at", new Callable<Boolean>() {
			public Boolean call() {
				return signable.getAdapter() != null && signable.getAdapter().getCount() > 0;
			}
		});
		assertEquals(1, signable.getAdapter().getCount());
		// The single row starts with the station's name followed by a full-width opening bracket;
		// whatever follows the bracket is not checked.
		assertTrue(signable.getAdapter().getItem(0).toString().startsWith("夫子庙（"));
	}

	@Test
	public void panelOpensTheStationsScreens() throws Exception {
		LocActivity3 hub = hub("engineer");
		// tapStation leaves the panel open on station 101. Each button below starts a screen whose
		// intent is popped and checked in turn.
		tapStation(hub, "101");
		hub.findViewById(R.id.qiandao_LinearLayout).performClick();
		// The sign-record screen takes the id as an int, while the report, QC and edit screens
		// take it as the string "101".
		assertEquals(101, next(hub, Activity_SignRecordByStation.class).getIntExtra("stationID", 0));
		hub.findViewById(R.id.baogao_LinearLayout).performClick();
		assertEquals("101", next(hub, Report_Activity.class).getStringExtra("stationID"));
		hub.findViewById(R.id.zhijian_LinearLayout).performClick();
		assertEquals("101", next(hub, Activity_QC.class).getStringExtra("stationID"));
		hub.findViewById(R.id.stationInfo_LinearLayout).performClick();
		// The station-info button opens the build screen in modify mode for this station.
		Intent edit = next(hub, Activity_BuildStation.class);
		assertEquals("modify", edit.getStringExtra("type"));
		assertEquals("101", edit.getStringExtra("stationID"));

		// The station is tapped again before the nearby button, which re-centres the map on 101.
		tapStation(hub, "101");
		hub.findViewById(R.id.fujin_LinearLayout).performClick();
		// Nearby must add exactly one GraphicsOverlay, and the map centre's latitude must be
		// 32059500 in E6 units.
		int circles = 0;
		for (Overlay o : map(hub).getOverlays()) {
			circles += o instanceof GraphicsOverlay ? 1 : 0;
		}
		assertEquals(1, circles);
		assertEquals(32059500, map(hub).getMapCenter().getLatitudeE6());
	}

	@Test
	public void recordsListAddWithPhotoAndPhotoView() throws Exception {
		LocActivity3 hub = hub("engineer");
		tapStation(hub, "102");
		// The log button opens the station's records screen.
		hub.findViewById(R.id.rizhi_LinearLayout).performClick();
		final StationRecords records = follow(hub, StationRecords.class);
		final TextView count = (TextView) records.findViewById(R.id.recodeCount_TextView);
		// The count label gets its prefix only once the list reply is shown, so the text kept in
		// before is a loaded count.
		waitUntil("the record list", new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().toString().startsWith("分享数量(");
			}
		});
		String before = count.getText().toString();
		records.findViewById(R.id.btn_add_station_records).performClick();
		final StationRecord add = follow(records, StationRecord.class);
		((EditText) add.findViewById(R.id.station_record_record_EditText)).setText("更换天线");
		// Tapping the first image slot opens the photo menu popup that pickPhoto works through.
		add.findViewById(R.id.station_record_image1_ImageView).performClick();
		pickPhoto(add);
		add.findViewById(R.id.station_record_save_Button).performClick();
		// The wait ends when the record screen finishes after save.
		waitUntil("the record saved", new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// The server's log list for station 102 has the new record first, with a non-empty image1
		// path.
		JSONArray logs = new JSONArray(get("/iSite/phone!getBaseLogListByBid.action?key=" + Config.KEY + "&id=102"));
		assertEquals("更换天线", logs.getJSONObject(0).getString("record"));
		assertTrue(logs.getJSONObject(0).getString("image1").length() > 0);

		// The return to the list is played as a pause followed by a resume. The waits below show
		// that the list and count were refreshed.
		resume(records);
		final ListView list = (ListView) records.findViewById(R.id.station_records_ListView);
		waitUntil("the new record listed", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0 && !count.getText().toString().equals("分享数量(0)");
			}
		});
		assertFalse(before.equals(count.getText().toString()));
		View row = list.getAdapter().getView(0, null, list);
		// Tapping the row's first image link opens ImageLook with a URL on the server.
		row.findViewById(R.id.image1_TextView).performClick();
		final ImageLook look = follow(records, ImageLook.class);
		assertTrue(look.getIntent().getStringExtra("url").startsWith(server.base() + "/iSite/"));
		waitUntil("the photo shown", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) look.findViewById(R.id.imageView_look)).getDrawable() != null;
			}
		});
	}

	@Test
	public void recordPhotoTakenWhileTheScreenRestartsIsSubmitted() throws Exception {
		LocActivity3 hub = hub("engineer");
		tapStation(hub, "102");
		hub.findViewById(R.id.rizhi_LinearLayout).performClick();
		StationRecords records = follow(hub, StationRecords.class);
		records.findViewById(R.id.btn_add_station_records).performClick();
		// The record screen is built by hand, not through follow, because photoAcrossRestart needs
		// its ActivityController to recreate it.
		ActivityController<StationRecord> screen = Robolectric.buildActivity(StationRecord.class,
				shadowOf(records).getNextStartedActivity()).setup();
		// The second slot is used, so the saved record's image2 field shows the photo was kept
		// across the rebuild.
		screen.get().findViewById(R.id.station_record_image2_ImageView).performClick();
		photoAcrossRestart(screen);
		// After recreate, screen.get() returns the rebuilt activity, and that is the one used from
		// here on.
		final StationRecord add = screen.get();
		((EditText) add.findViewById(R.id.station_record_record_EditText)).setText("重启后拍照");
		add.findViewById(R.id.station_record_save_Button).performClick();
		waitUntil("the record saved", new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		JSONArray logs = new JSONArray(get("/iSite/phone!getBaseLogListByBid.action?key=" + Config.KEY + "&id=102"));
		assertEquals("重启后拍照", logs.getJSONObject(0).getString("record"));
		assertTrue(logs.getJSONObject(0).getString("image2").length() > 0);
	}

	@Test
	public void reportOperationsFollowGetStationReportInfo() throws Exception {
		LocActivity3 hub = hub("engineer");
		tapStation(hub, "101");
		// The panel's operation grid has eight entries; the first four are tapped below by
		// position.
		GridView ops = (GridView) hub.findViewById(R.id.station_operation_GridView);
		assertEquals(8, ops.getAdapter().getCount());
		// survey of 101: a tower, so a survey may be made
		ops.getAdapter().getView(0, null, ops).performClick();
		Intent survey = nextAfterReply(hub, Activity_SurveyReport_Main.class);
		assertEquals("101", survey.getStringExtra("siteID"));
		assertTrue(survey.getBooleanExtra("isHaveReport", false));
		// install of 101 was rejected: a new one is offered after asking
		ops.getAdapter().getView(1, null, ops).performClick();
		// Station 101's rejected install report raises a confirm dialog before anything opens.
		// Pressing it opens the install screen with no openType.
		waitForDialog("站点已有被审核不通过的安装报告");
		press(ShadowAlertDialog.getLatestAlertDialog());
		Intent install = next(hub, Activity_Install.class);
		assertEquals(101, install.getIntExtra("stationID", 0));
		assertEquals(null, install.getStringExtra("openType"));
		// open-station and single validation have no report yet: a new one opens at once
		ops.getAdapter().getView(2, null, ops).performClick();
		// Position 2 opens Activity_OpenStation with type 0, and position 3 opens it with type 3.
		assertEquals(0, nextAfterReply(hub, Activity_OpenStation.class).getIntExtra("type", 0));
		ops.getAdapter().getView(3, null, ops).performClick();
		assertEquals(3, nextAfterReply(hub, Activity_OpenStation.class).getIntExtra("type", 0));
	}

	@Test
	public void bottomBarBadgesAndTheRejectedReportsDialog() throws Exception {
		LocActivity3 hub = hub("engineer");
		// The rejected-reports dialog is already showing when the hub opens, and the mine badge is
		// visible with it.
		AlertDialog rejected = dialog("您有被打回的报告，是否现在立即去修改？");
		assertEquals(View.VISIBLE, hub.findViewById(R.id.my_h_ImageView).getVisibility());
		press(rejected);
		next(hub, Activity_modifyReprots.class);
		// The report badge is checked against the server's wait-input tips: VISIBLE when reports
		// is above zero, INVISIBLE otherwise.
		JSONObject tips = new JSONObject(get("/iSite/phone4_0!getWaitInputTips.action?key=" + Config.KEY + "&pid=11"))
				.getJSONObject("data");
		assertEquals(tips.getInt("reports") > 0 ? View.VISIBLE : View.INVISIBLE,
				hub.findViewById(R.id.bg_h_ImageView).getVisibility());
		// Each bottom-bar entry starts its screen with the project id as the string "11".
		hub.findViewById(R.id.bg_LinearLayout).performClick();
		assertEquals("11", next(hub, Activity_Report_Wait_Input.class).getStringExtra("projectID"));
		hub.findViewById(R.id.zj_LinearLayout).performClick();
		assertEquals("11", next(hub, Activity_Check_Quality.class).getStringExtra("projectID"));
		hub.findViewById(R.id.my_LineearLayout).performClick();
		assertEquals("11", next(hub, Activity_Mine.class).getStringExtra("projectID"));
	}

	@Test
	public void logoutAndExit() throws Exception {
		LocActivity3 hub = hub("manager");
		hub.findViewById(R.id.btn_loginout).performClick();
		press(dialog("确定要退出登录吗？"));
		// Logging out clears autologin at once; the default of true makes a missing key fail the
		// check.
		assertFalse(app.getSharedPreferences("Vehicle", 0).getBoolean("autologin", true));
		Intent login = next(hub, LoginActivity.class);
		// The login intent carries FLAG_ACTIVITY_CLEAR_TOP, and the hub finishes itself.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(hub.isFinishing());

		LocActivity3 again = hub("manager");
		// Back raises a confirm dialog rather than finishing; only the positive button finishes
		// the hub.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = dialog("您确定退出吗？");
		assertFalse(again.isFinishing());
		press(exit);
		assertTrue(again.isFinishing());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void markersFollowOperatorTypeAndColourState() throws Exception {
		LocActivity3 hub = hub("engineer");
		// Markers come back in seed order, so index k holds station 101 + k.
		List<OverlayItem> items = stations(map(hub));
		// seed order 101..107: 移动 tower with install (2), 移动 tower surveyed (1), 联通 tower, 电信 tower,
		// 移动 remote (type 6), machine room (type 2), 移动 tower without reports (0)
		int[] expected = { R.drawable.yidongtahuang, R.drawable.yidongtalv, R.drawable.liantongtabai,
				R.drawable.dianxintabai, R.drawable.yidongtabai, R.drawable.jifang, R.drawable.yidongtabai };
		for (int k = 0; k < expected.length; k++) {
			// Each marker is matched by the drawable resource it was created from.
			assertEquals("station " + (101 + k), expected[k],
					shadowOf(marker(items.get(k))).getCreatedFromResId());
		}
	}

	@Test
	public void aProjectWithoutStationsToastsAndShowsNoMarkers() throws Exception {
		LocActivity3 hub = openHub("manager"); // no view has the focus: there is no keyboard to hide
		hub.findViewById(R.id.change_area_ImageButton).performClick();
		idle(100);
		ListView areas = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
		// The manager's fourth project has no stations.
		assertEquals("南京传输二期", areas.getAdapter().getItem(3));
		areas.performItemClick(null, 3, 3);
		// The toast is the only sign of the empty reply. idle(300) then gives any late marker
		// drawing a chance to show before the count is checked.
		waitUntil("the no-stations toast", new Callable<Boolean>() {
			public Boolean call() {
				return "您所在的项目没有已添加的站点。".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		idle(300);
		assertEquals(0, stations(map(hub)).size());
	}

	@Test
	public void theMineBadgeCountsLocalUnsubmittedRowsOnEachResume() throws Exception {
		LocActivity3 hub = hub("manager");
		View badge = hub.findViewById(R.id.my_h_ImageView);
		// With no local BreakDownBean rows, the mine badge starts hidden.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		BreakDownBean row = new BreakDownBean();
		// A row is written straight into the local database. Each change is followed by resume
		// before the badge is checked.
		DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).create(row);
		resume(hub);
		assertEquals(View.VISIBLE, badge.getVisibility());
		DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).delete(row);
		resume(hub);
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void theSurveyEntryAsksTheServerForEachStation() throws Exception {
		LocActivity3 hub = hub("engineer");
		tapStation(hub, "106"); // a machine room: no survey
		hub.findViewById(R.id.zhandianxinxi_LinearLayout).performClick();
		// For a machine room, the survey entry ends in a dialog.
		waitForDialog("该类型站点无需勘测报告");
		tapStation(hub, "103"); // a tower without a survey
		hub.findViewById(R.id.zhandianxinxi_LinearLayout).performClick();
		// For 103, the reply opens the survey screen. The default of true in the isHaveReport
		// check makes a missing extra fail.
		Intent survey = nextAfterReply(hub, Activity_SurveyReport_Main.class);
		assertEquals("103", survey.getStringExtra("siteID"));
		assertFalse(survey.getBooleanExtra("isHaveReport", true));
		assertEquals("站点", survey.getStringExtra("stationType"));
		assertEquals("S11", survey.getStringExtra("surveyConfig"));
	}

	@Test
	public void locateMeWithoutAFixSaysSo() throws Exception {
		// This test sets no position, so the hub has no fix to centre on.
		LocActivity3 hub = hub("engineer");
		GeoPoint before = map(hub).getMapCenter();
		hub.findViewById(R.id.toLocation_ImageView).performClick();
		// The press only toasts; the map centre must stay where it was.
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, map(hub).getMapCenter());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Opens the hub as a user. Its search field requests the focus in layout loc, as a device
	 * gives it (the hub reads getCurrentFocus() to hide the keyboard); Robolectric's activity
	 * reports only the focus set on its shadow, so the test passes it on.
	 */
	LocActivity3 hub(String user) throws Exception {
		// openHub logs in and waits until the station markers settle.
		LocActivity3 hub = openHub(user);
		View field = hub.findViewById(R.id.search_station_EditText);
		field.requestFocus();
		shadowOf(hub).setCurrentFocus(field);
		return hub;
	}

	/** The shown alert dialog whose title or message is the text. */
	static AlertDialog dialog(String text) {
		// Dialogs are scanned newest first, and only those still showing count, so of two with the
		// same text the later one is returned.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int k = shown.size() - 1; k >= 0; k--) {
			if (shown.get(k) instanceof AlertDialog && shown.get(k).isShowing()) {
				ShadowAlertDialog d = shadowOf((AlertDialog) shown.get(k));
				// String.valueOf turns a null message or title into "null" instead of throwing.
				if (text.equals(String.valueOf(d.getMessage())) || text.equals(String.valueOf(d.getTitle()))) {
					return (AlertDialog) shown.get(k);
				}
			}
		}
		throw new AssertionError("no dialog " + text);
	}

	/** Presses a dialog's positive button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog d) throws Exception {
		// The short idle gives the looper time to run the click handler before the caller checks
		// its effects.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
	}

	static MapView map(Activity hub) {
		return (MapView) hub.findViewById(R.id.bmapsView);
	}

	/** The markers of the hub's station layer. */
	static List<OverlayItem> stations(MapView map) {
		// The station layer is recognised by the hub's own MyOverlay class. A map without one
		// yields an empty list, which reads as zero stations.
		for (Overlay o : map.getOverlays()) {
			if (o instanceof LocActivity3.MyOverlay) {
				return ((LocActivity3.MyOverlay) o).getAllItem();
			}
		}
		return new ArrayList<OverlayItem>();
	}

	static GeoPoint point(OverlayItem item) {
		return (GeoPoint) field(item, "point");
	}

	static Drawable marker(OverlayItem item) {
		return (Drawable) field(item, "marker");
	}

	static Object field(Object o, String name) {
		try {
			// The field is looked up on OverlayItem itself, so it must be declared there. Any
			// failure becomes an AssertionError carrying the cause.
			Field f = OverlayItem.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle(long ms) throws Exception {
		// The time passes inside waitUntil, so the main looper keeps running instead of the thread
		// only sleeping.
		final long end = System.currentTimeMillis() + ms;
		waitUntil("time", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		});
	}

	/** The pixel of a map point, from the map's own projection (linear in the stand-in). */
	static int[] pixel(MapView map, GeoPoint p) {
		// Two screen points, (0, 0) and (1000, 1000), give the geo span of 1000 pixels on each
		// axis. A point's offset from the first is scaled by that span. For example, if longitude
		// grows 10000 E6 units over 1000 pixels, a point 2500 units east lands at x 250. A
		// negative span, as when latitude falls down the screen, still gives the right sign.
		GeoPoint o = map.getProjection().fromPixels(0, 0);
		GeoPoint d = map.getProjection().fromPixels(1000, 1000);
		double px = (p.getLongitudeE6() - o.getLongitudeE6()) * 1000.0 / (d.getLongitudeE6() - o.getLongitudeE6());
		double py = (p.getLatitudeE6() - o.getLatitudeE6()) * 1000.0 / (d.getLatitudeE6() - o.getLatitudeE6());
		return new int[] { (int) Math.round(px), (int) Math.round(py) };
	}

	static void touch(MapView map, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same moment. The event is recycled after dispatch
		// because obtain takes it from a pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		map.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(MapView map, int x, int y) {
		// A down and an up at one spot, with no move between, reads as a tap.
		touch(map, MotionEvent.ACTION_DOWN, x, y);
		touch(map, MotionEvent.ACTION_UP, x, y);
	}

	static void drag(MapView map, int dx, int dy) {
		// The drag starts at the map centre and moves in five equal integer steps before lifting
		// at the end point. For example, dx 100 gives x offsets 20, 40, 60, 80 and 100.
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		touch(map, MotionEvent.ACTION_DOWN, x, y);
		for (int k = 1; k <= 5; k++) {
			touch(map, MotionEvent.ACTION_MOVE, x + dx * k / 5, y + dy * k / 5);
		}
		touch(map, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Centres the map on a station of the list and taps its marker. */
	void tapStation(LocActivity3 hub, String id) throws Exception {
		MapView map = map(hub);
		// The lookup uses the project currently held in Config.select_area_ID, so it follows an
		// area change.
		JSONArray all = new JSONArray(get("/iSite/phone3_8!getStationsByPid.action?key=" + Config.KEY + "&pid="
				+ Config.select_area_ID + "&searchkey="));
		for (int k = 0; k < all.length(); k++) {
			JSONObject st = all.getJSONObject(k);
			if (st.getString("id").equals(id)) {
				// Coordinates become E6 ints by truncation, the same way the box check builds
				// them.
				GeoPoint p = new GeoPoint((int) (st.getDouble("latitude") * 1e6), (int) (st.getDouble("longitude") * 1e6));
				map.getController().setCenter(p); // where the user has panned to
				int[] xy = pixel(map, p);
				// The tap is aimed 4 pixels above the computed point.
				tap(map, xy[0], xy[1] - 4);
				idle(50);
				// The name check on the panel shows the tap hit this station and not a neighbour.
				assertEquals(st.getString("name"), text(hub, R.id.zhandianmingcheng_TextView));
				return;
			}
		}
		throw new AssertionError("no station " + id);
	}

	/** The next activity {@code from} started, checked for its class. */
	static Intent next(Activity from, Class<?> expected) {
		// This does not wait, so it suits starts made synchronously by a click. A null intent
		// fails the assertion with a null class name instead of a NullPointerException.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/**
	 * This waits, running the looper, for a start that happens only after a server reply, then
	 * checks the class.
	 */
	static Intent nextAfterReply(final Activity from, Class<?> expected) throws Exception {
		final Intent[] i = new Intent[1];
		waitUntil("the screen the reply opens", new Callable<Boolean>() {
			public Boolean call() {
				i[0] = shadowOf(from).getNextStartedActivity();
				return i[0] != null;
			}
		});
		assertEquals(expected.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	static void waitForDialog(final String start) throws Exception {
		waitUntil("a dialog " + start, new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Only the message is checked, and only by prefix, so text after a fixed opening
				// may vary.
				return d != null && d.isShowing() && shadowOf(d).getMessage() != null
						&& shadowOf(d).getMessage().toString().startsWith(start);
			}
		});
	}

	/** Back on the screen after another one: pause and resume. */
	static void resume(Activity a) {
		// Instrumentation calls the lifecycle methods on the existing activity, so views the test
		// already holds stay the ones shown.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** A GET against the server replacement, as the test's own look at its state. */
	static String get(String path) throws Exception {
		// The request goes to the server directly, not through the app. The \A delimiter makes
		// next() return the whole body at once, and an empty body throws.
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		InputStream in = c.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	File photoFile() throws Exception {
		// Each call rewrites the same cache file with a 40 by 30 JPEG at quality 90.
		File photo = new File(app.getCacheDir(), "antenna.jpg");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return photo;
	}

	/** A session key of the server replacement (the engineer's). */
	static String loginKey() throws Exception {
		// This logs in directly as engineer and returns the key from the reply's data object.
		return new JSONObject(get("/iSite/phone3_79!login.action?username=engineer&password=e14fcd72fc01736928c70c08a0328de5"))
				.getJSONObject("data").getString("key");
	}

	/** Picks a photo from the gallery the way the record screen asks for it. */
	void pickPhoto(Activity screen) throws Exception {
		File photo = photoFile();
		// The photo menu is the latest popup window, the one opened by the slot tap just before.
		PopupWindow window = shadowOf(app).getLatestPopupWindow();
		window.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// The gallery request must use ACTION_PICK. The result hands back the file's Uri as the
		// intent's data.
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, ask.getAction());
		shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}
}
