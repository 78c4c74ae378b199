package com.pelnolor.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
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
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.db.DbHelper;
import com.pelnolor.stubserver.StubServer;
import com.pelnolor.ui.view.CustomFormItem;
import com.pelnolor.ui.view.CustomMaintenanceDicInfoList;

/** The order form (A_ServiceFormEdit): maintenance, repair and renewal orders and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFormTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		AppTestSupport.register(server, "13940000001", "pw1234");
		userId = AppTestSupport.logIn("13940000001", "pw1234");
		// The user's family in Beijing (an area with policies) and an air conditioner in it.
		sql("insert into AFamilyInfo(ID,CreaterID,FamilyName,FamilyAddress,ProvinceCode,CityCode,CountryCode,FIsDel,LoginID) values (?,?,?,?,?,?,?,?,?)",
				"fam1", userId, "我家", "北京东城区一号", "11", "1101", "110101", "0", userId);
		sql("insert into APropertyInfo(ID,LoginID,AUserID,FamilyID,PropertyName,GoodsTypeID,BusDirID,GoodsModel,FIsDel) values (?,?,?,?,?,?,?,?,?)",
				"prop1", userId, userId, "fam1", "客厅空调", "111", "1", "KF-35", "0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void sql(String sql, String... args) {
		DbHelper.getInstance().execute(DbHelper.insertOp, sql, new ArrayList<String>(Arrays.asList(args)));
	}

	/** Opens the form for the type, picks the possession through the possession list it opens. */
	A_ServiceFormEdit form(int type) {
		A_ServiceFormEdit form = Robolectric.buildActivity(A_ServiceFormEdit.class,
				new Intent().putExtra("ServiceProject", type)).setup().get();
		form.findViewById(R.id.repair_propertyselect).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(PossessionListActivity.class, pick).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.pos_list);
		assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0));
		rows.performItemClick(null, 0, 0);
		shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		return form;
	}

	@Test
	public void maintenanceOrderIsUploadedAndListed() throws Exception {
		A_ServiceFormEdit form = form(1);
		System.out.println("DBG " + ShadowToast.getTextOfLatestToast() + " / " + ((TextView) form.findViewById(R.id.repair_propertyname)).getText() + " / " + ((TextView) form.findViewById(R.id.repair_pinlei)).getText());
		CustomMaintenanceDicInfoList items = (CustomMaintenanceDicInfoList) ((CustomFormItem) form.findViewById(R.id.baoyang_xm)).contentLayout.getChildAt(0);
		assertEquals(2, items.getChildCount());
		items.getChildAt(1).performClick();
		assertEquals("150", ((TextView) form.findViewById(R.id.baoyang_price)).getText().toString());
		form.findViewById(R.id.repare_commit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		assertTrue(AppTestSupport.waitFor(form::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> orders = server.store().rows("SELECT * FROM AWorkOrder");
		assertEquals(1, orders.size());
		System.out.println(orders);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(A_ServiceFormList.class.getName(), next.getComponent().getClassName());
	}
}
