/*
 * Covers the address screens: the manage list, the create/edit screen, and the option to create a
 * family while saving an address. setUp logs a user in and keeps one AddressManageActivity
 * controller for the whole test. New and edited addresses are opened from it and filled by fill,
 * and the list is reloaded by pausing and resuming that controller. The area comes from the
 * district wheel in a popup, and the expected texts join province, city, district and detail:
 * index 1 gives 西城区 with code 110102, and index 2 gives 朝阳区 with 110105.
 */
package com.pelnolor.family;

import static com.pelnolor.AppTestSupport.dropStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.AddressCreateActivity;
import com.pelnolor.activity.AddressManageActivity;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.stubserver.StubServer;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	private static final String PHONE = "13930000011";
	private StubServer server;
	private String uid;
	/**
	 * Kept as a controller rather than just the activity, so reloadedList can pause and resume it.
	 */
	private ActivityController<AddressManageActivity> manage;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.installApp();
		server = AppTestSupport.startServer();
		uid = AppTestSupport.registerAndLogIn(server, PHONE, "pw1234");
		manage = Robolectric.buildActivity(AddressManageActivity.class, new Intent()).setup();
		// Clears anything the manage screen started while setting up, so getNextStartedActivity
		// later returns the screen a test clicks open.
		dropStarted(manage.get());
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** Opens the new-address screen from the list, picks the area (district index) and fills the detail. */
	private Activity newAddress(int district, String detail) {
		manage.get().findViewById(R.id.newaddress).performClick();
		// Takes the intent the click queued, so nothing else may be started between the click and
		// this call.
		return fill(shadowOf(manage.get()).getNextStartedActivity(), district, detail);
	}

	private Activity fill(Intent intent, int district, String detail) {
		Activity create = Robolectric.buildActivity(AddressCreateActivity.class, intent).setup().get();
		EditText address = (EditText) create.findViewById(R.id.et_address);
		// Gives the detail field focus before the area popup is opened.
		shadowOf(create).setCurrentFocus(address);
		create.findViewById(R.id.rl_areaselect).performClick();
		// The area picker is the latest popup window, and its district wheel is set directly.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) pop.findViewById(R.id.id_district)).setCurrentItem(district);
		address.setText(detail);
		return create;
	}

	private ListView reloadedList(int rows) {
		manage.pause().resume();
		ListView list = (ListView) manage.get().findViewById(R.id.address_list);
		// Waits until both the adapter and the laid-out children hold the expected count, so
		// getChildAt(0) returns a row.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& list.getChildCount() == rows));
		return list;
	}

	@Test
	public void savedAddressIsListedAndPickedForTheForm() {
		Activity create = newAddress(1, "2号楼");
		create.findViewById(R.id.btn_save).performClick();
		assertTrue(create.isFinishing());
		ListView list = reloadedList(1);
		// Picking a row makes the manage screen finish with the address as its result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity a = manage.get();
		assertTrue(a.isFinishing());
		FamilyInfo2 picked = (FamilyInfo2) shadowOf(a).getResultIntent().getSerializableExtra("FromManagerFamily");
		// District index 1 expands to 西城区, joined with the detail text.
		assertEquals("北京北京市辖区西城区2号楼", picked.getAddress());
		assertEquals("110102", picked.getCountryCode());
	}

	@Test
	public void tickedAddressAlsoCreatesAFamily() {
		Activity create = newAddress(0, "3号楼");
		// Ticks the option to also create a family, which then needs the name field.
		create.findViewById(R.id.iscreatefamily).performClick();
		((EditText) create.findViewById(R.id.et_name)).setText("新家");
		create.findViewById(R.id.btn_save).performClick();
		// Saving with a family depends on the server, so the finish is awaited rather than checked
		// at once.
		assertTrue(AppTestSupport.waitFor(create::isFinishing));
		assertEquals("创建成功了！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.store().value("SELECT COUNT(*) FROM AFamilyInfo WHERE FamilyName=?", "新家"));
		// Both the family and the user's family reference must reach the local database, while the
		// list still shows one address.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamiliesByLogin(uid).size() == 1
				&& AppDataDao.listFamilyRefsByUser(uid).size() == 1));
		reloadedList(1);
	}

	@Test
	public void tickedAddressIsRefusedWhenLoggedOut() {
		// Clears the stored user ID so the screen treats the user as logged out.
		AppTestSupport.prefs().setUserId("");
		// Built from a hand-made intent with the create action, since the manage screen is not
		// used here.
		Activity create = fill(new Intent().putExtra("action", "createAddress"), 0, "3号楼");
		create.findViewById(R.id.iscreatefamily).performClick();
		((EditText) create.findViewById(R.id.et_name)).setText("新家");
		create.findViewById(R.id.btn_save).performClick();
		assertEquals("请先注册账号，再来创建家庭地址！", ShadowToast.getTextOfLatestToast());
		// The refusal comes before anything reaches the server, which holds no family.
		assertEquals("0", server.store().value("SELECT COUNT(*) FROM AFamilyInfo"));
	}

	@Test
	public void longPressDeletesASavedAddress() {
		newAddress(0, "4号楼").findViewById(R.id.btn_save).performClick();
		ListView list = reloadedList(1);
		// The long-click listener is called directly with the first row, then the confirm dialog's
		// positive button is clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listAddressesByLogin(uid).isEmpty()));
		assertTrue(AppTestSupport.waitFor(() -> manage.get().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE));
	}

	@Test
	public void editingAnAddressRowSavesIt() {
		newAddress(0, "5号楼").findViewById(R.id.btn_save).performClick();
		ListView list = reloadedList(1);
		// Each row has its own edit button, which opens the create screen for that address.
		list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
		Intent edit = shadowOf(manage.get()).getNextStartedActivity();
		assertEquals(AddressCreateActivity.class.getName(), edit.getComponent().getClassName());
		Activity create = fill(edit, 2, "6号楼");
		create.findViewById(R.id.btn_save).performClick();
		assertTrue(create.isFinishing());
		ArrayList<FamilyInfo2> saved = AppDataDao.listAddressesByLogin(uid);
		// The first saved address now holds the edit: index 2 gives 朝阳区 and code 110105.
		assertEquals("北京北京市辖区朝阳区6号楼", saved.get(0).getAddress());
		assertEquals("110105", saved.get(0).getCountryCode());
	}
}
