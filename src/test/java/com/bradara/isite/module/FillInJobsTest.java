/*
 * Robolectric tests that drive the app's install, open-station, single-validation, self-check and
 * breakdown screens through their real views, then check toasts, local database rows and what the
 * test server returns over HTTP. Each test opens the hub as "engineer", builds a screen with an
 * Intent, waits until its photo slots exist, and fills it: fill walks the view tree typing "12"
 * and answering pickers, and pickPhoto feeds a gallery result whose JPEG width later identifies
 * that photo on the server. The static DAOs in Util_FillIn are cleared before each test, and photo
 * files are shared through external storage. Because form rows appear after a delay, ready must
 * run before any view is looked up.
 */
package com.bradara.isite.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.domain.CheckSelfChlidBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.module.breakdown.Activity_BreakDown;
import com.bradara.isite.module.breakdown.Activity_UnSubmitBreakDown;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.bradara.isite.module.checkself.Activity_UnSubmitCheckSelf;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.module.install.Activity_UnSubmit_Fillin;
import com.bradara.isite.module.install.FillinChlidBean;
import com.bradara.isite.module.install.Util_FillIn;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.AppTestCase;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.WeiTiJiaoZiJianActivity;
import com.solsalor.isite.activity.ZiJianActivity;

/**
 * Install, open-station and single-validation reports, their unsubmitted list, self-checks.
 * Reports are sent for stations 108/109, which no other test reads; 101/102 are only read or kept locally.
 */
public class FillInJobsTest extends AppTestCase {

	/**
	 * Clears both static fields by reflection; getDeclaredField throws if either field is renamed,
	 * so every test then fails at setup instead of reusing another test's DAO.
	 */
	@Before
	public void freshFillInDaos() throws Exception {
		// Util_FillIn caches its DAOs statically; every test runs on a new application and database.
		for (String name : new String[] { "dao_InstallChlid", "dao_InstallParent" }) {
			Field f = Util_FillIn.class.getDeclaredField(name);
			f.setAccessible(true);
			// The target is null because both fields are static.
			f.set(null, null);
		}
	}

	/**
	 * Photos of widths 41 and 42 go into the first two slots, so server items 21 and 22 can each
	 * be matched to their file by width alone.
	 */
	@Test
	public void installReportSubmittedThenEachPhotoOnItsItem() throws Exception {
		openHub("engineer");
		Activity_Install install = openInstall(station(108, "夫子庙"));
		fill(install);
		List<View> slots = views(install, R.id.imageView);
		pickPhoto(install, slots.get(0), photo("room.jpg", 41));
		pickPhoto(install, slots.get(1), photo("bbu.jpg", 42));
		install.save_Button.performClick();
		waitFinished(install);
		assertEquals("安装报告上传成功", ShadowToast.getTextOfLatestToast());
		// The parent and child tables both count zero, so a sent report leaves no local draft
		// behind.
		assertEquals(0, installRows());

		// Here the reply's data is an object holding an "images" array and a "BBU" array.
		JSONObject report = (JSONObject) data("phone3_79!getInstallReport.action?stationID=108");
		assertEquals(41, widthOf(item(report.getJSONArray("images"), "21").getString("imageUrl")));
		assertEquals(42, widthOf(item(report.getJSONArray("images"), "22").getString("imageUrl")));
		// Tables are sent as comma-joined fields: 11 (3 sectors), 15 (2 sectors), 16 (6 RRU slots).
		JSONArray bbu = report.getJSONArray("BBU");
		// Seven "12"s, because fill types 12 into every empty field of a sector row;
		// getJSONObject(2) is the third sector of the item whose ids are "31,32,33".
		String sector = "[\"12\",\"12\",\"12\",\"12\",\"12\",\"12\",\"12\"]";
		assertEquals(sector, item(bbu, "31,32,33").getJSONArray("datas").getJSONObject(2).getJSONArray("values").toString());
		assertEquals(sector, item(bbu, "35,36").getJSONArray("datas").getJSONObject(1).getJSONArray("values").toString());
		assertEquals(6, item(bbu, "41,42,43,44,45,46").getJSONArray("datas").length());
		assertEquals("BBU3900", widgetValue(item(bbu, "11")));
	}

