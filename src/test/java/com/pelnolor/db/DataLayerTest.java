/*
 * Tests the local database layer directly, without a server. Each test reinstalls the bundled
 * database and then writes and queries it through DbHelper, AppDataDao and DownloadDatas. The
 * family test relies on the bundled area data to name a district. The coupon test checks that the
 * availability query filters on each of area, brand, category and project.
 */
package com.pelnolor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelnolor.http.AppConfig;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.model.FamilyInfo2;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Before
	public void installDatabase() throws Exception {
		// Deleting the file first means each test sees the bundled database freshly copied in.
		new File(AppConfig.MCA_DB_DIR + "mca.db").delete();
		DbHelper.getInstance().copyDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstStartInstallsTheBundledDatabase() {
		assertTrue(new File(AppConfig.MCA_DB_DIR + "mca.db").length() > 0);
		assertEquals("海尔", AppDataDao.getBrandNameById("1"));
	}

	@Test
	public void insertedFamilyIsListedForItsLogin() {
		FamilyInfo2 family = new FamilyInfo2();
		family.setId("fam-1");
		family.setFamilyName("我的家");
		family.setRemarkName("我的家");
		family.setProvinceCode("11");
		family.setCityCode("1101");
		family.setCountryCode("110101");
		family.setUserId("login-1");
		assertTrue(AppDataDao.insertFamily(family));

		ArrayList<FamilyInfo2> mine = AppDataDao.listFamiliesByLogin("login-1");
		assertEquals(1, mine.size());
		assertEquals("fam-1", mine.get(0).getId());
		// The name comes from the bundled area data for country code 110101, not from the inserted
		// row.
		assertEquals("东城区", mine.get(0).getAreaName());
		// Families are filtered by login ID, so another login sees none.
		assertEquals(0, AppDataDao.listFamiliesByLogin("login-2").size());
	}

	/**
	 * Only province, brand list, goods category and project vary; user, city, district, validity
	 * window, cash and the unused flag are the same for every row.
	 */
	private static void insertCoupon(String fid, String province, String brands, String goods, String project) {
		DbHelper.getInstance().execute(DbHelper.insertOp,
				"insert into ACouponInfo (FID, AUserID, ProvinceCode, CityCode, CountryCode, BusDirIDs, GoodsIDs,"
						+ " BeginTime, EndTime, ServiceProject, CouponCash, IfUsed) values (?,?,?,?,?,?,?,?,?,?,?,?)",
				Arrays.asList(fid, "user-1", province, "1101", "110101", brands, goods,
						"2015-01-01 00:00:00", "2099-12-31 23:59:59", project, "20", "0"));
	}

	@Test
	public void availableCouponsMatchAreaBrandCategoryAndProject() throws Exception {
		// BusDirIDs is a comma list: 1,3 contains the queried brand 1, while other-brand's 2 does
		// not.
		insertCoupon("match", "11", "1,3", "111", "1");
		insertCoupon("other-area", "31", "1,3", "111", "1");
		insertCoupon("other-brand", "11", "2", "111", "1");
		insertCoupon("other-category", "11", "1,3", "112", "1");
		insertCoupon("other-project", "11", "1,3", "111", "2");

		CouponBundle bundle = new CouponBundle();
		bundle.setTable(CouponBundle.TYPE_USER);
		bundle.setUserId("user-1");
		bundle.setProvinceCode("11");
		bundle.setCityCode("1101");
		bundle.setCountryCode("110101");
		bundle.setBusDirId("1");
		bundle.setGoodsId("111");
		bundle.setServiceProject("1");
		OpResult result = DownloadDatas.queryAvailableCoupons(bundle);

		// The result's message holds the matching rows as JSON array text.
		JSONArray rows = new JSONArray(result.getMessage());
		// Each non-matching row differs from match in exactly one field, so a single remaining row
		// proves every filter applied.
		assertEquals(1, rows.length());
		assertEquals("match", rows.getJSONObject(0).getString("FID"));
	}
}
