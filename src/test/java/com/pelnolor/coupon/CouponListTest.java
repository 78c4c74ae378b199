/*
 * Tests the coupon and times-card screen against the replacement server. Each test registers and
 * logs in a user through the app, inserts that user's rows on the server, opens the screen by
 * tapping a home tile and reads what its pull lists show. Page 0 of the screen's pager holds the
 * coupons and page 1 the times cards. Rows are read past the list's header, and row counts leave
 * out its header and footer.
 */
package com.pelnolor.coupon;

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

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.A_ACouponInfo;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;

/** My coupons and my times cards (A_ACouponInfo), opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// startServer clears AppUtils.serverTime, so the fixed time must be set after it; that
		// time decides which coupons count as expired.
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		// The server's time, as the start-up's GetServiceTime leaves it.
		AppUtils.serverTime = "2016-06-01 12:00:00";
	}

	@After
	public void tearDown() {
		// Settles the app's threads and looper before the server goes down, so no request of this
		// test reaches a stopped server.
		AppTestSupport.stop(server);
	}

	private String logIn(String phone) throws Exception {
		return AppTestSupport.registerAndLogIn(server, phone, "pass01");
	}

	/** Taps a home tile and opens the screen it starts. */
	private Activity openFromHome(int tile) {
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		home.findViewById(tile).performClick();
		// Whichever tile is tapped, its intent is used to build A_ACouponInfo.
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(A_ACouponInfo.class, next).setup().get();
	}

	@Test
	public void myCouponsListsTheUnusedOnesMarksTheExpiredAndPullDownDownloadsAgain() throws Exception {
		String uid = logIn("13951000001");
		// c3 is marked used ("1") and is left out of the list; c2 ends on 2016-03-01, before the
		// server time, and so is shown as 已过期.
		Cards.coupon(server, "c1", uid, "1", "50", "2099-12-31 23:59:59", "0");
		Cards.coupon(server, "c2", uid, "2", "30", "2016-03-01 00:00:00", "0");
		Cards.coupon(server, "c3", uid, "1", "20", "2099-12-31 23:59:59", "1");

		Activity a = openFromHome(R.id.ll_youhui);
		View pull = Cards.page(a.findViewById(R.id.viewPager), 0);
		ListView list = Cards.rows(pull);
		// Two rows, c1 and c2, because c3 is used.
		Cards.waitForRows(list, 2);
		// Project "2" reads 维修抵用券 and project "1" reads 保养抵用券 with its 保养项目 line; the expired c2
		// comes first.
		assertEquals("30|维修抵用券|适用品牌|海尔|适用品类|挂式空调|适用地区|北京北京市辖区东城区|"
				+ "有效期：2016-01-01至2016-03-01|已过期|", Cards.row(list, 0));
		assertEquals("50|保养抵用券|适用品牌|海尔|适用品类|挂式空调|保养项目|空调清洗,加氟|适用地区|北京北京市辖区东城区|"
				+ "有效期：2016-01-01至2099-12-31|", Cards.row(list, 1));

		Cards.coupon(server, "c4", uid, "3", "80", "2099-12-31 23:59:59", "0");
		// c4 was inserted after the first load, so it only shows if the pull downloads the list
		// again.
		Cards.pullDown(pull);
		Cards.waitForRows(list, 3);
		assertTrue(Cards.row(list, 0).startsWith("80|换新抵用券|"));
	}

	@Test
	public void loggedOutTheCouponPageOffersTheLogin() {
		Activity a = openFromHome(R.id.ll_youhui);
		// With no login (installApp leaves the user id empty) the page shows the no-data view with
		// its login button.
		View page = ((android.view.ViewGroup) a.findViewById(R.id.viewPager)).getChildAt(0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nodata).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ac_list).getVisibility());
		page.findViewById(R.id.btn_tologin).performClick();
		assertEquals(NewLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myTimesCardsListOneRowPerCardWithItsCounts() throws Exception {
		String uid = logIn("13951000002");
		Cards.cardDic(server, "d1");
		// t1 and t22 share card K100 and make one row counting 1 used of 2; K200 has a single
		// unused entry. cardUse derives FCDate from the fid's length: 2016-01-02, -03 and -04.
		Cards.cardUse(server, "t1", uid, "K100", "0001", "d1", "1", "未使用");
		Cards.cardUse(server, "t22", uid, "K100", "0001", "d1", "1", "已使用");
		Cards.cardUse(server, "t333", uid, "K200", "0002", "d1", "3", "未使用");

		Activity a = openFromHome(R.id.ll_shop);
		View pull = Cards.page(a.findViewById(R.id.viewPager), 1);
		ListView list = Cards.rows(pull);
		Cards.waitForRows(list, 2);
		// The K200 row, whose only entry t333 has the latest FCDate, comes first.
		assertEquals("空调保养卡|已使用0/1次|NO:0002|截至时间：2099-12-31|", Cards.row(list, 0));
		assertEquals("空调保养卡|已使用1/2次|NO:0001|截至时间：2099-12-31|", Cards.row(list, 1));

	}

	@Test
	public void swipingFromTheCouponsToTheTimesCardsLoadsThem() throws Exception {
		String uid = logIn("13951000004");
		Cards.coupon(server, "c1", uid, "1", "50", "2099-12-31 23:59:59", "0");
		Cards.cardDic(server, "d1");
		Cards.cardUse(server, "t1", uid, "K100", "0001", "d1", "1", "未使用");

		Activity a = openFromHome(R.id.ll_youhui);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// Page 0 is waited on first, so the second wait checks the cards after the pager is moved
		// to page 1.
		Cards.waitForRows(Cards.rows(Cards.page(pager, 0)), 1);
		pager.setCurrentItem(1);
		Cards.waitForRows(Cards.rows(Cards.page(pager, 1)), 1);
	}

	@Test
	public void noTimesCardsSaysSo() throws Exception {
		logIn("13951000003");
		openFromHome(R.id.ll_shop);
		// Polls the latest toast, since the message appears only after the server's answer
		// arrives.
		assertTrue(AppTestSupport.waitFor(() -> "暂无次卡！".equals(ShadowToast.getTextOfLatestToast())));
	}
}
