/*
 * Tests family management end to end under Robolectric: creating, editing, listing, selecting and
 * disbanding families, the possessions listed in a family's detail, and downloading families that
 * exist only on the stub server. fillCreate and createFamily drive the create screen and are
 * static so other tests can reuse them. Server state is seeded or read through server.store() and
 * local state through AppDataDao and AppTestSupport.local. Most checks wait, because saving and
 * syncing finish after the click returns. Each test gets a fresh app install and its own stub
 * server.
 */
package com.pelnolor.family;

import static com.pelnolor.AppTestSupport.dropStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.DialogDeleteFamilyActivity;
import com.pelnolor.activity.DialogDeleteSureActivity;
import com.pelnolor.activity.FamilyCreateActivity;
import com.pelnolor.activity.FamilyDetailActivity;
import com.pelnolor.activity.FamilyListActivity;
import com.pelnolor.activity.FamilySelectActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.activity.PossessionAddActivity;
import com.pelnolor.activity.PossessionDetailActivity;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.http.AppConfig;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.Possession;
import com.pelnolor.stubserver.StubServer;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
	/**
	 * The phone number every test logs in with; othersFamily looks this user up on the server, so
	 * it must already be registered.
	 */
	private static final String PHONE = "13930000001";
	private StubServer server;
	/**
	 * Login ID returned by registerAndLogIn or logIn; createFamily and the AppDataDao queries are
	 * keyed by it.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.installApp();
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	private void logIn() throws Exception {
		uid = AppTestSupport.registerAndLogIn(server, PHONE, "pw1234");
	}

	/** Fills and saves the create screen; the area is the wheels' first entry unless a district index is given. */
	static Activity fillCreate(Intent intent, String name, int district) {
		Activity create = Robolectric.buildActivity(FamilyCreateActivity.class, intent).setup().get();
		EditText nameEdit = (EditText) create.findViewById(R.id.et_name);
		// Focuses the name field before typing and before the area popup opens.
		shadowOf(create).setCurrentFocus(nameEdit);
		nameEdit.setText(name);
		create.findViewById(R.id.rl_areaselect).performClick();
		// Index 0 leaves the wheels at their first entry, so the popup is only touched for a later
		// district: 1 gives 西城区 (110102) and 2 gives 朝阳区 (110105).
		if (district > 0) {
			View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((WheelView) pop.findViewById(R.id.id_district)).setCurrentItem(district);
		}
		((EditText) create.findViewById(R.id.et_address)).setText("1号");
		// Returns right after the click; storing and uploading go on asynchronously, so callers
		// wait for the results they need.
		create.findViewById(R.id.btn_save).performClick();
		return create;
	}

	private FamilyInfo2 createFamily(String name) {
		return createFamily(uid, name);
	}

	/** Creates a family through the create screen for the logged-in user. */
	static FamilyInfo2 createFamily(String uid, String name) {
		// District 0 leaves the area at the wheels' first entry.
		Activity create = fillCreate(new Intent().putExtra("action", "1"), name, 0);
		// The family reference and the family itself are written asynchronously; returning before
		// both exist would hand callers a missing family.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyRefsByUser(uid).size() > 0
				&& AppDataDao.listFamiliesByLogin(uid).size() > 0));
		assertTrue(create.isFinishing());
		// Returns the first stored family, so callers assume the user has just this one.
		return AppDataDao.listFamiliesByLogin(uid).get(0);
	}

	/**
	 * Writes one possession to the local database and mirrors it in the server store, so a delete
	 * can be seen on both sides.
	 */
	private String addPossession(FamilyInfo2 family) throws Exception {
		String id = "prop-1";
		// The ID is fixed, so a test can add only one possession.
		DbHelper.getInstance().execute(DbHelper.insertOp,
				"insert into APropertyInfo (ID,LoginID,AUserID,FamilyID,PropertyName,GoodsTypeID,BusDirID,BuyDate,"
						+ "DeadLineDate,FIsDel,SynchronizedMark,DealMark) values (?,?,?,?,?,?,?,?,?,?,?,?)",
				Arrays.asList(id, uid, uid, family.getFamilyId(), "客厅空调", "11", "1", "2015-01-01", "2099-01-01",
						"0", "0", ""));
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("ID", id);
		row.put("AUserID", uid);
		row.put("FamilyID", family.getFamilyId());
		row.put("PropertyName", "客厅空调");
		row.put("FIsDel", "0");
		// The server row carries only the columns the delete check reads back, with FIsDel
		// starting at 0.
		server.store().insert("APropertyInfo", row);
		return id;
	}

	private static View row(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// Rows appear after an asynchronous load, so this waits for a laid-out child rather than
		// an adapter count.
		assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0));
		return list.getChildAt(0);
	}

	@Test
	public void familiesFromHomeAskForLoginWhenLoggedOut() {
		Activity home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		// No login happened, so the list screen should show its login prompt.
		home.findViewById(R.id.familymanage).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(FamilyListActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nologin).getVisibility());
		list.findViewById(R.id.btn_tologin).performClick();
		assertEquals(NewLoginActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createdFamilyIsStoredListedAndManaged() throws Exception {
		logIn();
		ActivityController<FamilyListActivity> lc = Robolectric.buildActivity(FamilyListActivity.class, new Intent()).setup();
		Activity list = lc.get();
		list.findViewById(R.id.createfamily).performClick();
		// District 1 puts the family in 西城区, checked below as code 110102 and in the server's
		// joined address.
		Activity create = fillCreate(shadowOf(list).getNextStartedActivity(), "我的家", 1);
		assertTrue(AppTestSupport.waitFor(create::isFinishing));
		assertEquals("亲，创建成功了！", ShadowToast.getTextOfLatestToast());
		// The family reference is written separately from the family, so it is awaited on its own.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyRefsByUser(uid).size() == 1));
		FamilyInfo2 mine = AppDataDao.listFamiliesByLogin(uid).get(0);
		assertEquals("我的家", mine.getFamilyName());
		assertEquals("110102", mine.getDistrictCode());
		assertEquals("北京北京市辖区西城区1号", server.store().value("SELECT FamilyAddress FROM AFamilyInfo WHERE ID=?", mine.getFamilyId()));

		// Pausing and resuming reloads the list so the new family's row appears.
		lc.pause().resume();
		View first = row(list, R.id.family_list);
		TextView manage = (TextView) list.findViewById(R.id.tv_manage);
		// Discards the create screen queued earlier, so the next checks see only starts caused by
		// the clicks below.
		dropStarted(list);
		// The manage toggle switches the label to 完成; while it is on, a row click starts nothing.
		manage.performClick();
		assertEquals("完成", manage.getText().toString());
		ListView lv = (ListView) list.findViewById(R.id.family_list);
		lv.performItemClick(first, 0, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		manage.performClick();
		assertEquals("管理", manage.getText().toString());
		// With the toggle back on 管理, the same click opens the detail with the family attached.
		lv.performItemClick(first, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(FamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(mine.getFamilyId(), ((FamilyInfo2) detail.getSerializableExtra("AFamilyInfo")).getFamilyId());
	}

	@Test
	public void familyEditedWhileTheServerIsDownStaysMarkedForSync() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		// Lets the create's own upload finish against the live server before the address is
		// switched away.
		AppTestSupport.settle();
		// A server started on any free port and stopped at once leaves a base URL with nothing
		// listening.
		StubServer down = StubServer.start(0, new Properties());
		down.stop();
		// Points the app at that dead URL, so the edit's upload fails.
		AppTestSupport.prefs().putString(AppConfig.IP_ADDRESS_PREF_KEY, down.baseUrl());
		Activity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
				new Intent().putExtra("AFamilyInfo", family)).setup().get();
		detail.findViewById(R.id.tv_updatefamily).performClick();
		fillCreate(shadowOf(detail).getNextStartedActivity(), "新家", 2);
		// The local edit still lands: district index 2 gives code 110105.
		assertTrue(AppTestSupport.waitFor(() -> "110105".equals(AppDataDao.getFamilyById(family.getFamilyId()).getDistrictCode())));
		AppTestSupport.settle();
		// Once background work settles, the test expects SynchronizedMark 1, the value it reads as
		// still marked for sync.
		assertEquals("1", AppTestSupport.local("select SynchronizedMark from AFamilyInfo where ID=?", family.getFamilyId()));
	}

	@Test
	public void createRefusesEmptyNameThenEmptyArea() {
		Activity create = Robolectric.buildActivity(FamilyCreateActivity.class, new Intent().putExtra("action", "1")).setup().get();
		// An empty form fails on the name first; the area is checked only once a name is set.
		create.findViewById(R.id.btn_save).performClick();
		assertEquals("家庭名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_name)).setText("我的家");
		create.findViewById(R.id.btn_save).performClick();
		assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
		// Both refusals keep the screen open.
		assertTrue(!create.isFinishing());
	}

	@Test
	public void editedFamilyIsSavedSyncedAndShown() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		Activity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
				new Intent().putExtra("AFamilyInfo", family)).setup().get();
		detail.findViewById(R.id.tv_updatefamily).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		Activity create = fillCreate(edit, "新家", 2);
		// The detail receives result code 2 for an edit, and the result is passed on by hand
		// because the two screens were built apart.
		assertEquals(2, shadowOf(create).getResultCode());
		shadowOf(detail).receiveResult(edit, 2, shadowOf(create).getResultIntent());
		// The detail redraws its name and joined address from the result before any sync is
		// checked.
		assertEquals("新家", ((TextView) detail.findViewById(R.id.tv_name_content)).getText().toString());
		assertEquals("北京北京市辖区朝阳区1号", ((TextView) detail.findViewById(R.id.tv_name_address)).getText().toString());
		// The local row and the server row are updated asynchronously, so both are awaited.
		assertTrue(AppTestSupport.waitFor(() -> "110105".equals(AppDataDao.getFamilyById(family.getFamilyId()).getDistrictCode())));
		assertTrue(AppTestSupport.waitFor(() -> "新家".equals(
				server.store().value("SELECT FamilyName FROM AFamilyInfo WHERE ID=?", family.getFamilyId()))));
	}


	@Test
	public void detailListsPossessionsOpensThemAndSoftDeletes() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		String pid = addPossession(family);
		Activity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
				new Intent().putExtra("AFamilyInfo", family)).setup().get();
		View first = row(detail, R.id.pos_list);
		// The count label shows the one possession added.
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_possession_num)).getText().toString());
		// Clears starts made while the detail set up, so each later getNextStartedActivity matches
		// one click.
		dropStarted(detail);

		detail.findViewById(R.id.btn_addpossession).performClick();
		Intent add = shadowOf(detail).getNextStartedActivity();
		assertEquals(PossessionAddActivity.class.getName(), add.getComponent().getClassName());
		// The add screen receives the family under familyObject.
		assertEquals(family.getFamilyId(), ((FamilyInfo2) add.getSerializableExtra("familyObject")).getFamilyId());
		((ListView) detail.findViewById(R.id.pos_list)).performItemClick(first, 0, 0);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(PossessionDetailActivity.class.getName(), open.getComponent().getClassName());
		// A row click opens the possession's detail with the same ID.
		assertEquals(pid, ((Possession) open.getSerializableExtra("possession")).getId());

		// The row's menu starts the delete, and the dialog's positive button confirms it.
		first.findViewById(R.id.ll_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_possession_num)).getText().toString());
		// listPropertiesByFamily returns null here once the family has no remaining possessions.
		assertNull(AppDataDao.listPropertiesByFamily(family.getFamilyId(), uid));
		// The delete is soft: the server keeps the row with FIsDel set to True.
		assertTrue(AppTestSupport.waitFor(() -> "True".equals(server.store().value("SELECT FIsDel FROM APropertyInfo WHERE ID=?", pid))));
	}

	@Test
	public void disbandFromListDeletesOnServerAndLocally() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		Activity list = Robolectric.buildActivity(FamilyListActivity.class, new Intent()).setup().get();
		// The row's menu asks to disband, and the dialog's positive button confirms.
		row(list, R.id.family_list).findViewById(R.id.ll_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamiliesByLogin(uid).isEmpty()));
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyRefsByUser(uid).isEmpty()));
		// The server keeps the family but flags it deleted, while both local rows go away.
		assertEquals("True", server.store().value("SELECT FIsDel FROM AFamilyInfo WHERE ID=?", family.getFamilyId()));
		assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE));
	}

	@Test
	public void disbandIsRefusedWhileTheFamilyHoldsPossessions() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		addPossession(family);
		Activity list = Robolectric.buildActivity(FamilyListActivity.class, new Intent()).setup().get();
		row(list, R.id.family_list).findViewById(R.id.ll_menu).performClick();
		// Disbanding is refused while a possession remains, and a second dialog explains why.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("要先删除该家中的所有家当再来解散家庭呦~~", ((TextView) notice.findViewById(R.id.message)).getText().toString());
		// The server row keeps FIsDel False, so nothing was deleted.
		assertEquals("False", server.store().value("SELECT FIsDel FROM AFamilyInfo WHERE ID=?", family.getFamilyId()));
	}

	@Test
	public void disbandThroughTheDialogScreens() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		Activity ask = Robolectric.buildActivity(DialogDeleteFamilyActivity.class,
				new Intent().putExtra("AFamilyInfo", family)).setup().get();
		// Clears starts made during setup, so the next intent is the one tv_content opens.
		dropStarted(ask);
		// Clicking the content opens a second confirmation screen for the same family.
		ask.findViewById(R.id.tv_content).performClick();
		Intent next = shadowOf(ask).getNextStartedActivity();
		assertEquals(DialogDeleteSureActivity.class.getName(), next.getComponent().getClassName());
		Activity sure = Robolectric.buildActivity(DialogDeleteSureActivity.class, next).setup().get();
		assertEquals("真的要解散吗？", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
		// Confirming disbands the family on the server and removes it locally.
		sure.findViewById(R.id.btn_sure).performClick();
		assertTrue(AppTestSupport.waitFor(sure::isFinishing));
		assertEquals("True", server.store().value("SELECT FIsDel FROM AFamilyInfo WHERE ID=?", family.getFamilyId()));
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamiliesByLogin(uid).isEmpty()));
	}

	/** Another user's family that this user belongs to, on the server only. */
	private String othersFamily() throws Exception {
		// Registers a second user, who will own the family.
		AppTestSupport.register(server, "13930000002", "pw1234");
		String other = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", "13930000002");
		// Read after registering, so PHONE must already have an AUserInfo row.
		String me = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", PHONE);
		// Seeds fam-b on the server from the other user's and this user's FIDs.
		MessageTest.serverFamily(server, "fam-b", "邻居家", other, me);
		// Lists fam-b in this user's FamilysJson on the server; nothing is written locally.
		server.store().exec("UPDATE AUserAttached SET FamilysJson=? WHERE AUserID=?",
				"[{\"ID\":\"fam-b\",\"RemarkName\":\"邻居家\",\"UploadTime\":\"2015-01-01 00:00:00\"}]", me);
		// Returns the other user's FID so tests can look up that user's members.
		return other;
	}

	@Test
	public void loginDownloadsFamiliesAttachmentsAndMembers() throws Exception {
		// Only registers here; the login comes after the server is seeded, so the download happens
		// at login.
		AppTestSupport.register(server, PHONE, "pw1234");
		String other = othersFamily();
		// logIn returns the login ID used below.
		uid = AppTestSupport.logIn(PHONE, "pw1234");
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamiliesByLogin(uid).size() == 1));
		assertEquals("邻居家", AppDataDao.listFamiliesByLogin(uid).get(0).getFamilyName());
		// Two attached rows are expected for fam-b after the download.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyAttachedAll("fam-b").size() == 2));
		// The other user's members are downloaded as well.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listMembersByFid(other).size() > 0));
	}

	@Test
	public void familyListDownloadsTheFamiliesNotStoredHere() throws Exception {
		logIn();
		// Seeded after login, so the family can only arrive through the list screen's own fetch.
		othersFamily();
		Activity list = Robolectric.buildActivity(FamilyListActivity.class, new Intent()).setup().get();
		// One row means the downloaded family is shown.
		assertTrue(AppTestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.family_list)).getChildCount() == 1));
		assertEquals("邻居家", AppDataDao.listFamiliesByLogin(uid).get(0).getFamilyName());
	}

	@Test
	public void serverRefusalToDisbandIsShown() throws Exception {
		AppTestSupport.register(server, PHONE, "pw1234");
		// fam-b is owned on the server by the other user, and this user's disband attempt is
		// refused.
		othersFamily();
		uid = AppTestSupport.logIn(PHONE, "pw1234");
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamiliesByLogin(uid).size() == 1));
		Activity list = Robolectric.buildActivity(FamilyListActivity.class, new Intent()).setup().get();
		row(list, R.id.family_list).findViewById(R.id.ll_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The server's refusal arrives asynchronously, as a toast.
		assertTrue(AppTestSupport.waitFor(() -> "对不起，解散家庭失败!".equals(ShadowToast.getTextOfLatestToast())));
		// A refused disband keeps the family locally.
		assertEquals(1, AppDataDao.listFamiliesByLogin(uid).size());
	}

	@Test
	public void familySelectReturnsTheChosenFamily() throws Exception {
		logIn();
		FamilyInfo2 family = createFamily("老家");
		Activity select = Robolectric.buildActivity(FamilySelectActivity.class, new Intent()).setup().get();
		View first = row(select, R.id.lv);
		((ListView) select.findViewById(R.id.lv)).performItemClick(first, 0, 0);
		// The select screen finishes with result code 3 and the family under obj.
		assertEquals(0x03, shadowOf(select).getResultCode());
		assertEquals(family.getFamilyId(),
				((FamilyInfo2) shadowOf(select).getResultIntent().getSerializableExtra("obj")).getFamilyId());
	}
}
