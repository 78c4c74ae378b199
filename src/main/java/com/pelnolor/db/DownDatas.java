/*
 * Pulls a logged-in user's families, family links, members, properties, warranty cards, friends
 * and repair orders from the remote service through RequestHsd.sendCommand, and writes them into
 * local tables through DbHelper. handleLoginData takes the user id from the login response and
 * passes the response to startDownloads, which collects family and friend ids and starts worker
 * threads, each given this instance. The download methods send a JSON request made of
 * SelectContent plus an equality or IN condition, and parse the JSONArray reply. Most of them then
 * pass the reply to syncRecords, which asks syncRecord whether each local row is replaced or kept,
 * and inserts rows built by toRowValues. Each download reports its outcome to markFinished, which
 * counts completions and, at five, records the user in preferences and fires the callback.
 */
package com.pelnolor.db;

import android.content.Context;
import android.util.Log;

import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.http.RequestHsd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a shared instance through getInstance, but the constructor is public and resets the
 * static lists each time it runs.
 */
public class DownDatas {

	/**
	 * Created on the first getInstance call and reused afterwards; appContext is still replaced on
	 * every call.
	 */
	private static DownDatas instance;

	private static List<DownloadCallback> callbacks;//回调队列
	/**
	 * Receives the array of {table: status} objects that markFinished gathered before its count
	 * reached five.
	 */
	public interface DownloadCallback {
		void onFinished(JSONArray result);
	}
	/**
	 * This single listener is the only one markFinished notifies; when it is null, completions are
	 * counted but nobody is told.
	 */
	private DownloadCallback callback;

	/**
	 * These table names are the keys syncRecords and syncRecord branch on, and the keys
	 * markFinished records in its results.
	 */
	public static final String FAMILY_INFO_TABLE = "AFamilyInfo";

	public static final String FAMILY_ATTACHED_TABLE = "AFamilyAttached";

	public static final String PROPERTY_INFO_TABLE = "APropertyInfo";

	public static final String USER_ATTACHED_TABLE = "AUserAttached";

	public static final String WARRANTY_CARD_TABLE = "AWarrantyCardInfo";

	public static final String WORK_ORDER_TABLE = "AWorkOrder";

	public static final String EVALUATION_TABLE = "AEvaluation";

	/**
	 * Matches the literal table name in saveWorkOrderFile's SQL, including its letter case.
	 */
	public static final String WORK_ORDER_FILE_TABLE = "AWorkOrderFIle";

	public static final String FRIENDS_TABLE = "AFriends";

	public static final String MEMBERS_TABLE = "AMembers";

	/**
	 * In every field array, index 0 is the identity column: syncRecord looks rows up and deletes
	 * them by fields[0], and syncRecords collects fields[0] as each record's id, so that entry
	 * must stay first.
	 */
	private static final String[] FAMILY_INFO_FIELDS = new String[] { "ID",
			"FamilyNO", "CreaterID", "FamilyName", "FamilyAddress", "FCDate",
			"FEDate", "FIsDel", "IsTransparent" };// 家庭表
	private static final String[] FAMILY_ATTACHED_FIELDS = new String[] { "ID",
			"AFamilyID", "UserJson" };// 家庭从表
	private static final String[] PROPERTY_FIELDS = new String[] { "ID",
			"AUserID", "FamilyID", "MainWarrantyID", "PropertyName",
			"GoodsTypeID", "BusDirID", "GoodsModel", "BarCodes",
			"RepairTimes", "BuyDate", "FCDate", "FEDate", "FIsDel", "RoomName",
			"DeadLineDate", "BuyAddress", "IfIntoB","EnteWarrantID" };// 资产表
	private static final String[] USER_FIELDS = new String[] { "FID",
			"AUserID", "ShortIdentify", "FriendsJson", "FamilysJson",
			"SynchronizedMark", "DealMark" };// 用户表
	private static final String[] WARRANTY_CARD_FIELDS = new String[] { "ID",
			"AUserID", "CreateType", "PropertyID", "ExamineMark", "BuyDate",
			"ValidityDay", "WarrantyCardNO", "Remark", "GoodsTypeID",
			"BusDirID", "GoodsModel", "BarCodes", "FCDate", "FEDate",
			"FIsDel", "ParentID", "WarrantyType", "IsMainWarranty", "IfIntoB"};// 保修卡
	/**
	 * Only sent to the server as SelectContent, with the aw./wp. prefixes kept as written;
	 * downloadRepairRecords stores the reply's own keys, not these names.
	 */
	public static final String[] WORK_ORDER_FIELDS = new String[] { "aw.FID",
			"AUserID", "APropertyID", "WarrantID", "aw.OrderID", "BusDirID",
			"GoodsID", "CustName", "CustAddress", "MobilePhone", "Symptom",
			"PropertyName", "ProductType", "ProductTypeValue",
			"ProductBarCode", "AWarrantyCardID", "BuyDay", "Remark",
			"JsonContent", "aw.FCDate", "aw.FIsDel", "AOrderStatus",
			"OrderNO", "wp.SrvImgFileName_Short", "wp.SharePath" };// 维修工单

