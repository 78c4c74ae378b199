package com.pelnolor.possession;

import static org.junit.Assert.assertTrue;

import com.pelnolor.AppTestSupport;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.stubserver.StubServer;

/** Setup shared by the possession tests: a logged-in user with one family, possessions as the add screen writes them. */
final class Possessions {
	private Possessions() {
	}

	/** Registers and logs in through the app; gives the user a family "我的家" (id fam-&lt;user&gt;). */
	static String userWithFamily(StubServer server, String phone) throws Exception {
		String userId = AppTestSupport.registerAndLogIn(server, phone, "pass123");
		family("fam-" + userId, "我的家", userId);
		return userId;
	}

	static void family(String id, String name, String userId) {
		FamilyInfo2 family = new FamilyInfo2();
		family.setId(id);
		family.setFamilyName(name);
		family.setProvinceCode("11");
		family.setCityCode("1101");
		family.setCountryCode("110101");
		family.setUserId(userId);
		assertTrue(AppDataDao.insertFamily(family));
	}

	/**
	 * A possession with its main warranty card (12 months from 2024-01-15), as the add screen
	 * saves it, already synced: the server holds both rows.
	 */
	static void possession(StubServer server, String id, String name, String userId, String familyId, String brandId, String goodsId) {
		java.util.Map<String, String> row = new java.util.HashMap<String, String>();
		row.put("ID", id);
		row.put("AUserID", userId);
		row.put("PropertyName", name);
		server.store().insert("APropertyInfo", row);
		row.put("ID", "w-" + id);
		row.put("PropertyID", id);
		row.remove("PropertyName");
		server.store().insert("AWarrantyCardInfo", row);
		AppTestSupport.localExec("insert into APropertyInfo (ID,LoginID,AUserID,FamilyID,MainWarrantyID,PropertyName,GoodsTypeID,BusDirID,"
				+ "GoodsModel,BuyDate,BuyAddress,RoomName,DeadLineDate,FIsDel,SynchronizedMark,DealMark,EnteWarrantID,OtherBusDirName)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, userId, userId, familyId, "w-" + id, name, goodsId, brandId, "KFR-35", "2024-01-15", "国美",
				"爸爸", "2025-01-15", "0", "0", "", "", "");
		AppTestSupport.localExec("insert into AWarrantyCardInfo (ID,AUserID,PropertyID,CreateType,BuyDate,ValidityDay,GoodsTypeID,BusDirID,"
				+ "WarrantyType,IsMainWarranty,FIsDel,SynchronizedMark,DealMark) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				"w-" + id, userId, id, "正常", "2024-01-15", "12", goodsId, brandId, "整机", "1", "0", "0", "");
	}

	/**
	 * Shows the scanner a QR code of the text: the host creates the preview surface, and the
	 * camera (Robolectric's stands in for the device's) delivers one NV21 preview frame, the code's
	 * luminance on white, through the preview callback the app's CameraManager registered.
	 */
	static void scan(com.pelnolor.activity.CaptureActivity capture, String text) throws Exception {
		android.view.SurfaceView view = capture.findViewById(com.pelnolor.R.id.preview_view);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(view).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		java.lang.reflect.Field field = com.pelnolor.camera.CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		android.hardware.Camera camera = (android.hardware.Camera) field.get(com.pelnolor.camera.CameraManager.getInstance());
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<com.google.zxing.EncodeHintType, Object>();
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
		int side = Math.min(size.width, size.height) * 3 / 4;
		com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
				com.google.zxing.BarcodeFormat.QR_CODE, side, side, hints);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		int left = (size.width - side) / 2, top = (size.height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
			}
		}
		java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128); // grey chroma
		org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(frame);
		assertTrue("decoded", AppTestSupport.waitFor(capture::isFinishing));
	}
}
