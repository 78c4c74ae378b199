/*
 * Tests the possession list over three possessions in two families. It covers family and category
 * filters chosen from popups, the empty state, select mode returning one possession for a
 * maintenance form, and delete in manage mode. list() waits until both the rows and the family
 * count have loaded. choose() finds a popup row by its label and clicks it, and names() joins the
 * current row names in order for comparison. Deletion is checked as a flag in the local table and,
 * after polling, in the stub server.
 */
package com.pelnolor.possession;

import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.PossessionAddActivity;
import com.pelnolor.activity.PossessionDetailActivity;
import com.pelnolor.activity.PossessionListActivity;
import com.pelnolor.model.Possession;
import com.pelnolor.stubserver.StubServer;

/** The possession list: its filters, select mode for the service form, and delete. */
@RunWith(RobolectricTestRunner.class)
public class PossessionListTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		userId = Possessions.userWithFamily(server, "13971000001");
		// A second family for the same user gives the family filter a choice and makes the family
		// count read 2.
		Possessions.family("fam-2", "老家", userId);
		Possessions.possession(server, "p1", "客厅空调", userId, "fam-" + userId, "1", "111"); // 挂式空调: has maintenance items
		Possessions.possession(server, "p2", "冰箱", userId, "fam-" + userId, "2", "121");
		// p3 shares category 121 with p2 but sits in the other family, so the two filters can be
		// told apart.
		Possessions.possession(server, "p3", "老家冰箱", userId, "fam-2", "3", "121");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	private PossessionListActivity list(Intent intent) {
		PossessionListActivity list = Robolectric.buildActivity(PossessionListActivity.class, intent).setup().get();
		// Rows and family count load separately; waiting for both keeps later reads from racing
		// the load.
		assertTrue(AppTestSupport.waitFor(() -> rows(list).getAdapter().getCount() > 0 && text(list, R.id.tv_familynum).equals("2")));
		return list;
	}

	private static ListView rows(PossessionListActivity list) {
		return list.findViewById(R.id.pos_list);
	}

	private static void choose(PossessionListActivity list, int filter, String name) {
		list.findViewById(filter).performClick();
		// A popup is not part of the activity's view tree, so its list is read from the latest
		// popup window the application shadow recorded.
		ListView popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
		for (int i = 0; i < popup.getAdapter().getCount(); i++) {
			// Each row view is built to read its label, and the matching view is passed to the
			// click.
			View row = popup.getAdapter().getView(i, null, popup);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
				popup.performItemClick(row, i, i);
				return;
			}
		}
		// An unknown label fails the test instead of leaving the filter unchanged.
		throw new AssertionError("no " + name);
	}

	private static String names(PossessionListActivity list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
			names.append(((Possession) rows(list).getAdapter().getItem(i)).getName()).append(' ');
		}
		// trim drops the trailing space, so the result compares with names joined by single
		// spaces.
		return names.toString().trim();
	}

	@Test
	public void listFromHomeFiltersByFamilyAndCategory() {
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.possessionmanage).performClick();
		PossessionListActivity list = list(shadowOf(home).getNextStartedActivity());
		assertEquals("3", text(list, R.id.tv_possession_num));
		assertEquals("客厅空调 冰箱 老家冰箱", names(list));
		choose(list, R.id.ll_familytype, "老家");
		assertTrue(AppTestSupport.waitFor(() -> names(list).equals("老家冰箱")));
		// Resetting the family filter lets the category filter below apply across both families.
		choose(list, R.id.ll_familytype, "所有家庭");
		assertTrue(AppTestSupport.waitFor(() -> rows(list).getAdapter().getCount() == 3));
		// This category label matches category 121, so both fridges remain and the air conditioner
		// drops out.
		choose(list, R.id.ll_creater, "双门冰箱");
		assertTrue(AppTestSupport.waitFor(() -> names(list).equals("冰箱 老家冰箱")));
		assertEquals("2", text(list, R.id.tv_possession_num));

		// After filtering, row 0 is p2, so the detail intent carries p2 and not the first
		// unfiltered possession.
		rows(list).performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(PossessionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("p2", ((Possession) detail.getSerializableExtra("possession")).getPropertyId());

		choose(list, R.id.ll_familytype, "老家");
		choose(list, R.id.ll_creater, "挂式空调"); // no hits: the filters and the add entries stay
		assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_nodata).isShown()));
		assertTrue(list.findViewById(R.id.ll_creater).isShown() && list.findViewById(R.id.btn_addpossession).isShown());
		list.findViewById(R.id.tv_addpossession).performClick();
		assertEquals(PossessionAddActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectModeReturnsForMaintenanceOnlyACategoryWithMaintenanceItems() {
		// In select mode with this type, a row tap returns the possession instead of opening its
		// detail.
		PossessionListActivity list = list(new Intent().putExtra("action", "select").putExtra("type", "保养"));
		rows(list).performItemClick(null, 1, 1); // 冰箱
		// A category without maintenance items is refused with a toast, and the list stays open.
		assertEquals("该品类家当不能进行保养！", ShadowToast.getTextOfLatestToast());
		assertTrue(!list.isFinishing());
		rows(list).performItemClick(null, 0, 0); // 客厅空调
		// A valid pick finishes with result code 1 and the possession in the "possession" extra.
		assertEquals(1, shadowOf(list).getResultCode());
		assertEquals("p1", ((Possession) shadowOf(list).getResultIntent().getSerializableExtra("possession")).getPropertyId());
		assertTrue(list.isFinishing());
	}

	@Test
	public void deleteInManageModeMarksThePossessionDeletedAndSyncsIt() {
		PossessionListActivity list = list(new Intent());
		// Manage mode switches the button label and slides each row open onto its delete menu.
		list.findViewById(R.id.tv_manage).performClick();
		assertEquals("完成", text(list, R.id.tv_manage));
		// A bitmap-backed canvas lets the rows draw, so each frame of their slide animation runs.
		android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) { // frames of the 800 ms slide: the rows open onto their delete menus
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			rows(list).draw(frame);
		}
		View menu = rows(list).getChildAt(1).findViewById(R.id.ll_menu); // 冰箱
		assertTrue(menu.isShown());
		menu.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Deletion waits for confirmation through the dialog's positive button.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(AppTestSupport.waitFor(() -> names(list).equals("客厅空调 老家冰箱")));
		// The count field read here is tv_possessionnum, not the tv_possession_num checked in the
		// filter test.
		assertEquals("2", text(list, R.id.tv_possessionnum));
		// Delete only flags the row: FIsDel becomes "1" locally, and the server later stores it as
		// "True".
		assertEquals("1", AppTestSupport.local("select FIsDel from APropertyInfo where ID=?", "p2"));
		assertTrue(AppTestSupport.waitFor(() -> "True".equals(server.store().value("SELECT FIsDel FROM APropertyInfo WHERE ID=?", "p2"))));
	}
}