	@Test
	public void installFormTurnedAfterItLoadedIsBuiltAgainAndChecked() throws Exception {
		openHub("engineer");
		ActivityController<Activity_Install> screen = Robolectric.buildActivity(Activity_Install.class,
				station(108, "夫子庙").setClass(app, Activity_Install.class)).setup();
		// The pages must be built before fill, or fill walks a tree without the rows.
		fill(pagesReady(screen.get()));
		// Turning the device rebuilds the screen, which offers the draft it keeps.
		Activity_Install turned = answerDraft(screen.recreate().get(), BUTTON_POSITIVE);
		assertEquals("12", ((EditText) views(turned, R.id.beizhu1_EditText).get(0)).getText().toString());
	}

	/**
	 * The same screen class serves two report kinds: the plain Intent uploads the photo as item
	 * 56, and type 3 gives a different toast and endpoint, sends only text and leaves no parent
	 * row.
	 */
	@Test
	public void openStationUploadsItsPhotoAndSingleValidationSendsTextOnly() throws Exception {
		openHub("engineer");
		Activity_OpenStation open = openStation(station(108, "夫子庙"));
		fill(open);
		pickPhoto(open, views(open, R.id.imageView).get(0), photo("nms.jpg", 56));
		open.findViewById(R.id.save_Button).performClick();
		waitFinished(open);
		assertEquals("报告上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(56, widthOf(item((JSONArray) data("phone3_79!getOpenMindReport.action?stationID=108"), "56").getString("imageUrl")));

		// Extra "type" = 3 is what switches this open to the single-validation report.
		Activity_OpenStation single = openStation(station(108, "夫子庙").putExtra("type", 3));
		fill(single);
		single.findViewById(R.id.save_Button).performClick();
		waitFinished(single);
		assertEquals("单验报告上传成功，请去iSite网页版上传单验报告图片", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Util_FillIn.getInstallParentDao().countOf());
		assertEquals("12", widgetValue(item((JSONArray) data("phone3_79!getSingleValidateReport.action?stationID=108"), "63")));
	}

	@Test
	public void unsubmittedOpenStationReportResumesThePhotoLeftBehind() throws Exception {
		openHub("engineer");
		Activity_OpenStation open = openStation(station(109, "江宁开发区仓库"));
		fill(open);
		pickPhoto(open, views(open, R.id.imageView).get(0), photo("nms9.jpg", 71));
		// pickPhoto returns the app's kept copy, not the gallery file, so deleting it removes
		// exactly what the upload reads and makes photo 2 fail.
		File lost = pickPhoto(open, views(open, R.id.imageView).get(1), photo("test9.jpg", 72));
		assertTrue(lost.delete());
		open.findViewById(R.id.save_Button).performClick();
		waitUntil("the retry question", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = dialog();
				return d != null && "第2张图片上传失败，是否现在重试？".equals(shadowOf(d).getMessage().toString());
			}
		});
		// Declining the retry must close the form and keep the report for the unsubmitted list.
		button(dialog(), BUTTON_NEGATIVE);
		assertTrue(open.isFinishing());
		// Writes a width-73 JPEG at the deleted path, so the resumed upload can be told apart from
		// the lost width-72 original.
		jpeg(lost, 73);

