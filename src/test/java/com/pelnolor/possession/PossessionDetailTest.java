/*
 * Tests the possession detail screen reached by tapping a row in the possession list. setUp seeds
 * two possessions in one family, plus two unused coupons for the user: one for ServiceProject 1
 * and one for ServiceProject 2. The first test checks the shown fields, the coupon amounts, the
 * policy and knowledge links, and the service-form intents. The second checks that a category
 * without maintenance items hides and refuses maintenance.
 */
package com.pelnolor.possession;

import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.A_ServiceFormEdit;
import com.pelnolor.activity.KnowledgeActivity;
import com.pelnolor.activity.PossessionDetailActivity;
import com.pelnolor.activity.PossessionListActivity;
import com.pelnolor.activity.WebZhengCe;
import com.pelnolor.model.Possession;
import com.pelnolor.stubserver.StubServer;

/** The possession detail screen, opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class PossessionDetailTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		userId = Possessions.userWithFamily(server, "13972000001");
		Possessions.possession(server, "p1", "客厅空调", userId, "fam-" + userId, "1", "111");
		Possessions.possession(server, "p2", "冰箱", userId, "fam-" + userId, "2", "121");
		// the user's coupons: 25 off a maintenance, 40 off a repair, for any brand and category in 北京
		for (String[] c : new String[][] { { "c1", "1", "25" }, { "c2", "2", "40" } }) {
			// ServiceProject 1 and 2 match the ServiceProject extras the maintenance and repair
			// buttons send below, and CouponCash is the amount shown on each.
			AppTestSupport.localExec("insert into ACouponInfo (FID,AUserID,ProvinceCode,CityCode,CountryCode,BusDirIDs,GoodsIDs,"
					+ "BeginTime,EndTime,ServiceProject,CouponCash,IfUsed) values (?,?,?,?,?,?,?,?,?,?,?,?)",
					c[0], userId, "11", "00", "00", "0", "0", "2015-01-01 00:00:00", "2099-12-31 23:59:59", c[1], c[2], "0");
		}
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** Taps the row of the named possession in the list and opens the detail screen it starts. */
	private PossessionDetailActivity detailFromList(String name) {
		// The list loads asynchronously, so it is polled until both seeded possessions are
		// present.
		PossessionListActivity list = Robolectric.buildActivity(PossessionListActivity.class, new Intent()).setup().get();
		ListView rows = list.findViewById(R.id.pos_list);
		assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 2));
		// Matches rows by name, so the helper does not depend on the list's order.
		for (int i = 0; i < 2; i++) {
			if (((Possession) rows.getAdapter().getItem(i)).getName().equals(name)) {
				rows.getAdapter().getView(i, null, rows); // the row is drawn before it can be tapped
				rows.performItemClick(null, i, i);
			}
		}
		// The intent the row tap started carries the possession to the detail screen.
		return Robolectric.buildActivity(PossessionDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the intent the click started, or null when the screen started nothing, as after a
	 * refusal toast.
	 */
	private static Intent click(PossessionDetailActivity a, int id) {
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void detailShowsThePossessionItsCouponsAndPoliciesAndOpensTheServiceForm() {
		PossessionDetailActivity detail = detailFromList("客厅空调");
		assertEquals("客厅空调", text(detail, R.id.tv_propertyName));
		assertEquals("我的家", text(detail, R.id.tv_familybelong));
		assertEquals("爸爸", text(detail, R.id.tv_possessionbelong));
		assertEquals("海尔", text(detail, R.id.tv_changshang));
		assertEquals("挂式空调", text(detail, R.id.tv_goodtype));
		assertEquals("KFR-35", text(detail, R.id.tv_type));
		assertEquals("2024-01-15", text(detail, R.id.buytime));
		assertEquals("国美", text(detail, R.id.buyplace));
		// Each service kind shows the CouponCash of the seeded coupon with the matching
		// ServiceProject.
		assertEquals("抵25元", text(detail, R.id.tv_baoyang));
		assertEquals("抵40元", text(detail, R.id.tv_weixiu));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_huanxin).getVisibility());

		Intent policy = click(detail, R.id.rl_weixiu);
		assertEquals(WebZhengCe.class.getName(), policy.getComponent().getClassName());
		// The policy URL is built from the possession's brand id 1 and goods id 111, among other
		// query parameters.
		assertEquals("http://127.0.0.1/policy/2.html?pk=2&area=111101110101&busdir=1&goodid=111", policy.getStringExtra("URL"));
		// With no matching policy, the tap starts nothing and shows a toast instead.
		assertEquals(null, click(detail, R.id.rl_huanxin));
		assertEquals("没有找到匹配的政策", ShadowToast.getTextOfLatestToast());
		Intent knowledge = click(detail, R.id.rl_knowledge);
		assertEquals(KnowledgeActivity.class.getName(), knowledge.getComponent().getClassName());
		assertEquals("111", knowledge.getStringExtra("goodsId"));

		Intent maintain = click(detail, R.id.btn_baoyang);
		assertEquals(A_ServiceFormEdit.class.getName(), maintain.getComponent().getClassName());
		// The maintenance button sends ServiceProject 1 and the possession itself as a
		// serializable extra.
		assertEquals(1, maintain.getIntExtra("ServiceProject", 0));
		assertEquals("p1", ((Possession) maintain.getSerializableExtra("possession")).getPropertyId());
		assertEquals(2, click(detail, R.id.btn_weixiu).getIntExtra("ServiceProject", 0));
	}

	@Test
	public void maintenanceIsRefusedForACategoryWithoutMaintenanceItems() {
		PossessionDetailActivity detail = detailFromList("冰箱");
		// Category 121 has no maintenance items, so its maintenance section is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_baoyang).getVisibility());
		assertEquals(null, click(detail, R.id.btn_baoyang));
		assertEquals("该品类暂不能保养！", ShadowToast.getTextOfLatestToast());
		// The button for the third service kind also starts nothing for this category.
		assertEquals(null, click(detail, R.id.btn_huanxin));
	}
}
