/*
 * Coordinates an in-app update. hasNewVersion compares the verCode from the JSON at versionUrl
 * with the installed version code, and showUpdateDialog asks the user. Its listeners then start
 * DownloadTask, whose messages UpdateHandler shows in the progress dialog until installApk opens
 * the saved package. The setters must be called first, because these steps read the fields they
 * fill. forced changes the dialog wording and makes the cancel actions call restartApp.
 */
package com.seltatra.AppUpdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.pelnolor.R;
import com.pelnolor.activity.NoDisplayActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateManager {
	private Context context;
	/**
	 * Created by showProgressDialog; the handler and the progress listeners write to it.
	 */
	Mydialog progressDialog;
	Mydialog updateDialog;
	private String fileName;
	private String packageName;
	private String versionUrl;
	String downloadUrl;
	String savePath;
	boolean cancelled = false;
	boolean forced = false;
	/**
	 * Percentage from 0 to 100, written on the download thread and read by UpdateHandler.
	 */
	int progress;
	public static final String SDCARD_ROOT = "/mnt/sdcard/";
	public static final String EMPTY_STR_A = "";
	public static final String EMPTY_STR_B = "";
	public static final String EMPTY_STR_C = "";
	public static final String EMPTY_STR_D = "";

	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;

	/**
	 * Created with the instance, so the handler is bound to the looper of the thread that builds
	 * the manager.
	 */
	Handler handler = new UpdateHandler(UpdateManager.this);
	Runnable downloadTask = new DownloadTask(UpdateManager.this);

/**
 * 构造函数
 */
	public UpdateManager(Context context, boolean forceUpdate) {
		this.context = context;
		this.forced = forceUpdate;
	}

/**
 * 设置包名，用于获取当前版本号
 */
	public void setPackageName(String pkgName) {
		packageName = pkgName;
	}

/**
 * 设置获取最新版本的接口地址
 */
	public void setVersionUrl(String url) {
		versionUrl = url;
	}

/**
 * 设置最新版本的下载地址
 */
	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
		// fileName becomes the text after the last slash, e.g. .../app.apk gives app.apk; without
		// a slash it is left unset.
		if (this.downloadUrl.lastIndexOf("/") != -1)
			fileName = this.downloadUrl.substring(this.downloadUrl
					.lastIndexOf("/") + 1);
	}

/**
 * 保存路径
 */
	public void setSavePath(String path) {
		// The root already ends with a slash, so update/app.apk gives /mnt/sdcard/update/app.apk.
		savePath = SDCARD_ROOT + path;
	}

/**
 * 获取最新版本信息数据
 */
	private String fetchVersionInfo() throws Exception {
		StringBuilder sb = new StringBuilder();

		String responseText;
		HttpParams httpParams;
		int timeoutConnection = 15000;
		int timeoutSocket = 15000;
		HttpClient httpClient = new DefaultHttpClient();

		httpParams = httpClient.getParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

		HttpGet httpget = new HttpGet(versionUrl);
		try {
			HttpResponse response = httpClient.execute(httpget);
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent(), "GBK"), 8192);
				try {
					String line = null;
					while ((line = reader.readLine()) != null)
						sb.append(line + "\n");
					responseText = sb.toString();
				} finally {
					reader.close();
				}
			} else {
				responseText = sb.toString();
			}
		} finally {
			// Runs in finally so the client's connections are released whether or not the request
			// succeeded.
			httpClient.getConnectionManager().shutdown();
		}

		return responseText;
	}

/**
 * 检测是否有最新版本
 */
	public boolean hasNewVersion() {
		JSONObject obj;
		try {
			String json = fetchVersionInfo();
			// A fetch or parse failure, or a first value that is not a JSON object, yields false.
			obj = (JSONObject) new JSONTokener(json).nextValue();
			if (obj == null)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			float f1, f2;
			String nl = obj.getString("verCode");
			// verCode is parsed as a float so it can be compared with the integer versionCode; 12
			// > 11 means an update exists.
			f1 = Float.parseFloat(nl);
			PackageManager pm = context.getPackageManager();
			// A missing package, or a missing or non-numeric verCode, lands in the catch and
			// reports no update.
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			f2 = pi.versionCode;
			return f1 > f2;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 显示是否更新dialog方法
	 */
	public void showUpdateDialog() {
		updateDialog = new Mydialog(UpdateManager.this.context,
				R.style.MyDialogupdate, "ok");
		// A forced update gets wording saying the app cannot be used without updating, and its
		// cancel button reads exit app.
		if (UpdateManager.this.forced)
			updateDialog
					.setMessage("系统有新版本，请下载更新，否则无法使用！");
		else
			updateDialog
					.setMessage("系统有新版本是否现在更新？");
		updateDialog.show();
		updateDialog.okButtonLayout
				.setOnClickListener(new UpdateClickListener(this));
		if (UpdateManager.this.forced)
			updateDialog.cancelTextView.setText("退出应用");
		updateDialog.cancelButtonLayout
				.setOnClickListener(new CancelClickListener(this));
		updateDialog.setOnKeyListener(new BackKeyListener(this));
		updateDialog.setOnDismissListener(new DialogDismissListener(this));
	}

	/**
	 * 显示下载进度框
	 */
	public void showProgressDialog() {
		progressDialog = new Mydialog(context,
				R.style.MyDialogupdate, "upload");
		progressDialog.setMessage("正在下载新版本...");
		progressDialog.show();
		progressDialog.okButtonLayout
				.setOnClickListener(new ProgressCancelListener(this));

		if (forced) {
			progressDialog.cancelDownTextView.setText("退出应用");
		}
		progressDialog.cancelButtonLayout
				.setOnClickListener(new ProgressExitListener(this));
		progressDialog.setOnKeyListener(new ProgressBackKeyListener(this));
		progressDialog.setOnDismissListener(new ProgressDismissListener(this));
	}

	public interface UpdateListener {
		public abstract void onFinish();
	}

	
/**
 * 安装apk
 */
	final void installApk() {
		File file = new File(this.savePath);

		// Does nothing when no file was left at savePath.
		if (!file.exists()) {
			return;
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse((new StringBuilder("file://")).append(
					file.toString()).toString());
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			UpdateManager.this.context.startActivity(intent);
			return;
		}
	}

	// 跳转到NoDisplayActivity并清除其上层界面
	final void restartApp() {
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing NoDisplayActivity in the
		// task; cleardata is passed as the string false.
		Intent intent = new Intent(this.context, NoDisplayActivity.class);
		intent.putExtra("cleardata", "false");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.context.startActivity(intent);
	}

}
