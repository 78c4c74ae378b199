/*
 * Shows an app-update prompt as an activity, built from a JSON string in the "appinfo" extra and
 * an int "viewtype" extra. That int picks between a release-notes layout with two buttons and a
 * download-progress layout. The progress layout starts downloadTask on a new thread, while
 * updateHandler, the listeners and the task all get a reference to this activity and reach its
 * package-visible fields. installApk hands the file at apkPath to the package installer and ends
 * the process. A forced update blocks the first Back press, and on destroy it can clear the login
 * and reopen MainActivityNoBar.
 */
package com.seltatra.AppUpdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.activity.MainActivityNoBar;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

import java.io.File;

import org.json.JSONObject;

public class DialogAppUpdate extends Activity {
	public static final int VIEW_TYPE_MESSAGE = 1;
	public static final int VIEW_TYPE_PROGRESS = 2;

	public Button updateButton;
	public Button cancelButton;
	public Button downloadCancelButton;

	private static final int MESSAGE_VIEW_TYPE = 1;
	private static final int PROGRESS_VIEW_TYPE = 2;

	/**
	 * Read once when the activity is constructed, so apkPath sits under the external storage root
	 * as it was at that moment.
	 */
	private String storageDir = Environment.getExternalStorageDirectory().toString();
	String apkPath;
	String appUrl;
	JSONObject appInfo;

	boolean destroyed = false;
	boolean forceUpdate = false;


	int progressValue;

	private TextView versionText;
	private LinearLayout contentLayout;
	ProgressBar progressBar;
	/** 显示 下载的数字*/
	TextView numberText;
	/**显示下载的状态*/
	TextView stateText;
	/** 显示当前文件大小*/
	TextView currentSizeText;
	/**显示文件大小*/
	TextView totalSizeText;

	/**
	 * Both helpers are created with this activity, so they can read and write the fields declared
	 * here.
	 */
	Handler updateHandler = new DownloadProgressHandler(this);
	Runnable downloadTask = new DialogDownloadTask(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// apkPath must be set first, because parseIntent can open the progress view, which starts
		// the download thread right away.
		buildApkPath();
		parseIntent();
	}

	//點空白地方
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		// Only a press that lands outside the window is consumed, so the base Activity handling,
		// which can close a dialog-styled activity on an outside touch, never receives it.
		if (action == MotionEvent.ACTION_DOWN) {
			if (isTouchOutside(DialogAppUpdate.this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isTouchOutside(Activity dialog, MotionEvent event) {
		boolean result = false;
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();

			int slop = ViewConfiguration.get(dialog).getScaledWindowTouchSlop();
			View decorView = dialog.getWindow().getDecorView();
			// With slop 16 and a 600-pixel-wide decor view, x = -20 counts as outside, while x =
			// 610 still counts as inside.
			if ((x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop))) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}


	private void buildApkPath() {
		apkPath = storageDir + "/MCA/AppUpdate/jiashenghuo.apk";//apk存储
	}

	private void parseIntent() {
		try {
			// When the extra is missing, the default of 1 selects the message layout.
			int viewType = getIntent().getIntExtra("viewtype", 1);

			try {
				// A missing or malformed extra, or a missing IfForceUpdate key, throws here and
				// lands in the catch below.
				appInfo = new JSONObject(getIntent().getStringExtra("appinfo"));
				if(appInfo.has("AppUrl"))
					appUrl = appInfo.getString("AppUrl");//apk 下载路径
				if (appInfo.getString("IfForceUpdate").equals("true")){
					forceUpdate = true;
				}else{
					forceUpdate = false;
				}
			} catch (Exception e) {
				AppUtils.showMessage("更新信息错误，暂时无法进行更新", DialogAppUpdate.this);
				// finish only schedules the close, so the layout selection below still runs
				// afterwards.
				finish();
			}

			// Any value other than 1 or 2 leaves the activity with no content view.
			if (viewType == MESSAGE_VIEW_TYPE)
				showMessageView();
			else if (viewType == PROGRESS_VIEW_TYPE)
				showProgressView();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMessageView() {
		try {


			setContentView(R.layout.app_update_message);
			versionText = (TextView)findViewById(R.id.appupdate_verson);
			contentLayout = (LinearLayout)findViewById(R.id.appupdate_content);


			if(appInfo.has("VersionName")){
				versionText.setText("发现新版本：" + appInfo.getString("VersionName"));
			}

			TextView tv = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 10-pixel top margin is in raw pixels, not density-independent units.
			params.setMargins(0, 10, 0, 0);
			tv.setLayoutParams(params);

			if(appInfo.has("UploadContent")){
				// Each "~" in the notes becomes a line break, so "fix A~fix B" shows as two lines.
				tv.setText(appInfo.getString("UploadContent").replace("~","\r\n"));
			}else {
				tv.setText("");
			}


			tv.setTextColor(getResources().getColor(R.color.textgrey));
			contentLayout.addView(tv);


			updateButton = (Button)findViewById(R.id.appupdate_one);
			cancelButton = (Button)findViewById(R.id.appupdate_two);

			// Each listener receives the activity itself, so the click handling can act on its
			// fields.
			updateButton.setOnClickListener(new ExitClickListener(DialogAppUpdate.this));
			cancelButton.setOnClickListener(new OpenDetailListener(DialogAppUpdate.this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgressView() {
		setContentView(R.layout.app_update_progress);

		stateText = (TextView)findViewById(R.id.appprogress_state);
		progressBar = (ProgressBar)findViewById(R.id.appprogress_progress);
		numberText = (TextView)findViewById(R.id.appprogress_nub);
		currentSizeText = (TextView)findViewById(R.id.appprogress_cussize);
		totalSizeText = (TextView)findViewById(R.id.appprogress_allsize);
		downloadCancelButton = (Button)findViewById(R.id.appprogress_cancel);//取消按钮
		// The bar is reset before the thread starts, so it never shows a value left over from a
		// previous run.
		progressBar.setProgress(0);
		//设置取消按钮
		downloadCancelButton.setOnClickListener(new ActionButtonListener(this));
		Thread th = new Thread(downloadTask);
		th.start();
	}

	final void installApk() {
		//安装apk
		File file = new File(apkPath);
		// If the download left no file, nothing is installed and the process keeps running.
		if (!file.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		startActivity(intent);
		// The installer runs in its own task because of FLAG_ACTIVITY_NEW_TASK, so ending this
		// process straight after the hand-off does not cancel it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}





	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event counts, not auto-repeats; every other key is consumed by the
		// final return true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (forceUpdate) {  //强制更新
				AppUtils.showMessage("该版本为重要版本变更，务必进行升级，否则无法继续使用应用！",DialogAppUpdate.this);
				return false;
			} else {
				finish();
			}
		}

		return true;
	}

	@Override
	protected void onDestroy() {

		// cancelButton is null when only the progress view was built; if some other code has set a
		// tag on it, the logout and redirect are skipped.
		if (forceUpdate && (cancelButton == null || cancelButton.getTag()==null)) {
			AppUtils.showMessage("该版本必须进行升级，已退出登录", DialogAppUpdate.this);
			
			PrefsManager.getInstance(DialogAppUpdate.this).clearLogin();
			Intent it = new Intent(this,MainActivityNoBar.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("action", "usercheck");
			it.putExtra("YZ", false);
			startActivity(it);
		}
		// Set before the superclass teardown, so code holding a reference to this activity can
		// check the flag.
		destroyed = true;
		super.onDestroy();
	}
	
}
