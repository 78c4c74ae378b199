/*
 * Scans a QR code with the camera and hands the decoded text back to the calling screen as an
 * activity result. The camera opens only once the preview surface exists. onResume either opens it
 * right away or waits for surfaceCreated, and initCamera then builds the CaptureHandler that
 * getHandler exposes. importMode is set from the launching intent's tag and by the two tab
 * listeners, and it picks result code 100 for work-order import or 101 for identity check. onPause
 * stops and drops the handler and closes the camera driver, so the next resume begins a new
 * session.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pelnolor.R;
import com.pelnolor.camera.CameraManager;
import com.pelnolor.decoding.CaptureHandler;
import com.pelnolor.decoding.InactivityTimer;
import com.pelnolor.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 扫描二维码界面
 * 
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether the
	 * camera can open now or must wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are reset to null on every resume and passed unchanged to
	 * CaptureHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * False when the ringer is silent or vibrate, so no beep plays in those modes.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private CaptureHandler captureHandler;
	private LinearLayout bottomLayout;
	boolean importMode = false;// 是否是导入工单模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twodimcode);
		ImageView backButton = (ImageView) findViewById(R.id.img_back);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		backButton.setOnClickListener(new CaptureFinishListener(this));

		// CameraManager must be initialised here, before onResume and onPause call getInstance.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		setupTabs();
	}

	// 设置工单导入,身份识别tab
	private void setupTabs() {
		LinearLayout enginner = (LinearLayout) findViewById(R.id.ll_enginner);
		ImageView engingerIcon = (ImageView) findViewById(R.id.img_enginner);
		TextView engingerText = (TextView) findViewById(R.id.tv_enginner);
		LinearLayout importgd = (LinearLayout) findViewById(R.id.ll_importgd);
		ImageView gdIcon = (ImageView) findViewById(R.id.img_gd);
		TextView gdText = (TextView) findViewById(R.id.tv_gd);
		// "导入工单" highlights the work-order tab and sets importMode. "身份识别" highlights the identity
		// tab and clears it. "推荐码" hides the tab bar and leaves importMode false. A missing or
		// other tag keeps the layout's default look with importMode false.
		String tag = getIntent().getStringExtra("tag");
		if (tag != null && tag.equals("导入工单")) {// 导入工单模式
			importMode = true;
			engingerIcon.setBackgroundResource(R.drawable.scanner_enginner);
			engingerText.setTextColor(getResources().getColor(R.color.white_trans));
			gdIcon.setBackgroundResource(R.drawable.scanner_gdon);
			gdText.setTextColor(getResources().getColor(R.color.bg_orange));
		} else if (tag != null && tag.equals("身份识别")) {// 身份识别模式
			importMode = false;
			engingerIcon.setBackgroundResource(R.drawable.scanner_enginneron);
			engingerText.setTextColor(getResources().getColor((R.color.bg_orange)));
			gdIcon.setBackgroundResource(R.drawable.scanner_gd);
			gdText.setTextColor(getResources().getColor(R.color.white_trans));
		} else if (tag != null && tag.equals("推荐码")) {// 推荐码
			bottomLayout.setVisibility(View.GONE);
		}
		importgd.setOnClickListener(new EnableToggleListener(this, engingerIcon, engingerText, gdIcon, gdText));
		enginner.setOnClickListener(new DisableToggleListener(this, engingerIcon, engingerText, gdIcon, gdText));
	}

	private void resetState() {

	}

	private void resetLayout() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The surface may still exist when the activity resumes, and in that case no
		// surfaceCreated will arrive, so the camera is opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are what camera preview needs on older Android versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is prepared only once, because playBeepSound skips when mediaPlayer is
		// already set.
		playBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and cleared before the driver closes, so the next initCamera
		// builds a new one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Open failures, either IOException or RuntimeException, return without creating a handler, so
	 * no decoding happens on that resume. The null check keeps a second call from making a second
	 * handler.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null before the camera has opened and after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * @param result
	 *            获取二维码扫描结果，一旦有结果就会调用这个方法
	 * @param barcode
	 *            图片
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// The inactivity timer is reset, the captured frame is drawn, and the device beeps and
		// vibrates. After that, the final importMode block always sets the result last, whatever
		// the tag. So the scanned text is returned under "result" with code 100 when importMode is
		// true and 101 otherwise. For example, tag 推荐码 with importMode false gives 101.
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		vibrateAndBeep();
		// 二维码结果
		String barcodeData = result.getText();
		System.out.println("CaptureActivity扫描结果：" + barcodeData);

		// 获取跳转到这个页面的标记
		String intentTag = getIntent().getStringExtra("tag");
		// 工单导入模式==>返回二维码结果给调用者
		if (intentTag != null && intentTag.equals("导入工单")) {// 工单导入
			Intent intent = new Intent();

			if (importMode) {// 导入工单模式
				intent.putExtra("result", barcodeData);
				setResult(100, intent);
			} else {// 身份认证模式
				intent.putExtra("result", barcodeData);
				setResult(101, intent);
			}

		}

		// 身份认证模式==>返回二维码结果给调用者
		if (intentTag != null && intentTag.equals("身份识别")) {
			Intent intent = new Intent();
			if (!importMode) {// 身份认证模式
				intent.putExtra("result", barcodeData);
				setResult(101, intent);
			} else {// 导入工单工单
				intent.putExtra("result", barcodeData);
				setResult(100, intent);
			}
		}

		if (importMode) {// 导入工单模式
			Intent intent = new Intent();
			intent.putExtra("result", barcodeData);
			setResult(100, intent);
		} else {// 身份认证模式
			if (!importMode) {
				Intent intent = new Intent();
				intent.putExtra("result", barcodeData);
				setResult(101, intent);
			}

		}
		finish();

	}

	/**
	 * Builds {"UserID": userId, "WarrantID": picId}. Exceptions from put are ignored.
	 */
	private String buildWarrantJson(String userId, String picId) {
		JSONObject warrantJson = null;
		try {
			warrantJson = new JSONObject();
			warrantJson.put("UserID", userId);
			warrantJson.put("WarrantID", picId);
		} catch (Exception ex) {
		}
		return warrantJson.toString();
	}

	/**
	 * The beep plays on the music stream, so the volume keys adjust it while this screen is shown.
	 * If preparing fails, mediaPlayer is set back to null, and vibrateAndBeep then skips the
	 * sound.
	 */
	private void playBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at 10% of the stream volume on both channels.
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void vibrateAndBeep() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Set at construction, so it is already non-null when onResume's playBeepSound attaches it.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new ReplayOnCompletionListener(this);

	// 提示音音量
	private static final float BEEP_VOLUME = 0.10f;
}
