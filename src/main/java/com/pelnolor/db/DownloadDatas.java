/*
 * Pulls records for the current user from a remote service through RequestHsd.sendCommand and
 * mirrors them into local SQLite tables through DbHelper. Each download method sends a JSON
 * request built by buildInConditionJson or buildConditionJson. It turns every returned row into
 * parallel column and value lists with splitColumnsAndValues, asks removeLocalIfSynced whether the
 * local copy may be replaced, and inserts through insertRecord. For list-scoped requests it then
 * prunes rows the server no longer returns through deleteRecords. The sync methods chain these
 * steps (families, attachments, friends, properties, warranty cards), and the start methods run
 * task objects on new threads with this instance. The static userId and database are shared by all
 * instances and scope most SQL, while callback, completedKeys and resultArray collect reports
 * passed to recordCompletion.
 */
package com.pelnolor.db;

import android.content.Context;
import android.util.Log;

import com.pelnolor.model.CouponBundle;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDatas
{
	/**
	 * Receives the collected completion array, or null when a reported step failed; see
	 * recordCompletion.
	 */
	public interface ArrayCallback
	{
		public void onResult(JSONArray result);
	}


	public interface StatusCallback
	{
		public void onStatus(String key, boolean result);
	}


	/**
	 * Shared by all instances and reassigned from DbHelper.getInstance() by every constructor
	 * call; the static saveWorkOrderFile reads it, so an instance must exist before that method
	 * runs.
	 */
	public static DbHelper database;
	/**
	 * Local table names; deleteRecords and removeLocalIfSynced pick their SQL by comparing the
	 * table argument with these constants, so a table name with no matching branch gets no
	 * statement of its own.
	 */
	public static final String workOrderTable = "AWorkOrder";
	public static final String orderRecordTable = "AOrderRecord";
	public static final String couponTable = "ACouponInfo";
	public static final String timesCardTable = "ATimesCardInfo";
	public static final String timesCardDicTable = "TimesCardDicInfo";
	public static final String familyTable = "AFamilyInfo";
	public static final String familyAttachedTable = "AFamilyAttached";
	public static final String propertyTable = "APropertyInfo";
	public static final String userAttachedTable = "AUserAttached";
	public static final String warrantyCardTable = "AWarrantyCardInfo";
	public static final String evaluationTable = "AEvaluation";
	public static final String workOrderFileTable = "AWorkOrderFIle";
	public static final String friendsTable = "AFriends";
	public static final String membersTable = "AMembers";
	/**
	 * Joined with commas into the SelectContent of the work order request; a few entries carry a
	 * table prefix, and the returned SrvImgFileName_Short and SharePath keys are stored separately
	 * by saveWorkOrderFile.
	 */
	public static final String[] workOrderColumns = { "aw.FID", "AUserID", "APropertyID", "BusDirID", "GoodsID", "CustName", "CustAddress", "MobilePhone", "Symptom", "ProductTypeValue",
			"ProductBarCode", "AWarrantyCardID", "Remark", "JsonContent", "IfIntoB", "aw.FCDate", "aw.FIsDel", "AOrderStatus", "ProductType", "OrderNO", "ExclusiveCWID", "ReleaseCWID", "ServiceProject",
			"MaintainID", "GoalBusDirID", "GoalGoodsID", "ProvinceCode", "CityCode", "CountryCode", "CouponInfoID", "PolicyID",
			"wp.SrvImgFileName_Short", "wp.SharePath", "OtherBusDirName", "OtherGoalBusDirName",
			"DeductionCash", "PayMode", "CardID", "CardNO", "CardShowNO" };

	/**
	 * Each column array is joined by buildInClause into the SelectContent of one download request,
	 * so its entries name the fields the server returns and that splitColumnsAndValues later turns
	 * into local columns.
	 */
	public static final String[] orderRecordColumns = { "FID", "AOrderID", "AOrderStatus", "MemberWID", "MemberName", "MemberPhone", "FCDate", "JsonContent" };
	public static final String[] couponColumns = { "FID", "AUserID", "ReleaseCWID", "ProvinceCode", "CityCode", "CountryCode", "BusDirIDs", "GoodsIDs", "GoalBusDirIDs", "GoalGoodsIDs", "Weight", "BeginTime",
			"EndTime", "ServiceProject", "MaintainID", "CouponNO", "CouponCash", "IfUsed", "Remark", "FCDate", "FEDate", "FIsDel" };
	public static final String[] timesCardColumns = { "FID", "AUserID", "CardStatus", "CardNO", "CardDicID", "MaintenanceID", "PreferentialPrice", "OriginalPrice", "SalesPart", "ServicePart", "EndDate", "FCDate",
			"FEDate", "FIsDel", "CardShowNO" };
	public static final String[] timesCardDicColumns = { "FID", "CardType", "CardContent", "RemarkJson", "ValidTime", "TotalPreferentialPrice", "TotalOriginalPrice", "TotalSalesPart", "TotalServicePart",
			"FCDate", "FEDate", "FIsDel", "UploadTime" };
	private static final String[] familyColumns = { "ID", "FamilyNO", "CreaterID", "FamilyName", "FamilyAddress", "FCDate", "FEDate", "FIsDel", "IsTransparent", "ProvinceCode", "CityCode", "CountryCode" };
	private static final String[] familyAttachedColumns = { "ID", "AFamilyID", "UserJson" };
	private static final String[] propertyColumns = { "ID", "AUserID", "FamilyID", "MainWarrantyID", "PropertyName", "GoodsTypeID", "BusDirID", "GoodsModel", "BarCodes", "RepairTimes", "BuyDate",
			"FCDate", "FEDate", "FIsDel", "RoomName", "DeadLineDate", "BuyAddress", "IfIntoB", "EnteWarrantID", "OtherBusDirName" };

	private static final String[] friendsColumns =
	{ "FID", "AUserID", "FriendsJson", "FamilysJson" };
	private static final String[] warrantyCardColumns =
	{ "ID", "AUserID", "CreateType", "PropertyID", "ExamineMark", "BuyDate", "ValidityDay", "WarrantyCardNO", "Remark", "GoodsTypeID", "BusDirID", "GoodsModel", "BarCodes", "FCDate", "FEDate", "FIsDel",
			"ParentID", "WarrantyType", "IsMainWarranty", "IfIntoB" };
	public static final String[] evaluationColumns =
	{ "ID", "WarrantID", "OrderID", "ArriveSpeed", "ServiceComment", "SkillLevel", "Evaluate", "EvalutionContent", "FCDate", "FCUser", "FEDate", "FEUser", "FIsDel", "AOrderID" };
	private static final String[] userColumns =
	{ "FID", "IMEI", "LoginName", "LoginPwd", "UserName", "AWXOpenID", "Tel", "MobilePhone", "TelPhone", "Email", "Remark", "FCDate", "FEDate", "FIsDel" };
	private static final String[] userInfoColumns =
	{ "FID", "IMEI", "LoginName", "LoginPwd", "UserName", "AWXOpenID", "Tel", "MobilePhone", "TelPhone", "Email", "Remark", "FCDate", "FEDate", "FIsDel" };
	/**
	 * Download methods set scopeAll when given an ArrayList of ids and scopeOne for a single
	 * String, and prune local rows only under scopeAll.
	 */
	public static String scopeAll = "ALL";
	public static String scopeUser = "AUSER";
	public static String scopeOne = "ONE";
	/**
	 * Current user id shared by all instances; it is bound into the AUserID and LoginID conditions
	 * of deleteRecords, removeLocalIfSynced and the download methods, and stamped into stored
	 * rows.
	 */
	static String userId;
	private Context context;
	/**
	 * Completion state for recordCompletion: callback is the receiver, completedKeys holds the
	 * distinct keys that succeeded, and resultArray holds one {key: true} object per success
	 * report.
	 */
	private ArrayCallback callback;
	private ArrayList<String> completedKeys;
	private JSONArray resultArray;
	private RequestHsd requester;
	/**
	 * While true, recordCompletion never delivers; in the shown code it changes only through
	 * setSubmitted.
	 */
	private boolean submitted = false;
	private DownloadDatas owner;


	// getter/setter
	public boolean isSubmitted()
	{
		return submitted;
	}


	public void setSubmitted(boolean submitted)
	{
		this.submitted = submitted;
	}


	/**
	 * Loads the shared userId from PrefsManager only while it is null or empty, so a value set
	 * earlier through setUserId or a previous create is kept.
	 */
	public static DownloadDatas create(Context context)
	{
		if ((userId == null) || (userId.length() == 0))
		{
			userId = PrefsManager.getInstance(context).getUserId();
		}

		return new DownloadDatas(context);
	}


	/**
	 * Must be set before reports arrive, because recordCompletion returns at once while the
	 * callback is null.
	 */
	public void setCallback(ArrayCallback pcallback)
	{
		this.callback = pcallback;
	}


	/**
	 * Changes the static userId, so every instance and every later SQL statement uses the new
	 * value.
	 */
	public void setUserId(String puserId)
	{
		userId = puserId;
	}


	/**
	 * Gives the instance a fresh result array, key list and requester; the shared database is
	 * reassigned from DbHelper.getInstance() on every construction.
	 */
	public DownloadDatas(Context ocontext)
	{
		this.database = DbHelper.getInstance();
		this.resultArray = new JSONArray();
		this.completedKeys = new ArrayList<String>();
		this.requester = new RequestHsd();
	}


	/**
	 * Collects success reports and delivers once: when five distinct keys have succeeded, or at
	 * the first failure. It is synchronized because tasks report from their own threads. After
	 * delivery the callback is cleared, so later reports stop at the null check.
	 */
	synchronized void recordCompletion(String oppVerified, boolean oppDefault)
	{
		Log.i("TAG", "完成：" + oppVerified + "状态：" + oppDefault);
		if (callback == null)
		{
			return;
		}
		// A success is appended to resultArray before the duplicate check, so repeated keys add
		// entries but count once: reports a, b, a, c, d, e give six entries and deliver after e,
		// the fifth distinct key.
		if ((oppVerified != null) && oppDefault)
		{
			JSONObject eState = new JSONObject();
			try
			{
				eState.put(oppVerified, oppDefault);
			} catch (JSONException arrayResult)
			{
			}

			resultArray.put(eState);
			if (completedKeys.indexOf(oppVerified) == -1)
			{
				completedKeys.add(oppVerified);
				Log.i("TAG", "完成" + completedKeys.size());
				// Delivery happens only on the report that brings the count to exactly five, and
				// only while submitted is false.
				if ((completedKeys.size() == 5) && !submitted)
				{
					deliverResults(resultArray);
				}
			}
		} else
		// failure
		{
			// A null key or a false status counts as failure and delivers null instead of the
			// partial array.
			if (!submitted)
			{
				deliverResults((JSONArray) null);
			}
		}
	}


	private void deliverResults(JSONArray results)
	{
		// Runs under the recordCompletion lock, so the callback executes on the reporting thread
		// while other reports wait; clearing the callback afterwards makes this the single
		// delivery until a new callback is set.
		callback.onResult(results);

		callback = null;
		completedKeys = new ArrayList<String>();
		resultArray = new JSONArray();
	}


	public void startObjectSync(JSONObject jsonObject)
	{
		// Each start method spawns a new thread running one task object built with this instance
		// and its arguments, and returns without waiting for it.
		new Thread(new UserFidSyncTask(this, jsonObject)).start();
	}


	public void startListSync(ArrayList<String> ids)
	{
		new Thread(new FamilyAttachedSyncTask(this, ids)).start();
	}


	// ////////////////////////////////////////////////////////////
	// Extract and return user_ids from a family_attachments JSONArray.
	// Only unique ids are returned.
	// ////////////////////////////////////////////////////////////
	//
	private ArrayList<String> collectUserIds(JSONArray familyAttachments)
	{
		// Flattens the member lists of all attachments: each element's UserJson string is parsed
		// as an array and each member ID is added once, so attachments listing 1,2 and 2,3 give
		// 1,2,3. A parse error stops the walk and returns the ids gathered so far.
		ArrayList<String> ids = new ArrayList<String>();

		try
		{
			for (int i = 0; i < familyAttachments.length(); i++)
			{
				JSONObject spec = familyAttachments.getJSONObject(i);
				JSONArray related = new JSONArray(spec.getString("UserJson"));

				for (int j = 0; j < related.length(); j++)
				{
					JSONObject person = related.getJSONObject(j);
					if (ids.indexOf(person.getString("ID")) == -1)
					{
						ids.add(person.getString("ID"));
					}
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return ids;
	}


	public void syncFamilyMembers(ArrayList<String> familyIds, JSONArray familyAttachments)
	{
		new Thread(new FamilyInfoSyncTask(this, familyIds, familyAttachments)).start();
	}


	public void syncMembersOf(ArrayList<String> familyIds, JSONArray familyAttachments)
	{
		new Thread(new FriendsSyncTask(this, familyIds, familyAttachments)).start();
	}


	public void startUserSync(String userId)
	{
		new Thread(new WorkOrderTask(this, userId)).start();
	}


	public void startFamilySync(String familyId)
	{
		new Thread(new CouponTask(this, familyId)).start();
	}


	public void startPropertySync(ArrayList<String> familyIds)
	{
		new Thread(new PropertyWarrantyTask(this, familyIds)).start();
	}


	/**
	 * Runs the full chain for one user. It returns false when the attachment download gives null
	 * or the friend download fails. A null property list or any exception still returns true.
	 */
	public boolean syncUserById(String userId)
	{
		try
		{
			// families
			downloadFamilies(userId, (JSONArray) null);
			// Passing a String selects scopeOne, so neither the family nor the attachment download
			// prunes local rows here; with no friend array, downloadFamilies uses each FamilyName
			// as RemarkName.
			JSONArray familyAttachments = downloadFamilyAttached(userId);

			if (familyAttachments == null)
				return false;

			// friends
			boolean success = downloadFriends(familyAttachments, collectUserIds(familyAttachments), null);

			if (!success)
				return success;

			// properties of user
			ArrayList<String> propertyIds = new ArrayList<String>();
			// The user id itself goes into the list passed to downloadProperties, which sends it
			// as a FamilyID value in the property request.
			propertyIds.add(userId);
			propertyIds = downloadProperties(propertyIds, null);

			if (propertyIds == null)
				return true;

			// warrantees of properties
			return downloadWarrantyCards(propertyIds, null);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return true;
	}


	/**
	 * Fetches one friend's user record and stores it as a member of familyId; with no attachment
	 * array, downloadFriends replaces the member row and uses LoginName as RemarkName.
	 */
	public boolean syncFriendsOf(String friendId, String familyId)
	{
		return downloadFriends((JSONArray) null, friendId, familyId);
	}


	/**
	 * Reads the user's attachment record, takes the family ids from its FamilysJson string, then
	 * downloads those families' properties and their warranty cards. It returns false when the
	 * record or key is missing or the property step returns null.
	 */
	public boolean syncFamiliesOfUser(String userId)
	{
		// families of user
		JSONObject friend = downloadUserAttached(userId);

		if (friend == null || friend.has("FamilysJson") == false)
		{
			return false;
		}

		// properties of user

		ArrayList<String> ids = extractFamilyIds(friend);
		ArrayList<String> propertyIds = downloadProperties(ids, null);

		if (propertyIds == null)
		{
			return false;
		}

		// warrantees of properties
		return downloadWarrantyCards(propertyIds, null);
	}


	/**
	 * Same property-then-warranty step for a single family, wrapped in a one-element list so
	 * downloadProperties queries by FamilyID and prunes under scopeAll.
	 */
	public boolean syncPropertiesAndWarranties(String familyId)
	{
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(familyId);

		ArrayList<String> propertyIds = downloadProperties(ids, null);

		if (propertyIds == null)
			return false;

		return downloadWarrantyCards(propertyIds, null);
	}


	/**
	 * Uses the shared userId, not a parameter. FriendsJson supplies both the ids to fetch and the
	 * RemarkName lookup array; a missing attachment record or any exception gives false.
	 */
	public boolean syncFriends()
	{

		try
		{
			JSONObject friend = downloadUserAttached(userId);

			if (friend != null)
			{
				ArrayList<String> ids = extractFriendIds(friend);
				JSONArray array = friend.has("FriendsJson") ? new JSONArray(friend.getString("FriendsJson")) : null;

				return downloadFriendsList(ids, array);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}


	/**
	 * Sends the given id as the AFamilyID condition (scopeOne, so no attachment pruning) and
	 * fetches the listed members only when at least one member id was found.
	 */
	public boolean syncAttachedByUser(String userId)
	{

		try
		{
			JSONArray array = downloadFamilyAttached(userId);

			if (array != null)
			{
				ArrayList<String> ids = collectUserIds(array);

				if (ids.size() > 0)
				{
					downloadFriends(array, ids, null);
				}

			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return false;
	}


	/**
	 * Family ids and the RemarkName lookup array both come from the FamilysJson string of
	 * jsonObject. A list of ids means scopeAll, so requested families that are unchanged locally
	 * may be pruned.
	 */
	public boolean syncFamilies(JSONObject jsonObject)
	{
		boolean success = false;
		try
		{
			ArrayList<String> ids = extractFamilyIds(jsonObject);

			JSONArray array = new JSONArray(jsonObject.getString("FamilysJson"));

			success = downloadFamilies(ids, array);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return success;
	}


	/**
	 * A null from downloadFamilyAttached, which it returns on request failure, an empty parsed
	 * array or an exception, gives false. A reply of the text null arrives as an empty array and,
	 * having no member ids, gives true without a friend request.
	 */
	public boolean syncAttachedByFamily(ArrayList<String> familyIds)
	{
		JSONArray familyAttachments = downloadFamilyAttached(familyIds);
		boolean success;

		if (familyAttachments != null)
		{
			ArrayList<String> ids = collectUserIds(familyAttachments);

			if (ids.size() > 0)
			{
				success = downloadFriends(familyAttachments, ids, null);
			} else
			{
				success = true;
			}

		} else
		// array was not there....
		{
			success = false;
		}

		return success;
	}


	/**
	 * Properties of the given families, then warranty cards of those properties;
	 * downloadProperties prunes with this same list, and deleteRecords appends userId to it.
	 */
	public boolean syncPropertyWarranty(ArrayList<String> familyIds)
	{
		ArrayList<String> ids = downloadProperties(familyIds, null);

		if (ids == null)
			return false;

		return downloadWarrantyCards(ids, null);
	}


	// ///////////////////////////////
	// Common Sub-Functions
	// ///////////////////////////////


	public ArrayList<String> extractFamilyIds(JSONObject jsonObject)
	{
		// Returns the ID of each element in the FamilysJson string. A missing key leaves array
		// null, so the loop throws after the list exists and an empty list is returned; a
		// malformed JSON string throws earlier and null is returned.
		ArrayList<String> ids = null;

		try
		{
			JSONArray array = null;

			if (jsonObject.has("FamilysJson"))
			{
				array = new JSONArray(jsonObject.getString("FamilysJson"));
			} else if (jsonObject.has("FamilysJson"))
			{
				array = new JSONArray(jsonObject.getString("FamilysJson"));
			}

			ids = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++)
			{
				ids.add(array.getJSONObject(i).getString("ID"));
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return ids;
	}


	/**
	 * Works like extractFamilyIds over FriendsJson, with the same empty-list and null outcomes.
	 */
	ArrayList<String> extractFriendIds(JSONObject jsonObject)
	{
		ArrayList<String> ids = null;

		try
		{
			JSONArray array = null;

			if (jsonObject.has("FriendsJson"))
			{
				array = new JSONArray(jsonObject.getString("FriendsJson"));
			} else if (jsonObject.has("FriendsJson"))
			{
				array = new JSONArray(jsonObject.getString("FriendsJson"));
			}

			ids = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++)
			{
				ids.add(array.getJSONObject(i).getString("ID"));
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return ids;
	}


	// ///////////////////////////////////////////////////////////////////////////
	//
	// Build strings for use in SQL statements and other purposes
	//
	// ///////////////////////////////////////////////////////////////////////////

	public static String buildInClause(Object data, String deli, String format)
	{
		// Joins items with a one-character delimiter: format "?" gives placeholders, "value"
		// quotes each item, and "field" joins them raw. For [a, b] and "," these give ?,? then
		// 'a','b' then a,b. A single String ignores deli and format and comes back unchanged.
		// Other types, an empty list or an unknown format give an empty string.
		String params = "";
		if (data instanceof String[])
		{
			String[] items = (String[]) data;

			if (format.equals("?"))
			{
				params = "";
				for (int i = 0; i < items.length; i++)
				{
					params += "?" + deli;
				}
			} else if (format.equals("value"))
			{
				params = "";
				for (int i = 0; i < items.length; i++)
				{
					params += "'" + items[i] + "'" + deli;
				}
			} else if (format.equals("field"))
			{
				params = "";
				for (int i = 0; i < items.length; i++)
				{
					params += items[i] + deli;
				}
			}
		} else if (data instanceof ArrayList)
		{
			ArrayList<String> j = (ArrayList) data;

			if (format.equals("?"))
			{
				params = "";
				for (int i = 0; i < j.size(); i++)
				{
					params += "?" + deli;
				}
			} else if (format.equals("value"))
			{
				for (int i = 0; i < j.size(); i++)
				{
					params += "'" + j.get(i) + "'" + deli;
				}
			} else if (format.equals("field"))
			{
				for (int i = 0; i < j.size(); i++)
				{
					params += j.get(i) + deli;
				}
			}
		} else if (data instanceof String)
		{
			params = ((String) data) + ",";
		}

		// remove the trailing delimiter
		if (params.length() > 0)
		{
			// Only one character is cut, so the delimiter must be a single character for the
			// result to end cleanly.
			params = params.substring(0, params.length() - 1);
		}

		return params;
	}


	/**
	 * SelectContent carries the column list and InConditionParam carries a JSON object encoded as
	 * a string, so the pair is nested text. For key ID, values 1|2 and select A,B the body is
	 * {"SelectContent":"A,B","InConditionParam":"{\"ID\":\"1|2\"}"}, key order aside.
	 */
	public static String buildInConditionJson(String jkey, String jvalues, String jselect)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, String> conditon = new HashMap<String, String>();
		conditon.put(jkey, jvalues);
		params.put("SelectContent", jselect);
		params.put("InConditionParam", new JSONObject(conditon).toString());
		return new JSONObject(params).toString();
	}


	/**
	 * Same shape as buildInConditionJson but under ConditionParam; downloadWorkOrders,
	 * downloadCoupons and downloadTimesCards use this form.
	 */
	public static String buildConditionJson(String jkey, String jvalues, String jselect)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, String> conditon = new HashMap<String, String>();
		conditon.put(jkey, jvalues);
		params.put("SelectContent", jselect);
		params.put("ConditionParam", new JSONObject(conditon).toString());
		return new JSONObject(params).toString();
	}


	/**
	 * Takes an already serialized condition object, as downloadTimesCardsByNo passes for AUserID
	 * and CardNO, and stores it as a string under ConditionParam.
	 */
	public static String buildSelectJson(String jsonMsgHead, String jsonMsgHeadDic)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SelectContent", jsonMsgHead);
		params.put("ConditionParam", jsonMsgHeadDic);
		return new JSONObject(params).toString();
	}


	// ///////////////////////////////////////////////////////////////////////////
	//
	// Generate column names lists and value lists from a JSONObject
	//
	// ///////////////////////////////////////////////////////////////////////////
	public static ArrayList<ArrayList<String>> splitColumnsAndValues(JSONObject jsonInfo)
	{
		// Turns one server row into two parallel lists, columns then values, in the row's key
		// iteration order, so insertRecord can pair them by index. If reading a key throws, the
		// outer list is returned empty, so a caller's get(0) throws into that caller's own catch.
		ArrayList<ArrayList<String>> lists = null;
		ArrayList<String> columns = null;
		ArrayList<String> values = null;
		try
		{
			Iterator keys = jsonInfo.keys();
			String key = null;
			if (keys == null)
			{
				return lists;
			}
			lists = new ArrayList<ArrayList<String>>();
			columns = new ArrayList<String>();
			values = new ArrayList<String>();
			while (keys.hasNext())
			{
				key = (String) keys.next();
				String value = null;
				// FIsDel and IsTransparent treat only the exact text False as 0; any other text,
				// including lower-case false, becomes 1.
				if (key.equals("FIsDel"))
				{
					if (jsonInfo.getString(key).equals("False"))
					{
						value = "0";
					} else
					{
						value = "1";
					}
				} else if (key.equals("IsTransparent"))
				{
					if (jsonInfo.getString(key).equals("False"))
					{
						value = "0";
					} else
					{
						value = "1";
					}
				} else if (key.equals("BuyDate"))
				{
					// BuyDate and DeadLineDate only swap slashes for dashes and are not reparsed.
					value = jsonInfo.getString(key);
					if ((value != null) && (value.contains("/")))
					{
						value = value.replaceAll("/", "-");
					}
				} else if (key.equals("DeadLineDate"))
				{
					value = jsonInfo.getString(key);
					if ((value != null) && (value.contains("/")))
					{
						value = value.replaceAll("/", "-");
					}
				} else if (key.equals("FCDate"))
				{
					value = jsonInfo.getString(key);
					if ((value != null) && (value.contains("/")))
					{
						value = value.replaceAll("/", "-");
					}
					// normalize the date; an unparsable value is kept as it is
					try
					{
						// Parsing and formatting again pads every field to two digits; a value
						// with no time part fails this pattern and stays in its dash form.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						value = format.format(format.parse(value));
					} catch (Exception ex)
					{
					}
				} else if (key.equals("BeginTime"))
				{
					value = jsonInfo.getString(key);
					if ((value != null) && (value.contains("/")))
					{
						value = value.replaceAll("/", "-");
					}
					try
					{
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						value = format.format(format.parse(value));
					} catch (Exception ex)
					{
					}
				} else if (key.equals("EndTime"))
				{
					value = jsonInfo.getString(key);
					if ((value != null) && (value.contains("/")))
					{
						value = value.replaceAll("/", "-");
					}
					try
					{
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						value = format.format(format.parse(value));
					} catch (Exception ex)
					{
					}
				} else if (key.equals("IsMainWarranty"))
				{
					// The test is reversed here: only the exact text True becomes 1 and anything
					// else 0.
					if (jsonInfo.getString(key).equals("True"))
					{
						value = "1";
					} else
					{
						value = "0";
					}
				} else if ((!key.equals("SrvImgFileName_Short")) && (!key.equals("SharePath")))
				{
					// Every other key is copied as text; only the two file keys reach the else
					// branch and are skipped.
					value = jsonInfo.getString(key);
				} else
				{
					// file columns are stored by saveWorkOrderFile
					continue;
				}
				columns.add(key);
				values.add(value);
			}
			lists.add(columns);
			lists.add(values);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return lists;
	}


	// ///////////////////////////////////////////////////////////////////////////
	//
	// Database Operations
	//
	// ///////////////////////////////////////////////////////////////////////////

	public boolean insertRecord(String table, Object columns, ArrayList<String> values)
	{
		// Column names are quoted by quoteColumns and every value is bound to its own placeholder,
		// so columns [ID, Name] in AFriends give insert into AFriends ("ID","Name") values (?,?).
		// Columns and values must match in length and order.
		String sql = "insert into " + table + " (" + quoteColumns(columns) + ") values (" + buildInClause(values, ",", "?") + ")";

		return database.execute(DbHelper.insertOp, sql, values).getSuccess();
	}


	/**
	 * Accepts a String array, an ArrayList or a comma-separated String. Each name is wrapped in
	 * double quotes with inner quotes doubled, so a"b becomes "a""b", and the names are joined
	 * with commas. Any other type yields an empty string.
	 */
	private static String quoteColumns(Object columns)
	{
		ArrayList<String> names = new ArrayList<String>();
		if (columns instanceof String[])
		{
			for (String name : (String[]) columns)
			{
				names.add(name);
			}
		} else if (columns instanceof ArrayList)
		{
			for (Object name : (ArrayList) columns)
			{
				names.add(String.valueOf(name));
			}
		} else if (columns instanceof String)
		{
			for (String name : ((String) columns).split(","))
			{
				names.add(name.trim());
			}
		}

		ArrayList<String> quoted = new ArrayList<String>();
		for (String name : names)
		{
			quoted.add("\"" + name.replace("\"", "\"\"") + "\"");
		}
		return buildInClause(quoted, ",", "field");
	}


	/**
	 * Builds a table-specific delete from the id list in params[0]. Branches that bind AUserID or
	 * LoginID append userId to that same list, so the caller's list is one element longer
	 * afterwards. For example, workOrderTable with [f1, f2] runs delete from AWorkOrder where FID
	 * not in(?,?) and AUserID = ? with args f1, f2, userId.
	 */
	public boolean deleteRecords(String tableName, Object... params)
	{
		String fIDs = "";
		ArrayList<String> args = null;

		// Most branches keep the listed ids and remove the rest; the members, property and
		// warranty card branches instead remove rows inside the listed families or properties,
		// which the caller then re-inserts.
		if (tableName.equals(membersTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where FamilyID in (" + buildInClause(args, ",", "?") + ") and AUserID = ?";
			args.add(userId);
		} else if (tableName.equals(friendsTable))
		{
			// only the user's friend set would be affected
			fIDs = "delete from " + tableName + " where FID not in (" + buildInClause(params[0], ",", "?") + ") and  AUserID = ?";
			args = (ArrayList<String>) params[0];

			args.add(userId);
		} else if (tableName.equals(workOrderTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where FID not in(" + buildInClause(args, ",", "?") + ") and AUserID = ?";
			args.add(userId);
		} else if (tableName.equals(couponTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where FID not in(" + buildInClause(args, ",", "?") + ") and AUserID = ? ";
			args.add(userId);
		} else if (tableName.equals(timesCardTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where FID not in(" + buildInClause(args, ",", "?") + ") and AUserID = ? ";
			args.add(userId);
		} else if (tableName.equals(timesCardDicTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where FID not in(" + buildInClause(args, ",", "?") + ")";
		} else if (tableName.equals(familyAttachedTable))
		{
			args = (ArrayList<String>) params[0];
			// Branches with SynchronizedMark = '0' spare rows changed locally; this branch and the
			// dictionary branch do not bind userId.
			fIDs = "delete from " + tableName + " where ID not in (" + buildInClause(args, ",", "?") + ") and SynchronizedMark = '0' ";
		} else if (tableName.equals(familyTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where ID not in (" + buildInClause(args, ",", "?") + ")  and LoginID = ? and SynchronizedMark = '0' ";
			args.add(userId);
		} else if (tableName.equals(propertyTable))
		{
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where FamilyID in (" + buildInClause(args, ",", "?") + ") and LoginID = ? and SynchronizedMark = '0' ";
			args.add(userId);
		} else if (tableName.equals(warrantyCardTable))
		{
			// only the user's property set would be
			// affected
			args = (ArrayList<String>) params[0];
			fIDs = "delete from " + tableName + " where PropertyID in (" + buildInClause(args, ",", "?") + ") and SynchronizedMark = '0' and AUserID = ? ";
			args.add(userId);
		}

		return database.execute(DbHelper.deleteOp, fIDs, args).getSuccess();
	}


	/**
	 * Returns the given field of each element; a missing field stops the loop, and the values read
	 * so far are returned.
	 */
	public ArrayList<String> extractField(JSONArray array, String field)
	{
		ArrayList<String> fields = null;

		try
		{
			fields = new ArrayList<String>();

			for (int i = 0; i < array.length(); i++)
			{
				fields.add(array.getJSONObject(i).getString(field));
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return fields;
	}


	// //////////////////////////////////////////////////////////////////////////
	// Basic server retrieval functions for loading up an object into the local
	// collection of SQLite databases
	// ///////////////////////////////////////////////////////////////////////////

	public boolean removeLocalIfSynced(String tableName, JSONObject jsonInfo)
	{
		// Decides whether a downloaded row may be inserted; true means the caller inserts it.
		// Tables with a SynchronizedMark column keep a locally changed row and return false, while
		// an unchanged row (mark 0) is deleted and the delete result returned. The other tables
		// delete the row by key unconditionally. With no local row, an unreadable query result or
		// a table without a branch, success stays true.
		boolean success = true;

		try
		{
			String sql;
			ArrayList<String> params = new ArrayList<String>();
			OpResult result = null;
			String selectedValue = "";
			if (tableName.equals(familyTable))
			{
				sql = "select SynchronizedMark from " + tableName + " where ID = ? ";
				params.add(jsonInfo.getString("ID"));

				result = database.execute(DbHelper.queryOp, sql, params);

				if (result.getSuccess() && (result.getMessage().length() > 0))
				{
					JSONArray selected = new JSONArray(result.getMessage());

					selectedValue = selected.getJSONObject(0).getString("SynchronizedMark");
					// delete this record if the value is 0, which means
					// unchanged
					if (selectedValue.equals("0"))
					{
						sql = "delete from " + tableName + " where ID = ? ";
						params = new ArrayList<String>();
						params.add(jsonInfo.getString("ID"));

						result = database.execute(DbHelper.deleteOp, sql, params);
						success = result.getSuccess();
					} else if (selectedValue.equals("1"))
					{
						// A family or property with mark 1 is kept and only reassigned to the
						// current user, so the server copy does not overwrite the local edit.
						sql = "update " + tableName + " set LoginID = ?  where ID = ?";
						params = new ArrayList<String>();
						params.add(userId);
						params.add(jsonInfo.getString("ID"));
						result = database.execute(DbHelper.updateOp, sql, params);
						success = false;
					}
				}
			} else if (tableName.equals(propertyTable))
			{
				sql = "select SynchronizedMark from " + tableName + " where ID = ? ";
				params.add(jsonInfo.getString("ID"));

				result = database.execute(DbHelper.queryOp, sql, params);

				if (result.getSuccess() && (result.getMessage().length() > 0))
				{
					JSONArray selected = new JSONArray(result.getMessage());

					selectedValue = selected.getJSONObject(0).getString("SynchronizedMark");
					// delete this record if the value is 0, which means
					// unchanged
					if (selectedValue.equals("0"))
					{
						sql = "delete from " + tableName + " where ID = ? ";
						params = new ArrayList<String>();
						params.add(jsonInfo.getString("ID"));

						result = database.execute(DbHelper.deleteOp, sql, params);
						success = result.getSuccess();
					} else if (selectedValue.equals("1"))
					{
						sql = "update " + tableName + " set LoginID = ?  where ID = ?";
						params = new ArrayList<String>();
						params.add(userId);
						params.add(jsonInfo.getString("ID"));
						result = database.execute(DbHelper.updateOp, sql, params);
						success = false;
					}
				}
			} else if (tableName.equals(familyAttachedTable))
			{
				sql = "select SynchronizedMark from " + tableName + " where ID = ? ";
				params.add(jsonInfo.getString("ID"));

				result = database.execute(DbHelper.queryOp, sql, params);

				if (result.getSuccess() && (result.getMessage().length() > 0))
				{
					JSONArray selected = new JSONArray(result.getMessage());

					selectedValue = selected.getJSONObject(0).getString("SynchronizedMark");
					// delete this record if the value is 0, which means
					// unchanged
					if (selectedValue.equals("0"))
					{
						sql = "delete from " + tableName + " where ID = ? ";
						params = new ArrayList<String>();
						params.add(jsonInfo.getString("ID"));

						result = database.execute(DbHelper.deleteOp, sql, params);
						success = result.getSuccess();
					} else
					{
						success = false;
					}
				}
			} else if (tableName.equals(warrantyCardTable))
			{
				sql = "select SynchronizedMark from " + tableName + " where ID = ? ";
				params.add(jsonInfo.getString("ID"));

				result = database.execute(DbHelper.queryOp, sql, params);

				if (result.getSuccess() && (result.getMessage().length() > 0))
				{
					JSONArray selected = new JSONArray(result.getMessage());

					selectedValue = selected.getJSONObject(0).getString("SynchronizedMark");
					// delete this record if the value is 0, which means
					// unchanged
					if (selectedValue.equals("0"))
					{
						sql = "delete from " + tableName + " where ID = ? ";
						params = new ArrayList<String>();
						params.add(jsonInfo.getString("ID"));

						result = database.execute(DbHelper.deleteOp, sql, params);
						success = result.getSuccess();
					} else
					{
						success = false;
					}
				}
			} else if (tableName.equals(userAttachedTable))
			{
				sql = "select SynchronizedMark from " + tableName + " where FID = ? ";
				params.add(jsonInfo.getString("FID"));

				result = database.execute(DbHelper.queryOp, sql, params);

				// Delete the local record if it has not been synced
				if (result.getSuccess() && (result.getMessage().length() > 0))
				{
					JSONArray selected = new JSONArray(result.getMessage());

					selectedValue = selected.getJSONObject(0).getString("SynchronizedMark");
					// delete this record if the value is 0, which means
					// unchanged
					if (selectedValue.equals("0"))
					{
						sql = "delete from " + tableName + " where FID = ? ";
						params = new ArrayList<String>();
						params.add(jsonInfo.getString("FID"));

						result = database.execute(DbHelper.deleteOp, sql, params);
						success = result.getSuccess();
					} else
					{
						success = false;
					}
				}
			} else if (tableName.equals(membersTable))
			{
				// Member, friend, work order, coupon and times-card deletes are scoped to the
				// current userId, so rows of other users with the same FID stay.
				sql = "delete from " + tableName + " where FID = ? and FamilyID = ? and AUserID = ?";
				params.add(jsonInfo.getString("FID"));
				params.add(jsonInfo.getString("FamilyID"));
				params.add(userId);

				result = database.execute(DbHelper.deleteOp, sql, params);
				success = result.getSuccess();
			} else if (tableName.equals(friendsTable))
			{
				sql = "delete from " + tableName + " where FID = ? and AUserID = ? ";
				params.add(jsonInfo.getString("FID"));
				params.add(userId);

				result = database.execute(DbHelper.deleteOp, sql, params);
				success = result.getSuccess();
			} else if (tableName.equals(workOrderTable))
			{
				sql = "delete from " + tableName + " where FID = ? and AUserID = ? ";
				params.add(jsonInfo.getString("FID"));
				params.add(userId);

				result = database.execute(DbHelper.deleteOp, sql, params);
				success = result.getSuccess();
			} else if (tableName.equals(orderRecordTable))
			{
				sql = "delete from " + tableName + " where FID = ? ";
				params.add(jsonInfo.getString("FID"));

				result = database.execute(DbHelper.deleteOp, sql, params);
				success = result.getSuccess();
			} else if (tableName.equals(couponTable) || tableName.equals(timesCardTable))
			{
				sql = "delete from " + tableName + " where FID = ? and AUserID = ? ";
				params.add(jsonInfo.getString("FID"));
				params.add(userId);

				result = database.execute(DbHelper.deleteOp, sql, params);
				success = result.getSuccess();
			} else if (tableName.equals(timesCardDicTable))
			{
				sql = "delete from " + tableName + " where FID = ? ";
				params.add(jsonInfo.getString("FID"));

				result = database.execute(DbHelper.deleteOp, sql, params);
				success = result.getSuccess();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return success;
	}


	// /////////////////////////////////////////////////////////////////////////
	//
	// Documented Downloads
	//
	// /////////////////////////////////////////////////////////////////////////
	//
	public JSONObject downloadUserAttached(String userId)
	{
		// Fetches the user's attachment record, which holds friend and family lists as JSON
		// strings, and stores it in AUserAttached marked 0. It returns that object with
		// SynchronizedMark added, even when a locally changed copy blocked the insert. Request
		// failure, a null reply or any exception gives null.
		JSONObject attached = null;

		try
		{
			Log.i("TAG", "down:用户附表..");
			String params = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;

			// A single String passes through buildInClause unchanged, so the condition value is
			// just the user id.
			params = buildInConditionJson("AUserID", buildInClause(userId, "|", "field"), buildInClause(friendsColumns, ",", "field"));

			OpResult result = requester.sendCommand(params, "DownLoadFriendsAttached", "short", "");

			if (!result.getSuccess() || (result.getData() != null && result.getData().equals("null")))
			{
				return attached;
			}

			JSONArray array = new JSONArray(result.getData().toString());
			// Only the first element is used; any further elements are ignored.
			attached = array.getJSONObject(0);
			attached.put("SynchronizedMark", "0");
			lists = splitColumnsAndValues(attached);
			columns = lists.get(0);
			values = lists.get(1);
			if (removeLocalIfSynced("AUserAttached", attached))
			{
				insertRecord("AUserAttached", columns, values);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			attached = null;
		}
		return attached;
	}


	/**
	 * Downloads attachments for an ArrayList of family ids (scopeAll) or one String id (scopeOne)
	 * and stores each one marked 0. It returns null on request failure, on an empty parsed array
	 * or on an exception, and an empty array when the reply is the text null.
	 */
	public JSONArray downloadFamilyAttached(Object ids)
	{
		try
		{
			String sourceScope = "";
			String condition = null;

			if (ids instanceof ArrayList)
			{
				sourceScope = scopeAll;
			} else if (ids instanceof String)
			{
				sourceScope = scopeOne;
			}

			condition = buildInConditionJson("AFamilyID", buildInClause(ids, "|", "field"), buildInClause(familyAttachedColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "SearchFamilyAttached", "short", "");

			if (!result.getSuccess())
				return null;

			if ((result.getData() != null && result.getData().equals("null")))
			{
				return new JSONArray();
			}

			JSONArray array = new JSONArray(result.getData().toString());
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;
			ArrayList<String> familyIds = new ArrayList<String>();
			JSONObject attached = null;

			// Insert all family_attachments into a local table
			for (int j = 0; j < array.length(); j++)
			{
				attached = array.getJSONObject(j);
				attached.put("SynchronizedMark", "0");
				lists = splitColumnsAndValues(attached);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced("AFamilyAttached", attached))
				{
					insertRecord("AFamilyAttached", columns, values);
				}
				familyIds.add(attached.getString("ID"));
			}
			// delete the non-necc local family_attachments
			if (familyIds != null && familyIds.size() > 0)
			{
				// Pruning runs only under scopeAll and keeps every returned attachment ID.
				if (sourceScope.equals(scopeAll))// there are many uid in ids
				{
					deleteRecords(familyAttachedTable, familyIds);
				}
			}
			if (array.length() > 0)
				return array;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}


	/**
	 * Fetches user records for ids and stores them as family members. With familyId given, each
	 * friend goes under that family with LoginName as RemarkName; without it, attachMember uses
	 * the attachments to pick each friend's families. Returns false on request failure or an
	 * exception, and true otherwise, including for a null reply.
	 */
	public boolean downloadFriends(JSONArray attachments, Object ids, String familyId)
	{
		boolean success = true;

		try
		{
			String condition = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;

			condition = buildInConditionJson("FID", buildInClause(ids, "|", "field"), buildInClause(userInfoColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownLoadFriends", "short", "");

			if (result.getSuccess() && !(result.getData().equals("null")))
			{
				JSONArray array = new JSONArray(result.getData().toString());
				// Delete non-necc. family member records
				if (array != null && familyId == null && attachments != null)
				{
					// Before re-inserting, all of the user's member rows for the attached families
					// are deleted, so attachMember rebuilds them from the attachments.
					ArrayList<String> familyIds = new ArrayList<String>();
					for (int i = 0; i < attachments.length(); i++)
					{
						familyIds.add(attachments.getJSONObject(i).getString("AFamilyID"));
					}
					deleteRecords(membersTable, familyIds);
				}
				// Insert new member records
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject ok = array.getJSONObject(i);
					ok.put("AUserID", userId);

					if (familyId != null)
					{
						ok.put("FamilyID", familyId);
						ok.put("RemarkName", ok.getString("LoginName"));

						lists = splitColumnsAndValues(ok);
						columns = lists.get(0);
						values = lists.get(1);

						boolean removed = true;

						// Replacing an existing member row happens only when no attachment array
						// was given; the enclosing check already ensures familyId is set.
						if (familyId != null && attachments == null)
						{
							removed = removeLocalIfSynced(membersTable, ok);
						}

						if (removed)
						{
							insertRecord(membersTable, columns, values);
						}
					} else
					{
						// add family id to member
						ok = attachMember(ok, attachments);
					}
				}
			} else if (!result.getSuccess())
			{
				success = false;
			}
		} catch (Exception ex)
		{
			success = false;

			ex.printStackTrace();
		}
		return success;
	}


	/**
	 * Inserts one members row for each attachment whose UserJson lists the friend's FID, using
	 * that attachment's AFamilyID and the member's RemarkName. A friend listed in two families
	 * yields two rows, and the object keeps the last family's values. A parse error stops the
	 * walk, and rows already inserted stay.
	 */
	private JSONObject attachMember(JSONObject ok, JSONArray attachments)
	{
		try
		{
			// fetch remark name
			for (int i = 0; i < attachments.length(); i++)
			{
				JSONObject oke = attachments.getJSONObject(i);
				JSONArray members = new JSONArray(oke.getString("UserJson"));

				for (int j = 0; j < members.length(); j++)
				{
					JSONObject member = members.getJSONObject(j);

					if (member.getString("ID").equals(ok.getString("FID")))
					{
						// add family id & remark name
						ok.put("FamilyID", oke.getString("AFamilyID"));
						ok.put("RemarkName", member.getString("RemarkName"));

						ArrayList<ArrayList<String>> lists = splitColumnsAndValues(ok);
						ArrayList<String> columns = lists.get(0);
						ArrayList<String> values = lists.get(1);

						insertRecord(membersTable, columns, values);
					}
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ok;
	}


	/**
	 * Downloads families by a list (scopeAll) or a single id (scopeOne) and stamps each with
	 * LoginID = current user and mark 0. RemarkName comes from friends, or else from FamilyName,
	 * before the row is stored. Returns false only on request failure; a null reply, an exception
	 * and success all return true.
	 */
	public boolean downloadFamilies(Object familyIds, JSONArray friends)
	{

		try
		{
			String sourceScope = "";
			String condition = null;

			if (familyIds instanceof ArrayList)
			{
				sourceScope = scopeAll;
			} else if (familyIds instanceof String)
			{
				sourceScope = scopeOne;
			}

			condition = buildInConditionJson("ID", buildInClause(familyIds, "|", "field"), buildInClause(familyColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "SearchFamily", "short", "");

			if (!result.getSuccess())
				return false;

			if ((result.getData() != null && result.getData().equals("null")))
			{
				return true;
			}

			JSONArray array = new JSONArray(result.getData().toString());
			JSONObject ok = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;

			for (int i = 0; i < array.length(); i++)
			{
				ok = array.getJSONObject(i);

				ok.put("RemarkName", (friends != null ? findRemarkName(ok.getString("ID"), friends) : (ok.getString("FamilyName"))));
				ok.put("LoginID", userId);
				ok.put("SynchronizedMark", "0");

				lists = splitColumnsAndValues(ok);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(familyTable, ok))
				{
					insertRecord(familyTable, columns, values);
				}
			}
			// delete the non-necc local families
			if (array.length() > 0 && (sourceScope.equals(scopeAll)))
			{
				// Under scopeAll, unchanged families of this user whose ID was not requested are
				// removed; the list passed in receives userId as an extra element.
				deleteRecords(familyTable, familyIds);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}


	/**
	 * Linear search by ID; null when no element matches or an element can't be read.
	 */
	private String findRemarkName(String familyId, JSONArray members)
	{
		try
		{
			for (int i = 0; i < members.length(); i++)
			{
				JSONObject member = members.getJSONObject(i);

				if (familyId.equals(member.getString("ID")))
				{
					return member.getString("RemarkName");
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}


	/**
	 * Downloads friend records for a list or one id and sets RemarkName from the friends array by
	 * FID, or else from LoginName. Each local friend row of the user is then replaced. An ids
	 * value that is neither ArrayList nor String returns false, as does request failure; other
	 * outcomes return true.
	 */
	public boolean downloadFriendsList(Object ids, JSONArray friends)
	{
		String sourceScope = null;
		String condition = null;

		try
		{

			if (ids instanceof ArrayList)
			{
				sourceScope = DownloadDatas.scopeAll;
			} else if (ids instanceof String)
			{
				sourceScope = scopeOne;
			} else
			{
				return false;
			}

			condition = buildInConditionJson("FID", buildInClause(ids, "|", "field"), buildInClause(userColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownLoadFriends", "short", "");

			if (!result.getSuccess())
				return false;

			if ((result.getData() != null && result.getData().equals("null")))
			{
				return true;
			}

			JSONArray array = new JSONArray(result.getData().toString());
			JSONObject ok = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;

			for (int i = 0; i < array.length(); i++)
			{
				ok = array.getJSONObject(i);

				ok.put("RemarkName", (friends != null ? findFriendRemark(ok.getString("FID"), friends) : ok.getString("LoginName")));
				ok.put("AUserID", userId);

				lists = splitColumnsAndValues(ok);

				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(friendsTable, ok))
				{
					insertRecord(friendsTable, columns, values);
				}
			}

			// delete the non-necc local friends
			if (array.length() > 0 && (sourceScope.equals(DownloadDatas.scopeAll)))
			{
				// Pruning keeps the requested ids, not only the returned ones, so a requested
				// friend missing from the reply keeps its local row.
				deleteRecords(friendsTable, ids);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return true;
	}


	/**
	 * Same lookup as findRemarkName over the friends array; the parameter shadows the static
	 * userId inside this method.
	 */
	private String findFriendRemark(String userId, JSONArray friends)
	{
		try
		{
			for (int i = 0; i < friends.length(); i++)
			{
				JSONObject friend = friends.getJSONObject(i);

				if (userId.equals(friend.getString("ID")))
				{
					return friend.getString("RemarkName");
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}


	/**
	 * Returns null when the request fails, otherwise the FIDs stored. The text "null" means no
	 * rows; any other response that is not an array is caught and gives the ids gathered so far. Once any id
	 * has come back, every other work order of the user is deleted. The file record is saved only
	 * when the row was inserted.
	 */
	public ArrayList<String> downloadWorkOrders(String userId)
	{

		String argStatus = "short";
		JSONArray array = null;
		JSONObject order = null;
		ArrayList<String> orderIds = new ArrayList<String>();

		try
		{
			String param = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;

			// buildConditionJson puts the user id under ConditionParam rather than
			// InConditionParam.
			param = buildConditionJson("AUserID", buildInClause(userId, "|", "field"), buildInClause(workOrderColumns, ",", "field"));

			OpResult result = requester.sendCommand(param, "DownLoadAWorkOrder", argStatus, "");

			if (!result.getSuccess())
				return null;

			// The text null becomes an empty array, so the loop is skipped and nothing is pruned.
			array = "null".equals(result.getData()) ? new JSONArray() : new JSONArray(result.getData().toString());

			// Insert new work order records, and save the latest
			// work order file
			for (int i = 0; i < array.length(); i++)
			{
				order = array.getJSONObject(i);
				if (order.toString().indexOf("31745") != -1)
				{
					System.out.println();
				}
				lists = splitColumnsAndValues(order);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(workOrderTable, order))
				{
					insertRecord(workOrderTable, columns, values);
					saveWorkOrderFile(order);
				}
				orderIds.add(order.getString("FID"));
			}
			// delete the non-necc local rec.
			if (orderIds.size() > 0)
			{
				// A copy is passed because deleteRecords appends userId to its list, which would
				// otherwise appear in the returned ids.
				deleteRecords(workOrderTable, new ArrayList<String>(orderIds));
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return orderIds;
	}


	/**
	 * Sends the user id and order number to LeadInAWorkOrder and stores the single returned order
	 * the way downloadWorkOrders stores one row. The raw OpResult is returned even when parsing or
	 * storing fails; null comes back only if sendCommand itself throws.
	 */
	public OpResult leadInWorkOrder(String userId, String orderNo)
	{
		JSONObject order = null;
		ArrayList<String> orderIds = new ArrayList<String>();
		OpResult result = null;
		try
		{
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("AUserID", userId);
			params.put("OrderID", orderNo);
			JSONObject ParamJson = new JSONObject(params);
			result = requester.sendCommand(ParamJson.toString(), "LeadInAWorkOrder", "short", "");
			// The reply data must be a single JSON object, not an array; anything else throws here
			// and leaves the local tables unchanged.
			order = new JSONObject(result.getData().toString());

			// Insert new work order records, and save the latest
			// work order file

			lists = splitColumnsAndValues(order);
			columns = lists.get(0);
			values = lists.get(1);
			if (removeLocalIfSynced(workOrderTable, order))
			{
				insertRecord(workOrderTable, columns, values);
				saveWorkOrderFile(order);
			}
			orderIds.add(order.getString("FID"));

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return result;
	}


	/**
	 * Stores every record of one order without pruning; it returns false only on request failure,
	 * and true for a null reply, an exception or success.
	 */
	public boolean downloadOrderRecords(String orderId)
	{

		String condition = null;
		JSONArray array = null;

		try
		{
			condition = buildInConditionJson("AOrderID", buildInClause(orderId, "|", "field"), buildInClause(orderRecordColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownLoadAOrderRecord", "short", "");

			if (!result.getSuccess())
				return false;
			if ((result.getData() != null && result.getData().equals("null")))
			{
				return true;
			}
			array = new JSONArray(result.getData().toString());
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject order = array.getJSONObject(i);
				ArrayList<ArrayList<String>> lists = splitColumnsAndValues(order);
				ArrayList<String> columns = lists.get(0);
				ArrayList<String> values = lists.get(1);

				if (removeLocalIfSynced(orderRecordTable, order))
				{
					insertRecord(orderRecordTable, columns, values);
				}
			}

		} catch (Exception ex)
		{

			ex.printStackTrace();
		}

		return true;
	}


	/**
	 * List form of downloadOrderRecords that also returns the parsed array; null on request
	 * failure, a null reply or an exception.
	 */
	public JSONArray downloadOrderRecordsFor(ArrayList<String> orderIds)
	{
		String condition = null;
		JSONArray array = null;

		try
		{
			condition = buildInConditionJson("AOrderID", buildInClause(orderIds, "|", "field"), buildInClause(orderRecordColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownLoadAOrderRecord", "short", "");

			if (!result.getSuccess())
				return null;
			if ((result.getData() != null && result.getData().equals("null")))
			{
				return null;
			}

			array = new JSONArray(result.getData().toString());
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject order = array.getJSONObject(i);
				ArrayList<ArrayList<String>> lists = splitColumnsAndValues(order);
				ArrayList<String> columns = lists.get(0);
				ArrayList<String> values = lists.get(1);

				if (removeLocalIfSynced(orderRecordTable, order))
				{
					insertRecord(orderRecordTable, columns, values);
				}
			}

		} catch (Exception ex)
		{

			ex.printStackTrace();
			array = null;
		}

		return array;
	}


	/**
	 * Stores the user's coupons and prunes the user's local coupons whose FID was not returned.
	 * The text null returns before pruning, so old local coupons stay. Returns false only on
	 * request failure.
	 */
	public boolean downloadCoupons(String userId)
	{
		String param = null;

		ArrayList<ArrayList<String>> lists = null;
		ArrayList<String> columns = null;
		ArrayList<String> values = null;
		try
		{
			ArrayList<String> coupons = null;
			JSONArray array = null;
			JSONObject coupon = null;
			OpResult result = null;
			// /////////////////////////
			// Download user coupons
			// ///////////////////////////

			param = buildConditionJson("AUserID", buildInClause(userId, "|", "field"), buildInClause(couponColumns, ",", "field"));

			result = requester.sendCommand(param, "DownLoadACouponInfo", "short", "");

			if (!result.getSuccess())
				return false;
			if ((result.getData() != null && result.getData().equals("null")))
			{
				return true;
			}

			coupons = new ArrayList<String>();
			array = new JSONArray(result.getData().toString());

			for (int i = 0; i < array.length(); i++)
			{
				coupon = array.getJSONObject(i);

				lists = splitColumnsAndValues(coupon);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(couponTable, coupon))
				{
					insertRecord(couponTable, columns, values);
				}
				coupons.add(coupon.getString("FID"));
			}
			// ///////////////////////////
			// delete the non-necc coupons
			// ///////////////////////////

			if (coupons.size() > 0)
			{
				deleteRecords(couponTable, coupons);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}


	/**
	 * Times-card counterpart of downloadCoupons, with the same return and pruning rules.
	 */
	public boolean downloadTimesCards(String userId)
	{
		String param = null;

		try
		{
			ArrayList<String> cards = null;
			JSONArray array = null;
			JSONObject card = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;
			OpResult result = null;

			// /////////////////////////
			// Download user times card
			// ///////////////////////////

			param = buildConditionJson("AUserID", buildInClause(userId, "|", "field"), buildInClause(timesCardColumns, ",", "field"));

			result = requester.sendCommand(param, "DownLoadATimeCardInfo", "short", "");

			if (!result.getSuccess())
				return false;
			if ((result.getData() != null && result.getData().equals("null")))
			{
				return true;
			}

			cards = new ArrayList<String>();
			array = new JSONArray(result.getData().toString());

			for (int i = 0; i < array.length(); i++)
			{
				card = array.getJSONObject(i);

				lists = splitColumnsAndValues(card);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(timesCardTable, card))
				{
					insertRecord(timesCardTable, columns, values);
				}
				cards.add(card.getString("FID"));
			}
			// ///////////////////////////
			// delete the non-necc timesCards
			// ///////////////////////////

			if (cards.size() > 0)
			{
				deleteRecords(timesCardTable, cards);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}


	/**
	 * Stores the dictionary rows for the given FIDs without pruning and returns the parsed array;
	 * null on request failure, a null reply or an exception.
	 */
	public JSONArray downloadTimesCardDics(ArrayList<String> fIds)
	{
		String condition = null;
		JSONArray array = null;

		try
		{
			condition = buildInConditionJson("FID", buildInClause(fIds, "|", "field"), buildInClause(timesCardDicColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownLoadTimesCardDicInfo", "short", "");

			if (!result.getSuccess())
				return null;
			if ((result.getData() != null && result.getData().equals("null")))
			{
				return null;
			}

			array = new JSONArray(result.getData().toString());
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject order = array.getJSONObject(i);
				ArrayList<ArrayList<String>> lists = splitColumnsAndValues(order);
				ArrayList<String> columns = lists.get(0);
				ArrayList<String> values = lists.get(1);

				if (removeLocalIfSynced(timesCardDicTable, order))
				{
					insertRecord(timesCardDicTable, columns, values);
				}
			}

		} catch (Exception ex)
		{

			ex.printStackTrace();
			array = null;
		}

		return array;
	}


	/**
	 * Downloads the user's cards with one card number, sending a JSON object of AUserID and CardNO
	 * under ConditionParam; return values follow downloadTimesCards.
	 */
	public boolean downloadTimesCardsByNo(String userId, String cardNO)
	{
		String param = null;

		try
		{
			ArrayList<String> cards = null;
			JSONArray array = null;
			JSONObject card = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;
			OpResult result = null;

			HashMap<String, Object> parans = new HashMap<String, Object>();

			parans.put("AUserID", userId);
			parans.put("CardNO", cardNO);

			// /////////////////////////
			// Download user times card
			// ///////////////////////////
			param = buildSelectJson(buildInClause(timesCardColumns, ",", "field"), new JSONObject(parans).toString());
			result = requester.sendCommand(param, "DownLoadATimeCardInfo", "short", "");

			if (!result.getSuccess())
				return false;
			if ((result.getData() != null && result.getData().equals("null")))
			{
				return true;
			}

			cards = new ArrayList<String>();
			array = new JSONArray(result.getData().toString());

			for (int i = 0; i < array.length(); i++)
			{
				card = array.getJSONObject(i);

				lists = splitColumnsAndValues(card);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(timesCardTable, card))
				{
					insertRecord(timesCardTable, columns, values);
				}
				cards.add(card.getString("FID"));
			}
			// ///////////////////////////
			// delete the non-necc timesCards
			// ///////////////////////////

			if (cards.size() > 0)
			{
				// Only the user's cards with this card number are pruned; cards with other numbers
				// are kept.
				ArrayList<String> args = new ArrayList<String>(cards);
				// Arguments follow placeholder order: the card FIDs, then userId, then cardNO.
				args.add(userId);
				args.add(cardNO);
				database.execute(DbHelper.deleteOp, "delete from " + timesCardTable + " where FID not in(" + buildInClause(cards, ",", "?") + ") and AUserID = ? and CardNO = ? ", args);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}


	/**
	 * Static, so it reads the static database set by a constructor. It deletes the file row
	 * matching AWorkOrderID and FileName, then inserts a new row with the share path only if that
	 * delete succeeded and the file name is non-empty. An order without SrvImgFileName_Short is
	 * left untouched.
	 */
	public static void saveWorkOrderFile(JSONObject order)
	{
		try
		{
			// remove the existing file record of the order
			if (order != null && order.has("SrvImgFileName_Short"))
			{
				ArrayList<String> args = new ArrayList<String>();

				// (FID.FileName)
				args.add(order.getString("FID"));
				args.add(order.getString("SrvImgFileName_Short"));

				OpResult result = database.execute(DbHelper.deleteOp, "delete  from  " + workOrderFileTable + " where AWorkOrderID = ? and FileName = ?", args);

				// add that one file
				if (result.getSuccess() && order.getString("SrvImgFileName_Short") != null && order.getString("SrvImgFileName_Short").length() != 0)
				{
					args = new ArrayList<String>();
					args.add(order.getString("FID"));
					args.add(order.getString("SrvImgFileName_Short"));
					args.add(order.getString("SharePath"));
					database.execute(DbHelper.insertOp, "insert into " + workOrderFileTable + " (AWorkOrderID,FileName,Path) values (?,?,?)", args);
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Queries by FamilyID for a non-empty family list (scopeAll) or by ID for fID (scopeOne), and
	 * returns null when both are empty. Returns the stored property IDs, an empty list for a null
	 * reply, or null on request failure or an exception.
	 */
	public ArrayList<String> downloadProperties(ArrayList<String> familyIds, String fID)
	{
		try
		{
			String scope;
			String condition;
			String whichField, whichId;

			if ((familyIds != null) && (familyIds.size() > 0))
			{
				scope = DownloadDatas.scopeAll;
				whichField = "FamilyID";
				whichId = buildInClause(familyIds, "|", "field");
			} else if ((fID != null) && (fID.length() > 0))
			{
				scope = scopeOne;
				whichField = "ID";
				whichId = buildInClause(fID, "|", "field");
			} else
			{
				return null;
			}

			condition = buildInConditionJson(whichField, whichId, buildInClause(propertyColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownLoadProperty", "short", "");

			if (!result.getSuccess())
				return null;

			// an empty result leaves the local records untouched
			if (!result.getSuccess() || (result.getData() != null && result.getData().equals("null")))
			{
				return new ArrayList<String>();
			}

			JSONArray array = new JSONArray(result.getData().toString());

			// delete the non-necc local properties
			if (array != null && array.length() >= 0)
			{
				// Under scopeAll the user's unchanged properties of these families are deleted
				// before the insert loop, so removeLocalIfSynced below meets only locally changed
				// rows; familyIds receives userId as an extra element.
				if (scope.equals(DownloadDatas.scopeAll))
				{
					deleteRecords(propertyTable, familyIds);
				}
			}

			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;
			ArrayList<String> propertyIds = new ArrayList<String>();
			JSONObject property = null;

			// Insert new records into database
			for (int i = 0; i < array.length(); i++)
			{
				property = array.getJSONObject(i);
				// Each property is stamped with the current user and mark 0, so a later prune
				// treats it as unchanged.
				property.put("LoginID", userId);
				property.put("SynchronizedMark", "0");

				lists = splitColumnsAndValues(property);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(propertyTable, property))
				{
					insertRecord(propertyTable, columns, values);
				}
				propertyIds.add(property.getString("ID"));
			}
			return propertyIds;

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}


	/**
	 * propertyIds take precedence over familyId; an empty list with no familyId is an empty result.
	 * Pruning by property runs before the insert loop, so removeLocalIfSynced only sees cards
	 * changed locally.
	 */
	public boolean downloadWarrantyCards(ArrayList<String> propertyIds, String familyId)
	{
		String condition;
		String whichField;
		String whichId;

		try
		{
			// i.e. propertyIds
			if ((propertyIds != null) && (propertyIds.size() > 0))
			{
				whichField = "PropertyID";
				whichId = buildInClause(propertyIds, "|", "field");
			}
			// i.e. familyId
			else if (familyId != null)
			{
				// With no property list, familyId is sent as the ID condition of the card request.
				whichField = "ID";
				whichId = buildInClause(familyId, "|", "field");
			} else
			{
				return propertyIds != null; // an empty possession list has no cards to download
			}

			condition = buildInConditionJson(whichField, whichId, buildInClause(warrantyCardColumns, ",", "field"));

			OpResult result = requester.sendCommand(condition, "DownloadWarrantyCard", "short", "");

			if (!result.getSuccess())
				return false;
			JSONArray array = "null".equals(result.getData()) ? new JSONArray() : new JSONArray(result.getData().toString());

			// Delete non-necc warranty cards if all user warranties were
			// downloaded
			if (propertyIds != null && familyId == null)
			{
				// propertyIds receives userId here; the request was already built, so only callers
				// reusing the list see the extra element.
				deleteRecords(warrantyCardTable, propertyIds);
			}

			JSONObject warrantyCard = null;
			ArrayList<ArrayList<String>> lists = null;
			ArrayList<String> columns = null;
			ArrayList<String> values = null;
			ArrayList<String> cardIds = new ArrayList<String>();

			for (int i = 0; i < array.length(); i++)
			{
				warrantyCard = array.getJSONObject(i);
				// Cards are stored as unchanged, so the next prune by property may remove them.
				warrantyCard.put("SynchronizedMark", "0");

				lists = splitColumnsAndValues(warrantyCard);
				columns = lists.get(0);
				values = lists.get(1);
				if (removeLocalIfSynced(warrantyCardTable, warrantyCard))
				{
					insertRecord(warrantyCardTable, columns, values);
				}
				cardIds.add(warrantyCard.getString("ID"));
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();

			return false;
		}

		return true;
	}


	/**
	 * Queries the local coupon table named by bundle.getTable() for coupons matching the bundle's
	 * province, category, goods, time window and service project. Results are sorted by Weight for
	 * the all-coupons table and by CouponCash otherwise. Returns the DbHelper result, or null on
	 * an exception.
	 */
	public static OpResult queryAvailableCoupons(CouponBundle bundle)
	{
		String condition = null;
		OpResult result = null;

		try
		{
			// serverTime is shared and reused by later queries; it is only loaded here while it is
			// empty.
			if (AppUtils.serverTime.length() == 0)
			{
				AppUtils.serverTime = AppUtils.getCurrentTime();
			}

			// values are bound as parameters in the order of their placeholders
			ArrayList<String> args = new ArrayList<String>();
			// Comma lists are matched by wrapping both sides in commas: BusDirIDs 3,17 becomes
			// ,3,17, which is like %,17,% but not %,7,%, so 7 does not match inside 17; a list
			// column equal to 0 matches any id.
			condition =
			"select * from " + bundle.getTable() + //
					"  where " + //
					bundle.getTable() + ".ProvinceCode = ?" +//
					" and (','||BusDirIDs||',' like '%,' || ? || ',%'  or BusDirIDs = '0' ) " +//
					" and (','||GoodsIDs||',' like '%,' || ? || ',%'  or GoodsIDs = '0' ) " +//
					" and (datetime(?) >= BeginTime and  datetime(?) <= EndTime ) " +//
					" and (ServiceProject = ? " + (bundle.getTable().equals(CouponBundle.TYPE_ALL) ? " or  ServiceProject = 0 " : "") + ")";
			// Arguments are added in placeholder order. The two serverTime entries fill the
			// BeginTime and EndTime checks. The optional clauses below append their arguments
			// after these six, so each clause and its argument must stay paired and in sequence.
			args.add(String.valueOf(bundle.getProvinceCode()));
			args.add(String.valueOf(bundle.getBusDirId()));
			args.add(String.valueOf(bundle.getGoodsId()));
			args.add(String.valueOf(AppUtils.serverTime));
			args.add(String.valueOf(AppUtils.serverTime));
			args.add(String.valueOf(bundle.getServiceProject()));

			// Verify goal business direction
			if ((bundle.getGoalBusDirId() != null) && (bundle.getGoalBusDirId().length() > 0))
			{
				condition +=
				" and (','||GoalBusDirIDs||',' like " + "'" + "%,' || ? || ',%" + "'" + " or GoalBusDirIDs = " + "'" + "0" + "'" + ") ";
				args.add(String.valueOf(bundle.getGoalBusDirId()));
			}

			// Verify goal goods
			if ((bundle.getGoalGoodsId() != null) && (bundle.getGoalGoodsId().length() > 0))
			{
				condition +=
				" and (','||GoalGoodsIDs||',' like " + "'" + "%,' || ? || ',%" + "'" + " or GoalGoodsIDs = " + "'" + "0" + "'" + ")  ";
				args.add(String.valueOf(bundle.getGoalGoodsId()));
			}

			// Verify maintain
			if ((bundle.getMaintainIds() != null) && (bundle.getMaintainIds().size() > 0))
			{
				// One clause is added per maintain id, so a coupon must cover every listed id, or
				// hold 0, to match.
				for (int i = 0; i < bundle.getMaintainIds().size(); i++)
				{
					condition +=
					" and (','||MaintainID||',' like " + "'" + "%,' || ? || ',%" + "'" + " or MaintainID = " + "'" + "0" + "'" + ")  ";
					args.add(String.valueOf(bundle.getMaintainIds().get(i)));
				}
			}

			// User coupons must also be unused, belong to the user, and match the city and country
			// or carry the 00 code that matches any.
			if (bundle.getTable().equals(CouponBundle.TYPE_USER))
			{
				condition += " and IfUsed = 0 ";
				condition += " and AUserID = ?  ";
				args.add(String.valueOf(bundle.getUserId()));
				condition += " and (" + bundle.getTable() + ".CityCode = ?" + " or " + bundle.getTable() + ".CityCode = '00' )";
				args.add(String.valueOf(bundle.getCityCode()));
				condition += " and (" + bundle.getTable() + ".CountryCode = ?" + " or " + bundle.getTable() + ".CountryCode = '00' )";
				args.add(String.valueOf(bundle.getCountryCode()));

			}

			// For the all-coupons table, ServiceProject 0 is accepted inside the ServiceProject
			// clause above, so every other filter still applies.
			if (bundle.getTable().equals(CouponBundle.TYPE_ALL))
			{
				condition += " order by Weight desc  ";
			} else
			{
				condition += " order by CouponCash desc  ";
			}
			result = DbHelper.getInstance().execute(DbHelper.queryOp, condition, args);

			System.out.println("");

		} catch (Exception ex)
		{
			ex.printStackTrace();
			result = null;
		}

		return result;
	}
}
