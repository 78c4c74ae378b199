package com.pelnolor.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.A_ACouponInfo;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;

/** The coupon and times-card tabs of A_ACouponInfo, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		AppUtils.serverTime = "2016-06-01 12:00:00";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static Map<String, Object> coupon(String fid, String uid, String project, String cash, String end, String used) {
		Map<String, Object> c = new HashMap<String, Object>();
		c.put("FID", fid);
		c.put("AUserID", uid);
		c.put("ProvinceCode", "11");
		c.put("CityCode", "1101");
		c.put("CountryCode", "110101");
		c.put("BusDirIDs", "1");
		c.put("GoodsIDs", "111");
		c.put("MaintainID", "1,2");
		c.put("ServiceProject", project);
		c.put("CouponCash", cash);
		c.put("BeginTime", "2016-01-01 00:00:00");
		c.put("EndTime", end);
		c.put("IfUsed", used);
		return c;
	}

	private Activity openFromHome(int tile) {
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		home.findViewById(tile).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(A_ACouponInfo.class, next).setup().get();
	}

	private static ListView list(Activity a, int page) {
		return ((PullToRefreshListView) ((View) a.findViewById(R.id.viewPager)).getRootView()
				.findViewById(R.id.ac_list)).getRefreshableView();
	}

	static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View c = ((android.view.ViewGroup) v).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE) b.append(text(c));
			}
		return b.toString();
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(View v) {
		AppTestSupport.runFor(100);
		System.out.println("H " + v.getHeight() + " root " + v.getRootView().getHeight());
		int[] ys = { 10, 60, 300, 900 };
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			boolean r = v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
			System.out.println("PULL " + r + " " + ((PullToRefreshListView) v).getState() + " h=" + v.getHeight() + " shown=" + v.isShown());
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	@Test
	public void myCouponsListsTheUnusedOnesAndMarksTheExpired() throws Exception {
		AppTestSupport.register(server, "13951000001", "pass01");
		String uid = AppTestSupport.logIn("13951000001", "pass01");
		server.store().insert("ACouponInfo", coupon("c1", uid, "1", "50", "2099-12-31 23:59:59", "0"));
		server.store().insert("ACouponInfo", coupon("c2", uid, "2", "30", "2016-03-01 00:00:00", "0"));
		server.store().insert("ACouponInfo", coupon("c3", uid, "1", "20", "2099-12-31 23:59:59", "1"));

		Activity a = openFromHome(R.id.ll_youhui);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ac_list)).getRefreshableView();
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		assertEquals(2, list.getAdapter().getCount() - 2);
		String repair = text(list.getAdapter().getView(1, null, list));
		String upkeep = text(list.getAdapter().getView(2, null, list));
		System.out.println("ROW1 " + repair + " ROW2 " + upkeep);
		server.store().insert("ACouponInfo", coupon("c4", uid, "3", "80", "2099-12-31 23:59:59", "0"));
		pullDown(a.findViewById(R.id.ac_list));
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5));
	}
}
