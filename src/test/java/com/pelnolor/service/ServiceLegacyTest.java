/*
 * Opens app screens that no other screen starts, each from a hand-made Intent carrying the extras
 * it reads. The tests check what each screen shows or saves in the local database. No stub server
 * is started.
 */
package com.pelnolor.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;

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
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.*;
import com.pelnolor.db.DbHelper;
import com.pelnolor.model.WorkOrder;
import com.pelnolor.tool.AppUtils;

/** The screens nothing in the app opens, run by an Intent with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLegacyTest {
	@Before
	public void setUp() throws Exception {
		// Binds the test media provider under the media store's authority, as the order form tests
		// do.
		Robolectric.setupContentProvider(ServiceSupport.HostMedia.class, MediaStore.AUTHORITY);
		AppTestSupport.installApp();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	@Test
	public void workOrderProgressShowsTheOrder() {
		// The order is built from JSON by the app's own parser and passed whole under "awork".
		WorkOrder order = (WorkOrder) AppUtils.parseEntity(150,
				"{\"FID\":\"f1\",\"OrderNO\":\"AO0007\",\"ServiceProject\":\"2\",\"Symptom\":\"漏水\",\"CustName\":\"王先生\"}");
		Activity screen = Robolectric.buildActivity(AWorkOrderProgress.class, new Intent().putExtra("awork", order)).setup().get();
		// The order number and the contact are found anywhere in the window, not by view ID.
		assertNotNull(ServiceSupport.text(screen.getWindow().getDecorView(), "AO0007"));
		assertNotNull(ServiceSupport.text(screen.getWindow().getDecorView(), "王先生"));
	}

	@Test
	public void recordDetailsShowTheOrderAndOpenTheEvaluation() {
		// A local work order and its completion row, joined by OrderID; the details screen loads
		// both from the FID extra.
		AppTestSupport.localExec("insert into WorkOrder(FID,OrderNO,FCDate) values (?,?,?)", "w1", "WO-1", "2024-01-01 10:00:00");
		AppTestSupport.localExec("insert into WorkOrder_Complete(OrderID,ProductName) values (?,?)", "w1", "挂式空调");
		Activity screen = Robolectric.buildActivity(RecordDtailsActivity.class, new Intent().putExtra("FID", "w1")).setup().get();
		assertEquals("WO-1", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
		assertEquals("挂式空调", ((TextView) screen.findViewById(R.id.tv_produce)).getText().toString());
		screen.findViewById(R.id.bt_prices).performClick();
		Intent rate = shadowOf(screen).getNextStartedActivity();
		assertEquals(AEvaluationActivity.class.getName(), rate.getComponent().getClassName());
		// Submitting without choosing stars still saves a row keyed to the order the details
		// screen passed on.
		Robolectric.buildActivity(AEvaluationActivity.class, rate).setup().get().findViewById(R.id.bt_commit).performClick();
		assertTrue(DbHelper.getInstance().execute(DbHelper.queryOp, "select OrderID from AEvaluation", new ArrayList<String>()).getMessage().contains("\"OrderID\":\"w1\""));
	}

	@Test
	public void evaluationIsSavedLocally() {
		Activity screen = Robolectric.buildActivity(AEvaluationActivity.class, new Intent()).setup().get();
		((ViewGroup) screen.findViewById(R.id.rb_zonghe)).getChildAt(2).performClick();
		screen.findViewById(R.id.bt_commit).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(DbHelper.getInstance().execute(DbHelper.queryOp, "select Evaluate from AEvaluation", new ArrayList<String>()).getMessage().contains("\"Evaluate\":\"3\""));
	}

	@Test
	public void repairsScreenShowsTheCameraPhoto() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		RepairsActivity screen = Robolectric.buildActivity(RepairsActivity.class, new Intent()).setup().get();
		screen.findViewById(R.id.img_content_add).performClick();
		// On this screen the camera is the second item of the add dialog.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// A photo is written where the camera would have saved it, and then RESULT_OK is
		// delivered.
		ServiceSupport.photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ViewGroup photos = (ViewGroup) screen.findViewById(R.id.img_content);
		// The thumbnail appears only after loading, so the test waits for one child.
		assertTrue(AppTestSupport.waitFor(() -> photos.getChildCount() == 1));
	}
}
