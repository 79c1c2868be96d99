/*
 * Drives the audit, rectify, breakdown, QC list, rejected-report, approval and statistics screens
 * end to end under Robolectric, against the test server whose address comes from server.base().
 * Tests open the map hub with openHub, move from screen to screen with follow, and poll with
 * waitUntil for anything filled in by an asynchronous request. The helpers here seed the server
 * directly with keyed GET requests and multipart uploads, and read its replies back to check what
 * a screen sent. Local drafts live in the ORMLite helpers of DemoApplication; a draft counts as
 * sent once waitEmpty sees its table shrink to the expected row count.
 */
package com.bradara.isite.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.auditing.Fragment_List;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.module.audit.Activity_AuditItemDetail;
import com.bradara.isite.module.audit.Activity_AuditItemFillIn;
import com.bradara.isite.module.audit.Activity_AuditStepSelect;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.bradara.isite.module.audit.Activity_UnSubmitAudit;
import com.bradara.isite.module.audit.AuditChildbean_375;
import com.bradara.isite.module.audit_rectify.Activity_RectifyItemDetail;
import com.bradara.isite.module.audit_rectify.Activity_RectifyStepSelect;
import com.bradara.isite.module.audit_rectify.Activity_UnSubmitRectify;
import com.bradara.isite.module.audit_rectify.RectifyChildbean;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.breakdown.Activity_BreakDown;
import com.bradara.isite.module.breakdown.Activity_UnSubmitBreakDown;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.module.myproject.Activity_myProject_Engineer;
import com.bradara.isite.module.myproject.Activity_myProject_Manager;
import com.bradara.isite.module.qc.Activity_QC;
import com.bradara.isite.moudle.quality.Activity_Check_Quality;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.utils.DemoApplication;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solsalor.isite.AppTestCase;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.ChangeProject_beifen;
import com.solsalor.isite.activity.LocActivity3;

/** Audit, rectify feedback, breakdown, QC list, rejected reports, approvals, statistics. */
public class AuditJobsTest extends AppTestCase {

