package com.pelnolor.family;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.FamilyCreateActivity;
import com.pelnolor.activity.FamilyListActivity;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.NewLoginActivity;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.installApp();
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String logIn() throws Exception {
		AppTestSupport.register(server, "13930000001", "pw1234");
		return AppTestSupport.logIn("13930000001", "pw1234");
	}

	@Test
	public void familiesFromHomeAskForLoginWhenLoggedOut() {
		Activity home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		home.findViewById(R.id.familymanage).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(FamilyListActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nologin).getVisibility());
		list.findViewById(R.id.btn_tologin).performClick();
		assertEquals(NewLoginActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createdFamilyIsStoredAndListed() throws Exception {
		String uid = logIn();
		ActivityController<FamilyListActivity> lc = Robolectric.buildActivity(FamilyListActivity.class, new Intent()).setup();
		Activity list = lc.get();
		list.findViewById(R.id.createfamily).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		Activity create = Robolectric.buildActivity(FamilyCreateActivity.class, next).setup().get();
		EditText name = (EditText) create.findViewById(R.id.et_name);
		shadowOf(create).setCurrentFocus(name);
		name.setText("我的家");
		create.findViewById(R.id.rl_areaselect).performClick();
		((EditText) create.findViewById(R.id.et_address)).setText("1号");
		create.findViewById(R.id.btn_save).performClick();
		assertTrue(AppTestSupport.waitFor(create::isFinishing));
		assertEquals("亲，创建成功了！", ShadowToast.getTextOfLatestToast());
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyRefsByUser(uid).size() == 1));
		ArrayList<FamilyInfo2> mine = AppDataDao.listFamiliesByLogin(uid);
		assertEquals("我的家", mine.get(0).getFamilyName());
		assertEquals("110101", mine.get(0).getDistrictCode());
		assertEquals("1", server.store().value("SELECT COUNT(*) FROM AFamilyInfo WHERE FamilyName=?", "我的家"));

		lc.pause().resume();
		assertTrue(AppTestSupport.waitFor(() -> ((android.widget.ListView) list.findViewById(R.id.family_list)).getCount() == 1));
	}
}
