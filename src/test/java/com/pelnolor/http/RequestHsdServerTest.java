/*
 * Drives RequestHsd's sendCommand and sendCertification against the stub server. The tests cover
 * registration and login, family creation and lookup, table sync, segmented work-order upload,
 * segmented dictionary download and a credential mismatch. Most tests start their own server,
 * register a user through send, and check either the OpResult data, which is JSON text, or the
 * server store directly. Query arguments come from DownloadDatas.buildInConditionJson, and boolean
 * columns read back as True or False. After each test, stop resets the static chunk level and
 * stops any server that was started.
 */
package com.pelnolor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnolor.AppTestSupport;
import com.pelnolor.db.OpResult;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestHsd, as the app calls it, against the replacement server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class RequestHsdServerTest {
	private StubServer server;

	@After
	public void stop() {
		RequestHsd.chunkLevel = 0; // as the app starts: segmentedWorkOrderUpload sets it
		// server stays null when a test ends before starting one.
		if (server != null) AppTestSupport.stop(server);
	}

	/**
	 * Sends args as JSON text in short mode with an empty last argument, the form most tests use.
	 */
	private static OpResult send(String cmd, JSONObject args) {
		return new RequestHsd().sendCommand(args.toString(), cmd, "short", "");
	}

	/** A registered user's id. */
	private String register(String phone, String pwd) throws Exception {
		// The check code is read from the server store rather than received by message, then used
		// to register; the returned data is the new user id.
		assertTrue(send("AGetCheckCode", new JSONObject().put("MobilePhone", phone).put("CodeType", "Register")).getSuccess());
		String code = server.store().checkCode(phone);
		OpResult r = send("ARegister", new JSONObject().put("LoginName", phone).put("LoginPwd", pwd).put("IMEI", "imei-1")
				.put("Tel", phone).put("CheckCode", code));
		assertTrue(r.getMessage(), r.getSuccess());
		return r.getData().toString();
	}

	@Test
	public void registerWithCheckCodeThenLogin() throws Exception {
		server = AppTestSupport.startServer();
		String userId = register("13900000001", "secret");
		// Login sends AppUtils.encodePassword of the password that was registered as given, and
		// the server accepts it.
		OpResult login = send("Alogin", new JSONObject().put("LoginName", "13900000001").put("LoginPwd", AppUtils.encodePassword("secret")).put("IMEI", "imei-1"));
		assertTrue(login.getSuccess());
		// Login data is a JSON array text holding one user object; both ids equal the registered
		// id, an attachment row exists and the new user has no families.
		JSONObject user = new JSONArray(login.getData().toString()).getJSONObject(0);
		assertEquals(userId, user.getString("USERFID"));
		assertEquals(userId, user.getString("AUSERID"));
		assertFalse(user.getString("ATTACHFID").isEmpty());
		assertEquals("[]", user.getString("FamilysJson"));

		// A wrong password fails with the server's own message.
		OpResult wrong = send("Alogin", new JSONObject().put("LoginName", "13900000001").put("LoginPwd", AppUtils.encodePassword("other")).put("IMEI", "imei-1"));
		assertFalse(wrong.getSuccess());
		assertEquals("用户名或密码错误！", wrong.getMessage());
	}

	@Test
	public void createdFamilyIsFoundWithItsMembers() throws Exception {
		server = AppTestSupport.startServer();
		String userId = register("13900000002", "pw");
		JSONObject info = new JSONObject().put("ID", "fam-1").put("FamilyNO", "F1").put("CreaterID", userId).put("FamilyName", "我的家")
				.put("FamilyAddress", "幸福路1号").put("ProvinceCode", "11").put("CityCode", "1101").put("CountryCode", "110101").put("IsTransparent", "0");
		// The family and its attachment travel as nested JSON strings, and the attachment's
		// UserJson is itself a JSON array string listing members.
		JSONArray members = new JSONArray().put(new JSONObject().put("ID", userId).put("RemarkName", "我").put("UploadTime", AppUtils.getCurrentTime()));
		JSONObject attached = new JSONObject().put("ID", "att-1").put("AFamilyID", "fam-1").put("UserJson", members.toString());
		assertTrue(send("CreateFamily", new JSONObject().put("AUserID", userId).put("RemarkName", "我的家")
				.put("AFamilyInfo", info.toString()).put("AFamilyAttached", attached.toString())).getSuccess());

		// Only the five selected columns come back, hence length 5; FIsDel reads False for a new
		// family.
		OpResult family = send("SearchFamily", new JSONObject(com.pelnolor.db.DownloadDatas.buildInConditionJson("ID", "fam-1", "ID,FamilyName,CreaterID,FIsDel,IsTransparent")));
		JSONObject row = new JSONArray(family.getData().toString()).getJSONObject(0);
		assertEquals("我的家", row.getString("FamilyName"));
		assertEquals(userId, row.getString("CreaterID"));
		assertEquals("False", row.getString("FIsDel"));
		assertEquals(5, row.length());

		// The in-condition joins several values with |; fam-x has no row, and the first row
		// returned is fam-1's attachment.
		OpResult att = send("SearchFamilyAttached", new JSONObject(com.pelnolor.db.DownloadDatas.buildInConditionJson("AFamilyID", "fam-1|fam-x", "ID,AFamilyID,UserJson")));
		JSONObject a = new JSONArray(att.getData().toString()).getJSONObject(0);
		assertEquals(userId, new JSONArray(a.getString("UserJson")).getJSONObject(0).getString("ID"));
		// Creating the family also records it in the creator's FamilysJson.
		String familys = server.store().value("SELECT FamilysJson FROM AUserAttached WHERE AUserID=?", userId);
		assertEquals("fam-1", new JSONArray(familys).getJSONObject(0).getString("ID"));
	}

	@Test
	public void dataSynchroInsertsAndUpdatesAProperty() throws Exception {
		server = AppTestSupport.startServer();
		String userId = register("13900000003", "pw");
		JSONObject content = new JSONObject().put("ID", "p-1").put("AUserID", userId).put("FamilyID", "fam-1").put("PropertyName", "客厅空调")
				.put("GoodsTypeID", "G01").put("BusDirID", "B001").put("FIsDel", "0");
		// Insert adds a row built from ContentParam; FIsDel sent as "0" reads back as False.
		assertTrue(send("DataSynchro", new JSONObject().put("TableName", "APropertyInfo").put("DealMark", "insert").put("ContentParam", content.toString())).getSuccess());
		String select = "ID,AUserID,FamilyID,PropertyName,FIsDel";
		JSONObject row = new JSONArray(send("DownLoadProperty", new JSONObject(com.pelnolor.db.DownloadDatas.buildInConditionJson("FamilyID", "fam-1", select))).getData().toString()).getJSONObject(0);
		assertEquals("客厅空调", row.getString("PropertyName"));
		assertEquals("False", row.getString("FIsDel"));

		JSONObject change = new JSONObject().put("PropertyName", "卧室空调").put("FIsDel", "1");
		// Update changes the ContentParam columns of rows matching ConditionParam; FIsDel "1" then
		// reads True.
		assertTrue(send("DataSynchro", new JSONObject().put("TableName", "APropertyInfo").put("DealMark", "update").put("ContentParam", change.toString())
				.put("ConditionParam", new JSONObject().put("ID", "p-1").toString())).getSuccess());
		row = new JSONArray(send("DownLoadProperty", new JSONObject(com.pelnolor.db.DownloadDatas.buildInConditionJson("ID", "p-1", select))).getData().toString()).getJSONObject(0);
		assertEquals("卧室空调", row.getString("PropertyName"));
		assertEquals("True", row.getString("FIsDel"));
	}

	@Test
	public void segmentedWorkOrderUploadCreatesOrderAndFirstRecord() throws Exception {
		server = AppTestSupport.startServer();
		String userId = register("13900000004", "pw");
		// A coupon owned by the user, which the order references and the upload must mark as used.
		Map<String, Object> coupon = new LinkedHashMap<String, Object>();
		coupon.put("FID", "c-1");
		coupon.put("AUserID", userId);
		coupon.put("CouponCash", "20");
		server.store().insert("ACouponInfo", coupon);
		JSONObject order = new JSONObject().put("BusDirID", "B001").put("GoodsID", "G01").put("custName", "王先生").put("mobilePhone", "13900000004")
				.put("custAddress", "幸福路1号").put("aUserID", userId).put("OrderNO", "AO1").put("PayMode", "0").put("CouponInfoID", "c-1")
				.put("ServiceProject", 2).put("symptom", "不制冷");
		JSONObject root = new JSONObject().put("AWorkOrder", order).put("Attachment", new JSONArray().put(new JSONObject().put("FileName", "p1").put("FileExt", ".jpg")).toString());
		// Random(1) gives the same 6000 bytes on every run, so the photo is repeatable and larger
		// than one segment.
		byte[] photo = new byte[6000];
		new java.util.Random(1).nextBytes(photo);
		File file = File.createTempFile("order", ".txt");
		try (OutputStream out = new FileOutputStream(file)) {
			// The upload file is UTF-8 text: a heading, the order JSON, a blank line, an image
			// heading and the base64 photo, separated by CRLF.
			out.write(("工单详情\r\n" + root + "\r\n\r\n图片\r\n\r\n" + Base64.getEncoder().encodeToString(photo)).getBytes(StandardCharsets.UTF_8));
		}
		RequestHsd.chunkLevel = 1; // 4096-byte segments: three of them
		// The base64 photo alone is 8000 characters (6000 / 3 × 4), so with the headings and order
		// JSON the file passes 8192 bytes and needs a third segment. In large mode the first
		// argument is a file path, not JSON text.
		OpResult r = new RequestHsd().sendCommand(file.getPath(), "UploadAWorkOrder", "large", "Certified");
		assertTrue(r.getMessage(), r.getSuccess());
		String orderId = r.getData().toString();
		// The coupon is marked used, and the stored file holds the decoded 6000 bytes rather than
		// the base64 text.
		assertEquals("1", server.store().value("SELECT IfUsed FROM ACouponInfo WHERE FID='c-1'"));
		assertEquals("6000", server.store().value("SELECT OCTET_LENGTH(Bytes) FROM AWorkOrderFile WHERE AWorkOrderID=?", orderId));

		// The upload creates exactly one order record, with the customer-placed status.
		OpResult records = send("DownLoadAOrderRecord", new JSONObject(com.pelnolor.db.DownloadDatas.buildInConditionJson("AOrderID", orderId,
				"FID,AOrderID,AOrderStatus,MemberWID,MemberName,MemberPhone,FCDate,JsonContent")));
		JSONArray rows = new JSONArray(records.getData().toString());
		assertEquals(1, rows.length());
		assertEquals("客户下单", rows.getJSONObject(0).getString("AOrderStatus"));

		String data = Base64.getEncoder().encodeToString("x".getBytes(StandardCharsets.UTF_8));
		// The checksum is taken over data + "y" instead of data, so the segment is refused with
		// Result "1".
		JSONObject seg = post("MsgSegCmdP", new JSONObject().put("msgSign", "m-bad").put("segCount", "1").put("segNo", "1").put("data", data)
				.put("checksum", AppUtils.checksum(data + "y").substring(0, 8)));
		assertEquals("1", seg.getString("Result"));
	}

	/** A raw POST, for what RequestHsd never sends (a wrong checksum). */
	private JSONObject post(String endpoint, JSONObject body) throws Exception {
		// getInputStream sends the request and throws on an error status, which fails the test
		// there.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void changedDictionaryIsListedAndDownloadedInSegments() throws Exception {
		server = AppTestSupport.startServer();
		// A far-future UpdateTime makes Good_Appliance count as changed.
		server.store().exec("UPDATE DicControl SET UpdateTime='2030-01-01 00:00:00' WHERE TableName='Good_Appliance'");
		// Called with the Certified warrant id, this returns the changed tables as TableName and
		// UpdateTime pairs.
		OpResult changed = new RequestHsd().sendCertification(new JSONObject().put("CertifiedWarrantID", "Certified").toString(), "IfChangeDic", "short", "");
		JSONArray tables = new JSONArray(changed.getData().toString());
		boolean listed = false;
		// listed is OR-ed over every row, so the table may appear at any position.
		for (int i = 0; i < tables.length(); i++)
			listed |= tables.getJSONObject(i).getString("TableName").equals("Good_Appliance")
					&& tables.getJSONObject(i).getString("UpdateTime").equals("2030-01-01 00:00:00");
		assertTrue(listed);

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// segCount is taken from each reply, and the loop asks for SegNo 1 up to the last reported
		// count.
		int segNo = 1, segCount;
		do {
			// Block 100 asks for small segments, so the dictionary spans more than one; every
			// request keeps the same MsgSign, which each reply echoes.
			JSONObject args = new JSONObject().put("SegNo", segNo).put("Block", 100).put("MsgSign", "sign-1")
					.put("Table", new JSONObject().put("Good_Appliance", "").toString());
			JSONObject seg = new JSONObject(new RequestHsd().sendCertification(args.toString(), "DownloadDic", "short", "").getData().toString());
			assertEquals("sign-1", seg.getString("msgSign"));
			segCount = Integer.parseInt(seg.getString("segCount"));
			// Each segment's data is base64 without line wraps, and the decoded pieces are
			// appended in order to rebuild one zip.
			zip.write(android.util.Base64.decode(seg.getString("data"), android.util.Base64.NO_WRAP));
		} while (++segNo <= segCount);
		assertTrue(segCount > 1);
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
		// Only the first entry is read: a header line "#table$time", then one JSON row per line,
		// four lines in all.
		in.getNextEntry();
		String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
		assertEquals("#Good_Appliance$2030-01-01 00:00:00", lines[0]);
		assertEquals("小家电", new JSONObject(lines[1]).getString("ClassName"));
		assertEquals(4, lines.length);
	}

	@Test
	public void requestWithOtherCredentialsIsRefused() throws Exception {
		Properties conf = new Properties();
		conf.setProperty("warrant", "ANOTHER_WARRANT");
		// The server expects a different warrant than the app sends, so even GetServiceTime is
		// refused with the authentication-failure message.
		server = AppTestSupport.startServer(conf);
		OpResult r = send("GetServiceTime", new JSONObject().put("TimeType", "yyyy-MM-dd HH:mm:ss"));
		assertFalse(r.getSuccess());
		assertEquals("认证失败", r.getMessage());
	}
}
