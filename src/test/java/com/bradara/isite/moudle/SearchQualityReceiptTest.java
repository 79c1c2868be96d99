/*
 * Robolectric tests that drive the app's screens as a user would and check the outcome both on
 * screen and on the backing servers. Each test signs in through openHub, clicks views, and takes
 * the next started activity with follow. It then compares what the screen shows with data read
 * straight from the iSite server (iSite, correction) or the OA server (get with Config.OAAddress).
 * Work in these screens finishes off the calling thread, so the helpers poll with waitUntil and
 * idle the main looper rather than asserting at once. Dialogs, pickers and camera results are
 * driven through the shadows, and order matters. A location fix must be stored before a screen
 * reads it, and the latest alert must be captured before the click that shows a new one.
 */
package com.bradara.isite.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.SearchBean;
import com.bradara.isite.module.audit.Activity_AuditItemFillIn;
import com.bradara.isite.module.audit_rectify.Activity_RectifyStepSelect;
import com.bradara.isite.module.audit_rectify.RectifyChildbean;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.quality.Activity_Check_Quality;
import com.bradara.isite.moudle.receipt.Activity_Receipt;
import com.bradara.isite.moudle.receipt.Activity_ReceiptList;
import com.bradara.isite.moudle.receipt.Activity_Receipt_Detail;
import com.bradara.isite.moudle.rectify.Activity_Rectify;
import com.bradara.isite.moudle.rectify.Activity_Rectify_Audit_List;
import com.bradara.isite.moudle.rectify.Activity_Rectify_Audit_Map;
import com.bradara.isite.moudle.reports.Activity_Report_Wait_Input;
import com.bradara.isite.moudle.reports.ReportBean;
import com.bradara.isite.moudle.reportsdone.Report;
import com.bradara.isite.moudle.reportsdone.Report_Activity;
import com.bradara.isite.moudle.search.Activity_Search;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ProcessorHandler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.dao.Dao;
import com.solsalor.isite.AppTestCase;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.QianDaoActivity;

/** Station search, quality-check hub, position correction, station and pending reports, receipts. */
public class SearchQualityReceiptTest extends AppTestCase {

	// ---- station search

