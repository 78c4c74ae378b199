/*
 * Covers the start from the launcher, the checks home runs when it starts (saved login, app
 * update, dictionary tables), the no-display routing screen and the power page, each test with its
 * own StubServer. Unlike AccountTest, follow here waits through settle, which moves the main
 * looper's clock forward in 100 ms steps, because these screens open the next one after delayed or
 * background work. Tests that need the app's data call installApp themselves; the first-start test
 * instead deletes the database file to watch the splash install it.
 */
package com.pelnolor.startup;

import static com.pelnolor.AppTestSupport.local;
import static com.pelnolor.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.ActivityIntroductoryPages;
import com.pelnolor.activity.DownDicActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.activity.NoDisplayActivity;
import com.pelnolor.activity.NoDisplayAppUpdate;
import com.pelnolor.activity.PersonCenterActivity;
import com.pelnolor.activity.PowerActivity;
import com.pelnolor.activity.WellCome;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.AppConfig;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomActivityDialog;
import com.seltatra.AppUpdate.DialogAppUpdate;

/** The start from the launcher and the checks home runs at start; the no-display and power pages. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private static final String PHONE = "13971000001";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** Runs the main looper with its clock moving until the condition holds (10 s at most). */
	private static boolean settle(BooleanSupplier condition) {
		// The limit is in wall-clock time, not in looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			// Each pass moves the looper clock 100 ms, so a start posted 3 s ahead runs after
			// about 30 passes, which take well under the 10 s limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The short real sleep gives background threads time to post their results to the
				// main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the screen to open another one and starts it, checking its class. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Peeks first so the wait does not consume the intent that getNextStartedActivity then
		// takes.
		assertTrue("a screen opened", settle(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/**
	 * Builds the intent the launcher would send, so the splash is started exactly as from the home
	 * screen.
	 */
	private static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/**
	 * Searches depth first for the view with the id, skipping any view that is not VISIBLE along
	 * with all its children; returns null when no shown view has the id.
	 */
	private static View visible(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view.getId() == id) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = visible(((ViewGroup) view).getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	private MainActivityNoBar home() {
		// Same extra as the home AccountTest opens, which makes home run its start-up checks.
		return open(MainActivityNoBar.class, new Intent().putExtra("action", "usercheck"));
	}

	@Test
	public void firstStartInstallsDatabaseAndPagesIntroToHomeLoggedOut() {
		// Removing the database file makes this a first start; emptying AppVersion keeps the
		// update dialog from opening.
		new File(AppConfig.MCA_DB_DIR + "mca.db").delete();
		server.store().exec("delete from AppVersion");
		WellCome splash = open(WellCome.class, launcher());
		assertFalse(splash.isFinishing());
		ActivityIntroductoryPages intro = follow(splash, ActivityIntroductoryPages.class);
		// By the time the intro opens, the splash has created the database and stored the test
		// server's address as the server address.
		assertTrue(DbHelper.getInstance().dbExists());
		assertEquals(server.baseUrl(), prefs().getString(AppConfig.IP_ADDRESS_PREF_KEY));
		ViewPager pager = intro.findViewById(R.id.pager);
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			settle(() -> true);
		}
		// The intro button is looked for only among shown views, after paging to the last page.
		visible(pager, R.id.intro_button).performClick();
		MainActivityNoBar home = follow(intro, MainActivityNoBar.class);
		// A first start reaches home logged out, with a zero coupon total.
		assertFalse(MainActivityNoBar.loggedIn);
		assertEquals("0元", ((TextView) home.findViewById(R.id.youhuinum)).getText().toString());

		// A second start from the launcher goes straight to home, without the intro.
		WellCome again = open(WellCome.class, launcher());
		follow(again, MainActivityNoBar.class);
	}

	@Test
	public void pushIsInitialisedWithDeviceIdAsAlias() {
		ShadowLog.clear();
		int before = JPushInterface.getCalls().size(); // what earlier tests' starts asked
		open(WellCome.class, launcher());
		// setAliasAndTags records "alias:" plus the alias and adds a tags part only when tags are
		// non-null, so this exact entry is recorded only when the app passes null tags.
		String alias = "alias:" + AppUtils.getImei(RuntimeEnvironment.getApplication());
		List<String> calls = JPushInterface.getCalls();
		calls = calls.subList(before, calls.size());
		assertTrue(calls.contains("init"));
		assertTrue(calls.contains(alias));
		// The callback is given result 0, and the app writes a success line under the tag t1.
		assertTrue(ShadowLog.getLogsForTag("t1").get(0).msg.contains("success"));
	}

	@Test
	public void savedLoginNoLongerAcceptedIsClearedAndUserTold() throws Exception {
		AppTestSupport.installApp();
		String userId = AppTestSupport.registerAndLogIn(server, PHONE, "abc123");
		// Drops the home start that the login queued, so follow below sees only what this home
		// start opens.
		AppTestSupport.dropStarted(RuntimeEnvironment.getApplication()); // the login's own start of home
		// Changing the server's stored password makes the saved login fail when home checks it.
		server.store().exec("update AUserInfo set LoginPwd = ? where LoginName = ?", "changed", PHONE);
		server.store().exec("delete from AppVersion"); // no update dialog opening before the one told
		MainActivityNoBar home = home();
		assertTrue(settle(() -> "".equals(prefs().getUserId())));
		// Home also deletes the local user row.
		assertEquals(null, local("select FID from AUserInfo where FID = ?", userId));
		CustomActivityDialog told = follow(home, CustomActivityDialog.class);
		assertEquals("登录身份失效，请重新登录", ((TextView) told.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void newerVersionAtHomeStartShowsDialogAndDownloadsApk() throws Exception {
		AppTestSupport.installApp();
		MainActivityNoBar home = home();
		// With AppVersion left as the server has it, home's check finds a newer version and opens
		// the update dialog.
		DialogAppUpdate dialog = follow(home, DialogAppUpdate.class);
		assertEquals("发现新版本：4.7", ((TextView) dialog.findViewById(R.id.appupdate_verson)).getText().toString());
		dialog.findViewById(R.id.appupdate_two).performClick();
		DialogAppUpdate progress = follow(dialog, DialogAppUpdate.class);
		TextView state = progress.findViewById(R.id.appprogress_state);
		// Waits for the download screen to report completion; the file it wrote is then checked by
		// size.
		assertTrue(settle(() -> "下载完成!".equals(state.getText().toString())));
		assertEquals("100%", ((TextView) progress.findViewById(R.id.appprogress_nub)).getText().toString());
		assertEquals(188, new File(Environment.getExternalStorageDirectory(), "MCA/AppUpdate/jiashenghuo.apk").length());
		Intent install = shadowOf(progress).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// After starting the installer with the package-archive type, the app kills its own
		// process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void noDisplayUpdateShowsAFailedDownload() throws Exception {
		AppTestSupport.installApp();
		open(NoDisplayAppUpdate.class, new Intent());
		// Pressing OK starts the download; the dialog's text then shows the failure message.
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_button_ok).performClick();
		TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_text_upload);
		assertTrue(settle(() -> "下载失败，请检查网络！".equals(text.getText().toString())));
	}

	@Test
	public void homeStartReplacesChangedDictionaryTables() throws Exception {
		AppTestSupport.installApp();
		home();
		// Waits until the local control row for Good_Appliance carries the server's update time,
		// then checks a row of the replaced table.
		assertTrue(settle(() -> "2024-03-01 08:00:00".equals(
				local("select UpdateTime from WorkOrder_DicControl where TableName = ?", "Good_Appliance"))));
		assertEquals("厨下净水器", local("select ClassName from Good_Appliance where FID = ?", "311"));
	}

	@Test
	public void updateAllOnDictionaryScreenReplacesTables() throws Exception {
		AppTestSupport.installApp();
		DownDicActivity screen = open(DownDicActivity.class, new Intent());
		screen.findViewById(R.id.btn_updateall).performClick();
		TextView button = screen.findViewById(R.id.btn_updateall);
		// The button's own text changes to report success once every table is replaced.
		assertTrue(settle(() -> "更新本地数据成功！".equals(button.getText().toString())));
		assertEquals("2024-03-01 08:00:00",
				local("select UpdateTime from WorkOrder_DicControl where TableName = ?", "CW_Policy"));
	}

	@Test
	public void noDisplayLoginActionClearsLoginAndOpensLogin() {
		prefs().setUserId("u1");
		// The login action clears the saved user id before opening the login screen.
		NoDisplayActivity screen = open(NoDisplayActivity.class, new Intent().putExtra("action", "login"));
		assertEquals("", prefs().getUserId());
		assertEquals(NewLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noDisplayMainActionOpensHome() {
		NoDisplayActivity screen = open(NoDisplayActivity.class, new Intent().putExtra("action", "main"));
		assertEquals(MainActivityNoBar.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noDisplayClearDataClearsLoginAndCloses() {
		prefs().setUserId("u1");
		// cleardata clears the saved user id and finishes the screen without opening another.
		NoDisplayActivity screen = open(NoDisplayActivity.class, new Intent().putExtra("cleardata", "true"));
		assertEquals("", prefs().getUserId());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void powerPageOpensFromPersonCenter() throws Exception {
		AppTestSupport.installApp();
		PersonCenterActivity center = open(PersonCenterActivity.class, new Intent());
		center.findViewById(R.id.frame_power).performClick();
		PowerActivity power = follow(center, PowerActivity.class);
		WebView page = power.findViewById(R.id.webview);
		// The power page loads a bundled asset into its WebView, and the next line checks that
		// asset exists.
		assertEquals("file:///android_asset/tequan.html", shadowOf(page).getLastLoadedUrl());
		assertNotNull(power.getAssets().open("tequan.html"));
	}
}
