/*
 * A Robolectric test of the debug push screen. The stub server gets a hand-made account, family
 * and pending family request that all use the id "userId". The screen is started with nothing but
 * an AddFamily command, and clicking its tongyi button must leave a local AMembers row that names
 * that id.
 */
package com.pelnolor.family;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.TestPushFamilyActivity;
import com.pelnolor.db.DbHelper;
import com.pelnolor.stubserver.StubServer;

import cn.jpush.android.api.c_2;

/** The debug screen answers for the fixed account "userId" its button names. */
@RunWith(RobolectricTestRunner.class)
public class PushTestScreensTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.installApp();
		server = AppTestSupport.startServer();
		AppTestSupport.register(server, "13930000031", "pw1234");
		AppTestSupport.logIn("13930000031", "pw1234");
		// Inserted directly instead of registered, because the FID has to be exactly "userId".
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("FID", "userId");
		u.put("LoginName", "13930000032");
		u.put("UserName", "userName");
		u.put("FIsDel", "False");
		server.store().insert("AUserInfo", u);
		server.store().exec("INSERT INTO AUserAttached(FID,AUserID) VALUES (?,?)", "att-u", "userId");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	private static String members() {
		// Dumps the whole AMembers table as JSON text; the test only searches it for the id.
		return DbHelper.getInstance().execute(DbHelper.queryOp, "select * from AMembers", new ArrayList<String>()).getMessage();
	}

	@Test
	public void familyButtonAgreesAndStoresTheMember() {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("ID", "userId");
		f.put("CreaterID", "userId");
		f.put("FamilyName", "测试家");
		server.store().insert("AFamilyInfo", f);
		Map<String, Object> att = new HashMap<String, Object>();
		att.put("ID", "fatt-u");
		att.put("AFamilyID", "userId");
		att.put("UserJson", "[]");
		server.store().insert("AFamilyAttached", att);
		// The same id serves as requester, responder and family.
		MessageTest.pendingRequest(server, "Family", "userId", "userId", "userId", "userName");
		Activity a = Robolectric.buildActivity(TestPushFamilyActivity.class,
				new Intent().putExtra(c_2.u, "{\"CmdName\":\"AddFamily\"}")).setup().get();
		a.findViewById(R.id.tongyi).performClick();
		// The member arrives asynchronously after the click, hence the wait.
		assertTrue(AppTestSupport.waitFor(() -> members().contains("userId")));
	}
}
