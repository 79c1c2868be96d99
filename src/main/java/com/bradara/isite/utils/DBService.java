/*
 * Stores and reads station records through a MyDBHelper of its own. add writes the station row and
 * its picture rows in one transaction. The two read methods select station rows in a fixed column
 * order, and toSiteBean rebuilds each SiteBean together with its pictures. Every method opens and
 * closes the database itself.
 */
package com.bradara.isite.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradara.isite.db.MyDBHelper;
import com.bradara.isite.domain.ImageBean;
import com.bradara.isite.domain.SiteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves SiteBeans in MyDBHelper's database: the station in isite and each picture in isiteimage
 * (picindex is the picture's position, url its local path), joined by station name.
 */
public class DBService {
	private MyDBHelper dbHelper;

	public DBService(Context context) {
		dbHelper = new MyDBHelper(context);
	}

	public void add(SiteBean site) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The station and its pictures are committed together; an exception before
		// setTransactionSuccessful makes endTransaction roll back all of them.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("station_name", site.getStation_name());
			values.put("longitude", site.getLongitude());
			values.put("latitude", site.getLatitude());
			values.put("address", site.getAddress());
			values.put("remark", site.getRemark());
			values.put("station_num", site.getStation_num());
			values.put("datetime", site.getDatetime());
			db.insert("isite", null, values);
			// A null image list stores only the station row.
			if (site.getImages() != null) {
				for (ImageBean image : site.getImages()) {
					ContentValues imageValues = new ContentValues();
					imageValues.put("station_name", site.getStation_name());
					// The position is stored as text and parsed back with Integer.parseInt in
					// toSiteBean.
					imageValues.put("picindex", String.valueOf(image.getPosition()));
					imageValues.put("url", image.getLocalUrl());
					db.insert("isiteimage", null, imageValues);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Closing happens in finally, so the database is released even when an insert throws.
			db.close();
		}
	}

	/**
	 * Every saved station, oldest first.
	 */
	public List<SiteBean> getScrollData() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// toSiteBean reads these columns by index 0 to 6, so their order must match the SiteBean
		// constructor call.
		Cursor cursor = db.rawQuery("select station_name,longitude,latitude,address,remark,station_num,datetime from isite order by _id", null);
		List<SiteBean> sites = new ArrayList<SiteBean>();
		while (cursor.moveToNext()) {
			sites.add(toSiteBean(db, cursor));
		}
		cursor.close();
		db.close();
		return sites;
	}

	/**
	 * The first station saved under this name, or null when there is none.
	 */
	public SiteBean searchSite(String stationName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Names are not unique here, so order by _id picks the earliest station saved under that
		// name.
		Cursor cursor = db.rawQuery("select station_name,longitude,latitude,address,remark,station_num,datetime from isite where station_name=? order by _id",
				new String[] { stationName });
		SiteBean site = null;
		if (cursor.moveToFirst()) {
			site = toSiteBean(db, cursor);
		}
		cursor.close();
		db.close();
		return site;
	}

	/**
	 * Uses the caller's open db, so it must run before that db is closed.
	 */
	private SiteBean toSiteBean(SQLiteDatabase db, Cursor cursor) {
		String stationName = cursor.getString(0);
		List<ImageBean> images = new ArrayList<ImageBean>();
		// Pictures are matched only by station name. With two stations saved as "A" holding two
		// pictures each, each rebuilt station gets all four.
		Cursor imageCursor = db.rawQuery("select picindex,url from isiteimage where station_name=? order by _id",
				new String[] { stationName });
		while (imageCursor.moveToNext()) {
			// parseInt throws on a non-numeric picindex; add always writes String.valueOf of an
			// int.
			images.add(new ImageBean(Integer.parseInt(imageCursor.getString(0)), imageCursor.getString(1)));
		}
		imageCursor.close();
		// Arguments follow the select's column order: name, longitude, latitude, address, remark,
		// number, datetime.
		return new SiteBean(stationName, cursor.getString(1), cursor.getString(2),
				cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
				images);
	}
}
