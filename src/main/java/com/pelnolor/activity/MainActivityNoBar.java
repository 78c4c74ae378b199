/*
 * Drives the home screen. onCreate lays out the banner pager and tiles, starts location updates,
 * registers two broadcast receivers, starts the version and dictionary update checks, then either
 * logs in with stored credentials or handles the launching Intent's "action" extra. Login state
 * lives in the static loggedIn flag, which handleIntent, the menu popup and the import tile read
 * and write; while a refresh runs, the coupon text is hidden behind a progress bar. Login results
 * come back through onResult, and screen results come back through onActivityResult, which routes
 * scanner output to the import or identify screens. onDestroy stops location updates and
 * unregisters both receivers.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnolor.MyApplication;
import com.pelnolor.R;
import com.pelnolor.model.BannerItem;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.http.AppConfig;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.ConnectionChangeReceiver;
import com.pelnolor.tool.DictDownloader;
import com.pelnolor.tool.NetworkUtil;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.ViewPagerFrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MainActivityNoBar extends Activity implements View.OnClickListener, LoginManager.LoginCallback, DownloadDatas.ArrayCallback {
	
	/**
	 * Static, so the value outlives this instance within the process. The "usercheck" intent path
	 * sets it to true; "tologin", or a missing stored user id, resets it to false.
	 */
	public static boolean loggedIn = false;
	
	private static final int REQUEST_CODE_111 = 111;
	private static final int REQUEST_CODE_112 = 112; 
	private static final int REQUEST_CODE_113 = 113;
	private static final int REQUEST_CODE_114 = 114;
	private static final int REQUEST_CODE_115 = 115;
	private static final int REQUEST_CODE_116 = 116;
	private final static int REQUEST_CODE_1001 = 1001;
	
	private UpdateReceiver updateReceiver;
	
	/*页面控件*/
	private TextView cityText;
	TextView couponNumText, titleText;
	ImageView msgNumImage, menuImage, newCouponImage;
	private LinearLayout shopLayout, popAttachLayout, couponLayout;
	ProgressBar progressBar;
	
	private ViewPagerFrameLayout bannerPager;
	
	private PopupWindow menuPopup;
	private ConnectionChangeReceiver connectionReceiver;
	PrefsManager sharedPrefs;
	LoginManager loginTask;
	DownloadDatas downloadDatas;
	CustomProgressDialog progressDialog;
	
	public LocationClient locationClient = null;
	
    public BDLocationListener locationListener = new LocationUpdateListener();
	
	/**
	 * Passed to DictDownloader.getInstance in onCreate, so the dictionary update check reports
	 * back through this handler.
	 */
	Handler mainHandler = new TableDownloadHandler(this);
	Handler updateHandler = new MainUiHandler(this);
	
	
	/**
	 * The first back press sets this and shows a toast. A back press while it is true ends the
	 * activity.
	 */
	boolean exitPressed = false;
	
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "bd09ll";
	
	/**
	 * Receives the login download result that onResult posts: arg1 is -1 for a null array and 1
	 * otherwise.
	 */
	private Handler resultHandler = new UserDataLoadHandler(this);
	
	
	/*生命周期函数*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout must be set before initViews, because initViews looks every widget up with
		// findViewById.
		setContentView(R.layout.activity_main_anew);
		
		// 16777216 bytes is 16 × 1024 × 1024, that is 16 MiB.
		raiseHeapMinimum(16777216L);
		
		DictDownloader.getInstance(mainHandler).checkUpdate();
		
		// Must run before startLocation and the login branch below. The location listener writes
		// through sharedPrefs and cityText, and the login branch uses progressDialog, and
		// initViews creates all three.
		initViews();
		
		startLocation();
		
		registerUpdateReceiver();
		
		registerConnectionReceiver();
		
		//启动线程检查更新
		checkAppVersion();
		
		//已登录时显示进度并启动刷新线程
		if(loggedIn)
		{
			progressBar.setVisibility(View.VISIBLE);
			couponNumText.setVisibility(View.GONE);
			startBackgroundTask();
		}
		
		//需要自动登录时立即登录，否则处理传入的Intent
		if(AppUtils.hasLoginInfo)
		{
			// Cleared first so that a later onCreate does not repeat the automatic login.
			AppUtils.hasLoginInfo = false;
			downloadDatas = DownloadDatas.create(this);
			downloadDatas.setCallback(this);
			downloadDatas.setUserId(sharedPrefs.getUserId());
			
			loginTask = new LoginManager(this, downloadDatas);
			loginTask.setLoginCallback(this);
			progressDialog.setOnDismissListener(new ProgressDismissListener(this));
			progressDialog.setOnKeyListener(new CancelKeyListener(this));
			progressDialog.show();
			progressDialog.setMessage("正在登录");
			
			// The outcome arrives through onLoginFailed, set as login callback above, or through
			// onResult, set as the DownloadDatas array callback.
			loginTask.loginAsync(sharedPrefs.getLoginName(), sharedPrefs.getPassword());
		}
		else
		{
			// The incoming Intent is handled only when no automatic login was started.
			handleIntent(getIntent());
		}
		super.onCreate(savedInstanceState);
	}
	
	private void registerUpdateReceiver()
	{
		updateReceiver = new UpdateReceiver();
		// A broadcast with this action makes UpdateReceiver show the progress bar and start a new
		// background download.
		IntentFilter updateIntent = new IntentFilter("com.pelnolor.activity.updateVourNum");
		registerReceiver(updateReceiver, updateIntent);
	}
	
	private void unregisterUpdateReceiver()
	{
		if(updateReceiver != null)
		{
			// Called from onDestroy. The null check covers an onCreate that never reached
			// registerUpdateReceiver.
			unregisterReceiver(updateReceiver);
		}
	}
	
	private void startBackgroundTask()
	{
		// Each call starts a new thread running DownloadRunnable for this activity.
		new Thread(new DownloadRunnable(this)).start();
	}
	
	
	/*生命周期函数*/
	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Acts on the "action" extra. "tologin" resets the login state and opens the login screen, and
	 * "usercheck" checks for a stored user id. Any other value, or no extra at all, does nothing.
	 */
	void handleIntent(Intent intent)
	{
		/*
		 * 处理其它页面发来的Intent
		 */
		String action = intent.getStringExtra("action");
		
		//跳转到登录页面
		if(action != null && action.equals("tologin"))
		{
			loggedIn = false;
			this.couponNumText.setText("0元");
			startActivity(new Intent(this, NewLoginActivity.class));
		}
		else
		{
			//检查用户并刷新数据
			if(action != null && action.equals("usercheck"))
			{
				String userId = sharedPrefs.getUserId();
				if(userId != null && userId.length() > 0)
				{
					// A count above zero opens a prompt. The dialog does not block, so the code
					// below runs whatever the user later answers.
					int count = AppDataDao.countSynchronizedProperties();
					if(count > 0){
						final CustomDialogConfirm dialog = AppUtils.createConfirmDialog(this);
						dialog.show();
						dialog.titleView.setText("同步数据");
						dialog.messageView.setText("您有" + count + "个本地家当，是否需要同步?");
						dialog.positiveButton.setOnClickListener(new ClearDataClickListener(this, dialog));
						dialog.negativeButton.setOnClickListener(new DismissConfirmCloseListener(this, dialog));
					}
					// A stored non-empty user id counts as logged in. The refresh then starts at
					// once.
					loggedIn = true;
					progressBar.setVisibility(View.VISIBLE);
					couponNumText.setVisibility(View.GONE);
					startBackgroundTask();
					// Verification runs unless the caller explicitly passes YZ=false.
					boolean needYZ = intent.getBooleanExtra("YZ", true);
					if(needYZ){
						startVerification();
					}
				}
				else
				{
					loggedIn = false;
					this.couponNumText.setText("0元");
				}
			}
			
		}
	}
	
	
	
	@Override
	protected void onResume() {
		// Maps the stored server label to a title. A non-empty label that matches no known entry
		// gets the plain title, and a null or empty label leaves the layout's title in place.
		String shortName = PrefsManager.getInstance(MyApplication.getInstance()).getString("sp_ip_name");
		if(shortName != null && !shortName.equals(""))
		{
			if(shortName.equals("正式版46"))
			{
				titleText.setText("家生活");
			}
			else if(shortName.equals("测试版249"))
			{
				titleText.setText("家生活(内测)");
			}
			else if(shortName.equals("学习版252"))
			{
				titleText.setText("家生活(公测)");
			}
			else if(shortName.equals("开发版250"))
			{
				titleText.setText("家生活(开发)");
			}
			else
			{
				titleText.setText("家生活");
			}
		}
		// A new sync check thread starts on every resume, including the first one after onCreate.
		startSyncThread();
		super.onResume();
	}
	
	/**初始化界面*/
	private void initViews()
	{
		sharedPrefs = PrefsManager.getInstance(this);
		
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		
		bannerPager = (ViewPagerFrameLayout) findViewById(R.id.viewPagerFrameLayout);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		// The banner height is 0.4375 of the screen width. For example, a width of 1080 px gives
		// 472.5, which the cast truncates to 472.
		int width = wm.getDefaultDisplay().getWidth();  
		LayoutParams param = bannerPager.getLayoutParams();
		param.height = (int) (width * 0.4375);
		List<BannerItem> imageList = new ArrayList<BannerItem>();
		// Five items are built. Indexes 0 to 4 get banner3_500, banner1, banner2, banner3_500 and
		// banner1.
		for (int i = 0; i < 5; i++) {
			BannerItem bannerItem = new BannerItem();
			if (i == 0) {
				bannerItem.setImageResource(R.drawable.banner3_500);
			}
			if(1 == i){
				bannerItem.setImageResource(R.drawable.banner1);
			}
			if (i == 2) {
				bannerItem.setImageResource(R.drawable.banner2);
			}
			if (i == 3) {
				bannerItem.setImageResource(R.drawable.banner3_500);
			}
			if(4 == i){
				bannerItem.setImageResource(R.drawable.banner1);
			}
			imageList.add(bannerItem);
		}
		Log.i("viewpager", "imageList:" + imageList);
		bannerPager.setBannerItems(this, imageList);
		/*获取页面各控件*/
		LinearLayout cityLayout = (LinearLayout) findViewById(R.id.city);
		cityText = (TextView) findViewById(R.id.tv_city);
		LinearLayout huangyeLayout = (LinearLayout) findViewById(R.id.huangye);
		LinearLayout identifyLayout = (LinearLayout) findViewById(R.id.identify);
		LinearLayout importGdLayout = (LinearLayout) findViewById(R.id.importgd);
		ImageView messageImage = (ImageView) findViewById(R.id.img_message);
		FrameLayout messageLayout = (FrameLayout) findViewById(R.id.frame_message);
		msgNumImage = (ImageView) findViewById(R.id.msg_num);
		LinearLayout familyManageLayout = (LinearLayout) findViewById(R.id.familymanage);
		LinearLayout possessionManageLayout = (LinearLayout) findViewById(R.id.possessionmanage);
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menu);
		menuImage = (ImageView) findViewById(R.id.img_menu);
		LinearLayout serviceListLayout = (LinearLayout) findViewById(R.id.shouye_fuwudan);
		LinearLayout addPossessionLayout = (LinearLayout) findViewById(R.id.ll_addpossession);
		LinearLayout baoyangLayout = (LinearLayout) findViewById(R.id.ll_baoyang);
		LinearLayout baoxiuLayout = (LinearLayout) findViewById(R.id.ll_baoxiu);
		LinearLayout replaceNewLayout = (LinearLayout) findViewById(R.id.ll_replacenew);
		shopLayout = (LinearLayout) findViewById(R.id.ll_shop);
		couponNumText = (TextView) findViewById(R.id.youhuinum);
		newCouponImage = (ImageView) findViewById(R.id.img_vournew);
		popAttachLayout = (LinearLayout) findViewById(R.id.ll_popattach);
		couponLayout = (LinearLayout) findViewById(R.id.ll_youhui);
		progressBar = (ProgressBar) findViewById(R.id.zc_repair_progress);
		titleText = (TextView) findViewById(R.id.tv_title);
		/*设置点击监听器*/
		couponLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		messageImage.setOnClickListener(this);
		huangyeLayout.setOnClickListener(this);
		identifyLayout.setOnClickListener(this);
		importGdLayout.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		familyManageLayout.setOnClickListener(this);
		possessionManageLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		addPossessionLayout.setOnClickListener(this);
		baoyangLayout.setOnClickListener(this);
		baoxiuLayout.setOnClickListener(this);
		replaceNewLayout.setOnClickListener(this);
		serviceListLayout.setOnClickListener(this);
		
	}
	
	private void startSyncThread()
	{
		new CheckUserDataThread(this).start();
	}
	
	private void startRefreshThread()
	{
		new ReadUserDataThread(this).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is handled here. It needs two presses: the first shows a hint and starts
		// ExitResetThread, and the second ends the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(!exitPressed)
			{
				exitPressed = true;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
				new ExitResetThread(this).start();
			}
			else
			{
				// On exit the stored login is cleared unless auto-login is enabled.
				if(!sharedPrefs.isAutoLogin()) {
					sharedPrefs.clearLogin();
				}
				finish();
			}
			return true;
		}
		// Only back is consumed here. Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**启动登录检查线程*/
	private void startVerification()
	{
		new Thread(new CheckLoginRunnable(this)).start();
	}
	
	/**检查应用版本更新*/
	private void checkAppVersion()
	{
		// If reading the package info fails, the error is printed and no update check thread
		// starts.
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// The installed versionCode goes to CheckAppUpdateRunnable to be compared off the main
			// thread.
			int currentVersionCode = packageInfo.versionCode;
			new Thread(new CheckAppUpdateRunnable(this, currentVersionCode)).start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**注册网络状态监听器*/
	private void registerConnectionReceiver()
	{
		// One ConnectionChangeReceiver handles connectivity changes plus the two custom app
		// actions added below.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.pelnolor.check");
		intentFilter.addAction("com.pelnolor.appupdate");
		connectionReceiver = new ConnectionChangeReceiver();
		registerReceiver(connectionReceiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		// Copies the current server name and address into the "lastIpName" and "lastIpAddress"
		// keys on every pause.
		PrefsManager prefs = PrefsManager.getInstance(MyApplication.getInstance());
		String ipName = prefs.getString("sp_ip_name");
		String ipAddress = prefs.getString("sp_ip_address");
		PrefsManager.getInstance(getApplicationContext()).putString("lastIpName", ipName);
		PrefsManager.getInstance(getApplicationContext()).putString("lastIpAddress", ipAddress);
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		unregisterConnectionReceiver();
		unregisterUpdateReceiver();
		if(locationClient != null)
		{
			// Stops the periodic location updates started in startLocation, so the listener stops
			// receiving locations after destroy.
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	/**注销网络状态监听器*/
	private void unregisterConnectionReceiver()
	{
		unregisterReceiver(connectionReceiver);
	}

	/*其它函数*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2000 is the request code of the coupon screen opened from ll_youhui. The coupon amount
		// is refreshed on return whatever the result code is, and even when data is null.
		if(requestCode == 2000) {
			refreshCouponInfo();
		}
		
		if (data != null) {
			// The city result is recognised by result code 3, not by request code. Any request
			// that returns code 3 with data takes this branch.
			if (resultCode == 3) {
				System.out.println("结果："+data.getStringExtra("result"));
				if (data.getStringExtra("city") != null) {
					String result = data.getStringExtra("city");
					cityText.setText(result+"");
				}
			}else if(requestCode == 100) {
				
				System.out.println("结果："+data.getStringExtra("result"));
				if(data.getStringExtra("result")!=null) {
					if(resultCode == 101) {
						Intent intent109 = new Intent(this,EnginnerActivity.class);	
						intent109.putExtra("result", data.getStringExtra("result"));
						this.startActivity(intent109);
					}else {
						Intent intent109 = new Intent(this,ImportGdActivity.class);
						intent109.putExtra("result", data.getStringExtra("result"));
						this.startActivity(intent109);
					}
				
				}
			}else if(requestCode == 101) {
				
				System.out.println("结果："+data.getStringExtra("result"));
				if(data.getStringExtra("result")!=null) {
					if(resultCode == 100) {
					
						Intent intent109 = new Intent(this,ImportGdActivity.class);
						intent109.putExtra("result", data.getStringExtra("result"));
						this.startActivity(intent109);
					}else {
				
						Intent intent109 = new Intent(this,EnginnerActivity.class);
						intent109.putExtra("result", data.getStringExtra("result"));
						this.startActivity(intent109);
					}
				}
			} else if (requestCode == 1000) {
				//处理扫描结果
				String result = data.getStringExtra("result");
				System.out.println("结果："+data.getStringExtra("result"));
				if (resultCode == 100) {
					if(result != null) {
						//导入工单
						Intent intent109 = new Intent(this,
								ImportGdActivity.class);
						intent109.putExtra("result", result);
						this.startActivity(intent109);
					}
				} else if (resultCode == 101) {
					if(result != null) {
						//身份识别
						Intent intent109 = new Intent(this,
								EnginnerActivity.class);
						intent109.putExtra("result", result);
						this.startActivity(intent109);
					}
				}
			} 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each tile id opens its own screen. Screens whose answer matters here are started for a
		// result and handled in onActivityResult.
		switch (v.getId()) {
		case R.id.city:
			 intent = new Intent(this, ActivityCitySelect.class);
             // Request code 3. The city chooser's answer is matched in onActivityResult by result
             // code 3.
             startActivityForResult(intent, 3);
			break;
			// 展开更多选择
		case R.id.menu:
			// The popup view is inflated anew on every menu tap, so its listeners and labels are
			// set fresh each time.
			LinearLayout popupView = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindow_shouye, null,false);
			LinearLayout logoutLayout = (LinearLayout) popupView.findViewById(R.id.menu_logout);
			LinearLayout scannerLayout = (LinearLayout) popupView.findViewById(R.id.menu_scanner);
			LinearLayout personCenterLayout = (LinearLayout) popupView.findViewById(R.id.menu_personcenter);
			LinearLayout settingLayout = (LinearLayout) popupView.findViewById(R.id.menu_setting);
			TextView logoutText = (TextView) popupView.findViewById(R.id.tv_islogout);
					
			// The first popup entry reads "退出" (log out) when logged in and "登录" (log in)
			// otherwise. When logged out, the coupon amount is also reset to 0.
			if(loggedIn)
			{
				logoutText.setText("退出");
			}
			else
			{
				logoutText.setText("登录");
				couponNumText.setText("0元");
			}
			// A focusable popup at wrap size. Its height is then overridden to match
			// popAttachLayout.
			menuPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
					
			// Switches the menu icon to its open state while the popup is shown.
			menuImage.setBackgroundResource(R.drawable.shouye_moreon);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			int popupHeight = popAttachLayout.getHeight();
			menuPopup.setHeight(popupHeight);
			// Drops the popup below the menu button, shifted 100 px left and 15 px up.
			menuPopup.showAsDropDown(v, -100, -15);
	
			popupView.setOnTouchListener(new MoreButtonTouchListener(this));
			logoutLayout.setOnClickListener(new LoginLogoutClickListener(this));
			scannerLayout.setOnClickListener(new ScanClickListener(this));
			personCenterLayout.setOnClickListener(new PersonCenterClickListener(this));
			settingLayout.setOnClickListener(new SettingClickListener(this));
			
			break;
			// 黄页
		case R.id.huangye:
			
			MainActivityNoBar.this.startActivity(new Intent(
					MainActivityNoBar.this, CsHuangye1Activity.class));
			break;
		case R.id.identify:
			intent = new Intent(MainActivityNoBar.this, CaptureActivity.class);
			intent.putExtra("tag", "身份识别");
			startActivityForResult(intent, 101);
			break;
		case R.id.importgd:
			// Importing needs a login. Without one, a toast is shown and the case ends early.
			if(!loggedIn)
			{
				AppUtils.showToast("亲，没登录呢呦，请先登录再操作！", getApplicationContext());
				break;
			}
			intent = new Intent(MainActivityNoBar.this, CaptureActivity.class);
			intent.putExtra("tag", "导入工单");
			startActivityForResult(intent, 100);
			break;
		case R.id.frame_message:
		case R.id.img_message:
			startActivity(new Intent(this, ActivityMessage.class));
			break;
		case R.id.familymanage:
			MainActivityNoBar.this.startActivity(new Intent(
					MainActivityNoBar.this, FamilyListActivity.class));
			break;
		case R.id.possessionmanage:
			intent = new Intent(MainActivityNoBar.this, PossessionListActivity.class);
			intent.putExtra("fromMain", "true");
			startActivity(intent);
			break;
		case R.id.shouye_fuwudan:
			MainActivityNoBar.this.startActivity(new Intent(
					MainActivityNoBar.this, A_ServiceFormList.class));
			break;
		case R.id.ll_addpossession:
			intent = new Intent(MainActivityNoBar.this, PossessionAddActivity.class);
			intent.putExtra("fromMain", "true");
			startActivity(intent);
			break;
		case R.id.ll_youhui:
			// Opening the coupon screen hides the new-coupon badge.
			if(newCouponImage.isShown()) newCouponImage.setVisibility(View.GONE);
	
			intent = new Intent(this, A_ACouponInfo.class);
			intent.putExtra("flag", "1");
			intent.putExtra("fromMain", "true");
			startActivityForResult(intent, 2000);
			break;
		case R.id.ll_shop: 
			intent = new Intent(this,A_ACouponInfo.class);
			intent.putExtra("flag", "2");
			intent.putExtra("fromPersonCenter", "true");
			startActivity(intent);
			break;
		case R.id.ll_replacenew:
			AppUtils.showToast("暂未开放，敬请期待！", getApplicationContext());
			break;
		case R.id.ll_baoyang: {
			
			intent = new Intent(this, A_ServiceFormEdit.class);
			// Both service tiles open the same edit screen and differ only by ServiceProject: 1
			// here, 2 for ll_baoxiu.
			intent.putExtra("ServiceProject", 1);
			startActivity(intent);
			break;
		}
		case R.id.ll_baoxiu: {
			
			intent = new Intent(this, A_ServiceFormEdit.class);
			intent.putExtra("ServiceProject", 2);
			startActivity(intent);
			break;
		}
		}

	}
	
	/**
	 * Nulling the field means the next menu tap builds a new popup instead of reusing a dismissed
	 * one.
	 */
	final void dismissMenuPopup()
	{
		if(menuPopup != null && menuPopup.isShowing())
		{
			menuPopup.dismiss();
			menuPopup = null;
		}
	}
	
	final void refreshCouponInfo()
	{
		// Loads the coupon amount on a separate thread. onActivityResult calls this on return from
		// request 2000.
		new CouponAmountThread(this).start();
	}
	
	/**
	 * Shows a confirm dialog with couponAmount inserted into its message. Positive opens the
	 * coupon details, and negative closes the dialog.
	 */
	final void showUnusedCouponDialog(String couponAmount)
	{
		final CustomDialogConfirm dialog = AppUtils
				.createConfirmDialog(this);
		dialog.show();
		dialog.titleView.setText("提示");
		dialog.messageView.setText("亲，您有价值" + couponAmount
				+ "元的抵用券还未使用哦~O(∩_∩)O");
		dialog.positiveButton
				.setOnClickListener(new CouponDetailClickListener(this, dialog));
		
		dialog.negativeButton
		.setOnClickListener(new DismissConfirmClickListener(this, dialog));
	}
	
	/*内部类*/
	
	/**位置更新监听器*/
	public class LocationUpdateListener implements BDLocationListener 
	{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location clears the stored coordinates, just as an invalid one does below.
			if (null != location)
			{
				String cityStr = location.getCity();
				double longitude = location.getLongitude();
	 			double latitude = location.getLatitude();
	 			
				// If either coordinate is Double.MIN_VALUE, the stored
				// coordinates are cleared and the city text is left unchanged.
				if (longitude != Double.MIN_VALUE && latitude != Double.MIN_VALUE)
				{
					// The coordinates are stored as strings. For example, 116.4 becomes "116.4".
					sharedPrefs.setLongitude("" + longitude);
					sharedPrefs.setLatitude("" + latitude);
					cityText.setText(cityStr);
				}
				else
				{
					sharedPrefs.setLongitude("");
					sharedPrefs.setLatitude("");
				}
			}
			else
			{
				sharedPrefs.setLongitude("");
				sharedPrefs.setLatitude("");
			}
		}
	}

	
	/**用户数据更新广播接收器*/
	public class UpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("接收到更新广播！");
			// Hides the coupon amount behind the progress bar and starts a background download, as
			// onCreate does when logged in.
			progressBar.setVisibility(View.VISIBLE);
			couponNumText.setVisibility(View.GONE);
			startBackgroundTask();
		}
	}
	
	/**配置定位参数*/
	private void configureLocationOption()
	{
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setLocationMode(locationMode);
		locationOption.setCoorType(coordType);
		// Requests a location every 5000 ms. Address lookup is enabled so that getCity can return
		// the city name.
		locationOption.setScanSpan(5000);
		locationOption.setIsNeedAddress(true);
		locationClient.setLocOption(locationOption);
	}
	
	/**触发定位*/
	private void startLocation()
	{
		locationClient = new LocationClient(this.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		// The client was created just above, so this only guards against a client reported as
		// already started.
		if(locationClient.isStarted())
		{
			locationClient.stop();
		}
		// Options are applied before start so the first request already uses them.
		configureLocationOption();
		locationClient.start();
	}
	
	/*实现接口*/
	
	@Override
	public void onLoginFailed(String message) {
		// Shows the failure message and closes the progress dialog if it is still open.
		AppUtils.showToast(message, this);
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onResult(JSONArray datas) {
		// Results that arrive after the progress dialog has closed are dropped without reaching
		// resultHandler.
		if(progressDialog.isShowing())
		{
			Message msg = resultHandler.obtainMessage();
			if(datas == null) {
				msg.arg1 = -1;
			}else{
				msg.arg1 = 1;
			}
			// The array travels in obj, and arg1 tells the handler whether it is present.
			msg.obj = datas;
			resultHandler.sendMessage(msg);
		}
	}

	
	/*工具函数*/
	
	/**初始化IP地址*/
	final void initServerAddress()
	{
		System.out.println("初始化IP地址...");
		
		String defaultIpName = "", defaultIpAddress = "";

		// Defaults to the first configured entry. If either array is empty, both defaults stay
		// empty strings.
		if(AppConfig.BUILD_LABELS.length > 0 && AppConfig.SERVER_URLS.length > 0){
			defaultIpName = AppConfig.BUILD_LABELS[0];
			defaultIpAddress = AppConfig.SERVER_URLS[0];
		}
		
		StringBuilder nameSb = new StringBuilder();
		StringBuilder addressSb = new StringBuilder();
		
		// Iterates by BUILD_LABELS length and indexes SERVER_URLS with the same index, so
		// SERVER_URLS must hold at least as many entries.
		for(int i=0; i < AppConfig.BUILD_LABELS.length; i++){
			nameSb.append(AppConfig.BUILD_LABELS[i]).append(";");
			addressSb.append(AppConfig.SERVER_URLS[i]).append(";");
		}
		
		// Drops the trailing separator. For example, labels {"A","B"} give "A;" then "A;B;", which
		// becomes "A;B".
		if(nameSb.length() > 0 && addressSb.length() > 0) {
			nameSb = nameSb.deleteCharAt(nameSb.length() - 1);
			addressSb = addressSb.deleteCharAt(addressSb.length() - 1);
		}
		
		sharedPrefs.putString("sp_ip_name_his", nameSb.toString());
		sharedPrefs.putString("sp_ip_address_his", addressSb.toString());

		sharedPrefs.putString("sp_ip_name", defaultIpName);
		sharedPrefs.putString("sp_ip_address", defaultIpAddress);
		
		// The cast requires the application class to be MyApplication.
		MyApplication application = (MyApplication) getApplicationContext();
		application.setIpName(defaultIpName);
		application.setIpAddress(defaultIpAddress);
	}
	
	/**设置最小堆内存*/
	public static void raiseHeapMinimum(long minHeapSize)
	{
		Object obj = null;
		Class<?> cls;
		try
		{
			cls = Class.forName("dalvik.system.VMRuntime");
			Method desMethod = cls.getMethod("getRuntime");
			obj = desMethod.invoke(null);
			if(obj == null)
			{
				System.err.println("obj is null");
			}
			else
			{
				System.out.println(obj.getClass().getName());
				Method method = obj.getClass().getMethod("setMinimumHeapSize", long.class);
				method.invoke(obj, minHeapSize);
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	final void startSyncTask(String loginName)
	{
		// Each call starts a new LoadTableListThread for the given login name.
		new LoadTableListThread(this, loginName).start();
	}
	
	//同步本地数据
	final void syncLocalData()
	{
		// Without a network, only a toast is shown. With a network, syncing starts only if
		// SyncManager returns a non-null instance.
		if(!NetworkUtil.isNetworkAvailable(getApplicationContext()))	{
			Toast.makeText(getApplicationContext(), "没网络，不能同步！",Toast.LENGTH_LONG).show();
		}else {
			SyncManager instance = SyncManager.getInstance();
			if (instance != null)  {
				instance.startSync();
				System.out.println("在同步...");
			}
		}
	}
	
}
