/*
 * A settings screen that routes its taps through one onClick switch and sends UI changes through
 * switchHandler as arg1 codes. onCreate posts the stored push state, starts a background thread
 * that fills the static cityList from T_city, then posts code 2 to begin locating. The location
 * listener sends its city back as code 3. The version row runs CheckUpdateRunnable on a worker
 * thread, which reports to uiHandler. The city picker answers through onActivityResult.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.ui.view.APPScoreDialog;
import com.pelnolor.ui.view.CustomTitleBar;

/**
 * Settings: city (picker or location), push switch, rating the app, suggestion, version check
 * and the copyright page.
 */
public class ActivitySeting extends Activity implements View.OnClickListener {

	/** The T_city rows, loaded in the background; CitySettingWaitTask waits for it. */
	static Object cityList;

	ImageView pushButton;
	TextView cityNameText;
	APPScoreDialog scoreDialog;
	/** Target of CheckUpdateRunnable. */
	Handler uiHandler = new UpdateCheckHandler(this);
	/** arg1: 0/1 push off/on, 2 locate, 3 located city in obj. */
	Handler switchHandler = new SettingSwitchHandler(this);
	View progressView;
	TextView versionText;

	private LocationClient locationClient;
	private PrefsManager prefs;
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		prefs = PrefsManager.getInstance(this);
		pushButton = (ImageView) findViewById(R.id.set_pushbutton);
		cityNameText = (TextView) findViewById(R.id.set_cityname);
		progressView = findViewById(R.id.pro_progressView);
		versionText = (TextView) findViewById(R.id.set_versiontext);
		((CustomTitleBar) findViewById(R.id.set_title)).backButton.setOnClickListener(this);
		// Every id here must exist in activity_seting; otherwise findViewById returns null and
		// setOnClickListener throws.
		int[] clickable = { R.id.set_cityselectbutton, R.id.set_zdbutton, R.id.set_pushbutton,
				R.id.set_suggestion, R.id.set_plead, R.id.set_version, R.id.set_bqbutton };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}

		// If the package lookup fails, the name stays empty and versionCode stays 0. The tag keeps
		// the name while the text is replaced by the checking message.
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText.setText(versionName);
		versionText.setTag(versionName);

		// Push counts as on when the preference was never stored; arg1 1 means on and 0 means off.
		postSwitch(prefs.getBooleanWithDefault("push_on", true) ? 1 : 0);
		new Thread(new SettingLoadRunnable(this)).start();
		// Both messages go to the same handler queue, so the push state is handled before locating
		// starts.
		postSwitch(2);
	}

	/**
	 * Messages are processed in posting order on the main thread, because every UI change here
	 * goes through this one handler.
	 */
	private void postSwitch(int arg1) {
		Message msg = switchHandler.obtainMessage();
		msg.arg1 = arg1;
		switchHandler.sendMessage(msg);
	}

	void loadCityList() {
		// This runs on the loader thread. cityList is static, so the last load is shared by every
		// instance and outlives the activity.
		cityList = DbHelper.getInstance().execute(DbHelper.queryOp,
				"select * from T_city order by NameSort asc", null).getMessage();
	}

	/** Locates once more; the located city comes back as arg1 3. */
	void startLocation() {
		// The client and its listener are built once and reused. If a location run is still
		// active, it is stopped and restarted.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null && location.getCity() != null) {
						Message msg = switchHandler.obtainMessage();
						msg.arg1 = 3;
						msg.obj = location.getCity();
						switchHandler.sendMessage(msg);
					}
					// The client stops after the first callback, whether or not a city arrived, so
					// each start gives one reading.
					locationClient.stop();
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// bd09ll asks for Baidu coordinates. The address request is what fills in getCity in
			// the callback.
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
		}
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		locationClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_cityselectbutton:
			// The request code is 3, but onActivityResult tests the result code for 3 and ignores
			// the request code.
			startActivityForResult(new Intent(this, ActivityCitySelect.class), 3);
			break;
		case R.id.set_zdbutton:
			postSwitch(2);
			break;
		case R.id.set_pushbutton: {
			// The tag is read as the current state. Any value other than "true", null included,
			// counts as off, so the tap turns push on.
			boolean on = !"true".equals(String.valueOf(pushButton.getTag()));
			prefs.putBoolean("push_on", on);
			if (on) JPushInterface.resumePush(getApplicationContext()); else JPushInterface.stopPush(getApplicationContext());
			postSwitch(on ? 1 : 0);
			break;
		}
		case R.id.set_suggestion:
			startActivity(new Intent(this, ActivitySuggestion.class));
			break;
		case R.id.set_plead:
			scoreDialog = new APPScoreDialog(this, R.style.MyDialogPJ);
			scoreDialog.show();
			// The buttons exist only once the dialog has been shown; the layout is shared with
			// CustomDialog, so the labels are set here.
			scoreDialog.buttonOne.setText("去评分");
			scoreDialog.buttonTwo.setText("意见反馈");
			scoreDialog.buttonThree.setText("以后再说");
			scoreDialog.buttonOne.setOnClickListener(new MarketOpenListener(this));
			scoreDialog.buttonTwo.setOnClickListener(new SuggestionOpenListener(this));
			scoreDialog.buttonThree.setOnClickListener(new ScoreDialogDismissListener(this));
			break;
		case R.id.set_version:
			progressView.setVisibility(View.VISIBLE);
			versionText.setText("检查中…");
			new Thread(new CheckUpdateRunnable(this, versionCode)).start();
			break;
		case R.id.set_bqbutton:
			startActivity(new Intent(this, A_SetingBQ.class));
			break;
		case R.id.custitle_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 with a non-null "city" extra changes the label; any other return
		// leaves it as it was.
		if (resultCode == 3 && data != null && data.getStringExtra("city") != null) {
			cityNameText.setText(data.getStringExtra("city"));
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping here ends location callbacks that would otherwise post to switchHandler after
		// the screen is gone.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
