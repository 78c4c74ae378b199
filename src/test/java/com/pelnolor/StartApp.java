package com.pelnolor;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolor.http.AppConfig;
import com.pelnolor.stubserver.StubServer;

/**
 * Starts the app as a user does on a first start: the replacement server on loopback, the
 * launcher activity of the manifest, each screen it opens followed (the intro pages paged through),
 * then prints the screen it lands on and writes its screenshot to <build dir>/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		// The address list the first start copies into sp_ip_address points at the loopback server.
		for (int i = 0; i < AppConfig.SERVER_URLS.length; i++) {
			AppConfig.SERVER_URLS[i] = server.baseUrl();
		}
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = start(intent);
			Activity below = null;
			while (true) {
				intent = next(screen);
				if (intent != null) {
					if (!screen.isFinishing()) below = screen;
					screen = start(intent);
				} else if (below != null && screen.getWindow().isFloating()) {
					// A dialog over the screen below: the user closes it with Back.
					screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					if (!screen.isFinishing()) break;
					System.out.println("START closed: " + screen.getClass().getName());
					screen = below;
					below = null;
				} else {
					break;
				}
			}
			System.out.println("START landed on: " + screen.getClass().getName());
			View decor = screen.getWindow().getDecorView();
			StringBuilder texts = new StringBuilder();
			collectTexts(decor, texts);
			System.out.println("START texts:" + texts);
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File(buildDir(), "start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("START screenshot: " + png);
		} finally {
			server.stop();
		}
	}

	private static Activity start(Intent intent) throws Exception {
		System.out.println("START screen: " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Lets the screen run until it opens another (returned) or stays put for 3 s (null). */
	private static Intent next(Activity screen) {
		ViewPager pager = screen.findViewById(R.id.pager);
		if (pager != null && screen.findViewById(R.id.selectmenu) != null) {
			for (int i = 1; i < pager.getAdapter().getCount(); i++) {
				AppTestSupport.runFor(300);
				pager.setCurrentItem(i, true);
			}
			AppTestSupport.runFor(500);
			View button = visible(pager, R.id.intro_button);
			if (button != null) button.performClick();
		}
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			AppTestSupport.runFor(100);
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null) return started;
		}
		return null;
	}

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

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The build dir, read from the test config the build writes there. */
	private static File buildDir() throws Exception {
		Properties config = new Properties();
		try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			config.load(in);
		}
		return new File(config.getProperty("android_resource_apk")).getParentFile();
	}
}
