package com.bradara.isite.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradara.isite.db.MyDBHelper;
import com.bradara.isite.domain.UploadImage;
import com.bradara.isite.domain.UploadSite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stations and their pictures in the isite and isiteimage tables of MyDBHelper. Pictures are
 * linked to a station by its name.
 */
public class MyDBService {
	private MyDBHelper dbHelper;

	public MyDBService(Context context) {
		dbHelper = new MyDBHelper(context);
	}

	/**
	 * Stores the station under the site's own id as _id.
	 */
	public void addsite(UploadSite site) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", site.getId());
		values.put("station_name", site.getStation_name());
		values.put("longitude", site.getLongitude());
		values.put("latitude", site.getLatitude());
		values.put("address", site.getAddress());
		values.put("remark", site.getRemark());
		values.put("station_num", site.getStation_num());
		values.put("datetime", site.getDatetime());
		values.put("type", site.getType());
		values.put("operators", site.getOperators());
		values.put("pid", site.getPid());
		values.put("pname", site.getPname());
		db.insert("isite", null, values);
		db.close();
	}

	public void addsiteimage(UploadImage image) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert("isiteimage", null, toValues(image));
		db.close();
	}

	/**
	 * Stores all pictures in one transaction: either every one is saved or none.
	 */
	public void addList(List<UploadImage> images) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (UploadImage image : images) {
				db.insert("isiteimage", null, toValues(image));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Removes every picture stored under the station name.
	 */
	public void deleteisiteImage(String stationName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("isiteimage", "station_name=?", new String[] { stationName });
		db.close();
	}

	/**
	 * The station with this _id, or null when there is none.
	 */
	public UploadSite searchSiteById(int id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id,station_name,longitude,latitude,address,remark,station_num,datetime,type,operators,pid,pname from isite where _id=?",
				new String[] { String.valueOf(id) });
		UploadSite site = null;
		if (cursor.moveToFirst()) {
			site = new UploadSite(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
		}
		cursor.close();
		db.close();
		return site;
	}

	/**
	 * The station's pictures in the order they were stored.
	 */
	public List<UploadImage> getSiteImages(String stationName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select station_name,picindex,url,angel from isiteimage where station_name=? order by _id",
				new String[] { stationName });
		List<UploadImage> images = new ArrayList<UploadImage>();
		while (cursor.moveToNext()) {
			images.add(new UploadImage(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		db.close();
		return images;
	}

	private ContentValues toValues(UploadImage image) {
		ContentValues values = new ContentValues();
		values.put("station_name", image.getStation_name());
		values.put("picindex", image.getIndex());
		values.put("url", image.getUrl());
		values.put("angel", image.getAngel());
		return values;
	}
}
