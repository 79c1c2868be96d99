package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The rules the app's jobs rest on that one screen cannot show alone: what one call stores, the
 * next call lists, and a request without a valid key or password is refused.
 */
public class IsiteServerTest {

	private IsiteServer server;
	private String engineer;
	private String manager;

	@Before
	public void setUp() throws Exception {
		server = IsiteServer.start(0);
		engineer = login("engineer", "123456").getAsJsonObject("data").get("key").getAsString();
		manager = login("manager", "123456").getAsJsonObject("data").get("key").getAsString();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void savedStationIsListedByProjectAndSearchKey() throws Exception {
		int id = saveStation(engineer, "测试新站甲", "11");

		JsonArray inProject = get("/iSite/phone3_8!getStationsByPid.action?key=" + engineer + "&pid=11").getAsJsonArray();
		assertTrue(contains(inProject, id));
		assertEquals(inProject.size(), inProject.get(0).getAsJsonObject().get("totalCount").getAsInt());
		assertFalse(contains(get("/iSite/phone3_8!getStationsByPid.action?key=" + engineer + "&pid=12").getAsJsonArray(), id));

		JsonArray found = get("/iSite/phone3_8!getStationsByPid.action?key=" + engineer + "&pid=11&searchkey=" + enc("新站甲"))
				.getAsJsonArray();
		assertEquals(1, found.size());
		assertEquals(id, found.get(0).getAsJsonObject().get("id").getAsInt());
		assertEquals(0, get("/iSite/phone3_8!getStationsByPid.action?key=" + engineer + "&pid=11&searchkey=" + enc("没有这个站"))
				.getAsJsonArray().size());

		JsonObject count = get("/iSite/phone4_0!getStationCountByPid.action?key=" + engineer + "&pid=11").getAsJsonObject();
		assertEquals(inProject.size(), count.getAsJsonObject("data").get("count").getAsInt());
	}

	@Test
	public void auditedItemLeavesQueue() throws Exception {
		int id = saveStation(engineer, "待审新站", "11");
		String stations = "/iSite/phone3_61!getWaitAuditingStationsList.action?pid=11&page=1&size=20&key=";
		assertTrue(contains(data(get(stations + manager)), id));

		// An engineer may not audit; the station stays queued.
		assertStatus(0, get("/iSite/phone3_61!batchAuditing.action?key=" + engineer + "&ids=" + id + "&type=1"));
		assertTrue(contains(data(get(stations + manager)), id));
		assertStatus(1, get("/iSite/phone3_61!batchAuditing.action?key=" + manager + "&ids=" + id + "&type=1"));
		assertFalse(contains(data(get(stations + manager)), id));

		// A survey report is audited through the submitURL the server advertises.
		assertStatus(1, get("/iSite/phone3_6!saveReport.action?key=" + engineer + "&stationID=" + id + "&BBUNumber=2"));
		String reports = "/iSite/phone3_61!getWaitAuditingReportsList.action?pid=11&page=1&size=20&key=";
		assertTrue(contains(data(get(reports + manager)), id));
		String submitURL = data(get("/iSite/phone3_61!getAuditingReportInfo.action?id=" + id + "&key=" + manager))
				.getAsJsonObject().get("submitURL").getAsString();
		assertStatus(1, getAbsolute(submitURL + "&key=" + manager + "&result=1&suggestion="));
		assertFalse(contains(data(get(reports + manager)), id));
		assertStatus(0, getAbsolute(submitURL + "&key=" + manager + "&result=1&suggestion="));
	}

	@Test
	public void reportStatesAgreeAcrossCalls() throws Exception {
		int station = saveStation(engineer, "报告测试站", "11");
		String data = "[{\"value\":\"2015-05-01\",\"itemID\":2},{\"value\":\"安装一队\",\"itemID\":3},{\"itemID\":21},{\"itemID\":22}]";
		JsonObject reply = post("/iSite/phone3_77!submitInstallReport.action?key=" + engineer + "&stationID=" + station,
				"data=" + enc(data)).getAsJsonObject();
		assertStatus(1, reply);
		int reportID = reply.getAsJsonObject("data").get("reportID").getAsInt();
		assertEquals(2, reply.getAsJsonObject("data").get("itemIDS").getAsString().split(",").length);

		// Pending: 1 on the station, 2 in the states list, not among the rejected reports.
		assertEquals(1, installInfo(station).get("reportState").getAsInt());
		assertEquals(2, installState(reportID));
		assertFalse(contains(invalidInstalls(), station));

		assertStatus(1, get("/iSite/phone3_61!auditReport.action?key=" + manager + "&reportType=install&id=" + reportID
				+ "&result=0&suggestion=" + enc("照片不全")));
		assertEquals(2, installInfo(station).get("reportState").getAsInt());
		assertTrue(installInfo(station).get("isCanCreate").getAsBoolean());
		assertEquals(0, installState(reportID));
		assertTrue(contains(invalidInstalls(), station));

		// Resubmitted under the same reportID and approved: 3, 1 and gone from the rejected list.
		assertStatus(1, post("/iSite/phone3_77!submitInstallReport.action?key=" + engineer + "&stationID=" + station
				+ "&reportID=" + reportID, "data=" + enc(data)));
		assertEquals(1, installInfo(station).get("reportState").getAsInt());
		assertStatus(1, get("/iSite/phone3_61!auditReport.action?key=" + manager + "&reportType=install&id=" + reportID
				+ "&result=1&suggestion="));
		assertEquals(3, installInfo(station).get("reportState").getAsInt());
		assertFalse(installInfo(station).get("isCanCreate").getAsBoolean());
		assertEquals(1, installState(reportID));
		assertFalse(contains(invalidInstalls(), station));
	}

	@Test
	public void wrongKeyOrPasswordIsRefused() throws Exception {
		assertStatus(0, login("engineer", "wrong"));
		assertStatus(0, login("nobody", "123456"));

		JsonObject refused = get("/iSite/phone3_72!saveBase.action?key=wrong&stationName=x&stationType=x&projectID=11")
				.getAsJsonObject();
		assertStatus(0, refused);
		assertFalse(refused.getAsJsonObject("head").get("info").getAsString().isEmpty());
		// The raw-array endpoints answer a refusal with the envelope too.
		assertStatus(0, get("/iSite/phone3_8!getStationsByPid.action?pid=11"));
		assertEquals(0, get("/iSite/phone3_72!UserInfo.action?key=wrong").getAsJsonObject().get("status").getAsInt());
		// A missing required field is refused with the same envelope.
		assertStatus(0, get("/iSite/phone3_72!saveBase.action?key=" + engineer + "&stationType=" + enc("站点") + "&projectID=11"));
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject login(String username, String password) throws Exception {
		return get("/iSite/phone3_79!login.action?pt=a&username=" + username + "&password=" + md5(password))
				.getAsJsonObject();
	}

	private int saveStation(String key, String name, String projectID) throws Exception {
		JsonObject reply = get("/iSite/phone3_72!saveBase.action?key=" + key + "&stationType=" + enc("站点")
				+ "&projectID=" + projectID + "&stationName=" + enc(name) + "&networkType=4G&operators=" + enc("中国移动")
				+ "&longitude=118.79&latitude=32.05&address=" + enc("南京市测试路1号") + "&configure=S111&pt=a")
				.getAsJsonObject();
		assertStatus(1, reply);
		return reply.getAsJsonObject("data").get("id").getAsInt();
	}

	private JsonObject installInfo(int station) throws Exception {
		return data(get("/iSite/phone3_8!getStationReportInfo.action?key=" + engineer + "&id=" + station + "&stationType="))
				.getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("installInfo");
	}

	private int installState(int reportID) throws Exception {
		JsonArray states = data(get("/iSite/phone3_74!getInstallReportstates.action?key=" + engineer + "&reportIDs=" + reportID))
				.getAsJsonArray();
		assertEquals(reportID, states.get(0).getAsJsonObject().get("id").getAsInt());
		return states.get(0).getAsJsonObject().get("state").getAsInt();
	}

	private JsonArray invalidInstalls() throws Exception {
		return data(get("/iSite/phone3_79!getInvalidReports.action?key=" + engineer + "&pid=11")).getAsJsonObject()
				.getAsJsonArray("installData");
	}

	/** True when an element of the array has this id (station lists) or stationID (rejected reports). */
	private static boolean contains(JsonElement array, int id) {
		for (JsonElement e : array.getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if ((o.has("id") && o.get("id").getAsInt() == id) || (o.has("stationID") && o.get("stationID").getAsInt() == id)) {
				return true;
			}
		}
		return false;
	}

	private static JsonElement data(JsonElement reply) {
		assertStatus(1, reply);
		return reply.getAsJsonObject().get("data");
	}

	private static void assertStatus(int status, JsonElement reply) {
		assertEquals(reply.toString(), status, reply.getAsJsonObject().getAsJsonObject("head").get("status").getAsInt());
	}

	private JsonElement get(String path) throws IOException {
		return getAbsolute(server.base() + path);
	}

	private JsonElement getAbsolute(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return read(c);
	}

	private JsonElement post(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		return read(c);
	}

	private static JsonElement read(HttpURLConnection c) throws IOException {
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8));
	}

	private static String enc(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
