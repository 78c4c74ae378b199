/*
 * Covers importing a work order by scanning its QR code. setUp gives a user a family and puts one
 * order row without an AUserID into the stub server's AWorkOrder table; orderCode builds the text
 * a scan of that order yields. The first test walks home, scanner and import screen, checks the
 * fields parsed from the code, and presses import. It then polls until the button and the server
 * row show the order taken by this user, and checks the order list loads it. The second test gives
 * the order another owner first and expects the server's refusal toast, with the button left at
 * its idle label.
 */
package com.pelnolor.possession;

import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.A_ServiceFormList;
import com.pelnolor.activity.CaptureActivity;
import com.pelnolor.activity.ImportGdActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.stubserver.StubServer;

/** Importing a work order from the QR code the engineer shows. */
@RunWith(RobolectricTestRunner.class)
public class ImportGdTest {
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		// Keeps the id userWithFamily returns, to compare later with the AUserID the import
		// writes.
		userId = Possessions.userWithFamily(server, "13974000001");
		Map<String, String> order = new HashMap<String, String>();
		order.put("FID", "order-1");
		order.put("OrderNO", "GD20240115001");
		order.put("CustName", "王先生");
		order.put("MobilePhone", "13974000001");
		order.put("ServiceProject", "2");
		order.put("AOrderStatus", "已派单");
		order.put("FCDate", "2024-01-15 10:00:00");
		server.store().insert("AWorkOrder", order);
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/**
	 * Builds the scanned text: an OrderID parameter plus the order's JSON, URL-encoded in UTF-8 so
	 * braces, quotes and Chinese text survive as one query value. The reservation time shown on
	 * the import screen comes from this JSON, since the server row holds a different FCDate.
	 */
	private static String orderCode(String orderId) throws Exception {
		String content = "{\"OrderNO\":\"GD20240115001\",\"ServiceProject\":\"2\",\"CustName\":\"王先生\","
				+ "\"Tel\":\"13974000001\",\"ReservationTime\":\"2024-01-16 09:00\"}";
		return "http://studyw.example/pages/Satisfaction.aspx?OrderID=" + orderId + "&OrderContent="
				+ URLEncoder.encode(content, "UTF-8");
	}

	@Test
	public void scannedOrderIsImportedAndShowsInTheOrderList() throws Exception {
		// home as the login opens it
		Intent afterLogin = new Intent().putExtra("action", "usercheck").putExtra("YZ", false);
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, afterLogin).setup().get();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.importgd).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		Possessions.scan(capture, orderCode("order-1"));
		// 100 is the import result code, the same one CaptureTest gets from the import tab.
		assertEquals(100, shadowOf(capture).getResultCode());
		shadowOf(home).receiveResult(started.intent, 100, shadowOf(capture).getResultIntent());
		// The intent home starts after receiving code 100 carries the scanned text to the import
		// screen.
		ImportGdActivity importGd = Robolectric.buildActivity(ImportGdActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("GD20240115001", text(importGd, R.id.tv_gd_no));
		assertEquals("王先生", text(importGd, R.id.tv_name));
		assertEquals("2024-01-16 09:00", text(importGd, R.id.tv_order_time));

		importGd.findViewById(R.id.btn_importgd).performClick();
		Button button = importGd.findViewById(R.id.btn_importgd);
		// The import finishes asynchronously against the stub server, so the test polls the button
		// label instead of reading it right after the click.
		assertTrue(AppTestSupport.waitFor(() -> button.getText().toString().equals("导入成功")));
		// The server row now names this user as owner, which proves the click reached the server
		// and not just the screen.
		assertEquals(userId, server.store().value("SELECT AUserID FROM AWorkOrder WHERE FID=?", "order-1"));

		A_ServiceFormList orders = Robolectric.buildActivity(A_ServiceFormList.class, new Intent()).setup().get();
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list_view)).getRefreshableView();
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1)); // header + the order
	}

	@Test
	public void anOrderTakenByAnotherUserIsRefusedWithTheServerMessage() throws Exception {
		// Assigning the order to another user before the screen opens makes the server refuse the
		// import.
		server.store().exec("UPDATE AWorkOrder SET AUserID=? WHERE FID=?", "someone-else", "order-1");
		ImportGdActivity importGd = Robolectric.buildActivity(ImportGdActivity.class,
				new Intent().putExtra("result", orderCode("order-1"))).setup().get();
		importGd.findViewById(R.id.btn_importgd).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "该工单已被导入".equals(ShadowToast.getTextOfLatestToast())));
		// The button keeps its idle label, showing that no success state was reached.
		assertEquals("导入", text(importGd, R.id.btn_importgd));
	}
}
