/*
 * Covers the order list and progress screens against the stub server. serverOrder puts orders of
 * the logged-in user on the server. The list downloads them only when pulled, and progress() opens
 * an order's progress screen from the list. The progress tests then add order records on the
 * server, such as the engineer's dispatch or the close, and check the timeline, the rows that
 * start other screens, cancelling and rating.
 */
package com.pelnolor.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.db.DbHelper;
import com.pelnolor.stubserver.StubServer;

/** My orders (A_ServiceFormList) and the order progress (A_ServiceFormProgress) with cancel and rating. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		userId = AppTestSupport.registerAndLogIn(server, "13950000001", "pw1234");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** An order of the user as the server holds it, with its first record. */
	String serverOrder(int n) {
		// Each n gives distinct values: FID "ord"+n, OrderNO padded to four digits (n 7 gives
		// AO0007), and a creation minute equal to n.
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		String fid = "ord" + n;
		o.put("FID", fid);
		o.put("AUserID", userId);
		o.put("BusDirID", "1");
		o.put("GoodsID", "111");
		o.put("CustName", "王先生");
		o.put("CustAddress", "北京东城区一号");
		o.put("MobilePhone", "13950000001");
		o.put("OrderNO", String.format("AO%04d", n));
		o.put("ServiceProject", "1");
		o.put("MaintainID", "1");
		o.put("ProvinceCode", "11");
		o.put("CityCode", "1101");
		o.put("CountryCode", "110101");
		o.put("PolicyID", "1");
		o.put("FCDate", String.format("2024-01-01 10:%02d:00", n));
		o.put("FIsDel", "False");
		o.put("AOrderStatus", "客户下单");
		server.store().insert("AWorkOrder", o);
		// Every order gets a first record with its status, and that record's FCDate is then set to
		// the order's own.
		server.store().addOrderRecord(fid, "客户下单", "", "", "", "{}");
		server.store().exec("UPDATE AOrderRecord SET FCDate=? WHERE AOrderID=?", o.get("FCDate"), fid);
		return fid;
	}

	A_ServiceFormList list() {
		return Robolectric.buildActivity(A_ServiceFormList.class, new Intent()).setup().get();
	}

	@Test
	public void listShowsTheLoginPanelWhenLoggedOut() {
		// An empty user ID is the logged-out state the list checks for.
		AppTestSupport.prefs().setUserId("");
		A_ServiceFormList list = list();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata).getVisibility());
		list.findViewById(R.id.btn_tologin).performClick();
		assertEquals(NewLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullingDownDownloadsTheOrdersAndPullingUpPages() {
		for (int i = 1; i <= 25; i++) serverOrder(i);
		A_ServiceFormList list = list();
		assertEquals("服务单", ServiceSupport.title(list));
		ListAdapter rows = ServiceSupport.rows(list);
		// Opening the list downloads nothing on its own; the pause shows that the list stays
		// empty.
		AppTestSupport.runFor(300);
		assertEquals(0, rows.getCount());
		ServiceSupport.pull(list, true);
		// The first pull down fetches a page of 20 of the 25 orders.
		assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 20));
		assertNotNull(ServiceSupport.text(rows.getView(0, null, null), "AO00"));
		ServiceSupport.pull(list, false);
		// Pulling up fetches the remaining five.
		assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 25));
	}

	@Test
	public void loggedOutListBroughtBackWithANewIntentKeepsTheLoginPanel() {
		AppTestSupport.prefs().setUserId("");
		ActivityController<A_ServiceFormList> controller = Robolectric.buildActivity(A_ServiceFormList.class, new Intent()).setup();
		// The new Intent must not replace the login panel with a load.
		controller.newIntent(new Intent());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_nodata).getVisibility());
	}

	@Test
	public void listBroughtBackWithANewIntentReloadsFromTheFirstPage() {
		for (int i = 1; i <= 25; i++) serverOrder(i);
		ActivityController<A_ServiceFormList> controller = Robolectric.buildActivity(A_ServiceFormList.class, new Intent()).setup();
		A_ServiceFormList list = controller.get();
		ListAdapter rows = ServiceSupport.rows(list);
		ServiceSupport.pull(list, true);
		assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 20));
		ServiceSupport.pull(list, false);
		assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 25));
		controller.newIntent(new Intent());
		// A new Intent drops the loaded pages and reloads only the first 20.
		assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 20));
	}

	/** Downloads the user's orders into the list and taps the only one; returns its progress screen. */
	A_ServiceFormProgress progress() {
		A_ServiceFormList list = list();
		ServiceSupport.pull(list, true);
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.rows(list).getCount() == 1));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView();
		// Position 1 is the order, because the refreshable list view carries a header view before
		// it.
		rows.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(A_ServiceFormProgress.class, open).setup().get();
	}

	@Test
	public void progressShowsTheTimelineAndItsRowsOpenTheirScreens() throws Exception {
		String fid = serverOrder(1);
		// Payment by card with a card number adds a row showing TC001, which opens the card
		// detail.
		server.store().exec("UPDATE AWorkOrder SET PayMode='1', CardID='c1', CardShowNO='TC001' WHERE FID=?", fid);
		// A dispatch record that names the engineer, with an appointment field that the timeline
		// shows.
		server.store().addOrderRecord(fid, "派发工程师", "W1001", "张师傅", "13800000001", "{\"预约时间\":\"明天上午\"}");
		A_ServiceFormProgress progress = progress();
		assertEquals("服务进度", ServiceSupport.title(progress));
		View root = progress.getWindow().getDecorView();
		// The timeline loads asynchronously, and the engineer's name marks it as loaded.
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.text(root, "张师傅") != null));
		assertEquals("AO0001", ServiceSupport.text(root, "AO0001").getText().toString());
		assertNotNull(ServiceSupport.text(root, "明天上午"));
		ServiceSupport.text(root, "张师傅").performClick();
		Intent engineer = shadowOf(progress).getNextStartedActivity();
		assertEquals(EnginnerActivity.class.getName(), engineer.getComponent().getClassName());
		assertEquals("W1001", engineer.getStringExtra("WID"));
		ServiceSupport.text(root, "13800000001").performClick();
		// Tapping the phone number asks for confirmation before the call Intent is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent call = shadowOf(progress).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		ServiceSupport.text(root, "TC001").performClick();
		assertEquals(TimesCardDetaill.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
		// A close record added on the server after loading appears only once pro_text refreshes
		// the screen, and it brings the rating entry.
		server.store().addOrderRecord(fid, "结单", "W1001", "张师傅", "13800000001", "{\"OrderID\":\"O-1\",\"费用\":\"人工:50元,实收:120元\"}");
		progress.findViewById(R.id.pro_text).performClick();
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.text(root, "满意度评价") != null));
		assertEquals("已刷新！", ShadowToast.getTextOfLatestToast());
		progress.findViewById(R.id.pro_zhengce).performClick();
		// The progress screen's policy link carries the same URL as the order form's.
		assertEquals("http://127.0.0.1/policy/1.html?pk=1&area=111101110101&busdir=1&goodid=111",
				shadowOf(progress).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void cancellingAnOrderFreesItsCoupon() throws Exception {
		String fid = serverOrder(1);
		// The order used coupon cp1, which the local database marks as used.
		server.store().exec("UPDATE AWorkOrder SET PayMode='0', CouponInfoID='cp1', DeductionCash='20' WHERE FID=?", fid);
		AppTestSupport.localExec("insert into ACouponInfo(FID,AUserID,IfUsed) values (?,?,?)", "cp1", userId, "1");
		A_ServiceFormProgress progress = progress();
		View root = progress.getWindow().getDecorView();
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.text(root, "取消服务") != null));
		ServiceSupport.text(root, "取消服务").performClick();
		Dialog cancel = ShadowDialog.getLatestDialog();
		// appupdate_two submits the dialog; an empty reason is refused.
		cancel.findViewById(R.id.appupdate_two).performClick();
		assertEquals("请填写退单原因", ShadowToast.getTextOfLatestToast());
		((EditText) cancel.findViewById(R.id.cancel_remark)).setText("不需要了");
		cancel.findViewById(R.id.appupdate_two).performClick();
		assertTrue(AppTestSupport.waitFor(() -> ShadowToast.showedToast("退单成功")));
		// The timeline gains the cancelled status and loses the cancel button.
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.text(root, "退单") != null && ServiceSupport.text(root, "取消服务") == null));
		assertEquals("退单", server.store().value("SELECT AOrderStatus FROM AWorkOrder WHERE FID=?", fid));
		// Cancelling sets the coupon back to unused in the local database.
		assertTrue(DbHelper.getInstance().execute(DbHelper.queryOp, "select IfUsed from ACouponInfo where FID='cp1'", new ArrayList<String>()).getMessage().contains("\"IfUsed\":\"0\""));
	}

	@Test
	public void ratingAClosedOrderIsSentOnceAndShownAsTheLastStep() throws Exception {
		String fid = serverOrder(1);
		server.store().addOrderRecord(fid, "结单", "W1001", "张师傅", "13800000001", "{\"OrderID\":\"O-1\",\"费用\":\"人工:50元,实收:120元\"}");
		A_ServiceFormProgress progress = progress();
		View root = progress.getWindow().getDecorView();
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.text(root, "满意度评价") != null));
		ServiceSupport.text(root, "满意度评价").performClick();
		ShadowActivity.IntentForResult rate = shadowOf(progress).getNextStartedActivityForResult();
		A_ServiceScore score = Robolectric.buildActivity(A_ServiceScore.class, rate.intent).setup().get();
		assertEquals("发表评价", ServiceSupport.title(score));
		// The shown amount is the received part parsed from the close record's fee text: 120 out
		// of "人工:50元,实收:120元".
		assertEquals("120", ((TextView) score.findViewById(R.id.pleased_shishou)).getText().toString());
		score.findViewById(R.id.pleased_commit).performClick();
		// Submitting with no stars is refused, and the toast names the first category.
		assertEquals("请对[上门速度]进行评价！", ShadowToast.getTextOfLatestToast());
		stars(score);
		((EditText) score.findViewById(R.id.pleased_editcontent)).setText("很好");
		score.findViewById(R.id.pleased_commit).performClick();
		assertTrue(AppTestSupport.waitFor(score::isFinishing));
		// Four stars in each category give Evaluate 4; the engineer ID, OrderID and amount come
		// from the close record.
		assertEquals("4", server.store().value("SELECT Evaluate FROM AEvaluation WHERE AOrderID=? AND WarrantID='W1001' AND OrderID='O-1' AND ClearingAmount='120'", fid));
		// Returning the score screen's result makes the progress screen reload and show the
		// comment in place of the rating entry.
		shadowOf(progress).receiveResult(rate.intent, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
		assertTrue(AppTestSupport.waitFor(() -> ServiceSupport.text(root, "很好") != null));
		assertNull(ServiceSupport.text(root, "满意度评价"));
		// A second score screen built from the same Intent is refused with a toast and stays open.
		A_ServiceScore again = Robolectric.buildActivity(A_ServiceScore.class, rate.intent).setup().get();
		stars(again);
		again.findViewById(R.id.pleased_commit).performClick();
		assertTrue(AppTestSupport.waitFor(() -> ShadowToast.showedToast("该工单已评价")));
		assertFalse(again.isFinishing());
	}

	/** Four stars in each of the four categories. */
	static void stars(A_ServiceScore score) {
		// Child 3 is the fourth star of each row.
		for (int id : new int[] { R.id.pleased_starlayout_smsd, R.id.pleased_starlayout_fwpj, R.id.pleased_starlayout_jnsp, R.id.pleased_starlayout_zhpj })
			((ViewGroup) score.findViewById(id)).getChildAt(3).performClick();
	}
}
