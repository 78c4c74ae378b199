/*
 * Drives the QR scanner activity against a stub server. Each test builds the scanner, either from
 * the intent its opener produced or from a hand-made one. It then feeds in a decoded text through
 * Possessions.scan and checks the result code and "result" extra the scanner finishes with. The
 * first test carries that result back into the home screen and checks the activity home starts
 * next. For that to work, the request code home chose must be the one passed to receiveResult.
 */
package com.pelnolor.possession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.CaptureActivity;
import com.pelnolor.activity.EnginnerActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.stubserver.StubServer;

/** The QR scanner: a camera frame is decoded and its text goes back to the opener. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
	/**
	 * Started anew in setUp for each test before installApp, and stopped in tearDown.
	 */
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	@Test
	public void identityScanFromHomeHandsTheDecodedTextToTheEngineerScreen() throws Exception {
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		// Drops whatever home started while being set up, so the next poll returns the activity
		// the identify click opened.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.identify).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// 101 marks an identity scan, and the scanner reuses it as its own result code.
		assertEquals(101, started.requestCode);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		String engineer = "{\"UserID\":\"U1001\",\"WarrantID\":\"W1001\"}";
		Possessions.scan(capture, engineer);
		assertEquals(101, shadowOf(capture).getResultCode());
		assertEquals(engineer, shadowOf(capture).getResultIntent().getStringExtra("result"));

		// Hands back request code 101 with the scanner's intent; home routes that decoded text on
		// to the engineer screen.
		shadowOf(home).receiveResult(started.intent, 101, shadowOf(capture).getResultIntent());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(EnginnerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(engineer, next.getStringExtra("result"));
	}

	@Test
	public void importTabSwitchesTheResultToAnOrderImport() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				new Intent().putExtra("tag", "身份识别")).setup().get();
		// The import tab overrides the identity-scan tag extra, so the same scan now finishes with
		// 100 instead of 101.
		capture.findViewById(R.id.ll_importgd).performClick();
		Possessions.scan(capture, "http://studyw.example/pages/Satisfaction.aspx?OrderID=1");
		assertEquals(100, shadowOf(capture).getResultCode());
	}

	@Test
	public void referralCodeScanHidesTheTabs() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				new Intent().putExtra("tag", "推荐码")).setup().get();
		// With this tag value the bottom tab bar is hidden, so the scan cannot be switched to
		// another kind.
		assertEquals(View.GONE, capture.findViewById(R.id.bottom).getVisibility());
	}
}
