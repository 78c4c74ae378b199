package com.pelnolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.AppConfig;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.stubserver.StubServer;

/**
 * What the app's tests share: the replacement server on loopback with the app pointed at it, an
 * installed database, a main looper that runs while the app's threads finish, and a user who has
 * registered and logged in through the app's own login screen.
 */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	public static PrefsManager prefs() {
		return PrefsManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Starts the replacement server and points the app at it, as a user does on the server-address
	 * screen. The address list the code names is pointed there too, so that no path of the app can
	 * send a request to an outside address.
	 */
	public static StubServer startServer() throws Exception {
		PrefsManager.instance = null; // the prefs of this test's application, not an earlier one's
		MainActivityNoBar.loggedIn = false; // a static that an earlier test's login leaves set
		StubServer server = StubServer.start(0);
		for (int i = 0; i < AppConfig.SERVER_URLS.length; i++) {
			AppConfig.SERVER_URLS[i] = server.baseUrl();
		}
		prefs().putString(AppConfig.IP_ADDRESS_PREF_KEY, server.baseUrl());
		prefs().putString("lastIpAddress", server.baseUrl());
		prefs().putString("lastIpName", "本机");
		return server;
	}

	/** The database as a started app has it, and the prefs of an app that has started before. */
	public static void installApp() throws Exception {
		PrefsManager.instance = null;
		new File(AppConfig.MCA_DB_DIR + "mca.db").delete();
		DbHelper.getInstance().copyDatabase(RuntimeEnvironment.getApplication());
		prefs().putString("isfirst", "N");
		prefs().putString("VERNUB", "1");
		prefs().setDbVersion("1");
		prefs().setUserId("");
	}

	/** Runs the main looper until the condition holds or 10 s have passed; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets posted and delayed work run for the given time. */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Registers a user on the replacement server, as the register screen's requests do. */
	public static void register(StubServer server, String phone, String password) throws Exception {
		RequestHsd request = new RequestHsd();
		request.sendCommand(new JSONObject().put("MobilePhone", phone).put("CodeType", "Register").toString(),
				"AGetCheckCode", "short", "");
		OpResult r = request.sendCommand(new JSONObject().put("LoginName", phone)
				.put("LoginPwd", password).put("IMEI", "imei-1")
				.put("Tel", phone).put("CheckCode", server.store().checkCode(phone)).toString(), "ARegister", "short", "");
		assertTrue(r.getMessage(), r.getSuccess());
	}

	/** Logs in through the app's login screen; returns the user id the app stored. */
	public static String logIn(String phone, String password) {
		Activity login = Robolectric.buildActivity(NewLoginActivity.class, new Intent()).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		assertTrue("login finished", waitFor(login::isFinishing));
		String userId = prefs().getUserId();
		assertTrue("logged in", userId != null && userId.length() > 0);
		return userId;
	}
}