		Activity_UnSubmit_Fillin list = openFromMine(R.id.rl_kaitong, Activity_UnSubmit_Fillin.class);
		assertEquals("未提交开通报告数(1)", text(list, R.id.number_TextView));
		// Row 0 is the single pending report; the positive button on its dialog starts the upload.
		clickRow(list, R.id.listView, 0);
		button(dialog(), BUTTON_POSITIVE);
		waitToast("开通报告上传成功");
		assertEquals(0, installRows());
		JSONArray report = (JSONArray) data("phone3_79!getOpenMindReport.action?stationID=109");
		assertEquals(71, widthOf(item(report, "56").getString("imageUrl")));
		assertEquals(73, widthOf(item(report, "57").getString("imageUrl")));
	}

	@Test
	public void unsubmittedOpenStationReportKeepsACameraPhotoTakenWhileTheScreenRestarts() throws Exception {
		openHub("engineer");
		// Station 102 is only kept locally: clicking isSaveToServer before save gives the local
		// "saved" toast and no upload.
		Activity_OpenStation open = openStation(station(102, "新街口广场"));
		fill(open);
		pickPhoto(open, views(open, R.id.imageView).get(0), photo("nms2.jpg", 74));
		open.findViewById(R.id.isSaveToServer).performClick();
		open.findViewById(R.id.save_Button).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		Activity_UnSubmit_Fillin list = openFromMine(R.id.rl_kaitong, Activity_UnSubmit_Fillin.class);
		clickRow(list, R.id.listView, 0);
		ActivityController<Activity_OpenStation> screen = Robolectric.buildActivity(Activity_OpenStation.class,
				shadowOf(list).getNextStartedActivity()).setup();
		ready(screen.get(), R.id.imageView, 1);
		views(screen.get(), R.id.imageView).get(1).performClick();
		photoAcrossRestart(screen);
		// After the restart the rows are built again, so the test waits for them before saving.
		ready(screen.get(), R.id.imageView, 1);
		screen.get().findViewById(R.id.isSaveToServer).performClick();
		screen.get().findViewById(R.id.save_Button).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		FillinChlidBean kept = Util_FillIn.getInstallChildDao().queryForEq("itemID", 57).get(0);
		assertTrue(new File(kept.getImageURL()).isFile());
		// Width 40 is also what the breakdown test expects after photoAcrossRestart, so the
		// restart photo, not the width-74 gallery one, sits in slot 57.
		assertEquals(40, ImageIO.read(new File(kept.getImageURL())).getWidth());
	}

	@Test
	public void selfCheckFromQualityScreenSendsStepsThenPhotos() throws Exception {
		openHub("engineer");
		// This screen is reached with "bid" as a string and "toType" "1", unlike the int
		// "stationID" used by the other self-check tests.
		Activity_CheckSelf check = openCheckSelf(new Intent().putExtra("bid", "108").putExtra("stationName", "夫子庙")
				.putExtra("toType", "1"));
		fillSelfCheck(check, "108");
		check.findViewById(R.id.checkself_submit_Button).performClick();
		waitFinished(check);
		assertEquals("提交自检报告成功", ShadowToast.getTextOfLatestToast());
		// Index 3 is the fourth step: fillSelfCheck gave it the remark "done 4" and a photo of
		// width 61 + 3 = 64.
		JSONObject step = ((JSONArray) data("phone3_72!getSelfcheckSteps.action?stationID=108")).getJSONObject(3);
		assertEquals("是", step.getString("zhixing"));
		assertEquals("done 4", step.getString("remark"));
		assertEquals(64, widthOf(step.getString("imageUrl")));
		assertEquals(0, checkSelfCount());
	}

	@Test
	public void unsubmittedSelfChecksResumeUploadAndOpenOldRows() throws Exception {
		openHub("engineer");
		Activity_CheckSelf check = openCheckSelf(new Intent().putExtra("stationID", 109).putExtra("stationName", "江宁开发区仓库"));
		// Index 2 is the third step's kept copy; deleting it stops the upload partway, leaving the
		// self-check local.
		File lost = fillSelfCheck(check, "109").get(2);
		assertTrue(lost.delete());
		check.findViewById(R.id.checkself_submit_Button).performClick();
		waitFinished(check);
		// The third step's photo comes back at width 93, so the resumed upload is told apart from
		// the lost width-63 file.
		jpeg(lost, 93);
		ZiJianParentBean old = new ZiJianParentBean();
		old.setUserID(Config.usercode);
		old.setStationName("夫子庙");
		old.setJson("[{\"name\":\"机房\",\"stepstate\":1}]");
		// A second, older-format row is stored directly, so the list must show two reports.
		new DataHelper(app).getDao(ZiJianParentBean.class).create(old);

		Activity_UnSubmitCheckSelf list = openFromMine(R.id.rl_zijian, Activity_UnSubmitCheckSelf.class);
		assertEquals("未提交自检报告数(2)", text(list, R.id.stationCount_TextView));
		clickRow(list, R.id.stationListView, 0);
		button(dialog(), BUTTON_POSITIVE);
		waitToast("自检报告上传成功");
		assertEquals(0, checkSelfCount());
		// Index 2 again is the third step, whose width must now be 93.
		JSONObject step = ((JSONArray) data("phone3_72!getSelfcheckSteps.action?stationID=109")).getJSONObject(2);
		assertEquals(93, widthOf(step.getString("imageUrl")));

		assertEquals("未提交自检报告数(1)", text(list, R.id.stationCount_TextView));
		clickRow(list, R.id.stationListView, 0);
		// The remaining older-format row does not upload; clicking it opens ZiJianActivity showing
		// its station name.
		assertEquals(old.getStationName(), text(follow(list, ZiJianActivity.class), R.id.zijian_station_TextView));
		WeiTiJiaoZiJianActivity legacy = Robolectric.buildActivity(WeiTiJiaoZiJianActivity.class).setup().get();
		// The other unsubmitted-list screen counts the same old row as one.
		assertEquals("未提交自检数(1)", text(legacy, R.id.stationCount_TextView));
	}

	@Test
	public void breakdownPhotoTakenWhileTheScreenRestartsIsKept() throws Exception {
		openHub("engineer");
		// A blank bean is enough to give the breakdown list one row to open.
		DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).create(new BreakDownBean());
		Activity_UnSubmitBreakDown list = openFromMine(R.id.rl_paizhang, Activity_UnSubmitBreakDown.class);
		clickRow(list, R.id.lv_uncommit_station, 0);
		ActivityController<Activity_BreakDown> controller = Robolectric.buildActivity(Activity_BreakDown.class,
				shadowOf(list).getNextStartedActivity()).setup();
		// External storage is reported mounted before the photo slot is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller.get().findViewById(R.id.imageView).performClick();
		photoAcrossRestart(controller);
		Activity_BreakDown restarted = controller.get();
		restarted.findViewById(R.id.isSaveToServer).performClick();
		restarted.findViewById(R.id.save_Button).performClick();
		String kept = DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).queryForAll().get(0).getImageURL();
		assertEquals(40, ImageIO.read(new File(kept)).getWidth());
	}

	/**
	 * Each save names only the first missing item: first the install date, then the first photo
	 * slot, then the second, and only then does the local save succeed.
	 */
	@Test
	public void validationNamesTheFirstEmptyItemThenTheLocalDraftIsRestoredOrRestarted() throws Exception {
		openHub("engineer");
		Activity_Install install = openInstall(station(102, "新街口广场"));
		// Clicking isSaveToServer here makes the final successful save stay local, which isSave()
		// confirms.
		install.isSaveToServer.performClick();
		install.save_Button.performClick();
		assertEquals("安装日期不能为空", ShadowToast.getTextOfLatestToast());
		fill(install);
		install.save_Button.performClick();
		assertEquals("机房全景 照片不能为空", ShadowToast.getTextOfLatestToast());
		pickPhoto(install, views(install, R.id.imageView).get(0), photo("r2.jpg", 30));
		install.save_Button.performClick();
		assertEquals("BBU安装照片 照片不能为空", ShadowToast.getTextOfLatestToast());
		pickPhoto(install, views(install, R.id.imageView).get(1), photo("b2.jpg", 31));
		install.save_Button.performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Util_FillIn.getInstallParentDao().queryForAll().get(0).isSave());

		Activity_Install again = openInstallWithDraft(station(102, "新街口广场"), BUTTON_POSITIVE);
		assertEquals("12", ((EditText) views(again, R.id.beizhu1_EditText).get(0)).getText().toString());
		// Declining restore gives an empty form, and the parent count stays 1, so neither
		// reopening adds or removes a draft.
		Activity_Install fresh = openInstallWithDraft(station(102, "新街口广场"), BUTTON_NEGATIVE);
		assertEquals("", ((EditText) views(fresh, R.id.beizhu1_EditText).get(0)).getText().toString());
		assertEquals(1, Util_FillIn.getInstallParentDao().countOf());
	}

	@Test
	public void viewOnlyLeavesNoDraftAndARejectedDraftGetsItsReasonFromTheServerReopensAndDeletes() throws Exception {
		openHub("engineer");
		// With "isEnable" false the bottom bar is hidden, fields are disabled, and closing leaves
		// no rows.
		Activity_Install view = openInstall(station(101, "鼓楼医院").putExtra("openType", "modify").putExtra("isEnable", false));
		assertEquals(View.GONE, view.findViewById(R.id.bottom_Linearlayout).getVisibility());
		assertFalse(views(view, R.id.beizhu1_EditText).get(0).isEnabled());
		view.finish();
		assertEquals(0, installRows());

		// Opened as the rejected-reports screen does; kept locally only.
		Activity_Install install = openInstall(station(101, "鼓楼医院").putExtra("openType", "modify"));
		// In modify mode the form arrives already filled from the server; fill leaves non-empty
		// fields alone, so this value stays.
		assertEquals("安装一队", ((EditText) views(install, R.id.content_EditText).get(0)).getText().toString());
		fill(install);
		pickPhoto(install, views(install, R.id.imageView).get(0), photo("r1.jpg", 32));
		pickPhoto(install, views(install, R.id.imageView).get(1), photo("b1.jpg", 33));
		install.isSaveToServer.performClick();
		install.save_Button.performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		Activity_UnSubmit_Fillin list = openFromMine(R.id.rl_anzhuang, Activity_UnSubmit_Fillin.class);
		// The list screen changes the saved row's state in the background; the test waits for 0 so
		// that the click below shows the dialog with the reason.
		waitUntil("the server's state", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Util_FillIn.getInstallParentDao().queryForAll().get(0).getState() == 0;
			}
		});
		clickRow(list, R.id.listView, 0);
		AlertDialog reason = dialog();
		assertTrue(shadowOf(reason).getMessage().toString().endsWith("拒绝的理由是：BBU安装照片不清晰，请重新拍摄"));
		button(reason, BUTTON_POSITIVE);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(Activity_Install.class.getName(), edit.getComponent().getClassName());
		// The edit Intent carries "weitijiao" true and the int station ID, reopening the draft on
		// the install screen.
		assertTrue(edit.getBooleanExtra("weitijiao", false));
		assertEquals(101, edit.getIntExtra("stationID", 0));

		ListView rows = (ListView) list.findViewById(R.id.listView);
		// getView with a null convertView builds a fresh row for position 0; clicking its
		// right-hand area asks to delete, and yes removes both parent and child rows.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.relative_item_uncommit_right).performClick();
		button(dialog(), BUTTON_POSITIVE);
		assertEquals(0, installRows());
	}

	@Test
	public void workMenuSelfCheckOffersNearbyStationsThenOpensThePickedOne() throws Exception {
		// The location is set before the hub opens, so the station choice can list nearby
		// stations.
		setLocation(32.0600, 118.7840);
		LocActivity3 hub = openHub("engineer");
		hub.findViewById(R.id.btn_more_new).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.zijian_LinearLayout).performClick();
		Activity_CheckSelf check = follow(hub, Activity_CheckSelf.class);
		waitUntil("the station choice", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = dialog();
				return d != null && d.isShowing() && "选择站点".equals(shadowOf(d).getTitle().toString());
			}
		});
		// Items start with the station name and two spaces; anything after the spaces is not
		// checked.
		assertTrue(shadowOf(dialog()).getItems()[0].toString().startsWith("鼓楼医院  "));
		shadowOf(dialog()).clickOnItem(0);
		ready(check, R.id.item_checkself_photo_ImageView, 4);
		assertEquals("鼓楼医院", text(check, R.id.checkself_station_TextView));
		check.findViewById(R.id.checkself_save_Button).performClick();
		// The chosen station's ID is stored as the string "101".
		assertEquals("101", DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfParentBean.class).queryForAll()
				.get(0).getStationID());
	}

	// ------------------------------------------------------------------ helpers

	private static Intent station(int id, String name) {
		// Only the extras are set; each caller sets the target class with setClass.
		return new Intent().putExtra("stationID", id).putExtra("stationName", name);
	}

	private Activity_Install openInstall(Intent intent) throws Exception {
		// Waits for the four install photo slots before returning.
		return pagesReady(Robolectric.buildActivity(Activity_Install.class, intent.setClass(app, Activity_Install.class)).setup().get());
	}

	/** Opens the install screen over a local draft and answers the restore question. */
	private Activity_Install openInstallWithDraft(Intent intent, int choice) throws Exception {
		// No wait here: answerDraft itself waits for the draft dialog.
		return answerDraft(Robolectric.buildActivity(Activity_Install.class, intent.setClass(app, Activity_Install.class)).setup().get(), choice);
	}

	/** Answers the install screen's question about the local draft. */
	private static Activity_Install answerDraft(Activity_Install a, int choice) throws Exception {
		waitUntil("the draft question", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = dialog();
				// The latest alert dialog can be an old, dismissed one, so both isShowing and the
				// title are required.
				return d != null && d.isShowing() && "温馨提示".equals(shadowOf(d).getTitle().toString());
			}
		});
		button(dialog(), choice);
		// Choosing restore or restart rebuilds the pages, so the four slots are awaited again.
		return pagesReady(a);
	}

	private static Activity_Install pagesReady(Activity_Install a) throws Exception {
		return ready(a, R.id.imageView, 4);
	}

	private Activity_OpenStation openStation(Intent intent) throws Exception {
		// At least one slot is awaited; the open-station tests then use slots 0 and 1.
		return ready(Robolectric.buildActivity(Activity_OpenStation.class, intent.setClass(app, Activity_OpenStation.class))
				.setup().get(), R.id.imageView, 1);
	}

	private Activity_CheckSelf openCheckSelf(Intent intent) throws Exception {
		return ready(Robolectric.buildActivity(Activity_CheckSelf.class, intent.setClass(app, Activity_CheckSelf.class))
				.setup().get(), R.id.item_checkself_photo_ImageView, 4);
	}

	/** Waits for the form's photo slots and its save button; rows are built after a delay, so the clock moves on. */
	private static <T extends Activity> T ready(final T a, final int slot, final int slots) throws Exception {
		// Each poll moves the main looper 200 ms. The check passes once at least `slots` views
		// with the id exist and the save button is absent or enabled; the self-check screen has no
		// save_Button, so only its slot count matters there.
		waitUntil("the form of " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
				View save = a.findViewById(R.id.save_Button);
				return views(a, slot).size() >= slots && (save == null || save.isEnabled());
			}
		});
		return a;
	}

	/** Ticks, remarks and photographs every step; returns the kept photos in step order. */
	private List<File> fillSelfCheck(Activity_CheckSelf check, String station) throws Exception {
		List<File> kept = new ArrayList<File>();
		// Four steps; step i gets the photo width 61 + i, so 61 to 64, and the station is part of
		// the file name so gallery files differ between tests.
		for (int i = 0; i < 4; i++) {
			((CheckBox) views(check, R.id.item_checkself_zhixing_CheckBox).get(i)).setChecked(true);
			((EditText) views(check, R.id.item_checkself_remark_EditText).get(i)).setText("done " + (i + 1));
			kept.add(pickPhoto(check, views(check, R.id.item_checkself_photo_ImageView).get(i),
					photo("step" + station + "-" + i + ".jpg", 61 + i)));
		}
		return kept;
	}

	private static long installRows() throws Exception {
		// The sum is zero only when both install tables are empty.
		return Util_FillIn.getInstallParentDao().countOf() + Util_FillIn.getInstallChildDao().countOf();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static long checkSelfCount() throws Exception {
		// Parent and child self-check rows are added, so zero means neither table holds a row.
		return DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfParentBean.class).countOf()
				+ DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfChlidBean.class).countOf();
	}

	private <T extends Activity> T openFromMine(int row, Class<T> screen) throws Exception {
		// A new Mine screen is built on each call; the row click starts the screen that follow
		// returns.
		Activity_Mine mine = Robolectric.buildActivity(Activity_Mine.class).setup().get();
		mine.findViewById(row).performClick();
		return follow(mine, screen);
	}

	/** Types into every empty field and takes today or the first choice in every empty picker. */
	private static void fill(Activity a) {
		// Starting at the decor view covers the whole window, dialogs excluded.
		fill(a.getWindow().getDecorView());
	}

	private static void fill(View v) {
		// A disabled or non-VISIBLE view is skipped with all its children, so view-only forms and
		// INVISIBLE or GONE pages stay untouched.
		if (!v.isEnabled() || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof EditText) {
			// Only empty fields are typed into, so values prefilled by the server stay as they
			// are.
			if (((EditText) v).getText().length() == 0) {
				((EditText) v).setText("12");
			}
		} else if (v.getId() == R.id.content_TextView && ((TextView) v).getText().length() == 0) {
			v.performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof DatePickerDialog) {
				// DatePickerDialog is an AlertDialog, so the shared button helper works on it.
				button((DatePickerDialog) d, BUTTON_POSITIVE);
			} else {
				((ListView) d.findViewById(R.id.listview_shangzhanjilu)).performItemClick(null, 0, 0);
			}
		} else if (v instanceof ViewGroup) {
			// Only groups that are neither EditText nor picker are walked into, depth first.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				fill(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static List<View> views(Activity a, int id) {
		List<View> found = new ArrayList<View>();
		// Views are collected in tree order, so index 0 and 1 are the first and second slots;
		// repeated rows share one id.
		collect(a.getWindow().getDecorView(), id, found);
		return found;
	}

	private static void collect(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		// The instanceof check in the condition ends the loop at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, found);
		}
	}

	/** A gallery photo: a real JPEG whose width still tells it apart after the app recompresses it. */
	private static File photo(String name, int width) throws Exception {
		// The height is fixed at 20; only the width marks the photo.
		return jpeg(new File(Environment.getExternalStorageDirectory(), name), width);
	}

	private static File jpeg(File f, int width) throws Exception {
		// mkdirs lets a file be written into a folder that does not exist yet.
		f.getParentFile().mkdirs();
		// An all-black RGB image, written as JPEG by ImageIO.
		ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Taps a photo slot, picks from the gallery in the popup; returns the copy the app keeps under /isite. */
	private File pickPhoto(Activity a, View slot, File file) {
		File dir = new File(Environment.getExternalStorageDirectory(), "isite");
		// Names present before the pick are noted, so the first new .jpg afterwards is the copy
		// made for this pick.
		List<String> before = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<String>();
		slot.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The result Intent's data is the file Uri, as a gallery would return it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		for (String name : dir.list()) {
			if (name.endsWith(".jpg") && !before.contains(name)) {
				return new File(dir, name);
			}
		}
		// Fails the test if the app kept no new .jpg.
		throw new AssertionError("no copy kept of " + file);
	}

	private static void button(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling the main looper runs the work the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickRow(Activity a, int listId, int position) {
		ListView l = (ListView) a.findViewById(listId);
		// The row view is built with getView and passed as the clicked view, with the position
		// used as its id.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitFinished(final Activity a) throws Exception {
		waitUntil("the form to close", new Callable<Boolean>() {
			public Boolean call() {
				// isFinishing turns true once the screen calls finish().
				return a.isFinishing();
			}
		});
	}

	private static void waitToast(final String toast) throws Exception {
		waitUntil(toast, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so an earlier match followed by another toast
				// does not count.
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static JSONObject item(JSONArray items, String itemID) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			// itemID is compared as a whole string, so "31,32,33" matches only that exact joined
			// id.
			if (items.getJSONObject(i).getString("itemID").equals(itemID)) {
				return items.getJSONObject(i);
			}
		}
		throw new AssertionError("no item " + itemID);
	}

	private static String widgetValue(JSONObject item) throws Exception {
		// The value is read from the first widgetStyle entry only.
		return item.getJSONArray("widgetStyle").getJSONObject(0).getString("widgetDefaultValue");
	}

	/** The data part of a server reply, asked as the logged-in user. */
	private static Object data(String action) throws Exception {
		// The key is added with '&', so each action must already hold its '?' query; the "\\A"
		// delimiter reads the whole reply as one token.
		Scanner in = new Scanner(new URL(server.base() + "/iSite/" + action + "&key=" + Config.KEY).openStream(), "UTF-8");
		// The data member is returned untyped; callers cast it to an object or an array, depending
		// on the action.
		return new JSONObject(in.useDelimiter("\\A").next()).get("data");
	}

	/** The width of a photo the server stored, read back through its URL. */
	private static int widthOf(String imageUrl) throws Exception {
		// The image URL is relative, so it is resolved under the test server's /iSite path before
		// its width is read.
		return ImageIO.read(new URL(server.base() + "/iSite/" + imageUrl)).getWidth();
	}
}
