/*
 * Exercises the times-card detail screen, reached either from the home screen's card list or from
 * a push dialog, against a stub server. userWithCard registers a user, logs them in and seeds one
 * card with two uses. openFirstCard walks from home to the list to the detail and checks the show
 * number before handing the detail back. The push tests build the dialog directly from an intent
 * holding a MessageConfig, and the logged-out case skips userWithCard so no user is stored.
 */
package com.pelnolor.coupon;

import static com.pelnolor.AppTestSupport.qrText;
import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.A_ACouponInfo;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.activity.PushTimesCardDialog;
import com.pelnolor.activity.TimesCardDetaill;
import com.pelnolor.model.MessageConfig;
import com.pelnolor.stubserver.StubServer;

/** The times-card detail with its QR code, and the push dialog that opens it. */
@RunWith(RobolectricTestRunner.class)
public class TimesCardTest {
	StubServer server;
	String uid;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	/** A logged-in user whose card K100 (shown 0001) has two uses, one of them spent. */
	private void userWithCard(String phone) throws Exception {
		// registerAndLogIn returns the server FID that owns the card rows.
		uid = AppTestSupport.registerAndLogIn(server, phone, "pass02");
		Cards.cardDic(server, "d1");
		Cards.cardUse(server, "t1", uid, "K100", "0001", "d1", "1", "未使用");
		// Same card and show number as t1, so both rows appear as two uses of one card.
		Cards.cardUse(server, "t22", uid, "K100", "0001", "d1", "1", "已使用");
	}

	/** Opens the times cards from home, waits for the given number of rows and taps the first; returns its detail. */
	private Activity openFirstCard(int rows) {
		MainActivityNoBar home = Robolectric.buildActivity(MainActivityNoBar.class, new Intent()).setup().get();
		home.findViewById(R.id.ll_shop).performClick();
		// The intent queued by the home click opens the coupon screen.
		Activity cards = Robolectric.buildActivity(A_ACouponInfo.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The times cards sit on page 1 of the view pager.
		ListView list = Cards.rows(Cards.page(cards.findViewById(R.id.viewPager), 1));
		Cards.waitForRows(list, rows);
		// Position 1 is the first card row.
		list.performItemClick(null, 1, 0);

		Activity d = Robolectric.buildActivity(TimesCardDetaill.class, shadowOf(cards).getNextStartedActivity()).setup().get();
		// The detail fills its fields asynchronously, so the test waits for the show number before
		// reading anything.
		assertTrue(AppTestSupport.waitFor(() -> text(d, R.id.cardshownumber).length() > 0));
		assertEquals("NO:0001", text(d, R.id.cardshownumber));
		return d;
	}

	@Test
	public void tappedCardShowsItsDetailAndADecodableQrCode() throws Exception {
		userWithCard("13952000001");
		Activity d = openFirstCard(1);
		assertEquals("空调保养卡含2次保养项目", text(d, R.id.tv_timescard_content));
		assertEquals("300元", text(d, R.id.tv_OriginalPrice));
		assertEquals("200元", text(d, R.id.tv_PreferentialPrice));
		// One item-and-state pair per use row seeded in userWithCard, unused t1 before used t22.
		assertEquals("空调清洗|未使用|空调清洗|已使用|", Cards.text(d.findViewById(R.id.ll_useshuoming)));
		assertEquals("适用范围:|挂式空调|截至时间:|2099-12-31 00:00:00|", Cards.text(d.findViewById(R.id.ll_shuoming)));
		// The QR image is decoded back to text, which must be JSON holding both the card number
		// and the show number.
		JSONObject code = new JSONObject(qrText(d));
		assertEquals("K100", code.getString("CardNO"));
		assertEquals("0001", code.getString("CardShowNO"));
	}

	@Test
	public void openedCardKeepsTheUsersOtherCards() throws Exception {
		userWithCard("13952000003");
		// Adds a second card, so the list must show two rows before the first is tapped.
		Cards.cardUse(server, "t", uid, "K200", "0002", "d1", "1", "未使用");
		openFirstCard(2);
		// Opening K100's detail must leave K200's local row in place.
		assertEquals("1", AppTestSupport.local("select count(*) from ATimesCardInfo where CardNO='K200'"));
	}

	private static Intent push(String cardNo) {
		MessageConfig message = new MessageConfig();
		message.setTitle("您获得了一张次卡");
		message.setCardNo(cardNo);
		// The show number matches userWithCard's card, so the opened detail can be checked against
		// it.
		message.setCardShowNo("0001");
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				PushTimesCardDialog.class).putExtra("messageConfig", message);
	}

	@Test
	public void pushDialogOpensTheCard() throws Exception {
		userWithCard("13952000002");
		Activity dialog = Robolectric.buildActivity(PushTimesCardDialog.class, push("K100")).setup().get();
		// The dialog labels the card by its card number, with a full-width colon, while the detail
		// shows the show number.
		assertEquals("NO：K100", text(dialog, R.id.tv_cardshowno));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isFinishing());
		Activity d = Robolectric.buildActivity(TimesCardDetaill.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> text(d, R.id.cardshownumber).length() > 0));
		assertEquals("NO:0001", text(d, R.id.cardshownumber));
		assertEquals("K100", new JSONObject(qrText(d)).getString("CardNO"));
	}

	@Test
	public void pushDialogAsksALoggedOutUserToLogIn() {
		Activity dialog = Robolectric.buildActivity(PushTimesCardDialog.class, push("K100")).setup().get();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("亲，请先登录再来玩哦", ShadowToast.getTextOfLatestToast());
		// Nothing is started for a logged-out user; the toast is the only outcome.
		assertEquals(null, shadowOf(dialog).getNextStartedActivity());
	}
}
