/*
 * Robolectric tests that open single screens with chosen intent extras and check what they load or
 * show. They cover the WebView's last URL for web pages, engineer details filled in
 * asynchronously, the result a pay-method choice returns, the dot indicators in the image viewer,
 * and the shop screen's location. The helpers read a title bar, read the WebView's last loaded
 * URL, and send a full back press of key down then key up. tearDown clears the device position
 * that the shop test sets, then stops the server.
 */
package com.pelnolor.home;

import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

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
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.http.AppConfig;
import com.pelnolor.stubserver.StubServer;

/** Web pages, engineer identity, pay method, image viewer and the plain info screens. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
	}

	@After
	public void tearDown() {
		LocationClient.setDevicePosition(null);
		AppTestSupport.stop(server);
	}

	/** The title bar text of a screen whose layout starts with it. */
	private static String title(Activity a) {
		// Works only for layouts whose root holds the title TextView as its first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) root.getChildAt(0)).getText().toString();
	}

	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void knowledgePageLoadsItsLinkRefreshesAndGoesBack() {
		Intent intent = new Intent().putExtra("pinpaiId", "12").putExtra("goodsId", "34");
		KnowledgeActivity page = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
		// The extras map to query parameters appended to LIBRARY_PAGE_URL: pinpaiId 12 becomes
		// BusDirID=12 and goodsId 34 becomes GoodsTypeID=34.
		String url = AppConfig.LIBRARY_PAGE_URL + "BusDirID=12&GoodsTypeID=34";
		assertEquals(url, loaded(page));
		assertEquals("知识库", text(page, R.id.title));
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Two history entries let the WebView go back, so the back press calls goBack once and
		// leaves the page open.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(url + "&page=2");
		back(page);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.refresh).performClick();
		// Refresh reloads the same URL.
		assertEquals(url, loaded(page));
		page.findViewById(R.id.img_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void policyPageLoadsTheGivenUrl() {
		Intent intent = new Intent().putExtra("title", "保修政策").putExtra("URL", server.baseUrl() + "policy.html");
		WebZhengCe page = Robolectric.buildActivity(WebZhengCe.class, intent).setup().get();
		// The URL extra is loaded as given, and the title extra becomes the title.
		assertEquals(server.baseUrl() + "policy.html", loaded(page));
		assertEquals("保修政策", text(page, R.id.title));
		page.findViewById(R.id.refresh).performClick();
		assertEquals(server.baseUrl() + "policy.html", loaded(page));
		page.findViewById(R.id.img_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void policyPageWithoutUrlCloses() {
		WebZhengCe page = Robolectric.buildActivity(WebZhengCe.class, new Intent()).setup().get();
		// Without a URL extra, the page shows a toast and finishes during setup.
		assertEquals("未找到地址", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	@Test
	public void yellowPagesFollowTheCurrentServer() {
		// The second address differs only by host name and still reaches the stub server; putting
		// it in SERVER_URLS[1] and in sp_ip_address makes index 1 current, so the page must load
		// ENTERPRISE_PAGE_URLS[1].
		String second = server.baseUrl().replace("127.0.0.1", "localhost");
		AppConfig.SERVER_URLS[1] = second;
		AppTestSupport.prefs().putString("sp_ip_address", second);
		CsHuangye1Activity page = Robolectric.buildActivity(CsHuangye1Activity.class, new Intent()).setup().get();
		assertEquals(AppConfig.ENTERPRISE_PAGE_URLS[1], loaded(page));
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void engineerByWarrantIdShowsTheIdentityAndPhoto() {
		// WID alone is enough; name, phone and a masked ID number are filled in asynchronously,
		// and img_isrenzheng gets the renzhengyes drawable.
		EnginnerActivity page = Robolectric.buildActivity(EnginnerActivity.class, new Intent().putExtra("WID", "W1001")).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> text(page, R.id.tv_namecontent).equals("张师傅")));
		assertEquals("13800000001", text(page, R.id.tv_telcontent));
		assertEquals("11010119********11", text(page, R.id.tv_addresscontent));
		assertEquals(R.drawable.renzhengyes, shadowOf(page.findViewById(R.id.img_isrenzheng).getBackground()).getCreatedFromResId());
		ImageView photo = (ImageView) page.findViewById(R.id.img_enginner);
		// The photo counts as loaded once the image loader has set its rounded drawable.
		assertTrue(AppTestSupport.waitFor(() -> photo.getDrawable() instanceof com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable));
	}

	@Test
	public void scannedEngineerCodeOfAnUnknownEngineer() {
		// A scanned code is JSON with UserID and WarrantID; for an engineer the server does not
		// know, a toast appears and the name stays empty.
		String scanned = "{\"UserID\":\"U9\",\"WarrantID\":\"W9\"}";
		EnginnerActivity page = Robolectric.buildActivity(EnginnerActivity.class, new Intent().putExtra("result", scanned)).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> "该师傅未认证！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", text(page, R.id.tv_namecontent));
	}

	@Test
	public void scannedCodeThatIsNoEngineerShowsNoData() {
		// Text that is not such JSON switches to the no-data panel and hides the data scroll view.
		EnginnerActivity page = Robolectric.buildActivity(EnginnerActivity.class, new Intent().putExtra("result", "hello")).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nodata).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.scrollview_data).getVisibility());
	}

	@Test
	public void payMethodReturnsTheChosenWay() {
		// With payway 0, img_cash is visible; clicking rl_timescard finishes with result code 2
		// and payway 1.
		PayMethodActivity page = Robolectric.buildActivity(PayMethodActivity.class, new Intent().putExtra("payway", "0")).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.img_cash).getVisibility());
		page.findViewById(R.id.rl_timescard).performClick();
		assertTrue(page.isFinishing());
		assertEquals(2, shadowOf(page).getResultCode());
		assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("payway"));
	}

	@Test
	public void imageViewerPagesThroughTheGivenImages() throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// Three 4x4 PNG files in the cache directory, passed by path in the list extra.
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(f.getPath());
		}
		ActivityImageShow show = Robolectric.buildActivity(ActivityImageShow.class, new Intent().putStringArrayListExtra("list", paths)).setup().get();
		ViewPager pager = (ViewPager) show.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) show.findViewById(R.id.selectmenu);
		assertEquals(3, dots.getChildCount());
		// Moving to page 2 gives the third dot the focused drawable and the first dot the
		// unfocused one.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.page_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// The image list screen, started with no extras, is checked only for its title.
		assertEquals("图片", title(Robolectric.buildActivity(ActivityImageList.class, new Intent()).setup().get()));
	}

	@Test
	public void shopAndInfoScreensShowWhatTheyLoad() {
		// The longitude of the fixed position is stored in preferences as the text 120.38, and its
		// city name is shown.
		LocationClient.setDevicePosition(new BDLocation(36.07, 120.38, "青岛"));
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> text(shop, R.id.tv_city).equals("青岛")));
		assertEquals("青岛", text(shop, R.id.tv_city));
		assertEquals("120.38", AppTestSupport.prefs().getLongitude());
		shop.findViewById(R.id.city).performClick();
		assertEquals(ActivityCitySelect.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		shop.findViewById(R.id.img_back).performClick();
		assertTrue(shop.isFinishing());
		// The service point screen's title sits in titleview_title, so it is read by id instead of
		// through title().
		assertEquals("服务网点", text(Robolectric.buildActivity(ServicePointActivity.class, new Intent()).setup().get(), R.id.titleview_title));
		assertEquals("商家信息", title(Robolectric.buildActivity(ABusinessDirInfoActivity.class, new Intent()).setup().get()));
		assertEquals("商家目录", title(Robolectric.buildActivity(ABusinessDirInfoListActivity.class, new Intent()).setup().get()));
	}
}
