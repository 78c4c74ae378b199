/*
 * Drives the maintenance service form through its coupon and times-card pickers under Robolectric,
 * against a stub server seeded for each test. Each test registers on the server, seeds cards
 * there, logs the app in and writes a local family and air conditioner, and then form() opens the
 * form and picks that possession. Every child screen is built on its own from the intent its
 * parent queued, and its result is passed back with receiveResult. The steps must therefore run in
 * the order the app itself would run them. setUp and tearDown start and stop one server per test.
 */
package com.pelnolor.coupon;

import static com.pelnolor.AppTestSupport.dropStarted;
import static com.pelnolor.AppTestSupport.localExec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.A_ACouponInfo_Single;
import com.pelnolor.activity.A_ServiceFormEdit;
import com.pelnolor.activity.PayMethodActivity;
import com.pelnolor.activity.PossessionListActivity;
import com.pelnolor.activity.TimesCardDetaill;
import com.pelnolor.activity.TimesCardListActivity;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomFormItem;
import com.pelnolor.ui.view.CustomFormItemButton;
import com.pelnolor.ui.view.CustomMaintenanceDicInfoList;

/** A coupon or a times card picked for a maintenance order in the service form. */
@RunWith(RobolectricTestRunner.class)
public class CouponPickTest {
	/**
	 * Stub server for the current test; setUp replaces it and tearDown stops it.
	 */
	StubServer server;
	/**
	 * Server-side FID of the registered user, read in logIn and reused as the owner of the seeded
	 * rows.
	 */
	String uid;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		// Pins the app's notion of now so expiry is deterministic: c3's end time lies before it
		// and is filtered out, while the far-future end times stay valid.
		AppUtils.serverTime = "2016-06-01 12:00:00";
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/**
	 * First half of the login, split from finishLogIn so tests can seed server rows for the user
	 * after registration and before the app logs in.
	 */
	private void logIn(String phone) throws Exception {
		AppTestSupport.register(server, phone, "pass03");
		// uid comes from the server store, so this must run after register has created the
		// AUserInfo row.
		uid = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", phone);
	}

	/**
	 * Second half: logs the app in, then writes the local rows that form() relies on.
	 */
	private void finishLogIn(String phone) {
		AppTestSupport.logIn(phone, "pass03");
		// The home screen the login opened is left aside.
		dropStarted(RuntimeEnvironment.getApplication());
		// The user's family in Beijing 东城区 with a 海尔 挂式空调 in it.
		localExec("insert into AFamilyInfo(ID,CreaterID,FamilyName,FamilyAddress,ProvinceCode,CityCode,CountryCode,FIsDel,LoginID) values (?,?,?,?,?,?,?,?,?)",
				"fam1", uid, "我家", "北京东城区一号", "11", "1101", "110101", "0", uid);
		// GoodsTypeID 111 and BusDirID 1 are the values the picked possession carries into the
		// form; the possession list needs this row to show anything.
		localExec("insert into APropertyInfo(ID,LoginID,AUserID,FamilyID,PropertyName,GoodsTypeID,BusDirID,GoodsModel,FIsDel) values (?,?,?,?,?,?,?,?,?)",
				"prop1", uid, uid, "fam1", "客厅空调", "111", "1", "KF-35", "0");
	}

