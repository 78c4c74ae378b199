package com.pelnolor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.ui.view.APPScoreDialog;
import com.pelnolor.ui.view.CustomTitleBar;

/** Settings, suggestion, copyright page and city picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		LocationClient.setDevicePosition(null);
	}

	@After
	public void tearDown() {
		LocationClient.setDevicePosition(null);
		AppTestSupport.stop(server);
	}

	/**
	 * Casts the found view to TextView, so it must only be given ids of text views.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private ActivitySeting settings() {
		return Robolectric.buildActivity(ActivitySeting.class, new Intent()).setup().get();
	}

	/**
	 * Last entry of the push interface's recorded calls; with no calls yet, get(-1) throws, so it
	 * is called only after a switch click.
	 */
	private static String lastPushCall() {
		java.util.List<String> calls = cn.jpush.android.api.JPushInterface.getCalls();
		return calls.get(calls.size() - 1);
	}

	/**
	 * Consumes the next started intent, so successive calls see successive launches.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsSwitchesPushRatesAndOpensItsPages() {
		// The position is set before the screen is built, and the screen then shows this city.
		LocationClient.setDevicePosition(new BDLocation(36.65, 117.0, "济南"));
		ActivitySeting seting = settings();
		assertTrue(AppTestSupport.waitFor(() -> text(seting, R.id.set_cityname).equals("济南")));

		View push = seting.findViewById(R.id.set_pushbutton);
		// The push button keeps its state as a string tag, "true" when on; each click flips it,
		// stores push_on and stops or resumes push.
		assertEquals("true", push.getTag());
		push.performClick();
		assertTrue(AppTestSupport.waitFor(() -> "false".equals(push.getTag())));
		// Read with a true default, so a missing key would count as on and fail this check.
		assertFalse(AppTestSupport.prefs().getBooleanWithDefault("push_on", true));
		assertEquals("stopPush", lastPushCall());
		push.performClick();
		assertTrue(AppTestSupport.waitFor(() -> "true".equals(push.getTag())));
		assertEquals("resumePush", lastPushCall());

		seting.findViewById(R.id.set_plead).performClick();
		// The rate dialog's first button opens the store page for the app and closes the dialog;
		// the second opens the suggestion screen.
		APPScoreDialog rate = (APPScoreDialog) ShadowDialog.getLatestDialog();
		rate.buttonOne.performClick();
		assertEquals("market://details?id=com.pelnolor", shadowOf(seting).getNextStartedActivity().getData().toString());
		assertFalse(rate.isShowing());
		// Shown again because the first button closed the previous dialog.
		seting.findViewById(R.id.set_plead).performClick();
		((APPScoreDialog) ShadowDialog.getLatestDialog()).buttonTwo.performClick();
		assertEquals(ActivitySuggestion.class.getName(), next(seting));

		seting.findViewById(R.id.set_suggestion).performClick();
		assertEquals(ActivitySuggestion.class.getName(), next(seting));
		seting.findViewById(R.id.set_bqbutton).performClick();
		Intent bq = shadowOf(seting).getNextStartedActivity();
		assertEquals(A_SetingBQ.class.getName(), bq.getComponent().getClassName());
		Activity copyright = Robolectric.buildActivity(A_SetingBQ.class, bq).setup().get();
		copyright.findViewById(R.id.backbutton).performClick();
		assertTrue(copyright.isFinishing());

		((CustomTitleBar) seting.findViewById(R.id.set_title)).backButton.performClick();
		assertTrue(seting.isFinishing());
	}

	@Test
	public void versionCheckAnnouncesANewerVersion() {
		ActivitySeting seting = settings();
		seting.findViewById(R.id.set_version).performClick();
		// The checking text appears at once; the check is over when the progress view becomes
		// GONE.
		assertEquals("检查中…", text(seting, R.id.set_versiontext));
		assertTrue(AppTestSupport.waitFor(() -> seting.findViewById(R.id.pro_progressView).getVisibility() == View.GONE));
		// A newer version is announced by a broadcast whose appinfo extra names the newer apk from
		// the server's AppVersion rows.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.stream().anyMatch(i -> "com.pelnolor.appupdate".equals(i.getAction())
				&& i.getStringExtra("appinfo").contains("mca-4.7.apk")));
		// After the check the label shows the value kept in its own tag.
		assertEquals(seting.findViewById(R.id.set_versiontext).getTag(), text(seting, R.id.set_versiontext));
	}

	@Test
	public void versionCheckWithNothingNewer() {
		// With AppVersion empty there is nothing newer, so the check ends with the up-to-date
		// toast.
		server.store().exec("DELETE FROM AppVersion");
		ActivitySeting seting = settings();
		seting.findViewById(R.id.set_version).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void suggestionIsStoredOnTheServer() throws Exception {
		AppTestSupport.register(server, "13911200002", "pw1234");
		String uid = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", "13911200002");
		// The suggestion is tied to the user id in preferences, so a registered id is put there
		// without logging in.
		AppTestSupport.prefs().setUserId(uid);
		ActivitySuggestion suggestion = Robolectric.buildActivity(ActivitySuggestion.class, new Intent()).setup().get();
		((EditText) suggestion.findViewById(R.id.fk_content)).setText("希望增加夜间模式");
		((EditText) suggestion.findViewById(R.id.fk_tell)).setText("13911200001");
		suggestion.findViewById(R.id.commit).performClick();
		assertTrue(AppTestSupport.waitFor(suggestion::isFinishing));
		assertEquals("提交成功，感谢您对我们的支持！", ShadowToast.getTextOfLatestToast());
		// Column names come back in upper case; get(0) relies on this being the only suggestion
		// row.
		Map<String, String> row = server.store().rows("SELECT * FROM ASuggestion").get(0);
		assertEquals(uid, row.get("AUSERID"));
		assertEquals("13911200001", row.get("TELPHONE"));
		assertEquals("希望增加夜间模式", row.get("SUGGESTION"));
	}

	@Test
	public void suggestionWithMalformedPhoneIsRefused() {
		ActivitySuggestion suggestion = Robolectric.buildActivity(ActivitySuggestion.class, new Intent()).setup().get();
		((EditText) suggestion.findViewById(R.id.fk_content)).setText("意见");
		((EditText) suggestion.findViewById(R.id.fk_tell)).setText("2391120000");
		// This number is refused before any request: the toast is already shown, nothing is stored
		// and the form stays open.
		suggestion.findViewById(R.id.commit).performClick();
		assertEquals("手机号不合法!", ShadowToast.getTextOfLatestToast());
		assertFalse(suggestion.isFinishing());
		assertEquals("0", server.store().value("SELECT COUNT(*) FROM ASuggestion"));
	}

	@Test
	public void suggestionRefusedByTheServerStaysOpen() {
		ActivitySuggestion suggestion = Robolectric.buildActivity(ActivitySuggestion.class, new Intent()).setup().get();
		((EditText) suggestion.findViewById(R.id.fk_content)).setText("   ");
		((EditText) suggestion.findViewById(R.id.fk_tell)).setText("13911200001");
		// Content of only spaces gets past the form, but the server refuses it; the failure toast
		// arrives asynchronously and the form stays open.
		suggestion.findViewById(R.id.commit).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "提交失败，可能您的网络存在问题！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(suggestion.isFinishing());
	}

	@Test
	public void cityPickerListsSearchesAndReturnsTheChosenCity() {
		ActivitySeting seting = settings();
		seting.findViewById(R.id.set_cityselectbutton).performClick();
		Intent open = shadowOf(seting).getNextStartedActivity();
		// Built from the intent settings started, so its result can be handed back to settings.
		ActivityCitySelect picker = Robolectric.buildActivity(ActivityCitySelect.class, open).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.cs_citylist);
		// The city list has four entries, and entry 1 is the group headed J.
		assertEquals(4, list.getAdapter().getCount());
		View group = list.getAdapter().getView(1, null, list);
		assertEquals("J", ((TextView) group.findViewById(R.id.item_cl_title)).getText().toString());

		((EditText) picker.findViewById(R.id.cs_findedit)).setText("青");
		// Typing a query shows the result panel asynchronously with one match.
		assertTrue(AppTestSupport.waitFor(() -> picker.findViewById(R.id.cs_findcityresult).getVisibility() == View.VISIBLE));
		ListView results = (ListView) picker.findViewById(R.id.cs_resultlist);
		assertEquals(1, results.getAdapter().getCount());

		// First city in the J group's content; clicking it finishes the picker with result code 3.
		TextView jinan = (TextView) ((ViewGroup) group.findViewById(R.id.item_cl_content)).getChildAt(0).findViewById(R.id.citynameone);
		jinan.performClick();
		assertTrue(picker.isFinishing());
		assertEquals(3, shadowOf(picker).getResultCode());
		// Robolectric does not deliver results by itself; receiveResult passes the picker's code
		// and intent to settings, which then shows the chosen city.
		shadowOf(seting).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("济南", text(seting, R.id.set_cityname));
	}

	@Test
	public void cityPickerOffersTheLocatedCity() {
		LocationClient.setDevicePosition(new BDLocation(31.23, 121.47, "上海"));
		ActivityCitySelect picker = Robolectric.buildActivity(ActivityCitySelect.class, new Intent()).setup().get();
		// With a position set, the picker's located-city label shows its name; clicking it returns
		// code 3 with that name in the city extra.
		assertTrue(AppTestSupport.waitFor(() -> text(picker, R.id.cs_citybaidu).equals("上海")));
		picker.findViewById(R.id.cs_citybaidu).performClick();
		assertEquals(3, shadowOf(picker).getResultCode());
		assertEquals("上海", shadowOf(picker).getResultIntent().getStringExtra("city"));
	}
}
