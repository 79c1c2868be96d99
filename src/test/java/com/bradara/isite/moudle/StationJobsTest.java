/*
 * End-to-end tests for building stations and survey reports: each drives the real screens under
 * Robolectric, then checks the result either in the local draft tables (drafts, reports) or by
 * querying the server over HTTP with the same calls the app uses. Screens are chained by clicking,
 * following the started activity and, where a child returns a result, delivering it back by hand
 * with receiveResult. The field hub is set by newFormScreen and reused by later steps of a test
 * that began with newForm. Photos always come from one generated JPEG handed back as a gallery
 * pick.
 */
package com.bradara.isite.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.buildsist.Activity_Search_Near;
import com.bradara.isite.moudle.buildsist.Activity_Uncommit_Station;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Lte;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_RRU;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_RoomIn;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_RoomOut;
import com.bradara.isite.moudle.survey.Activity_Uncommit_SurveyReport;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.AppTestCase;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.LocActivity3;

/** Stations and survey reports against the server replacement. */
public class StationJobsTest extends AppTestCase {

	@Test
	public void createStationUploadsItAndItsPhotosThenOffersSurvey() throws Exception {
		// The form later expects the latitude field to read "32.06", so this fix is what the form
		// fills in, with trailing zeros dropped.
		setLocation(32.0600, 118.7840);
		LocActivity3 hub = openHub("engineer");
		click(hub, R.id.btn_more_new);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.xinjianzhandian_LinearLayout)
				.performClick();
		// Tapping the popup entry starts the station form; following it yields the form as the app
		// opened it.
		Activity_BuildStation form = follow(hub, Activity_BuildStation.class);
		assertEquals("南京LTE三期", text(form, R.id.tv_project));
		// The generated site code has a fixed length of 14 characters.
		assertEquals(14, text(form, R.id.edt_siteCode).length());
		waitUntil("the address", () -> text(form, R.id.edt_location).startsWith("南京市鼓楼区中山路321号附近"));
		assertEquals("32.06", text(form, R.id.edt_latitude));
		fillSite(form, "中山路新建");
		click(form, R.id.btn_save);
		// Answering yes to the upload dialog is what starts the survey screen followed next.
		answer("站点上传成功，是否立即新建勘测报告？", DialogInterface.BUTTON_POSITIVE);
		Activity_SurveyReport_Main survey = follow(form, Activity_SurveyReport_Main.class);
		// The survey screen's siteID extra is the server id of the uploaded station, so it is used
		// to read the station back.
		JSONObject station = station(survey.getIntent().getStringExtra("siteID"));
		assertEquals("中山路新建", station.getString("stationName"));
		assertEquals("第二批", station.getString("workTime"));
		// Two images on the server match the two photo slots filled by fillSite.
		assertEquals(2, station.getJSONArray("images").length());
	}

	@Test
	public void remoteStationTakesItsDataFromTheNearbyStation() throws Exception {
		Activity_BuildStation form = newForm();
		click(form, R.id.tv_type);
		// Choosing this type is what enables the nearby-station field clicked next.
		pick("拉远站");
		click(form, R.id.tv_siteNear);
		Activity_Search_Near near = follow(form, Activity_Search_Near.class);
		set(near, R.id.edt_search, "鼓楼");
		ListView found = (ListView) near.findViewById(R.id.lv_search);
		waitUntil("stations matching the key", () -> found.getAdapter() != null);
		// Items of the search list are JSON objects, so the station name is read from the first
		// one.
		assertEquals("鼓楼医院", ((JSONObject) found.getAdapter().getItem(0)).getString("stationName"));
		found.performItemClick(null, 0, 0);
		// Robolectric does not route a finished activity's result back, so the search screen's
		// result is delivered to the form here.
		shadowOf(form).receiveResult(near.getIntent(), shadowOf(near).getResultCode(), shadowOf(near).getResultIntent());
		assertEquals("鼓楼医院", text(form, R.id.tv_siteNear));
		// The site code is copied from the chosen nearby station rather than generated.
		assertEquals("NJ-GL-0001", text(form, R.id.edt_siteCode));
		photo(form, R.id.img_sitePhoth);
		photo(form, R.id.img_roomEntryPhoto);
		click(form, R.id.btn_save);
		// No dialog is expected for this type; the form finishing marks the upload as done.
		waitUntil("the remote station to go up", form::isFinishing);
		JSONArray named = stations("鼓楼医院");
		// The search also returns the fixture station of the same name, so the last match is taken
		// as the one just created.
		JSONObject remote = station(named.getJSONObject(named.length() - 1).getString("id"));
		assertEquals("拉远站", remote.getString("stationType"));
		// The link to the nearby station is stored by its server id.
		assertEquals("101", remote.getString("nearStationID"));
	}

	@Test
	public void stationSavedOfflineIsARowWithItsPhotos() throws Exception {
		Activity_BuildStation form = newForm();
		// With this toggle on, saving writes a local row instead of uploading, as the dialog text
		// and the row below show.
		click(form, R.id.btn_isSave);
		set(form, R.id.edt_siteName, "草稿站");
		photo(form, R.id.img_sitePhoth);
		photo(form, R.id.img_roomEntryPhoto);
		click(form, R.id.btn_save);
		answer("站点保存成功，是否立即新建勘测报告？", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(form.isFinishing());
		BuildStationBean row = drafts().get(0);
		assertEquals("草稿站", row.getSiteName());
		assertEquals("基站标识性照片", row.getImageName1());
		// Photos are copied to external storage under isite, named by the draft's site id and the
		// photo's name.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "isite/" + row.getSiteID() + "_机房建筑物入口照片.jpg")
				.getPath(), row.getImagePath2());
		assertTrue(new File(row.getImagePath1()).length() > 0);
	}

	@Test
	public void stationPhotoTakenWhileTheFormRestartsIsSaved() throws Exception {
		ActivityController<Activity_BuildStation> screen = newFormScreen();
		// The slot is tapped before the restart, so the form must remember which slot the photo is
		// for across it.
		click(screen.get(), R.id.img_roomEntryPhoto);
		photoAcrossRestart(screen);
		Activity_BuildStation form = screen.get();
		click(form, R.id.btn_isSave);
		set(form, R.id.edt_siteName, "重启拍照站");
		click(form, R.id.btn_save);
		answer("站点保存成功，是否立即新建勘测报告？", DialogInterface.BUTTON_NEGATIVE);
		BuildStationBean row = drafts().get(0);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "isite/" + row.getSiteID() + "_机房建筑物入口照片.jpg")
				.getPath(), row.getImagePath2());
		assertTrue(new File(row.getImagePath2()).length() > 0);
	}

	/** Also the offline-to-submit rule: a local survey of the draft is moved to the station's server id. */
	@Test
	public void uncommittedStationsListDeleteAndSubmitLaterWithTheirSurvey() throws Exception {
		Activity_BuildStation form = newForm();
		fillSite(form, "稍后提交站");
		click(form, R.id.btn_isSave);
		click(form, R.id.btn_save);
		answer("站点保存成功，是否立即新建勘测报告？", DialogInterface.BUTTON_POSITIVE);
		Activity_SurveyReport_Main survey = follow(form, Activity_SurveyReport_Main.class);
		lte(survey, R.id.edt_fBbuLength, "9");
		click(survey, R.id.btn_issave);
		click(survey, R.id.btn_save);
		// A survey saved for a draft is keyed by the draft's local id, which starts with tSiteID.
		assertTrue(reports().get(0).getSiteID().startsWith("tSiteID"));
		BuildStationBean other = drafts().get(0);
		// The first draft is reused as a template; a new local id and name make create insert a
		// second row to delete later.
		other.setSiteID("tSiteID00000000_000000");
		other.setSiteName("不要了");
		new DataHelper(app).getBuildStationDao().create(other);

		Activity_Uncommit_Station list = mine(hub, R.id.rl_jianzhan, Activity_Uncommit_Station.class);
		assertEquals("站点数（2）", text(list, R.id.tv_uncommit_station));
		SwipeListView rows = (SwipeListView) list.findViewById(R.id.lv_uncommit_station);
		// The copied row sorts second, so child 1 is the one to swipe and delete.
		View last = rows.getChildAt(1);
		assertTrue(contains(last, "不要了"));
		swipeLeft(rows, last);
		// A full swipe scrolls the row by exactly the width of its hidden right part, exposing the
		// delete area.
		assertEquals(rows.getRightViewWidth(), last.getScrollX());
		last.findViewById(R.id.relative_item_uncommit_right).performClick();
		answer("您确定要删除站点\"不要了\"吗？", DialogInterface.BUTTON_POSITIVE);
		assertEquals("站点数（1）", text(list, R.id.tv_uncommit_station));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity_BuildStation draft = follow(list, Activity_BuildStation.class);
		assertEquals("稍后提交站", text(draft, R.id.edt_siteName));
		click(draft, R.id.btn_save);
		answer("站点上传成功，是否立即新建勘测报告？", DialogInterface.BUTTON_POSITIVE);
		// Submitting the draft removes its local row.
		assertEquals(0, drafts().size());
		Activity_SurveyReport_Main later = follow(draft, Activity_SurveyReport_Main.class);
		String id = later.getIntent().getStringExtra("siteID");
		// The local survey has been moved from the draft's id to the station's server id and
		// marked as added.
		assertEquals(id, reports().get(0).getSiteID());
		assertTrue(reports().get(0).isSiteHasAdd());
		assertEquals("修改勘测报告", text(later, R.id.tv_actionbar_title));
		click(later, R.id.btn_save);
		waitUntil("the report to go up", later::isFinishing);
		// The value set on the draft's survey reaches the server once the report is submitted.
		assertEquals("9", survey(id).getJSONObject("lteEnodeB").getString("FUpgradeLength"));
	}

	@Test
	public void stationFromMapIsEditableOrReadOnlyByIsCanModify() throws Exception {
		// The station is created on the server as pending, which the form shows as editable.
		String id = stationOnServer("汉中门待改", "S111");
		LocActivity3 hub = openHub("engineer");
		Activity_BuildStation own = openStation(hub, "汉中门待改");
		waitForTitle(own, "修改站点信息");
		set(own, R.id.edt_siteName, "汉中门广场");
		click(own, R.id.btn_save);
		answer("提交成功", DialogInterface.BUTTON_POSITIVE);
		assertTrue(own.isFinishing());
		assertEquals("汉中门广场", station(id).getString("stationName"));

		// The fixture station 鼓楼医院 opens read-only, with its save bar hidden.
		Activity_BuildStation approved = openStation(hub, "鼓楼医院");
		waitForTitle(approved, "查看站点");
		assertFalse(approved.findViewById(R.id.edt_siteName).isEnabled());
		assertEquals(View.GONE, approved.findViewById(R.id.save_LinearLayout).getVisibility());
	}

	@Test
	public void managerAuditsPendingStationFromApprovals() throws Exception {
		String id = stationOnServer("龙江待审", "S111");
		Activity_AudtingList approvals = mine(openHub("manager"), R.id.ll_shenhe, Activity_AudtingList.class);
		// A fresh row view is built by rowOf; clicking it opens the station with its audit title.
		rowOf(approvals.fragment_stations.getView(), "龙江待审").performClick();
		Activity_BuildStation audit = follow(approvals, Activity_BuildStation.class);
		waitForTitle(audit, "审核站点信息");
		set(audit, R.id.edt_audit, "资料齐全");
		click(audit, R.id.btn_agree);
		waitUntil("the audit to finish", audit::isFinishing);
		// The result intent carries the id as an int, so it is turned into a string before
		// comparing with the server id.
		assertEquals(id, shadowOf(audit).getResultIntent().getIntExtra("id", 0) + "");
		// serverData also asserts the reply's head status is 1 before this field is read.
		assertTrue(serverData("phone3_77!getAuditingStationInfo.action?id=" + id).getBoolean("isAudited"));
	}

	@Test
	public void newSurveyFromMapIsFilledInFourPartsAndSavedWithPhotos() throws Exception {
		String id = stationOnServer("勘测新站", "S111");
		Activity_SurveyReport_Main main = surveyFromMap(openHub("engineer"), "勘测新站");
		assertEquals("新建勘测报告", text(main, R.id.tv_actionbar_title));
		// Each part is opened from the main screen, saved, and its result handed back with back
		// before the next part.
		Activity_SurveyReport_Lte lte = part(main, R.id.tv_lte, Activity_SurveyReport_Lte.class);
		set(lte, R.id.edt_bbuNum, "2");
		set(lte, R.id.edt_fBbuLength, "12");
		click(lte, R.id.tv_gpsInstallDerrick);
		pick("需要");
		click(lte, R.id.btn_save);
		back(main, lte);
		Activity_SurveyReport_RRU rru = part(main, R.id.tv_rru, Activity_SurveyReport_RRU.class);
		set(rru, R.id.edt_rruTobbu_s3, "35");
		click(rru, R.id.btn_save);
		back(main, rru);
		Activity_SurveyReport_RoomIn in = part(main, R.id.tv_roomin, Activity_SurveyReport_RoomIn.class);
		// Grid cells 2 and 3 are the ones later checked at indexes 2 and 3 of the indoor and
		// outdoor picture arrays.
		gridPhoto(in, 2);
		back(main, in);
		Activity_SurveyReport_RoomOut out = part(main, R.id.tv_roomout, Activity_SurveyReport_RoomOut.class);
		gridPhoto(out, 3);
		back(main, out);
		click(main, R.id.btn_save);
		waitUntil("the report and its photos to go up", main::isFinishing);
		JSONObject report = survey(id);
		JSONObject fields = report.getJSONObject("lteEnodeB");
		assertEquals("2", fields.getString("BBUNumber"));
		assertEquals("12", fields.getString("FUpgradeLength"));
		assertEquals("需要", fields.getString("GPSDerrick"));
		assertEquals("35", report.getJSONObject("rru").getString("RRUToBBUS3"));
		// imgrul holds the uploaded picture's location, so a non-empty value shows the photo went
		// up.
		assertEquals("机房内部全景", report.getJSONArray("indoorPic").getJSONObject(2).getString("name"));
		assertTrue(report.getJSONArray("indoorPic").getJSONObject(2).getString("imgrul").length() > 0);
		assertTrue(report.getJSONArray("outdoorPic").getJSONObject(3).getString("imgrul").length() > 0);
	}

	@Test
	public void surveyPhotosTakenWhileTheScreensAreRebuiltAreKept() throws Exception {
		stationOnServer("重建勘测站", "S111");
		Activity_SurveyReport_Main main = surveyFromMap(openHub("engineer"), "重建勘测站");
		click(main, R.id.tv_roomin);
		ActivityController<Activity_SurveyReport_RoomIn> screen = Robolectric.buildActivity(Activity_SurveyReport_RoomIn.class,
				shadowOf(main).getNextStartedActivity()).setup();
		GridView grid = (GridView) screen.get().findViewById(R.id.gv_imageview);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// The request code is kept before the rebuild, so the gallery result can be delivered to
		// the new instance.
		int request = shadowOf(screen.get()).getNextStartedActivityForResult().requestCode;
		// The system rebuilds the screen while the gallery is open.
		Activity_SurveyReport_RoomIn in = screen.recreate().get();
		// The result goes straight to the recreated screen, which must still know the cell picked
		// before the rebuild.
		shadowOf(in).callOnActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryJpeg())));
		click(in, R.id.btn_save);
		// Cell 2 of the indoor grid is stored in the main screen's bean as its third image path.
		assertTrue(new File(main.bean.getImagePath3()).exists());

		click(main, R.id.tv_roomout);
		ActivityController<Activity_SurveyReport_RoomOut> outdoor = Robolectric.buildActivity(
				Activity_SurveyReport_RoomOut.class, shadowOf(main).getNextStartedActivity()).setup();
		grid = (GridView) outdoor.get().findViewById(R.id.gv_imageview);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		photoAcrossRestart(outdoor);
		click(outdoor.get(), R.id.btn_save);
		// Cell 3 of the outdoor grid lands in image path 14 of the same bean.
		assertTrue(new File(main.bean.getImagePath14()).length() > 0);
	}

	@Test
	public void approvedSurveyOpensReadOnlyWithTheServerValues() throws Exception {
		Activity_SurveyReport_Main main = surveyFromMap(openHub("engineer"), "鼓楼医院");
		assertEquals("查看勘测报告", text(main, R.id.tv_actionbar_title));
		// For a read-only report the save bar is hidden and the parts show the server's values in
		// disabled fields.
		assertEquals(View.GONE, main.findViewById(R.id.linear_save).getVisibility());
		Activity_SurveyReport_Lte lte = part(main, R.id.tv_lte, Activity_SurveyReport_Lte.class);
		assertEquals("1", text(lte, R.id.edt_bbuNum));
		assertEquals("有", text(lte, R.id.tv_gpsInstallDerrick));
		assertFalse(lte.findViewById(R.id.edt_bbuNum).isEnabled());
	}

	@Test
	public void surveySavedOfflineIsListedAndSubmittedLater() throws Exception {
		String id = stationOnServer("离线勘测站", "S111");
		LocActivity3 hub = openHub("engineer");
		Activity_SurveyReport_Main main = surveyFromMap(hub, "离线勘测站");
		lte(main, R.id.edt_bbuNum, "3");
		// The offline toggle makes save write a local report row and close the screen at once.
		click(main, R.id.btn_issave);
		click(main, R.id.btn_save);
		assertTrue(main.isFinishing());
		// The station exists on the server, so the local report is keyed by its server id, not a
		// tSiteID.
		assertEquals(id, reports().get(0).getSiteID());

		Activity_Uncommit_SurveyReport list = mine(hub, R.id.rl_kance, Activity_Uncommit_SurveyReport.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_uncommit_station);
		assertTrue(contains(rows.getChildAt(0), "离线勘测站"));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity_SurveyReport_Main later = follow(list, Activity_SurveyReport_Main.class);
		// The label reads 已添加 when the part's data was loaded from the local row.
		assertEquals("已添加", text(later, R.id.tv_lte));
		click(later, R.id.btn_save);
		waitUntil("the report to go up", later::isFinishing);
		// Uploading the report deletes its local row.
		assertEquals(0, reports().size());
		assertEquals("3", survey(id).getJSONObject("lteEnodeB").getString("BBUNumber"));
	}

	@Test
	public void managerAuditsPendingSurveyFromApprovals() throws Exception {
		String id = stationOnServer("审勘测站", "S111");
		// The call already carries ?key=, so serverGet adds no key of its own; the Chinese value
		// is percent-encoded.
		serverGet("phone3_6!saveReport.action?key=" + keyOf("engineer") + "&stationID=" + id
				+ "&BBUNumber=1&FUpgradeLength=7&GPSDerrick=" + Uri.encode("有"));
		Activity_AudtingList approvals = mine(openHub("manager"), R.id.ll_shenhe, Activity_AudtingList.class);
		click(approvals, R.id.reports_TextView);
		rowOf(approvals.fragment_reports.getView(), "审勘测站").performClick();
		Activity_SurveyReport_Main audit = follow(approvals, Activity_SurveyReport_Main.class);
		waitForTitle(audit, "审核勘测报告");
		// Both conditions are awaited because the buttons and the report's data arrive separately.
		waitUntil("the report", () -> audit.findViewById(R.id.btn_agree).isClickable() && "已添加".equals(text(audit, R.id.tv_lte)));
		click(audit, R.id.btn_disagree);
		// Disagreeing needs an opinion and is refused with a toast, while agreeing below goes
		// through with the opinion left empty.
		assertEquals("审核意见不能为空", ShadowToast.getTextOfLatestToast());
		click(audit, R.id.btn_agree);
		waitUntil("the audit to finish", audit::isFinishing);
		assertEquals(id, shadowOf(audit).getResultIntent().getIntExtra("id", 0) + "");
		JSONObject report = serverData("phone3_61!getAuditingReportInfo.action?id=" + id);
		assertTrue(report.getBoolean("isAudited"));
		assertEquals("7", report.getJSONObject("lteEnodeB").getString("FUpgradeLength"));
		assertEquals("有", report.getJSONObject("lteEnodeB").getString("GPSDerrick"));
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void stationFormRefusesIncompleteInputBeforeAnyRequest() throws Exception {
		// Each refused call clicks save and checks the toast, so the steps follow the order in
		// which the form validates.
		Activity_BuildStation form = newForm();
		refused(form, "请选择类型");
		fillFields(form, "校验站");
		refused(form, "您有图片未添加");
		photo(form, R.id.img_sitePhoth);
		photo(form, R.id.img_roomEntryPhoto);
		set(form, R.id.edt_latitude, "0");
		// A latitude of 0 and an out-of-range one such as 91 get different messages.
		refused(form, "纬度不可为0,请输入有效的纬度");
		set(form, R.id.edt_latitude, "91");
		refused(form, "请输入有效的纬度");
		set(form, R.id.edt_latitude, "32.06");
		click(form, R.id.btn_canInstall);
		refused(form, "请填写说明");
		set(form, R.id.edt_explain, "业主不同意");
		click(form, R.id.cbox_siteLocation_cmcc);
		refused(form, "共站址信息必须至少勾选一项");
		// Switching to offline saving makes the empty name the next refusal.
		click(form, R.id.btn_isSave);
		set(form, R.id.edt_siteName, "");
		refused(form, "请填写站名");
		// Running pending main-thread work first ensures a request queued by a refused save would
		// have reached the server before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, stations("校验站").length());
		assertEquals(0, drafts().size());
	}

	@Test
	public void draftOpenedAfterTheAppRestartsIsSubmittedToTheStoredServer() throws Exception {
		Activity_BuildStation form = newForm();
		fillSite(form, "重启后提交站");
		click(form, R.id.btn_isSave);
		click(form, R.id.btn_save);
		answer("站点保存成功，是否立即新建勘测报告？", DialogInterface.BUTTON_NEGATIVE);
		// A new process: Android brings back the list of drafts without the login having run.
		ProcessorHandler.HTTP = "";
		Config.KEY = "";
		Activity_Uncommit_Station list = Robolectric.buildActivity(Activity_Uncommit_Station.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_uncommit_station);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity_BuildStation draft = follow(list, Activity_BuildStation.class);
		click(draft, R.id.btn_save);
		answer("站点上传成功，是否立即新建勘测报告？", DialogInterface.BUTTON_NEGATIVE);
		// Exactly one matching station shows the draft was uploaded to the server despite the
		// cleared statics.
		assertEquals(1, stations("重启后提交站").length());
	}

	// ---------------------------------------------------------------- helpers

	private LocActivity3 hub;

	/** The station form as the hub's work menu opens it, with the device at 鼓楼医院. */
	Activity_BuildStation newForm() throws Exception {
		return newFormScreen().get();
	}

	/**
	 * Sets the device fix, opens the hub as the engineer and keeps it in the field hub, then
	 * builds the form with the type extra create through setup, returning the controller so
	 * callers can recreate it.
	 */
	ActivityController<Activity_BuildStation> newFormScreen() throws Exception {
		setLocation(32.0600, 118.7840);
		hub = openHub("engineer");
		return Robolectric.buildActivity(Activity_BuildStation.class,
				new Intent(app, Activity_BuildStation.class).putExtra("type", "create")).setup();
	}

	/** Fills a new 站点 as a user does: lists from the server and the form, name, colocation, two photos. */
	static void fillSite(Activity_BuildStation form, String name) throws Exception {
		fillFields(form, name);
		photo(form, R.id.img_sitePhoth);
		photo(form, R.id.img_roomEntryPhoto);
	}

	/**
	 * The two arrays are paired by index, so they must stay the same length; each list is opened
	 * and its item picked in turn, for example tv_siteDate with 第二批, which the first test reads
	 * back as workTime.
	 */
	static void fillFields(Activity_BuildStation form, String name) throws Exception {
		int[] lists = { R.id.tv_type, R.id.tv_networkType, R.id.tv_siteperator, R.id.tv_siteDate, R.id.tv_siteType,
				R.id.tv_siteClass, R.id.tv_surveyConfig, R.id.tv_build };
		String[] picks = { "站点", "4G", "中国移动", "第二批", "TDD-LTE(中国移动)", "宏站", "S111", "写字楼" };
		for (int k = 0; k < lists.length; k++) {
			click(form, lists[k]);
			pick(picks[k]);
		}
		set(form, R.id.edt_siteName, name);
		click(form, R.id.cbox_siteLocation_cmcc);
	}

	static void refused(Activity form, String toast) {
		click(form, R.id.btn_save);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Goes from the hub to the personal screen, then to the screen behind the given entry,
	 * returning that screen as followed.
	 */
	static <T extends Activity> T mine(LocActivity3 hub, int entry, Class<T> type) throws Exception {
		click(hub, R.id.my_LineearLayout);
		Activity_Mine mine = follow(hub, Activity_Mine.class);
		click(mine, entry);
		return follow(mine, type);
	}

	/** Drags a row of a swipe list to the left by its right part's width. */
	static void swipeLeft(View list, View row) {
		// Starts 10 pixels from the list's right edge at the row's vertical middle; for a 480-wide
		// list the touch goes down at 470, moves in five 60-pixel steps 20 ms apart to 170, and
		// lifts 300 pixels left of the start at 120 ms.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 5; k++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x - k * 60, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
	}

	static Activity_BuildStation openStation(LocActivity3 hub, String name) throws Exception {
		tapStation(hub, name);
		click(hub, R.id.stationInfo_LinearLayout);
		return follow(hub, Activity_BuildStation.class);
	}

	/**
	 * Taps each marker of each item overlay in turn until the hub's station-name text equals the
	 * name; any other overlay is skipped, and an AssertionError is thrown if no marker matches.
	 */
	static void tapStation(LocActivity3 hub, String name) {
		for (Overlay o : ((MapView) hub.findViewById(R.id.bmapsView)).getOverlays()) {
			for (int k = 0; o instanceof ItemizedOverlay && k < ((ItemizedOverlay<?>) o).size(); k++) {
				((ItemizedOverlay<?>) o).onTap(k);
				if (name.equals(text(hub, R.id.zhandianmingcheng_TextView))) {
					return;
				}
			}
		}
		throw new AssertionError("no marker for " + name);
	}

	/**
	 * Builds each grid cell afresh from the adapter and clicks the first one holding a text equal
	 * to the name; an AssertionError is thrown when none does.
	 */
	static void operation(LocActivity3 hub, String name) {
		GridView grid = (GridView) hub.findViewById(R.id.station_operation_GridView);
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			View cell = grid.getAdapter().getView(k, null, grid);
			if (contains(cell, name)) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError("no operation " + name);
	}

	/** The survey report of a station, opened from its marker, once its image names are in. */
	static Activity_SurveyReport_Main surveyFromMap(LocActivity3 hub, String name) throws Exception {
		tapStation(hub, name);
		operation(hub, "勘测");
		Activity_SurveyReport_Main main = follow(hub, Activity_SurveyReport_Main.class);
		// The LTE entry only becomes clickable once the report's image names have loaded, so
		// waiting on it stops early clicks.
		waitUntil("the report's image names", () -> main.findViewById(R.id.tv_lte).isClickable());
		return main;
	}

	static <T extends Activity> T part(Activity main, int id, Class<T> type) throws Exception {
		click(main, id);
		return follow(main, type);
	}

	/**
	 * The part must already be finishing; its result code and intent are then delivered to the
	 * main screen by hand.
	 */
	static void back(Activity main, Activity part) {
		assertTrue(part.isFinishing());
		shadowOf(main).receiveResult(part.getIntent(), shadowOf(part).getResultCode(), shadowOf(part).getResultIntent());
	}

	/**
	 * Opens the LTE part, sets one field, saves, and hands the result back to the main screen.
	 */
	static void lte(Activity_SurveyReport_Main main, int field, String value) throws Exception {
		Activity_SurveyReport_Lte lte = part(main, R.id.tv_lte, Activity_SurveyReport_Lte.class);
		set(lte, field, value);
		click(lte, R.id.btn_save);
		back(main, lte);
	}

	/** Taps a cell of a photo grid, picks a picture from the gallery for it and saves the grid. */
	static void gridPhoto(Activity room, int cell) throws Exception {
		GridView grid = (GridView) room.findViewById(R.id.gv_imageview);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		fromGallery(room);
		click(room, R.id.btn_save);
	}

	/**
	 * Tapping the slot opens the photo menu that fromGallery answers.
	 */
	static void photo(Activity a, int slot) throws Exception {
		click(a, slot);
		fromGallery(a);
	}

	/** Chooses the gallery in the photo menu and hands back a small real JPEG the way the gallery does. */
	static void fromGallery(Activity a) throws Exception {
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo)
				.performClick();
		// The started intent is checked to be a pick, then answered with RESULT_OK and a file URI
		// of the generated JPEG.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryJpeg())));
	}

	/** A small real JPEG in the gallery's folder. */
	static File galleryJpeg() throws Exception {
		// The pictures folder is created if needed, and the same file is rewritten on each call.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = new File(dir, "gallery.jpg");
		// A 40 by 30 bitmap of one colour, compressed as JPEG at quality 90, gives a small
		// non-empty file.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** Picks an item of the list dialog the screen shows (its lists may come from the server). */
	static void pick(String item) throws Exception {
		// Lists may load from the server, so the latest dialog is polled until it shows and holds
		// an item equal to the string, which is then clicked; returning true ends the wait.
		waitUntil("a list offering " + item, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// A missing, closed or different dialog gives no list, so that poll returns false and
			// the wait goes on.
			ListView list = d == null || !d.isShowing() ? null : (ListView) d.findViewById(R.id.listview_shangzhanjilu);
			ListAdapter adapter = list == null ? null : list.getAdapter();
			for (int k = 0; adapter != null && k < adapter.getCount(); k++) {
				if (item.equals(adapter.getItem(k))) {
					list.performItemClick(null, k, k);
					return true;
				}
			}
			return false;
		});
	}

	static void answer(String message, int button) throws Exception {
		// The latest toast is put into the wait's description, so a timeout also shows what the
		// screen said instead of the dialog.
		waitUntil("a dialog saying " + message + " (last toast " + ShadowToast.getTextOfLatestToast() + ")", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Running main-thread work after the click lets what the button started happen before the
		// caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View rowOf(View page, String name) throws Exception {
		// A one-element array is used because the lambda cannot assign a local; once the wait
		// succeeds it holds the matching row.
		View[] row = new View[1];
		waitUntil("a row naming " + name, () -> {
			ListView list = (ListView) page.findViewById(android.R.id.list);
			for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
				// Each row is built without a convert view, so it is a fresh view with its own
				// listeners, not the one on screen.
				row[0] = list.getAdapter().getView(k, null, list);
				if (contains(row[0], name)) {
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	/**
	 * Searches depth-first; a TextView, EditTexts and buttons included, matches only when its
	 * whole text equals the string, and a view that is neither a text view nor a group never
	 * matches.
	 */
	static boolean contains(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			if (contains(((ViewGroup) v).getChildAt(k), text)) {
				return true;
			}
		}
		return false;
	}

	static void waitForTitle(Activity a, String title) throws Exception {
		waitUntil("the title " + title, () -> title.equals(text(a, R.id.tv_actionbar_title)));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Reads every local station draft through a new DataHelper; reports does the same for local
	 * survey rows.
	 */
	List<BuildStationBean> drafts() throws Exception {
		return new DataHelper(app).getBuildStationDao().queryForAll();
	}

	List<SurveyReportBean> reports() throws Exception {
		return new DataHelper(app).getSurveyReportDao().queryForAll();
	}

	// ---------------------------------------------------------------- the server, asked over HTTP

	static String keyOf(String user) throws Exception {
		String md5 = "";
		for (byte b : MessageDigest.getInstance("MD5").digest("123456".getBytes("UTF-8"))) {
			md5 += String.format("%02x", b & 0xff);
		}
		// The login call has no ?key=, so serverGet appends the current Config.KEY to it.
		return new JSONObject(serverGet("phone3_79!login.action?username=" + user + "&password=" + md5))
				.getJSONObject("data").getString("key");
	}

	/** A pending station the engineer saved from another phone; returns its id. */
	static String stationOnServer(String name, String configure) throws Exception {
		// stationNumber uses the name's hash code, which may be negative, so that different names
		// give different numbers.
		String fields = "stationType=站点&projectID=11&stationNumber=" + name.hashCode() + "&stationName=" + name
				+ "&networkType=4G&operators=中国移动&stationMode=TDD-LTE&stationStyle=宏站&colocation=CMCC;&configure="
				+ configure + "&longitude=118.7700&latitude=32.0500&address=南京市&stationBuilding=写字楼&canInstall=是";
		// Encoding keeps =, & and ; so the fields stay separate while the Chinese values are
		// percent-encoded.
		return new JSONObject(serverGet("phone3_72!saveBase.action?key=" + keyOf("engineer") + "&"
				+ Uri.encode(fields, "=&;"))).getJSONObject("data").getString("id");
	}

	static JSONObject station(String id) throws Exception {
		return serverData("phone3_77!getStationAllInfo.action?id=" + id);
	}

	static JSONObject survey(String id) throws Exception {
		return serverData("phone3_6!getReportByStationID.action?id=" + id);
	}

	static JSONArray stations(String key) throws Exception {
		return new JSONArray(serverGet("phone3_8!getStationsByPid.action?pid=11&searchkey=" + Uri.encode(key)));
	}

	/**
	 * The whole reply is the assertion message, so a failed status shows the server's answer.
	 */
	static JSONObject serverData(String call) throws Exception {
		JSONObject reply = new JSONObject(serverGet(call));
		assertEquals(reply.toString(), 1, reply.getJSONObject("head").getInt("status"));
		return reply.getJSONObject("data");
	}

	static String serverGet(String call) throws Exception {
		// A call that already starts its query with key keeps it; any other gets the current
		// Config.KEY appended, which assumes the call already has a query string.
		String key = call.contains("?key=") ? "" : "&key=" + Config.KEY;
		InputStream in = new URL(server.base() + "/iSite/" + call + key).openStream();
		// The \A delimiter makes the whole body a single token; an empty body would make next
		// throw NoSuchElementException.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}
}
