// Stands in for the company server: the state behind the iSite and OA endpoints (users, stations, reports, signs, receipts), seeded from /isite-seed.json.
package stubs.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Everything is kept as Gson trees. A station, a report or a sign is one JsonObject in a list; a
 * report carries "kind" (survey, install, openMind, singleValidate, selfcheck, audit, warm) and,
 * where it is audited, "state" (pending, rejected, approved).
 */
class Store {

	static final String[] LTE_KEYS = { "BBUNumber", "RRUType", "RRUNumber", "BBUInstallMode", "DCDUToDYGLength",
			"DCDUToBBULength", "BBUToCSSBWXLength", "_6mmLength", "_16mmLength", "FUpgradeLength", "transmissionType",
			"transmissionPortType", "UpgradeBBU1_5", "UpgradeBBU5", "UpgradeBBU10", "bbuOtherInfo1", "bbuOtherInfo2",
			"GPSInstallMode", "GPSInstallPosition", "GPSCableLength", "GPSDerrick" };
	static final String[] RRU_KEYS = { "installScene", "RRUToBBUMode", "RRUInstallMode", "ODFToBBU", "ODFToRRU",
			"RRUToBBUS1", "RRUToBBUS2", "RRUToBBUS3", "RRUToDCS1", "RRUToDCS2", "RRUToDCS3", "RRUToTXS1", "RRUToTXS2",
			"RRUToTXS3", "TXGGS1", "TXGGS2", "TXGGS3", "TXFWJS1", "TXFWJS2", "TXFWJS3", "TXFYJS1", "TXFYJS2", "TXFYJS3",
			"rruOtherInfo1", "rruOtherInfo2", "rruOtherInfo3", "rruOtherInfo4", "remark" };
	static final String[] STATION_KEYS = { "stationType", "department", "departmentID", "projectID", "project",
			"nearStationID", "stationNumber", "stationName", "networkType", "operators", "workTime", "workTimeID",
			"stationMode", "stationStyle", "colocation", "configure", "date", "longitude", "latitude", "address",
			"stationBuilding", "reason", "canInstall", "explain", "remark", "pt", "device" };
	/** Report kinds shown as the station's reports, with their names in the app. */
	static final String[] KINDS = { "survey", "install", "openMind", "singleValidate", "selfcheck", "audit", "warm" };
	static final String[] KIND_NAMES = { "勘测报告", "安装报告", "开通报告", "单验报告", "自检报告", "质查报告", "排障报告" };
	/** The statistics keys of the same kinds (audit counts only as kuorong when its work type is 扩容). */
	static final String[] KIND_STATS = { "kance", "anzhuang", "kaitong", "danyan", "zijian", "kuorong", "paizhang" };

	/** A refused request: the reply carries status 0 and this text. */
	static class Refusal extends RuntimeException {
		Refusal(String info) {
			super(info);
		}
	}

	final JsonObject seed;
	final List<JsonObject> users = new ArrayList<JsonObject>();
	final List<JsonObject> stations = new ArrayList<JsonObject>();
	final List<JsonObject> images = new ArrayList<JsonObject>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	final List<JsonObject> signs = new ArrayList<JsonObject>();
	final List<JsonObject> logs = new ArrayList<JsonObject>();
	final List<JsonObject> revisions = new ArrayList<JsonObject>();
	final List<JsonObject> samples = new ArrayList<JsonObject>();
	final List<JsonObject> usage = new ArrayList<JsonObject>();
	final List<JsonObject> receipts = new ArrayList<JsonObject>();
	final List<JsonObject> tickets = new ArrayList<JsonObject>();
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	final Map<String, Integer> oaSessions = new HashMap<String, Integer>();
	/** Uploaded files by their path under the server, e.g. "disk/images/1003.jpg". */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** OA claim images by imageID. */
	final Map<Integer, String> claimImages = new HashMap<Integer, String>();
	private int nextId = 1000;