	/** GET on the server replacement with the logged-in key; the reply's data. */
	private Object call(String action) throws Exception {
		// Uses "&" when the action already has a query string and "?" otherwise: "a.action?x=1"
		// becomes "a.action?x=1&key=…" and "b" becomes "b?key=…".
		URL url = new URL(server.base() + "/iSite/" + action + (action.contains("?") ? "&" : "?") + "key=" + Config.KEY);
		// The "\\A" delimiter makes Scanner return the whole body as one token. Only the "data"
		// member is returned, as a JSONObject or JSONArray depending on the action.
		return new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next()).get("data");
	}

	/** A photo POSTed as the app uploads it. */
	private void upload(String action, File file) throws Exception {
		// The file goes in the multipart field "file".
		RequestParams params = new RequestParams();
		params.put("file", file);
		// Every action passed in already has a query string, so the key is always added with "&".
		// SyncHttpClient runs the request on the calling thread, so upload returns only after the
		// reply has been handled.
		new SyncHttpClient().post(server.base() + "/iSite/" + action + "&key=" + Config.KEY, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int code, Header[] headers, byte[] body) {
			}

			public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				// Throwing turns any failed upload into a test failure instead of a silent pass.
				throw new AssertionError(error);
			}
		});
	}

	/** An audit of item 201 with both audit photos on the server: {AuditID, ids}. */
	private JSONObject audit(int station, boolean photos) throws Exception {
		// The reply's AuditID and ids are both needed by the photo uploads below and by later
		// server lookups.
		JSONObject audit = (JSONObject) call("phone3_73!SubmitAudit.action?bid=" + station
				+ "&itemID=201&workType=a&deviceType=b&checkScope=c&aerialType=d&skylightReason=e");
		// Runs for types 1 and 2 only when photos is true. Type picks the photo slot and the
		// remark is "r" plus the type, so the first photo carries "r1".
		for (int type = 1; photos && type <= 2; type++) {
			upload("SubmitRectifyImage3_75.do?AuditID=" + audit.getInt("AuditID") + "&itemID=" + audit.getString("ids")
					+ "&remark=r" + type + "&type=" + type, picture("audit" + type));
		}
		return audit;
	}

	/** The four photos {type,imageURL,remark,imageID} of item 201 of an audit, as the server has them. */
	private JSONArray images(int auditID) throws Exception {
		// Walks data[0].item[0].image, the image array of the first item of the audit.
		return ((JSONArray) call("phone3_75!getAuditRectifyInfo.action?aid=" + auditID)).getJSONObject(0)
				.getJSONArray("item").getJSONObject(0).getJSONArray("image");
	}

	private File picture(String name) throws Exception {
		// The file's content is just the name's bytes. The name fixes the path, so calling picture
		// again with the same name rewrites the same file.
		File f = new File(app.getExternalFilesDir(null), name + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		out.write(name.getBytes("UTF-8"));
		out.close();
		return f;
	}

	/** Taps a photo slot, picks "from gallery" in the popup and hands the file back as the gallery would. */
	private void pickPhoto(Activity screen, int slot, File file) throws Exception {
		// The click opens a popup, and its "pick photo" button starts the gallery request captured
		// below.
		screen.findViewById(slot).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The result goes back against the same intent, with a file URI pointing at the prepared
		// file.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + file.getPath())));
	}

	/** The positive button of the latest dialog; its handler runs on the main looper. */
	private static void clickPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button handler posted, before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of the latest list dialog, once the request that fills it has answered. */
	private static ListView listDialog() throws Exception {
		waitUntil("a list dialog", new Callable<Boolean>() {
			public Boolean call() {
				// The dialog must exist and already contain its list, since the list is added only
				// when the request answers.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listview_shangzhanjilu) != null;
			}
		});
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_shangzhanjilu);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void setText(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Waits for the table to hold exactly rows rows, not only zero; the unsubmitted-audit test
	 * waits for one remaining row.
	 */
	private static void waitEmpty(final Dao<?, ?> dao, final long rows) throws Exception {
		waitUntil(rows + " rows left", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return dao.countOf() == rows;
			}
		});
	}

	private static <T> Dao<T, Integer> dao(com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper db, Class<T> type) throws Exception {
		return db.getDao(type);
	}

	private static DemoApplication db() {
		return DemoApplication.getInstance();
	}

	/** Mine, then the entry with the given id. */
	private static <T extends Activity> T fromMine(LocActivity3 hub, int entry, Class<T> screen) throws Exception {
		// The Mine entry sits in the hub's bottom bar; follow takes the activity that click
		// started.
		hub.findViewById(R.id.my_LineearLayout).performClick();
		Activity_Mine mine = follow(hub, Activity_Mine.class);
		mine.findViewById(entry).performClick();
		return follow(mine, screen);
	}

	/** The quality hub (质检) from the map's bottom bar, once it has picked the nearest station. */
	private Activity_Check_Quality qualityHub(LocActivity3 hub) throws Exception {
		hub.findViewById(R.id.zj_LinearLayout).performClick();
		final Activity_Check_Quality quality = follow(hub, Activity_Check_Quality.class);
		waitUntil("the nearest station", new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty title means the hub has picked its nearest station from the
				// location.
				return text(quality, R.id.title_ActionBar).length() > 0;
			}
		});
		return quality;
	}

	/** Picks the first choice of each fill-in field, then goes on to the audit's steps. */
	private static Activity_AuditStepSelect stepsAfterFirstChoices(Activity_AuditItemFillIn fillIn) throws Exception {
		// The skylight reason is not picked; these four choices are enough for the next button.
		for (int id : new int[] { R.id.fillin_workType_TextView, R.id.fillin_deviceType_TextView, R.id.fillin_checkScope_TextView,
				R.id.fillin_aerialType_TextView }) {
			fillIn.findViewById(id).performClick();
			// Each field opens an alert dialog, and its first item is chosen.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		fillIn.findViewById(R.id.fillin_next_Button).performClick();
		return follow(fillIn, Activity_AuditStepSelect.class);
	}

	// ---- audit

	@Test
	public void auditFromQualityHubSubmitsItemsThenPhotosWithRemarks() throws Exception {
		// The location is set before the hub opens, so the nearest station is the one named in the
		// title check.
		setLocation(32.0570, 118.7758);
		Activity_Check_Quality quality = qualityHub(openHub("engineer"));
		assertEquals("鼓楼汇聚机房", text(quality, R.id.title_ActionBar));
		quality.findViewById(R.id.zhicha_TextView).performClick();
		Activity_AuditItemFillIn fillIn = follow(quality, Activity_AuditItemFillIn.class);
		Activity_AuditStepSelect steps = stepsAfterFirstChoices(fillIn);
		ExpandableListView list = (ExpandableListView) steps.findViewById(R.id.listView);
		// The step list has two groups; flat position 1 opens the item named "BBU安装".
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		list.performItemClick(null, 1, 0);
		Activity_AuditItemDetail detail = follow(steps, Activity_AuditItemDetail.class);
		assertEquals("BBU安装", text(detail, R.id.xiangmujiancha_TextView));
		pickPhoto(detail, R.id.photo_LinearLayout, picture("a1"));
		setText(detail, R.id.remark_EditText, "螺丝 松动");
		pickPhoto(detail, R.id.photo2_LinearLayout, picture("a2"));
		setText(detail, R.id.remark2_EditText, "标签缺失");
		// Moving to the next item shows that item's empty remark, and going back restores the
		// first item's second remark.
		detail.findViewById(R.id.nextItem_TextView).performClick();
		assertEquals("线缆布放", text(detail, R.id.xiangmujiancha_TextView));
		assertEquals("", text(detail, R.id.remark_EditText));
		pickPhoto(detail, R.id.photo_LinearLayout, picture("b1"));
		detail.findViewById(R.id.lastItem_TextView).performClick();
		assertEquals("标签缺失", text(detail, R.id.remark2_EditText));
		// The next item has a first photo only: its second slot shows empty, not this item's photo.
		detail.findViewById(R.id.nextItem_TextView).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.photo2_ImageView).getVisibility());

		// Starting the upload sends the audit and its photos; both local tables are expected to
		// empty.
		steps.findViewById(R.id.start_Button).performClick();
		waitEmpty(dao(db().dataHelper_Audit, AuditParentBean.class), 0);
		assertEquals(0, dao(db().dataHelper_Audit, AuditChildbean_375.class).countOf());
		// Once an audit exists for the station, the server reports that a new one can no longer be
		// created.
		JSONObject station = ((JSONArray) call("phone4_0!getQualityChecking.action?pid=11&latitude=32.0570&longitude=118.7758")).getJSONObject(0);
		assertFalse(station.getBoolean("isCanCreateAudit"));
		// Image entries 0 and 1 are photo slots 1 and 2, so their remarks match the two typed
		// above.
		JSONArray image = images(station.getJSONObject("rectifyInfo").getInt("auditID"));
		assertEquals("螺丝 松动", image.getJSONObject(0).getString("remark"));
		assertEquals("标签缺失", image.getJSONObject(1).getString("remark"));
		assertTrue(image.getJSONObject(1).getString("imageURL").length() > 0);
	}

	@Test
	public void auditFromWorkMenuOffersNearbyStationsThenFillsInForThePickedOne() throws Exception {
		// This location puts the station named in the later check first in the nearby-station
		// choice.
		setLocation(32.0600, 118.7840);
		LocActivity3 hub = openHub("engineer");
		hub.findViewById(R.id.btn_more_new).performClick();
		// The audit entry lives in the popup opened by the "more" button, not in the bottom bar.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.auditjiancha_LinearLayout).performClick();
		Activity_AuditItemFillIn fillIn = follow(hub, Activity_AuditItemFillIn.class);
		waitUntil("the station choice", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Waits until the station-choice dialog is showing, since it appears only after
				// the nearby stations arrive.
				return d != null && d.isShowing() && "选择站点".equals(shadowOf(d).getTitle().toString());
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("鼓楼医院", text(fillIn, R.id.fillin_station_TextView));
		Activity_AuditStepSelect steps = stepsAfterFirstChoices(fillIn);
		// The picked station's id travels to the step screen inside the "bean" extra, and the
		// saved latitude travels as its own extra.
		assertEquals("101", ((AuditParentBean) steps.getIntent().getSerializableExtra("bean")).getStationID());
		assertEquals(db().getSp_Localtion().getString("latitude", null), steps.getIntent().getStringExtra("latitude"));
	}

	/** The device turns while the camera is open on the second item: the rebuilt screen files the photo under that item. */
	@Test
	public void auditPhotoTakenWhileTheScreenIsRebuiltIsKeptForTheItemShown() throws Exception {
		setLocation(32.0742, 118.7962);
		Activity_Check_Quality quality = qualityHub(openHub("engineer"));
		quality.findViewById(R.id.zhicha_TextView).performClick();
		Activity_AuditStepSelect steps = stepsAfterFirstChoices(follow(quality, Activity_AuditItemFillIn.class));
		((ExpandableListView) steps.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// The detail screen is built from its start intent through a controller, so the test can
		// rebuild it.
		ActivityController<Activity_AuditItemDetail> detail = Robolectric.buildActivity(Activity_AuditItemDetail.class,
				shadowOf(steps).getNextStartedActivity()).setup();
		// Moves to the second item before opening the camera, so the photo belongs to step 202.
		detail.get().findViewById(R.id.nextItem_TextView).performClick();
		detail.get().findViewById(R.id.photo_LinearLayout).performClick();
		// The helper returns the photo file whose path the stored row is checked against.
		File photo = photoAcrossRestart(detail);
		List<AuditChildbean_375> rows = dao(db().dataHelper_Audit, AuditChildbean_375.class).queryForAll();
		// Exactly one child row is expected, for step 202 with this photo's path, and the rebuilt
		// screen still shows the second item.
		assertEquals(1, rows.size());
		assertEquals(202, rows.get(0).getStepID());
		assertEquals(photo.getPath(), rows.get(0).getImageURL());
		assertEquals("线缆布放", text(detail.get(), R.id.xiangmujiancha_TextView));
	}

	/** Mine → 未提交 Audit: a saved audit reopens with its choices; a half-uploaded one sends only its pending photo. */
	@Test
	public void unsubmittedAuditReopensSavedOneAndResumesOnlyPendingPhotos() throws Exception {
		LocActivity3 hub = openHub("engineer");
		// A server audit for station 105 with no photos; its ids let the half-uploaded child point
		// at it.
		JSONObject sent = audit(105, false);
		// The check scope is URL-encoded because it is Chinese text.
		JSONArray steps = (JSONArray) call("phone3_75!getAuditSteps.action?checkScope=" + Uri.encode("室内"));
		// Two saved drafts: 106 is not uploaded, 105 is flagged uploaded and gets a child below.
		AuditParentBean saved = savedAudit("106", steps, "2026-01-02", false);
		AuditParentBean half = savedAudit("105", steps, "2026-01-01", true);
		AuditChildbean_375 child = new AuditChildbean_375();
		child.setParentID(half.getId());
		child.setStepID(201);
		child.setAuditID(sent.getInt("AuditID"));
		child.setUploadID(sent.getInt("ids"));
		child.setImageURL(picture("sent1").getPath());
		// Photo 1 is flagged sent but never uploaded, and photo 2 is pending with its remark.
		child.setUpload(true);
		child.setImageURL2(picture("pending2").getPath());
		child.setRemark2("第二张");
		dao(db().dataHelper_Audit, AuditChildbean_375.class).create(child);

		Activity_UnSubmitAudit list = fromMine(hub, R.id.rl_zhicha, Activity_UnSubmitAudit.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_uncommit_station);
		// The test expects row 0 to be the draft for station 106; opening it shows its stored
		// check scope and passes the same parent id on.
		rows.performItemClick(null, 0, 0);
		Activity_AuditItemFillIn fillIn = follow(list, Activity_AuditItemFillIn.class);
		assertEquals("室内", text(fillIn, R.id.fillin_checkScope_TextView));
		fillIn.findViewById(R.id.fillin_next_Button).performClick();
		Activity_AuditStepSelect next = follow(fillIn, Activity_AuditStepSelect.class);
		assertEquals(saved.getId(), ((AuditParentBean) next.getIntent().getSerializableExtra("bean")).getId());

		// Row 1 is the half-uploaded draft; confirming shows "1/1" because only photo 2 is still
		// to be sent.
		rows.performItemClick(null, 1, 0);
		clickPositive();
		assertEquals("1/1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_TextView)).getText().toString());
		// One parent is expected to remain, the draft for station 106 that was never uploaded.
		waitEmpty(dao(db().dataHelper_Audit, AuditParentBean.class), 1);
		JSONArray image = images(sent.getInt("AuditID"));
		// Photo 1 was flagged sent, so it is not uploaded again and its server URL stays empty.
		assertEquals("", image.getJSONObject(0).getString("imageURL"));
		assertEquals("第二张", image.getJSONObject(1).getString("remark"));
	}

	/**
	 * Stores a saved draft owned by the logged-in user, with fixed choices and the given step
	 * JSON, time and uploaded flag.
	 */
	private static AuditParentBean savedAudit(String station, JSONArray steps, String time, boolean uploaded) throws Exception {
		AuditParentBean bean = new AuditParentBean();
		bean.setUserID(Config.usercode);
		bean.setStationID(station);
		bean.setStationName("站" + station);
		bean.setJson(steps.toString());
		bean.setWorkType("新建");
		bean.setDeviceType("BBU");
		bean.setCheckScope("室内");
		bean.setAerialType("普通天线");
		bean.setSkylightReason("");
		bean.setTime(time);
		bean.setSave(true);
		bean.setUpload(uploaded);
		dao(db().dataHelper_Audit, AuditParentBean.class).create(bean);
		return bean;
	}

	// ---- rectify feedback

	@Test
	public void rectifyFromQualityHubUploadsPhotos3And4AndViewShowsTheRectifyPhoto() throws Exception {
		setLocation(32.0417, 118.7786);
		LocActivity3 hub = openHub("engineer");
		// The audit is seeded with both photos, so the station has an audit to rectify and photo 1
		// carries the remark "r1".
		int auditID = audit(102, true).getInt("AuditID");
		Activity_Check_Quality quality = qualityHub(hub);
		assertEquals("新街口广场", text(quality, R.id.title_ActionBar));
		quality.findViewById(R.id.zhicha_TextView).performClick();
		// Confirming the dialog opens the rectify steps instead of a new audit.
		clickPositive();
		Activity_RectifyStepSelect steps = follow(quality, Activity_RectifyStepSelect.class);
		((ExpandableListView) steps.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		Activity_RectifyItemDetail detail = follow(steps, Activity_RectifyItemDetail.class);
		assertEquals("r1", text(detail, R.id.remark_TextView));
		pickPhoto(detail, R.id.photo3_ImageView, picture("rectify3"));
		setText(detail, R.id.remark3_EditText, "已 紧固");
		pickPhoto(detail, R.id.photo4_ImageView, picture("rectify4"));
		setText(detail, R.id.remark4_EditText, "已补标签");

		// Tapping a slot that has a photo offers "look"; the viewer receives the path stored for
		// slot 3.
		detail.findViewById(R.id.photo3_ImageView).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_look_photo).performClick();
		Intent look = shadowOf(detail).getNextStartedActivity();
		assertEquals(Activity_ImageLook.class.getName(), look.getComponent().getClassName());
		assertEquals(dao(db().dataHelper_Rectify, RectifyChildbean.class).queryForAll().get(0).getImageURL3(), look.getStringExtra("path"));

		steps.findViewById(R.id.start_Button).performClick();
		waitEmpty(dao(db().dataHelper_Rectify, RectifyParentBean.class), 0);
		JSONArray image = images(auditID);
		// Image entries 2 and 3 are photo slots 3 and 4, which the rectify upload filled.
		assertEquals("已 紧固", image.getJSONObject(2).getString("remark"));
		assertEquals("已补标签", image.getJSONObject(3).getString("remark"));
	}

	/** The device turns while the camera is open for photo 3: the rebuilt screen still stores the photo in slot 3. */
	@Test
	public void rectifyPhotoTakenWhileTheScreenIsRebuiltIsKeptInItsSlot() throws Exception {
		setLocation(32.0365, 118.7395);
		LocActivity3 hub = openHub("engineer");
		audit(107, true);
		Activity_Check_Quality quality = qualityHub(hub);
		quality.findViewById(R.id.zhicha_TextView).performClick();
		clickPositive();
		Activity_RectifyStepSelect steps = follow(quality, Activity_RectifyStepSelect.class);
		((ExpandableListView) steps.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// Built through a controller, so the screen can be rebuilt while the camera is open.
		ActivityController<Activity_RectifyItemDetail> detail = Robolectric.buildActivity(Activity_RectifyItemDetail.class,
				shadowOf(steps).getNextStartedActivity()).setup();
		detail.get().findViewById(R.id.photo3_ImageView).performClick();
		// After the rebuild, the photo must still end up in slot 3 of the stored child.
		File photo = photoAcrossRestart(detail);
		assertEquals(photo.getPath(), dao(db().dataHelper_Rectify, RectifyChildbean.class).queryForAll().get(0).getImageURL3());
	}

	/** A resumed rectify upload that stops again at photo 4 has marked photo 3 sent: the next resume sends photo 4 alone. */
	@Test
	public void unsubmittedRectifyResumesOnlyThePhotosNotYetSent() throws Exception {
		LocActivity3 hub = openHub("engineer");
		int auditID = audit(107, true).getInt("AuditID");
		RectifyParentBean parent = new RectifyParentBean();
		// The parent's JSON is the server's rectify info for this audit, as a downloaded draft
		// would hold it.
		parent.setJson(call("phone3_75!getAuditRectifyInfo.action?aid=" + auditID).toString());
		parent.setStationID("107");
		parent.setStationName("河西万达");
		parent.setUserID(Config.usercode);
		parent.setTime("2026-01-01");
		parent.setSave(true);
		parent.setUpload(true);
		dao(db().dataHelper_Rectify, RectifyParentBean.class).create(parent);
		RectifyChildbean child = new RectifyChildbean();
		child.setParentID(parent.getId());
		child.setStepID(201);
		child.setAuditID(auditID);
		// The child points at the server image id of the audit's first photo entry.
		child.setUploadID(images(auditID).getJSONObject(0).getInt("imageID"));
		child.setImageURL3(picture("pending3").getPath());
		File photo4 = picture("pending4");
		// Photo 4's file is removed, so its upload fails and the retry dialog appears.
		assertTrue(photo4.delete()); // taken, then cleared from the SD card
		child.setImageURL4(photo4.getPath());
		child.setRemark4("补拍");
		Dao<RectifyChildbean, Integer> children = dao(db().dataHelper_Rectify, RectifyChildbean.class);
		children.create(child);

		Activity_UnSubmitRectify list = fromMine(hub, R.id.rl_zhenggai, Activity_UnSubmitRectify.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_uncommit_station);
		// A parent flagged uploaded is listed with the suffix "(未上传完)".
		assertEquals("河西万达(未上传完)", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_item_name)).getText().toString());
		rows.performItemClick(null, 0, 0);
		clickPositive();
		waitUntil("photo 4 to fail", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
				// The message names image 2 of this run, which is photo 4, so photo 3 has already
				// gone through.
				return "第2张图片上传失败，是否现在重试？".equals(String.valueOf(shadowOf(retry).getMessage()));
			}
		});
		// Declining the retry leaves the draft, with photo 3 flagged as sent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(children.queryForId(child.getId()).isUpload3());

		// Writing the file again under the same name restores photo 4 at its stored path.
		picture("pending4");
		rows.performItemClick(null, 0, 0);
		clickPositive();
		// "1/1" shows that the resume sends photo 4 alone.
		assertEquals("1/1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_TextView)).getText().toString());
		waitEmpty(dao(db().dataHelper_Rectify, RectifyParentBean.class), 0);
		JSONArray image = images(auditID);
		assertTrue(image.getJSONObject(2).getString("imageURL").length() > 0);
		assertEquals("补拍", image.getJSONObject(3).getString("remark"));
	}

	// ---- breakdown

	@Test
	public void breakdownSavedLocallyIsListedThenSubmittedWithTypePlanAndPhoto() throws Exception {
		setLocation(32.0885, 118.7990);
		LocActivity3 hub = openHub("engineer");
		String today = "phone4_0!getMyProject.action?pid=11&period=" + Uri.encode("今天");
		// The server's count of today's breakdowns, so the check at the end can expect one more.
		int before = ((JSONObject) call(today)).getInt("paizhang");
		Activity_Check_Quality quality = qualityHub(hub);
		assertEquals("南京站北广场", text(quality, R.id.title_ActionBar));
		quality.findViewById(R.id.paizhang_TextView).performClick();
		Activity_BreakDown edit = follow(quality, Activity_BreakDown.class);
		setText(edit, R.id.detail_EditText, "RRU掉电");
		// The test toggles this option and expects the saved breakdown to stay local and show up
		// in the unsubmitted list.
		edit.findViewById(R.id.isSaveToServer).performClick();
		edit.findViewById(R.id.save_Button).performClick();
		clickPositive();
		assertTrue(edit.isFinishing());

		Activity_UnSubmitBreakDown list = fromMine(hub, R.id.rl_paizhang, Activity_UnSubmitBreakDown.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_uncommit_station);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		final Activity_BreakDown again = follow(list, Activity_BreakDown.class);
		assertEquals("RRU掉电", text(again, R.id.detail_EditText));
		again.findViewById(R.id.type_TextView).performClick();
		// Position 1 of the type list is "电源故障".
		listDialog().performItemClick(null, 1, 1);
		assertEquals("电源故障", text(again, R.id.type_TextView));
		setText(again, R.id.plan_EditText, "更换电源模块");
		again.findViewById(R.id.save_Button).performClick();
		// Submitting without a photo is refused with a toast.
		assertEquals("请拍摄照片", ShadowToast.getTextOfLatestToast());
		pickPhoto(again, R.id.imageView, picture("fault"));
		again.findViewById(R.id.save_Button).performClick();
		// Once the local row is gone, the server's breakdown count for today has grown by one.
		waitEmpty(dao(db().dataHelper_BreakDown, BreakDownBean.class), 0);
		assertEquals(before + 1, ((JSONObject) call(today)).getInt("paizhang"));
	}

	// ---- QC list

	@Test
	public void qcListOfStationOpensSelfCheckReadOnly() throws Exception {
		openHub("engineer");
		// Seeds a self-check for station 106, so the QC list has a row of type "自检".
		call("phone3_72!submitSelfcheck.action?stationID=106&data=" + Uri.encode("[{\"stepID\":1,\"zhixing\":\"1\",\"beizhu\":\"ok\"}]"));
		Activity_QC qc = Robolectric.buildActivity(Activity_QC.class, new Intent(app, Activity_QC.class).putExtra("stationID", "106")).setup().get();
		final ListView rows = (ListView) qc.findViewById(R.id.lv_zhijian);
		waitUntil("the QC rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > 0;
			}
		});
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("自检", ((TextView) row.findViewById(R.id.tv_reportType)).getText().toString());
		row.performClick();
		Activity_CheckSelf check = follow(qc, Activity_CheckSelf.class);
		// Hidden buttons show that the self-check opened from the QC list is read-only.
		assertEquals(View.GONE, check.findViewById(R.id.checkself_buttons_LinearLayout).getVisibility());
	}

	// ---- rejected reports

	@Test
	public void rejectedReportShowsReasonThenOpensTheReportToFix() throws Exception {
		Activity_modifyReprots rejected = fromMine(openHub("engineer"), R.id.rl_weitongguo, Activity_modifyReprots.class);
		final ExpandableListView list = ((PullToRefreshExpandableListView) rejected.findViewById(R.id.listView)).getRefreshableView();
		waitUntil("the rejected reports", new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		// Tapping the first child shows the rejection reason and then opens the report.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("BBU安装照片不清晰，请重新拍摄"));
		clickPositive();
		Intent open = shadowOf(rejected).getNextStartedActivity();
		assertEquals(Activity_Install.class.getName(), open.getComponent().getClassName());
		// The station id comes as an int extra and openType is "modify".
		assertEquals(101, open.getIntExtra("stationID", 0));
		assertEquals("modify", open.getStringExtra("openType"));
	}

	// ---- pending approvals

	private static JSONArray rows(Fragment_List list) {
		// Reads the fragment's private rows by reflection; the field is null until its request
		// answers.
		return ReflectionHelpers.getField(list, "jsonArray");
	}

	/** The position of the row with this id, or -1. */
	private static int at(JSONArray rows, int id) throws Exception {
		// Linear scan by "id"; it returns -1 when the row is absent, which the checks below use to
		// test removal.
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("id") == id) {
				return i;
			}
		}
		return -1;
	}

	private static ListView list(Fragment_List list) {
		// Unwraps the pull-to-refresh widget to get at its inner ListView.
		return ((PullToRefreshListView) list.getView().findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void managerApprovesStationsInBatchAndAuditedSurveyLeavesTheList() throws Exception {
		LocActivity3 hub = openHub("manager");
		hub.findViewById(R.id.my_LineearLayout).performClick();
		Activity_Mine mine = follow(hub, Activity_Mine.class);
		mine.findViewById(R.id.ll_shenhe).performClick();
		// Turning the device rebuilds the screen, and its pager hands back the pages it restored.
		final Activity_AudtingList audits = Robolectric.buildActivity(Activity_AudtingList.class,
				shadowOf(mine).getNextStartedActivity()).setup().recreate().get();
		waitUntil("both lists", new Callable<Boolean>() {
			public Boolean call() {
				return rows(audits.fragment_stations) != null && rows(audits.fragment_reports) != null;
			}
		});
		// The +1 skips the header row ahead of the data rows in the adapter.
		View row = list(audits.fragment_stations).getAdapter().getView(1 + at(rows(audits.fragment_stations), 107), null, null);
		assertEquals("河西万达", ((TextView) row.findViewById(R.id.stationName_TextView)).getText().toString());
		((CheckBox) row.findViewById(R.id.chebox)).setChecked(true);
		// The batch button approves every checked station.
		audits.fragment_stations.getView().findViewById(R.id.allAudting_Button).performClick();
		waitUntil("the approved station gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return at(rows(audits.fragment_stations), 107) < 0;
			}
		});
		// The server's waiting list no longer holds station 107 either.
		assertEquals(-1, at((JSONArray) call("phone3_61!getWaitAuditingStationsList.action?pid=11&page=1&size=20"), 107));

		list(audits.fragment_reports).getAdapter().getView(1 + at(rows(audits.fragment_reports), 102), null, null).performClick();
		Intent open = shadowOf(audits).getNextStartedActivity();
		assertEquals(Activity_SurveyReport_Main.class.getName(), open.getComponent().getClassName());
		assertEquals("102", open.getStringExtra("siteID"));
		// Result code 222 with id 102 is expected to drop that survey from the reports list.
		shadowOf(audits).receiveResult(open, 222, new Intent().putExtra("id", 102));
		assertEquals(-1, at(rows(audits.fragment_reports), 102));
	}

	// ---- project statistics

	/** The values a chart stand-in was given, from its first data set. */
	private static float[] values(View chart) {
		// The chart keeps its data in a private field, read here by reflection.
		IDataSet<?> set = ReflectionHelpers.<ChartData<?>> getField(chart, "data").getDataSets().get(0);
		float[] v = new float[set.getEntryCount()];
		for (int i = 0; i < v.length; i++) {
			v[i] = set.getEntryForIndex(i).getVal();
		}
		return v;
	}

	private static float[] counts(JSONObject o) throws Exception {
		// Key order matches the order of the bars in the report chart.
		String[] keys = { "kance", "anzhuang", "kaitong", "danyan", "zijian", "paizhang", "kuorong" };
		float[] v = new float[keys.length];
		for (int i = 0; i < keys.length; i++) {
			v[i] = o.getInt(keys[i]);
		}
		return v;
	}

	private static void waitForData(final View chart) throws Exception {
		waitUntil("chart data", new Callable<Boolean>() {
			public Boolean call() {
				// The field stays null until the chart has been given data from the reply.
				return ReflectionHelpers.getField(chart, "data") != null;
			}
		});
	}

	@Test
	public void engineerStatisticsShowStationCountAndTodaysReportsThenChangeProject() throws Exception {
		Activity_myProject_Engineer project = fromMine(openHub("engineer"), R.id.ll_xiangmu, Activity_myProject_Engineer.class);
		float[] today = counts((JSONObject) call("phone4_0!getMyProject.action?pid=11&period=" + Uri.encode("今天")));
		View bars = project.findViewById(R.id.pager_reports).findViewById(R.id.barView);
		waitForData(bars);
		// Delta 0 requires the bars to match the server's counts exactly.
		assertArrayEquals(today, values(bars), 0);
		assertEquals(((JSONObject) call("phone4_0!getStationCountByPid.action?pid=11")).getInt("count") + "", text(project, R.id.isiteNum_eg));

		project.findViewById(R.id.translate_eg).performClick();
		ChangeProject_beifen change = follow(project, ChangeProject_beifen.class);
		change.findViewById(R.id.tv_changbeifen_project).performClick();
		// The second project in the list is picked, and the test expects Config's current project
		// id and name to change to it.
		listDialog().performItemClick(null, 1, 1);
		change.findViewById(R.id.btn_beifen_submit).performClick();
		assertEquals("12", Config.select_area_ID);
		assertEquals("南京室分改造", Config.select_area);
		assertTrue(change.isFinishing());
	}

	@Test
	public void managerStatisticsShowLastMonthsReportsOnTheFirstPage() throws Exception {
		Activity_myProject_Manager project = fromMine(openHub("manager"), R.id.ll_xiangmu, Activity_myProject_Manager.class);
		waitForData(project.findViewById(R.id.lineView_mg));
		((ViewPager) project.findViewById(R.id.pager_manager)).setCurrentItem(0);
		assertEquals("上月", text(project, R.id.month_mg));
		// Page fragments are found by the pager adapter's tag, "android:switcher:" plus the pager
		// id and the page position.
		View bars = project.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_manager + ":0")
				.getView().findViewById(R.id.barView);
		waitForData(bars);
		assertArrayEquals(counts(((JSONObject) call("phone4_0!getMyProjectWidthManager.action?pid=11&period=" + Uri.encode("上月")))
				.getJSONObject("reports")), values(bars), 0);
	}
}