	public static final String[] EVALUATION_FIELDS = new String[] { "ID",
			"WarrantID", "OrderID", "ArriveSpeed", "ServiceComment",
			"SkillLevel", "Evaluate", "EvalutionContent", "FCDate", "FCUser",
			"FEDate", "FEUser", "FIsDel" };// 评价表

	private static final String[] FRIENDS_FIELDS = new String[] { "FID",
			"IMEI", "LoginName", "LoginPwd", "UserName", "AWXOpenID", "Tel",
			"MobilePhone", "TelPhone", "Email", "Address", "Remark", "FCDate",
			"FEDate", "FIsDel" };//朋友表

	/**
	 * Same columns as FRIENDS_FIELDS; downloadMemberDetails also sends the friends command with
	 * them.
	 */
	private static final String[] MEMBER_FIELDS = new String[] {
			"FID", "IMEI", "LoginName", "LoginPwd", "UserName", "AWXOpenID",
			"Tel", "MobilePhone", "TelPhone", "Email", "Address", "Remark",
			"FCDate", "FEDate", "FIsDel" };//成员表

	private Map<String, List<String>> fieldCache;

	/**
	 * Set by the constructor. The static sync methods use it, so they need an instance to have
	 * been built first.
	 */
	public static DbHelper database;

	/**
	 * Overwritten by every getInstance call; handleLoginData and markFinished do their work only
	 * while it is a NewLoginActivity.
	 */
	public static Context appContext;

	/**
	 * Starts as the user id stored in PrefsManager and is replaced from the login response. It is
	 * written into LoginID and AUserID columns and appended to the DownFinished preference.
	 */
	public static String loginId;

	public static DownDatas getInstance(Context context) {
		appContext = context;

		if (instance == null)
			instance = new DownDatas(appContext);
		return instance;
	}

