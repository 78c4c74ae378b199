/*
 * Stands in for the app's server (the SHost service reached through com.pelnolor.http.RequestHsd):
 * every cmdName the app sends, each doing its work on the StubStore. run() returns the reply's
 * DataValue ("null" when there are no rows) and may set message (the reply's value); a Refused
 * becomes Result 1.
 */
package com.pelnolor.stubserver;

import com.pelnolor.tool.AppUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class StubCommands {
	static final String ORDER_FROM = "AWorkOrder aw LEFT JOIN AWorkOrderFile wp ON wp.AWorkOrderID=aw.FID";
	static final String ORDER_COLS = "aw.FID,AUserID,APropertyID,BusDirID,GoodsID,CustName,CustAddress,MobilePhone,Symptom,"
			+ "ProductTypeValue,ProductBarCode,AWarrantyCardID,Remark,JsonContent,IfIntoB,aw.FCDate,aw.FIsDel,AOrderStatus,"
			+ "ProductType,OrderNO,ExclusiveCWID,ReleaseCWID,ServiceProject,MaintainID,GoalBusDirID,GoalGoodsID,ProvinceCode,"
			+ "CityCode,CountryCode,CouponInfoID,PolicyID,wp.SrvImgFileName_Short,wp.SharePath,OtherBusDirName,"
			+ "OtherGoalBusDirName,DeductionCash,PayMode,CardID,CardNO,CardShowNO";
	/** Generic row queries: cmdName -> {FROM, ORDER BY}. */
	static final Map<String, String[]> QUERIES = new HashMap<String, String[]>();
	/** DataSynchro tables -> their key column. */
	static final Map<String, String> SYNC_KEYS = new HashMap<String, String>();
	static {
		QUERIES.put("DownLoadFriends", new String[] { "AUserInfo", null });
		QUERIES.put("DownLoadFriendsAttached", new String[] { "AUserAttached", null });
		QUERIES.put("SearchFamily", new String[] { "AFamilyInfo", null });
		QUERIES.put("SearchFamilyAttached", new String[] { "AFamilyAttached", null });
		QUERIES.put("DownLoadProperty", new String[] { "APropertyInfo", null });
		QUERIES.put("DownloadWarrantyCard", new String[] { "AWarrantyCardInfo", null });
		QUERIES.put("DownLoadAWorkOrder", new String[] { ORDER_FROM, "aw.FCDate" });
		QUERIES.put("DownLoadAOrderRecord", new String[] { "AOrderRecord", "FCDate" });
		QUERIES.put("DownLoadACouponInfo", new String[] { "ACouponInfo", null });
		QUERIES.put("DownLoadATimeCardInfo", new String[] { "ATimesCardInfo", null });
		QUERIES.put("DownLoadTimesCardDicInfo", new String[] { "TimesCardDicInfo", null });
		SYNC_KEYS.put("AUserAttached", "FID");
		SYNC_KEYS.put("AFamilyInfo", "ID");
		SYNC_KEYS.put("AFamilyAttached", "ID");
		SYNC_KEYS.put("APropertyInfo", "ID");
		SYNC_KEYS.put("AWarrantyCardInfo", "ID");
	}

	private final StubServer server;
	private final StubStore store;
	private final Map<String, byte[]> dicZips = new HashMap<String, byte[]>();
	/** The reply's value for the command being run; null means "". */
	String message;

	StubCommands(StubServer server) {
		this.server = server;
		this.store = server.store;
	}

	String run(String cmd, String args) throws Exception {
		if (cmd.equals("DownLoadFriends") && !String.valueOf(args).trim().startsWith("{")) { // a bare user id: the user's own row
			return rows(store.select("AUserInfo", "FID,LoginName,UserName,UserScore", new JSONObject().put("FID", user(userArg(args)).get("FID")), null, null));
		}
		if (QUERIES.containsKey(cmd)) {
			JSONObject a = json(args);
			String[] q = QUERIES.get(cmd);
			if (a.optString("SelectContent").isEmpty()) throw new Refused("参数不完整");
			return rows(store.select(q[0], a.optString("SelectContent"), obj(a, "ConditionParam"), obj(a, "InConditionParam"), q[1]));
		}
		switch (cmd) {
		case "AGetCheckCode": return checkCode(json(args));
		case "ARegister": return register(json(args));
		case "AGetPwdBack": return passwordBack(json(args));
		case "Alogin": return login(json(args));
		case "ModifyLoginPwd": return modifyPassword(json(args));
		case "ModifyAUserInfo": return modifyUser(json(args));
		case "GetServiceTime": return serviceTime(args);
		case "UpdateUserScore": return signIn(userArg(args));
		case "DownLoadRefereeNum": return one("RefereeNum", store.value("SELECT COUNT(*) FROM AUserInfo WHERE RefereeAUID=? AND FIsDel='False'", user(userArg(args)).get("FID")));
		case "DownLoadHomeLifeCash": return one("HomelifeCash", s(user(userArg(args)), "HOMELIFECASH"));
		case "CheckUpload": return checkUpload(json(args));
		case "UploadASuggestion": return suggestion(json(args));
		case "ResponseAddFriend": return acceptFriend(json(args));
		case "RejectAddFriend": return reject("Friend", json(args), "ResponseUserName");
		case "ResponsIntoFamily": return acceptFamily(json(args));
		case "RejectIntoFamily": return reject("Family", json(args), "ResponseFamilyName");
		case "CreateFamily": return createFamily(json(args));
		case "DeleteFamily": return deleteFamily(json(args));
		case "DeleteFURelation": return leaveFamily(json(args));
		case "DataSynchro": return synchro(json(args));
		case "LeadInAWorkOrder": return leadIn(json(args));
		case "DownLoadAuthentication": return engineer(json(args));
		case "UploadAEvaluation": return evaluate(json(args));
		case "BackAWorkOrder": return cancelOrder(json(args));
		case "IfChangeDic": return changedDics(json(args));
		case "DownloadDic": return downloadDic(json(args));
		default: throw new Refused("未知命令:" + cmd);
		}
	}

	// ---- helpers ----

	static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			throw new Refused("参数格式错误");
		}
	}

	/** A nested JSON object sent either as a string or as an object; null when absent. */
	static JSONObject obj(JSONObject o, String key) {
		Object v = o.opt(key);
		if (v instanceof JSONObject) return (JSONObject) v;
		return v == null || "".equals(v.toString()) ? null : json(v.toString());
	}

	static String rows(JSONArray arr) {
		return arr.length() == 0 ? "null" : arr.toString();
	}

	static String s(Map<String, String> row, String key) {
		String v = row.get(key);
		return v == null ? "" : v;
	}

	static String one(String key, String value) throws Exception {
		return new JSONArray().put(new JSONObject().put(key, value == null ? "" : value)).toString();
	}

	/** The user id sent bare or as {"AUserID":id}. */
	static String userArg(String args) {
		String t = args == null ? "" : args.trim();
		return t.startsWith("{") ? json(t).optString("AUserID") : t;
	}

	Map<String, String> user(String id) {
		List<Map<String, String>> r = store.rows("SELECT * FROM AUserInfo WHERE FID=? AND FIsDel='False'", id);
		if (r.isEmpty()) throw new Refused("用户不存在");
		return r.get(0);
	}

	Map<String, String> family(String id) {
		List<Map<String, String>> r = store.rows("SELECT * FROM AFamilyInfo WHERE ID=? AND FIsDel='False'", id);
		if (r.isEmpty()) throw new Refused("家庭不存在");
		return r.get(0);
	}

	/** The stored password hash: the app's own AppUtils.encodePassword. */
	static String encodePassword(String plain) {
		return AppUtils.encodePassword(plain);
	}

	/** Adds {ID,RemarkName,UploadTime} to a JSON list of references once. */
	static String addRef(String list, String id, String remark) throws Exception {
		JSONArray arr = list == null || list.isEmpty() ? new JSONArray() : new JSONArray(list);
		for (int i = 0; i < arr.length(); i++)
			if (id.equals(arr.getJSONObject(i).optString("ID"))) return arr.toString();
		return arr.put(new JSONObject().put("ID", id).put("RemarkName", remark).put("UploadTime", StubStore.now())).toString();
	}

	static String removeRef(String list, String id) throws Exception {
		JSONArray arr = list == null || list.isEmpty() ? new JSONArray() : new JSONArray(list), out = new JSONArray();
		for (int i = 0; i < arr.length(); i++)
			if (!id.equals(arr.getJSONObject(i).optString("ID"))) out.put(arr.get(i));
		return out.toString();
	}

	void setRefs(String userId, String column, String json) {
		store.exec("UPDATE AUserAttached SET " + column + "=?, FEDate=? WHERE AUserID=?", json, StubStore.now(), userId);
	}

	String refs(String userId, String column) {
		return store.value("SELECT " + column + " FROM AUserAttached WHERE AUserID=?", userId);
	}

	/** Marks the open PendingRequest of kind from requester whose column equals value with state; refuses when none. */
	void answer(String kind, String requester, String column, String value, String state) {
		if (store.exec("UPDATE PendingRequest SET State=? WHERE State='Open' AND Kind=? AND RequestUserID=? AND COALESCE(" + column + ",'')=?",
				state, kind, requester, value) == 0) throw new Refused("没有待处理的请求");
	}

	// ---- account ----

	String checkCode(JSONObject a) {
		String phone = a.optString("MobilePhone"), type = a.optString("CodeType");
		boolean known = store.value("SELECT FID FROM AUserInfo WHERE LoginName=? AND FIsDel='False'", phone) != null;
		if (phone.isEmpty() || !(type.equals("Register") || type.equals("GetPwd"))) throw new Refused("参数不完整");
		if (type.equals("Register") && known) throw new Refused("该手机号已注册");
		if (type.equals("GetPwd") && !known) throw new Refused("该手机号未注册");
		String code = String.format("%06d", new Random().nextInt(1000000));
		long expires = System.currentTimeMillis() + Long.parseLong(server.conf.getProperty("checkCodeMinutes")) * 60000L;
		store.exec("INSERT INTO CheckCode(Phone,Code,CodeType,Expires) VALUES (?,?,?,?)", phone, code, type, expires);
		System.out.println("[StubServer] check code for " + phone + " (" + type + "): " + code);
		message = "验证码已发送";
		return "null";
	}

	void useCode(String phone, String type, String code) {
		String sql = "SELECT Code FROM CheckCode WHERE Phone=? AND CodeType=? AND Used='0' AND Expires>? ORDER BY Expires DESC LIMIT 1";
		if (!code.equals(store.value(sql, phone, type, System.currentTimeMillis()))) throw new Refused("验证码错误或已过期");
		store.exec("UPDATE CheckCode SET Used='1' WHERE Phone=? AND CodeType=? AND Code=?", phone, type, code);
	}

	String register(JSONObject a) {
		String phone = a.optString("LoginName"), pwd = a.optString("LoginPwd");
		if (phone.isEmpty() || pwd.isEmpty()) throw new Refused("参数不完整");
		if (store.value("SELECT FID FROM AUserInfo WHERE LoginName=? AND FIsDel='False'", phone) != null) throw new Refused("该手机号已注册");
		useCode(phone, "Register", a.optString("CheckCode"));
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		String fid = StubStore.newId();
		u.put("FID", fid);
		u.put("LoginName", phone);
		u.put("LoginPwd", encodePassword(pwd));
		for (String k : new String[] { "IMEI", "Tel", "EngineerUID", "ExclusiveCWID", "RefereeAUID", "MercatorX", "MercatorY" })
			if (a.has(k)) u.put(k, a.optString(k));
		u.put("MobilePhone", phone);
		u.put("FCDate", StubStore.now());
		store.insert("AUserInfo", u);
		store.exec("INSERT INTO AUserAttached(FID,AUserID,FEDate) VALUES (?,?,?)", StubStore.newId(), fid, StubStore.now());
		message = "注册成功";
		return fid;
	}

	String passwordBack(JSONObject a) {
		String phone = a.optString("Tel"), pwd = a.optString("LoginPwd");
		if (pwd.isEmpty()) throw new Refused("参数不完整");
		useCode(phone, "GetPwd", a.optString("CheckCode"));
		if (store.exec("UPDATE AUserInfo SET LoginPwd=?, FEDate=? WHERE LoginName=? AND FIsDel='False'", encodePassword(pwd), StubStore.now(), phone) == 0)
			throw new Refused("该手机号未注册");
		message = "重置密码成功！";
		return "null";
	}

	String login(JSONObject a) throws Exception {
		List<Map<String, String>> r = store.rows("SELECT * FROM AUserInfo WHERE LoginName=? AND FIsDel='False'", a.optString("LoginName"));
		if (r.isEmpty() || !s(r.get(0), "LOGINPWD").equalsIgnoreCase(a.optString("LoginPwd"))) throw new Refused("用户名或密码错误！");
		Map<String, String> u = r.get(0);
		store.exec("UPDATE AUserInfo SET IMEI=? WHERE FID=?", a.optString("IMEI"), u.get("FID"));
		List<Map<String, String>> att = store.rows("SELECT * FROM AUserAttached WHERE AUserID=?", u.get("FID"));
		Map<String, String> at = att.isEmpty() ? new HashMap<String, String>() : att.get(0);
		JSONObject o = new JSONObject().put("USERFID", u.get("FID")).put("ATTACHFID", s(at, "FID")).put("AUSERID", u.get("FID"));
		for (String k : new String[] { "USERNAME", "TEL", "MOBILEPHONE", "TELPHONE", "EMAIL", "REMARK", "BIRTHDAY", "SEX" })
			o.put(k, s(u, k));
		for (String k : new String[] { "EngineerUID", "ExclusiveCWID", "RefereeAUID", "UserScore" })
			o.put(k, s(u, k.toUpperCase()));
		o.put("FriendsJson", at.isEmpty() ? "[]" : s(at, "FRIENDSJSON")).put("FamilysJson", at.isEmpty() ? "[]" : s(at, "FAMILYSJSON"));
		message = "登录成功";
		return new JSONArray().put(o).toString();
	}

	String modifyPassword(JSONObject a) {
		Map<String, String> u = user(a.optString("AUserID"));
		if (!s(u, "LOGINPWD").equalsIgnoreCase(encodePassword(a.optString("OldLoginPwd")))) throw new Refused("原密码错误");
		if (a.optString("NewLoginPwd").isEmpty()) throw new Refused("新密码不能为空");
		store.exec("UPDATE AUserInfo SET LoginPwd=?, FEDate=? WHERE FID=?", encodePassword(a.optString("NewLoginPwd")), StubStore.now(), u.get("FID"));
		message = "修改成功";
		return "null";
	}

	String modifyUser(JSONObject a) {
		JSONObject cond = obj(a, "ConditionParam"), content = obj(a, "ContentParam");
		if (cond == null || content == null || cond.length() != 1 || !cond.has("FID")) throw new Refused("参数不完整");
		user(cond.optString("FID"));
		Map<String, Object> c = StubStore.map(content);
		for (String k : c.keySet())
			if (!k.matches("UserName|Email|Sex|Birthday|Tel|TelPhone|MobilePhone|Address|Remark|AWXOpenID")) throw new Refused("不能修改的字段:" + k);
		c.put("FEDate", StubStore.now());
		store.update("AUserInfo", c, StubStore.map(cond));
		return "null";
	}

	String serviceTime(String args) {
		String t = args == null ? "" : args.trim();
		String pattern = t.startsWith("{") ? json(t).optString("TimeType", "yyyy-MM-dd HH:mm:ss") : "yyyy-MM-dd HH:mm:ss";
		try {
			message = new SimpleDateFormat(pattern).format(new Date());
		} catch (IllegalArgumentException e) {
			throw new Refused("时间格式错误");
		}
		return message;
	}

	String signIn(String userId) {
		Map<String, String> u = user(userId);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(u.get("LASTSIGNDATE"))) throw new Refused("今天已经签到过了");
		String score = String.valueOf(Integer.parseInt(s(u, "USERSCORE").isEmpty() ? "0" : u.get("USERSCORE"))
				+ Integer.parseInt(server.conf.getProperty("signInPoints")));
		store.exec("UPDATE AUserInfo SET UserScore=?, LastSignDate=? WHERE FID=?", score, today, userId);
		message = score;
		return score;
	}

	String checkUpload(JSONObject a) throws Exception {
		List<Map<String, String>> r = store.rows("SELECT * FROM AppVersion ORDER BY VerCode DESC LIMIT 1");
		int mine;
		try {
			mine = Integer.parseInt(a.optString("MobileVer").trim());
		} catch (NumberFormatException e) {
			throw new Refused("版本号错误");
		}
		if (r.isEmpty() || Integer.parseInt(r.get(0).get("VERCODE")) <= mine) {
			message = "0";
			return "null";
		}
		Map<String, String> v = r.get(0);
		message = "1";
		return new JSONObject().put("AppUrl", server.baseUrl() + "files/" + s(v, "APPURL")).put("IfForceUpdate", s(v, "IFFORCEUPDATE"))
				.put("VersionName", s(v, "VERSIONNAME")).put("UploadContent", s(v, "UPLOADCONTENT")).toString();
	}

	String suggestion(JSONObject a) {
		if (!a.optString("AUserID").isEmpty()) user(a.optString("AUserID"));
		if (a.optString("Suggestion").trim().isEmpty()) throw new Refused("意见不能为空");
		store.exec("INSERT INTO ASuggestion VALUES (?,?,?,?)", a.optString("AUserID"), a.optString("TelPhone"), a.optString("Suggestion"), StubStore.now());
		return "null";
	}

	// ---- friends and families ----

	String acceptFriend(JSONObject a) throws Exception {
		String me = a.optString("ResponseUserID"), other = a.optString("RequestUserID");
		user(me);
		user(other);
		answer("Friend", other, "ResponseUserID", me, "Agreed");
		setRefs(me, "FriendsJson", addRef(refs(me, "FriendsJson"), other, a.optString("RequestUserName")));
		setRefs(other, "FriendsJson", addRef(refs(other, "FriendsJson"), me, a.optString("ResponseUserName")));
		return "null";
	}

	String reject(String kind, JSONObject a, String nameKey) {
		user(a.optString("RequestUserID"));
		answer(kind, a.optString("RequestUserID"), nameKey, a.optString(nameKey), "Rejected");
		message = "已拒绝";
		return "null";
	}

	String acceptFamily(JSONObject a) throws Exception {
		String requester = a.optString("RequestUserID"), famId = a.optString("ResponseFamilyID");
		family(famId);
		user(requester);
		answer("Family", requester, "ResponseFamilyID", famId, "Agreed");
		String members = store.value("SELECT UserJson FROM AFamilyAttached WHERE AFamilyID=?", famId);
		store.exec("UPDATE AFamilyAttached SET UserJson=?, FEDate=? WHERE AFamilyID=?", addRef(members, requester, a.optString("RequestUserName")), StubStore.now(), famId);
		setRefs(requester, "FamilysJson", addRef(refs(requester, "FamilysJson"), famId, a.optString("ResponseFamilyName")));
		return "null";
	}

	String createFamily(JSONObject a) throws Exception {
		String uid = a.optString("AUserID");
		user(uid);
		JSONObject info = obj(a, "AFamilyInfo"), att = obj(a, "AFamilyAttached");
		if (info == null || att == null || info.optString("ID").isEmpty() || att.optString("ID").isEmpty()) throw new Refused("参数不完整");
		if (store.value("SELECT ID FROM AFamilyInfo WHERE ID=?", info.optString("ID")) != null) throw new Refused("家庭已存在");
		Map<String, Object> f = StubStore.map(info);
		f.put("FCDate", StubStore.now());
		f.put("FIsDel", "False");
		store.insert("AFamilyInfo", f);
		Map<String, Object> m = StubStore.map(att);
		m.put("AFamilyID", info.optString("ID"));
		m.put("FEDate", StubStore.now());
		store.insert("AFamilyAttached", m);
		setRefs(uid, "FamilysJson", addRef(refs(uid, "FamilysJson"), info.optString("ID"), a.optString("RemarkName", info.optString("FamilyName"))));
		message = "创建成功";
		return "null";
	}

	String deleteFamily(JSONObject a) throws Exception {
		String uid = a.optString("AUserID"), famId = a.optString("FamilyID");
		if (!uid.equals(family(famId).get("CREATERID"))) throw new Refused("只有家庭创建者才能解散家庭");
		String members = store.value("SELECT UserJson FROM AFamilyAttached WHERE AFamilyID=?", famId);
		JSONArray arr = new JSONArray(members == null || members.isEmpty() ? "[]" : members);
		for (int i = 0; i <= arr.length(); i++) {
			String id = i < arr.length() ? arr.getJSONObject(i).optString("ID") : uid;
			setRefs(id, "FamilysJson", removeRef(refs(id, "FamilysJson"), famId));
		}
		store.exec("UPDATE AFamilyInfo SET FIsDel='True', FEDate=? WHERE ID=?", StubStore.now(), famId);
		store.exec("DELETE FROM AFamilyAttached WHERE AFamilyID=?", famId);
		message = "家庭已解散";
		return "null";
	}

	String leaveFamily(JSONObject a) throws Exception {
		String uid = a.optString("AUserID"), famId = a.optString("FamilyID");
		user(uid);
		family(famId);
		String members = store.value("SELECT UserJson FROM AFamilyAttached WHERE AFamilyID=?", famId);
		store.exec("UPDATE AFamilyAttached SET UserJson=?, FEDate=? WHERE AFamilyID=?", removeRef(members, uid), StubStore.now(), famId);
		setRefs(uid, "FamilysJson", removeRef(refs(uid, "FamilysJson"), famId));
		return "null";
	}

	String synchro(JSONObject a) {
		String table = a.optString("TableName"), key = SYNC_KEYS.get(table);
		if (key == null) throw new Refused("不支持的数据表:" + table);
		JSONObject content = obj(a, "ContentParam");
		if (content == null) throw new Refused("参数不完整");
		Map<String, Object> c = StubStore.map(content);
		if (c.containsKey("AUserID")) user(String.valueOf(c.get("AUserID")));
		c.put("FEDate", StubStore.now());
		if ("insert".equals(a.optString("DealMark"))) {
			String id = content.optString(key);
			if (id.isEmpty()) throw new Refused("参数不完整");
			Map<String, Object> cond = new HashMap<String, Object>();
			cond.put(key, id);
			if (store.value("SELECT " + key + " FROM " + table + " WHERE " + key + "=?", id) != null) store.update(table, c, cond);
			else {
				if (store.columns(table).contains("FCDATE")) c.put("FCDate", StubStore.now());
				store.insert(table, c);
			}
		} else if ("update".equals(a.optString("DealMark"))) {
			JSONObject cond = obj(a, "ConditionParam");
			if (cond == null || cond.length() == 0) throw new Refused("参数不完整");
			if (store.update(table, c, StubStore.map(cond)) == 0) throw new Refused("记录不存在");
		} else throw new Refused("未知操作:" + a.optString("DealMark"));
		return "null";
	}

	// ---- work orders ----

	/** The completed UploadAWorkOrder file: "工单详情\r\n{json}" then, for photos, "\r\n\r\n图片" and "\r\n\r\n<Base64>" each. */
	String uploadWorkOrder(String text) throws Exception {
		if (!text.startsWith("工单详情\r\n")) throw new Refused("工单格式错误");
		String[] parts = text.substring("工单详情\r\n".length()).split("\r\n\r\n");
		JSONObject root = json(parts[0]), o = root.optJSONObject("AWorkOrder");
		if (o == null) throw new Refused("工单格式错误");
		String uid = o.optString("aUserID");
		user(uid);
		Map<String, String> names = new HashMap<String, String>();
		for (String k : new String[] { "custName", "mobilePhone", "custAddress", "aUserID", "aWarrantyCardID", "symptom" })
			names.put(k, Character.toUpperCase(k.charAt(0)) + k.substring(1));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String k : StubStore.map(o).keySet()) {
			String col = names.containsKey(k) ? names.get(k) : k;
			if (store.columns("AWorkOrder").contains(col.toUpperCase())) row.put(col, o.get(k).toString());
		}
		String fid = StubStore.newId();
		row.put("FID", fid);
		row.put("AOrderStatus", "客户下单");
		row.put("FCDate", StubStore.now());
		row.put("FIsDel", "False");
		store.insert("AWorkOrder", row);
		String attachment = root.optString("Attachment");
		JSONArray files = attachment.isEmpty() ? new JSONArray() : new JSONArray(attachment);
		for (int i = 2; parts.length > 1 && "图片".equals(parts[1]) && i < parts.length; i++) {
			JSONObject f = files.optJSONObject(i - 2);
			String id = StubStore.newId();
			Map<String, Object> file = new LinkedHashMap<String, Object>();
			file.put("ID", id);
			file.put("AWorkOrderID", fid);
			file.put("SrvImgFileName_Short", f == null ? "photo" + (i - 1) : f.optString("FileName"));
			file.put("FileExt", f == null ? ".jpg" : f.optString("FileExt", ".jpg"));
			file.put("Bytes", Base64.getMimeDecoder().decode(parts[i]));
			file.put("SharePath", server.baseUrl() + "files/order/" + id);
			store.insert("AWorkOrderFile", file);
		}
		store.addOrderRecord(fid, "客户下单", "", "", "", new JSONObject().put("工单编号", o.optString("OrderNO")).toString());
		if ("0".equals(o.optString("PayMode")) && !o.optString("CouponInfoID").isEmpty())
			store.exec("UPDATE ACouponInfo SET IfUsed='1', FEDate=? WHERE FID=? AND AUserID=?", StubStore.now(), o.optString("CouponInfoID"), uid);
		if ("1".equals(o.optString("PayMode")) && !o.optString("CardID").isEmpty())
			store.exec("UPDATE ATimesCardInfo SET CardStatus='使用中', FEDate=? WHERE FID=? AND AUserID=?", StubStore.now(), o.optString("CardID"), uid);
		message = "提交成功";
		return fid;
	}

	Map<String, String> order(String id) {
		List<Map<String, String>> r = store.rows("SELECT * FROM AWorkOrder WHERE FID=? AND FIsDel='False'", id);
		if (r.isEmpty()) throw new Refused("工单不存在");
		return r.get(0);
	}

	String leadIn(JSONObject a) throws Exception {
		String uid = a.optString("AUserID"), id = a.optString("OrderID");
		user(uid);
		if (!s(order(id), "AUSERID").isEmpty()) throw new Refused("该工单已被导入");
		store.exec("UPDATE AWorkOrder SET AUserID=? WHERE FID=?", uid, id);
		return store.select(ORDER_FROM, ORDER_COLS, new JSONObject().put("FID", id), null, null).getJSONObject(0).toString();
	}

	String engineer(JSONObject a) throws Exception {
		String sql = "SELECT * FROM Engineer WHERE WarrantID=?" + (a.has("UserID") ? " AND UserID=?" : "");
		List<Map<String, String>> r = a.has("UserID") ? store.rows(sql, a.optString("WarrantID"), a.optString("UserID")) : store.rows(sql, a.optString("WarrantID"));
		if (r.isEmpty()) throw new Refused("该师傅未认证！");
		Map<String, String> e = r.get(0);
		String photo = server.baseUrl().substring("http://".length()) + "files/" + s(e, "PHOTOPATH");
		return new JSONArray().put(new JSONObject().put("Name", s(e, "NAME")).put("Tel", s(e, "TEL")).put("IDCard", s(e, "IDCARD"))
				.put("PhotoUrl", photo).put("AuthStatus", s(e, "AUTHSTATUS"))).toString();
	}

	String evaluate(JSONObject a) throws Exception {
		String id = a.optString("AOrderID");
		user(a.optString("FCUser"));
		order(id);
		if (store.value("SELECT ID FROM AEvaluation WHERE AOrderID=?", id) != null) throw new Refused("该工单已评价");
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "WarrantID", "OrderID", "AOrderID", "ArriveSpeed", "ServiceComment", "SkillLevel", "Evaluate", "EvalutionContent", "ClearingAmount", "FCUser" })
			e.put(k, a.optString(k));
		e.put("ID", StubStore.newId());
		e.put("FCDate", StubStore.now());
		store.insert("AEvaluation", e);
		List<Map<String, String>> w = store.rows("SELECT Name, Tel FROM Engineer WHERE WarrantID=?", a.optString("WarrantID"));
		store.addOrderRecord(id, "服务评价", a.optString("WarrantID"), w.isEmpty() ? "" : s(w.get(0), "NAME"), w.isEmpty() ? "" : s(w.get(0), "TEL"),
				new JSONObject().put("评价", a.optString("Evaluate")).put("备注", a.optString("EvalutionContent")).toString());
		message = "评价成功";
		return "null";
	}

	String cancelOrder(JSONObject a) throws Exception {
		String id = a.optString("AOrderID");
		Map<String, String> o = order(id);
		if (!a.optString("AUserID").equals(o.get("AUSERID"))) throw new Refused("不是您的工单");
		if (s(o, "AORDERSTATUS").matches("结单|服务评价|退单")) throw new Refused("工单已结束，不能退单");
		store.addOrderRecord(id, "退单", "", "", "", new JSONObject().put("退单原因", a.optString("Remark")).toString());
		String coupon = a.optString("CouponID").isEmpty() ? s(o, "COUPONINFOID") : a.optString("CouponID");
		store.exec("UPDATE ACouponInfo SET IfUsed='0', FEDate=? WHERE FID=? AND AUserID=?", StubStore.now(), coupon, o.get("AUSERID"));
		if (!s(o, "CARDID").isEmpty())
			store.exec("UPDATE ATimesCardInfo SET CardStatus='未使用', FEDate=? WHERE FID=?", StubStore.now(), o.get("CARDID"));
		message = "退单成功";
		return "null";
	}

	// ---- dictionaries ----

	String changedDics(JSONObject a) throws Exception {
		if (!server.conf.getProperty("certifiedWarrantID").equals(a.optString("CertifiedWarrantID"))) throw new Refused("认证失败");
		JSONArray out = new JSONArray();
		for (Map<String, String> r : store.rows("SELECT FID, TableName, UpdateTime FROM DicControl ORDER BY FID"))
			out.put(new JSONObject().put("FID", Integer.parseInt(r.get("FID"))).put("TableName", r.get("TABLENAME")).put("UpdateTime", r.get("UPDATETIME")));
		return out.toString();
	}

	/** The ZIP (one text file: "#Table$UpdateTime" then a JSON row a line) is built anew at SegNo 1 and kept for the later segments. */
	String downloadDic(JSONObject a) throws Exception {
		String sign = a.optString("MsgSign");
		int segNo = a.optInt("SegNo", 1), block = a.optInt("Block", 102400);
		if (sign.isEmpty() || block <= 0) throw new Refused("参数不完整");
		byte[] zip = segNo == 1 ? null : dicZips.get(sign);
		if (zip == null) {
			JSONObject wanted = obj(a, "Table");
			StringBuilder text = new StringBuilder();
			for (Map<String, String> t : store.rows("SELECT TableName, UpdateTime FROM DicControl ORDER BY FID")) {
				if (wanted == null || !wanted.has(t.get("TABLENAME"))) continue;
				text.append('#').append(t.get("TABLENAME")).append('$').append(t.get("UPDATETIME")).append('\n');
				for (Map<String, String> r : store.rows("SELECT RowJson FROM DicRow WHERE TableName=? ORDER BY Seq", t.get("TABLENAME")))
					text.append(r.get("ROWJSON")).append('\n');
			}
			if (text.length() == 0) {
				message = "无需要更新的字典表";
				return "null";
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(bytes)) {
				z.putNextEntry(new ZipEntry(sign + ".txt"));
				z.write(text.toString().getBytes(StandardCharsets.UTF_8));
			}
			zip = bytes.toByteArray();
			dicZips.put(sign, zip);
		}
		int segCount = Math.max(1, (zip.length + block - 1) / block);
		if (segNo < 1 || segNo > segCount) throw new Refused("分段编号错误");
		int from = (segNo - 1) * block, to = Math.min(zip.length, from + block);
		if (segNo == segCount) dicZips.remove(sign);
		byte[] part = java.util.Arrays.copyOfRange(zip, from, to);
		return new JSONObject().put("msgSign", sign).put("segCount", String.valueOf(segCount)).put("data", Base64.getEncoder().encodeToString(part)).toString();
	}
}
