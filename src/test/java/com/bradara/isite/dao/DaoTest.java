/*
 * Robolectric tests that write rows through each local store and read them back. The first test
 * builds its own DataHelper and closes it at the end. The second uses the helpers held by the
 * running DemoApplication. The third goes through the raw SQLite services MyDBService and
 * DBService. Where a parent and a child are stored, the parent is created first, so the child can
 * keep the parent's id as parentID; the test then filters on that id.
 */
package com.bradara.isite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.domain.CheckSelfChlidBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.domain.ImageBean;
import com.bradara.isite.domain.SearchBean;
import com.bradara.isite.domain.SignBean;
import com.bradara.isite.domain.SiteBean;
import com.bradara.isite.domain.UploadImage;
import com.bradara.isite.domain.UploadSite;
import com.bradara.isite.domain.ZiJianChildBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.module.audit.AuditChildbean_375;
import com.bradara.isite.module.audit_rectify.RectifyChildbean;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.FillinChlidBean;
import com.bradara.isite.module.random.RandomSimpleBean;
import com.bradara.isite.utils.DBService;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyDBService;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local stores: each ORMLite helper creates its tables and gives back the rows the jobs keep
 * in them, queried the way the jobs query them; the raw db_isite helper does the same through
 * DBService and MyDBService.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void dataHelperKeepsDraftsOfStationsSurveysAndSelfChecks() throws Exception {
		// A private helper on the Robolectric application context; it is closed at the end of this
		// test.
		DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication());

		BuildStationBean station = new BuildStationBean();
		station.setSiteID("S1");
		station.setType("站点");
		station.setDepartment("网络部");
		station.setDepartmentID("1");
		station.setProject("一期");
		station.setProjectID("2");
		station.setSiteCode("C1");
		station.setSiteName("东门站");
		station.setNetworkType("4G");
		station.setSiteType("室外");
		station.setSiteClass("宏站");
		station.setSiteLocation("楼顶");
		station.setLongitude("113.1");
		station.setLatitude("23.1");
		station.setLocation("东门");
		station.setBuild("是");
		station.setReason("");
		station.setCanInstall("是");
		station.setExplain("");
		// Every field is filled so that creating the row does not depend on column defaults; only
		// siteName is read back.
		helper.getBuildStationDao().create(station);
		assertEquals("东门站", helper.getBuildStationDao().queryBuilder().where().eq("siteID", "S1").queryForFirst().getSiteName());

		SurveyReportBean survey = new SurveyReportBean();
		survey.setSiteID("S1");
		survey.setBbuNum("2");
		// The survey row uses the same siteID key as the station row and is looked up the same
		// way.
		helper.getSurveyReportDao().create(survey);
		assertEquals("2", helper.getSurveyReportDao().queryBuilder().where().eq("siteID", "S1").queryForFirst().getBbuNum());

		ZiJianParentBean ziJian = new ZiJianParentBean();
		ziJian.setUserID("u1");
		ziJian.setStationName("东门站");
		// getId is read after create, when the parent already has its id; the child's parentID
		// depends on that.
		helper.getZiJianDao().create(ziJian);
		ZiJianChildBean ziJianChild = new ZiJianChildBean();
		ziJianChild.setParentID(ziJian.getId());
		ziJianChild.setFenshu("5");
		// The child DAO comes from the generic getDao, the same way ZiJianActivity gets it.
		Dao<ZiJianChildBean, Integer> childDao = helper.getDao(ZiJianChildBean.class);
		childDao.create(ziJianChild);
		assertEquals("东门站", helper.getZiJianDao().queryBuilder().where().eq("userID", "u1").queryForFirst().getStationName());
		// The score is stored as text, so the check compares the string "5".
		assertEquals("5", childDao.queryBuilder().where().eq("parentID", ziJian.getId()).queryForFirst().getFenshu());
		helper.close();
	}

	@Test
	public void applicationHelpersKeepTheJobsRows() throws Exception {
		// These helpers belong to the application object, so rows created here go into the same
		// databases the screens use.
		DemoApplication app = DemoApplication.getInstance();

		Dao<AuditParentBean, Integer> auditDao = app.dataHelper_Audit.getDao(AuditParentBean.class);
		AuditParentBean audit = new AuditParentBean();
		audit.setUserID("u1");
		audit.setStationName("东门站");
		audit.setSave(true);
		auditDao.create(audit);
		Dao<AuditChildbean_375, Integer> auditChildDao = app.dataHelper_Audit.getDao(AuditChildbean_375.class);
		AuditChildbean_375 auditChild = new AuditChildbean_375();
		auditChild.setParentID(audit.getId());
		auditChild.setImageURL("/sdcard/a.jpg");
		auditChildDao.create(auditChild);
		// Matches the query for saved drafts: user id plus the isSave flag that setSave(true)
		// wrote.
		assertEquals("东门站", auditDao.queryBuilder().where().eq("userID", "u1").and().eq("isSave", true).queryForFirst().getStationName());
		// The child never had setUpload called, so the isUpload = false filter relies on the field
		// starting out false.
		assertEquals("/sdcard/a.jpg", auditChildDao.queryBuilder().where().eq("parentID", audit.getId()).and().eq("isUpload", false).queryForFirst().getImageURL());

		Dao<CheckSelfParentBean, Integer> checkDao = app.dataHelper_CheckSelf.getDao(CheckSelfParentBean.class);
		CheckSelfParentBean check = new CheckSelfParentBean();
		check.setUserID("u1");
		check.setReportID(7);
		check.setState(2);
		checkDao.create(check);
		Dao<CheckSelfChlidBean, Integer> checkChildDao = app.dataHelper_CheckSelf.getDao(CheckSelfChlidBean.class);
		CheckSelfChlidBean checkChild = new CheckSelfChlidBean();
		checkChild.setParentID(check.getId());
		checkChild.setImageURL("/sdcard/c.jpg");
		checkChildDao.create(checkChild);
		// The state is read back as an int, so 2 is compared with an int.
		assertEquals(2, checkDao.queryBuilder().where().eq("reportID", 7).queryForFirst().getState());
		// Exactly one row is expected: the parent was just created, so only the child added above
		// can have its id.
		assertEquals(1, checkChildDao.queryBuilder().where().eq("isUpload", false).and().eq("parentID", check.getId()).query().size());

		Dao<FillinBean, Integer> fillinDao = app.dataHelper_InstallReport.getDao(FillinBean.class);
		FillinBean fillin = new FillinBean();
		fillin.setStationID("9");
		fillin.setReportType(1);
		fillin.setSave(true);
		fillinDao.create(fillin);
		Dao<FillinChlidBean, Integer> fillinChildDao = app.dataHelper_InstallReport.getDao(FillinChlidBean.class);
		FillinChlidBean fillinChild = new FillinChlidBean();
		fillinChild.setParentID(fillin.getId());
		fillinChild.setUploadType("image");
		fillinChild.setImageURL("/sdcard/f.jpg");
		fillinChildDao.create(fillinChild);
		// Finds the saved report of type 1 and then its image child by parentID and uploadType
		// "image".
		assertEquals("9", fillinDao.queryBuilder().where().eq("reportType", 1).and().eq("isSave", true).queryForFirst().getStationID());
		assertEquals("/sdcard/f.jpg", fillinChildDao.queryBuilder().where().eq("parentID", fillin.getId()).and().eq("uploadType", "image").queryForFirst().getImageURL());

		Dao<RectifyParentBean, Integer> rectifyDao = app.dataHelper_Rectify.getDao(RectifyParentBean.class);
		RectifyParentBean rectify = new RectifyParentBean();
		rectify.setUserID("u1");
		rectify.setStationName("东门站");
		rectify.setSave(true);
		rectifyDao.create(rectify);
		Dao<RectifyChildbean, Integer> rectifyChildDao = app.dataHelper_Rectify.getDao(RectifyChildbean.class);
		RectifyChildbean rectifyChild = new RectifyChildbean();
		rectifyChild.setParentID(rectify.getId());
		rectifyChild.setAuditID(3);
		rectifyChild.setImageURL3("/sdcard/r.jpg");
		rectifyChildDao.create(rectifyChild);
		assertEquals("东门站", rectifyDao.queryBuilder().where().eq("userID", "u1").and().eq("isSave", true).queryForFirst().getStationName());
		// Rectify children are looked up by auditID, and the third photo slot's path is read back.
		assertEquals("/sdcard/r.jpg", rectifyChildDao.queryBuilder().where().eq("auditID", 3).queryForFirst().getImageURL3());

		Dao<BreakDownBean, Integer> breakDownDao = app.dataHelper_BreakDown.getDao(BreakDownBean.class);
		// The later row is inserted first, so the date ordering below has to change the order for
		// the checks to pass.
		BreakDownBean later = new BreakDownBean();
		later.setStationName("西门站");
		later.setDate("2015-03-02");
		breakDownDao.create(later);
		BreakDownBean earlier = new BreakDownBean();
		earlier.setStationName("东门站");
		earlier.setDate("2015-03-01");
		earlier.setIsSolved(true);
		breakDownDao.create(earlier);
		// The dates are year-month-day strings, so ascending text order is also date order and the
		// earlier row comes first.
		List<BreakDownBean> breakDowns = breakDownDao.queryBuilder().orderBy("date", true).query();
		assertEquals("东门站", breakDowns.get(0).getStationName());
		assertTrue(breakDowns.get(0).getIsSolved());
		// The image URL was never set, and the test expects it to read back as an empty string,
		// not null.
		assertEquals("", breakDowns.get(0).getImageURL());

		Dao<RandomSimpleBean, Integer> randomDao = app.dataHelper_RandomSample.getDao(RandomSimpleBean.class);
		RandomSimpleBean sample = new RandomSimpleBean();
		sample.setUserCode("1001");
		sample.setLatitude("23.1");
		randomDao.create(sample);
		// The pending queue is every row not yet uploaded; after the row is marked uploaded and
		// updated, the queue is empty.
		List<RandomSimpleBean> pending = randomDao.queryBuilder().where().eq("isUpload", false).query();
		assertEquals("1001", pending.get(0).getUserCode());
		pending.get(0).setUpload(true);
		randomDao.update(pending.get(0));
		assertEquals(0, randomDao.queryBuilder().where().eq("isUpload", false).query().size());

		Dao<SearchBean, Integer> searchDao = app.dataHelper_Search.getDao(SearchBean.class);
		SearchBean search = new SearchBean();
		search.setStationID("9");
		search.setStationName("东门站");
		search.setJsonAll("[{\"id\":9}]");
		search.setTime(1000L);
		search.setPid("2");
		search.setHttp("http://127.0.0.1:8080");
		searchDao.create(search);
		// Newest first by time, filtered by project id and server address; with one stored row it
		// is the one returned.
		SearchBean found = searchDao.queryBuilder().orderBy("time", false).where().eq("pid", "2").and().eq("http", "http://127.0.0.1:8080").queryForFirst();
		assertEquals("[{\"id\":9}]", found.getJsonAll());
		assertEquals(1000L, found.getTime());

		Dao<SignBean, Integer> signDao = app.dataHelper_Sign.getDao(SignBean.class);
		SignBean sign = new SignBean();
		sign.setStationName("东门站");
		sign.setContent("巡检");
		sign.setDate("2015-03-01");
		signDao.create(sign);
		// isFinish was never set, so the open task for that day is found with false.
		SignBean open = signDao.queryBuilder().where().eq("isFinish", false).and().eq("date", "2015-03-01").queryForFirst();
		assertEquals("巡检", open.getContent());
		assertFalse(open.isFinish());
	}

	@Test
	public void myDBHelperKeepsSitesAndTheirImages() {
		Context context = RuntimeEnvironment.getApplication();
		// The site added next has id 0, so searching by id 0 finds it and searching by id 5 finds
		// nothing and returns null.
		MyDBService myDBService = new MyDBService(context);
		myDBService.addsite(new UploadSite(0, "湖南永州", "102.1", "99.8", "冷水滩", "我们永州好地方",
				"0746", "2013-08-25", "WCDMA,GSM", "中国电信", "", ""));
		assertEquals("中国电信", myDBService.searchSiteById(0).getOperators());
		assertNull(myDBService.searchSiteById(5));

		// One image is added on its own and two as a list; all three come back in insertion order,
		// so index 2 has angle "120".
		myDBService.addsiteimage(new UploadImage("湖南永州", "1", "http://a/1.jpg", "0"));
		myDBService.addList(Arrays.asList(new UploadImage("湖南永州", "2", "http://a/2.jpg", "60"),
				new UploadImage("湖南永州", "3", "http://a/3.jpg", "120")));
		List<UploadImage> images = myDBService.getSiteImages("湖南永州");
		assertEquals(3, images.size());
		assertEquals("120", images.get(2).getAngel());
		// Deleting by site name removes every image of that site.
		myDBService.deleteisiteImage("湖南永州");
		assertEquals(0, myDBService.getSiteImages("湖南永州").size());

		DBService dbService = new DBService(context);
		List<ImageBean> list = new ArrayList<ImageBean>();
		list.add(new ImageBean(0, "sdcard/001.jpg"));
		list.add(new ImageBean(1, "sdcard/002.jpg"));
		// The site and its image list are stored together, and searchSite returns the images in
		// the same order.
		dbService.add(new SiteBean("牛丸子", "113.1", "23.1", "东门", "备注", "0746", "2013-08-25", list));
		SiteBean site = dbService.searchSite("牛丸子");
		assertEquals("东门", site.getAddress());
		assertEquals(2, site.getImages().size());
		assertEquals("sdcard/002.jpg", site.getImages().get(1).getLocalUrl());
		// After one site with two images is stored, the test expects two entries from
		// getScrollData.
		assertEquals(2, dbService.getScrollData().size());
		assertNull(dbService.searchSite("无此站"));
	}
}
