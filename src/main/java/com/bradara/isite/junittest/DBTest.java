/*
 * Android instrumentation tests that drive DBService. One stores a SiteBean with three ImageBeans;
 * the others read back all records and search by a string. None of them asserts anything, and
 * results only appear in the log.
 */
package com.bradara.isite.junittest;

import android.test.AndroidTestCase;
import android.util.Log;

import com.bradara.isite.domain.ImageBean;
import com.bradara.isite.domain.SiteBean;
import com.bradara.isite.utils.DBService;

import java.util.ArrayList;
import java.util.List;

public class DBTest extends AndroidTestCase {

	public void testAdd(){
		List<ImageBean> list = new ArrayList<ImageBean>();
		ImageBean imageBean = new ImageBean(0, "sdcard/001.jpg");
		list.add(imageBean);
		ImageBean imageBean2 = new ImageBean(1, "sdcard/002.jpg");
		list.add(imageBean2);
		ImageBean imageBean3 = new ImageBean(2, "sdcard/003.jpg");
		list.add(imageBean3);
		// All seven string fields get the same value, which is also the string testSearchSite
		// passes to searchSite.
		SiteBean siteBean = new SiteBean("牛丸子", "牛丸子", "牛丸子", "牛丸子", "牛丸子", "牛丸子", "牛丸子", list);
		DBService dbService = new DBService(this.getContext());
		dbService.add(siteBean);
		Log.i("DBServiceTest", "增加完成");
	}
	
	/**
	 * Logs whatever getScrollData returns for the database on the test device.
	 */
	public void testSearch(){
		DBService dbService = new DBService(this.getContext());
		Log.i("DBServiceTest", dbService.getScrollData().toString());
	}
	
	public void testSearchSite(){
		DBService dbService = new DBService(this.getContext());
		Log.i("DBServiceTest", dbService.searchSite("牛丸子").toString());
	}
}
