/*
 * Robolectric tests for the personal centre, the score page, personal-info editing and the email
 * check. Each test runs against a fresh stub server with a registered, logged-in user whose score,
 * cash, one referred user and one coupon are seeded directly in the server store. Screens are
 * built with Robolectric's setup and driven by clicking their views. Results that arrive
 * asynchronously are awaited through AppTestSupport.waitFor. The server store, the local
 * AppDataDao records and the preferences are then read back to check what each action saved.
 */
package com.pelnolor.home;

import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.ui.view.CustomDialogTime;

/** Personal centre, personal info and the score page. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
	/**
	 * Login name of the user every test acts as; the second registered user names this user as
	 * referrer.
	 */
	static final String PHONE = "13911100001";
	/**
	 * Started fresh in setUp and stopped in tearDown; its store() is written to seed data and read
	 * to check what the app sent.
	 */
	StubServer server;
	/**
	 * Server-side FID of the PHONE user, used in every seeding and checking query.
	 */
	String uid;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		// Registration has to happen before the FID can be selected by LoginName, so these steps
		// keep this order.
		AppTestSupport.register(server, PHONE, "pw1234");
		uid = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", PHONE);
		// Seeds the figures the centre shows: score 10 and cash 12.5, which loaded() expects as
		// "12.5元".
		server.store().exec("UPDATE AUserInfo SET UserScore='10', HomelifeCash='12.5' WHERE FID=?", uid);
		AppTestSupport.register(server, "13911100002", "pw1234");
		// Making the second user name uid as referrer gives the referral count of 1 shown in
		// tv_usernum.
		server.store().exec("UPDATE AUserInfo SET RefereeAUID=? WHERE LoginName=?", uid, "13911100002");
		// One coupon owned by uid with a validity window wide enough to be current during the run;
		// it accounts for the "1张" voucher count.
		Map<String, String> coupon = new HashMap<String, String>();
		coupon.put("FID", "c-p1");
		coupon.put("AUserID", uid);
		coupon.put("CouponCash", "20");
		coupon.put("BeginTime", "2015-01-01 00:00:00");
		coupon.put("EndTime", "2099-12-31 23:59:59");
		server.store().insert("ACouponInfo", coupon);
		// Logs the app in as PHONE so the screens act for uid.
		AppTestSupport.logIn(PHONE, "pw1234");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/**
	 * Builds a fresh centre from an empty intent and returns it only after its server data has
	 * loaded.
	 */
	private PersonCenterActivity center() {
		return loaded(Robolectric.buildActivity(PersonCenterActivity.class, new Intent()).setup().get());
	}

	private PersonCenterActivity loaded(PersonCenterActivity center) {
		// Loaded means the progress view is not visible and both the referral count and the cash
		// match the seeds; if waitFor gives up first, the assertion fails the test.
		assertTrue(AppTestSupport.waitFor(() -> center.findViewById(R.id.progress).getVisibility() != View.VISIBLE
				&& text(center, R.id.tv_usernum).equals("1") && text(center, R.id.tv_lifecash).equals("12.5元")));
		return center;
	}

	@Test
	public void personCentreShowsFiguresAndSignsInOnce() {
		server.store().exec("UPDATE AUserInfo SET UserScore='30' WHERE FID=?", uid); // the server's score, newer than the one stored here
		PersonCenterActivity first;
		synchronized (server) { // the server answers once the score stored here is shown, as a device's slower network does
			first = Robolectric.buildActivity(PersonCenterActivity.class, new Intent()).setup().get();
			PersonCenterActivity shown = first;
			// Inside the block, the check is that the locally stored score 10 appears before the
			// server's reply.
			assertTrue(AppTestSupport.waitFor(() -> text(shown, R.id.tv_score_content).equals("10")));
		}
		// After the monitor is released, the same instance is waited on until the server's figures
		// arrive.
		PersonCenterActivity center = loaded(first);
		assertEquals("1", text(center, R.id.tv_usernum));
		assertEquals("12.5元", text(center, R.id.tv_lifecash));
		// One voucher comes from the single seeded coupon; no cards or families were seeded, hence
		// the zero counts.
		assertEquals("1张", text(center, R.id.tv_num_voucher));
		assertEquals("0张", text(center, R.id.tv_num_timescard));
		assertEquals("0个", text(center, R.id.tv_num_family));
		// The server's newer 30 replaces the local 10 once its reply is applied.
		assertTrue(AppTestSupport.waitFor(() -> text(center, R.id.tv_score_content).equals("30")));
		assertEquals(View.VISIBLE, center.findViewById(R.id.btn_qiandao).getVisibility());

		center.findViewById(R.id.btn_qiandao).performClick();
		// Signing in adds 2 points, so 30 becomes 32, both on screen and in the server store.
		assertTrue(AppTestSupport.waitFor(() -> text(center, R.id.tv_score_content).equals("32")));
		assertEquals("签到成功啦，获得2积分哦~！", ShadowToast.getTextOfLatestToast());
		assertEquals("32", server.store().value("SELECT UserScore FROM AUserInfo WHERE FID=?", uid));
		// The local last-sign time is written asynchronously, so it is polled until it is
		// non-empty instead of being read once.
		assertTrue(AppTestSupport.waitFor(() -> !AppDataDao.getLastSignTime(uid).equals("")));

		// A new centre for the same day shows the already-signed button and hides the sign-in
		// button.
		PersonCenterActivity again = center();
		assertTrue(AppTestSupport.waitFor(() -> again.findViewById(R.id.btn_qiandaohad).getVisibility() == View.VISIBLE));
		assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_qiandao).getVisibility());
	}

	@Test
	public void secondSignInTheSameDayIsRefusedByTheServer() {
		// Marks today as signed on the server in yyyy-MM-dd form, so the refusal comes from the
		// server's answer.
		server.store().exec("UPDATE AUserInfo SET LastSignDate=? WHERE FID=?", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), uid);
		PersonCenterActivity center = center();
		center.findViewById(R.id.btn_qiandao).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "签到失败了，一会儿再来~！".equals(ShadowToast.getTextOfLatestToast())));
		// After the refusal the button stays clickable and the score stays at the seeded 10.
		assertTrue(center.findViewById(R.id.btn_qiandao).isClickable());
		assertEquals("10", text(center, R.id.tv_score_content));
	}

	@Test
	public void personCentreLinksOpenTheirScreens() {
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class, new Intent()).setup().get();
		// ids and screens are parallel arrays: clicking ids[i] must start screens[i].
		int[] ids = { R.id.ll_personmessage, R.id.rl_score, R.id.tv_num_voucher, R.id.tv_num_family };
		Class<?>[] screens = { PersonMessageActivity.class, ScoreActivity.class, A_ACouponInfo.class, FamilyListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			center.findViewById(ids[i]).performClick();
			// getNextStartedActivity consumes each started intent, so each check sees only the
			// intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		}
		center.findViewById(R.id.img_back).performClick();
		assertTrue(center.isFinishing());
	}

	@Test
	public void scorePageShowsTheStoredScore() {
		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, new Intent()).setup().get();
		// The score page ends up showing the seeded 10.
		assertTrue(AppTestSupport.waitFor(() -> text(score, R.id.tv_score_content).equals("10")));
	}

	@Test
	public void personalInfoEditsAreSavedOnServerAndLocally() {
		// The controller is kept so this screen can be paused and resumed later.
		ActivityController<PersonMessageActivity> controller = Robolectric.buildActivity(PersonMessageActivity.class, new Intent()).setup();
		PersonMessageActivity info = controller.get();
		info.findViewById(R.id.rl_name).performClick();
		// Each editor is built from the intent the info screen started, so it gets whatever extras
		// that intent carries.
		Intent toName = shadowOf(info).getNextStartedActivity();
		Activity nameEdit = Robolectric.buildActivity(PersonUserNameEditActivity.class, toName).setup().get();
		((EditText) nameEdit.findViewById(R.id.et_name)).setText("王小明");
		nameEdit.findViewById(R.id.btn_save).performClick();
		assertTrue(nameEdit.isFinishing());

		info.findViewById(R.id.rl_email).performClick();
		Activity emailEdit = Robolectric.buildActivity(EmailEditActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) emailEdit.findViewById(R.id.et_email)).setText("wang@example.com");
		emailEdit.findViewById(R.id.btn_save).performClick();
		assertTrue(emailEdit.isFinishing());

		info.findViewById(R.id.rl_sex).performClick();
		// The sex picker is a CustomDialogTime whose messageLayout holds the options; choosing
		// rl_woman1 and confirming sets the label to 女.
		CustomDialogTime sexDialog = (CustomDialogTime) ShadowDialog.getLatestDialog();
		sexDialog.messageLayout.findViewById(R.id.rl_woman1).performClick();
		sexDialog.positiveButton.performClick();
		assertEquals("女", text(info, R.id.tv_sex));

		// Confirming without choosing keeps the dialog's initial date, so only its yyyy-MM-dd
		// shape is checked; the read value is later compared with both stores.
		info.findViewById(R.id.rl_birthday).performClick();
		((CustomDialogTime) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		String birthday = text(info, R.id.tv_birthday);
		assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

		// The edited name and email are expected on this screen only after it pauses and resumes.
		controller.pause().resume();
		assertEquals("王小明", text(info, R.id.tv_name));
		assertEquals("wang@example.com", text(info, R.id.tv_email));
		// img_save sends all four fields and finishes asynchronously, so finishing is awaited
		// before the stores are read.
		info.findViewById(R.id.img_save).performClick();
		assertTrue(AppTestSupport.waitFor(info::isFinishing));
		assertEquals("王小明", server.store().value("SELECT UserName FROM AUserInfo WHERE FID=?", uid));
		assertEquals("wang@example.com", server.store().value("SELECT Email FROM AUserInfo WHERE FID=?", uid));
		assertEquals("女", server.store().value("SELECT Sex FROM AUserInfo WHERE FID=?", uid));
		assertEquals(birthday, server.store().value("SELECT Birthday FROM AUserInfo WHERE FID=?", uid));
		// Sex and birthday must also reach the local user record, and the name must reach the
		// preferences.
		assertEquals("女", AppDataDao.getUser(uid).getSex());
		assertEquals(birthday, AppDataDao.getUser(uid).getBirthday());
		assertEquals("王小明", AppTestSupport.prefs().getUserName());
	}

	@Test
	public void malformedEmailIsRefused() {
		Activity emailEdit = Robolectric.buildActivity(EmailEditActivity.class, new Intent()).setup().get();
		((EditText) emailEdit.findViewById(R.id.et_email)).setText("wang.example.com");
		// A value without @ is refused with a toast, and the editor stays open.
		emailEdit.findViewById(R.id.btn_save).performClick();
		assertEquals("邮箱格式不正确,请重新填写！", ShadowToast.getTextOfLatestToast());
		assertFalse(emailEdit.isFinishing());
	}
}
