/*
 * Launch screen that prepares the app and then hands off to the next screen. onCreate records the
 * screen size, starts a server time sync thread, registers for push, checks the app version and
 * registers a receiver for custom push broadcasts. The version check may start one of three
 * data-loading tasks on a worker thread; when none is needed, it sends SplashHandler a message
 * with arg1 0 right away. checkFirstLaunch opens the introductory pages on a first run or after a
 * version code rise, or the main screen otherwise, and then finishes this activity.
 * showNotification builds the push notifications.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelnolor.MyApplication;
import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.AppConfig;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomProgressDialog;

public class WellCome extends Activity {

	// for push
	public static boolean isVisible = false;
	/**
	 * Broadcast action that MessageReceiver listens for. MESSAGE_KEY and EXTRAS_KEY name the
	 * extras it reads.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.pelnolor.MESSAGE_RECEIVED_ACTION";
	public static final String TITLE_KEY = "title";
	public static final String MESSAGE_KEY = "message";
	public static final String EXTRAS_KEY = "extras";
	/**
	 * A fixed ID, so each new notification from showNotification replaces the previous one.
	 */
	public static final int NOTIFICATION_ID = 123456;
	PrefsManager settings = null;
	boolean pendingLogin = false;
	private NotificationManager notificationManager;
	private MessageReceiver messageReceiver;
	private CustomProgressDialog progressDialog;
	private DbHelper databaseHelper;

	/**
	 * Receives the message that ends the splash wait; checkVersion sends to it directly when no
	 * loading task starts.
	 */
	Handler handler = new SplashHandler(this);
	/**
	 * Set when checkVersion starts a loading task. While it stays false, checkVersion itself sends
	 * the arg1 0 message.
	 */
	private boolean versionChecking = false;


	/**
	 * Tag Alias 操作的 Callback 接口。
	 */
	private final TagAliasCallback pushCallback = new TagAliasCallbackImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wellcome);
		this.progressDialog = new CustomProgressDialog(this,
				R.style.CustomProgressDialog);
		this.progressDialog
				.setOnDismissListener(new OnDialogDismissListener(this));

		// Must be set before checkVersion, which reads and writes the stored DB version.
		this.settings = PrefsManager.getInstance(WellCome.this);

		// 读取分辨率
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// The screen size is kept in static fields on AppUtils, shared across the process.
		AppUtils.screenHeight = displaysMetrics.heightPixels;
		AppUtils.screenWidth = displaysMetrics.widthPixels;

		this.startInitThread();

		// push
		this.initPush();

		// check version
		this.checkVersion();
		this.registerMessageReceiver();
	}

	/**
	 * 注册自定义消息接收器。
	 */
	public void registerMessageReceiver() {
		// This runtime registration pairs with unregisterReceiver in onDestroy. The high priority
		// places this receiver early for ordered broadcasts of the action.
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(messageReceiver, filter);
	}

	private void checkVersion() {
		// Takes the part of versionName after its last dot as a number and compares it with the
		// stored DB version. For example, 1.2.7 gives 7: a stored 6 starts InitDataTask, and a
		// stored 7 or higher starts InitDataFallbackTask only if DbHelper reports no database. A
		// missing stored value starts DataLoadFallbackTask, and an empty one starts nothing.
		this.versionChecking = false;
		PackageManager manager;
		PackageInfo info = null;
		String newVer = "";
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(),
					PackageManager.PERMISSION_GRANTED);
			String ver = info.versionName;
			if (ver != null && ver.length() > 0 && ver.indexOf(".") != -1) {
				newVer = ver.substring(ver.lastIndexOf(".") + 1, ver.length());
				if (settings.getDbVersion() != null
						&& settings.getDbVersion().length() > 0) {
					// 版本升高，初始化
					if (Integer.parseInt(newVer) > Integer.parseInt(settings
							.getDbVersion())) {
						this.versionChecking = true;
						new Thread(new InitDataTask(this)).start();
					} else {
						if (!DbHelper.getInstance().dbExists()) {
							this.versionChecking = true;
							new Thread(new InitDataFallbackTask(this)).start();
						}
					}
				} else if (this.settings.getDbVersion() == null) {
					// 第一次安装数据载入
					this.versionChecking = true;
					new Thread(new DataLoadFallbackTask(this)).start();
				}
			}
		} catch (Exception e1) {
			// A non-numeric suffix makes parseInt throw. versionChecking keeps its value, so the
			// handler message is still sent when no task was started.
			e1.printStackTrace();
		}
		// The new suffix is saved even when parsing failed, so the next launch compares against
		// it. A versionName with no dot saves nothing.
		if (newVer.length() > 0) {
			this.settings.setDbVersion(newVer);
		}
		// With no task started, the splash moves on at once through the handler with arg1 0.
		if (!this.versionChecking) {
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Decides the next screen from the stored VERNUB version code and the isfirst flag, then
	 * finishes this activity. An empty VERNUB, or one lower than the current versionCode, clears
	 * isfirst, so an upgrade replays the introductory pages. When isfirst is N, the last chosen
	 * server name and address are restored if an address was kept, and the main screen opens with
	 * action usercheck. Otherwise the server addresses are reset, isfirst becomes N and the
	 * introductory pages open.
	 */
	final void checkFirstLaunch() {
		PackageManager manager;
		PackageInfo info = null;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(),
					PackageManager.PERMISSION_GRANTED);
			int vername = info.versionCode;
			String str = settings.getString("VERNUB");
			if (str != null && str.length() == 0) {

				this.settings.putString("isfirst", "");
			} else {
				if (Integer.parseInt(str) < vername) {

					this.settings.putString("isfirst", "");
				}
			}

			this.settings.putString("VERNUB", vername + "");
		} catch (Exception e1) {
		}
		if (this.settings.getString("isfirst").equals("N")) {
			String lastIpName = settings.getString("lastIpName");
			String lastIpAddress = settings.getString("lastIpAddress");
			if (lastIpAddress != null && lastIpAddress.length() > 0) {
				settings.putString("sp_ip_name", lastIpName);
				settings.putString("sp_ip_address", lastIpAddress);
			}
			Intent intent = new Intent(WellCome.this, MainActivityNoBar.class);
			intent.putExtra("action", "usercheck");
			startActivity(intent);
		} else {
			this.initServerAddress();
			this.settings.putString("isfirst", "N");
			Intent intent = new Intent(WellCome.this,
					ActivityIntroductoryPages.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Resets the server choice to the first configured label and address, and stores all labels
	 * and addresses as semicolon-joined history lists, also setting the choice on MyApplication.
	 * For example, labels A and B with URLs u1 and u2 store A;B and u1;u2, with the trailing
	 * semicolon removed, and select A at u1. With no labels, every stored value is an empty
	 * string.
	 */
	private void initServerAddress() {
		System.out.println("初始化IP地址...");
		String name = "";
		String address = "";
		if (AppConfig.BUILD_LABELS.length > 0
				&& AppConfig.SERVER_URLS.length > 0) {
			name = AppConfig.BUILD_LABELS[0];
			address = AppConfig.SERVER_URLS[0];
		}
		StringBuilder nameList = new StringBuilder();
		StringBuilder addList = new StringBuilder();
		for (int i = 0; i < AppConfig.BUILD_LABELS.length; i++) {
			nameList.append(AppConfig.BUILD_LABELS[i]).append(";");

			addList.append(AppConfig.SERVER_URLS[i]).append(";");
		}
		if (nameList.length() > 0 && addList.length() > 0) {
			nameList = nameList.deleteCharAt(nameList.length() - 1);
			addList = addList.deleteCharAt(addList.length() - 1);
		}

		this.settings.putString("sp_ip_name_his", nameList.toString());
		this.settings.putString("sp_ip_address_his", addList.toString());
		this.settings.putString("sp_ip_name", name);
		this.settings.putString("sp_ip_address", address);

		MyApplication application = (MyApplication) this
				.getApplicationContext();
		application.setIpName(name);
		application.setIpAddress(address);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		// isVisible is true between onResume and onPause, and JPush gets both lifecycle calls.
		isVisible = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		isVisible = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate so that it does not outlive the
		// activity.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	private void initPush() {
		// register push
		try {
			// The push alias is the device IMEI, no tags are set, and results go to pushCallback.
			// Failures are swallowed so that startup continues.
			JPushInterface.init(this);
			JPushInterface.setAliasAndTags(getApplicationContext(),
					AppUtils.getImei(getApplicationContext()), null,
					this.pushCallback);
		} catch (Exception e) {
		}
	}

	private void startInitThread() {
		new Thread(new ServerTimeSyncTask(this)).start();
	}

	// for push
	public void showNotification(Context context, String title, String message,
			Bundle extra) {
		// Builds a notification with a custom layout showing the title, the message (or fallback
		// text when the message is null) and the current time. Tapping it reopens this launch
		// screen with the given extras.
		long when = System.currentTimeMillis();

		String currentTime = AppUtils.getCurrentTime();
		Notification notification = new Notification(R.drawable.ic_launcher,
				title, when);
		// Both the no-clear and auto-cancel flags are set, so clear-all skips the notification but
		// tapping it dismisses it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// set custom notification
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.notify_layout);
		views.setTextViewText(R.id.notify_name1, title);
		message = message == null ? "来自服务的内容" : message;
		views.setTextViewText(R.id.notify_msg1, message);
		views.setTextViewText(R.id.notify_time1, currentTime);
		notification.contentView = views;

		Intent notificationIntent = new Intent(context, WellCome.class);
		notificationIntent.putExtras(extra);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification updates the extras
		// of the same pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		applyNotificationDefaults(notification);
		// Precondition: notificationManager is assigned only in MessageReceiver.onReceive, so a
		// broadcast must arrive before this runs.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Adds the default sound and vibration to a notification's defaults, keeping any defaults
	 * already set.
	 */
	private static void applyNotificationDefaults(Notification notification) {
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
	}

	/**
	 * 自定义消息接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Fetches the notification service on the first broadcast; showNotification relies on
			// it.
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// Only the custom message action is handled. The text is built every time but printed
			// only when extras is non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(MESSAGE_KEY);
				String extras = intent.getStringExtra(EXTRAS_KEY);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (null != extras && !extras.equals("")) {
					showMsg.append("extras : " + extras + "\n");
					System.out.println("自定义消息:::" + showMsg.toString());
				}
			}
		}
	}
}
