/*
 * Tests adding and editing possessions through their screens. Pickers are driven by pick, which
 * follows whatever activity a click starts for a result, answers it, and feeds its result code and
 * intent back to the opener. The add test fills every field, checks the warranty expiry derived
 * from purchase day plus months, and saves. It then checks the local rows and polls until the stub
 * server holds synced copies. The refusal test saves with fields missing in turn, expecting one
 * toast per missing field and no row. The edit test opens the edit screen from a seeded
 * possession's detail screen, changes name, brand and warranty length, and checks that detail,
 * local rows and server rows agree.
 */
package com.pelnolor.possession;

import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.CSSelectActivity;
import com.pelnolor.activity.FamilyListActivity;
import com.pelnolor.activity.GoodsActivity;
import com.pelnolor.activity.GoodsMutiListActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.PossessionAddActivity;
import com.pelnolor.activity.PossessionDetailActivity;
import com.pelnolor.activity.PossessionEditActivity;
import com.pelnolor.activity.PossessionListActivity;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.stubserver.StubServer;

/** Adding a possession (with its warranty card) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class PossessionAddEditTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		// The user's family gets the id "fam-" plus the user id, which the family picker and the
		// saved rows refer to.
		userId = Possessions.userWithFamily(server, "13970000001");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** Starts what a click on the screen opened for a result, lets it load, and hands its result back. */
	private static void pick(Activity opener, int viewId, Class<? extends Activity> picker, int listId, int row) {
		// Clears earlier starts so the poll below returns the picker this click opened, not an
		// older one.
		shadowOf(opener).clearNextStartedActivities();
		opener.findViewById(viewId).performClick();
		ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
		// Fails early if the click opened a different screen from the one the caller expected.
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
		ListView list = screen.findViewById(listId);
		// Waits until the list holds the requested row, since some pickers load their rows
		// asynchronously.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row));
		PickerTest.clickRow(list, row);
		Dialog other = ShadowDialog.getLatestDialog(); // the brand 其它 asks for the brand's name
		// Only a dialog still showing is answered; the latest dialog may be null or left over from
		// an earlier step.
		if (other != null && other.isShowing()) {
			type(other, R.id.et_message, "小天鹅");
			other.findViewById(R.id.positiveButton).performClick();
		}
		// A picker that opens a second screen of its own leaves an intent here, while one that
		// finishes directly leaves null.
		ShadowActivity.IntentForResult inner = shadowOf(screen).getNextStartedActivityForResult();
		if (inner != null) { // GoodsActivity goes on to its second screen
			Activity muti = Robolectric.buildActivity(GoodsMutiListActivity.class, inner.intent).setup().get();
			// Takes the first third-level entry under whatever the first screen chose.
			PickerTest.clickRow((ListView) muti.findViewById(R.id.subListView), 0);
			shadowOf(screen).receiveResult(inner.intent, shadowOf(muti).getResultCode(), shadowOf(muti).getResultIntent());
		}
		// Hands the picker's code and intent back to the opener, since Robolectric does not
		// deliver results itself.
		shadowOf(opener).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static void type(Dialog d, int id, String value) {
		((TextView) d.findViewById(id)).setText(value);
	}

	/**
	 * Reaches the add screen the way a user does, through the home screen's add entry, and builds
	 * it from the intent home started.
	 */
	private PossessionAddActivity addScreenFromHome() {
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.ll_addpossession).performClick();
		Intent add = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(PossessionAddActivity.class, add).setup().get();
	}

	@Test
	public void addedPossessionIsSavedWithItsWarrantyCardAndSynced() {
		PossessionAddActivity add = addScreenFromHome();
		type(add, R.id.et_namecontent, "客厅空调");
		type(add, R.id.tv_possessionbelong, "爸爸");
		type(add, R.id.tv_type, "KFR-35GW");
		type(add, R.id.buyplace, "国美");
		pick(add, R.id.ll_changshang, CSSelectActivity.class, R.id.lv, 5); // 其它, named 小天鹅
		pick(add, R.id.ll_goods, GoodsActivity.class, R.id.lv, 0); // 大家电 / 空调 / 挂式空调
		// The first family row is the user's own family, which the assertions below expect.
		pick(add, R.id.rl_belongfamily, FamilyListActivity.class, R.id.family_list, 0);
		// The purchase date comes from a dialog of three number pickers and is committed by its
		// positive button.
		add.findViewById(R.id.ll_buytime).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.year)).setValue(2024);
		((NumberPicker) dialog.findViewById(R.id.month)).setValue(1);
		((NumberPicker) dialog.findViewById(R.id.day)).setValue(15);
		dialog.findViewById(R.id.positiveButton).performClick();
		// Typing the warranty length in months recomputes the expiry field: 12 months after the
		// chosen purchase day lands exactly one year later.
		type(add, R.id.carddieline, "12");
		assertEquals("小天鹅", text(add, R.id.tv_changshang));
		assertEquals("挂式空调", text(add, R.id.tv_goodtype));
		assertEquals("我的家", text(add, R.id.tv_familybelong));
		assertEquals("2024-01-15", text(add, R.id.buytime));
		assertEquals("2025-01-15", text(add, R.id.carddiedate));

		add.findViewById(R.id.img_save).performClick();
		// Saving shows a toast, starts the possession list and finishes the add screen, all within
		// the click.
		assertEquals("保修卡生成", ShadowToast.getTextOfLatestToast());
		assertEquals(PossessionListActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		assertTrue(add.isFinishing());
		// Finds the new row by name, since its id is generated on save.
		String id = AppTestSupport.local("select ID from APropertyInfo where PropertyName=?", "客厅空调");
		// Brand id 99 is the other-brand record, and the typed name is kept separately in
		// OtherBusDirName.
		assertEquals("99/小天鹅", AppTestSupport.local("select BusDirID||'/'||OtherBusDirName from APropertyInfo where ID=?", id));
		assertEquals("111", AppTestSupport.local("select GoodsTypeID from APropertyInfo where ID=?", id));
		assertEquals("fam-" + userId, AppTestSupport.local("select FamilyID from APropertyInfo where ID=?", id));
		// The main warranty card (IsMainWarranty '1') stores the months as ValidityDay.
		assertEquals("12", AppTestSupport.local("select ValidityDay from AWarrantyCardInfo where PropertyID=? and IsMainWarranty='1'", id));
		// Upload runs after the screen finishes, so the test polls the server for the card before
		// reading server-side fields.
		assertTrue(AppTestSupport.waitFor(() -> server.store().value("SELECT ID FROM AWarrantyCardInfo WHERE PropertyID=?", id) != null));
		assertEquals("2025-01-15", server.store().value("SELECT DeadLineDate FROM APropertyInfo WHERE ID=?", id));
		assertEquals("小天鹅", server.store().value("SELECT OtherBusDirName FROM APropertyInfo WHERE ID=?", id));
	}

	@Test
	public void addRefusesAMissingFamilyBrandOrCategory() {
		PossessionAddActivity add = addScreenFromHome();
		type(add, R.id.et_namecontent, "冰箱");
		// Each save click stops at the first empty field, in the order family, brand, category.
		// The fields are filled one at a time to reach each toast in turn.
		add.findViewById(R.id.img_save).performClick();
		assertEquals("所属家庭不能为空", ShadowToast.getTextOfLatestToast());
		// Typing straight into the text views satisfies the check without going through the
		// pickers.
		type(add, R.id.tv_familybelong, "我的家");
		add.findViewById(R.id.img_save).performClick();
		assertEquals("品牌不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.tv_changshang, "海尔");
		add.findViewById(R.id.img_save).performClick();
		assertEquals("品类不能为空", ShadowToast.getTextOfLatestToast());
		// No row is written while any check fails.
		assertNull(AppTestSupport.local("select ID from APropertyInfo where PropertyName=?", "冰箱"));
		assertTrue(!add.isFinishing());
	}

	@Test
	public void editedPossessionIsSavedSyncedAndShownOnReturn() {
		// Seeds possession p1 with brand id 1 and category 111 for the local database and the stub
		// server; its warranty card is read below as w-p1.
		Possessions.possession(server, "p1", "卧室空调", userId, "fam-" + userId, "1", "111");
		// The detail screen receives the possession object loaded from the local database, in the
		// "possession" extra.
		Intent open = new Intent().putExtra("possession", AppDataDao.getPropertyById("p1"));
		PossessionDetailActivity detail = Robolectric.buildActivity(PossessionDetailActivity.class, open).setup().get();
		shadowOf(detail).clearNextStartedActivities();
		detail.findViewById(R.id.btn_edit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		PossessionEditActivity edit = Robolectric.buildActivity(PossessionEditActivity.class, started.intent).setup().get();
		assertEquals("卧室空调", text(edit, R.id.et_namecontent));
		assertEquals("海尔", text(edit, R.id.tv_changshang));
		type(edit, R.id.et_namecontent, "主卧空调");
		pick(edit, R.id.ll_changshang, CSSelectActivity.class, R.id.lv, 2); // 美的
		type(edit, R.id.carddieline, "24");
		// 24 months from the same purchase day moves the expiry two years on.
		assertEquals("2026-01-15", text(edit, R.id.carddiedate));
		edit.findViewById(R.id.img_save).performClick();
		// Saving finishes the edit screen with result code 1; the detail screen shows the new
		// values once that result is handed back.
		assertEquals(1, shadowOf(edit).getResultCode());
		shadowOf(detail).receiveResult(started.intent, 1, shadowOf(edit).getResultIntent());
		assertEquals("主卧空调", text(detail, R.id.tv_propertyName));
		assertEquals("美的", text(detail, R.id.tv_changshang));
		// The picked brand is stored locally as brand id 2.
		assertEquals("2", AppTestSupport.local("select BusDirID from APropertyInfo where ID=?", "p1"));
		assertEquals("24", AppTestSupport.local("select ValidityDay from AWarrantyCardInfo where ID=?", "w-p1"));
		// The warranty card keeps category 111 and takes the new brand id.
		assertEquals("111/2", AppTestSupport.local("select GoodsTypeID||'/'||BusDirID from AWarrantyCardInfo where ID=?", "w-p1"));
		// Server updates arrive asynchronously, so the name and the warranty length are each
		// polled.
		assertTrue(AppTestSupport.waitFor(() -> "主卧空调".equals(server.store().value("SELECT PropertyName FROM APropertyInfo WHERE ID=?", "p1"))));
		assertTrue(AppTestSupport.waitFor(() -> "24".equals(server.store().value("SELECT ValidityDay FROM AWarrantyCardInfo WHERE ID=?", "w-p1"))));
		assertEquals("111", server.store().value("SELECT GoodsTypeID FROM AWarrantyCardInfo WHERE ID=?", "w-p1"));
	}
}