	/** The maintenance form with the air conditioner picked; its first item (空调清洗) comes chosen. */
	private A_ServiceFormEdit form() {
		// ServiceProject 1 opens the form on maintenance; form() asserts two children in the first
		// item list afterwards.
		A_ServiceFormEdit form = Robolectric.buildActivity(A_ServiceFormEdit.class,
				new Intent().putExtra("ServiceProject", 1)).setup().get();
		form.findViewById(R.id.repair_propertyselect).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(PossessionListActivity.class, pick).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.pos_list);
		// The possession list loads asynchronously, so the test waits for a filled adapter before
		// clicking row 0.
		assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
		rows.performItemClick(null, 0, 0);
		// The list was built apart from the form, so its result code and intent have to be handed
		// over by hand.
		shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(2, ((CustomMaintenanceDicInfoList) ((CustomFormItem) form.findViewById(R.id.baoyang_xm)).contentLayout
				.getChildAt(0)).getChildCount());
		return form;
	}

	private static Intent next(Activity a) {
		// Starting the next screen can lag behind the click, so this waits until an intent is
		// queued and then takes it off the queue, leaving only newer starts for later calls.
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	private static String title(Activity form, int id) {
		return ((CustomFormItemButton) form.findViewById(id)).titleView.getText().toString();
	}

	@Test
	public void onlyMatchingCouponsAreOfferedAndThePickedOneComesBack() throws Exception {
		logIn("13953000001");
		// c1 is the coupon that should be offered. c2 differs only in its fourth argument, c3 only
		// in an end time before the pinned server time, and c4 only in its last argument, which
		// aUsedCouponIsRefused shows marks it as used.
		Cards.coupon(server, "c1", uid, "1", "50", "2099-12-31 23:59:59", "0");
		Cards.coupon(server, "c2", uid, "2", "30", "2099-12-31 23:59:59", "0");
		Cards.coupon(server, "c3", uid, "1", "40", "2016-03-01 00:00:00", "0");
		Cards.coupon(server, "c4", uid, "1", "60", "2099-12-31 23:59:59", "1");
		finishLogIn("13953000001");
		A_ServiceFormEdit form = form();

		form.findViewById(R.id.repair_youhuiquan).performClick();
		Intent open = next(form);
		Activity picker = Robolectric.buildActivity(A_ACouponInfo_Single.class, open).setup().get();
		ListView list = Cards.rows(picker.findViewById(R.id.ac_list));
		Cards.waitForRows(list, 1);
		// Only c1 is expected to match, so row 0 carries its cash of 50.
		assertTrue(Cards.row(list, 0).startsWith("50|保养抵用券|"));
		// Position 1 is the first coupon row, the one read as index 0 above.
		list.performItemClick(null, 1, 0);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("保养抵用券：50 元", title(form, R.id.repair_youhuiquan));
	}

	@Test
	public void aUsedCouponIsRefused() throws Exception {
		logIn("13953000002");
		Cards.coupon(server, "c4", uid, "1", "60", "2099-12-31 23:59:59", "1");
		finishLogIn("13953000002");
		// Without an order's query the picker lists all the user's coupons.
		Activity picker = Robolectric.buildActivity(A_ACouponInfo_Single.class, new Intent()).setup().get();
		ListView list = Cards.rows(picker.findViewById(R.id.ac_list));
		Cards.waitForRows(list, 1);
		// Position 1 is the only row here, c4.
		list.performItemClick(null, 1, 0);
		assertEquals("该抵用券已经使用过了！", ShadowToast.getTextOfLatestToast());
		// A refused pick leaves the picker open, with no result for a caller.
		assertTrue(!picker.isFinishing());
	}

	@Test
	public void aTimesCardHoldingTheItemPaysTheOrder() throws Exception {
		logIn("13953000003");
		finishLogIn("13953000003");
		// Unlike the coupons, the card rows are seeded after login.
		Cards.cardDic(server, "d1");
		Cards.cardUse(server, "t1", uid, "K100", "0001", "d1", "1", "未使用");
		Cards.cardUse(server, "t22", uid, "K200", "0002", "d1", "3", "未使用");
		A_ServiceFormEdit form = form();

		form.findViewById(R.id.paymethod).performClick();
		Intent payOpen = next(form);
		Activity pay = Robolectric.buildActivity(PayMethodActivity.class, payOpen).setup().get();
		// Switches the payment method to times card before the card item is clicked.
		pay.findViewById(R.id.rl_timescard).performClick();
		shadowOf(form).receiveResult(payOpen, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

		form.findViewById(R.id.timescardselect).performClick();
		Intent listOpen = next(form);
		Activity cards = Robolectric.buildActivity(TimesCardListActivity.class, listOpen).setup().get();
		ListView list = Cards.rows(cards.findViewById(R.id.ac_list));
		Cards.waitForRows(list, 1);
		assertTrue(Cards.row(list, 0).contains("NO:0001"));
		list.performItemClick(null, 1, 0);

		Intent detailOpen = next(cards);
		Activity detail = Robolectric.buildActivity(TimesCardDetaill.class, detailOpen).setup().get();
		// The detail loads the card asynchronously; a show number longer than one character means
		// it has arrived.
		assertTrue(AppTestSupport.waitFor(() -> Cards.text(detail.findViewById(R.id.cardshownumber)).length() > 1));
		detail.findViewById(R.id.btn_use).performClick();
		// Using the card returns a result to the list, which finishes and forwards its own result
		// to the form.
		shadowOf(cards).receiveResult(detailOpen, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(cards.isFinishing());
		shadowOf(form).receiveResult(listOpen, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		assertEquals("保养次卡：0001", title(form, R.id.timescardselect));
		// The form gets the use row ID t1, not the card number K100 or the show number 0001.
		assertEquals("t1", shadowOf(cards).getResultIntent().getStringExtra("CardID"));
	}
}