	@Test
	public void searchPicksStationsIntoTheProjectsHistoryThenDeletesOneAndClears() throws Exception {
		// The search box on the hub starts Activity_Search, and follow hands back that screen so
		// the test can work it directly.
		LocActivity3 hub = openHub("engineer");
		click(hub, R.id.search_station_EditText);
		Activity_Search search = follow(hub, Activity_Search.class);
		// Picking a hit ends the screen with result 500 and the chosen SearchBean under "bean".
		// Station 101 is the first hit for this text.
		pickFound(search, "鼓楼");
		assertEquals(500, shadowOf(search).getResultCode());
		SearchBean picked = (SearchBean) shadowOf(search).getResultIntent().getSerializableExtra("bean");
		assertEquals("101", picked.getStationID());
		assertTrue(search.isFinishing());
		// A second pick, made from a fresh search screen for project "11", gives that project two
		// history rows.
		pickFound(openSearch("11"), "玄武");

		// The history is the project's, newest first; a long press deletes a row after the confirm.
		assertEquals(0, ((ListView) openSearch("12").findViewById(R.id.listView_Offline)).getAdapter().getCount());
		// A new screen for project "11" reloads the history, while project "12" showed none, so
		// rows are kept per project.
		Activity_Search again = openSearch("11");
		ListView history = (ListView) again.findViewById(R.id.listView_Offline);
		assertEquals(2, history.getAdapter().getCount());
		// Row 0 is the newer pick. After the confirm, only the earlier pick, station 101, is left
		// in the table, which the next check relies on.
		history.getAdapter().getView(0, null, history).performLongClick();
		// answer also idles the main looper, so the delete has run before the database and adapter
		// are read.
		answer(DialogInterface.BUTTON_POSITIVE);
		Dao<SearchBean, Integer> dao = DemoApplication.getInstance().dataHelper_Search.getDao(SearchBean.class);
		assertEquals("101", dao.queryForAll().get(0).getStationID());
		assertEquals(1, history.getAdapter().getCount());
		// Clearing empties both the visible list and the SearchBean table.
		click(again, R.id.clear_TextView);
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(0, dao.queryForAll().size());
		click(again, R.id.create_TextView);
		assertEquals(Activity_BuildStation.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Types into the search box, waits out the pause and the reply, and picks the first station found. */
	private static void pickFound(Activity_Search search, String text) throws Exception {
		((EditText) search.findViewById(R.id.search_EditText)).setText(text);
		// Setting the text starts the online search after its pause, and waitForRows polls until
		// the reply has filled this list.
		ListView online = (ListView) search.findViewById(R.id.listView);
		waitForRows(online);
		// getView builds the row for position 0, and clicking that view runs the listener the
		// adapter put on it.
		online.getAdapter().getView(0, null, online).performClick();
	}

	/**
	 * The history shown depends on projectID, so each call with a different id gives a separate
	 * history.
	 */
	private Activity_Search openSearch(String projectID) {
		Intent intent = new Intent(app, Activity_Search.class).putExtra("projectID", projectID).putExtra("projectName", "p");
		return Robolectric.buildActivity(Activity_Search.class, intent).setup().get();
	}

	// ---- quality-check hub

	@Test
	public void qualityHubShowsNearStationSignsAndOpensSelfCheckAuditAndRectifyFeedback() throws Exception {
		// The location is set before the hub opens, so the hub's first fix is already at this
		// point.
		setLocation(32.0595, 118.7835);
		LocActivity3 hub = openHub("engineer");
		// waitForFix blocks until the hub has written "32.0595" under "latitude" in the app's
		// location preferences, which later screens read.
		waitForFix("32.0595");
		click(hub, R.id.zj_LinearLayout);
		Activity_Check_Quality quality = follow(hub, Activity_Check_Quality.class);
		ListView records = (ListView) quality.findViewById(R.id.listView);
		waitForRows(records);
		assertEquals("鼓楼医院", text(quality, R.id.title_ActionBar));
		// The sign count and records are asked of the server for project 11 and station 101. The
		// test then compares the screen with them instead of with fixed numbers.
		JSONObject signs = iSite("phone4_0!getHistorySigns.action?pid=11&stationID=101&page=1&size=200").getJSONObject("data");
		assertEquals("最近30天\n有" + signs.getInt("count") + "人上站", text(quality, R.id.num_TextView));
		assertEquals(signs.getJSONArray("records").length(), records.getAdapter().getCount());

		// Self-check gets station "101" under "bid", and the audit form gets the stored latitude
		// as a string.
		click(quality, R.id.zijian_TextView);
		Intent selfCheck = shadowOf(quality).getNextStartedActivity();
		assertEquals(Activity_CheckSelf.class.getName(), selfCheck.getComponent().getClassName());
		assertEquals("101", selfCheck.getStringExtra("bid"));
		click(quality, R.id.zhicha_TextView);
		Intent audit = shadowOf(quality).getNextStartedActivity();
		assertEquals(Activity_AuditItemFillIn.class.getName(), audit.getComponent().getClassName());
		assertEquals("32.0595", audit.getStringExtra("latitude"));

		// An audit of station 103 whose photo still waits for its rectification; the device moves there.
		JSONObject made = iSite("phone3_73!SubmitAudit.action?bid=103&itemID=201&workType=x&checkScope=x").getJSONObject("data");
		postPhoto("/iSite/SubmitRectifyImage3_75.do?key=" + Config.KEY + "&AuditID=" + made.getInt("AuditID")
				+ "&itemID=" + made.getString("ids") + "&type=1&remark=loose");
		// The device moves to the point near station 103, and the test waits for that fix before
		// the station picker is opened.
		setLocation(32.0742, 118.7962);
		waitForFix("32.0742");
		click(quality, R.id.title_LinearLayout);
		pick("玄武湖公园");
		// With an open rectification for the picked station, the audit button asks first. The
		// positive answer opens Activity_RectifyStepSelect with type 3 instead of the audit form.
		click(quality, R.id.zhicha_TextView);
		answer(DialogInterface.BUTTON_POSITIVE);
		Activity_RectifyStepSelect rectify = follow(quality, Activity_RectifyStepSelect.class);
		assertEquals(3, rectify.getIntent().getIntExtra("type", 0));
		RectifyParentBean parent = (RectifyParentBean) rectify.getIntent().getSerializableExtra("bean");
		assertEquals("103", parent.getStationID());
		// The step rows are read from the local rectify database by parentID. Finding item 201
		// with remark "loose" shows the screen stored the server's data before opening.
		List<RectifyChildbean> children = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class)
				.queryForEq("parentID", parent.getId());
		assertEquals(201, children.get(0).getStepID());
		assertEquals("loose", children.get(0).getRemark1());
		assertTrue(quality.isFinishing());
	}

	// ---- position correction and its audit

	@Test
	public void farStationIsCorrectedToTheDevicePositionAndHandedBackToSignIn() throws Exception {
		// The literal 32.1000 is the double 32.1, whose string form "32.1" is what waitForFix
		// compares.
		setLocation(32.1000, 118.8000);
		LocActivity3 hub = openHub("engineer");
		waitForFix("32.1");
		click(hub, R.id.qd_LinearLayout);
		QianDaoActivity sign = follow(hub, QianDaoActivity.class);
		ListView stations = (ListView) sign.findViewById(R.id.qiandao_station_ListView);
		waitForRows(stations);
		assertTrue(stations.getAdapter().getItem(0).toString().startsWith("南京站北广场"));
		// Clicking the first station and confirming opens Activity_Rectify for it. The click
		// passes a null view, with position 0 and id 0.
		stations.performItemClick(null, 0, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		Activity_Rectify rectify = follow(sign, Activity_Rectify.class);
		// The first marker sits at latitude 32.0885, which is 32088500 in millionths of a degree.
		// The tolerance of 1 covers rounding.
		assertEquals(32088500, latitudeE6(markers((MapView) rectify.findViewById(R.id.mapView)).get(0).getItem(0)), 1);

		// The alert captured here lets nextAlert wait for the one this click shows, not an older
		// one still on screen.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		click(rectify, R.id.linear_sure);
		nextAlert(shown);
		// After the negative answer, the screen returns result 111 with station id 104 and closes.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(111, shadowOf(rectify).getResultCode());
		assertEquals(104, shadowOf(rectify).getResultIntent().getIntExtra("id", 0));
		assertTrue(rectify.isFinishing());
		// Robolectric does not route the result back by itself, so the test delivers it to the
		// sign-in screen. That screen then checks row 0.
		shadowOf(sign).receiveResult(rectify.getIntent(), 111, shadowOf(rectify).getResultIntent());
		assertEquals(0, stations.getCheckedItemPosition());
		// The last correction asked for station 104 carries the device fix, 32.1, not the
		// station's stored position.
		JSONArray asked = correction("104").getJSONArray("correct");
		assertEquals(32.1, asked.getJSONObject(asked.length() - 1).getDouble("latitude"), 1e-9);
	}

	@Test
	public void correctionAuditFromColdStartRejectsOneAndPassesTheOther() throws Exception {
		// As manager, two position corrections are sent for station 105 before the list is opened.
		openHub("manager");
		iSite("phone3_62!revise.action?id=105&latitude=32.0670&longitude=118.7810&type=1");
		iSite("phone3_62!revise.action?id=105&latitude=32.0665&longitude=118.7805&type=1");
		// Android starts the list itself (nothing in the app opens it): a fresh process has no server set yet.
		ProcessorHandler.HTTP = "";
		// The list is built directly from a bare intent. The intent carries no extras, so the
		// screen must find its server on its own.
		Activity_Rectify_Audit_List list = Robolectric.buildActivity(Activity_Rectify_Audit_List.class,
				new Intent(app, Activity_Rectify_Audit_List.class)).setup().get();
		// The pull-to-refresh view wraps a ListView whose adapter is a HeaderViewListAdapter.
		// Items are read from the wrapped adapter so that positions skip the header.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		waitForRows(rows);
		BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		int row = 0;
		// The loop scans rows until the station name matches and has no other stop.
		while (!"湖南路拉远".equals(((JSONObject) adapter.getItem(row)).getString("stationName"))) {
			row++;
		}
		// The count of "2" matches the two corrections sent above.
		assertEquals("2", ((JSONObject) adapter.getItem(row)).getString("count"));
		adapter.getView(row, null, rows).performClick();
		Activity_Rectify_Audit_Map audit = follow(list, Activity_Rectify_Audit_Map.class);
		final MapView map = (MapView) audit.findViewById(R.id.mapView);
		// The map is ready once it shows two marker overlays and the last overlay holds one item
		// per correction.
		waitUntil("the corrected positions", new Callable<Boolean>() {
			public Boolean call() {
				return markers(map).size() == 2 && last(map).size() == 2;
			}
		});
		// Reject stays disabled until a correction marker has been tapped.
		assertFalse(audit.findViewById(R.id.btn_rectify_no).isEnabled());
		// Tapping item 0 of the last overlay selects a correction, which reject then removes after
		// the confirm.
		last(map).onTap(0);
		click(audit, R.id.btn_rectify_no);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the map redrawn without the rejected one", new Callable<Boolean>() {
			public Boolean call() {
				return last(map).size() == 1;
			}
		});
		// The one left sits at 32.0665, so the rejected one was the 32.0670 correction.
		assertEquals(32066500, latitudeE6(last(map).getItem(0)), 1);
		last(map).onTap(0);
		// Passing the one left closes the screen once the server has answered.
		click(audit, R.id.btn_rectify_ok);
		waitFinishing(audit);
		// The passed correction became the station's original position, and none is left pending.
		JSONObject detail = correction("105");
		assertEquals("32.0665", detail.getJSONObject("original").getString("latitude"));
		assertEquals(0, detail.getJSONArray("correct").length());
	}

