/*
 * Static helpers that read and write the app's local tables through
 * DbHelper.getInstance().execute. The tables cover families, members, friends, properties,
 * warranty cards, coupons, messages, addresses and sign times. Most methods build a String
 * parameter list in the same order as the placeholders in their SQL and run it as a query, insert,
 * update or delete operation. Writers return the OpResult success flag. Readers parse the result
 * message as JSON array text, one object per row, into model beans via AppUtils.parseBean or into
 * single column values. On failure, readers fall back to an empty string, "0", an empty list, a
 * blank bean or null, depending on the method. Some property listings also call
 * DownloadDatas.queryAvailableCoupons per property to fill in coupon cash, and a few inserts
 * delete the row with the same key first so they act as replacements.
 */
package com.pelnolor.db;

import com.pelnolor.model.AddressInfo;
import com.pelnolor.model.AttachedMember;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.model.FamilyAttachedInfo;
import com.pelnolor.model.FamilyInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.FriendInfo;
import com.pelnolor.model.FriendRef;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.MainInfo;
import com.pelnolor.model.MessageBean;
import com.pelnolor.model.MessageBody;
import com.pelnolor.model.Possession;
import com.pelnolor.model.ResultInfo;
import com.pelnolor.model.UserInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every member is static, so no state is shared between calls apart from the
 * database itself.
 */
public class AppDataDao
{

