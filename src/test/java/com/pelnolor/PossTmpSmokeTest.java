package com.pelnolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.gghl.view.wheelview.DateWheelPicker;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.pelnolor.activity.CaptureActivity;
import com.pelnolor.qrcode.QrCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PossTmpSmokeTest {
	@Test
	public void capture() {
		Intent in = new Intent().putExtra("tag", "导入工单");
		CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, in).setup().get();
		a.handleDecode(new Result("http://x?OrderID=1", null, null, BarcodeFormat.QR_CODE), null);
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("http://x?OrderID=1", shadowOf(a).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void qrAndWheel() throws Exception {
		Bitmap b = QrCodeEncoder.createQrCode("A1234567890", 300);
		assertEquals(300, b.getWidth());
		int[] px = new int[300 * 300];
		b.getPixels(px, 0, 300, 0, 0, 300, 300);
		assertEquals("A1234567890", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, px)))).getText());
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		View v = LayoutInflater.from(act).inflate(R.layout.timepicker, null);
		DateWheelPicker p = new DateWheelPicker(v);
		p.initDatePicker(2016, 1, 29);
		assertEquals("2016-02-29", p.getDateText());
	}
}
