/*
 * Android instrumentation tests for MyDBService. They add one UploadSite, add one UploadImage, add
 * a list of three UploadImages, delete images, look up a site by id and list a site's images.
 * Every image call uses the same name string as the site's second constructor argument. Each test
 * builds its own MyDBService from the test context. None of them asserts anything, so a result
 * only shows up in the log.
 */
package com.bradara.isite.junittest;

import android.test.AndroidTestCase;
import android.util.Log;

import com.bradara.isite.domain.UploadImage;
import com.bradara.isite.domain.UploadSite;
import com.bradara.isite.utils.MyDBService;

import java.util.ArrayList;
import java.util.List;

public class MyDBTest extends AndroidTestCase {

	//增加站点信息
	public void testAddSite(){
		MyDBService dbService = new MyDBService(this.getContext());
		// The first argument is 0, the same id that testSearchSite later passes to searchSiteById.
		UploadSite uploadSite = new UploadSite(0, "湖南永州", "102.1", "99.8", "冷水滩", "我们永州好地方", 
											"0746", "2013-08-25", "WCDMA,GSM", "中国电信", "", "");
		dbService.addsite(uploadSite);
		Log.i("MyDBTest", "增加站点信息完成");
	}
	
	//增加图片信息
	public void testAddSiteImage(){
		MyDBService dbService = new MyDBService(this.getContext());
		// Adds one image through addsiteimage, while testAddSiteImages sends a batch through
		// addList.
		UploadImage uploadImage = new UploadImage("湖南永州", "1", "http://www.baidu.com", "0");
		dbService.addsiteimage(uploadImage);
		Log.i("MyDBTest", "增加图片信息完成");
	}
	
	public void testAddSiteImages(){
		List<UploadImage> lists = new ArrayList<UploadImage>();
		// The three images differ only in their second and fourth arguments ("2"/"60", "3"/"120",
		// "4"/"180").
		UploadImage uploadImage = new UploadImage("湖南永州", "2", "http://www.baidu.com", "60");
		lists.add(uploadImage);
		UploadImage uploadImage2 = new UploadImage("湖南永州", "3", "http://www.baidu.com", "120");
		lists.add(uploadImage2);
		UploadImage uploadImage3 = new UploadImage("湖南永州", "4", "http://www.baidu.com", "180");
		lists.add(uploadImage3);
		MyDBService dbService = new MyDBService(this.getContext());
		dbService.addList(lists);
		Log.i("MyDBService", "增加图片列表完成");
	}
	
	//删除站点的图片
	public void testDeleteImage(){
		MyDBService dbService = new MyDBService(this.getContext());
		// Passes the same name string the add tests store their images under.
		dbService.deleteisiteImage("湖南永州");
		Log.i("MyDBTest", "删除图片列表完成");
	}
	
	//通过id查看站点信息
	public void testSearchSite(){
		MyDBService dbService = new MyDBService(this.getContext());
		Log.i("MyDBTest", dbService.searchSiteById(0).toString());
	}
	
	//获得所有的站点图片
	public void testSearchSiteImages(){
		MyDBService dbService = new MyDBService(this.getContext());
		Log.i("MyDBTest", dbService.getSiteImages("湖南永州").toString());
	}
}
