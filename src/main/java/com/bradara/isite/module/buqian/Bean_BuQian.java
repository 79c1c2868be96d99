package com.bradara.isite.module.buqian;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in still missing its end sign (phone4_0!getSignsWithoutEnd): its id, the station, the
 * work signed for and when the start was signed.
 */
public class Bean_BuQian {
	private String signID;
	private String stationName;
	private String content;
	private String signTime;

	/**
	 * One bean per object of the array; a missing key gives "".
	 */
	public static List<Bean_BuQian> parserJSON(JSONArray jsonArray) {
		List<Bean_BuQian> list = new ArrayList<Bean_BuQian>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			Bean_BuQian bean = new Bean_BuQian();
			bean.signID = obj.optString("signID");
			bean.stationName = obj.optString("stationName");
			bean.content = obj.optString("content");
			bean.signTime = obj.optString("signTime");
			list.add(bean);
		}
		return list;
	}

	public String getSignID() {
		return signID;
	}

	public String getStationName() {
		return stationName;
	}

	public String getContent() {
		return content;
	}

	public String getSignTime() {
		return signTime;
	}
}
