/*
 * Main-thread handler that runs the scan loop with a DecodeHandler on its own decode thread and
 * the CameraManager singleton: the constructor starts both, preview frames go to the decode
 * handler, results return as decode_succeeded or decode_failed, and auto-focus repeats through
 * auto_focus messages. The scanning flag gates the loop; CameraManager.init must have run before
 * construction.
 */
package com.pelnolor.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.pelnolor.R;
import com.pelnolor.activity.CaptureActivity;
import com.pelnolor.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描界面的消息处理：在解码线程里解码预览帧，成功后把结果交给 CaptureActivity.handleDecode，失败则取下一帧。
 */
public final class CaptureHandler extends Handler {

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private boolean scanning;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// The main looper makes handleDecode and drawViewfinder run on the UI thread whichever
		// thread builds this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
		// With no formats given, only QR codes are decoded.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
		scanning = true;
		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			if (scanning) {
				CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			scanning = false;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed) {
			// A failed frame requests the next only while scanning, so a frame in flight at
			// shutdown starts no new request.
			if (scanning) {
				CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
			}
		}
	}

	/** Stops the preview and the decode thread; returns once the thread has ended. */
	public void quitSynchronously() {
		scanning = false;
		CameraManager.getInstance().stopPreview();
		Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		try {
			// Waits at most 500 ms so shutdown cannot hang; an interrupt is restored for the
			// caller.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Results posted before the thread stopped are dropped, so none reaches the activity after
		// quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		scanning = true;
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
		CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}
}
