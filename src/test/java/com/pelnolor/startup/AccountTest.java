/*
 * Drives the account screens under Robolectric against a StubServer that setUp starts before every
 * test, with the app installed right after it. Screens are chained with follow, which takes the
 * intent the previous screen has already started and builds that activity, so each click must
 * start exactly the expected screen synchronously. Results of network calls are awaited with
 * waitFor. Outcomes are checked in three places: the latest toast, the prefs, and either the local
 * database or the server's store. codeStep is shared by the register and forgot-password flows.
 */
package com.pelnolor.startup;

import static com.pelnolor.AppTestSupport.local;
import static com.pelnolor.AppTestSupport.prefs;
import static com.pelnolor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.ActivityRegister;
import com.pelnolor.activity.ActivityRegisterTwo;
import com.pelnolor.activity.LoginAddressActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.activity.PasswordEditActivity;
import com.pelnolor.activity.PersonCenterActivity;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;

/** Login, server address, register, forgot password and change password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One phone number used by every test here; each test registers it again against the server
	 * its own setUp started.
	 */
	private static final String PHONE = "13970000001";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
	}

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so the next test's setUp can start its own server.
		AppTestSupport.stop(server);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so the returned screen
	 * has its layout inflated and its click listeners set.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen the given one opened last, checking its class. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so a second follow on the same
		// screen sees the next queued start or null. There is no waiting here: the start must
		// already have happened when follow is called.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen opened", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the text of the most recent toast, or null while none has been shown.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Register (or forgot) step 1: the phone, the code the server sent, next. */
	private ActivityRegister codeStep(Activity from, String phone) {
		// Leaves reg open and returns it, so the caller can either follow its next screen or read
		// the started intent itself, as wrongCodeIsRefusedByServer does.
		ActivityRegister reg = follow(from, ActivityRegister.class);
		type(reg, R.id.reg_phone, phone);
		reg.findViewById(R.id.reg_yzmbutton).performClick();
		// The phone field gets a tag once the code request has been answered; the code is read
		// from the server only after that.
		assertTrue(waitFor(() -> reg.findViewById(R.id.reg_phone).getTag() != null));
		String code = server.store().checkCode(phone);
		// If the server holds no code for the phone, a fixed six-digit value is typed so the field
		// is not empty.
		type(reg, R.id.reg_yzm, code == null ? "000000" : code);
		reg.findViewById(R.id.reg_nextbutton).performClick();
		return reg;
	}

	@Test
	public void logInFromHomeMenuFetchesUserData() throws Exception {
		// The coupon row needs the user's server FID, so the user must be registered before it is
		// inserted.
		AppTestSupport.register(server, PHONE, "abc123");
		java.util.Map<String, String> coupon = new java.util.HashMap<>();
		coupon.put("FID", "c1");
		coupon.put("AUserID", server.store().value("select FID from AUserInfo where LoginName = ?", PHONE));
		coupon.put("CouponCash", "20");
		// The begin and end times are set wide around the present so the coupon counts as current.
		coupon.put("BeginTime", "2000-01-01 00:00:00");
		coupon.put("EndTime", "2099-12-31 23:59:59");
		server.store().insert("ACouponInfo", coupon);
		MainActivityNoBar home = open(MainActivityNoBar.class, new Intent().putExtra("action", "usercheck"));
		home.findViewById(R.id.menu).performClick();
		// The menu opens as a popup window, which the application's shadow records as its latest
		// one.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.menu_logout).performClick();
		NewLoginActivity login = follow(home, NewLoginActivity.class);
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_password, "abc123");
		login.findViewById(R.id.login_button).performClick();
		// The login screen finishing is the sign that the login request succeeded.
		assertTrue(waitFor(login::isFinishing));
		String userId = prefs().getUserId();
		// The prefs' user id matching the local AUserInfo row shows the user record was copied
		// into the local database.
		assertEquals(userId, local("select FID from AUserInfo where LoginName = ?", PHONE));
		MainActivityNoBar after = follow(login, MainActivityNoBar.class);
		assertTrue(MainActivityNoBar.loggedIn);
		// After login the server's coupon is copied to the local table, and its CouponCash of 20
		// is what the home screen shows as its total.
		assertEquals("1", local("select count(*) from ACouponInfo where AUserID = ?", userId));
		TextView couponTotal = after.findViewById(R.id.youhuinum);
		assertTrue(waitFor(() -> "20元".equals(couponTotal.getText().toString())));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		AppTestSupport.register(server, PHONE, "abc123");
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_password, "wrong1");
		login.findViewById(R.id.login_button).performClick();
		// The message comes from the server's reply, so it is awaited rather than read at once.
		assertTrue(waitFor(() -> "用户名或密码错误！".equals(toast())));
		assertFalse(login.isFinishing());
		// A refused login leaves the saved user id as the empty string.
		assertEquals("", prefs().getUserId());
	}

	@Test
	public void emptyLoginFieldsAreRefused() {
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		// The toast is read at once, without waitFor, so the check happens on the screen before
		// any request; the username is checked before the password.
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入用户名", toast());
		type(login, R.id.login_username, PHONE);
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入密码", toast());
	}

	@Test
	public void serverAddressIsSavedAndHistoryPickedAndDeleted() {
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		// A long click on the login title opens the server address screen.
		login.findViewById(R.id.title).performLongClick();
		LoginAddressActivity address = follow(login, LoginAddressActivity.class);
		String loopback = server.baseUrl();
		type(address, R.id.et_ip_name, "本机");
		type(address, R.id.et_ip_adrress, loopback);
		address.findViewById(R.id.btn_ip_save).performClick();
		assertTrue(address.isFinishing());
		assertEquals(loopback, prefs().getString("sp_ip_address"));
		// The new name is appended at the end of the saved history string.
		assertTrue(prefs().getString("sp_ip_name_his").endsWith("本机"));

		LoginAddressActivity again = open(LoginAddressActivity.class, new Intent());
		// Robolectric's activity keeps its own focus record; a device focuses the first field.
		shadowOf(again).setCurrentFocus(again.findViewById(R.id.et_ip_name));
		again.findViewById(R.id.iv_ip_arrow).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.lv_ip_history);
		// Lays out the popup list's rows so that item clicks and getChildAt reach real views.
		shadowOf(list).populateItems();
		// Because history is appended, the entry just saved is the last row.
		int last = list.getAdapter().getCount() - 1;
		shadowOf(list).performItemClick(last);
		assertEquals("本机", ((TextView) again.findViewById(R.id.et_ip_name)).getText().toString());
		assertEquals(loopback, ((TextView) again.findViewById(R.id.et_ip_adrress)).getText().toString());

		again.findViewById(R.id.iv_ip_arrow).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		list = popup.getContentView().findViewById(R.id.lv_ip_history);
		shadowOf(list).populateItems();
		// The popup is rebuilt by the second arrow click, so its rows are populated again before
		// the same index is used to press that row's delete icon.
		list.getChildAt(last).findViewById(R.id.iv_del).performClick();
		assertTrue(waitFor(() -> !prefs().getString("sp_ip_name_his").contains("本机")));
		// Deleting the row removes both the name and the address from their history strings.
		assertFalse(prefs().getString("sp_ip_address_his").contains(loopback));
	}

	@Test
	public void registerWithServerCodeLogsInAtHome() {
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.reg_button).performClick();
		ActivityRegister reg = codeStep(login, PHONE);
		ActivityRegisterTwo two = follow(reg, ActivityRegisterTwo.class);
		type(two, R.id.reg_password, "abc123");
		two.findViewById(R.id.reg_finishbutton).performClick();
		// peekNextStartedActivity does not consume the intent, so follow on the next line can
		// still take it.
		assertTrue(waitFor(() -> shadowOf(two).peekNextStartedActivity() != null));
		follow(two, MainActivityNoBar.class);
		assertTrue(MainActivityNoBar.loggedIn);
		// The saved user id equals the FID the server created for the phone, showing registration
		// also logged the user in.
		assertEquals(server.store().value("select FID from AUserInfo where LoginName = ?", PHONE), prefs().getUserId());
	}

	@Test
	public void registeredPhoneIsRefusedWithServerMessage() throws Exception {
		AppTestSupport.register(server, PHONE, "abc123");
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.reg_button).performClick();
		ActivityRegister reg = follow(login, ActivityRegister.class);
		type(reg, R.id.reg_phone, PHONE);
		reg.findViewById(R.id.reg_yzmbutton).performClick();
		// The refusal comes back from the server, so the test waits for any toast before checking
		// its text.
		assertTrue(waitFor(() -> toast() != null));
		assertEquals("该手机号已注册", toast());
		type(reg, R.id.reg_yzm, "123456");
		reg.findViewById(R.id.reg_nextbutton).performClick();
		// With the refused phone the next button starts no screen.
		assertEquals(null, shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void wrongCodeIsRefusedByServer() {
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.reg_button).performClick();
		ActivityRegister reg = codeStep(login, PHONE);
		Intent next = shadowOf(reg).getNextStartedActivity();
		// The step-two screen is started with its checkcode extra replaced, so the server receives
		// a code it never sent.
		ActivityRegisterTwo two = open(ActivityRegisterTwo.class, next.putExtra("checkcode", "999999"));
		type(two, R.id.reg_password, "abc123");
		two.findViewById(R.id.reg_finishbutton).performClick();
		assertTrue(waitFor(() -> "验证码错误或已过期".equals(toast())));
		assertFalse(two.isFinishing());
		// No user row exists on the server for the phone after the refused code.
		assertEquals(null, server.store().value("select FID from AUserInfo where LoginName = ?", PHONE));
	}

	@Test
	public void forgotPasswordResetsItAndNewOneLogsIn() throws Exception {
		AppTestSupport.register(server, PHONE, "abc123");
		NewLoginActivity login = open(NewLoginActivity.class, new Intent());
		type(login, R.id.login_username, PHONE);
		login.findViewById(R.id.login_forgetpassword).performClick();
		ActivityRegister reg = codeStep(login, PHONE);
		ActivityRegisterTwo two = follow(reg, ActivityRegisterTwo.class);
		type(two, R.id.reg_password, "new456");
		two.findViewById(R.id.reg_finishbutton).performClick();
		assertTrue(waitFor(() -> "重置密码成功！".equals(toast())));
		follow(two, NewLoginActivity.class);
		// Logs in through AppTestSupport with the new password after the login screen reopens.
		AppTestSupport.logIn(PHONE, "new456");
	}

	@Test
	public void changePasswordStoresTheNewOne() throws Exception {
		// registerAndLogIn returns the user's FID, used below to find the local row.
		String userId = AppTestSupport.registerAndLogIn(server, PHONE, "abc123");
		PersonCenterActivity center = open(PersonCenterActivity.class, new Intent());
		center.findViewById(R.id.rl_password).performClick();
		PasswordEditActivity edit = follow(center, PasswordEditActivity.class);
		type(edit, R.id.et_password1, "abc123");
		type(edit, R.id.et_password2, "new456");
		type(edit, R.id.et_password3, "new456");
		edit.findViewById(R.id.img_save).performClick();
		assertTrue(waitFor(edit::isFinishing));
		// Both the prefs and the local user row hold the new password passed through
		// AppUtils.encodePassword, not the typed text.
		assertEquals(AppUtils.encodePassword("new456"), prefs().getPassword());
		assertEquals(AppUtils.encodePassword("new456"),
				local("select LoginPwd from AUserInfo where FID = ?", userId));
	}

	@Test
	public void changePasswordRefusesDifferentConfirm() {
		PasswordEditActivity edit = open(PasswordEditActivity.class, new Intent());
		type(edit, R.id.et_password1, "abc123");
		type(edit, R.id.et_password2, "new456");
		type(edit, R.id.et_password3, "new789");
		edit.findViewById(R.id.img_save).performClick();
		// The mismatch is refused on the screen itself, so the toast is read without waiting and
		// the screen stays open.
		assertEquals("确认密码和新密码不相同", toast());
		assertFalse(edit.isFinishing());
	}
}
