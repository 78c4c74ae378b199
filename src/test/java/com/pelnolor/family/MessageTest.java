/*
 * Robolectric tests that start the message screen the way a push does, with a JSON body that
 * carries a CmdName, then click its rows and check both the local database and the stub server's
 * store. setUp registers two accounts and logs in as the second, so other sends every pushed
 * request and me is the logged-in receiver. pendingRequest and serverFamily seed the server rows
 * that the pushed commands refer to, and the tests insert them before calling push. Each test gets
 * a freshly installed app and server, and tearDown stops the server again.
 */
package com.pelnolor.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.ActivityMessage;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.stubserver.StubServer;

import cn.jpush.android.api.c_2;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private StubServer server;
	/**
	 * FIDs: other is read from the server's AUserInfo by login name, and me is the value logIn
	 * returns; the assertions use both as user ids on the client and on the server.
	 */
	private String me, other;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.installApp();
		server = AppTestSupport.startServer();
		AppTestSupport.register(server, "13930000022", "pw1234");
		other = server.store().value("SELECT FID FROM AUserInfo WHERE LoginName=?", "13930000022");
		AppTestSupport.register(server, "13930000021", "pw1234");
		// other is registered first and never logged in, so logging in last makes the second
		// account the current user whose local tables the tests read.
		me = AppTestSupport.logIn("13930000021", "pw1234");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** Starts the message screen as a notification does, with the pushed text under the key it reads. */
	private Activity push(String cmd, JSONObject body) throws Exception {
		// This writes CmdName into the caller's object; the commands used here are AddFriend,
		// AddFamily, AgreeFriend and AgreeFamily. setup() runs the lifecycle through resume, so
		// the intent has been handled before the activity is returned.
		body.put("CmdName", cmd);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMessage.class).putExtra(c_2.u, body.toString());
		return Robolectric.buildActivity(ActivityMessage.class, intent).setup().get();
	}

	/** The request the server keeps; the client never sends it, it only arrives by push. */
	static void pendingRequest(StubServer server, String kind, String requester, String responder, String familyId, String familyName) {
		Map<String, Object> r = new HashMap<String, Object>();
		r.put("Kind", kind);
		r.put("RequestUserID", requester);
		r.put("ResponseUserID", responder);
		r.put("ResponseFamilyID", familyId);
		r.put("ResponseFamilyName", familyName);
		server.store().insert("PendingRequest", r);
	}

	private static View item(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.reflist);
		// Rows appear asynchronously, so this waits until the list has more than i children;
		// getChildAt counts only views the list has laid out, so i must be a row on screen.
		assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > i));
		return list.getChildAt(i);
	}

	private JSONObject friendRequest() throws Exception {
		// ShowCon holds two parts split by '|'; the agree test expects the row content to show
		// only the part after the bar.
		return new JSONObject().put("ShowCon", "好友请求|B想加您为好友").put("RequestUserID", other)
				.put("RequestUserName", "B").put("ResponseUserID", me);
	}

	@Test
	public void agreeingAPushedFriendRequestStoresTheFriend() throws Exception {
		pendingRequest(server, "Friend", other, me, null, null);
		Activity a = push("AddFriend", friendRequest());
		View row = item(a, 0);
		assertEquals("B想加您为好友", ((TextView) row.findViewById(R.id.msg_add_content)).getText().toString());
		row.findViewById(R.id.msg_add_agreebutton).performClick();
		// Agreeing is checked in four places: the local friend list, the row's state label, the
		// local friend refs (which must hold other's id) and the server's FriendsJson for me.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFriendsByUser(me).size() == 1));
		assertEquals("已同意", ((TextView) row.findViewById(R.id.msg_add_state)).getText().toString());
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFriendRefs(me).size() == 1));
		assertEquals(other, AppDataDao.listFriendRefs(me).get(0).getId());
		assertTrue(AppTestSupport.waitFor(() -> {
			String friends = server.store().value("SELECT FriendsJson FROM AUserAttached WHERE AUserID=?", me);
			return friends.contains(other) && !friends.contains(me);
		}));
	}

	@Test
	public void agreeingAPushedFamilyRequestAddsTheMember() throws Exception {
		FamilyInfo2 family = FamilyTest.createFamily(me, "我的家");
		pendingRequest(server, "Family", other, me, family.getFamilyId(), "我的家");
		Activity a = push("AddFamily", new JSONObject().put("ShowCon", "加入家庭|B想加入您的家庭")
				.put("RequestUserID", other).put("RequestUserName", "B").put("ResponseUserID", me)
				.put("ResponseFamilyID", family.getFamilyId()).put("ResponseFamilyName", "我的家"));
		item(a, 0).findViewById(R.id.msg_add_agreebutton).performClick();
		// Two attached entries are expected once the requester is added, and the server's UserJson
		// for the family must then contain other.
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyAttachedAll(family.getFamilyId()).size() == 2));
		assertTrue(server.store().value("SELECT UserJson FROM AFamilyAttached WHERE AFamilyID=?", family.getFamilyId()).contains(other));
	}

	@Test
	public void rejectingPushedRequestsMarksThemRejected() throws Exception {
		pendingRequest(server, "Friend", other, me, null, null);
		// No family row exists for "fam-x"; rejecting needs only the pending request.
		pendingRequest(server, "Family", other, me, "fam-x", "我的家");
		push("AddFriend", friendRequest());
		// Both pushes store their messages, so this second screen lists two rows; this family body
		// has no ResponseUserID.
		Activity a = push("AddFamily", new JSONObject().put("ShowCon", "加入家庭|B想加入您的家庭")
				.put("RequestUserID", other).put("RequestUserName", "B").put("ResponseFamilyID", "fam-x")
				.put("ResponseFamilyName", "我的家"));
		for (int i = 0; i < 2; i++) {
			View row = item(a, i);
			row.findViewById(R.id.msg__add_noagreebutton).performClick();
			assertTrue(AppTestSupport.waitFor(() -> "已拒绝".equals(((TextView) row.findViewById(R.id.msg_add_state)).getText().toString())));
		}
		String states = DbHelper.getInstance().execute(DbHelper.queryOp, "select State from AMessage", new ArrayList<String>()).getMessage();
		// Spaces are stripped so the comparison ignores how DbHelper formats its JSON; both local
		// AMessage rows must end with State N.
		assertEquals("[{\"State\":\"N\"},{\"State\":\"N\"}]", states.replace(" ", ""));
		assertEquals("2", server.store().value("SELECT COUNT(*) FROM PendingRequest WHERE State='Rejected'"));
	}

	@Test
	public void agreedFriendPushStoresTheFriend() throws Exception {
		// Here me is the requester and other the responder; no pending request is seeded, and only
		// the local friend list is checked.
		push("AgreeFriend", new JSONObject().put("ShowCon", "好友|B同意了您的好友请求").put("RequestUserID", me)
				.put("ResponseUserID", other));
		assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFriendsByUser(me).size() == 1));
	}

	/** A family the creator made on the server, with the creator (B) and the member (A) in it. */
	static void serverFamily(StubServer server, String id, String name, String creator, String member) {
		// Example with id "fam-a": the family row gets FamilyNO "F-fam-a" and the attachment row
		// gets ID "att-fam-a", and its UserJson lists the creator first, then the member.
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("ID", id);
		f.put("FamilyNO", "F-" + id);
		f.put("FamilyAddress", "上海上海市辖区黄浦区2号");
		f.put("FIsDel", "False");
		f.put("CreaterID", creator);
		f.put("FamilyName", name);
		f.put("ProvinceCode", "31");
		f.put("CityCode", "3101");
		f.put("CountryCode", "310101");
		server.store().insert("AFamilyInfo", f);
		Map<String, Object> att = new HashMap<String, Object>();
		att.put("ID", "att-" + id);
		att.put("AFamilyID", id);
		att.put("UserJson", "[{\"ID\":\"" + creator + "\",\"RemarkName\":\"B\",\"UploadTime\":\"2015-01-01 00:00:00\"},"
				+ "{\"ID\":\"" + member + "\",\"RemarkName\":\"A\",\"UploadTime\":\"2015-01-01 00:00:00\"}]");
		server.store().insert("AFamilyAttached", att);
	}

	@Test
	public void agreedFamilyPushStoresTheFamily() throws Exception {
		String[][] families = { { "fam-a", "新家" }, { "fam-b", "邻居家" } }; // 新家 has no possessions yet
		for (String[] family : families) {
			serverFamily(server, family[0], family[1], other, me);
		}
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("ID", "prop-b");
		prop.put("AUserID", other);
		prop.put("FamilyID", "fam-b");
		prop.put("PropertyName", "冰箱");
		prop.put("FIsDel", "False");
		server.store().insert("APropertyInfo", prop); // with no warranty card
		for (int i = 0; i < families.length; i++) {
			push("AgreeFamily", new JSONObject().put("ShowCon", "家庭|您已加入家庭" + families[i][1]).put("RequestUserID", me)
					.put("ResponseFamilyID", families[i][0]).put("ResponseFamilyName", families[i][1]));
			// A final copy of i + 1 for the lambda, 1 after the first push and 2 after the second;
			// get(i) expects the refs in the order the families were joined.
			int joined = i + 1;
			assertTrue(AppTestSupport.waitFor(() -> AppDataDao.listFamilyRefsByUser(me).size() == joined));
			assertEquals(families[i][0], AppDataDao.listFamilyRefsByUser(me).get(i).getId());
			assertEquals(families[i][1], AppDataDao.getFamilyById(families[i][0]).getFamilyName());
		}
		// No toast with this text may appear during either download, which covers a family with no
		// possessions and a possession with no warranty card.
		assertFalse(ShadowToast.showedToast("对方家庭相关信息下载中断！"));
	}

	@Test
	public void clearFromTheHomeIconEmptiesTheMessages() throws Exception {
		push("AddFriend", friendRequest());
		Activity home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		while (shadowOf(home).getNextStartedActivity() != null) ;
		home.findViewById(R.id.frame_message).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(ActivityMessage.class, next).setup().get();
		item(a, 0);
		a.findViewById(R.id.cleanbutton).performClick();
		// Clearing removes the adapter instead of emptying it.
		assertTrue(AppTestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.reflist)).getAdapter() == null));
		// A fresh screen with no push extras shows zero rows, so the messages were removed from
		// storage and not only from the view.
		Activity again = Robolectric.buildActivity(ActivityMessage.class, new Intent()).setup().get();
		assertEquals(0, ((ListView) again.findViewById(R.id.reflist)).getAdapter().getCount());
	}
}
