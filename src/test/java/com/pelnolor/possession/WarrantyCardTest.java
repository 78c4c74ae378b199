/*
 * Exercises the two warranty card screens against a stub server. Each test starts from one synced
 * possession with its main card, opens a screen through an Intent carrying the extras it reads,
 * and checks what the screen shows and stores. The xhdpi qualifier and native graphics let qrText
 * read back the QR code the screens draw.
 */
package com.pelnolor.possession;

import static com.pelnolor.AppTestSupport.qrText;
import static com.pelnolor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.pelnolor.AppTestSupport;
import com.pelnolor.R;
import com.pelnolor.activity.WarModifyActivity;
import com.pelnolor.activity.WarQrcodeActivity;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.stubserver.StubServer;

/** The warranty card screens: its QR code (readable at xhdpi, under the drawn logo), and the edit of its position and period. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class WarrantyCardTest {
	/**
	 * Started for each test and stopped in tearDown, so synced rows never carry over between
	 * tests.
	 */
	StubServer server;
	String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.installApp();
		userId = Possessions.userWithFamily(server, "13973000001");
		// Gives possession p1 its main card w-p1 with a 12-month period, the starting values the
		// card test asserts.
		Possessions.possession(server, "p1", "客厅空调", userId, "fam-" + userId, "1", "111");
	}

	@After
	public void tearDown() {
		AppTestSupport.stop(server);
	}

	@Test
	public void cardEditShowsItsQrCodeAndSavesThePeriodToCardAndPossession() throws Exception {
		// The edit screen takes the whole card object under the "maininfo" extra, read back from
		// the local database.
		Intent open = new Intent().putExtra("maininfo", AppDataDao.getWarrantyById("w-p1"));
		WarModifyActivity card = Robolectric.buildActivity(WarModifyActivity.class, open).setup().get();
		assertEquals("w-p1", qrText(card));
		assertEquals("整机", text(card, R.id.cardposition));
		assertEquals("12", text(card, R.id.carddieline));
		assertEquals("2025-01-15", text(card, R.id.carddiedate));
		((TextView) card.findViewById(R.id.carddieline)).setText("36");
		// Changing only the period text recomputes the shown deadline: 36 months from the buy date
		// lands three years later, where 12 months gave one.
		assertEquals("2027-01-15", text(card, R.id.carddiedate));
		card.findViewById(R.id.img_save).performClick();
		assertEquals("保修卡修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(card.isFinishing());
		// Saving writes to both tables: the period onto the card and the new deadline onto its
		// possession.
		assertEquals("36", AppTestSupport.local("select ValidityDay from AWarrantyCardInfo where ID=?", "w-p1"));
		assertEquals("2027-01-15", AppTestSupport.local("select DeadLineDate from APropertyInfo where ID=?", "p1"));
		// The upload runs in the background, so both server values are polled instead of read
		// once.
		assertTrue(AppTestSupport.waitFor(() -> "2027-01-15".equals(server.store().value("SELECT DeadLineDate FROM APropertyInfo WHERE ID=?", "p1"))
				&& "36".equals(server.store().value("SELECT ValidityDay FROM AWarrantyCardInfo WHERE ID=?", "w-p1"))));
	}

	@Test
	public void qrCodeScreenShowsItsContentAndRefusesNone() throws Exception {
		WarQrcodeActivity qr = Robolectric.buildActivity(WarQrcodeActivity.class,
				new Intent().putExtra("contentString", "保修卡 A1112024011512")).setup().get();
		assertEquals("保修卡 A1112024011512", qrText(qr));
		// Without "contentString" the screen shows this toast and no code.
		Robolectric.buildActivity(WarQrcodeActivity.class, new Intent()).setup();
		assertEquals("找不到保修卡ID,不能生成二维码", ShadowToast.getTextOfLatestToast());
	}
}