	Store() {
		Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/isite-seed.json"),
				StandardCharsets.UTF_8);
		seed = JsonParser.parseReader(reader).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			u.addProperty("password", md5(s(u, "password")));
			u.addProperty("loginnum", 0);
			if (u.has("photo")) {
				try {
					files.put("disk/images/" + s(u, "photo"),
							IsiteServer.readAll(Store.class.getResourceAsStream("/" + s(u, "photo"))));
				} catch (IOException ex) {
					throw new UncheckedIOException(ex);
				}
			}
			users.add(u);
		}
		for (JsonElement e : seed.getAsJsonArray("stations")) {
			JsonObject st = e.getAsJsonObject().deepCopy();
			for (String k : STATION_KEYS) {
				if (!st.has(k)) {
					st.addProperty(k, "");
				}
			}
			st.addProperty("department", s(department(i(st, "departmentID")), "name"));
			st.addProperty("project", s(project(i(st, "projectID")), "name"));
			st.addProperty("createTime", st.get("date").getAsString() + " 09:00:00");
			st.addProperty("suggestion", "");
			stations.add(st);
		}
		for (JsonElement e : seed.getAsJsonArray("reports")) {
			JsonObject r = e.getAsJsonObject().deepCopy();
			r.addProperty("id", nextId());
			r.addProperty("time", daysAgo(i(r, "daysAgo")) + " 10:00:00");
			if (!r.has("reason")) {
				r.addProperty("reason", "");
			}
			if ("survey".equals(s(r, "kind"))) {
				r.add("fields", surveyFields(r.getAsJsonObject("fields")));
			}
			reports.add(r);
		}
		for (JsonElement e : seed.getAsJsonArray("signs")) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			String day = daysAgo(i(g, "daysAgo"));
			g.addProperty("id", nextId());
			g.addProperty("time", day + " " + s(g, "at"));
			g.addProperty("endTime", g.has("end") ? day + " " + s(g, "end") : "");
			g.addProperty("longitude", s(station(i(g, "stationID")), "longitude"));
			g.addProperty("latitude", s(station(i(g, "stationID")), "latitude"));
			g.addProperty("abandoned", false);
			signs.add(g);
		}
		for (JsonElement e : seed.getAsJsonObject("oa").getAsJsonArray("longTickets")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("startDate", daysAgo(i(t, "daysAgo")));
			t.addProperty("endDate", daysAgo(i(t, "backDaysAgo")));
			t.addProperty("claimed", false);
			tickets.add(t);
		}
	}

	// ---------------------------------------------------------------- helpers

	synchronized int nextId() {
		return nextId++;
	}

	static String s(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int i(JsonObject o, String key) {
		return toInt(s(o, key));
	}

	static boolean b(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
	}

	static int toInt(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double toDouble(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return daysAgo(0);
	}

	static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String day(String time) {
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}

	/** True when time falls within the last n days, today included. */
	static boolean withinDays(String time, int n) {
		return day(time).compareTo(daysAgo(n - 1)) >= 0;
	}

	static String require(Map<String, String> p, String key, String info) {
		String v = p.get(key);
		if (v == null || v.trim().equals("")) {
			throw new Refusal(info);
		}
		return v.trim();
	}

	static String p(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	static JsonArray names(List<String> list) {
		JsonArray a = new JsonArray();
		for (String n : list) {
			JsonObject o = new JsonObject();
			o.addProperty("name", n);
			a.add(o);
		}
		return a;
	}

	static List<String> strings(JsonArray a) {
		List<String> l = new ArrayList<String>();
		for (JsonElement e : a) {
			l.add(e.getAsString());
		}
		return l;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------- lookups

	JsonObject user(int id) {
		for (JsonObject u : users) {
			if (i(u, "id") == id) {
				return u;
			}
		}
		return null;
	}

	JsonObject userByName(String username) {
		for (JsonObject u : users) {
			if (s(u, "username").equals(username)) {
				return u;
			}
		}
		return null;
	}

	boolean isManager(JsonObject user) {
		return !"1".equals(s(user, "prms"));
	}

	void requireManager(JsonObject user) {
		if (!isManager(user)) {
			throw new Refusal("您没有审核权限");
		}
	}

	JsonObject department(int id) {
		for (JsonElement e : seed.getAsJsonArray("departments")) {
			if (i(e.getAsJsonObject(), "id") == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject project(int id) {
		for (JsonElement d : seed.getAsJsonArray("departments")) {
			for (JsonElement e : d.getAsJsonObject().getAsJsonArray("projects")) {
				if (i(e.getAsJsonObject(), "id") == id) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	int departmentOf(int projectID) {
		for (JsonElement d : seed.getAsJsonArray("departments")) {
			for (JsonElement e : d.getAsJsonObject().getAsJsonArray("projects")) {
				if (i(e.getAsJsonObject(), "id") == projectID) {
					return i(d.getAsJsonObject(), "id");
				}
			}
		}
		return 0;
	}

	JsonObject station(int id) {
		for (JsonObject st : stations) {
			if (i(st, "id") == id) {
				return st;
			}
		}
		return null;
	}

	JsonObject requireStation(String id) {
		JsonObject st = station(toInt(id));
		if (st == null) {
			throw new Refusal("站点不存在");
		}
		return st;
	}

	/** An empty or unknown pid means every project. */
	boolean inProject(JsonObject st, String pid) {
		return toInt(pid) == 0 || i(st, "projectID") == toInt(pid);
	}

	String userName(int id) {
		return s(user(id), "name");
	}

	JsonObject report(int id) {
		for (JsonObject r : reports) {
			if (i(r, "id") == id) {
				return r;
			}
		}
		return null;
	}

	/** The newest report of a kind at a station, or null. */
	JsonObject latest(String kind, int stationID) {
		JsonObject last = null;
		for (JsonObject r : reports) {
			if (s(r, "kind").equals(kind) && i(r, "stationID") == stationID) {
				last = r;
			}
		}
		return last;
	}

	String kindName(String kind) {
		for (int k = 0; k < KINDS.length; k++) {
			if (KINDS[k].equals(kind)) {
				return KIND_NAMES[k];
			}
		}
		return kind;
	}

	/** State as getStationReportInfo reads it: 0 none, 1 awaiting audit, 2 rejected, 3 approved. */
	static int stationState(JsonObject r) {
		if (r == null) {
			return 0;
		}
		String st = s(r, "state");
		return st.equals("pending") ? 1 : st.equals("rejected") ? 2 : 3;
	}

	/** State as the *Reportstates and getSelfcheckStates calls read it: 1 approved, 0 rejected, 2 pending. */
	static int listState(JsonObject r) {
		String st = s(r, "state");
		return st.equals("approved") ? 1 : st.equals("rejected") ? 0 : 2;
	}

	static String stateText(JsonObject r) {
		String st = s(r, "state");
		if (st.equals("pending")) {
			return "等待审核";
		}
		if (st.equals("rejected")) {
			return "审核不通过：" + s(r, "reason");
		}
		return st.equals("approved") ? "审核通过" : "已提交";
	}

	// ---------------------------------------------------------------- files

	String saveFile(byte[] data, String fileName) {
		String ext = ".jpg";
		if (fileName != null && fileName.lastIndexOf('.') > 0) {
			ext = fileName.substring(fileName.lastIndexOf('.'));
		}
		String path = "disk/images/" + nextId() + ext;
		files.put(path, data);
		return path;
	}

	/** Images of a station as the app reads them: name and a path after the server base. */
	JsonArray stationImages(int stationID) {
		JsonArray a = new JsonArray();
		for (JsonObject im : images) {
			if (i(im, "stationID") == stationID) {
				JsonObject o = new JsonObject();
				o.addProperty("name", s(im, "name"));
				o.addProperty("imgrul", "/iSite/" + s(im, "path"));
				a.add(o);
			}
		}
		return a;
	}

	String imagePath(int stationID, String name) {
		for (JsonObject im : images) {
			if (i(im, "stationID") == stationID && s(im, "name").equals(name)) {
				return s(im, "path");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- users

	JsonObject userByKey(String key) {
		Integer id = key == null ? null : sessions.get(key);
		return id == null ? null : user(id);
	}

	JsonObject login(Map<String, String> p, String base) {
		JsonObject u = userByName(p(p, "username").trim());
		if (u == null || !s(u, "password").equalsIgnoreCase(p(p, "password").trim())) {
			throw new Refusal("用户名或密码错误");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, i(u, "id"));
		u.addProperty("loginnum", i(u, "loginnum") + 1);
		u.addProperty("device", p(p, "device"));
		JsonObject app = seed.getAsJsonObject("app");
		JsonObject d = new JsonObject();
		d.addProperty("key", key);
		d.addProperty("vision", s(app, "vision"));
		d.addProperty("prms", s(u, "prms"));
		d.addProperty("appurl", base + "/iSite/download/" + s(app, "apk"));
		d.addProperty("updateinfo", s(app, "updateinfo"));
		d.addProperty("userid", s(u, "id"));
		d.addProperty("username", s(u, "name"));
		d.addProperty("usercode", s(u, "usercode"));
		JsonArray deps = new JsonArray();
		for (JsonElement e : u.getAsJsonArray("departments")) {
			deps.add(idName(department(e.getAsInt())));
		}
		JsonArray pros = new JsonArray();
		for (JsonElement e : u.getAsJsonArray("projects")) {
			pros.add(idName(project(e.getAsInt())));
		}
		d.add("departments", deps);
		d.add("projects", pros);
		int pid = i(u, "defaultProject");
		d.addProperty("defaultDepartment", s(department(departmentOf(pid)), "name"));
		d.addProperty("defaultDepartmentID", departmentOf(pid) + "");
		d.addProperty("defaultProject", s(project(pid), "name"));
		d.addProperty("defaultProjectID", pid + "");
		d.addProperty("email", s(u, "email"));
		d.addProperty("mobile", s(u, "mobile"));
		d.addProperty("isForceUpdate", b(app, "isForceUpdate"));
		d.addProperty("OAAddress", base + "/OA/");
		d.addProperty("isCadet", b(u, "isCadet"));
		d.addProperty("hasInvalidReport", invalidReports(u, "").size() > 0);
		return d;
	}

	static JsonObject idName(JsonObject o) {
		JsonObject r = new JsonObject();
		r.addProperty("id", i(o, "id"));
		r.addProperty("name", s(o, "name"));
		return r;
	}

	void register(Map<String, String> p) {
		String username = require(p, "username", "用户名不能为空");
		String password = require(p, "password", "密码不能为空");
		String name = require(p, "name", "姓名不能为空");
		String mobile = require(p, "mobile", "手机号码不能为空");
		if (!password.matches("[0-9a-fA-F]{32}")) {
			throw new Refusal("密码格式错误");
		}
		if (userByName(username) != null) {
			throw new Refusal("用户名已存在");
		}
		JsonObject u = seed.getAsJsonObject("newUser").deepCopy();
		int id = nextId();
		u.addProperty("id", id);
		u.addProperty("username", username);
		u.addProperty("password", password.toLowerCase());
		u.addProperty("name", name);
		u.addProperty("usercode", (10000 + id) + "");
		u.addProperty("mobile", mobile);
		u.addProperty("email", p(p, "email"));
		u.addProperty("isCadet", false);
		u.addProperty("remark", "");
		u.addProperty("loginnum", 0);
		users.add(u);
	}

	JsonObject userInfo(JsonObject u, String base) {
		String month = today().substring(0, 7);
		int signnum = 0, record = 0;
		for (JsonObject g : signs) {
			if (i(g, "userID") == i(u, "id") && s(g, "time").startsWith(month)) {
				signnum++;
			}
		}
		for (JsonObject l : logs) {
			if (i(l, "userID") == i(u, "id")) {
				record++;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("userphoto", u.has("photo") ? base + "/iSite/disk/images/" + s(u, "photo") : "");
		o.addProperty("loginnum", s(u, "loginnum"));
		o.addProperty("signnum", signnum + "");
		o.addProperty("Record", record + "");
		o.addProperty("remark", s(u, "remark"));
		return o;
	}

	// ---------------------------------------------------------------- stations

	int typeCode(String stationType) {
		JsonObject codes = seed.getAsJsonObject("stationTypeCodes");
		return codes.has(stationType) ? codes.get(stationType).getAsInt() : 1;
	}

	/** 0 no report yet, 1 surveyed, 2 install report in, 3 open report in. */
	int colorState(int stationID) {
		if (latest("openMind", stationID) != null) {
			return 3;
		}
		if (latest("install", stationID) != null) {
			return 2;
		}
		return latest("survey", stationID) != null ? 1 : 0;
	}

	int projectCount(String pid) {
		int n = 0;
		for (JsonObject st : stations) {
			if (inProject(st, pid)) {
				n++;
			}
		}
		return n;
	}

	static boolean matches(JsonObject st, String key) {
		key = key == null ? "" : key.trim();
		return key.equals("") || s(st, "stationName").contains(key) || s(st, "stationNumber").contains(key)
				|| s(st, "address").contains(key);
	}

	/** A station as the map, search and sign-in lists read it. */
	JsonObject listItem(JsonObject st, int total) {
		int id = i(st, "id");
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", s(st, "stationName"));
		o.addProperty("code", s(st, "stationNumber"));
		o.addProperty("address", s(st, "address"));
		o.addProperty("number", s(st, "stationType"));
		o.addProperty("stationConfig", s(st, "configure"));
		o.addProperty("operators", s(st, "operators"));
		o.addProperty("networkType", s(st, "networkType"));
		String path = imagePath(id, "基站标识性照片");
		if (path.equals("")) {
			path = imagePath(id, "室外整体照片");
		}
		o.addProperty("imgurl", path.equals("") ? "" : "/" + path);
		o.addProperty("latitude", s(st, "latitude"));
		o.addProperty("longitude", s(st, "longitude"));
		o.addProperty("type", typeCode(s(st, "stationType")));
		o.addProperty("colorstate", colorState(id));
		o.addProperty("totalCount", total);
		return o;
	}

	JsonArray stationList(Map<String, String> p) {
		String pid = p(p, "pid");
		String key = p.containsKey("searchkey") ? p(p, "searchkey") : p(p, "searchKey");
		double slng = toDouble(p(p, "slongitude")), elng = toDouble(p(p, "elongitude"));
		double slat = toDouble(p(p, "slatitude")), elat = toDouble(p(p, "elatitude"));
		boolean box = !Double.isNaN(slng) && !Double.isNaN(elng) && !Double.isNaN(slat) && !Double.isNaN(elat);
		int total = projectCount(pid);
		JsonArray a = new JsonArray();
		for (JsonObject st : stations) {
			if (!inProject(st, pid) || !matches(st, key)) {
				continue;
			}
			if (box) {
				double lng = toDouble(s(st, "longitude")), lat = toDouble(s(st, "latitude"));
				if (lng < Math.min(slng, elng) || lng > Math.max(slng, elng) || lat < Math.min(slat, elat)
						|| lat > Math.max(slat, elat)) {
					continue;
				}
			}
			a.add(listItem(st, total));
		}
		return a;
	}

	/** The station as the station form reads it (setJsonToView). */
	JsonObject stationInfo(JsonObject st) {
		JsonObject o = new JsonObject();
		o.addProperty("stationID", s(st, "id"));
		for (String k : STATION_KEYS) {
			if (!k.equals("pt") && !k.equals("device")) {
				o.addProperty(k, s(st, k));
			}
		}
		o.add("images", stationImages(i(st, "id")));
		o.addProperty("createUserName", userName(i(st, "createUserID")));
		return o;
	}

	JsonObject stationAllInfo(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "id"));
		boolean own = i(st, "createUserID") == i(u, "id");
		boolean manager = isManager(u);
		JsonObject o = stationInfo(st);
		o.addProperty("isCanModify", manager || (own && !s(st, "state").equals("approved")) ? 1 : 0);
		o.addProperty("isCanModifyCoordinate", manager || (own && !s(st, "state").equals("approved")));
		return o;
	}

	/** Stations offered as the source of a remote station: no stationID, the source as nearStationID. */
	JsonArray nearStations(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject st : stations) {
			if (inProject(st, p(p, "projectID")) && matches(st, p(p, "searchKey"))) {
				JsonObject o = stationInfo(st);
				o.remove("stationID");
				o.addProperty("nearStationID", s(st, "id"));
				a.add(o);
			}
		}
		return a;
	}

	void copyStationFields(JsonObject st, Map<String, String> p) {
		for (String k : STATION_KEYS) {
			if (p.containsKey(k)) {
				String v = p.get(k).trim();
				st.addProperty(k, k.equals("nearStationID") && v.equals("null") ? "" : v);
			}
		}
		if (st.has("projectID") && project(i(st, "projectID")) != null) {
			st.addProperty("project", s(project(i(st, "projectID")), "name"));
			st.addProperty("departmentID", departmentOf(i(st, "projectID")) + "");
			st.addProperty("department", s(department(departmentOf(i(st, "projectID"))), "name"));
		}
	}

	JsonObject saveBase(JsonObject u, Map<String, String> p) {
		require(p, "stationName", "站点名称不能为空");
		require(p, "stationType", "站点类型不能为空");
		if (project(toInt(require(p, "projectID", "请选择项目"))) == null) {
			throw new Refusal("项目不存在");
		}
		if (Double.isNaN(toDouble(p(p, "longitude"))) || Double.isNaN(toDouble(p(p, "latitude")))) {
			throw new Refusal("经纬度不能为空");
		}
		JsonObject st;
		if (!p(p, "bid").trim().equals("")) {
			st = requireStation(p(p, "bid"));
			if (!isManager(u) && (i(st, "createUserID") != i(u, "id") || s(st, "state").equals("approved"))) {
				throw new Refusal("您没有修改该站点的权限");
			}
		} else {
			st = new JsonObject();
			st.addProperty("id", nextId());
			st.addProperty("createUserID", i(u, "id"));
			st.addProperty("suggestion", "");
			for (String k : STATION_KEYS) {
				st.addProperty(k, "");
			}
			stations.add(st);
		}
		copyStationFields(st, p);
		st.addProperty("createTime", now());
		// A manager's change stands; anyone else's goes (back) into the audit queue.
		if (!isManager(u) || !st.has("state")) {
			st.addProperty("state", "pending");
		}
		JsonObject d = new JsonObject();
		d.addProperty("id", i(st, "id"));
		return d;
	}

	void uploadStationImage(Map<String, String> p, byte[] data, String fileName) {
		JsonObject st = requireStation(p(p, "id"));
		String name = require(p, "angle", "照片名称不能为空");
		if (data == null) {
			throw new Refusal("没有收到照片");
		}
		String path = saveFile(data, fileName);
		for (JsonObject im : images) {
			if (i(im, "stationID") == i(st, "id") && s(im, "name").equals(name)) {
				im.addProperty("path", path);
				return;
			}
		}
		JsonObject im = new JsonObject();
		im.addProperty("stationID", i(st, "id"));
		im.addProperty("name", name);
		im.addProperty("path", path);
		images.add(im);
	}

	String address(Map<String, String> p) {
		double lat = toDouble(p(p, "y")), lng = toDouble(p(p, "x"));
		JsonObject best = null;
		double bestDist = 3000;
		for (JsonObject st : stations) {
			double d = distance(lat, lng, toDouble(s(st, "latitude")), toDouble(s(st, "longitude")));
			if (d < bestDist) {
				best = st;
				bestDist = d;
			}
		}
		return best == null ? s(seed, "city") : s(best, "address") + "附近";
	}

	// ---------------------------------------------------------------- station and survey audit queues

	JsonArray waitingStations(Map<String, String> p) {
		JsonArray a = new JsonArray();
		int limit = Math.max(1, toInt(p(p, "page"))) * Math.max(1, toInt(p(p, "size")));
		for (JsonObject st : stations) {
			if (s(st, "state").equals("pending") && inProject(st, p(p, "pid")) && a.size() < limit) {
				JsonObject o = new JsonObject();
				o.addProperty("id", i(st, "id"));
				o.addProperty("name", s(st, "stationName"));
				o.addProperty("createManName", userName(i(st, "createUserID")));
				o.addProperty("createTime", s(st, "createTime"));
				o.addProperty("stationConfig", s(st, "configure"));
				a.add(o);
			}
		}
		return a;
	}

	JsonArray waitingSurveys(Map<String, String> p) {
		JsonArray a = new JsonArray();
		int limit = Math.max(1, toInt(p(p, "page"))) * Math.max(1, toInt(p(p, "size")));
		for (JsonObject r : reports) {
			JsonObject st = station(i(r, "stationID"));
			if (s(r, "kind").equals("survey") && s(r, "state").equals("pending") && inProject(st, p(p, "pid"))
					&& a.size() < limit) {
				JsonObject o = new JsonObject();
				o.addProperty("id", i(st, "id"));
				o.addProperty("name", s(st, "stationName"));
				o.addProperty("createManName", userName(i(r, "userID")));
				o.addProperty("createTime", s(r, "time"));
				o.addProperty("stationConfig", s(st, "configure"));
				a.add(o);
			}
		}
		return a;
	}

	int batchAudit(JsonObject u, Map<String, String> p) {
		requireManager(u);
		String type = require(p, "type", "类型不能为空");
		int n = 0;
		for (String id : require(p, "ids", "请选择要审核的记录").split(",")) {
			JsonObject target = type.equals("1") ? station(toInt(id)) : latest("survey", toInt(id));
			if (target != null && s(target, "state").equals("pending")) {
				target.addProperty("state", "approved");
				target.addProperty("reason", "");
				n++;
			}
		}
		return n;
	}

	JsonObject auditingStationInfo(Map<String, String> p, String base) {
		JsonObject st = requireStation(p(p, "id"));
		JsonObject o = stationInfo(st);
		o.addProperty("isAudited", !s(st, "state").equals("pending"));
		o.addProperty("submitURL", base + "/iSite/phone3_77!auditStation.action?id=" + i(st, "id"));
		return o;
	}

	void auditStation(JsonObject u, Map<String, String> p) {
		requireManager(u);
		JsonObject st = requireStation(p(p, "id"));
		if (!s(st, "state").equals("pending")) {
			throw new Refusal("该站点已被其他用户审核");
		}
		String result = require(p, "result", "审核结果不能为空");
		if (result.equals("0") && p(p, "suggestion").trim().equals("")) {
			throw new Refusal("审核意见不能为空");
		}
		copyStationFields(st, p);
		st.addProperty("state", result.equals("1") ? "approved" : "rejected");
		st.addProperty("suggestion", p(p, "suggestion"));
	}

	// ---------------------------------------------------------------- survey reports

	static JsonObject surveyFields(JsonObject from) {
		JsonObject f = new JsonObject();
		f.addProperty("date", s(from, "date"));
		for (String k : LTE_KEYS) {
			f.addProperty(k, s(from, k));
		}
		for (String k : RRU_KEYS) {
			f.addProperty(k, s(from, k));
		}
		return f;
	}

	JsonObject imageNameObjects() {
		JsonObject n = seed.getAsJsonObject("imageNames");
		JsonObject o = new JsonObject();
		o.add("indoor", names(strings(n.getAsJsonArray("indoor"))));
		o.add("outdoor", names(strings(n.getAsJsonArray("outdoor"))));
		return o;
	}

	JsonArray pics(int stationID, String side) {
		JsonArray a = new JsonArray();
		for (String name : strings(seed.getAsJsonObject("imageNames").getAsJsonArray(side))) {
			String path = imagePath(stationID, name);
			JsonObject o = new JsonObject();
			o.addProperty("name", name);
			o.addProperty("imgrul", path.equals("") ? "" : "/iSite/" + path);
			a.add(o);
		}
		return a;
	}

	JsonObject surveyReport(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "id"));
		JsonObject r = latest("survey", i(st, "id"));
		JsonObject f = r == null ? surveyFields(new JsonObject()) : r.getAsJsonObject("fields");
		JsonObject o = new JsonObject();
		boolean own = r == null || i(r, "userID") == i(u, "id");
		o.addProperty("isCanModify", (own || isManager(u)) && (r == null || !s(r, "state").equals("approved")) ? 1 : 0);
		JsonObject lte = new JsonObject(), rru = new JsonObject();
		for (String k : LTE_KEYS) {
			lte.addProperty(k, s(f, k));
		}
		for (String k : RRU_KEYS) {
			rru.addProperty(k, s(f, k));
		}
		o.add("lteEnodeB", lte);
		o.add("rru", rru);
		o.add("indoorPic", pics(i(st, "id"), "indoor"));
		o.add("outdoorPic", pics(i(st, "id"), "outdoor"));
		return o;
	}

	/** Survey fields from a request, under the keys the reports are read back with. */
	static void copySurveyFields(JsonObject f, Map<String, String> p) {
		if (p.containsKey("te_SurveyDate")) {
			f.addProperty("date", p.get("te_SurveyDate"));
		}
		for (String k : LTE_KEYS) {
			if (p.containsKey(k)) {
				f.addProperty(k, p.get(k));
			}
		}
		for (String k : RRU_KEYS) {
			if (p.containsKey(k)) {
				f.addProperty(k, p.get(k));
			}
		}
	}

	void saveSurvey(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		JsonObject r = latest("survey", i(st, "id"));
		if (r != null && s(r, "state").equals("approved")) {
			throw new Refusal("勘测报告已通过审核，不能修改");
		}
		if (r == null) {
			r = newReport("survey", i(st, "id"), u);
			r.add("fields", surveyFields(new JsonObject()));
		}
		copySurveyFields(r.getAsJsonObject("fields"), p);
		r.addProperty("userID", i(u, "id"));
		r.addProperty("time", now());
		r.addProperty("state", "pending");
		r.addProperty("reason", "");
	}

	JsonObject auditingSurveyInfo(JsonObject u, Map<String, String> p, String base) {
		JsonObject o = surveyReport(u, p);
		JsonObject r = latest("survey", toInt(p(p, "id")));
		if (r == null) {
			throw new Refusal("该站点没有勘测报告");
		}
		o.addProperty("isAudited", !s(r, "state").equals("pending"));
		o.addProperty("submitURL", base + "/iSite/phone3_61!auditReport.action?reportType=survey&id=" + p(p, "id"));
		return o;
	}

	/**
	 * A manager's decision on a report: the survey's submitURL (id is the station) and the back office
	 * for install, open, single-validation and self-check reports (id is the reportID).
	 */
	void auditReport(JsonObject u, Map<String, String> p) {
		requireManager(u);
		String kind = require(p, "reportType", "报告类型不能为空");
		String result = require(p, "result", "审核结果不能为空");
		JsonObject r = kind.equals("survey") ? latest("survey", toInt(p(p, "id"))) : report(toInt(p(p, "id")));
		if (r == null || !s(r, "kind").equals(kind)) {
			throw new Refusal("报告不存在");
		}
		if (!s(r, "state").equals("pending")) {
			throw new Refusal("该报告已被其他用户审核");
		}
		if (result.equals("0") && p(p, "suggestion").trim().equals("")) {
			throw new Refusal("审核意见不能为空");
		}
		if (kind.equals("survey")) {
			copySurveyFields(r.getAsJsonObject("fields"), p);
		}
		r.addProperty("state", result.equals("1") ? "approved" : "rejected");
		r.addProperty("reason", p(p, "suggestion"));
	}

	JsonObject newReport(String kind, int stationID, JsonObject u) {
		JsonObject r = new JsonObject();
		r.addProperty("id", nextId());
		r.addProperty("kind", kind);
		r.addProperty("stationID", stationID);
		r.addProperty("userID", i(u, "id"));
		r.addProperty("time", now());
		r.addProperty("reason", "");
		reports.add(r);
		return r;
	}

	JsonObject reportInfo(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "id"));
		int id = i(st, "id");
		JsonObject survey = latest("survey", id);
		JsonObject si = new JsonObject();
		boolean tower = typeCode(s(st, "stationType")) == 1;
		si.addProperty("isCanCreate", tower);
		si.addProperty("isHaveReport", survey != null);
		si.addProperty("reportState", stationState(survey));
		si.addProperty("reason", tower ? "" : "该类型站点无需勘测报告");
		JsonObject row = new JsonObject();
		row.add("surveyInfo", si);
		row.add("installInfo", fillInfo("install", id));
		row.add("openMindInfo", fillInfo("openMind", id));
		row.add("singleValidateInfo", fillInfo("singleValidate", id));
		JsonArray a = new JsonArray();
		a.add(row);
		JsonObject d = new JsonObject();
		d.add("data", a);
		return d;
	}

	JsonObject fillInfo(String kind, int stationID) {
		JsonObject r = latest(kind, stationID);
		int state = stationState(r);
		JsonObject o = new JsonObject();
		o.addProperty("isCanCreate", state == 0 || state == 2);
		o.addProperty("reportState", state);
		o.addProperty("reason", state == 1 ? "该站点已有等待审核的" + kindName(kind)
				: state == 3 ? "该站点的" + kindName(kind) + "已通过审核" : state == 2 ? s(r, "reason") : "");
		return o;
	}

	// ---------------------------------------------------------------- install / open / single-validation reports

	JsonElement template(String kind) {
		return seed.get(kind + "Templet").deepCopy();
	}

	static List<JsonObject> templateItems(JsonElement t) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (t.isJsonArray()) {
			for (JsonElement e : t.getAsJsonArray()) {
				l.add(e.getAsJsonObject());
			}
		} else {
			for (Map.Entry<String, JsonElement> page : t.getAsJsonObject().entrySet()) {
				for (JsonElement e : page.getValue().getAsJsonArray()) {
					l.add(e.getAsJsonObject());
				}
			}
		}
		return l;
	}

	static int style(JsonObject item) {
		return item.has("itemStyle") && !item.get("itemStyle").isJsonNull() ? item.get("itemStyle").getAsInt() : -1;
	}

	static boolean isImage(JsonObject item) {
		int st = style(item);
		return st == -1 || st == 8 || st == 12;
	}

	static boolean isTable(JsonObject item) {
		int st = style(item);
		return st == 11 || st == 14 || st == 15 || st == 16;
	}

	/** Every itemID the app may send for a template, table rows included, to its template item. */
	static Map<Integer, JsonObject> itemsById(JsonElement t) {
		Map<Integer, JsonObject> m = new HashMap<Integer, JsonObject>();
		for (JsonObject item : templateItems(t)) {
			for (String id : s(item, "itemID").split(",")) {
				m.put(toInt(id), item);
			}
		}
		return m;
	}

	/** The template with a report's saved values put where the fill-in screens read them. */
	JsonElement filledTemplate(String kind, JsonObject r) {
		JsonElement t = template(kind);
		if (r == null) {
			return t;
		}
		Map<Integer, JsonObject> saved = new HashMap<Integer, JsonObject>();
		for (JsonElement e : r.getAsJsonArray("items")) {
			saved.put(i(e.getAsJsonObject(), "itemID"), e.getAsJsonObject());
		}
		for (JsonObject item : templateItems(t)) {
			if (isTable(item)) {
				JsonArray datas = new JsonArray();
				int fields = style(item) == 16 ? 7 : 6;
				for (String id : s(item, "itemID").split(",")) {
					JsonObject v = saved.get(toInt(id));
					if (v != null) {
						JsonArray values = new JsonArray();
						String[] parts = s(v, "value").split(",", -1);
						for (int k = 0; k < fields; k++) {
							values.add(k < parts.length ? parts[k] : "");
						}
						values.add(s(v, "remark"));
						JsonObject d = new JsonObject();
						d.addProperty("itemID", id.trim());
						d.add("values", values);
						datas.add(d);
					}
				}
				if (datas.size() > 0) {
					item.add("datas", datas);
				}
				continue;
			}
			JsonObject v = saved.get(i(item, "itemID"));
			if (v == null) {
				continue;
			}
			if (isImage(item)) {
				if (!s(v, "imageUrl").equals("")) {
					item.addProperty("imageUrl", s(v, "imageUrl"));
					item.addProperty("remark", s(v, "remark"));
				}
			} else if (item.has("widgetStyle")) {
				JsonArray w = item.getAsJsonArray("widgetStyle");
				w.get(0).getAsJsonObject().addProperty("widgetDefaultValue", s(v, "value"));
				if (w.size() > 1) {
					w.get(1).getAsJsonObject().addProperty("widgetDefaultValue", s(v, "remark"));
				}
			}
		}
		return t;
	}

	JsonObject submitFill(String kind, JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		JsonArray data;
		try {
			data = JsonParser.parseString(require(p, "data", "报告内容不能为空")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw e instanceof Refusal ? e : new Refusal("报告内容格式错误");
		}
		JsonObject r;
		if (toInt(p(p, "reportID")) != 0) {
			r = report(toInt(p(p, "reportID")));
			if (r == null || !s(r, "kind").equals(kind) || i(r, "stationID") != i(st, "id")) {
				throw new Refusal("报告不存在");
			}
			if (s(r, "state").equals("approved")) {
				throw new Refusal(kindName(kind) + "已通过审核，不能修改");
			}
		} else {
			JsonObject last = latest(kind, i(st, "id"));
			if (last != null && !s(last, "state").equals("rejected")) {
				throw new Refusal(stationState(last) == 1 ? "该站点已有等待审核的" + kindName(kind)
						: "该站点的" + kindName(kind) + "已通过审核");
			}
			r = newReport(kind, i(st, "id"), u);
			r.add("items", new JsonArray());
		}
		Map<Integer, JsonObject> old = new HashMap<Integer, JsonObject>();
		for (JsonElement e : r.getAsJsonArray("items")) {
			old.put(i(e.getAsJsonObject(), "itemID"), e.getAsJsonObject());
		}
		Map<Integer, JsonObject> tmpl = itemsById(template(kind));
		JsonArray items = new JsonArray();
		StringBuilder ids = new StringBuilder();
		for (JsonElement e : data) {
			JsonObject in = e.getAsJsonObject();
			JsonObject item = tmpl.get(i(in, "itemID"));
			if (item == null) {
				continue;
			}
			JsonObject saved = new JsonObject();
			saved.addProperty("itemID", i(in, "itemID"));
			saved.addProperty("value", s(in, "value"));
			saved.addProperty("remark", s(in, "remark"));
			saved.addProperty("fieldName", s(in, "fieldName"));
			if (isImage(item)) {
				int uploadID = nextId();
				saved.addProperty("uploadID", uploadID);
				saved.addProperty("imageUrl", s(old.get(i(in, "itemID")), "imageUrl"));
				ids.append(ids.length() == 0 ? "" : ",").append(uploadID);
			}
			items.add(saved);
		}
		r.add("items", items);
		r.addProperty("userID", i(u, "id"));
		r.addProperty("time", now());
		r.addProperty("state", "pending");
		r.addProperty("reason", "");
		JsonObject d = new JsonObject();
		d.addProperty("reportID", i(r, "id"));
		d.addProperty("itemIDS", ids.toString());
		return d;
	}

	/** Puts an uploaded photo on the report row whose upload id it names. */
	void reportImage(String kind, Map<String, String> p, byte[] data, String fileName) {
		JsonObject r = report(toInt(p(p, "reportID")));
		if (r == null || !s(r, "kind").equals(kind)) {
			throw new Refusal("报告不存在");
		}
		if (data == null) {
			throw new Refusal("没有收到照片");
		}
		for (JsonElement e : r.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			if (item.has("uploadID") && i(item, "uploadID") == toInt(p(p, "itemID"))) {
				item.addProperty("imageUrl", saveFile(data, fileName));
				return;
			}
		}
		throw new Refusal("报告项不存在");
	}

	JsonArray states(String kind, String ids) {
		JsonArray a = new JsonArray();
		for (String id : ids.split(",")) {
			JsonObject r = report(toInt(id));
			if (r != null && s(r, "kind").equals(kind)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", i(r, "id"));
				o.addProperty("state", listState(r));
				o.addProperty("reason", s(r, "reason"));
				a.add(o);
			}
		}
		return a;
	}

	/** Rejected reports of the user that are still the newest of their kind at their station. */
	List<JsonObject> invalidReports(JsonObject u, String pid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : reports) {
			if (i(r, "userID") == i(u, "id") && s(r, "state").equals("rejected")
					&& latest(s(r, "kind"), i(r, "stationID")) == r && inProject(station(i(r, "stationID")), pid)) {
				l.add(r);
			}
		}
		return l;
	}

	JsonObject invalidReportLists(JsonObject u, String pid) {
		String[] kinds = { "install", "openMind", "singleValidate", "selfcheck" };
		String[] keys = { "installData", "OpenMindData", "SingleValidateData", "SelfcheckData" };
		JsonObject d = new JsonObject();
		for (int k = 0; k < kinds.length; k++) {
			JsonArray a = new JsonArray();
			for (JsonObject r : invalidReports(u, pid)) {
				if (s(r, "kind").equals(kinds[k])) {
					JsonObject o = new JsonObject();
					o.addProperty("stationID", i(r, "stationID"));
					o.addProperty("stationName", s(station(i(r, "stationID")), "stationName"));
					o.addProperty("reason", s(r, "reason"));
					a.add(o);
				}
			}
			d.add(keys[k], a);
		}
		return d;
	}

	JsonArray reportsByStation(Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		boolean qc = p(p, "type").equals("2");
		JsonArray a = new JsonArray();
		for (int n = reports.size() - 1; n >= 0; n--) {
			JsonObject r = reports.get(n);
			String kind = s(r, "kind");
			boolean isQc = kind.equals("selfcheck") || kind.equals("audit");
			if (i(r, "stationID") != i(st, "id") || qc != isQc || kind.equals("warm")) {
				continue;
			}
			JsonObject u = user(i(r, "userID"));
			JsonObject o = new JsonObject();
			o.addProperty("content", kind.equals("audit") ? s(r, "workType") + " " + s(r, "checkScope") : stateText(r));
			o.addProperty("createMan", s(u, "name"));
			o.addProperty("tel", s(u, "mobile"));
			o.addProperty("signTime", s(r, "time"));
			o.addProperty("reportID", i(r, "id"));
			o.addProperty("reportType", kindName(kind));
			o.addProperty("stationName", s(st, "stationName"));
			o.addProperty("iscanlook", true);
			a.add(o);
		}
		return a;
	}

	// ---------------------------------------------------------------- self-check

	JsonArray selfcheckSteps(Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		JsonArray steps = seed.getAsJsonArray("selfcheckSteps").deepCopy();
		JsonObject r = latest("selfcheck", i(st, "id"));
		if (r != null) {
			for (JsonElement e : steps) {
				JsonObject step = e.getAsJsonObject();
				step.addProperty("reportID", i(r, "id"));
				for (JsonElement x : r.getAsJsonArray("steps")) {
					JsonObject done = x.getAsJsonObject();
					if (i(done, "stepID") == i(step, "id")) {
						step.addProperty("zhixing", s(done, "zhixing"));
						step.addProperty("remark", s(done, "remark"));
						step.addProperty("imageUrl", s(done, "imageUrl"));
					}
				}
			}
		}
		return steps;
	}

	boolean canCreateSelfcheck(int stationID) {
		JsonObject r = latest("selfcheck", stationID);
		return r == null || s(r, "state").equals("rejected");
	}

	JsonObject submitSelfcheck(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		JsonArray data;
		try {
			data = JsonParser.parseString(require(p, "data", "自检内容不能为空")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw e instanceof Refusal ? e : new Refusal("自检内容格式错误");
		}
		JsonObject r;
		if (toInt(p(p, "reportID")) != 0) {
			r = report(toInt(p(p, "reportID")));
			if (r == null || !s(r, "kind").equals("selfcheck")) {
				throw new Refusal("报告不存在");
			}
			if (s(r, "state").equals("approved")) {
				throw new Refusal("自检报告已通过审核，不能修改");
			}
		} else {
			if (!canCreateSelfcheck(i(st, "id"))) {
				throw new Refusal("此站点已有自检报告，不可再建。");
			}
			r = newReport("selfcheck", i(st, "id"), u);
		}
		JsonArray steps = new JsonArray();
		JsonArray uploadIDs = new JsonArray();
		for (JsonElement e : data) {
			JsonObject in = e.getAsJsonObject();
			JsonObject step = new JsonObject();
			int uploadID = nextId();
			step.addProperty("stepID", i(in, "stepID"));
			step.addProperty("zhixing", s(in, "zhixing"));
			step.addProperty("remark", s(in, "remark"));
			step.addProperty("uploadID", uploadID);
			step.addProperty("imageUrl", "");
			steps.add(step);
			uploadIDs.add(uploadID);
		}
		r.add("steps", steps);
		r.addProperty("userID", i(u, "id"));
		r.addProperty("time", now());
		r.addProperty("state", "pending");
		r.addProperty("reason", "");
		JsonObject d = new JsonObject();
		d.addProperty("reportID", i(r, "id"));
		d.add("uploadIDs", uploadIDs);
		return d;
	}

	void selfcheckImage(Map<String, String> p, byte[] data, String fileName) {
		JsonObject r = report(toInt(p(p, "id")));
		if (r == null || !s(r, "kind").equals("selfcheck")) {
			throw new Refusal("报告不存在");
		}
		if (data == null) {
			throw new Refusal("没有收到照片");
		}
		for (JsonElement e : r.getAsJsonArray("steps")) {
			if (i(e.getAsJsonObject(), "uploadID") == toInt(p(p, "stepID"))) {
				e.getAsJsonObject().addProperty("imageUrl", saveFile(data, fileName));
				return;
			}
		}
		throw new Refusal("自检步骤不存在");
	}

	// ---------------------------------------------------------------- audits (质查) and rectification

	JsonArray auditSteps(Map<String, String> p) {
		String scope = p(p, "checkScope");
		JsonArray a = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("auditSteps")) {
			JsonObject step = e.getAsJsonObject().deepCopy();
			String stepScope = s(step, "scope");
			if (scope.equals("") || scope.equals("室内外") || stepScope.equals(scope)) {
				step.remove("scope");
				a.add(step);
			}
		}
		return a;
	}

	/** The audit template item and its step name, by itemID. */
	JsonObject[] auditItem(int itemID) {
		for (JsonElement e : seed.getAsJsonArray("auditSteps")) {
			for (JsonElement x : e.getAsJsonObject().getAsJsonArray("item")) {
				if (i(x.getAsJsonObject(), "itemID") == itemID) {
					return new JsonObject[] { e.getAsJsonObject(), x.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	JsonObject submitAudit(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "bid"));
		JsonObject r = newReport("audit", i(st, "id"), u);
		for (String k : new String[] { "workType", "deviceType", "checkScope", "aerialType", "skylightReason" }) {
			r.addProperty(k, p(p, k));
		}
		JsonArray items = new JsonArray();
		StringBuilder ids = new StringBuilder();
		for (String id : require(p, "itemID", "请填写检查项").split(",")) {
			if (auditItem(toInt(id)) == null) {
				reports.remove(r);
				throw new Refusal("检查项不存在");
			}
			JsonObject item = new JsonObject();
			int uploadID = nextId();
			item.addProperty("itemID", toInt(id));
			item.addProperty("uploadID", uploadID);
			item.add("images", new JsonObject());
			items.add(item);
			ids.append(ids.length() == 0 ? "" : ",").append(uploadID);
		}
		r.add("items", items);
		r.addProperty("state", "submitted");
		JsonObject d = new JsonObject();
		d.addProperty("AuditID", i(r, "id"));
		d.addProperty("ids", ids.toString());
		return d;
	}

	void auditImage(Map<String, String> p, byte[] data, String fileName) {
		JsonObject r = report(toInt(p(p, "AuditID")));
		int type = toInt(p(p, "type"));
		if (r == null || !s(r, "kind").equals("audit")) {
			throw new Refusal("质查报告不存在");
		}
		if (type < 1 || type > 4) {
			throw new Refusal("照片类型错误");
		}
		if (data == null) {
			throw new Refusal("没有收到照片");
		}
		for (JsonElement e : r.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			if (i(item, "uploadID") == toInt(p(p, "itemID"))) {
				JsonObject im = new JsonObject();
				im.addProperty("imageURL", saveFile(data, fileName));
				im.addProperty("remark", p(p, "remark"));
				item.getAsJsonObject("images").add(type + "", im);
				return;
			}
		}
		throw new Refusal("检查项不存在");
	}

	/** An audit waits for rectification while an item has an audit photo but no rectification photo. */
	static boolean needsRectify(JsonObject audit) {
		if (audit == null) {
			return false;
		}
		for (JsonElement e : audit.getAsJsonArray("items")) {
			JsonObject im = e.getAsJsonObject().getAsJsonObject("images");
			if (im.has("1") && !im.has("3")) {
				return true;
			}
		}
		return false;
	}

	JsonArray rectifyInfo(Map<String, String> p) {
		JsonObject r = report(toInt(p(p, "aid")));
		if (r == null || !s(r, "kind").equals("audit")) {
			throw new Refusal("质查报告不存在");
		}
		JsonArray steps = new JsonArray();
		Map<String, JsonObject> byStep = new HashMap<String, JsonObject>();
		for (JsonElement e : r.getAsJsonArray("items")) {
			JsonObject saved = e.getAsJsonObject();
			JsonObject[] tmpl = auditItem(i(saved, "itemID"));
			String stepName = s(tmpl[0], "stepName");
			JsonObject step = byStep.get(stepName);
			if (step == null) {
				step = new JsonObject();
				step.addProperty("stepName", stepName);
				step.add("item", new JsonArray());
				byStep.put(stepName, step);
				steps.add(step);
			}
			JsonObject item = tmpl[1].deepCopy();
			JsonArray image = new JsonArray();
			for (int type = 1; type <= 4; type++) {
				JsonObject im = saved.getAsJsonObject("images").getAsJsonObject(type + "");
				JsonObject o = new JsonObject();
				o.addProperty("type", type);
				o.addProperty("imageURL", s(im, "imageURL"));
				o.addProperty("remark", s(im, "remark"));
				o.addProperty("imageID", i(saved, "uploadID"));
				image.add(o);
			}
			item.add("image", image);
			step.getAsJsonArray("item").add(item);
		}
		return steps;
	}

	JsonArray qualityChecking(Map<String, String> p) {
		double lat = toDouble(p(p, "latitude")), lng = toDouble(p(p, "longitude"));
		boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject st : stations) {
			if (!inProject(st, p(p, "pid"))) {
				continue;
			}
			double d = located ? distance(lat, lng, toDouble(s(st, "latitude")), toDouble(s(st, "longitude"))) : 0;
			if (located && d > 1000) {
				continue;
			}
			int id = i(st, "id");
			JsonObject audit = latest("audit", id);
			JsonObject o = new JsonObject();
			o.addProperty("stationID", id + "");
			o.addProperty("stationName", s(st, "stationName"));
			o.addProperty("latitude", s(st, "latitude"));
			o.addProperty("longitude", s(st, "longitude"));
			o.addProperty("meters", d);
			if (located) {
				o.addProperty("distance", Math.round(d) + "米");
			} else {
				o.add("distance", null);
			}
			o.addProperty("isCanCreateSelfCheck", canCreateSelfcheck(id));
			o.addProperty("isCanCreateAudit", !needsRectify(audit));
			JsonObject ri = new JsonObject();
			ri.addProperty("isCanCreateAuditRectify", needsRectify(audit));
			ri.addProperty("auditID", audit == null ? 0 : i(audit, "id"));
			o.add("rectifyInfo", ri);
			int at = 0;
			while (at < near.size() && near.get(at).get("meters").getAsDouble() <= d) {
				at++;
			}
			near.add(at, o);
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : near) {
			o.remove("meters");
			a.add(o);
		}
		return a;
	}

	// ---------------------------------------------------------------- coordinate corrections

	void revise(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "id"));
		if (Double.isNaN(toDouble(p(p, "latitude"))) || Double.isNaN(toDouble(p(p, "longitude")))) {
			throw new Refusal("经纬度不能为空");
		}
		JsonObject v = new JsonObject();
		v.addProperty("id", nextId());
		v.addProperty("stationID", i(st, "id"));
		v.addProperty("userID", i(u, "id"));
		v.addProperty("latitude", p(p, "latitude"));
		v.addProperty("longitude", p(p, "longitude"));
		v.addProperty("type", p(p, "type"));
		v.addProperty("time", now());
		v.addProperty("state", "pending");
		revisions.add(v);
	}

	List<JsonObject> pendingRevisions(int stationID) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject v : revisions) {
			if (s(v, "state").equals("pending") && (stationID == 0 || i(v, "stationID") == stationID)) {
				l.add(v);
			}
		}
		return l;
	}

	JsonArray revisionList(Map<String, String> p) {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (JsonObject v : pendingRevisions(0)) {
			if (inProject(station(i(v, "stationID")), p(p, "pid"))) {
				ids.add(i(v, "stationID"));
			}
		}
		int size = Math.max(1, toInt(p(p, "size"))), from = (Math.max(1, toInt(p(p, "page"))) - 1) * size, n = 0;
		JsonArray a = new JsonArray();
		for (int id : ids) {
			if (n++ < from || a.size() >= size) {
				continue;
			}
			List<JsonObject> l = pendingRevisions(id);
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("stationName", s(station(id), "stationName"));
			o.addProperty("count", l.size() + "");
			o.addProperty("applyTime", s(l.get(l.size() - 1), "time"));
			a.add(o);
		}
		return a;
	}

	JsonObject revisionDetail(Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		JsonObject original = new JsonObject();
		original.addProperty("latitude", s(st, "latitude"));
		original.addProperty("longitude", s(st, "longitude"));
		original.addProperty("operators", s(st, "operators"));
		original.addProperty("type", typeCode(s(st, "stationType")));
		original.addProperty("colorstate", colorState(i(st, "id")));
		JsonArray correct = new JsonArray();
		for (JsonObject v : pendingRevisions(i(st, "id"))) {
			JsonObject o = new JsonObject();
			o.addProperty("id", i(v, "id"));
			o.addProperty("latitude", s(v, "latitude"));
			o.addProperty("longitude", s(v, "longitude"));
			correct.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("original", original);
		d.add("correct", correct);
		return d;
	}

	/** Returns whether the station still has corrections waiting. */
	boolean correctAuditing(JsonObject u, Map<String, String> p) {
		requireManager(u);
		JsonObject v = null;
		for (JsonObject x : pendingRevisions(0)) {
			if (i(x, "id") == toInt(p(p, "id"))) {
				v = x;
			}
		}
		if (v == null) {
			throw new Refusal("该纠偏申请已被审核");
		}
		if (p(p, "result").equals("1")) {
			JsonObject st = station(i(v, "stationID"));
			st.addProperty("latitude", s(v, "latitude"));
			st.addProperty("longitude", s(v, "longitude"));
			for (JsonObject other : pendingRevisions(i(v, "stationID"))) {
				other.addProperty("state", "rejected");
			}
			v.addProperty("state", "approved");
		} else {
			v.addProperty("state", "rejected");
		}
		return pendingRevisions(i(v, "stationID")).size() > 0;
	}

	// ---------------------------------------------------------------- signs and footmarks

	JsonObject sign(JsonObject u, Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		for (JsonObject g : signs) {
			if (i(g, "userID") == i(u, "id") && i(g, "stationID") == i(st, "id") && day(s(g, "time")).equals(today())
					&& s(g, "endTime").equals("")) {
				throw new Refusal("您今天已在该站点签到");
			}
		}
		JsonObject g = new JsonObject();
		g.addProperty("id", nextId());
		g.addProperty("userID", i(u, "id"));
		g.addProperty("stationID", i(st, "id"));
		g.addProperty("longitude", p(p, "longitude"));
		g.addProperty("latitude", p(p, "latitude"));
		g.addProperty("address", p(p, "address"));
		g.addProperty("content", p(p, "content"));
		g.addProperty("time", now());
		g.addProperty("endTime", "");
		g.addProperty("abandoned", false);
		signs.add(g);
		JsonObject d = new JsonObject();
		d.addProperty("signID", i(g, "id"));
		return d;
	}

	JsonObject signByID(JsonObject u, String id) {
		for (JsonObject g : signs) {
			if (i(g, "id") == toInt(id) && i(g, "userID") == i(u, "id")) {
				return g;
			}
		}
		throw new Refusal("签到记录不存在");
	}

	JsonArray signsWithoutEnd(JsonObject u, Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject g : signs) {
			JsonObject st = station(i(g, "stationID"));
			if (i(g, "userID") == i(u, "id") && s(g, "endTime").equals("") && withinDays(s(g, "time"), 3)
					&& inProject(st, p(p, "pid"))) {
				JsonObject o = new JsonObject();
				o.addProperty("signID", s(g, "id"));
				o.addProperty("stationName", s(st, "stationName"));
				o.addProperty("content", s(g, "content"));
				o.addProperty("signTime", s(g, "time"));
				a.add(o);
			}
		}
		return a;
	}

	void endSign(JsonObject u, Map<String, String> p) {
		JsonObject g = signByID(u, require(p, "signID", "签到记录不存在"));
		if (!s(g, "endTime").equals("")) {
			throw new Refusal("该签到已结束");
		}
		String[] hm = require(p, "time", "请选择结束时间").split(":");
		if (hm.length != 2 || toInt(hm[0]) > 23 || toInt(hm[1]) > 59) {
			throw new Refusal("时间格式错误");
		}
		String end = day(s(g, "time")) + String.format(" %02d:%02d", toInt(hm[0]), toInt(hm[1]));
		if (end.compareTo(s(g, "time").substring(0, 16)) < 0) {
			throw new Refusal("结束时间不能早于签到时间");
		}
		g.addProperty("endTime", end);
	}

	JsonObject footmarks(JsonObject u, Map<String, String> p) {
		String start = p(p, "start"), end = p(p, "end"), today = today();
		JsonArray list = new JsonArray();
		Set<String> signedDays = new LinkedHashSet<String>();
		int times = 0;
		for (JsonObject g : signs) {
			String d = day(s(g, "time"));
			if (i(g, "userID") != i(u, "id") || d.compareTo(start) < 0 || d.compareTo(end) > 0) {
				continue;
			}
			JsonObject st = station(i(g, "stationID"));
			JsonObject o = new JsonObject();
			o.addProperty("stationName", s(st, "stationName"));
			o.addProperty("task", s(g, "content"));
			o.addProperty("departmentName", s(st, "department"));
			o.addProperty("projectName", s(st, "project"));
			o.addProperty("projectGroup", s(u, "group"));
			o.addProperty("signTime", s(g, "time"));
			o.addProperty("address", s(g, "address"));
			list.add(o);
			signedDays.add(d);
			times++;
		}
		// Working days (Monday to Friday) of the period up to today must have a sign.
		int must = 0, valid = 0;
		JsonArray unSigned = new JsonArray();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(f.parse(start));
		} catch (Exception e) {
			throw new Refusal("日期格式错误");
		}
		for (int guard = 0; guard < 400; guard++) {
			String d = f.format(c.getTime());
			if (d.compareTo(end) > 0 || d.compareTo(today) > 0) {
				break;
			}
			int dow = c.get(Calendar.DAY_OF_WEEK);
			if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
				must++;
				if (signedDays.contains(d)) {
					valid++;
				} else {
					JsonObject o = new JsonObject();
					o.addProperty("date", d);
					o.addProperty("isCurrentDate", d.equals(today));
					unSigned.add(o);
				}
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("mustSignCount", must);
		detail.addProperty("validSignedCount", valid);
		detail.addProperty("signedCount", signedDays.size());
		detail.addProperty("signedTimes", times);
		detail.addProperty("currentDate", today);
		detail.add("unSignDate", unSigned);
		JsonObject d = new JsonObject();
		d.add("list", list);
		d.add("detail", detail);
		return d;
	}

	JsonObject historySigns(Map<String, String> p) {
		JsonObject st = requireStation(p(p, "stationID"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		Set<Integer> people = new LinkedHashSet<Integer>();
		for (JsonObject g : signs) {
			if (i(g, "stationID") == i(st, "id") && withinDays(s(g, "time"), 30)) {
				people.add(i(g, "userID"));
				rows.add(record(s(g, "time"), "签到", userName(i(g, "userID")) + "：" + s(g, "content")));
			}
		}
		for (JsonObject r : reports) {
			if (i(r, "stationID") == i(st, "id") && withinDays(s(r, "time"), 30)) {
				rows.add(record(s(r, "time"), kindName(s(r, "kind")), userName(i(r, "userID")) + "提交，" + stateText(r)));
			}
		}
		java.util.Collections.sort(rows, new java.util.Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return s(b, "time").compareTo(s(a, "time"));
			}
		});
		int size = Math.max(1, toInt(p(p, "size"))), from = (Math.max(1, toInt(p(p, "page"))) - 1) * size;
		JsonArray a = new JsonArray();
		for (int k = from; k < rows.size() && a.size() < size; k++) {
			a.add(rows.get(k));
		}
		JsonObject d = new JsonObject();
		d.addProperty("count", people.size());
		d.add("records", a);
		return d;
	}

	static JsonObject record(String time, String type, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("time", time);
		o.addProperty("type", type);
		o.addProperty("content", content);
		return o;
	}

	/** The report a sign still owes: the first missing or rejected one of the station's chain. */
	String owedReport(JsonObject st) {
		if (typeCode(s(st, "stationType")) == 1) {
			for (String kind : new String[] { "survey", "install", "openMind", "singleValidate" }) {
				JsonObject r = latest(kind, i(st, "id"));
				if (r == null || s(r, "state").equals("rejected")) {
					return kindName(kind);
				}
			}
		}
		return kindName("selfcheck");
	}

	/** A sign waits for input until its user hands in a report for that station after signing. */
	boolean reported(JsonObject g) {
		for (JsonObject r : reports) {
			if (i(r, "userID") == i(g, "userID") && i(r, "stationID") == i(g, "stationID")
					&& s(r, "time").compareTo(s(g, "time")) >= 0) {
				return true;
			}
		}
		return false;
	}

	JsonObject waitInputReports(JsonObject u, Map<String, String> p) {
		String[] groups = { "today", "yesterDay", "lastday" };
		JsonObject d = new JsonObject();
		for (String g : groups) {
			d.add(g, new JsonArray());
		}
		d.add("abate", new JsonArray());
		for (JsonObject g : signs) {
			JsonObject st = station(i(g, "stationID"));
			if (i(g, "userID") != i(u, "id") || !withinDays(s(g, "time"), 3) || !inProject(st, p(p, "pid"))) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("qdID", s(g, "id"));
			o.addProperty("reportType", owedReport(st));
			o.addProperty("signTime", s(g, "time"));
			o.addProperty("stationName", s(st, "stationName"));
			o.addProperty("stationID", s(st, "id"));
			if (b(g, "abandoned")) {
				d.getAsJsonArray("abate").add(o);
			} else if (!reported(g)) {
				for (int k = 0; k < 3; k++) {
					if (day(s(g, "time")).equals(daysAgo(k))) {
						d.getAsJsonArray(groups[k]).add(o);
					}
				}
			}
		}
		return d;
	}

	void abandon(JsonObject u, Map<String, String> p) {
		JsonObject g = signByID(u, require(p, "qdID", "报告不存在"));
		if (b(g, "abandoned")) {
			throw new Refusal("该报告已放弃");
		}
		g.addProperty("abandoned", true);
	}

	JsonObject waitInputTips(JsonObject u, Map<String, String> p) {
		JsonObject w = waitInputReports(u, p);
		int checks = 0;
		for (JsonObject st : stations) {
			if (inProject(st, p(p, "pid")) && needsRectify(latest("audit", i(st, "id")))) {
				checks++;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("reports", w.getAsJsonArray("today").size() + w.getAsJsonArray("yesterDay").size()
				+ w.getAsJsonArray("lastday").size());
		d.addProperty("checks", checks);
		return d;
	}

	/** Stations (id and name) the user signed at during the last 7 days (the receipt's working places). */
	JsonObject receiptStations(JsonObject u) {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (int n = signs.size() - 1; n >= 0; n--) {
			JsonObject g = signs.get(n);
			if (i(g, "userID") == i(u, "id") && withinDays(s(g, "time"), 7)) {
				ids.add(i(g, "stationID"));
			}
		}
		JsonArray times = new JsonArray();
		for (int id : ids) {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("name", s(station(id), "stationName"));
			times.add(o);
		}
		JsonObject d = new JsonObject();
		d.addProperty("currentDate", today());
		d.add("times", times);
		return d;
	}

	boolean signedOn(int userID, String date) {
		for (JsonObject g : signs) {
			if (i(g, "userID") == userID && day(s(g, "time")).equals(date.trim())) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- site logs, faults, samples

	void saveLog(JsonObject u, Map<String, String> p, Map<String, byte[]> fileParts, Map<String, String> fileNames) {
		JsonObject st = requireStation(p(p, "id"));
		JsonObject l = new JsonObject();
		l.addProperty("id", nextId());
		l.addProperty("stationID", i(st, "id"));
		l.addProperty("userID", i(u, "id"));
		l.addProperty("record", require(p, "record", "日志内容不能为空"));
		l.addProperty("remark", p(p, "remark"));
		l.addProperty("stime", now());
		l.addProperty("longitude", p(p, "Longitude"));
		l.addProperty("latitude", p(p, "Latitude"));
		for (String part : new String[] { "image1", "image2" }) {
			byte[] data = fileParts.get(part);
			l.addProperty(part, data == null ? "" : "/iSite/" + saveFile(data, fileNames.get(part)));
		}
		logs.add(l);
	}

	JsonArray logList(Map<String, String> p) {
		JsonObject st = requireStation(p(p, "id"));
		JsonArray a = new JsonArray();
		for (int n = logs.size() - 1; n >= 0; n--) {
			JsonObject l = logs.get(n);
			if (i(l, "stationID") == i(st, "id")) {
				JsonObject o = new JsonObject();
				for (String k : new String[] { "record", "remark", "stime", "image1", "image2" }) {
					o.addProperty(k, s(l, k));
				}
				o.addProperty("author", userName(i(l, "userID")));
				a.add(o);
			}
		}
		return a;
	}

	JsonObject submitWarm(JsonObject u, Map<String, String> p, byte[] data, String fileName) {
		JsonObject st = requireStation(p(p, "stationID"));
		String type = require(p, "type", "请选择故障类型");
		JsonObject r = newReport("warm", i(st, "id"), u);
		r.addProperty("type", type);
		r.addProperty("detail", p(p, "detail"));
		r.addProperty("plan", p(p, "plan"));
		r.addProperty("isSolved", p(p, "isSolved").equals("1"));
		r.addProperty("imageUrl", data == null ? "" : saveFile(data, fileName));
		r.addProperty("state", "submitted");
		JsonObject d = new JsonObject();
		d.addProperty("id", i(r, "id"));
		return d;
	}

	void randomSamples(JsonObject u, Map<String, String> p) {
		JsonArray data;
		try {
			data = JsonParser.parseString(require(p, "data", "数据不能为空")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw e instanceof Refusal ? e : new Refusal("数据格式错误");
		}
		for (JsonElement e : data) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("userID", i(u, "id"));
			samples.add(o);
		}
	}

	// ---------------------------------------------------------------- statistics

	/** The first and last day ("yyyy-MM-dd") of a period the charts ask for. */
	static String[] period(String name) {
		if (name.equals("昨天")) {
			return new String[] { daysAgo(1), daysAgo(1) };
		}
		if (name.equals("前天")) {
			return new String[] { daysAgo(2), daysAgo(2) };
		}
		if (name.equals("本月") || name.equals("上月")) {
			Calendar c = Calendar.getInstance();
			if (name.equals("上月")) {
				c.add(Calendar.MONTH, -1);
			}
			String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
			return new String[] { month + "-01", month + "-31" };
		}
		return new String[] { today(), today() };
	}

	/** Counts of reports per statistics key, for one user (userID 0: everyone) in a project and period. */
	JsonObject counts(int userID, String pid, String from, String to) {
		int[] n = new int[KINDS.length];
		for (JsonObject r : reports) {
			String d = day(s(r, "time"));
			if ((userID != 0 && i(r, "userID") != userID) || d.compareTo(from) < 0 || d.compareTo(to) > 0
					|| !inProject(station(i(r, "stationID")), pid)) {
				continue;
			}
			for (int k = 0; k < KINDS.length; k++) {
				if (KINDS[k].equals(s(r, "kind")) && (!KINDS[k].equals("audit") || s(r, "workType").equals("扩容"))) {
					n[k]++;
				}
			}
		}
		JsonObject o = new JsonObject();
		for (int k = 0; k < KINDS.length; k++) {
			o.addProperty(KIND_STATS[k], n[k]);
		}
		return o;
	}

	JsonObject myProject(JsonObject u, Map<String, String> p) {
		String[] range = period(p(p, "period"));
		return counts(i(u, "id"), p(p, "pid"), range[0], range[1]);
	}

	JsonObject projectWithManager(Map<String, String> p) {
		String[] range = period(p(p, "period"));
		JsonObject d = new JsonObject();
		d.add("reports", counts(0, p(p, "pid"), range[0], range[1]));
		JsonArray days = new JsonArray();
		for (int k = 6; k >= 0; k--) {
			int total = 0;
			for (Map.Entry<String, JsonElement> e : counts(0, p(p, "pid"), daysAgo(k), daysAgo(k)).entrySet()) {
				total += e.getValue().getAsInt();
			}
			JsonObject o = new JsonObject();
			o.addProperty("date", daysAgo(k).substring(5));
			o.addProperty("count", total);
			days.add(o);
		}
		d.add("nearly7Days", days);
		return d;
	}

	JsonObject money(JsonObject u, Map<String, String> p) {
		JsonObject c = myProject(u, p), prices = seed.getAsJsonObject("prices"), d = new JsonObject();
		for (String k : KIND_STATS) {
			d.addProperty(k, c.get(k).getAsInt() * prices.get(k).getAsInt());
		}
		return d;
	}

	// ---------------------------------------------------------------- OA (receipts)

	JsonObject oaUser(String key) {
		Integer id = key == null ? null : oaSessions.get(key);
		if (id == null) {
			throw new Refusal("登录已失效，请重新登录");
		}
		return user(id);
	}

	String oaLogin(Map<String, String> p) {
		JsonObject u = userByName(p(p, "username").trim());
		if (u == null || !s(u, "password").equals(md5(p(p, "password")))) {
			throw new Refusal("用户名或密码错误");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		oaSessions.put(key, i(u, "id"));
		return key;
	}

	JsonArray receiptList(JsonObject u, Map<String, String> p) {
		int type = toInt(p(p, "type")), size = Math.max(1, toInt(p(p, "size")));
		int from = (Math.max(1, toInt(p(p, "page"))) - 1) * size;
		JsonArray a = new JsonArray();
		int n = 0;
		for (int k = receipts.size() - 1; k >= 0; k--) {
			JsonObject r = receipts.get(k);
			if (i(r, "userID") == i(u, "id") && i(r, "type") == type && n++ >= from && a.size() < size) {
				a.add(r);
			}
		}
		return a;
	}

	JsonObject order(int id) {
		for (JsonElement pr : seed.getAsJsonObject("oa").getAsJsonArray("projects")) {
			for (JsonElement o : pr.getAsJsonObject().getAsJsonArray("orders")) {
				if (i(o.getAsJsonObject(), "id") == id) {
					return o.getAsJsonObject();
				}
			}
		}
		return null;
	}

	void submitReceipt(JsonObject u, int type, JsonObject claim) {
		JsonObject order = order(i(claim, "orderID"));
		if (order == null) {
			throw new Refusal("请选择订单");
		}
		String image = claimImages.get(i(claim, "imageID"));
		if (image == null) {
			throw new Refusal("请先上传票据照片");
		}
		if (type == 1 && !signedOn(i(u, "id"), s(claim, "date"))) {
			throw new Refusal("您" + s(claim, "date") + "没有签到记录，不能报销市内交通费");
		}
		if (type == 3) {
			JsonObject t = null;
			for (JsonObject x : tickets) {
				if (i(x, "id") == i(claim, "longID") && !b(x, "claimed")) {
					t = x;
				}
			}
			if (t == null) {
				throw new Refusal("该长途记录不存在或已报销");
			}
			t.addProperty("claimed", true);
		}
		JsonObject r = claim.deepCopy();
		r.addProperty("id", nextId());
		r.addProperty("userID", i(u, "id"));
		r.addProperty("type", type);
		r.addProperty("order", s(order, "name"));
		r.addProperty("imageURL", image);
		r.addProperty("time", now());
		receipts.add(r);
	}

	JsonArray orders(String projectID) {
		for (JsonElement pr : seed.getAsJsonObject("oa").getAsJsonArray("projects")) {
			if (i(pr.getAsJsonObject(), "id") == toInt(projectID)) {
				return pr.getAsJsonObject().getAsJsonArray("orders").deepCopy();
			}
		}
		throw new Refusal("项目不存在");
	}

	JsonArray longTickets(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject t : tickets) {
			if (i(t, "orderID") == toInt(p(p, "id")) && !b(t, "claimed") && s(t, "startDate").startsWith(p(p, "month"))) {
				JsonArray data = new JsonArray();
				for (String k : new String[] { "startDate", "from", "endDate", "to", "tool", "way" }) {
					data.add(s(t, k));
				}
				JsonObject o = new JsonObject();
				o.addProperty("id", i(t, "id"));
				o.add("data", data);
				a.add(o);
			}
		}
		return a;
	}

	int claimImage(byte[] data, String fileName) {
		if (data == null) {
			throw new Refusal("没有收到票据照片");
		}
		int id = nextId();
		String path = "images/" + id + ".jpg";
		files.put("OA/" + path, data);
		claimImages.put(id, path);
		return id;
	}
}
