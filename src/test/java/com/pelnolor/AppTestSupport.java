package com.pelnolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.AppConfig;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;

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
		return startServer(new Properties());
	}

	/** As startServer(), with the server's settings (e.g. its warrant) overridden. */
	public static StubServer startServer(Properties overrides) throws Exception {
		PrefsManager.instance = null; // the prefs of this test's application, not an earlier one's
		MainActivityNoBar.loggedIn = false; // a static that an earlier test's login leaves set
		AppUtils.serverTime = ""; // the server time an earlier test's screen fetched
		StubServer server = StubServer.start(0, overrides);
		for (int i = 0; i < AppConfig.SERVER_URLS.length; i++) {
			AppConfig.SERVER_URLS[i] = server.baseUrl();
		}
		prefs().putString(AppConfig.IP_ADDRESS_PREF_KEY, server.baseUrl());
		prefs().putString("lastIpAddress", server.baseUrl());
		prefs().putString("lastIpName", "本机");
		return server;
	}

	/** Stops the server once the app's work has settled (see settle()). */
	public static void stop(StubServer server) {
		try {
			settle();
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the main looper until no thread runs the app's code and nothing it posted waits, so that
	 * nothing of one test runs in the next. A thread sleeping out a delay (the code countdown, a
	 * wait before loading) is woken, as idling the looper runs delayed messages at once.
	 */
	public static void settle() {
		boolean settled = waitFor(() -> {
			List<Thread> threads = working();
			for (Thread t : threads) {
				StackTraceElement[] stack = t.getStackTrace();
				if (stack.length > 0 && stack[0].getClassName().equals("java.lang.Thread")
						&& stack[0].getMethodName().startsWith("sleep")) t.interrupt();
			}
			return threads.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
		});
		StringBuilder left = new StringBuilder();
		for (Thread t : working()) {
			left.append(' ').append(Arrays.toString(t.getStackTrace()));
		}
		assertTrue("the app's threads ended:" + left, settled);
	}

	/**
	 * The threads that run the app's code (its own threads, pooled tasks, image loads) at this
	 * moment; a pool's worker waiting for its next task runs none.
	 */
	private static List<Thread> working() {
		List<Thread> threads = new ArrayList<>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			boolean app = false;
			for (StackTraceElement frame : e.getValue()) {
				String c = frame.getClassName();
				if (frame.getMethodName().equals("getTask")) {
					app = false;
					break;
				}
				app |= c.startsWith("com.pelnolor.") && !c.startsWith("com.pelnolor.stubserver.")
						|| c.startsWith("com.seltatra.") || c.startsWith("com.nostra13.");
			}
			if (app && e.getKey() != Thread.currentThread()) threads.add(e.getKey());
		}
		return threads;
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
		// The device plays the sound files it is given, such as the scan screen's beep.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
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

	/** The first column of the first row the query gives on the app's database, or null. */
	public static String local(String sql, String... args) {
		try (SQLiteDatabase db = DbHelper.getInstance().openReadable(); Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Runs a statement on the app's database, as its own writes do. */
	public static void localExec(String sql, String... args) {
		assertTrue(sql, DbHelper.getInstance().execute(DbHelper.insertOp, sql, Arrays.asList(args)).getSuccess());
	}

	/** Drops the record of the screens started so far (the app's start opens some), to follow the next one. */
	public static void dropStarted(ContextWrapper from) {
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
	}

	/** Reads the QR code the screen shows (R.id.img_qrcode), as a scanner would. */
	public static String qrText(Activity screen) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** The text a screen's TextView shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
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

	/** A user registered on the server and logged in through the app; returns the user id. */
	public static String registerAndLogIn(StubServer server, String phone, String password) throws Exception {
		register(server, phone, password);
		return logIn(phone, password);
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
