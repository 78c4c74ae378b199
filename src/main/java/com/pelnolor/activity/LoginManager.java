/*
 * Logs a user in against the server and stores the result locally. loginAsync runs a LoginTask on
 * a new thread, and that task calls requestLogin. On success, requestLogin keeps the account,
 * password and user JSON, writes the user row, the attachment row and the default settings into
 * the local database, adds the account to login history and starts object sync. requestLogin
 * returns null on success or an error text; the task turns this into a message for LoginHandler,
 * which forwards failures to the LoginCallback. saveUserPrefs copies the kept user fields into
 * preferences, so it depends on what a successful requestLogin set.
 */
package com.pelnolor.activity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	
	private DownloadDatas downloadDatas;
	private DbHelper localDatabase;
	PrefsManager settings;
	/**
	 * Set through setLoginCallback. LoginHandler calls it on failure, so it must be set before a
	 * failed login is reported.
	 */
	LoginCallback loginCallback;
	private Context context;
	/**
	 * First record of the last successful login reply, read later by applyUserPrefs.
	 */
	private JSONObject userJson;
	/**
	 * Account and password are kept from the last successful login for saveUserPrefs.
	 */
	private String account = "";
	private String password = "";
	/**
	 * LoginHandler calls the no-argument Handler constructor, so messages are handled on the
	 * thread that built this manager. LoginTask posts its results here from its worker thread.
	 */
	Handler handler = new LoginHandler(this);

	public LoginManager(Context  context ,DownloadDatas downloadDatas) {
		this.settings=PrefsManager.getInstance(context);
		this.downloadDatas=downloadDatas;
		this.context=context;
		// Preferences come from the given context and the database from DbHelper's shared
		// instance. downloadDatas is used only for object sync after login.
		this.localDatabase=DbHelper.getInstance();
	}
	
	public void setLoginCallback(LoginCallback loginCallback){
		this.loginCallback = loginCallback;
	}
	
	public void loginAsync(final String LoginName, final String LoginPwd) {
		// Returns at once. The outcome arrives later through handler, and only failures reach the
		// callback.
		new Thread(new LoginTask(this, LoginName, LoginPwd)).start();
	}

	/**
	 * Blocking call, which LoginTask runs on a worker thread. It sends LoginName, LoginPwd and the
	 * device IMEI as a JSON command named Alogin.
	 */
	final String requestLogin(String LoginName, String LoginPwd) {
		RequestHsd requestHsd = new RequestHsd();
		Map<String, String> ps = new HashMap<String, String>();
		ps.put("LoginName", LoginName);
		ps.put("LoginPwd", LoginPwd);
		ps.put("IMEI", AppUtils.getImei(this.context));
		JSONObject vars = new JSONObject(ps);
		OpResult rt = requestHsd.sendCommand(vars.toString(), "Alogin",
				"short", "");
		// Default text, returned when a successful reply cannot be parsed as JSON.
		String msgStr = "自动登录失败，请自行登录！";
		// On a server failure the server's message is used; if it has none, the reply data is
		// shown as text.
		if (!rt.getSuccess()) {
			if (rt.getMessage() != null) {
				msgStr = rt.getMessage();
			} else {
				msgStr = rt.getData().toString();
			}
		} else {
			try {
				String userStr = rt.getData().toString();
				// Success needs a non-empty JSON array whose first object has a non-null USERFID.
				// Anything else returns the wrong-credentials text.
				if (userStr != null && userStr.length() > 0) {
					JSONArray arr = new JSONArray(rt.getData().toString());
					// Only the first element of the array is used.
					JSONObject obj = new JSONObject(arr.get(0).toString());
					if (!obj.has("USERFID") || obj.isNull("USERFID")) {
						return "用户名或密码错误！";
					}
					Log.i("TAG", "登录成功");
					this.account = LoginName;
					this.password = LoginPwd;
					this.userJson = obj;
					// Local saving runs before login history and sync. Its failures are only
					// logged, so the login still counts as successful.
					this.saveLoginData(obj, LoginName, LoginPwd);
					this.settings.addHistory(account);
					// 对象消息同步
					this.downloadDatas.startObjectSync(obj);
					return null;
				} else {
					// 自动登录失败
					return "用户名或密码错误！";
				}
			} catch (JSONException e) {
			}
		}
		// Reached on a server failure, or when the reply data fails to parse, in which case the
		// default text is returned.
		return msgStr;
	}

	/**
	 * 保存数据
	 */
	public void saveLoginData(JSONObject obj, String userName, String userPwd) {
		// The attachment and settings rows are written only if the user row insert succeeds. An
		// existing attachment row whose SynchronizedMark is 0 is deleted first; otherwise the
		// insert runs with no delete. A missing ATTACHFID throws, and the remaining steps are
		// skipped.
		try {
			if (insertUserInfo(obj, userName, userPwd)) {
				if (hasUnsyncedAttachment(obj.getString("ATTACHFID")))
					deleteAttachment(obj.getString("ATTACHFID"));
				insertAttachment(obj);
				ensureDefaultSetting(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 附表记录是否存在，且未同步
	 */
	private boolean hasUnsyncedAttachment(String FID) {
		// Returns true only when the query succeeds, its message holds a JSON array whose first
		// row has FID, and that row's SynchronizedMark is the string 0.
		boolean flag = false;
		try {
			List<String> ls = new ArrayList<String>();
			ls.add(FID);
			OpResult rt = localDatabase.execute(DbHelper.queryOp,
					"select FID, SynchronizedMark from AUserAttached where FID = ?",
					ls);
			if (rt.getSuccess()) {
				String msg = rt.getMessage();
				// Query rows come back as JSON text in the message; empty text means no row was
				// found.
				if (msg.length() > 0) {
					JSONArray a = new JSONArray(msg);
					JSONObject obj = a.getJSONObject(0);
					if (obj.has("FID")) {
						// 未同步
						if (obj.getString("SynchronizedMark").equals("0"))
							flag = true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 附表载入
	 */
	private boolean insertAttachment(JSONObject obj) {
		// Values are bound in the order FID, AUserID, FriendsJson, FamilysJson, SynchronizedMark.
		// Missing friend or family JSON is stored as an empty string, and the mark starts at 0,
		// meaning not synced.
		boolean flag = false;
		try {
			List<String> ls = new ArrayList<String>();
			// ATTACHFID and AUSERID are required. If either is missing, getString throws and false
			// is returned without inserting.
			ls.add(obj.getString("ATTACHFID"));
			ls.add(obj.getString("AUSERID"));
			if (obj.has("FriendsJson"))
				ls.add(obj.getString("FriendsJson"));
			else
				ls.add("");
			if (obj.has("FamilysJson"))
				ls.add(obj.getString("FamilysJson"));
			else
				ls.add("");
			ls.add("0");
			OpResult rt = localDatabase
					.execute(
							DbHelper.insertOp,
							"insert into AUserAttached (FID,AUserID,FriendsJson,FamilysJson,SynchronizedMark )values(?,?,?,?,?)",
							ls);
			if (rt.getSuccess()) {
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除附表
	 */
	private boolean deleteAttachment(String FID) {
		List<String> ls = new ArrayList<String>();
		ls.add(FID);
		OpResult rt = localDatabase.execute(DbHelper.deleteOp,
				"delete from AUserAttached where FID = ?", ls);
		// Returns the database's success flag for the delete.
		return rt.getSuccess();
	}

	/**
	 * 默认设置
	 */
	private boolean ensureDefaultSetting(JSONObject obj) {
		// Inserts a settings row for the user only when none exists, keyed by USERFID, with a
		// newly generated ID, CusCity 0 and PushEnable true. Returns true only if that insert
		// succeeds, so an existing row also gives false.
		boolean flag = false;
		List<String> ls = new ArrayList<String>();
		try {
			ls.add(obj.getString("USERFID"));
			OpResult rt = localDatabase.execute(DbHelper.queryOp,
					"select ID from ASetting where AUserID = ?", ls);
			// 设置不存在，添加该条记录
			if (rt.getMessage() == null || rt.getMessage().length() == 0) {
				List<String> lset = new ArrayList<String>();
				lset.add(AppUtils.generateId());
				lset.add("0");
				lset.add("true");
				lset.add(obj.getString("USERFID"));
				OpResult rset = localDatabase
						.execute(DbHelper.insertOp,
								"insert into ASetting (ID,CusCity,PushEnable,AUserID) values (?,?,?,?)",
								lset);
				Log.i("TAG", "" + rset.getMessage());
				if (rset.getSuccess()) {
					flag = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 用户信息保存
	 */
	private boolean insertUserInfo(JSONObject obj, String userName,
			String userPwd) {
		// Replaces the user's row: any AUserInfo row with this USERFID is deleted, with the result
		// ignored. Then fifteen values are inserted in the column order of the insert statement.
		boolean flag = false;
		try {
			List<String> lp = new ArrayList<String>();
			// A missing USERFID throws here, and the method returns false before any insert.
			lp.add(obj.getString("USERFID"));
			localDatabase.execute(DbHelper.deleteOp,
					"delete from AUserInfo where FID = ?", lp);
			List<String> ls = new ArrayList<String>();
			if (obj.has("USERFID"))
				ls.add(obj.getString("USERFID"));
			else
				ls.add("");
			ls.add(userName);
			ls.add(userPwd);

			// UserName falls back to TEL and then to an empty string, and MobilePhone and TelPhone
			// below fall back to TEL the same way. For example, a reply holding only TEL 555
			// stores 555 in UserName, Tel, MobilePhone and TelPhone.
			if (obj.has("USERNAME"))
				ls.add(obj.getString("USERNAME"));
			else if (obj.has("TEL"))
				ls.add(obj.getString("TEL"));
			else
				ls.add("");

			if (obj.has("TEL"))
				ls.add(obj.getString("TEL"));
			else
				ls.add("");

			if (obj.has("MOBILEPHONE"))
				ls.add(obj.getString("MOBILEPHONE"));
			else if (obj.has("TEL"))
				ls.add(obj.getString("TEL"));
			else
				ls.add("");

			if (obj.has("TELPHONE"))
				ls.add(obj.getString("TELPHONE"));
			else if (obj.has("TEL"))
				ls.add(obj.getString("TEL"));
			else
				ls.add("");

			// The remaining optional fields are stored as empty strings when absent.
			if (obj.has("EMAIL"))
				ls.add(obj.getString("EMAIL"));
			else
				ls.add("");
			if (obj.has("REMARK"))
				ls.add(obj.getString("REMARK"));
			else
				ls.add("");
			if (obj.has("EngineerUID"))
				ls.add(obj.getString("EngineerUID"));
			else
				ls.add("");
			if (obj.has("ExclusiveCWID"))
				ls.add(obj.getString("ExclusiveCWID"));
			else
				ls.add("");
			if (obj.has("RefereeAUID"))
				ls.add(obj.getString("RefereeAUID"));
			else
				ls.add("");
			if (obj.has("UserScore"))
				ls.add(obj.getString("UserScore"));
			else
				ls.add("");
			if (obj.has("BIRTHDAY"))
				ls.add(obj.getString("BIRTHDAY"));
			else
				ls.add("");
			if (obj.has("SEX"))
				ls.add(obj.getString("SEX"));
			else
				ls.add("");
			OpResult rt = localDatabase
					.execute(
							DbHelper.insertOp,
							"insert into AUserInfo (FID,LoginName,LoginPwd,UserName,Tel,MobilePhone,TelPhone,Email,Remark,EngineerUID,ExclusiveCWID,RefereeAUID,UserScore,Birthday,Sex )values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							ls);
			if (rt.getSuccess()) {
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 保存用户信息
	 * */
	public void saveUserPrefs(boolean auto) {
		try {
			applyUserPrefs(auto);
		} catch (Exception err) {
		}
	}

	/**
	 * Copies the last login into preferences, in order. An exception, such as userJson still being
	 * null, stops the copy at that point and leaves the earlier settings written.
	 */
	private void applyUserPrefs(boolean auto) {
		try {
			this.settings.setAutoLogin(auto);
			// The user ID prefers FID and falls back to USERFID. With neither, the stored ID is
			// left unchanged.
			if(this.userJson.has("FID"))
				this.settings.setUserId(this.userJson.getString("FID"));
			else
				if(this.userJson.has("USERFID"))
					this.settings.setUserId(this.userJson.getString("USERFID"));
			this.settings.setLoginName(this.account);
			this.settings.setPassword(this.password);

			// The user name tries USERNAME, then UserName, else an empty string. Unlike the
			// database row, it does not fall back to TEL.
			if (this.userJson.has("USERNAME"))
				this.settings.setUserName(this.userJson.getString("USERNAME"));
			else
				if (this.userJson.has("UserName")) {
				this.settings
						.setUserName(this.userJson.getString("UserName"));
			} else {
				this.settings.setUserName("");
			}
			// The score is written only when AppUtils.hasValue reports a value for UserScore;
			// otherwise the old stored score stays.
			if (AppUtils.hasValue(this.userJson, "UserScore")) {
				String score = this.userJson.getString("UserScore");
				this.settings.setScore(score);
			}
			
			// The phone tries TEL, then Tel, else an empty string. ExclusiveCWID below is likewise
			// emptied when absent.
			if (this.userJson.has("TEL")) {
				this.settings
						.setUserTel(this.userJson.getString("TEL").toString());
			} else {
				if (this.userJson.has("Tel")) {
					this.settings.setUserTel(this.userJson.getString("Tel")
							.toString());
				} else {
					this.settings.setUserTel("");
				}
			}

			if (this.userJson.has("ExclusiveCWID")) {
				this.settings.setExclusiveCwId(this.userJson
						.getString("ExclusiveCWID"));
			} else {
				this.settings.setExclusiveCwId("");
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Receives login failures on the handler's thread, with the text returned by requestLogin.
	 * Success is not reported through it.
	 */
	public interface LoginCallback {

		// 登录失败
		void onLoginFailed(String msg);

	}

}
