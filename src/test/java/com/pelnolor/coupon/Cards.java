package com.pelnolor.coupon;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.stubserver.StubServer;

/** Coupons and times cards as the server holds them for a user, and what the tests read off the screens. */
final class Cards {
	private Cards() {
	}

	/** A Beijing 东城区 coupon for 海尔 挂式空调 (items 空调清洗,加氟), valid from 2016-01-01. */
	static void coupon(StubServer server, String fid, String uid, String project, String cash, String end, String used) {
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
		c.put("FIsDel", "0");
		server.store().insert("ACouponInfo", c);
	}

	/** The dictionary row of a card type: "空调保养卡", 300 元 at 200 元, with its explanation. */
	static void cardDic(StubServer server, String fid) {
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("FID", fid);
		d.put("CardType", "空调保养卡");
		d.put("CardContent", "空调清洗");
		d.put("RemarkJson", "{\"适用范围\":\"挂式空调\"}");
		d.put("TotalOriginalPrice", "300");
		d.put("TotalPreferentialPrice", "200");
		d.put("FIsDel", "0");
		server.store().insert("TimesCardDicInfo", d);
	}

	/** One use (row) of a card: the card number, its shown number, the maintenance item and its state. */
	static void cardUse(StubServer server, String fid, String uid, String cardNo, String showNo, String dic,
			String maintenanceId, String status) {
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("FID", fid);
		t.put("AUserID", uid);
		t.put("CardNO", cardNo);
		t.put("CardShowNO", showNo);
		t.put("CardDicID", dic);
		t.put("MaintenanceID", maintenanceId);
		t.put("CardStatus", status);
		t.put("EndDate", "2099-12-31 00:00:00");
		t.put("FCDate", "2016-01-0" + fid.length() + " 00:00:00");
		t.put("FIsDel", "0");
		server.store().insert("ATimesCardInfo", t);
	}

	/** The texts of a view tree's visible TextViews, joined with "|". */
	static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE) b.append(text(c));
			}
		return b.toString();
	}

	/** The rows a pull-to-refresh list shows (its loading header and footer left out). */
	static ListView rows(View pullList) {
		return ((PullToRefreshListView) pullList).getRefreshableView();
	}

	/** Waits until the list shows n rows. */
	static void waitForRows(ListView list, int n) {
		assertTrue("list shows " + n + " rows",
				AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == n));
	}

	/** Row i's text (i from 0, after the header). */
	static String row(ListView list, int i) {
		return text(list.getAdapter().getView(i + 1, null, list));
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(View v) {
		AppTestSupport.runFor(100);
		int[] ys = { 10, 40, 50, 60, 300, 600 };
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	/** The pull list on page i of a ViewPager screen (both pages use the id ac_list). */
	static View page(View pager, int i) {
		return ((ViewGroup) pager).getChildAt(i).findViewById(R.id.ac_list);
	}
}
