/*
 * Exercises the category and brand pickers against the data installApp provides. The category test
 * picks a top-level row and follows the intent GoodsActivity starts for its second screen. It
 * checks that the second-level list drives the third-level list, then relays the chosen item back
 * so GoodsActivity finishes with code 2 and the item. The brand tests wait for the brand list to
 * load, then drive search, the alphabet bar, and the entry whose dialog needs a typed brand name.
 * clickRow is also used by PossessionAddEditTest.
 */
package com.pelnolor.possession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.CSSelectActivity;
import com.pelnolor.activity.GoodsActivity;
import com.pelnolor.activity.GoodsMutiListActivity;
import com.pelnolor.db.DbHelper;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.stubserver.StubServer;

/** The category picker (GoodsActivity, GoodsMutiListActivity) and the brand picker (CSSelectActivity). */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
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

	/**
	 * Builds the row's view through the adapter and fires the item click with it. Listeners that
	 * read the clicked view then get a real row even when the list was never laid out.
	 */
	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void categoryPickerWalksThreeLevelsAndReturnsTheChosenCategory() {
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, new Intent()).setup().get();
		ListView level1 = goods.findViewById(R.id.lv);
		// The installed data has two top-level categories.
		assertEquals(2, level1.getAdapter().getCount());
		clickRow(level1, 1); // 厨房电器
		Intent next = shadowOf(goods).getNextStartedActivityForResult().intent;
		GoodsMutiListActivity muti = Robolectric.buildActivity(GoodsMutiListActivity.class, next).setup().get();
		ListView level2 = muti.findViewById(R.id.listView);
		ListView level3 = muti.findViewById(R.id.subListView);
		assertEquals("热水器", ((GoodsItem) level2.getAdapter().getItem(0)).getName());
		// Before any second-level click, the third-level list already holds two entries for the
		// first second-level row.
		assertEquals(2, level3.getAdapter().getCount());
		clickRow(level2, 1); // 油烟机
		// Clicking another second-level row refills the third-level list in place, here with a
		// single entry.
		assertEquals(1, level3.getAdapter().getCount());
		clickRow(level3, 0);
		// A third-level click finishes the second screen; Robolectric does not deliver that result
		// by itself, hence the receiveResult call below.
		assertTrue(muti.isFinishing());
		shadowOf(goods).receiveResult(next, shadowOf(muti).getResultCode(), shadowOf(muti).getResultIntent());
		// GoodsActivity passes the received item on with result code 2, in the "obj" extra.
		assertEquals(2, shadowOf(goods).getResultCode());
		GoodsItem chosen = (GoodsItem) shadowOf(goods).getResultIntent().getSerializableExtra("obj");
		assertEquals("221", chosen.getId());
		assertEquals("侧吸油烟机", chosen.getName());
	}

	@Test
	public void categoryWithoutSubcategoriesShowsEmptyLists() {
		// Adds a top-level category with id 3 that has no child rows; the four values follow the
		// column order of Good_Appliance.
		DbHelper.getInstance().execute(DbHelper.insertOp, "insert into Good_Appliance values (?,?,?,?)",
				Arrays.asList("3", "小家电", "1", "0"));
		GoodsItem item = new GoodsItem();
		item.setId("3");
		GoodsMutiListActivity muti = Robolectric.buildActivity(GoodsMutiListActivity.class,
				new Intent().putExtra("obj", item)).setup().get();
		assertEquals(0, ((ListView) muti.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(0, ((ListView) muti.findViewById(R.id.subListView)).getAdapter().getCount());
		// Leaving through the back image finishes the second screen with result code 3.
		muti.findViewById(R.id.img_back).performClick();
		assertEquals(3, shadowOf(muti).getResultCode());
	}

	/**
	 * Opens the brand picker and waits until its list has rows, since the brands load
	 * asynchronously.
	 */
	private CSSelectActivity brandPicker() {
		CSSelectActivity picker = Robolectric.buildActivity(CSSelectActivity.class, new Intent()).setup().get();
		ListView list = picker.findViewById(R.id.lv);
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		return picker;
	}

	@Test
	public void brandPickerSearchesAndReturnsTheChosenBrand() {
		CSSelectActivity picker = brandPicker();
		ListView list = picker.findViewById(R.id.lv);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("格力", ((BrandInfo) list.getAdapter().getItem(0)).getName()); // sorted by SimplePinyin
		((EditText) picker.findViewById(R.id.et_search)).setText("mei");
		// Filtering by the search text also runs asynchronously, so the count is polled until one
		// brand is left.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
		clickRow(list, 0);
		// A brand pick finishes the picker with result code 1 and the BrandInfo in the "obj"
		// extra.
		assertEquals(1, shadowOf(picker).getResultCode());
		BrandInfo chosen = (BrandInfo) shadowOf(picker).getResultIntent().getSerializableExtra("obj");
		assertEquals("2", chosen.getId());
		assertEquals("美的", chosen.getName());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void alphabetBarJumpsToTheFirstBrandOfALetter() {
		CSSelectActivity picker = brandPicker();
		ListView list = picker.findViewById(R.id.lv);
		android.view.View bar = picker.findViewById(R.id.fast_scroller);
		long t = android.os.SystemClock.uptimeMillis();
		float y = bar.getHeight() * 24.5f / 27; // "#", A..Z: the 25th cell is X
		// A single touch-down is enough for the bar to show the letter and move the list.
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
		// Laying out the list applies the pending selection, so the first visible position becomes
		// readable.
		list.layout(0, 0, 200, 20);
		assertEquals("X", ((android.widget.TextView) picker.findViewById(R.id.fast_position)).getText().toString());
		// Index 3 is where the first brand under X sits among the five sorted brands.
		assertEquals(3, list.getFirstVisiblePosition());
	}

	@Test
	public void otherBrandTakesATypedNameAndRefusesAnEmptyOne() {
		CSSelectActivity picker = brandPicker();
		ListView list = picker.findViewById(R.id.lv);
		// This row opens a dialog that asks for a typed brand name.
		clickRow(list, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		// An empty name is refused with a toast, and the dialog stays open for another try.
		assertEquals("品牌不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_message)).setText("小天鹅");
		dialog.findViewById(R.id.positiveButton).performClick();
		BrandInfo chosen = (BrandInfo) shadowOf(picker).getResultIntent().getSerializableExtra("obj");
		// The result is a fixed brand record with id 99 whose BrandName carries the typed text.
		assertEquals("99", chosen.getId());
		assertEquals("其它", chosen.getName());
		assertEquals("小天鹅", chosen.getBrandName());
	}
}
