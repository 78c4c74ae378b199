/*
 * Robolectric tests of the home screen MainActivityNoBar. Tiles and popup items either start the
 * expected screen or show a toast, and the back key finishes home only on a second press within a
 * reset window. Coupons seeded on the stub server produce a total and a one-time reminder dialog
 * after login, local guest possessions trigger a sync prompt, and the message badge follows stored
 * messages. setUp starts the server, installs the app and empties the server's AppVersion table
 * before each test. loggedInHome is the shared login path: it logs in, picks out the home intent
 * that the login started, builds home from it and keeps the controller for later lifecycle calls.
 */
package com.pelnolor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.ui.view.CustomDialogConfirm;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	StubServer server;
	/**
	 * Set only by loggedInHome; the message badge test pauses and resumes home through it.
	 */
	ActivityController<MainActivityNoBar> controller;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		server.store().exec("DELETE FROM AppVersion");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	private MainActivityNoBar home() {
		return Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
	}

	/**
	 * Clicks the view and consumes the next started intent, so each call sees only what its own
	 * click started; returns null when nothing was started.
	 */
	private Class<?> opened(MainActivityNoBar home, int id) throws Exception {
		home.findViewById(id).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		// The title assertion below depends on this preference being set before home is created.
		AppTestSupport.prefs().putString("sp_ip_name", "测试版249");
		MainActivityNoBar home = home();
		assertEquals("家生活(内测)", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(ActivityCitySelect.class, opened(home, R.id.city));
		assertEquals(CsHuangye1Activity.class, opened(home, R.id.huangye));
		assertEquals(CaptureActivity.class, opened(home, R.id.identify));
		assertEquals(FamilyListActivity.class, opened(home, R.id.familymanage));
		assertEquals(PossessionListActivity.class, opened(home, R.id.possessionmanage));
		assertEquals(A_ServiceFormList.class, opened(home, R.id.shouye_fuwudan));
		assertEquals(PossessionAddActivity.class, opened(home, R.id.ll_addpossession));
		assertEquals(A_ACouponInfo.class, opened(home, R.id.ll_youhui));
		assertEquals(A_ACouponInfo.class, opened(home, R.id.ll_shop));
		assertEquals(A_ServiceFormEdit.class, opened(home, R.id.ll_baoyang));
		assertEquals(A_ServiceFormEdit.class, opened(home, R.id.ll_baoxiu));
		// This tile starts nothing and only shows a toast.
		home.findViewById(R.id.ll_replacenew).performClick();
		assertEquals("暂未开放，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderImportNeedsLogin() throws Exception {
		MainActivityNoBar home = home();
		home.findViewById(R.id.importgd).performClick();
		assertEquals("亲，没登录呢呦，请先登录再操作！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Logs a user in through the login screen and opens home with the intent the login sends. */
	private MainActivityNoBar loggedInHome(String phone) throws Exception {
		// Registers only when the login name is new, so the coupon tests can register first, seed
		// coupons for the returned FID and then come through here.
		if (server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", phone) == null)
			AppTestSupport.register(server, phone, "pw1234");
		AppTestSupport.logIn(phone, "pw1234");
		Intent next;
		// Skips intents until the one for home; if the queue runs out first, next is null and the
		// assertion fails.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& !next.getComponent().getClassName().equals(MainActivityNoBar.class.getName()));
		assertTrue(next != null);
		controller = Robolectric.buildActivity(MainActivityNoBar.class, next).setup();
		return controller.get();
	}

	private View popupItem(MainActivityNoBar home, int id) {
		// Each call reopens the menu and reads the latest popup window from the application, so
		// every item lookup uses a fresh popup.
		home.findViewById(R.id.menu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void morePopupLogsOutAndResetsHome() throws Exception {
		MainActivityNoBar home = loggedInHome("13911000001");
		assertTrue(MainActivityNoBar.loggedIn);
		// Waits for the coupon total view youhuinum to become visible before the menu is used.
		assertTrue(AppTestSupport.waitFor(() -> ((TextView) home.findViewById(R.id.youhuinum)).isShown()));
		popupItem(home, R.id.menu_personcenter).performClick();
		assertEquals(PersonCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Logging out clears the static flag and the stored user id, resets the coupon total to
		// "0元" and sets the plain title.
		popupItem(home, R.id.menu_logout).performClick();
		assertEquals("已成功退出账号，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivityNoBar.loggedIn);
		assertEquals("", AppTestSupport.prefs().getUserId());
		assertEquals("0元", ((TextView) home.findViewById(R.id.youhuinum)).getText().toString());
		assertEquals("家生活", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void morePopupLoggedOutOffersLoginScannerSettings() throws Exception {
		MainActivityNoBar home = home();
		View login = popupItem(home, R.id.menu_logout);
		// While logged out, the logout item carries the login label, read through the popup's root
		// view, and opens NewLoginActivity.
		assertEquals("登录", ((TextView) login.getRootView().findViewById(R.id.tv_islogout)).getText().toString());
		login.performClick();
		assertEquals(NewLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		popupItem(home, R.id.menu_personcenter).performClick();
		assertEquals("亲，没登录呢呦，请先登录再操作！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		popupItem(home, R.id.menu_scanner).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		popupItem(home, R.id.menu_setting).performClick();
		assertEquals(ActivitySeting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeavesAndClearsLoginWithoutAutoLogin() throws Exception {
		// With auto login off, the first press only shows a toast; the second finishes home and
		// clears the stored user id.
		AppTestSupport.prefs().setUserId("u-1");
		AppTestSupport.prefs().setAutoLogin(false);
		MainActivityNoBar home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		assertEquals("", AppTestSupport.prefs().getUserId());
	}

	@Test
	public void singleBackExpiresAfterTwoSeconds() throws Exception {
		AppTestSupport.prefs().setUserId("u-1");
		AppTestSupport.prefs().setAutoLogin(true);
		MainActivityNoBar home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Instead of sleeping, the test joins the reset thread found by class name among all live
		// threads, so the window opened by the first press has closed and the next press counts as
		// a first press again.
		for (Thread t : Thread.getAllStackTraces().keySet()) // the first press's reset, 2 s on
			if (t.getClass().getName().equals("com.pelnolor.activity.ExitResetThread")) t.join();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		// With auto login on, leaving keeps the stored user id.
		assertEquals("u-1", AppTestSupport.prefs().getUserId());
	}

	/**
	 * Adds one unused coupon row for the user, with a validity window fixed in the row; CouponCash
	 * is the amount the home total adds up.
	 */
	private void coupon(String fid, String user, String cash) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("FID", fid);
		row.put("AUserID", user);
		row.put("CouponCash", cash);
		row.put("IfUsed", "0");
		row.put("BeginTime", "2015-01-01 00:00:00");
		row.put("EndTime", "2099-12-31 23:59:59");
		row.put("ProvinceCode", "11");
		row.put("ServiceProject", "1");
		server.store().insert("ACouponInfo", row);
	}

	/**
	 * Returns the showing CustomDialogConfirm whose public titleView has the given text, or null
	 * when no such dialog is shown.
	 */
	private static CustomDialogConfirm confirm(String title) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof CustomDialogConfirm && d.isShowing()
					&& ((CustomDialogConfirm) d).titleView.getText().toString().equals(title))
				return (CustomDialogConfirm) d;
		return null;
	}

	@Test
	public void couponTotalAndFirstTimeReminder() throws Exception {
		String phone = "13911000002";
		AppTestSupport.register(server, phone, "pw1234");
		String uid = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", phone);
		coupon("c-1", uid, "20");
		coupon("c-2", uid, "30");
		// An empty HasUser means no user has been reminded yet, so this login should show the
		// reminder.
		AppTestSupport.prefs().putString("HasUser", "");
		MainActivityNoBar home = loggedInHome(phone);
		TextView total = (TextView) home.findViewById(R.id.youhuinum);
		// Coupons of 20 and 30 give the total "50元"; the wait covers both the total and the dialog
		// because both arrive asynchronously.
		assertTrue(AppTestSupport.waitFor(() -> total.getText().toString().equals("50元") && confirm("提示") != null));
		CustomDialogConfirm dialog = confirm("提示");
		assertEquals("亲，您有价值50元的抵用券还未使用哦~O(∩_∩)O", dialog.messageView.getText().toString());
		dialog.positiveButton.performClick();
		assertEquals(A_ACouponInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Confirming opens A_ACouponInfo and records the user's FID in HasUser.
		assertTrue(AppTestSupport.prefs().getString("HasUser").contains(uid));
	}

	@Test
	public void couponReminderShowsOncePerUser() throws Exception {
		String phone = "13911000003";
		AppTestSupport.register(server, phone, "pw1234");
		String uid = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", phone);
		coupon("c-3", uid, "20");
		// Presetting HasUser with the FID and a comma marks this user as already reminded, so only
		// the "20元" total appears, with no dialog and img_vournew hidden.
		AppTestSupport.prefs().putString("HasUser", uid + ",");
		MainActivityNoBar home = loggedInHome(phone);
		TextView total = (TextView) home.findViewById(R.id.youhuinum);
		assertTrue(AppTestSupport.waitFor(() -> total.getText().toString().equals("20元")));
		assertNull(confirm("提示"));
		assertFalse(home.findViewById(R.id.img_vournew).isShown());
	}

	@Test
	public void guestPossessionsAreTakenOverAfterLogin() throws Exception {
		// A guest property row with empty LoginID and AUserID, SynchronizedMark 2 and DealMark
		// insert; after login the sync dialog counts it as one local possession.
		DbHelper.getInstance().execute(DbHelper.insertOp,
				"insert into APropertyInfo (LoginID,ID,AUserID,FamilyID,MainWarrantyID,PropertyName,SynchronizedMark,DealMark,FIsDel)"
						+ " values (?,?,?,?,?,?,?,?,?)",
				Arrays.asList("", "p-guest", "", "", "w-guest", "冰箱", "2", "insert", "0"));
		loggedInHome("13911000004");
		CustomDialogConfirm dialog = confirm("同步数据");
		assertEquals("您有1个本地家当，是否需要同步?", dialog.messageView.getText().toString());
		dialog.positiveButton.performClick();
		String uid = AppTestSupport.prefs().getUserId();
		// Confirming gives the row to the new user on the server; afterwards
		// countSynchronizedProperties must report 0.
		assertTrue(AppTestSupport.waitFor(() -> uid.equals(server.store().value("SELECT AUserID FROM APropertyInfo WHERE ID=?", "p-guest"))));
		assertEquals(0, AppDataDao.countSynchronizedProperties());
	}

	@Test
	public void messageIconOpensMessagesAndBadgeShowsStoredMessages() throws Exception {
		MainActivityNoBar home = loggedInHome("13911000005");
		View badge = home.findViewById(R.id.msg_num);
		// With no stored messages, the badge is hidden.
		assertTrue(AppTestSupport.waitFor(() -> badge.getVisibility() == View.GONE));
		DbHelper.getInstance().execute(DbHelper.insertOp,
				"insert into AMessage (LoginID,ID,CmdName,ShowCon,State) values (?,?,?,?,?)",
				Arrays.asList(AppTestSupport.prefs().getUserId(), "m-1", "AddFriend", "张三请求加您为好友", "0"));
		home.findViewById(R.id.img_message).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityMessage.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(ActivityMessage.class, next).setup();
		// Home is paused and resumed through the kept controller after the message screen opens,
		// and only then is the badge expected to show.
		controller.pause().resume();
		assertTrue(AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
	}
}
