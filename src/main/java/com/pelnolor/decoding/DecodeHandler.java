/*
 * Decodes camera preview frames on the looper thread given to it and reports each outcome to the
 * capture handler. A decode message carries the frame bytes in obj and the width and height in
 * arg1 and arg2. The camera manager builds a luminance source from them, which is binarized and
 * read by a multi-format reader whose hints are set once in the constructor. A decoded frame
 * yields decode_succeeded with the result and a thumbnail bitmap, and a ReaderException yields
 * decode_failed. A quit message ends the loop.
 */
package com.pelnolor.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelnolor.R;
import com.pelnolor.camera.CameraManager;

import java.util.Map;

/**
 * Runs on the decode thread: decodes one preview frame and reports to the CaptureHandler.
 */
final class DecodeHandler extends Handler {

	private final CaptureHandler captureHandler;
	/**
	 * One reader serves every frame; decode resets it after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureHandler captureHandler, Looper looper, Map<DecodeHintType, Object> hints) {
		super(looper);
		this.captureHandler = captureHandler;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// myLooper is the looper of the thread running this handler, so quitting it stops that
			// thread's message loop.
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame.
		} finally {
			// Runs whether or not a code was found, so each frame starts from a clean reader.
			reader.reset();
		}
		if (result != null) {
			Message message = Message.obtain(captureHandler, R.id.decode_succeeded, result);
			Bundle bundle = new Bundle();
			// The thumbnail pixels are packed rows, so the stride equals the thumbnail width.
			bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
					0, source.getThumbnailWidth(), source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