	public DownDatas(Context context) {
		knownIds = new ArrayList<String>();
		finishedCount = 0;
		results = new JSONArray();
		fieldCache = new HashMap<String, List<String>>();
		callbacks = new ArrayList<DownloadCallback>();

		// The helper and the stored user id are read once here; later getInstance calls with
		// another context do not refresh them.
		database = DbHelper.getInstance();
		loginId = PrefsManager.getInstance(context).getUserId();
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	/*** <p>
	 * 描述：判断两个List集合是否包含元素完全相同，List集合长度相等，元素相同
	 * <p>
	 * **/
	private boolean containsAll(List<String> list1, List<String> list2) {
		// Only checks that each element of list1 occurs in list2 and that the sizes match. With
		// duplicates, ["a","a"] against ["a","b"] still returns true.
		if (list1.size() != list2.size())
			return false;
		if (list1.size() == list2.size()) {
			for (int i = 0; i < list1.size(); i++) {
				boolean b = false;
				for (int j = 0; j < list2.size(); j++) {
					if (list1.get(i).equals(list2.get(j))) {
						b = true;
						break;
					}
				}
				if (b == false)
					return false;
			}
		}
		return true;
	}

	/***
	 * <p>
	 * 对象拼成字符串
	 * <p>
	 * 
	 * @param ids
	 * @param add
	 * @param join
	 * @return
	 */
	public static String join(Object ids, String add, String join) {
		// Appends add after every element and then drops the last character, so add must be a
		// single character or empty. For example, {"ID","FamilyNO"} with "," gives "ID,FamilyNO",
		// and ["12","34"] with "|" gives "12|34". With join equal to "value", each element is
		// wrapped in single quotes.
		String result = "";
		if (ids instanceof String[]) {
			String[] s = (String[]) ids;
			for (int j = 0; j < s.length; j++)
				if (join.equals("value"))
					result += ("'" + s[j] + "'" + add);
				else
					result += (s[j] + add);
		} else if (ids instanceof ArrayList) {
			ArrayList<String> s = (ArrayList<String>) ids;
			// An empty add turns an ArrayList into SQL placeholders and ignores the element values
			// and the join mode: three items give "?,?,?".
			if (add.length() == 0) {
				for (int i = 0; i < s.size(); i++) {
					result += "?,";
				}
			} else
				for (int i = 0; i < s.size(); i++)
					if (join.equals("value"))
						result += ("'" + s.get(i) + "'" + add);
					else
						result += (s.get(i) + add);
		}
		// An empty input never gets here, so it returns "" rather than failing on substring.
		if (result.length() > 0)
			result = result.substring(0, result.length() - 1);
		return result;
	}

	/***
	 * <p>
	 * 字段转换为表字段名和表字段值
	 * <p>
	 * 
	 * @param data
	 * @param fields
	 * @return
	 */
	public static ArrayList<ArrayList<String>> toRowValues(JSONObject data,
			String[] fields, String tableName) {
		// Returns two lists: index 0 holds the values and index 1 the column names, filled in step
		// so that each value sits at the same index as its name.
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();
		for (int m = 0; m < fields.length; m++) {
			// If a field is missing, getString throws, and neither key nor value is added. This
			// keeps both lists aligned and leaves the column out of the insert.
			try {
				String value = null;
				// Boolean text is stored as digits. FIsDel and IsTransparent map "False" to "0"
				// and anything else to "1", while IsMainWarranty below maps "True" to "1" and
				// anything else to "0".
				if (fields[m].equals("FIsDel")) {
					if (data.getString(fields[m]).equals("False"))
						value = "0";
					else
						value = "1";
				} else if (fields[m].equals("IsTransparent")) {
					if (data.getString(fields[m]).equals("False"))
						value = "0";
					else
						value = "1";
				} else if (fields[m].equals("BuyDate")) {
					value = data.getString(fields[m]);
					// Slashes in the date text become dashes; text without a slash is kept
					// unchanged.
					if (value != null && value.contains("/"))

						value = value.replaceAll("/", "-");
				} else if (fields[m].equals("DeadLineDate")) {
					value = data.getString(fields[m]);
					if (value != null && value.contains("/"))
						value = value.replaceAll("/", "-");

				} else if (fields[m].equals("IsMainWarranty")) {
					if (data.getString(fields[m]).equals("True"))
						value = "1";
					else
						value = "0";
				} else {
					value = data.getString(fields[m]);
				}
				values.add(value);
				keys.add(fields[m]);
			} catch (Exception e) {

			}
		}
		// 这两个表中冗余字段
		if (tableName.equals(MEMBERS_TABLE)) {
			try {
				values.add(data.getString("AFamilyID"));
				values.add(data.getString("RemarkName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (tableName.equals(FAMILY_INFO_TABLE)) {
			try {
				values.add(data.getString("FamilyName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		rows.add(values);
		rows.add(keys);
		return rows;
	}

	private void ignore(String id) {

	}

	/***
	 * <p>
	 * 登录成功之后的下载数据
	 * <p>
	 * 
	 * @param object
	 */
	public void handleLoginData(JSONObject object) {

		// Does nothing unless the current context is the login screen, so downloads start only
		// from there.
		boolean isRemote = appContext instanceof NewLoginActivity;

		try {

			if (isRemote) {
				// USERFID wins over FID. If the response has neither, loginId keeps the id read
				// from preferences.
				if (object.has("USERFID")) {
					loginId = object.getString("USERFID");
				} else if (object.has("FID")) {
					loginId = object.getString("FID");
				}
				startDownloads(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static List<String> knownIds;
	/**
	 * A linear scan of knownIds that returns false on the first match; an empty list makes every
	 * id unseen.
	 */
	private boolean isUnseen(String id) {
		boolean b = true;
		for (int i = 0; i < knownIds.size(); i++) {
			if (id.equals(knownIds.get(i))) {
				b = false;
				break;
			}
		}
		return b;
	}
	/**
	 * Package-visible and assigned by startDownloads. familyIds is filled before any worker
	 * starts, but friendIds only after the first four threads are running.
	 */
	ArrayList<String> familyIds;
	ArrayList<String> friendIds;
	/**
	 * <p>
	 * 登录之后启动线程下载数据
	 * <p>
	 * 
	 * @param object
	 */
	private void startDownloads(JSONObject object) {
		// The outer catch only covers parsing the family list. If that parsing fails, no thread is
		// started and markFinished is never called.
		try {
			JSONArray families = null;
			// Both key spellings are accepted, upper-case first. Without either key, families
			// stays null, the loop is skipped and familyIds is empty.
			if (object.has("FAMILYSJSON"))
				families = new JSONArray(object.getString("FAMILYSJSON"));
			else if (object.has("FamilysJson"))
				families = new JSONArray(object.getString("FamilysJson"));
			familyIds = new ArrayList<String>();
			for (int i = 0; families != null && i < families.length(); i++) {
				JSONObject family = families.getJSONObject(i);
				familyIds.add(family.getString("ID"));
			}

			// These four run concurrently with the rest of this method and with each other, all
			// sharing this instance and its completion counter.
			new Thread(new ProcessPendingTask(this)).start();
			new Thread(new CleanupTask(this)).start();
			new Thread(new FetchAndApplyTask(this)).start();
			new Thread(new LoadDefaultsTask(this)).start();

			friendIds = new ArrayList<String>();
			try {
				JSONArray friends = null;
				if (object.has("FRIENDSJSON"))
					friends = new JSONArray(object.getString("FRIENDSJSON"));
				else if (object.has("FriendsJson"))
					friends = new JSONArray(object.getString("FriendsJson"));
				// If neither friends key is present, friends stays null, this loop throws, the
				// catch below absorbs it, and friendIds stays empty.
				for (int j = 0; j < friends.length(); j++) {
					JSONObject friend = friends.getJSONObject(j);
					friendIds.add(friend.getString("ID"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty friend list still reports FRIENDS_TABLE as a success, so the completion
			// count can reach five without a friends download.
			if (friendIds.size() > 0)
				new Thread(new RefreshTask(this)).start();
			else
				markFinished(FRIENDS_TABLE, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * <p>
	 * 下载成员，同时下载家庭和成员详情信息
	 * <p>
	 * 
	 * @param familyIds
	 * @return
	 */
	public boolean downloadMembers(ArrayList<String> familyIds) {
		// downloadFamilyAttached always reports its own table. MEMBERS_TABLE is then reported once
		// on either branch, by downloadMemberDetails or by the else below.
		boolean status;
		ArrayList<Object> result = downloadFamilyAttached(familyIds);
		// The casts rely on downloadFamilyAttached returning member ids at index 0 and link
		// records at index 1. Both can be null.
		ArrayList<String> memberIds = (ArrayList<String>) result.get(0);
		JSONArray familyAttached = (JSONArray) result.get(1);
		if (memberIds != null && memberIds.size() > 0) {
			status = downloadMemberDetails(familyAttached, memberIds);
		} else {
			status = false;
			// No members counts as a successful member download, but the method still returns
			// false.
			markFinished(MEMBERS_TABLE, true);
		}
		return status;
	}

	/**
	 * Both fields are only touched inside synchronized markFinished, which serializes the worker
	 * threads that report here.
	 */
	private JSONArray results = new JSONArray();
	private int finishedCount = 0;

	/**
	 * Counts calls, not distinct tables, so any five reports trigger the flush. Outside the login
	 * screen nothing is counted.
	 */
	private synchronized void markFinished(String table, boolean status) {
		Log.i("TAG", "下载完成：" + table + "状态：" + status);
		if (appContext instanceof NewLoginActivity) {
			JSONObject ob = new JSONObject();
			try {
				ob.put(table, status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 记录已经完成的下载，共5项完成时处理
			results.put(ob);
			finishedCount++;
			if (finishedCount == 5) {
				// 重置计数
				finishedCount = 0;
				// 往sharePreference中存储已经完成的下载数据用户
				PrefsManager sp = PrefsManager.getInstance(appContext);
				// Keeps a comma-separated list of users whose downloads finished: a stored "u1"
				// with loginId "u2" becomes "u1,u2".
				String finishedUserId = sp.getString("DownFinished");
				if (finishedUserId != null && finishedUserId.length() > 0) {
					finishedUserId += "," + loginId;
				} else {
					finishedUserId = loginId;
				}
				sp.putString("DownFinished", finishedUserId);
				// 重置结果并回调
				if (callback != null) {
					// The results are handed off and replaced before the call, so the listener
					// owns its array. Without a callback, results are not cleared and keep piling
					// up into the next round.
					JSONArray finished = results;
					results = new JSONArray();
					// Runs on whichever worker thread made the fifth report, while the instance
					// lock is still held.
					callback.onFinished(finished);
				}
			}

		}
	}

	/**
	 * The request asks for the ID, AFamilyID and UserJson columns with {"AFamilyID":"f1|f2"} as
	 * the IN condition. Links are stored first; the member lists are extracted only if that
	 * storing succeeded.
	 */
	public ArrayList<Object> downloadFamilyAttached(
			ArrayList<String> familyIds) {
		// 下载家庭附表
		boolean status = false;
		ArrayList<String> memberIds = null;
		JSONArray familyAttached = null;
		Log.i("TAG", "下载家庭附表");
		try {
			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();
			String select = join(FAMILY_ATTACHED_FIELDS, ",", "fieldname");
			String familys = join(familyIds, "|", "fieldname");
			Map<String, String> where = new HashMap<String, String>();
			where.put("AFamilyID", familys);
			extra.put("SelectContent", select);
			extra.put("InConditionParam", new JSONObject(where).toString());

			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "SearchFamilyAttached",
					"short", "");
			if (serviceResult.getSuccess()) {

				// A null payload makes toString throw, and the outer catch turns that into status
				// false.
				String str = serviceResult.getData().toString();

				// The literal text "null" means no rows. That counts as success but leaves both
				// returned values null.
				if (str == null || str.equals("null")) {
					status = true;
				} else {
					JSONArray records = new JSONArray(str);
					status = syncRecords(records, FAMILY_ATTACHED_TABLE,
							FAMILY_ATTACHED_FIELDS);
					if (status) {
						familyAttached = new JSONArray();
						memberIds = new ArrayList<String>();
						for (int i = 0; i < records.length(); i++) {
							JSONObject familyItem = records
									.getJSONObject(i);

							try {
								// Each family record carries its members as a JSON array encoded
								// in a string. A malformed one is skipped, and the remaining
								// families are still processed.
								JSONArray userAttachedContent = new JSONArray(
										familyItem.getString("UserJson"));
								for (int j = 0; j < userAttachedContent
										.length(); j++) {
									JSONObject userItem = userAttachedContent
											.getJSONObject(j);
									// Member ids are kept only once, but one link is kept for each
									// family-member pair. A member in families F1 and F2 gives
									// memberIds [M] and two links.
									if (memberIds.indexOf(userItem
											.getString("ID")) == -1) {
										memberIds.add(userItem.getString("ID"));
									}

									JSONObject userAttachItem = new JSONObject();
									userAttachItem.put("FAMID",
											familyItem.get("AFamilyID"));
									userAttachItem.put("MEBID",
											userItem.getString("ID"));
									userAttachItem.put("RemarkName",
											userItem.getString("RemarkName"));
									familyAttached.put(userAttachItem);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		// 同步标志和拼装返回值
		markFinished(FAMILY_ATTACHED_TABLE, status);

		ArrayList<Object> result = new ArrayList<Object>();
		result.add(memberIds);
		result.add(familyAttached);
		return result;
	}

	/***
	 * <p>
	 * 下载家庭
	 * <p>
	 * 
	 * @param familyIds
	 * @return
	 */
	public boolean downloadFamilies(ArrayList<String> familyIds) {

		// Queries families by {"ID":"f1|f2"}. The early status of true is overwritten by
		// syncRecords whenever the reply has rows.
		boolean status = false;

		Log.i("TAG", "下载家庭");
		try {

			JSONArray families = null;

			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();

			String select = join(FAMILY_INFO_FIELDS, ",", "fieldname");
			String familys = join(familyIds, "|", "fieldname");
			Map<String, String> where = new HashMap<String, String>();
			where.put("ID", familys);

			extra.put("SelectContent", select);
			extra.put("InConditionParam", new JSONObject(where).toString());

			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "SearchFamily", "short",
					"");
			if (serviceResult.getSuccess()) {
				System.out.println("下载家庭：" + serviceResult.getData().toString());
				status = true;
				String str = serviceResult.getData().toString();
				if (str == null || str.equals("null")) {
					status = true;
				} else {
					families = new JSONArray(str);
					status = syncRecords(families, FAMILY_INFO_TABLE,
							FAMILY_INFO_FIELDS);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}

		markFinished(FAMILY_INFO_TABLE, status);
		return status;
	}

	/***
	 * <p>
	 * 下载家当
	 * <p>
	 * 
	 * @param familyIds
	 * @return
	 */
	public ArrayList<String> downloadProperties(ArrayList<String> familyIds) {
		// The return value is the list of property ids, not the status. Status only reaches
		// markFinished, and the list is null after a failure or a "null" reply.
		boolean status = false;
		ArrayList<String> propertyIds = null;
		Log.i("TAG", "下载家当");
		try {
			JSONArray families = null;

			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();

			String select = join(PROPERTY_FIELDS, ",", "fieldname");
			String familys = join(familyIds, "|", "fieldname");
			Map<String, String> where = new HashMap<String, String>();
			where.put("FamilyID", familys);

			extra.put("SelectContent", select);
			// A single id is sent as an equality condition, several as an IN condition. An empty
			// list takes the IN branch with an empty value.
			if (familyIds.size() == 1) {
				extra.put("ConditionParam", new JSONObject(where).toString());
			} else {
				extra.put("InConditionParam", new JSONObject(where).toString());
			}
			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "DownLoadProperty",
					"short", "");
			if (serviceResult.getSuccess()) {
				// A payload that is not a String causes a ClassCastException here, which the catch
				// turns into status false.
				String str = (String) serviceResult.getData();
				System.out.println("家当：" + serviceResult.getData().toString());

				if (str == null || str.equals("null")) {
					status = true;
				} else {
					families = new JSONArray(str);
					status = syncRecords(families, PROPERTY_INFO_TABLE,
							PROPERTY_FIELDS);

					// Ids are collected from the reply even when syncRecords reported failure.
					propertyIds = new ArrayList<String>();

					for (int i = 0; i < families.length(); i++) {
						JSONObject familyItem = families.getJSONObject(i);
						propertyIds.add(familyItem.getString("ID"));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		markFinished(PROPERTY_INFO_TABLE, status);
		return propertyIds;
	}

	/***
	 * <p>
	 * 下载保修卡
	 * <p>
	 * 
	 * @param propertyIds
	 * @return
	 */
	public boolean downloadWarrantyCards(ArrayList<String> propertyIds) {
		// A null propertyIds, as downloadProperties returns after a "null" reply, is joined by
		// join into "". The request then goes out with an empty PropertyID condition.
		boolean status = false;
		Log.i("TAG", "下载保修卡");
		try {
			JSONArray cards = null;

			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();
			String select = join(WARRANTY_CARD_FIELDS, ",", "fieldname");
			String properties = join(propertyIds, "|", "fieldname");
			Map<String, String> where = new HashMap<String, String>();
			where.put("PropertyID", properties);

			extra.put("SelectContent", select);
			extra.put("InConditionParam", new JSONObject(where).toString());

			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "DownloadWarrantyCard",
					"short", "");

			if (serviceResult.getSuccess()) {
				String str = (String) serviceResult.getData();

				if (str == null || str.equals("null")) {
					status = true;
				} else {
					cards = new JSONArray(str);
					status = syncRecords(cards, WARRANTY_CARD_TABLE,
							WARRANTY_CARD_FIELDS);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}

		markFinished(WARRANTY_CARD_TABLE, status);
		return status;
	}

	/***
	 * <p>
	 * 下载朋友
	 * <p>
	 * 
	 * @param friendIds
	 * @return
	 */
	public boolean downloadFriends(ArrayList<String> friendIds) {
		// Friends are fetched by FID. syncRecord deletes each local friend row with the same FID
		// before it is inserted again.
		boolean status = false;
		Log.i("TAG", "下载朋友");
		try {
			JSONArray friends = null;

			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();
			String select = join(FRIENDS_FIELDS, ",", "fieldname");
			String bodys = join(friendIds, "|", "fieldname");
			Map<String, String> where = new HashMap<String, String>();
			where.put("FID", bodys);

			extra.put("SelectContent", select);
			extra.put("InConditionParam", new JSONObject(where).toString());

			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "DownLoadFriends",
					"short", "");

			if (serviceResult.getSuccess()) {
				String str = (String) serviceResult.getData();
				if (str == null || str.equals("null")) {
					status = true;
				} else {
					friends = new JSONArray(str);
					status = syncRecords(friends, FRIENDS_TABLE, FRIENDS_FIELDS);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		markFinished(FRIENDS_TABLE, status);

		return status;
	}

	/***
	 * <p>
	 * 下载成员详情
	 * <p>
	 * 
	 * @param familyAttached
	 * @param memberIds
	 * @return
	 */
	public boolean downloadMemberDetails(JSONArray familyAttached,
			ArrayList<String> memberIds) {
		// familyAttached must not be null whenever the reply has rows. downloadMembers calls this
		// only with a non-empty id list, and that happens only when the links were built.
		boolean status = false;
		Log.i("TAG", "下载成员");
		try {
			JSONArray bodys = null;

			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();
			String select = join(MEMBER_FIELDS, ",", "fieldname");
			String bds = join(memberIds, "|", "fieldname");
			Map<String, String> where = new HashMap<String, String>();
			where.put("FID", bds);

			extra.put("SelectContent", select);
			extra.put("InConditionParam", new JSONObject(where).toString());

			// This sends the same remote command as downloadFriends, just with the member field
			// list and ids.
			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "DownLoadFriends",
					"short", "");

			if (serviceResult.getSuccess()) {
				status = true;

				String str = serviceResult.getData().toString();

				if (str == null || str.equals("null")) {
					status = true;
				} else {
					bodys = new JSONArray(str);
					// Every link is compared against every returned member. On a match, the member
					// object is changed in place and synced on its own, so a member of two
					// families is inserted twice with different AFamilyID values.
					for (int i = 0; i < familyAttached.length(); i++) {
						JSONObject famAtt = familyAttached.getJSONObject(i);
						for (int j = 0; j < bodys.length(); j++) {
							JSONObject body = bodys.getJSONObject(j);
							if ((famAtt.getString("MEBID")).equals(body
									.getString("FID"))) {
								body.put("AFamilyID", famAtt.getString("FAMID"));
								body.put("RemarkName",
										famAtt.getString("RemarkName"));
								JSONArray individualArr = new JSONArray();
								individualArr.put(body);

								// Status ends up as the result of the last matched sync. With no
								// matches, it stays true from the successful request.
								status = syncRecords(individualArr,
										MEMBERS_TABLE, MEMBER_FIELDS);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		markFinished(MEMBERS_TABLE, status);

		return status;
	}

	/**
	 * The parameter shadows the static loginId for the query, while markFinished still uses the
	 * static one. Rows are inserted directly, without syncRecord's delete-or-keep step.
	 */
	public JSONArray downloadRepairRecords(String loginId) {
		boolean status = false;
		JSONArray res = null;
		Log.i("TAG", "下载报修记录");
		try {
			RequestHsd hsd = new RequestHsd();
			Map<String, Object> extra = new HashMap<String, Object>();
			String select = join(WORK_ORDER_FIELDS, ",", "fieldname");

			Map<String, String> where = new HashMap<String, String>();
			where.put("AUserID", loginId);

			extra.put("SelectContent", select);
			extra.put("ConditionParam", new JSONObject(where).toString());

			OpResult serviceResult = hsd.sendCommand(
					new JSONObject(extra).toString(), "DownLoadAWorkOrder",
					"short", "");

			if (serviceResult.getSuccess()) {

				String str = serviceResult.getData().toString();

				if (str == null || str.equals("null")) {
					status = true;
				} else {

					res = new JSONArray(str);
					String table = WORK_ORDER_TABLE;
					for (int i = 0; i < res.length(); i++) {
						JSONObject order = res.getJSONObject(i);
						// Keys and values are filled in the same pass over order.keys(), so the
						// column list and parameter list stay aligned whatever order the keys come
						// in.
						Iterator<String> keys = order.keys();
						ArrayList<String> ks = new ArrayList<String>();
						ArrayList<String> vs = new ArrayList<String>();
						while (keys.hasNext()) {
							String key = keys.next();

							// These two reply fields belong to the attached file row that
							// saveWorkOrderFile writes, not to the order row.
							if (!key.equals("SrvImgFileName_Short")
									&& !key.equals("SharePath")) {
								ks.add(key);
								vs.add(order.getString(key));
							}
						}

						// Column names come from the server reply, so they are quoted. join then
						// builds one "?" for each column.
						String sql = "insert into " + table + " ("
								+ quoteColumns(ks) + ") values ("
								+ join(ks, "", "fieldname") + ")";
						database.execute(DbHelper.insertOp, sql, vs);

						saveWorkOrderFile(order);
						System.out.println();
					}
					// Set after the loop no matter whether each insert succeeded.
					status = true;
				}

			}

		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}

		markFinished(WORK_ORDER_TABLE, status);
		return res;
	}

	/**
	 * Wraps each name in double quotes and doubles any embedded quote: FID and a"b become
	 * "FID","a""b".
	 */
	private static String quoteColumns(List<String> columns) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.size(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append('"').append(columns.get(i).replace("\"", "\"\""))
					.append('"');
		}
		return sb.toString();
	}

	/**
	 * Writes the order's image name and path into the file table. The old row for the same order
	 * and file name is deleted first, so repeated downloads do not duplicate it.
	 */
	public static void saveWorkOrderFile(JSONObject order) {
		try {
			if (order != null && order.has("SrvImgFileName_Short")) {

				ArrayList<String> delwarrants = new ArrayList<String>();
				delwarrants.add(order.getString("FID"));
				delwarrants.add(order.getString("SrvImgFileName_Short"));
				boolean delWay = database
						.execute(
								DbHelper.updateOp,
								"delete  from  AWorkOrderFIle where AWorkOrderID = ? and FileName = ?",
								delwarrants).getSuccess();
				// The insert runs only if the delete reported success. A missing SharePath throws
				// after the delete and is only logged.
				if (delWay) {
					ArrayList<String> warrants = new ArrayList<String>();
					warrants.add(order.getString("FID"));
					warrants.add(order.getString("SrvImgFileName_Short"));
					warrants.add(order.getString("SharePath"));
					database
							.execute(
									DbHelper.insertOp,
									"insert into AWorkOrderFIle (AWorkOrderID,FileName,Path) values (?,?,?)",
									warrants).getSuccess();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * <p>
	 * 向本地同步或者写入记录
	 * <p>
	 * 
	 * @param records
	 * @param tableName
	 * @param fields
	 * @return
	 */
	public static boolean syncRecords(JSONArray records, String tableName,
			String[] fields) {

		// Returns false for an empty records array. After that, an exception sets false, while a
		// later success or a skipped record sets true again; a failed insert leaves status
		// unchanged.
		if (tableName.equals(PROPERTY_INFO_TABLE)) {
			System.out.println("jiadang");
		}
		ArrayList<String> ids = new ArrayList<String>();
		boolean status = false;
		for (int i = 0; i < records.length(); i++) {
			try {
				JSONObject record = records.getJSONObject(i);
				ids.add(record.getString(fields[0]));
				// syncRecord returning false means the local row is kept, and the record counts as
				// handled without an insert.
				if (syncRecord(tableName, fields, record)) {
					ArrayList<ArrayList<String>> tmp = toRowValues(record,
							fields, tableName);
					ArrayList<String> values = tmp.get(0);
					ArrayList<String> keys = tmp.get(1);
					// This pairs with the FamilyName value that toRowValues appended, so it must
					// come before LoginID. That gives keys [..., RemarkName, LoginID] against
					// values [..., FamilyName, loginId].
					if (tableName.equals(FAMILY_INFO_TABLE)) {
						keys.add("RemarkName");
					}
					if (tableName.equals(FAMILY_INFO_TABLE)) {
						keys.add("LoginID");
						values.add(loginId);
					} else if (tableName.equals(PROPERTY_INFO_TABLE)) {
						keys.add("LoginID");
						values.add(loginId);
					} else if (tableName.equals(MEMBERS_TABLE)) {
						keys.add("FamilyID");
						keys.add("RemarkName");
					} else if (tableName.equals(FRIENDS_TABLE)) {
						keys.add("AUserID");
						values.add(loginId);
					}

					// Downloaded rows of these tables are marked "0". syncRecord relies on that
					// mark to replace them on the next download.
					if (tableName.equals(FAMILY_INFO_TABLE)
							|| tableName.equals(FAMILY_ATTACHED_TABLE)
							|| tableName.equals(PROPERTY_INFO_TABLE)
							|| tableName.equals(WARRANTY_CARD_TABLE)
							|| tableName.equals(USER_ATTACHED_TABLE)) {
						keys.add("SynchronizedMark");
						values.add("0");
					}

					JSONObject relationResult = new JSONObject();
					// Produces "insert into T (k1,k2) values (?,?)", with the values bound as
					// parameters.
					String insert = "insert into " + tableName + " ("
							+ join(keys, ",", "fieldname") + ") values ("
							+ join(keys, "", "fieldname") + ")";
					if (database.execute(DbHelper.insertOp, insert, values)
							.getSuccess())
						status = true;
				} else {
					status = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
			}
		}
		String delSql = "";
		if (tableName.equals(FAMILY_INFO_TABLE)) {
			delSql = "delete from " + tableName + " where ID not in("
					+ join(ids, ",", "value")
					+ ") and SynchronizedMark  = '0' and  LoginID = '"
					+ loginId + "'";
		} else if (tableName.equals(FRIENDS_TABLE)) {
			delSql = "delete from " + tableName + " where FID not in("
					+ join(ids, ",", "value") + ") and  AUserID = '"
					+ loginId + "'";
		} else if (tableName.equals(PROPERTY_INFO_TABLE)) {
			delSql = "delete from " + tableName + " where FamilyID not in("
					+ join(ids, ",", "value") + ")";
		} else if (tableName.equals(WARRANTY_CARD_TABLE)) {
			delSql = "delete from " + tableName + " where PropertyID not in("
					+ join(ids, ",", "value") + ")";
		} else if (tableName.equals(MEMBERS_TABLE)
				|| tableName.equals(FAMILY_ATTACHED_TABLE)
				|| tableName.equals(USER_ATTACHED_TABLE)) {

		} else if (tableName.equals(WORK_ORDER_TABLE)) {
			delSql = "delete from " + tableName + " where FID not in("
					+ join(ids, ",", "value") + ") and AUserID = '"
					+ loginId + "' ";
		}
		return status;
	}

	/***
	 * <p>
	 * 向本地写入记录或更新
	 * <p>
	 * 
	 * @param tableName
	 * @param fields
	 * @param record
	 * @return
	 */
	public static boolean syncRecord(String tableName, String[] fields,
			JSONObject record) {
		// Returns whether the caller should insert the record. An exception is only logged and
		// returns true.
		boolean sync = true;
		try {

			if (tableName.equals(FAMILY_INFO_TABLE)
					|| tableName.equals(FAMILY_ATTACHED_TABLE)
					|| tableName.equals(PROPERTY_INFO_TABLE)
					|| tableName.equals(WARRANTY_CARD_TABLE)
					|| tableName.equals(USER_ATTACHED_TABLE)) {
				// Looks up any existing row by the identity column. The query result's message is
				// parsed as a JSON array of rows, and only the first is inspected.
				String sql = "select * from " + tableName + " where "
						+ fields[0] + " = ?";
				ArrayList<String> params = new ArrayList<String>();
				params.add(record.getString(fields[0]));
				OpResult qres = database.execute(DbHelper.queryOp, sql, params);
				if (qres.getSuccess() && qres.getMessage().length() > 0) {
					JSONArray res = new JSONArray(qres.getMessage());
					JSONObject exist = res.getJSONObject(0);
					if (exist.has("SynchronizedMark")) {
						if (tableName.equals(WARRANTY_CARD_TABLE)
								|| tableName.equals(FAMILY_ATTACHED_TABLE)
								|| tableName.equals(USER_ATTACHED_TABLE)) {
							// A row marked "0" is deleted so the fresh copy can replace it, and
							// the delete's success decides the insert. A row marked "1" is kept,
							// and the record is skipped.
							if (exist.getString("SynchronizedMark").equals("0")) {
								sql = "delete from " + tableName + " where "
										+ fields[0] + " = ?";

								sync = database
										.execute(DbHelper.deleteOp, sql, params)
										.getSuccess();
							} else if (exist.getString("SynchronizedMark")
									.equals("1")) {
								sync = false;

							}
						} else {
							// Family and property rows marked "1" are also kept, but are re-tagged
							// with the current loginId. Any other mark, or no mark column, leaves
							// sync true, and the new row is inserted beside the old one.
							if (exist.getString("SynchronizedMark")
									.equals("0")) {
								sql = "delete from " + tableName + " where "
										+ fields[0] + " = ?";

								sync = database
										.execute(DbHelper.deleteOp, sql, params)
										.getSuccess();
							} else if (exist.getString("SynchronizedMark")
									.equals("1")) {
								sql = "update " + tableName
										+ " set LoginID = ?  where "
										+ fields[0] + " = ?";
								ArrayList<String> updateParams = new ArrayList<String>();
								updateParams.add(loginId);
								updateParams.add(exist.getString(fields[0]));
								database.execute(DbHelper.updateOp, sql,
										updateParams).getSuccess();

								sync = false;
							}
						}

					}
				}
			} else if (tableName.equals(MEMBERS_TABLE)) {

				// Each member record triggers this delete of rows whose AUserID equals loginId
				// before its insert.
				String sql = "delete from " + tableName + " where AUserID = ?";
				ArrayList<String> params = new ArrayList<String>();
				params.add(loginId);
				sync = database.execute(DbHelper.deleteOp, sql, params)
						.getSuccess();
			} else if (tableName.equals(FRIENDS_TABLE)
					|| tableName.equals(WORK_ORDER_TABLE)) {
				// Friends and work orders are always replaced: the row with the same id is
				// deleted, and the insert goes ahead if that delete succeeded.
				String sql = "delete from " + tableName + " where "
						+ fields[0] + " = ?";
				ArrayList<String> params = new ArrayList<String>();
				params.add(record.getString(fields[0]));
				sync = database.execute(DbHelper.deleteOp, sql, params)
						.getSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sync;
	}
}
