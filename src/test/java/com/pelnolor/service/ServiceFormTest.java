/*
 * Drives the order form from opening to upload. Each test logs in against the stub server, seeds a
 * family and one air conditioner in the local database, opens the form with the service type in
 * "ServiceProject" (1 maintenance, 2 repair, 3 renewal, as these tests use them), and picks that
 * possession through the list screen. Submitted orders are checked in the server's store, and
 * refusals are checked by their toasts and by the form staying open. Screens the form starts are
 * built by hand from the Intent it started, and their results are handed back with receiveResult.
 */
package com.pelnolor.service;

import static com.pelnolor.AppTestSupport.localExec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import java.io.File;
import org.robolectric.shadows.ShadowActivity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.db.DbHelper;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.ui.view.CustomFormItem;
import com.pelnolor.ui.view.CustomFormItemEditDel;
import com.pelnolor.ui.view.CustomMaintenanceDicInfoList;
import com.pelnolor.ui.view.CustomTitleBar;

/** The order form (A_ServiceFormEdit): maintenance, repair and renewal orders and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFormTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		// Binds ServiceSupport.HostMedia under the media store's authority, so the content URI a
		// gallery pick returns is answered by the test. The gallery test sets HostMedia.picked to
		// the file it should serve.
		Robolectric.setupContentProvider(ServiceSupport.HostMedia.class, MediaStore.AUTHORITY);
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		userId = AppTestSupport.registerAndLogIn(server, "13940000001", "pw1234");
		// The user's family in Beijing (an area with policies) and an air conditioner in it.
		localExec("insert into AFamilyInfo(ID,CreaterID,FamilyName,FamilyAddress,ProvinceCode,CityCode,CountryCode,FIsDel,LoginID) values (?,?,?,?,?,?,?,?,?)",
				"fam1", userId, "我家", "北京东城区一号", "11", "1101", "110101", "0", userId);
		// Goods type 111 and brand 1 are the values the policy page URL later carries.
		localExec("insert into APropertyInfo(ID,LoginID,AUserID,FamilyID,PropertyName,GoodsTypeID,BusDirID,GoodsModel,FIsDel) values (?,?,?,?,?,?,?,?,?)",
				"prop1", userId, userId, "fam1", "客厅空调", "111", "1", "KF-35", "0");
	}

	@After
	public void tearDown() {
		// picked is static, so it is cleared before the next test.
		ServiceSupport.HostMedia.picked = null;
		AppTestSupport.stop(server);
	}

	/** Opens the form for the type, picks the possession through the possession list it opens. */
	A_ServiceFormEdit form(int type) {
		A_ServiceFormEdit form = Robolectric.buildActivity(A_ServiceFormEdit.class,
				new Intent().putExtra("ServiceProject", type)).setup().get();
		form.findViewById(R.id.repair_propertyselect).performClick();
		// The list screen is not launched for the test; it is built from the Intent the form
		// started.
		Intent pick = shadowOf(form).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(PossessionListActivity.class, pick).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.pos_list);
		// Rows load asynchronously, so the tap waits for at least one row.
		assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0));
		rows.performItemClick(null, 0, 0);
		// Hands the list's result to the form by hand, because Robolectric does not route it back.
		shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// A contact name is filled in so every form passes that check unless a test clears it.
		contact(form).contentEdit.setText("王先生");
		return form;
	}

	static CustomFormItemEditDel contact(Activity form) {
		return (CustomFormItemEditDel) form.findViewById(R.id.repair_cusname);
	}

	@Test
	public void maintenanceOrderIsUploadedAndListed() throws Exception {
		A_ServiceFormEdit form = form(1);
		// The maintenance items are the first child of that item's content layout; this area and
		// goods type give two of them.
		CustomMaintenanceDicInfoList items = (CustomMaintenanceDicInfoList) ((CustomFormItem) form.findViewById(R.id.baoyang_xm)).contentLayout.getChildAt(0);
		assertEquals(2, items.getChildCount());
		// Picking the second item sets the shown price to 150.
		items.getChildAt(1).performClick();
		assertEquals("150", ((TextView) form.findViewById(R.id.baoyang_price)).getText().toString());
		form.findViewById(R.id.repare_commit).performClick();
		// Unlike the repair commit, the maintenance commit waits on a confirm dialog.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		assertTrue(AppTestSupport.waitFor(form::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String fid = server.store().value("SELECT FID FROM AWorkOrder WHERE MaintainID='2' AND PolicyID='1' AND AUserID=?", userId);
		// The local query returns its rows as JSON text. The regex keeps only the FID value, so
		// the check proves the local order and the server's share one FID.
		assertEquals(fid, DbHelper.getInstance().execute(DbHelper.queryOp, "select FID from AWorkOrder", new ArrayList<String>()).getMessage().replaceAll(".*\"FID\":\"([^\"]+)\".*", "$1"));
		// After the upload the form starts the order list, where the new order is the only row.
		Intent next = shadowOf(form).getNextStartedActivity();
		A_ServiceFormList list = Robolectric.buildActivity(A_ServiceFormList.class, next).setup().get();
		ListAdapter rows = ServiceSupport.rows(list);
		assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 1));
		View row = rows.getView(0, null, null);
		assertEquals("加氟", ((TextView) row.findViewById(R.id.cl_content_one)).getText().toString());
	}

	@Test
	public void repairOrderUploadsTheCameraPhoto() throws Exception {
		A_ServiceFormEdit form = form(2);
		((CustomFormItemEditDel) form.findViewById(R.id.repair_miaoshu)).contentEdit.setText("不制冷");
		// The last child of the photo strip is the add tile. When clicked it offers the camera
		// (item 0) or the gallery (item 1).
		ViewGroup photos = (ViewGroup) ((CustomFormItem) form.findViewById(R.id.repair_photo)).contentLayout.getChildAt(0);
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		// No camera runs: a photo is written to the file the form named in EXTRA_OUTPUT before
		// RESULT_OK is delivered.
		ServiceSupport.photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		ServiceSupport.HostMedia.picked = ServiceSupport.photo(new File(form.getCacheDir(), "picked.jpg")).getPath();
		// The gallery answer is a media content URI, which HostMedia resolves to the picked file.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Two photos plus the add tile.
		assertEquals(3, photos.getChildCount());
		form.findViewById(R.id.repare_commit).performClick();
		assertTrue(AppTestSupport.waitFor(form::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String fid = server.store().value("SELECT FID FROM AWorkOrder WHERE Symptom=?", "不制冷");
		List<Map<String, String>> files = server.store().rows("SELECT * FROM AWorkOrderFile WHERE AWorkOrderID=?", fid);
		// Both photos reach the server as files of the order, and the first holds more than 1000
		// bytes of image data.
		assertEquals(2, files.size());
		assertTrue(Integer.parseInt(server.store().value("SELECT LENGTH(Bytes) FROM AWorkOrderFile WHERE ID=?", files.get(0).get("ID"))) > 1000);
	}

	@Test
	public void renewalOrderSendsTheTargetBrandAndCategory() throws Exception {
		// A renewal policy (ServiceProject 3) for province 11 with weight 10; the order must end
		// up stamped with its ID 9.
		localExec("insert into CW_Policy(ID,URL,ProvinceCode,CityCode,CountryCode,BusDirIDs,GoodsIDs,GoalBusDirIDs,GoalGoodsIDs,MaintainID,BeginTime,EndTime,ServiceProject,Weight) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				"9", "http://127.0.0.1/policy/9.html", "11", "00", "00", "0", "0", "0", "0", "0", "2015-01-01 00:00:00", "2099-12-31 23:59:59", "3", "10");
		A_ServiceFormEdit form = form(3);
		form.findViewById(R.id.huanxin_mubiao_pinpai).performClick();
		Intent brandPick = shadowOf(form).getNextStartedActivity();
		Activity brands = Robolectric.buildActivity(CSSelectActivity.class, brandPick).setup().get();
		ListView brandRows = (ListView) brands.findViewById(R.id.lv);
		assertTrue(AppTestSupport.waitFor(() -> brandRows.getAdapter() != null && brandRows.getAdapter().getCount() > 1));
		// Finds the brand's row by its name, not by a fixed position.
		int meidi = 0;
		while (!"美的".equals(((BrandInfo) brandRows.getAdapter().getItem(meidi)).getBrandName())) meidi++;
		brandRows.performItemClick(null, meidi, 0);
		shadowOf(form).receiveResult(brandPick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		form.findViewById(R.id.huanxin_mubiao_pinlei).performClick();
		Intent categoryPick = shadowOf(form).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), categoryPick.getComponent().getClassName());
		// The category screen is only checked, not run. Its result, code 2 with a GoodsItem under
		// "obj", is delivered directly.
		shadowOf(form).receiveResult(categoryPick, 2, new Intent().putExtra("obj",
				(GoodsItem) AppUtils.parseJson(8, "{\"FID\":\"121\",\"ClassName\":\"双门冰箱\",\"Level\":\"3\",\"ParentID\":\"12\"}")));
		form.findViewById(R.id.repare_commit).performClick();
		assertTrue(AppTestSupport.waitFor(form::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The chosen brand is stored as GoalBusDirID 2 and the category FID 121 as GoalGoodsID.
		assertEquals("9", server.store().value("SELECT PolicyID FROM AWorkOrder WHERE GoalBusDirID='2' AND GoalGoodsID='121' AND ServiceProject='3'"));
	}

	@Test
	public void formRefusesAMissingContactAndABadPhone() throws Exception {
		A_ServiceFormEdit form = form(2);
		// A contact made of only a space counts as missing.
		contact(form).contentEdit.setText(" ");
		form.findViewById(R.id.repare_commit).performClick();
		assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
		contact(form).contentEdit.setText("王先生");
		((CustomFormItemEditDel) form.findViewById(R.id.repair_cusphone)).contentEdit.setText("12345");
		form.findViewById(R.id.repare_commit).performClick();
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Neither refusal submits or closes the form.
		assertFalse(form.isFinishing());
	}

	@Test
	public void areaWithoutPolicyIsRefused() throws Exception {
		// Moves the family to area codes that no policy covers.
		localExec("update AFamilyInfo set ProvinceCode=?, CityCode=?, CountryCode=? where ID=?", "31", "3101", "310101", "fam1");
		A_ServiceFormEdit form = form(2);
		form.findViewById(R.id.repare_commit).performClick();
		assertEquals("该服务暂不支持您所在的地区！", ShadowToast.getTextOfLatestToast());
		// Gives any background upload time to happen before checking that no order was made.
		AppTestSupport.runFor(300);
		assertNull(server.store().value("SELECT FID FROM AWorkOrder"));
	}

	@Test
	public void policyAndHelpPagesOpenWithTheirUrls() throws Exception {
		A_ServiceFormEdit form = form(1);
		form.findViewById(R.id.repair_zhengce).performClick();
		// The policy page opens after a background step, so the test waits for it. opened only
		// peeks, which leaves the Intent for the URL check to take.
		assertTrue(AppTestSupport.waitFor(() -> WebZhengCe.class.getName().equals(opened(form))));
		// The URL carries the policy ID, the family's province, city and county codes joined
		// together, and the possession's brand and goods type.
		assertEquals("http://127.0.0.1/policy/1.html?pk=1&area=111101110101&busdir=1&goodid=111",
				shadowOf(form).getNextStartedActivity().getStringExtra("URL"));
		((CustomTitleBar) form.findViewById(R.id.repair_titlebar)).rightTextView.performClick();
		// The title bar's right text opens the instructions page.
		assertTrue(shadowOf(form).getNextStartedActivity().getStringExtra("URL").endsWith("PageForInstructions.aspx?pk=zc1"));
	}

	/**
	 * Returns the class name of the next started activity without consuming it. It returns null
	 * when nothing was started or the Intent names no component.
	 */
	static String opened(Activity a) {
		Intent next = shadowOf(a).peekNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}
}
