package com.pelnolor.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 摄像头管理：打开/关闭后置摄像头，开始/停止预览，按需取一帧预览数据和自动对焦。
 */
public final class CameraManager {

	/** Delay between two auto-focus runs, in milliseconds. */
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;
	private int previewWidth;
	private int previewHeight;
	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	private CameraManager() {
	}

	/** Makes the one instance; the camera is opened by openDriver. */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	/** Opens the back camera, shows its preview on the holder's surface and starts the preview. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的后置摄像头");
			}
			camera.setPreviewDisplay(holder);
			// The screens are portrait, the sensor is landscape.
			camera.setDisplayOrientation(90);
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
		}
		startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to handler as message what, with the data as obj and the frame
	 * width and height as arg1 and arg2.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					Handler target = previewHandler;
					if (target != null) {
						target.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
						previewHandler = null;
					}
				}
			});
		}
	}

	/** Focuses once, then sends what to handler after a pause so that the caller can focus again. */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = what;
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera c) {
						Handler target = autoFocusHandler;
						if (target != null) {
							target.sendMessageDelayed(target.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL);
							autoFocusHandler = null;
						}
					}
				});
			} catch (RuntimeException e) {
				// Fixed-focus cameras refuse autoFocus; scanning goes on without it.
			}
		}
	}

	/** Wraps a whole YUV preview frame for zxing. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