	/**
	 * Finds the FID of a card owned by loginId with the given card number whose CardStatus equals
	 * the fixed literal bound second and whose MaintenanceID list contains maintenanceId. It
	 * returns an empty string if the query fails, no row matches or the JSON cannot be parsed.
	 */
	public static String findCardFamilyId(String loginId, String maintenanceId, String cardNo)
	{
		String flagStr = "";
		// Wrapping both the column and the parameter in commas makes LIKE match whole list items
		// only. MaintenanceID "a,b,c" becomes ",a,b,c,", which matches "%,b,%" for maintenanceId
		// "b" and "%,a,%" for "a", but not "%,ab,%" for "ab". The clause limit 0,1 caps the result
		// at one row.
		final String sql = "select FID from ATimesCardInfo where AUserID=? and CardStatus=? and ','||MaintenanceID||',' like '%,'||?||',%' and CardNO=? limit 0,1 ";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(loginId);
		paramList.add("未使用");
		paramList.add(maintenanceId);
		paramList.add(cardNo);
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (!result.getSuccess()) {
			return flagStr;
		}

		try {
			JSONArray jsonArr = new JSONArray(result.getMessage());
			// Because of limit 0,1 this loop runs at most once; a row without FID leaves the empty
			// default in place.
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject job = jsonArr.getJSONObject(i);
				if (AppUtils.hasKey(job, "FID")) {
					flagStr = job.getString("FID");
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return flagStr;
	}

	/**
	 * Returns the distinct CardDicID values of the cards owned by loginId; group by collapses
	 * duplicates, so two cards sharing one dictionary id give one entry. Query failure gives an
	 * empty list, and a JSONException keeps the ids added before it.
	 */
	public static ArrayList<String> listCardDicIds(String loginId)
	{
		ArrayList<String> paramList;
		final String sql = "select CardDicID from ATimesCardInfo where AUserID=? group by CardDicID";
		ArrayList<String> dicIds = new ArrayList<String>();
		paramList = new ArrayList<String>();
		paramList.add(loginId);
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (!result.getSuccess()) {
			return dicIds;
		}

		String message = result.getMessage();
		try {
			JSONArray jsonArr = new JSONArray(message);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject job = jsonArr.getJSONObject(i);
				if (AppUtils.hasKey(job, "CardDicID")) {
					dicIds.add(job.getString("CardDicID"));
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return dicIds;
	}

	/**
	 * Inserts one sign-in record, binding ID, LoginID and Time in that order. getLastSignTime
	 * orders these rows by Time descending, so the format of date decides which row counts as the
	 * latest.
	 */
	public static boolean insertSignTime(String id, String loginId, String date)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();

		sql = "insert into SignTime (ID,LoginID,Time) values (?,?,?)";
		paramList.add(id);
		paramList.add(loginId);
		paramList.add(date);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Adds an Address row from the bean. updateFamilyAddress and deleteAddress later find it by
	 * the same ID, and listAddressesByLogin reads it back by LoginID.
	 */
	public static boolean insertAddress(AddressInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "insert into Address (ID,LoginID,FamilyAddress,ProvinceCode,CityCode,CountryCode) values (?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getLoginId());
		paramList.add(info.getFamilyAddress());
		paramList.add(info.getProvinceCode());
		paramList.add(info.getCityCode());
		paramList.add(info.getCountryCode());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Writes a full AFamilyInfo row: 21 columns matched one-to-one, in column order, with the 21
	 * values added below. Getters followed by + "" are converted to String because paramList only
	 * holds strings; getIsDel, getIsFirst and getDealMark are added unconverted, so they already
	 * return String.
	 */
	public static boolean insertFamily(FamilyInfo2 info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "insert into AFamilyInfo (ID,FamilyNO,CreaterID,ShortIdentify,FamilyName,RemarkName,FamilyAddress,ProvinceCode,CityCode,CountryCode,SynchronizedMark,FCDate,FCUser,FEDate,FEUser,FIsDel,isFirst,DealMark,IsTransparent,isError,LoginID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getFamilyNo());
		paramList.add(info.getCreaterId());
		paramList.add(info.getShortIdentify() + "");
		paramList.add(info.getFamilyName());
		paramList.add(info.getRemarkName());
		paramList.add(info.getFamilyAddress());
		paramList.add(info.getProvinceCode());
		paramList.add(info.getCityCode());
		paramList.add(info.getCountryCode());
		paramList.add(info.getSynchronizedMark() + "");
		paramList.add(info.getFcDate());
		paramList.add(info.getFcUser());
		paramList.add(info.getFeDate());
		paramList.add(info.getFeUser());
		paramList.add(info.getIsDel());
		paramList.add(info.getIsFirst());
		paramList.add(info.getDealMark());
		paramList.add(info.getIsTransparent() + "");
		paramList.add(info.getIsError() + "");
		paramList.add(info.getLoginId());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Inserts an AFamilyInfo row with only 11 columns. Omitted columns such as SynchronizedMark,
	 * DealMark, isFirst and ShortIdentify take whatever the table defines for them. IsTransparent
	 * is the flag that the family listings compare with 1.
	 */
	public static boolean insertFamilyBrief(FamilyInfo2 info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();

		sql = "insert into AFamilyInfo (ID,FamilyNO,CreaterID,FamilyName,FamilyAddress,IsTransparent,RemarkName,LoginID,FCDate,FEDate,FIsDel) values (?,?,?,?,?,?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getFamilyNo());
		paramList.add(info.getCreaterId());
		paramList.add(info.getFamilyName());
		paramList.add(info.getFamilyAddress());
		paramList.add(info.getIsTransparent() + "");
		paramList.add(info.getRemarkName());
		paramList.add(info.getLoginId());
		paramList.add(info.getFcDate());
		paramList.add(info.getFeDate());
		paramList.add(info.getIsDel());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Stores a family's attached member list as JSON text in UserJson, keyed by AFamilyID.
	 * listFamilyAttachedMembers, listFamilyAttachedAll and countFamilyAttachedMembers parse that
	 * text back into AttachedMember beans.
	 */
	public static boolean insertFamilyAttached(FamilyAttachedInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "insert into AFamilyAttached (ID,AFamilyID,ShortIdentify,UserJson,SynchronizedMark,DealMark,IsError) values (?,?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getFamilyId());
		paramList.add(info.getShortIdentify() + "");
		paramList.add(info.getUserJson());
		paramList.add(info.getSynchronizedMark() + "");
		paramList.add(info.getDealMark());
		paramList.add(info.getIsError() + "");

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Replaces the AUserAttached row for info.getId() by deleting any row with that FID before
	 * inserting. Calling it twice with one id therefore leaves a single row. The FriendsJson and
	 * FamilysJson columns written here are what listFriendRefs and listFamilyRefsByUser parse.
	 */
	public static boolean insertUserAttached(ResultInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();

		sql = "insert into AUserAttached (FID,AUserID,FriendsJson,FamilysJson,DealMark,SynchronizedMark,IsError) values (?,?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getUserId());
		paramList.add(info.getFriendsJson());
		paramList.add(info.getFamilysJson());
		paramList.add(info.getDealMark());
		paramList.add(info.getSynchronizedMark() + "");
		paramList.add(info.getIsError() + "");

		// The delete's result only drives the console message. A failed delete does not stop the
		// insert, and the method returns the insert's success alone.
		if (deleteUserAttached(info.getId())) {
			System.out.println("删除了" + info.getId() + "用户附表");
		}

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Replaces the AFriends row with the friend's FID: deleteFriend runs first, then the insert,
	 * so repeated calls with one FID keep one row. The returned flag reflects only the insert.
	 */
	public static boolean insertFriend(FriendInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();

		sql = "insert into AFriends (FID,AUserID,UserName,RemarkName,Tel,Address,Remark,UploadTime,IMEI,ShortIdentify,IfActived,LoginName,LoginPwd,AWXOpenID,MobilePhone,TelPhone,Email,FCDate,FCUser,FEDate,FIsDel,FEUser) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getUserId());
		paramList.add(info.getUserName());
		paramList.add(info.getRemarkName());
		paramList.add(info.getTel());
		paramList.add(info.getAddress());
		paramList.add(info.getRemark());
		paramList.add(info.getUploadTime());

		if (deleteFriend(info.getId())) {
			System.out.println("删除了" + info.getId() + "好友");
		}

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Inserts an AMembers row linking a member to getFamilyId(). Unlike insertFriend, it does not
	 * first delete an earlier row with the same FID.
	 */
	public static boolean insertMember(FamilyInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();

		sql = "insert into AMembers (FID,AUserID,UserName,RemarkName,Tel,Address,Remark,UploadTime,FamilyID,IMEI,ShortIdentify,IfActived,LoginName,LoginPwd,AWXOpenID,MobilePhone,TelPhone,Email,FCDate,FCUser,FEDate,FIsDel,FEUser) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		paramList.add(info.getId());
		paramList.add(info.getUserId());
		paramList.add(info.getUserName());
		paramList.add(info.getRemarkName());
		paramList.add(info.getTel());
		paramList.add(info.getAddress());
		paramList.add(info.getRemark());
		paramList.add(info.getUploadTime());
		paramList.add(info.getFamilyId());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.insertOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Reports whether AWorkOrder has a row with this FID for loginId. A successful query with any
	 * non-empty message counts as found; a failed query counts as not found.
	 */
	public static boolean existsWorkOrder(String loginId, String workOrderId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select FID from AWorkOrder where AUserID=? and FID=?";
		paramList.add(loginId);
		paramList.add(workOrderId);
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			if (!result.getMessage().equals(""))
				flag = true;
		}
		return flag;
	}

	/**
	 * Collects GoodName from every MaintenanceDicInfo row. Rows lacking the column are skipped,
	 * query failure gives an empty list, and a JSONException keeps the names gathered so far.
	 */
	public static ArrayList<String> listGoodNames()
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select GoodName from MaintenanceDicInfo";
		ArrayList<String> names = null;
		names = new ArrayList<String>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray jsonArray = new JSONArray(result.getMessage());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (AppUtils.hasKey(jsonObject, "GoodName")) {
						names.add(jsonObject.getString("GoodName"));
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return names;
	}

	/**
	 * Same scan as listGoodNames but for GoodCode, with the same skipping and failure behaviour.
	 */
	public static ArrayList<String> listGoodCodes()
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select GoodCode from MaintenanceDicInfo";
		ArrayList<String> codes = null;
		codes = new ArrayList<String>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray jsonArray = new JSONArray(result.getMessage());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (AppUtils.hasKey(jsonObject, "GoodCode")) {
						codes.add(jsonObject.getString("GoodCode"));
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return codes;
	}

	/**
	 * Counts APropertyInfo rows whose SynchronizedMark is "2", reading the single row count(*)
	 * returns under the alias counts, or 0 on failure. updatePropertyOwner rewrites the rows this
	 * counts.
	 */
	public static int countSynchronizedProperties()
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select count(*) as counts from APropertyInfo where SynchronizedMark=? ";
		paramList.add("2");
		int counts = 0;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();

			try {
				JSONArray jsonArr = new JSONArray(message);
				// count(*) without group by yields exactly one row, which is why only index 0 is
				// read.
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "counts")) {
					counts = job.getInt("counts");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return counts;
	}

	/**
	 * Hands every property still marked SynchronizedMark "2" to loginId, setting LoginID, AUserID
	 * and FamilyID all to loginId and the mark to "1". Example: with three rows marked "2", a
	 * successful call leaves countSynchronizedProperties returning 0.
	 */
	public static boolean updatePropertyOwner(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update APropertyInfo set LoginID=?,AUserID=?,FamilyID=?,SynchronizedMark=? where SynchronizedMark=?";
		paramList.add(loginId);
		paramList.add(loginId);
		paramList.add(loginId);
		paramList.add("1");
		paramList.add("2");

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * The same hand-over for AWarrantyCardInfo: rows marked "2" get AUserID set to loginId and the
	 * mark set to "1", while their other owner columns are left as they are.
	 */
	public static boolean updateWarrantyOwner(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AWarrantyCardInfo set AUserID=?,SynchronizedMark=? where SynchronizedMark=?";
		paramList.add(loginId);
		paramList.add("1");
		paramList.add("2");

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Counts loginId's properties with FIsDel "0" and returns the count as a string, "0" on
	 * failure. The left join keeps properties with no matching family, so it only changes the
	 * count if one FamilyID matches several AFamilyInfo rows.
	 */
	public static String countUserProperties(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select count(*) as counts from APropertyInfo ap left join AFamilyInfo af on ap.FamilyID=af.ID where ap.AUserID=? and ap.FIsDel=?";
		paramList.add(loginId);
		paramList.add("0");
		String counts = "0";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "counts")) {
					counts = job.getString("counts");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return counts;
	}

	/**
	 * The same live-property count restricted to one FamilyID, also returned as a string with "0"
	 * as the default.
	 */
	public static String countFamilyProperties(String loginId, String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select count(*) as counts from APropertyInfo where AUserID=? and FIsDel=? and FamilyID=?";
		paramList.add(loginId);
		paramList.add("0");
		paramList.add(familyId);
		String counts = "0";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "counts")) {
					counts = job.getString("counts");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return counts;
	}

	/**
	 * Counts loginId's coupons with IfUsed 0 without the time window that sumValidCoupons applies,
	 * so coupons outside their BeginTime to EndTime range are included here.
	 */
	public static String countUnusedCoupons(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select count(*) as counts from ACouponInfo where AUserID=? and IfUsed=0";
		paramList.add(loginId);
		String counts = "0";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "counts")) {
					counts = job.getString("counts");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return counts;
	}

	/**
	 * Adds up CouponCash over loginId's unused coupons whose BeginTime to EndTime range, inclusive
	 * at both ends, contains SQLite's current datetime('now'), which is UTC text in the form
	 * YYYY-MM-DD HH:MM:SS.
	 */
	public static String sumValidCoupons(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select sum(CouponCash) as voursum from ACouponInfo where AUserID = ? and IfUsed = ? and (datetime('now') >= BeginTime and  datetime('now') <= EndTime ) ";
		paramList.add(loginId);
		paramList.add("0");
		// sum() over no matching rows yields NULL rather than 0, so what comes back then depends
		// on how the row JSON and AppUtils.hasKey treat that null; "0" is kept when the key is
		// absent.
		String sums = "0";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "voursum")) {
					sums = job.getString("voursum");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sums;
	}

	/**
	 * Returns the Tel of the AUserInfo row whose FID is loginId, or an empty string if the query
	 * fails or the column is missing.
	 */
	public static String getUserTel(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select Tel from AUserInfo where FID=?";
		paramList.add(loginId);
		String tel = "";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				// Only the first row is read. An empty message or empty array makes the
				// constructor or getJSONObject(0) throw a JSONException, which the catch absorbs,
				// leaving the empty default.
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "Tel")) {
					tel = job.getString("Tel");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tel;
	}

	/**
	 * Returns the newest Time for loginId by ordering descending and reading only the first row.
	 * Example: stored times A < B < C give C. No rows, a failed query or unparsable text give an
	 * empty string.
	 */
	public static String getLastSignTime(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select Time from SignTime where LoginID=? order by Time desc ";
		paramList.add(loginId);
		String timeStr = "";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "Time")) {
					timeStr = job.getString("Time");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return timeStr;
	}

	/**
	 * Updates the Address table, not AFamilyInfo, in the row whose ID is info.getId(), copying the
	 * bean's address and three region codes. updateFamilyInfo and updateFamilyAddressById write
	 * AFamilyInfo instead.
	 */
	public static boolean updateFamilyAddress(FamilyInfo2 info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update Address set FamilyAddress=?,ProvinceCode=?,CityCode=?,CountryCode=? where ID=?";
		paramList.add(info.getFamilyAddress());
		paramList.add(info.getProvinceCode());
		paramList.add(info.getCityCode());
		paramList.add(info.getCountryCode());
		paramList.add(info.getId());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Stores password into LoginPwd exactly as passed for the user whose FID is loginId; any
	 * transformation has to happen in the caller.
	 */
	public static boolean updateUserPassword(String loginId, String password)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserInfo set LoginPwd=? where FID=?";
		paramList.add(password);
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * params is bound in array order and must hold exactly four strings: CreateType, WarrantyType,
	 * ValidityDay, then the row ID, for example {createType, warrantyType, days, id}.
	 */
	public static boolean updateWarrantyBasic(String[] params)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AWarrantyCardInfo set CreateType=?,WarrantyType=?,ValidityDay=? where ID=?";
		for (String str : params) {
			paramList.add(str);
		}
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		if (result.getSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * params must supply nine strings in the order WarrantyType, ValidityDay, GoodsTypeID,
	 * BusDirID, GoodsModel, BuyDate, FEDate, FEUser, ID; the last one selects the row.
	 */
	public static boolean updateWarrantyDetail(String[] params)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AWarrantyCardInfo set WarrantyType=?,ValidityDay=?,GoodsTypeID=?,BusDirID=?,GoodsModel=?,BuyDate=?,FEDate=?,FEUser=? where ID=?";
		for (String str : params) {
			paramList.add(str);
		}
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		if (result.getSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Changes only RemarkName and UploadTime of the AFriends row whose FID is the bean's id.
	 */
	public static boolean updateFriendRemark(FriendInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AFriends set RemarkName=?,UploadTime=? where FID=?";
		paramList.add(info.getRemarkName());
		paramList.add(info.getUploadTime());
		paramList.add(info.getId());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Changes only RemarkName and UploadTime of the AMembers row whose FID is the bean's id.
	 */
	public static boolean updateMemberRemark(FamilyInfo info)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AMembers set RemarkName=?,UploadTime=? where FID=?";
		paramList.add(info.getRemarkName());
		paramList.add(info.getUploadTime());
		paramList.add(info.getId());

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Arguments bind in declaration order with id last as the row key; districtCode is written to
	 * the CountryCode column.
	 */
	public static boolean updateFamilyInfo(String remarkName, String familyName, String familyAddress, String provCode, String cityCode, String districtCode, String id)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AFamilyInfo set RemarkName=?,FamilyName=?,FamilyAddress=?,ProvinceCode=?,CityCode=?,CountryCode=? where ID=?";
		paramList.add(remarkName);
		paramList.add(familyName);
		paramList.add(familyAddress);
		paramList.add(provCode);
		paramList.add(cityCode);
		paramList.add(districtCode);
		paramList.add(id);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Changes only FamilyAddress. The region codes stay as they were, so listFamiliesByLogin keeps
	 * joining TB_Area on the old codes.
	 */
	public static boolean updateFamilyAddressById(String newAddress, String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AFamilyInfo set FamilyAddress=? where ID=?";
		paramList.add(newAddress);
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Compare-and-set on the sync state: the row changes only if its SynchronizedMark still equals
	 * oldState. Example: state "1" with oldState "2" updates a row marked "2" and leaves one
	 * already marked "1" alone.
	 */
	public static boolean updateFamilySync(String state, String dealMark, String fid, String oldState)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AFamilyInfo set SynchronizedMark=?,DealMark=? where ID=? and SynchronizedMark=?";
		paramList.add(state);
		paramList.add(dealMark);
		paramList.add(fid);
		paramList.add(oldState);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Reads loginId's AUserAttached row and parses its FamilysJson column, a JSON array, into
	 * FamilyMember references; only the first row is used. Any exception stops parsing and returns
	 * the references collected so far, or an empty list. resolveFamilies turns these references
	 * into family records.
	 */
	public static ArrayList<FamilyMember> listFamilyRefsByUser(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AUserAttached where AUserID=?";
		paramList.add(loginId);
		ArrayList<FamilyMember> familys = new ArrayList<FamilyMember>();
		ResultInfo ui = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				ui = (ResultInfo) AppUtils.parseBean(2, resultsJosnArr.getString(0).toString());

				JSONArray familysJosnArr = new JSONArray(ui.getFamilysJson());
				for (int i = 0; i < familysJosnArr.length(); i++) {
					FamilyMember fm = (FamilyMember) AppUtils.parseBean(3, familysJosnArr.getString(i).toString());
					familys.add(fm);
				}
			}
			catch (Exception e) {}
		}
		return familys;
	}

	/**
	 * Returns the AUserAttached row whose FID is shortIdentify. On query failure or any exception
	 * it returns the blank ResultInfo created here, so those paths do not yield null.
	 */
	public static ResultInfo getUserAttached(String shortIdentify)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AUserAttached where FID=?";
		paramList.add(shortIdentify);
		ResultInfo userAttached = new ResultInfo();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				userAttached = (ResultInfo) AppUtils.parseBean(2, resultsJosnArr.getString(0).toString());
			}
			catch (Exception e) {}
		}
		return userAttached;
	}

	/**
	 * Unlike getUserAttached, returns null when the query fails or the first row cannot be parsed,
	 * so callers must check for null.
	 */
	public static UserInfo getUser(String shortIdentify)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AUserInfo where FID=?";
		paramList.add(shortIdentify);
		UserInfo user = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				user = (UserInfo) AppUtils.parseBean(21, resultsJosnArr.getString(0).toString());
			}
			catch (Exception e) {}
		}
		return user;
	}

	/**
	 * Does the same AUserAttached lookup as listFamilyRefsByUser but parses FriendsJson into
	 * FriendRef beans. It returns null on query failure and a possibly partial list if parsing
	 * throws.
	 */
	public static ArrayList<FriendRef> listFriendRefs(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AUserAttached where AUserID=?";
		paramList.add(loginId);
		ArrayList<FriendRef> friends = null;
		ResultInfo ui = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			friends = new ArrayList<FriendRef>();
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				ui = (ResultInfo) AppUtils.parseBean(2, resultsJosnArr.getString(0).toString());

				JSONArray friendsJosnArr = new JSONArray(ui.getFriendsJson());
				for (int i = 0; i < friendsJosnArr.length(); i++) {
					FriendRef friend = (FriendRef) AppUtils.parseBean(9, friendsJosnArr.getString(i).toString());
					friends.add(friend);
				}
			}
			catch (Exception e) {}
		}
		return friends;
	}

