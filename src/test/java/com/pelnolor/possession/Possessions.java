package com.pelnolor.possession;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.pelnolor.AppTestSupport;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.stubserver.StubServer;

/** Setup shared by the possession tests: a logged-in user with one family, possessions as the add screen writes them. */
final class Possessions {
	private Possessions() {
	}

	/** Registers and logs in through the app; gives the user a family "我的家" (id fam-&lt;user&gt;). */
	static String userWithFamily(StubServer server, String phone) throws Exception {
		AppTestSupport.register(server, phone, "pass123");
		String userId = AppTestSupport.logIn(phone, "pass123");
		family("fam-" + userId, "我的家", userId);
		return userId;
	}

	static void family(String id, String name, String userId) {
		FamilyInfo2 family = new FamilyInfo2();
		family.setId(id);
		family.setFamilyName(name);
		family.setProvinceCode("11");
		family.setCityCode("1101");
		family.setCountryCode("110101");
		family.setUserId(userId);
		assertTrue(AppDataDao.insertFamily(family));
	}

	/**
	 * A possession with its main warranty card (12 months from 2024-01-15), as the add screen
	 * saves it, already synced: the server holds both rows.
	 */
	static void possession(StubServer server, String id, String name, String userId, String familyId, String brandId, String goodsId) {
		java.util.Map<String, String> row = new java.util.HashMap<String, String>();
		row.put("ID", id);
		row.put("AUserID", userId);
		row.put("PropertyName", name);
		server.store().insert("APropertyInfo", row);
		row.put("ID", "w-" + id);
		row.put("PropertyID", id);
		row.remove("PropertyName");
		server.store().insert("AWarrantyCardInfo", row);
		db("insert into APropertyInfo (ID,LoginID,AUserID,FamilyID,MainWarrantyID,PropertyName,GoodsTypeID,BusDirID,"
				+ "GoodsModel,BuyDate,BuyAddress,RoomName,DeadLineDate,FIsDel,SynchronizedMark,DealMark,EnteWarrantID,OtherBusDirName)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, userId, userId, familyId, "w-" + id, name, goodsId, brandId, "KFR-35", "2024-01-15", "国美",
				"爸爸", "2025-01-15", "0", "0", "", "", "");
		db("insert into AWarrantyCardInfo (ID,AUserID,PropertyID,CreateType,BuyDate,ValidityDay,GoodsTypeID,BusDirID,"
				+ "WarrantyType,IsMainWarranty,FIsDel,SynchronizedMark,DealMark) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				"w-" + id, userId, id, "正常", "2024-01-15", "12", goodsId, brandId, "整机", "1", "0", "0", "");
	}

	static void db(String sql, String... params) {
		assertTrue(DbHelper.getInstance().execute(DbHelper.insertOp, sql, Arrays.asList(params)).getSuccess());
	}

	static String local(String sql, String... params) {
		String json = DbHelper.getInstance().execute(DbHelper.queryOp, sql, Arrays.asList(params)).getMessage();
		try {
			org.json.JSONArray rows = new org.json.JSONArray(json);
			return rows.length() == 0 ? null : rows.getJSONObject(0).optString(rows.getJSONObject(0).keys().next());
		} catch (org.json.JSONException e) {
			return null;
		}
	}
}