	/**
	 * Returns the "data" object of the pending correction detail for the station. It holds
	 * "original" and the "correct" array.
	 */
	private static JSONObject correction(String stationID) throws Exception {
		return iSite("phone3_62!getCorrectAuditingDetail.action?stationID=" + stationID).getJSONObject("data");
	}

	/**
	 * Keeps only the marker overlays, in drawing order, and skips any other overlay on the map.
	 */
	static List<ItemizedOverlay<?>> markers(MapView map) {
		List<ItemizedOverlay<?>> l = new ArrayList<ItemizedOverlay<?>>();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				l.add((ItemizedOverlay<?>) o);
			}
		}
		return l;
	}

	/**
	 * Returns the overlay drawn last. With no marker overlays, l.get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	static ItemizedOverlay<?> last(MapView map) {
		List<ItemizedOverlay<?>> l = markers(map);
		return l.get(l.size() - 1);
	}

	/** Where a marker sits (the map stand-in keeps the point to itself). */
	static int latitudeE6(OverlayItem item) throws Exception {
		// OverlayItem keeps its GeoPoint in the private field "point", so it is read by
		// reflection.
		Field point = OverlayItem.class.getDeclaredField("point");
		point.setAccessible(true);
		// The value is in millionths of a degree, so 32.0665 reads as 32066500.
		return ((GeoPoint) point.get(item)).getLatitudeE6();
	}

	// ---- station reports

	@Test
	public void stationReportsOpenTheirScreensReadOnly() throws Exception {
		LocActivity3 hub = openHub("engineer");
		// Tapping the first marker on the hub map selects station 101, which the report screen
		// then opens for.
		markers((MapView) hub.findViewById(R.id.bmapsView)).get(0).onTap(0);
		click(hub, R.id.baogao_LinearLayout);
		Report_Activity reports = follow(hub, Report_Activity.class);
		ListView list = (ListView) reports.findViewById(R.id.report_list);
		waitForRows(list);
		// row finds the install report by its type, so the check does not depend on the list
		// order.
		list.getAdapter().getView(row(list, "安装报告"), null, list).performClick();
		Intent install = shadowOf(reports).getNextStartedActivity();
		assertEquals(Activity_Install.class.getName(), install.getComponent().getClassName());
		assertEquals(101, install.getIntExtra("stationID", 0));
		// Both report screens get isEnable false, so they open read-only.
		assertFalse(install.getBooleanExtra("isEnable", true));
		list.getAdapter().getView(row(list, "勘测报告"), null, list).performClick();
		Activity_SurveyReport_Main survey = follow(reports, Activity_SurveyReport_Main.class);
		assertEquals("101", survey.getIntent().getStringExtra("siteID"));
		assertFalse(survey.getIntent().getBooleanExtra("isEnable", true));
	}

	/**
	 * Scans the adapter from position 0 until an item's report type matches, and returns that
	 * position.
	 */
	static int row(ListView list, String reportType) {
		int i = 0;
		while (!reportType.equals(((Report) list.getAdapter().getItem(i)).getReportType())) {
			i++;
		}
		return i;
	}

	// ---- pending reports

	@Test
	public void pendingReportIsAbandonedByLongPress() throws Exception {
		LocActivity3 hub = openHub("engineer");
		// A sign-in at station 106 on the server gives today's group a pending report for it.
		iSite("phone3_72!sign.action?stationID=106&longitude=118.7758&latitude=32.0570");
		click(hub, R.id.bg_LinearLayout);
		Activity_Report_Wait_Input wait = follow(hub, Activity_Report_Wait_Input.class);
		final ExpandableListView groups = (ExpandableListView) wait.findViewById(R.id.elv_report);
		// Group 0 holds today's reports, and the test waits until the server's reply has filled
		// it.
		waitUntil("today's reports", new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter().getChildrenCount(0) > 0;
			}
		});
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		int child = 0;
		while (!"鼓楼汇聚机房".equals(((ReportBean) adapter.getChild(0, child)).getStationName())) {
			child++;
		}
		// This is the child count expected once the chosen report has been abandoned.
		final int left = adapter.getChildrenCount(0) - 1;
		// A group row carries no report: pressing it offers nothing.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// The long press goes straight to the listener with the group's own view. The same latest
		// dialog afterwards shows that no prompt was shown.
		groups.getOnItemLongClickListener().onItemLongClick(groups, adapter.getGroupView(0, true, null, groups), 0, 0);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		// A long press on the child row asks for a confirm, and the positive answer abandons that
		// report.
		groups.getOnItemLongClickListener().onItemLongClick(groups, adapter.getChildView(0, child, false, null, groups), 0, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the row to go", new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter().getChildrenCount(0) == left;
			}
		});
		// The server lists abandoned reports under "abate", with the latest one last.
		JSONArray abandoned = iSite("phone4_0!getWaitInputReports.action?pid=11").getJSONObject("data").getJSONArray("abate");
		assertEquals("鼓楼汇聚机房", abandoned.getJSONObject(abandoned.length() - 1).getString("stationName"));
	}

	// ---- receipts on the OA server

	@Test
	public void internUploadsCityReceiptWithPhotoAndSeesItInListAndDetail() throws Exception {
		LocActivity3 hub = openHub("engineer");
		click(hub, R.id.btn_more_new);
		// The "more" button opens a popup, and its receipt entry opens Activity_ReceiptList.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.fapiao_LinearLayout).performClick();
		Activity_ReceiptList list = follow(hub, Activity_ReceiptList.class);
		// The action bar's right button opens a blank receipt form.
		list.getActionBar().getCustomView().findViewById(R.id.right_ActionBar_Button).performClick();
		Activity_Receipt receipt = follow(list, Activity_Receipt.class);
		// Subtracting 86400000 ms, one day, from now gives yesterday's date in the yyyy-MM-dd form
		// the pickers show.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		fillCityClaim(receipt, yesterday);
		shoot(receipt);
		click(receipt, R.id.start_Button);
		waitFinishing(receipt);
		// A successful upload returns result 888 with type 0 and closes the form.
		assertEquals(888, shadowOf(receipt).getResultCode());
		assertEquals(0, shadowOf(receipt).getResultIntent().getIntExtra("type", -1));

		// Delivering the result back makes the list reload, so the new claim appears in its first
		// row.
		shadowOf(list).receiveResult(receipt.getIntent(), 888, shadowOf(receipt).getResultIntent());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		waitForRows(rows);
		((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows).performClick();
		Activity_Receipt_Detail detail = follow(list, Activity_Receipt_Detail.class);
		assertEquals("鼓楼医院", text(detail, R.id.stationName_TextView));
		assertEquals(yesterday, text(detail, R.id.date_TextView));
		assertEquals("LTE三期-一批订单", text(detail, R.id.order_TextView));
		// The claim names the sign-in point it was made for.
		JSONObject stored = new JSONObject(get(Config.OAAddress + "phone_isite3_76.do?method=getReceipts&page=1&size=1&type=1&key="
				+ list.getIntent().getStringExtra("key"), "GBK")).getJSONArray("data").getJSONObject(0);
		// The OA server replies in GBK. The stored claim carries station 101, the sign-in point
		// picked on the form.
		assertEquals(101, stored.getInt("stationID"));
	}

	@Test
	public void receiptPhotoTakenWhileTheScreenRestartsIsStillUploaded() throws Exception {
		openHub("engineer");
		ActivityController<Activity_Receipt> screen = Robolectric.buildActivity(Activity_Receipt.class,
				new Intent(app, Activity_Receipt.class).putExtra("key", oaLogin())).setup();
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		fillCityClaim(screen.get(), yesterday);
		photograph(screen.get());
		// The request code is saved so the camera result can be delivered after the restart.
		int camera = shadowOf(screen.get()).getNextStartedActivityForResult().requestCode;
		// recreate destroys and rebuilds the activity, so the camera result reaches a new
		// instance.
		screen.recreate();
		// The data is null because the camera wrote its picture to the path the form gave under
		// EXTRA_OUTPUT.
		shadowOf(screen.get()).callOnActivityResult(camera, Activity.RESULT_OK, null);
		// The restart keeps the photo, not the picked station, project, order, month and type.
		fillCityClaim(screen.get(), yesterday);
		click(screen.get(), R.id.start_Button);
		waitFinishing(screen.get());
		assertEquals(888, shadowOf(screen.get()).getResultCode());
	}

	/** Picks the sign-in point, project, order, the day's month, the city type and the day, then fills the city fields. */
	private static void fillCityClaim(Activity_Receipt receipt, String day) throws Exception {
		// Pickers and picks pair up by index, and their order matters: the type needs the station
		// and month picked first. day.substring(0, 7) turns yyyy-MM-dd into yyyy-MM for the month
		// picker.
		int[] pickers = { R.id.stationName_TextView, R.id.project_TextView, R.id.order_TextView, R.id.month_TextView,
				R.id.type_TextView, R.id.date_TextView, R.id.tool_TextView };
		String[] picks = { "鼓楼医院", "南京LTE三期", "LTE三期-一批订单", day.substring(0, 7), "市内", day, "地铁" };
		for (int i = 0; i < pickers.length; i++) {
			receipt.findViewById(pickers[i]).performClick();
			pick(picks[i]);
		}
		// Fields pair with values by index. number_TextView is a TextView, and its text is set
		// directly without a picker.
		int[] fields = { R.id.phone_EditText, R.id.city_EditText, R.id.fromStation_EditText, R.id.toStation_EditText,
				R.id.content_EditText, R.id.number_TextView, R.id.money_EditText };
		String[] values = { "13800000001", "南京", "鼓楼", "新街口", "勘测", "1", "6" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) receipt.findViewById(fields[i])).setText(values[i]);
		}
	}

	/** Takes the receipt photo: the camera writes a JPEG where the screen asked it to. */
	private static void shoot(Activity_Receipt receipt) throws Exception {
		// The camera's intent comes back with RESULT_OK and no data, and the form finds the photo
		// at its own path.
		shadowOf(receipt).receiveResult(photograph(receipt), Activity.RESULT_OK, null);
	}

	/** Opens the camera from the city photo and lets it write a JPEG where the screen asked it to; returns the camera's intent. */
	private static Intent photograph(Activity_Receipt receipt) throws Exception {
		// Storage is reported as mounted, so the form can give the camera an external file to
		// write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(receipt, R.id.takePhoto);
		Intent camera = shadowOf(receipt).getNextStartedActivity();
		// The picture must exist at the EXTRA_OUTPUT path before the result is delivered, or the
		// form finds no photo.
		FileOutputStream shot = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 40 by 30 bitmap, compressed to JPEG at quality 90, is enough for the form to treat as
		// the receipt photo.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
		shot.close();
		return camera;
	}

	/** The OA login PopWindow_Work makes before it opens the receipt list; returns the OA key. */
	private static String oaLogin() throws Exception {
		// The login reply is GBK text, and its "key" is what later OA calls send.
		return new JSONObject(get(Config.OAAddress + "phone5_0.do?method=login&username=engineer&password=123456&deviceType=android",
				"GBK")).getString("key");
	}

	// ---- rules the jobs rest on

	@Test
	public void qualityHubOffersABuildWhenNoStationIsNearAndClosesWithoutGps() throws Exception {
		// This fix has no station near it, so the quality screen offers to build one.
		setLocation(31.5000, 118.5000);
		LocActivity3 hub = openHub("engineer");
		waitForFix("31.5");
		// The hub may already show an alert, so it is captured to make nextAlert wait for the
		// quality screen's own.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		click(hub, R.id.zj_LinearLayout);
		Activity_Check_Quality quality = follow(hub, Activity_Check_Quality.class);
		nextAlert(shown);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity_BuildStation.class.getName(), shadowOf(quality).getNextStartedActivity().getComponent().getClassName());

		// With GPS off, a fresh quality screen asks first, and the negative answer closes it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity_Check_Quality noGps = Robolectric.buildActivity(Activity_Check_Quality.class, quality.getIntent()).setup().get();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(noGps.isFinishing());
	}

	@Test
	public void receiptIsCheckedBeforeUploadAndACityDayWithoutSignIsRefused() throws Exception {
		openHub("engineer");
		Activity_Receipt receipt = Robolectric.buildActivity(Activity_Receipt.class,
				new Intent(app, Activity_Receipt.class).putExtra("key", oaLogin())).setup().get();
		// An empty form is refused before any upload, and each check reports through a toast.
		click(receipt, R.id.start_Button);
		assertEquals("请选择工作点", ShadowToast.getTextOfLatestToast());
		click(receipt, R.id.type_TextView);
		assertEquals("请先选择签到点", ShadowToast.getTextOfLatestToast());
		// The day pickers read the month, so the type waits for it too.
		int[] pickers = { R.id.stationName_TextView, R.id.project_TextView, R.id.order_TextView };
		String[] picks = { "鼓楼医院", "南京LTE三期", "LTE三期-一批订单" };
		for (int i = 0; i < pickers.length; i++) {
			click(receipt, pickers[i]);
			pick(picks[i]);
		}
		// With station, project and order picked but no month, the type picker still refuses.
		click(receipt, R.id.type_TextView);
		assertEquals("请先选择月份", ShadowToast.getTextOfLatestToast());

		// Three days back, 3 × 86400000 ms, is a day with no sign-in at the station, so a city
		// claim for it must be refused.
		String unsigned = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 86400000L));
		fillCityClaim(receipt, unsigned);
		((TextView) receipt.findViewById(R.id.phone_EditText)).setText("1380000");
		click(receipt, R.id.start_Button);
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
		((TextView) receipt.findViewById(R.id.phone_EditText)).setText("13800000001");
		click(receipt, R.id.start_Button);
		assertEquals("请拍摄发票照片", ShadowToast.getTextOfLatestToast());

		// With a photo the local checks pass. The refusal then comes as an alert naming the day,
		// and the form stays open.
		shoot(receipt);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		click(receipt, R.id.start_Button);
		assertEquals("您" + unsigned + "没有签到记录，不能报销市内交通费", shadowOf(nextAlert(shown)).getMessage().toString());
		assertFalse(receipt.isFinishing());
	}

	// ---- helpers

	static String text(Activity a, int id) {
		// Reads a TextView's current text as a String, for comparing with expected values.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Presses a button of the alert dialog shown last and lets its handler run. */
	static void answer(int which) {
		// getButton(which) takes a DialogInterface button constant. Idling runs the work the
		// handler posted before the test reads state.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for an alert dialog other than the one shown before (the hub may show its own). */
	static AlertDialog nextAlert(final AlertDialog before) throws Exception {
		// A match must be non-null, different from the one passed in, and still showing. An
		// already-dismissed alert does not count.
		waitUntil("a new alert", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d != before && d.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Polls because the screen closes only after the server has answered, off the main thread.
	 */
	static void waitFinishing(final Activity a) throws Exception {
		waitUntil("the screen to close", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Waits until the list shows rows of its own (beside a pull-to-refresh header and footer). */
	static void waitForRows(final ListView list) throws Exception {
		// The adapter's count includes header and footer views, so with one header and one footer,
		// a count of 3 means one real row.
		waitUntil("rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
	}

	/** Waits for a picker dialog and taps the row showing the text (rows with their own listener, or the list's). */
	private static void pick(final String text) throws Exception {
		// Single-element arrays let the anonymous Callable hand back the matched row and index,
		// since captured locals must be final.
		final View[] row = new View[1];
		final int[] at = new int[1];
		waitUntil("a picker row " + text, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only a dialog that is showing counts, and a null or hidden one means keep
				// waiting.
				ListView l = d == null || !d.isShowing() ? null : (ListView) d.findViewById(R.id.listview_shangzhanjilu);
				// On a match, the loop returns before incrementing, so at[0] keeps the matched
				// position.
				for (at[0] = 0; l != null && at[0] < l.getAdapter().getCount(); at[0]++) {
					row[0] = l.getAdapter().getView(at[0], null, l);
					if (text.equals(((TextView) row[0].findViewById(R.id.stationName_TextView)).getText().toString())) {
						return true;
					}
				}
				return false;
			}
		});
		// Some pickers put a listener on each row and others on the list, so the tap goes wherever
		// the listener is.
		if (row[0].hasOnClickListeners()) {
			row[0].performClick();
		} else {
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_shangzhanjilu)).performItemClick(row[0], at[0], 0);
		}
	}

	/** Waits until the hub's location listener has stored the device fix (the client asks again every 10 s). */
	private static void waitForFix(final String latitude) throws Exception {
		waitUntil("the location fix", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the main looper 10 s ahead, so the client's next location
				// request runs before the stored latitude is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
				return latitude.equals(DemoApplication.getInstance().getSp_Localtion().getString("latitude", ""));
			}
		});
	}

	/** A call to the server replacement as the signed-in user. */
	static JSONObject iSite(String call) throws Exception {
		// The call must already contain "?", because the key is appended with "&". Replies are
		// read as UTF-8.
		return new JSONObject(get(server.base() + "/iSite/" + call + "&key=" + Config.KEY, "UTF-8"));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String get(String url, String charset) throws Exception {
		// The "\\A" delimiter makes the whole body one token. An empty body makes next() throw
		// NoSuchElementException.
		return new Scanner(new URL(url).openStream(), charset).useDelimiter("\\A").next();
	}

	/** A POST to the server replacement with one small JPEG as the multipart "file" part. */
	static void postPhoto(String path) throws Exception {
		// The part goes to the iSite server, with the query string carrying the key and form
		// fields.
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		c.setDoOutput(true);
		// The boundary named here must match the "--XyZ" lines written below.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = c.getOutputStream();
		// This is the part header: the field name "file", a file name, and a blank line before the
		// bytes.
		out.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n".getBytes("UTF-8"));
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		// The closing boundary ends with "--", which marks the last part.
		out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		out.close();
		// Asking for the response code sends the request, and anything but 200 fails the test.
		assertEquals(200, c.getResponseCode());
	}
}