	/**
	 * Turns each AFriends row of loginId into a FriendInfo. It returns null on query failure;
	 * otherwise it returns the rows parsed before any exception.
	 */
	public static ArrayList<FriendInfo> listFriendsByUser(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFriends where AUserID=?";
		paramList.add(loginId);
		ArrayList<FriendInfo> friends = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			friends = new ArrayList<FriendInfo>();
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FriendInfo friend = (FriendInfo) AppUtils.parseBean(10, resultsJosnArr.getString(i).toString());
					friends.add(friend);
				}
			}
			catch (Exception e) {}
		}
		return friends;
	}

	/**
	 * keyword goes into both LIKE patterns unchanged, so callers supply the wildcards. "abc"
	 * matches only whole values, case-insensitively for ASCII in SQLite, while "%abc%" matches any
	 * value containing it. The search is not limited to one user's friends.
	 */
	public static ArrayList<FriendInfo> searchFriends(String keyword)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFriends where Tel like ? or RemarkName like ?";
		paramList.add(keyword);
		paramList.add(keyword);
		ArrayList<FriendInfo> friends = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			friends = new ArrayList<FriendInfo>();
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FriendInfo friend = (FriendInfo) AppUtils.parseBean(10, resultsJosnArr.getString(i).toString());
					friends.add(friend);
				}
			}
			catch (Exception e) {}
		}
		return friends;
	}

	/**
	 * Selects AMembers rows by FID, the key insertMember writes from info.getId() and deleteMember
	 * removes by. It returns null on query failure.
	 */
	public static ArrayList<FamilyInfo> listMembersByFid(String fid)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AMembers where FID=?";
		paramList.add(fid);
		ArrayList<FamilyInfo> members = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			members = new ArrayList<FamilyInfo>();
			try {

				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FamilyInfo member = (FamilyInfo) AppUtils.parseBean(11, resultsJosnArr.getString(i).toString());
					members.add(member);
				}
			}
			catch (Exception e) {}
		}
		return members;
	}

	/**
	 * Lists the members of one family as stored for loginId. It returns null on query failure and
	 * a partial list if parsing throws.
	 */
	public static ArrayList<FamilyInfo> listMembersByUserFamily(String loginId, String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AMembers where AUserID=? and FamilyID=?";
		paramList.add(loginId);
		paramList.add(familyId);
		ArrayList<FamilyInfo> members = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			members = new ArrayList<FamilyInfo>();
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FamilyInfo member = (FamilyInfo) AppUtils.parseBean(11, resultsJosnArr.getString(i).toString());
					members.add(member);
				}
			}
			catch (Exception e) {}
		}
		return members;
	}

	/**
	 * Looks up each referenced family with getFamilyById, one query per reference, and skips
	 * families whose IsTransparent is 1. A reference to a missing family yields a blank bean,
	 * which is added unless its IsTransparent reads 1. familyMembers must not be null.
	 */
	public static ArrayList<FamilyInfo2> resolveFamilies(ArrayList<FamilyMember> familyMembers)
	{
		ArrayList<FamilyInfo2> familyNames = new ArrayList<FamilyInfo2>();
		for (FamilyMember member : familyMembers) {
			FamilyInfo2 family = getFamilyById(member.getFamilyId());
			if (family.getIsTransparent() != 1) {

				// The per-reference remark replaces the AFamilyInfo remark in the returned bean
				// only; the table is not updated.
				family.setRemarkName(member.getRemarkName());

				familyNames.add(family);
			}
		}
		return familyNames;
	}

	/**
	 * Joins AFamilyInfo to TB_Area on all three region codes so the area columns reach parseBean,
	 * then drops families with IsTransparent 1. Being an inner join, it also drops any family
	 * whose code triple has no TB_Area row.
	 */
	public static ArrayList<FamilyInfo2> listFamiliesByLogin(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyInfo,TB_Area where LoginID=? and AFamilyInfo.ProvinceCode=TB_Area.ProvinceCode and AFamilyInfo.CityCode=TB_Area.CityCode and AFamilyInfo.CountryCode=TB_Area.CountryCode";
		paramList.add(loginId);
		ArrayList<FamilyInfo2> familys = new ArrayList<FamilyInfo2>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FamilyInfo2 family = (FamilyInfo2) AppUtils.parseBean(31, resultsJosnArr.getString(i).toString());
					if (family.getIsTransparent() != 1) {

						familys.add(family);
					}
				}
			}
			catch (Exception e) {}
		}
		return familys;
	}

	/**
	 * Returns loginId's addresses plus those whose LoginID is the empty string, parsed as
	 * FamilyInfo2 beans. The left join keeps addresses whose codes have no TB_Area row.
	 */
	public static ArrayList<FamilyInfo2> listAddressesByLogin(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from Address ad left join TB_Area tb on ad.ProvinceCode=tb.ProvinceCode and ad.CityCode=tb.CityCode and ad.CountryCode=tb.CountryCode where LoginID=? or LoginID=?";
		paramList.add(loginId);
		// This binding matches rows whose LoginID is the empty string; rows with a NULL LoginID
		// are not matched by =.
		paramList.add("");
		ArrayList<FamilyInfo2> familys = new ArrayList<FamilyInfo2>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FamilyInfo2 family = (FamilyInfo2) AppUtils.parseBean(31, resultsJosnArr.getString(i).toString());
					familys.add(family);
				}
			}
			catch (Exception e) {}
		}
		return familys;
	}

	/**
	 * Returns the first of loginId's families whose IsTransparent is 1, the kind the listing
	 * methods hide; it returns null if there is none or on any failure. Example: rows flagged 0,
	 * 1, 1 return the second row.
	 */
	public static FamilyInfo2 getDefaultFamily(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyInfo where LoginID=?";
		paramList.add(loginId);
		FamilyInfo2 family = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					family = (FamilyInfo2) AppUtils.parseBean(31, resultsJosnArr.getString(i).toString());

					if (family.getIsTransparent() == 1) return family;
				}
			}
			catch (Exception e) {}
		}
		return null;
	}

	public static FamilyInfo2 findFamilyByLoginAndId(String loginId, String id)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyInfo where LoginID=? and ID=?";
		paramList.add(loginId);
		paramList.add(id);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					// rows are parsed but none is returned
					FamilyInfo2 family = (FamilyInfo2) AppUtils.parseBean(31, resultsJosnArr.getString(i).toString());
				}
			}
			catch (Exception e) {}
		}
		return null;
	}

	/**
	 * Parses the UserJson array of only the first AFamilyAttached row for familyId into
	 * AttachedMember beans; listFamilyAttachedAll reads every row instead. An exception stops
	 * parsing and keeps the members added so far.
	 */
	public static ArrayList<AttachedMember> listFamilyAttachedMembers(String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyAttached where AFamilyID=?";
		paramList.add(familyId);
		ArrayList<AttachedMember> members = new ArrayList<AttachedMember>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {

				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				FamilyAttachedInfo attached = (FamilyAttachedInfo) AppUtils.parseBean(4, resultsJosnArr.getString(0).toString());

				// Prints the raw UserJson to standard output before it is parsed.
				System.out.println("json:" + attached.getUserJson());
				JSONArray membersJosnArr = new JSONArray(attached.getUserJson());
				for (int i = 0; i < membersJosnArr.length(); i++) {
					AttachedMember member = (AttachedMember) AppUtils.parseBean(5, membersJosnArr.getString(i).toString());
					members.add(member);
				}
			}
			catch (Exception e) {}
		}
		return members;
	}

	/**
	 * Maps a FamilyNO to the ID of its AFamilyAttached row through AFamilyInfo. With the left
	 * join, a family without an attached row still yields a row whose ID column is null. Only the
	 * first row is read, and an empty string comes back on failure.
	 */
	public static String getFamilyAttachedIdByNo(String familyNo)
	{
		ArrayList<String> paramList;
		final String sql = "select AFamilyAttached.ID from AFamilyInfo left join AFamilyAttached on AFamilyInfo.ID = AFamilyAttached.AFamilyID where AFamilyInfo.FamilyNO = ?";
		paramList = new ArrayList<String>();
		paramList.add(familyNo);
		String newId = "";

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				JSONObject job = jsonArr.getJSONObject(0);
				if (AppUtils.hasKey(job, "ID")) {
					newId = job.getString("ID");
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newId;
	}

	/**
	 * Scans the given list in memory, without a query, and returns the id of the last entry whose
	 * isFirst is "1". Null entries are skipped, and a null or empty list gives "". Example: flags
	 * "0", "1", "1" return the third entry's id.
	 */
	public static String findDefaultFamilyId(ArrayList<FamilyInfo2> familys)
	{
		String flag = "";
		if (familys == null) return flag;
		Iterator<FamilyInfo2> iter = familys.iterator();
		while (iter.hasNext()) {
			FamilyInfo2 ele = (FamilyInfo2) iter.next();
			if (ele != null) {
				String isFirst = ele.getIsFirst();
				if (isFirst != null && isFirst.equals("1")) flag = ele.getId();
			}
		}
		return flag;
	}

	/**
	 * Returns the family with this ID, or the blank FamilyInfo2 created here when the query fails
	 * or the message is empty. resolveFamilies relies on this result being non-null when it calls
	 * getIsTransparent.
	 */
	public static FamilyInfo2 getFamilyById(String id)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyInfo where ID=?";
		paramList.add(id);
		FamilyInfo2 familyName = new FamilyInfo2();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (!result.getSuccess() || result.getMessage().equals("")) {
			return familyName;
		}

		try {

			JSONArray familysJosnArr = new JSONArray(result.getMessage());
			for (int i = 0; i < familysJosnArr.length(); i++) {
				// With a unique ID the loop runs once; if several rows came back, the last parsed
				// one would be returned.
				familyName = (FamilyInfo2) AppUtils.parseBean(31, familysJosnArr.get(i).toString());
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return familyName;
	}

	/**
	 * Reads every AFamilyInfo row, whatever its LoginID, and drops those with IsTransparent 1. The
	 * SQL has no placeholders, so null is passed as the parameter list.
	 */
	public static ArrayList<FamilyInfo2> listAllFamilies()
	{
		String sql = "";
		sql = "select * from AFamilyInfo";
		ArrayList<FamilyInfo2> familys = new ArrayList<FamilyInfo2>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, null);
		if (!result.getSuccess() || result.getMessage().equals("")) {
			return familys;
		}

		// Only JSONException is caught here, so a runtime exception raised while parsing or
		// casting a row propagates to the caller.
		try {
			JSONArray familysJosnArr = new JSONArray(result.getMessage());
			for (int i = 0; i < familysJosnArr.length(); i++) {
				FamilyInfo2 family = (FamilyInfo2) AppUtils.parseBean(31, familysJosnArr.get(i).toString());
				if (family.getIsTransparent() != 1) {
					familys.add(family);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return familys;
	}

	/**
	 * Applies the same IsTransparent filter as listAllFamilies but only to loginId's families,
	 * without the TB_Area join. Families whose codes have no area row are therefore still
	 * returned, unlike in listFamiliesByLogin.
	 */
	public static ArrayList<FamilyInfo2> listFamiliesByLoginNonDefault(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyInfo where LoginID=?";
		paramList.add(loginId);
		ArrayList<FamilyInfo2> familys = new ArrayList<FamilyInfo2>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (!result.getSuccess() || result.getMessage().equals("")) {
			return familys;
		}

		try {
			JSONArray familysJosnArr = new JSONArray(result.getMessage());
			for (int i = 0; i < familysJosnArr.length(); i++) {
				FamilyInfo2 family = (FamilyInfo2) AppUtils.parseBean(31, familysJosnArr.get(i).toString());
				if (family.getIsTransparent() != 1) {
					familys.add(family);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return familys;
	}

	/**
	 * Counts attached members without keeping beans by summing the UserJson array lengths over
	 * every AFamilyAttached row of the family. An exception returns the total reached so far.
	 */
	public static int countFamilyAttachedMembers(String familyId)
	{
		int counts = 0;
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyAttached where AFamilyID=?";
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			try {
				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FamilyAttachedInfo attached = (FamilyAttachedInfo) AppUtils.parseBean(4, resultsJosnArr.getString(i).toString());
					System.out.println("json:" + attached.getUserJson());
					JSONArray membersJosnArr = new JSONArray(attached.getUserJson());
					// counts adds up the entries of every AFamilyAttached row. Rows holding 3 and
					// then 2 entries give 5, matching the 5 members listFamilyAttachedAll returns.
					counts += membersJosnArr.length();
				}
			}
			catch (Exception e) {}
		}
		return counts;
	}

	/**
	 * Flattens the UserJson arrays of all AFamilyAttached rows for the family, in row order and
	 * then array order. It returns null on query failure and a partial list if an exception
	 * interrupts parsing.
	 */
	public static ArrayList<AttachedMember> listFamilyAttachedAll(String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AFamilyAttached where AFamilyID=?";
		paramList.add(familyId);
		ArrayList<AttachedMember> members = null;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			members = new ArrayList<AttachedMember>();
			try {

				JSONArray resultsJosnArr = new JSONArray(result.getMessage());
				for (int i = 0; i < resultsJosnArr.length(); i++) {
					FamilyAttachedInfo attached = (FamilyAttachedInfo) AppUtils.parseBean(4, resultsJosnArr.getString(i).toString());
					System.out.println("json:" + attached.getUserJson());
					JSONArray membersJosnArr = new JSONArray(attached.getUserJson());
					for (int j = 0; j < membersJosnArr.length(); j++) {
						AttachedMember member = (AttachedMember) AppUtils.parseBean(5, membersJosnArr.getString(j).toString());
						members.add(member);
					}
				}
			}
			catch (Exception e) {}
		}
		return members;
	}

	/**
	 * Loads loginId's live properties (FIsDel "0") in one family together with brand, class and
	 * family address columns, then fills in coupon cash for coupon types 1 to 3. The inner joins
	 * drop properties lacking a brand, class or family row. It returns null on query failure or an
	 * empty message, and the list built so far if a later step throws.
	 */
	public static ArrayList<Possession> listPropertiesByFamily(String familyId, String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select APropertyInfo.*,ABusinessDirInfo.BrandName,Good_Appliance.ClassName,"
				+ "AFamilyInfo.FamilyAddress,AFamilyInfo.ProvinceCode,AFamilyInfo.CityCode,AFamilyInfo.CountryCode "
				+ "from APropertyInfo,ABusinessDirInfo,Good_Appliance,AFamilyInfo "
				+ "where APropertyInfo.FIsDel=? and APropertyInfo.FamilyID=? and APropertyInfo.LoginID=? and APropertyInfo.BusDirID=ABusinessDirInfo.ID "
				+ "and APropertyInfo.GoodsTypeID=Good_Appliance.FID " + "and APropertyInfo.FamilyID=AFamilyInfo.ID";
		paramList.add("0");
		paramList.add(familyId);
		paramList.add(loginId);
		ArrayList<Possession> properties = null;

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {
			if (!result.getSuccess()) {
				return properties;
			}
			if (result.getMessage().equals("")) {
				return properties;
			}
			properties = new ArrayList<Possession>();
			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				Possession property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
				// look up the coupon cash for coupon types 1 to 3
				for (int type = 1; type < 4; type++) {
					CouponBundle bundle = new CouponBundle();
					bundle.setLoginId(loginId);
					bundle.setCmd(CouponBundle.QUERY_CMD);
					bundle.setBusDirId(property.getBusDirId());
					bundle.setGoodsTypeId(property.getGoodsTypeId());
					bundle.setProvinceCode(property.getProvinceCode());
					bundle.setCityCode(property.getCityCode());
					bundle.setCountryCode(property.getCountryCode());
					bundle.setCouponType(type + "");
					bundle.setIfUsed(0);

					// Each call is a separate lookup, so N properties cost 3N coupon queries. A
					// failure for one type is caught just below and only leaves that type's cash
					// unset.
					OpResult ores = DownloadDatas.queryAvailableCoupons(bundle);
					try {

						if (ores.getSuccess()) {
							if (!ores.getMessage().equals("")) {
								JSONArray resultsJosnArr = new JSONArray(ores.getMessage());
								// Only the first returned coupon's CouponCash is used for each
								// type.
								JSONObject te = (JSONObject) resultsJosnArr.get(0);
								if (AppUtils.hasKey(te, "CouponCash")) {
									String couponCash = te.getString("CouponCash");
									if (type == 1)
										property.setFirstTypeCouponCash(couponCash);
									else if (type == 2)
										property.setSecondTypeCouponCash(couponCash);
									else if (type == 3) property.setThirdTypeCouponCash(couponCash);
								}
							}
						}
					}
					catch (Exception ex) {

					}

				}

				properties.add(property);
			}
		}
		catch (Exception ex) {

		}

		return properties;
	}

	/**
	 * Reads one property with its family name, brand, class, and the ValidityDay and WarrantyType
	 * of the card referenced by MainWarrantyID. All joins are left joins, so missing links leave
	 * those columns out. It returns the empty Possession created here on query failure or an empty
	 * message.
	 */
	public static Possession getPropertyById(String id)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select ap.*,af.FamilyName,ab.BrandName,ao.ClassName,aw.ValidityDay,aw.WarrantyType from APropertyInfo ap left join AFamilyInfo af on ap.FamilyID=af.ID left join ABusinessDirInfo ab on ap.BusDirID=ab.ID"
				+ " left join Good_Appliance ao on ap.GoodsTypeID=ao.FID left join AWarrantyCardInfo aw on ap.MainWarrantyID=aw.ID where ap.ID=?";
		paramList.add(id);
		Possession property = new Possession();

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {
			if (!result.getSuccess()) {
				return property;
			}
			if (result.getMessage().equals("")) {
				return property;
			}

			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
			}
		}
		catch (Exception ex) {

		}
		return property;
	}

	/**
	 * Returns all Good_Appliance rows at one Level as GoodsItem beans. Query failure gives an
	 * empty list, and a JSONException keeps the items parsed so far.
	 */
	public static ArrayList<GoodsItem> listGoodsByLevel(String level)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from Good_Appliance where Level=?";
		paramList.add(level);
		ArrayList<GoodsItem> goodsList = new ArrayList<GoodsItem>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {

				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					GoodsItem goods = (GoodsItem) AppUtils.parseBean(8, jsonArr.get(i).toString());
					goodsList.add(goods);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goodsList;
	}

	/**
	 * Lists goods classes at a Level in which loginId owns live properties. distinct over
	 * ClassName and FID collapses the join, so two properties of one class give one entry.
	 */
	public static ArrayList<GoodsItem> listGoodsClassesByLogin(String level, String loginId)
	{
		ArrayList<GoodsItem> goodsList;
		String sql = "select distinct ClassName,FID from Good_Appliance,APropertyInfo where Level=? and APropertyInfo.LoginID=? and APropertyInfo.FIsDel=? and Good_Appliance.FID=APropertyInfo.GoodsTypeID";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(level);
		paramList.add(loginId);
		paramList.add("0");
		goodsList = new ArrayList<GoodsItem>();
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {

				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					GoodsItem goods = (GoodsItem) AppUtils.parseBean(8, jsonArr.get(i).toString());
					goodsList.add(goods);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goodsList;
	}

	/**
	 * Returns plain APropertyInfo rows for AUserID, with no joined names or coupon cash. Query
	 * failure or an empty message gives an empty list, and a parsing exception gives the rows
	 * added so far.
	 */
	public static ArrayList<Possession> listPropertiesByUser(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from APropertyInfo where FIsDel=? and AUserID=?";
		paramList.add("0");
		paramList.add(loginId);
		ArrayList<Possession> properties = new ArrayList<Possession>();

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {
			if (!result.getSuccess()) {
				return properties;
			}
			if (result.getMessage().equals("")) {
				return properties;
			}
			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				Possession property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
				properties.add(property);
			}
		}
		catch (Exception ex) {

		}

		return properties;
	}

	/**
	 * Same as listPropertiesByUser, further restricted to one FamilyID.
	 */
	public static ArrayList<Possession> listPropertiesByFamilyUser(String familyId, String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from APropertyInfo where FIsDel=? and FamilyID=? and AUserID=?";
		paramList.add("0");
		paramList.add(familyId);
		paramList.add(loginId);
		ArrayList<Possession> properties = new ArrayList<Possession>();

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {
			if (!result.getSuccess()) {
				return properties;
			}
			if (result.getMessage().equals("")) {
				return properties;
			}
			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				Possession property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
				properties.add(property);
			}
		}
		catch (Exception ex) {

		}

		return properties;
	}

	/**
	 * Works like listPropertiesByFamily but also filters by GoodsTypeID, and returns an empty list
	 * rather than null when the query fails or the message is empty.
	 */
	public static ArrayList<Possession> listPropertiesByFamilyGoods(String familyId, String classId, String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select APropertyInfo.*,ABusinessDirInfo.BrandName,Good_Appliance.ClassName,"
				+ "AFamilyInfo.FamilyAddress,AFamilyInfo.ProvinceCode,AFamilyInfo.CityCode,AFamilyInfo.CountryCode "
				+ "from APropertyInfo,ABusinessDirInfo,Good_Appliance,AFamilyInfo "
				+ "where APropertyInfo.FIsDel=? and APropertyInfo.FamilyID=? and APropertyInfo.GoodsTypeID=? and APropertyInfo.LoginID=? "
				+ "and APropertyInfo.BusDirID=ABusinessDirInfo.ID " + "and APropertyInfo.GoodsTypeID=Good_Appliance.FID "
				+ "and APropertyInfo.FamilyID=AFamilyInfo.ID";
		paramList.add("0");
		paramList.add(familyId);
		paramList.add(classId);
		paramList.add(loginId);
		ArrayList<Possession> properties = new ArrayList<Possession>();

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {
			if (!result.getSuccess()) {
				return properties;
			}
			if (result.getMessage().equals("")) {
				return properties;
			}
			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				Possession property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
				for (int type = 1; type < 4; type++) {
					CouponBundle bundle = new CouponBundle();
					bundle.setLoginId(loginId);
					bundle.setCmd(CouponBundle.QUERY_CMD);
					bundle.setBusDirId(property.getBusDirId());
					bundle.setGoodsTypeId(property.getGoodsTypeId());
					bundle.setProvinceCode(property.getProvinceCode());
					bundle.setCityCode(property.getCityCode());
					bundle.setCountryCode(property.getCountryCode());
					bundle.setCouponType(type + "");
					bundle.setIfUsed(0);

					// Three queryAvailableCoupons calls are made per property, one per coupon
					// type; a failed or empty result leaves that type's cash unset.
					OpResult ores = DownloadDatas.queryAvailableCoupons(bundle);
					try {

						if (ores.getSuccess()) {
							if (!ores.getMessage().equals("")) {
								JSONArray resultsJosnArr = new JSONArray(ores.getMessage());
								JSONObject te = (JSONObject) resultsJosnArr.get(0);
								if (AppUtils.hasKey(te, "CouponCash")) {
									String couponCash = te.getString("CouponCash");
									if (type == 1)
										property.setFirstTypeCouponCash(couponCash);
									else if (type == 2)
										property.setSecondTypeCouponCash(couponCash);
									else if (type == 3) property.setThirdTypeCouponCash(couponCash);
								}
							}
						}
					}
					catch (Exception ex) {

					}

				}
				properties.add(property);
			}
		}
		catch (Exception ex) {

		}

		return properties;
	}

	/**
	 * Returns all live properties of one goods class for loginId across families. The left joins
	 * keep properties whose brand, class or family is missing, unlike the inner-join versions.
	 * ga.[FID] is SQLite bracket quoting for the FID column.
	 */
	public static ArrayList<Possession> listPropertiesByGoodsLogin(String classId, String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select ap.*,ad.BrandName,ga.ClassName,af.FamilyAddress,af.ProvinceCode,af.CityCode,af.CountryCode "
				+ "from APropertyInfo ap left join ABusinessDirInfo ad on ap.BusDirID=ad.ID left join Good_Appliance ga on ap.GoodsTypeID=ga.[FID] "
				+ "left join AFamilyInfo af on ap.FamilyID=af.ID where ap.FIsDel=? and ap.GoodsTypeID=? and ap.LoginID=?";
		paramList.add("0");
		paramList.add(classId);
		paramList.add(loginId);
		ArrayList<Possession> properties = new ArrayList<Possession>();

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {
			if (!result.getSuccess()) {
				return properties;
			}
			if (result.getMessage().equals("")) {
				return properties;
			}
			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				Possession property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
				for (int type = 1; type < 4; type++) {
					CouponBundle bundle = new CouponBundle();
					bundle.setLoginId(loginId);
					bundle.setCmd(CouponBundle.QUERY_CMD);
					bundle.setBusDirId(property.getBusDirId());
					bundle.setGoodsTypeId(property.getGoodsTypeId());
					bundle.setProvinceCode(property.getProvinceCode());
					bundle.setCityCode(property.getCityCode());
					bundle.setCountryCode(property.getCountryCode());
					bundle.setCouponType(type + "");
					bundle.setIfUsed(0);

					OpResult ores = DownloadDatas.queryAvailableCoupons(bundle);
					try {

						if (ores.getSuccess()) {
							if (!ores.getMessage().equals("")) {
								JSONArray resultsJosnArr = new JSONArray(ores.getMessage());
								JSONObject te = (JSONObject) resultsJosnArr.get(0);
								if (AppUtils.hasKey(te, "CouponCash")) {
									String couponCash = te.getString("CouponCash");
									if (type == 1)
										property.setFirstTypeCouponCash(couponCash);
									else if (type == 2)
										property.setSecondTypeCouponCash(couponCash);
									else if (type == 3) property.setThirdTypeCouponCash(couponCash);
								}
							}
						}
					}
					catch (Exception ex) {

					}

				}
				properties.add(property);
			}
		}
		catch (Exception ex) {

		}

		return properties;
	}

	/**
	 * Returns every live property of loginId with joined brand, class and family address, then
	 * fetches coupon cash for types 1 to 3 per property. The left joins keep properties whose
	 * brand, class or family row is missing.
	 */
	public static ArrayList<Possession> listActivePropertiesByLogin(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select ap.*,ab.BrandName,ga.ClassName,af.FamilyAddress,af.ProvinceCode,af.CityCode,af.CountryCode"
				+ " from APropertyInfo ap left join ABusinessDirInfo ab on ap.BusDirID = ab.ID"
				+ " left join Good_Appliance ga on ap.GoodsTypeID=ga.FID left join AFamilyInfo af on ap.FamilyID=af.ID"
				+ " where ap.FIsDel=? and ap.LoginID=?";
		paramList.add("0");
		paramList.add(loginId);
		ArrayList<Possession> properties = new ArrayList<Possession>();

		JSONArray json_arr = null;

		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		try {

			if (!result.getSuccess()) {
				return properties;
			}
			if (result.getMessage().equals("")) {
				return properties;
			}
			json_arr = new JSONArray(result.getMessage());
			for (int i = 0; i < json_arr.length(); i++) {
				Possession property = (Possession) AppUtils.parseBean(1, json_arr.get(i).toString());
				for (int type = 1; type < 4; type++) {
					CouponBundle bundle = new CouponBundle();
					bundle.setLoginId(loginId);
					bundle.setCmd(CouponBundle.QUERY_CMD);
					bundle.setBusDirId(property.getBusDirId());
					bundle.setGoodsTypeId(property.getGoodsTypeId());
					bundle.setProvinceCode(property.getProvinceCode());
					bundle.setCityCode(property.getCityCode());
					bundle.setCountryCode(property.getCountryCode());
					bundle.setCouponType(type + "");
					bundle.setIfUsed(0);

					OpResult ores = DownloadDatas.queryAvailableCoupons(bundle);
					try {

						if (ores.getSuccess()) {
							if (!ores.getMessage().equals("")) {
								JSONArray resultsJosnArr = new JSONArray(ores.getMessage());
								JSONObject te = (JSONObject) resultsJosnArr.get(0);
								if (AppUtils.hasKey(te, "CouponCash")) {
									String couponCash = te.getString("CouponCash");
									if (type == 1)
										property.setFirstTypeCouponCash(couponCash);
									else if (type == 2)
										property.setSecondTypeCouponCash(couponCash);
									else if (type == 3) property.setThirdTypeCouponCash(couponCash);
								}
							}
						}
					}
					catch (Exception ex) {

					}

				}
				properties.add(property);
			}
		}
		catch (Exception ex) {

		}

		return properties;
	}

	/**
	 * Returns a property's warranty cards with IsMainWarranty "0", deleted ones included;
	 * listWarrantiesNotDeleted adds FIsDel "0", and getMainWarrantyById looks for IsMainWarranty
	 * "1".
	 */
	public static ArrayList<MainInfo> listMainWarranties(String propertyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AWarrantyCardInfo where PropertyID=? and IsMainWarranty=?";
		paramList.add(propertyId);
		paramList.add("0");
		ArrayList<MainInfo> warranties = new ArrayList<MainInfo>();
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					MainInfo warranty = (MainInfo) AppUtils.parseBean(6, jsonArr.get(i).toString());
					warranties.add(warranty);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return warranties;
	}

	/**
	 * Returns the AWarrantyCardInfo row with this ID, or the empty MainInfo created here when the
	 * query fails, the message is null or empty, or the first row fails to parse. If several rows
	 * match, the last one parsed wins.
	 */
	public static MainInfo getWarrantyById(String warrantyId)
	{
		ArrayList<String> paramList;
		MainInfo warranty = null;
		final String sql = "select * from AWarrantyCardInfo where ID=?";
		warranty = new MainInfo();
		paramList = new ArrayList<String>();
		paramList.add(warrantyId);
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return warranty;
				}
				if (message.equals("")) {
					return warranty;
				}
				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					warranty = (MainInfo) AppUtils.parseBean(6, jsonArr.get(i).toString());
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return warranty;
	}

	/**
	 * Looks up a goods class by its ClassName text. If several rows share the name, the last
	 * parsed one is returned; an empty GoodsItem comes back when nothing is found.
	 */
	public static GoodsItem getGoodsByClassName(String className)
	{
		ArrayList<String> paramList = null;
		GoodsItem goods = null;
		final String sql = "select * from Good_Appliance where ClassName=?";
		goods = new GoodsItem();
		paramList = new ArrayList<String>();
		paramList.add(className);
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return goods;
				}
				if (message.equals("")) {
					return goods;
				}
				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					goods = (GoodsItem) AppUtils.parseBean(8, jsonArr.get(i).toString());
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goods;
	}

	/**
	 * Looks up a brand by its BrandName text. The last matching row wins, and an empty BrandInfo
	 * comes back when nothing is found or the query fails.
	 */
	public static BrandInfo getBrandByName(String brandName)
	{
		BrandInfo brand = new BrandInfo();
		final String sql = "select * from ABusinessDirInfo where BrandName=?";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(brandName);
		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return brand;
				}
				if (message.equals("")) {
					return brand;
				}
				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					brand = (BrandInfo) AppUtils.parseBean(7, jsonArr.get(i).toString());
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return brand;
	}

	/**
	 * Reads BrandName for a brand ID by parsing the single-column row as a BrandInfo. It returns
	 * an empty string on failure; an empty array makes get(0) throw into the catch.
	 */
	public static String getBrandNameById(String brandId)
	{
		String brandName = "";
		final String sql = "select BrandName from ABusinessDirInfo where ID=?";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(brandId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return brandName;
				}
				if (message.equals("")) {
					return brandName;
				}
				JSONArray jsonArr = new JSONArray(message);
				BrandInfo brand = (BrandInfo) AppUtils.parseBean(7, jsonArr.get(0).toString());
				brandName = brand.getBrandName();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return brandName;
	}

	/**
	 * Reads ClassName for a goods class FID by parsing the single-column row as a GoodsItem. It
	 * returns an empty string on failure or when no row exists.
	 */
	public static String getGoodsClassNameById(String goodsClassId)
	{
		String className = "";
		final String sql = "select ClassName from Good_Appliance where FID=?";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(goodsClassId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return className;
				}
				if (message.equals("")) {
					return className;
				}
				JSONArray jsonArr = new JSONArray(message);
				GoodsItem goods = (GoodsItem) AppUtils.parseBean(8, jsonArr.get(0).toString());
				className = goods.getClassName();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return className;
	}

	/**
	 * Same rows as listMainWarranties minus those with FIsDel other than "0". A null or empty
	 * message returns an empty list.
	 */
	public static ArrayList<MainInfo> listWarrantiesNotDeleted(String propertyId)
	{
		final String sql = "select * from AWarrantyCardInfo where PropertyID=? and IsMainWarranty=? and FIsDel=?";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(propertyId);
		paramList.add("0");
		paramList.add("0");
		ArrayList<MainInfo> warranties = new ArrayList<MainInfo>();

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return warranties;
				}
				if (message.equals("")) {
					return warranties;
				}
				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					MainInfo war = (MainInfo) AppUtils.parseBean(6, jsonArr.get(i).toString());
					warranties.add(war);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return warranties;
	}

	/**
	 * Finds a warranty by ID only if its IsMainWarranty is "1". A row with any other value gives
	 * the empty MainInfo, unlike getWarrantyById.
	 */
	public static MainInfo getMainWarrantyById(String warrantyId)
	{
		MainInfo warranty = new MainInfo();
		final String sql = "select * from AWarrantyCardInfo where ID=? and IsMainWarranty=?";
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(warrantyId);
		paramList.add("1");

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		if (result.getSuccess()) {
			String message = result.getMessage();
			try {
				if (message == null) {
					return warranty;
				}
				if (message.equals("")) {
					return warranty;
				}

				JSONArray jsonArr = new JSONArray(message);
				for (int i = 0; i < jsonArr.length(); i++) {
					warranty = (MainInfo) AppUtils.parseBean(6, jsonArr.get(i).toString());
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return warranty;
	}

	/**
	 * Builds MessageBean objects by hand instead of through parseBean. It reads the message
	 * directly, returning an empty list when it is null or empty.
	 */
	public static ArrayList<MessageBean> listMessages(String loginId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "select * from AMessage where LoginID= ? ";
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql, paramList);
		String j = result.getMessage();

		ArrayList<MessageBean> beans = new ArrayList<MessageBean>();

		try {

			if (j == null) {
				return beans;
			}
			if (j.equals("")) {
				return beans;
			}

			JSONArray jsonArray = new JSONArray(j);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				MessageBean bean = new MessageBean();

				// getString throws when ID, State or CmdName is missing; the catch then returns
				// the messages built before that row.
				bean.setId(jsonObject.getString("ID"));
				bean.setState(jsonObject.getString("State"));
				bean.setCmdName(jsonObject.getString("CmdName"));

				MessageBody body = new MessageBody();
				// Checking has() first leaves absent body fields unset instead of failing the
				// whole row.
				if (jsonObject.has("RequestUserID")) {
					body.setRequestUserId(jsonObject.getString("RequestUserID"));
				}
				if (jsonObject.has("ShowCon")) {
					body.setShowCon(jsonObject.getString("ShowCon"));
				}
				if (jsonObject.has("ResponseUserID")) {
					body.setResponseUserId(jsonObject.getString("ResponseUserID"));
				}
				if (jsonObject.has("ResponseFamilyID")) {
					body.setResponseFamilyId(jsonObject.getString("ResponseFamilyID"));
				}
				if (jsonObject.has("ResponseFamilyName")) {
					body.setResponseFamilyName(jsonObject.getString("ResponseFamilyName"));
				}
				if (jsonObject.has("RequestUserName")) {
					body.setRequestUserName(jsonObject.getString("RequestUserName"));
				}
				bean.setBody(body);
				beans.add(bean);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Stores score as given into UserScore for the user whose FID is loginId.
	 */
	public static boolean updateUserScore(String loginId, String score)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserInfo set UserScore=? where FID=?";
		paramList.add(score);
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Stores sex as given into Sex for the user whose FID is loginId.
	 */
	public static boolean updateUserSex(String loginId, String sex)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserInfo set Sex=? where FID=?";
		paramList.add(sex);
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Stores birthday as given into Birthday; the caller chooses the date format.
	 */
	public static boolean updateUserBirthday(String loginId, String birthday)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserInfo set Birthday=? where FID=?";
		paramList.add(birthday);
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Stores userName into UserName for the user whose FID is loginId.
	 */
	public static boolean updateUserName(String loginId, String userName)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserInfo set UserName=? where FID=?";
		paramList.add(userName);
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Stores email into Email as given; the value is not checked here.
	 */
	public static boolean updateUserEmail(String loginId, String email)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserInfo set Email=? where FID=?";
		paramList.add(email);
		paramList.add(loginId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * params must hold eleven strings in SET order: PropertyName, RoomName, BusDirID, GoodsTypeID,
	 * GoodsModel, BuyDate, BuyAddress, FamilyID, DeadLineDate, OtherBusDirName, then the property
	 * ID.
	 */
	public static boolean updatePropertyBasic(String[] params)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update APropertyInfo set PropertyName=?,RoomName=?,BusDirID=?,GoodsTypeID=?,GoodsModel=?,BuyDate=?,BuyAddress=?,FamilyID=?,DeadLineDate=?,OtherBusDirName=? where ID=?";
		for (String str : params) {
			paramList.add(str);
		}
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		if (result.getSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Writes flag into FIsDel. The property listings here only show rows with FIsDel "0", so any
	 * other value hides the row from them without deleting it.
	 */
	public static boolean updatePropertyDeleted(String flag, String id)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update APropertyInfo set FIsDel=? where ID=?";
		paramList.add(flag);
		paramList.add(id);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Writes flag into FIsDel of every warranty card of a property, whereas setWarrantyDeleted
	 * targets a single card by ID.
	 */
	public static boolean setWarrantyDeletedByProperty(String flag, String propertyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AWarrantyCardInfo set FIsDel=? where PropertyID=?";
		paramList.add(flag);
		paramList.add(propertyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	public static boolean setWarrantyDeleted(String flag, String warrantyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AWarrantyCardInfo set FIsDel=? where ID=?";
		paramList.add(flag);
		paramList.add(warrantyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * params bind as the new FamilyID, the AUserID, then the old FamilyID, moving all of one
	 * user's properties between families. Example: {newFamilyId, userId, oldFamilyId}.
	 */
	public static boolean updatePropertyFamily(String[] params)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update APropertyInfo set FamilyID=? where AUserID=? and FamilyID=?";
		for (String str : params) {
			paramList.add(str);
		}
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		if (result.getSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * params are the new SynchronizedMark, DealMark, ID and the expected old SynchronizedMark. The
	 * row changes only while its mark still matches the expected value.
	 */
	public static boolean updatePropertySync(String[] params)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update APropertyInfo set SynchronizedMark=?,DealMark=? where ID=? and SynchronizedMark=?";
		for (String str : params) {
			paramList.add(str);
		}
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		if (result.getSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Same four-value compare-and-set as updatePropertySync, applied to AWarrantyCardInfo.
	 */
	public static boolean updateWarrantySync(String[] params)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AWarrantyCardInfo set SynchronizedMark=?,DealMark=? where ID=? and SynchronizedMark=?";
		for (String str : params) {
			paramList.add(str);
		}
		boolean flag = false;

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		if (result.getSuccess()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Overwrites the whole UserJson array and both sync marks of every AFamilyAttached row for the
	 * family. Nothing is merged, so callers pass the complete new member array.
	 */
	public static boolean updateFamilyAttachedUser(String userJson, String synchronizedMark, String dealMark, String afid)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AFamilyAttached set UserJson=?,SynchronizedMark=?,DealMark=? where AFamilyID=?";
		paramList.add(userJson);
		paramList.add(synchronizedMark);
		paramList.add(dealMark);
		paramList.add(afid);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Overwrites FamilysJson, the column listFamilyRefsByUser parses, matching by AUserID, whereas
	 * insertUserAttached and deleteUserAttached key the row by FID.
	 */
	public static boolean updateUserFamilysJson(String familysJson, String userId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserAttached set FamilysJson=? where AUserID=?";
		paramList.add(familysJson);
		paramList.add(userId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Overwrites FriendsJson, the column listFriendRefs parses, for the row whose AUserID is
	 * userId.
	 */
	public static boolean updateUserFriendsJson(String friendsJson, String userId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserAttached set FriendsJson=? where AUserID=?";
		paramList.add(friendsJson);
		paramList.add(userId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Compare-and-set on AUserAttached keyed by AUserID: the marks change only if SynchronizedMark
	 * still equals oldState.
	 */
	public static boolean updateUserAttachedSync(String state, String dealMark, String auid, String oldState)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "update AUserAttached set SynchronizedMark=?,DealMark=? where AUserID=? and SynchronizedMark=?";
		paramList.add(state);
		paramList.add(dealMark);
		paramList.add(auid);
		paramList.add(oldState);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Removes only the AFamilyInfo row. Attached rows, members and properties are removed by
	 * separate calls such as deleteFamilyAttached and deleteMembersByFamily, with no transaction
	 * tying them together here.
	 */
	public static boolean deleteFamily(String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AFamilyInfo where ID=?";
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes every AFamilyAttached row of the family, which empties what the attached-member
	 * readers return.
	 */
	public static boolean deleteFamilyAttached(String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AFamilyAttached where AFamilyID=?";
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes the AFriends row by FID; insertFriend calls it before inserting so the insert
	 * acts as a replace.
	 */
	public static boolean deleteFriend(String fid)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AFriends where FID=?";
		paramList.add(fid);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes the AMembers row whose FID matches.
	 */
	public static boolean deleteMember(String fid)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AMembers where FID=?";
		paramList.add(fid);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes every member row of one family.
	 */
	public static boolean deleteMembersByFamily(String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AMembers where FamilyID=?";
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes the family's properties owned by anyone other than loginId. Rows with a NULL
	 * AUserID are kept, because <> against NULL is never true in SQL.
	 */
	public static boolean deletePropertiesExceptUser(String loginId, String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from APropertyInfo where  AUserID <> ? and FamilyID=?";
		paramList.add(loginId);
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes loginId's own properties in the family, in contrast to the FIsDel flag that
	 * updatePropertyDeleted sets.
	 */
	public static boolean deletePropertiesByUserFamily(String loginId, String familyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from APropertyInfo where AUserID=? and FamilyID=?";
		paramList.add(loginId);
		paramList.add(familyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes all warranty cards of a property, where setWarrantyDeletedByProperty only flags
	 * them.
	 */
	public static boolean deleteWarrantyByProperty(String propertyId)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AWarrantyCardInfo where PropertyID=?";
		paramList.add(propertyId);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes the AUserAttached row by FID; insertUserAttached calls it before inserting.
	 */
	public static boolean deleteUserAttached(String fid)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from AUserAttached where FID=?";
		paramList.add(fid);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

	/**
	 * Hard-deletes the Address row with this ID, the key that insertAddress and
	 * updateFamilyAddress use.
	 */
	public static boolean deleteAddress(String id)
	{
		String sql = "";
		ArrayList<String> paramList = new ArrayList<String>();
		sql = "delete from Address where ID=?";
		paramList.add(id);

		final OpResult result = DbHelper.getInstance().execute(DbHelper.deleteOp, sql, paramList);
		return result.getSuccess();
	}

}
