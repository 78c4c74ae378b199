/*
 * A personal-centre screen. onCreate binds the views, shows the progress bar and starts seven
 * loader threads at once, and each posts its figure to handler. The sign button shows the progress
 * dialog, disables itself and runs UpdateUserScoreThread. loadSignState shows a score and stores
 * it on another thread. loadSignInfo and loadScoreByTime start ServiceTimeThread with a TimeType
 * JSON, and that thread sets canSign from its worker thread, which is why the flag is volatile.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.ui.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal centre: counts of families, coupons and times cards, home-life cash, referees, the
 * score and the daily sign-in (+2 points). Each figure is loaded by its own thread, which posts
 * to handler.
 */
public class PersonCenterActivity extends Activity implements View.OnClickListener {

	String userId;
	Handler handler = new PersonCenterHandler(this);
	/** Written by ServiceTimeThread on its worker thread. */
	volatile boolean canSign;
	CustomProgressDialog progressDialog;
	ProgressBar progressBar;

	TextView familyNumText;
	TextView voucherNumText;
	TextView timesCardNumText;
	TextView lifeCashText;
	TextView userNumText;
	TextView scoreContentText;
	View signButton;
	TextView signedText;
	ImageView qiandaoScoreImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter);
		PrefsManager prefs = PrefsManager.getInstance(this);
		userId = prefs.getUserId();

		familyNumText = (TextView) findViewById(R.id.tv_num_family);
		voucherNumText = (TextView) findViewById(R.id.tv_num_voucher);
		timesCardNumText = (TextView) findViewById(R.id.tv_num_timescard);
		lifeCashText = (TextView) findViewById(R.id.tv_lifecash);
		userNumText = (TextView) findViewById(R.id.tv_usernum);
		scoreContentText = (TextView) findViewById(R.id.tv_score_content);
		signButton = findViewById(R.id.btn_qiandao);
		signedText = (TextView) findViewById(R.id.btn_qiandaohad);
		qiandaoScoreImage = (ImageView) findViewById(R.id.img_qiandaoscore);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		((TextView) findViewById(R.id.username)).setText(prefs.getUserName());
		((TextView) findViewById(R.id.tel)).setText(prefs.getUserTel());

		// Every id here must exist in the personcenter layout; otherwise findViewById returns null
		// and setOnClickListener throws.
		int[] clickable = { R.id.img_back, R.id.btn_qiandao, R.id.ll_personmessage, R.id.rl_password,
				R.id.rl_score, R.id.tv_num_voucher, R.id.tv_num_timescard, R.id.rl_shop,
				R.id.tv_num_family, R.id.frame_power, R.id.tv_tequan };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}

		// The dialog is built once here and reused for each sign-in tap.
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		progressBar.setVisibility(View.VISIBLE);

		// The loaders run concurrently, so their messages can reach handler in any order.
		new LoadItemsThread(this).start();
		new LoadCardCountThread(this).start();
		new Thread(new LoadTimesCardsRunnable(this)).start();
		new LoadAccountInfoThread(this).start();
		new LoadRefereeNumThread(this, userId).start();
		new LoadHomeLifeCashThread(this, userId).start();
		new LoadUserScoreThread(this, userId).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_qiandao:
			progressDialog.show();
			// The button is disabled before the thread starts, so repeated taps cannot send more
			// sign-in requests while the first one is pending.
			signButton.setClickable(false);
			new UpdateUserScoreThread(this, userId).start();
			break;
		case R.id.ll_personmessage:
			startActivity(new Intent(this, PersonMessageActivity.class));
			break;
		case R.id.rl_password:
			startActivity(new Intent(this, PasswordEditActivity.class));
			break;
		case R.id.rl_score:
			startActivity(new Intent(this, ScoreActivity.class));
			break;
		case R.id.tv_num_voucher:
			openCoupons("1");
			break;
		case R.id.tv_num_timescard:
		// The times-card count and the shop row both open the coupon list with flag "2"; the
		// voucher count uses "1".
		case R.id.rl_shop:
			openCoupons("2");
			break;
		case R.id.tv_num_family:
			startActivity(new Intent(this, FamilyListActivity.class));
			break;
		case R.id.frame_power:
		case R.id.tv_tequan:
			startActivity(new Intent(this, PowerActivity.class));
			break;
		default:
			break;
		}
	}

	private void openCoupons(String flag) {
		Intent intent = new Intent(this, A_ACouponInfo.class);
		intent.putExtra("flag", flag);
		// The flag travels as the string "true", not as a boolean extra, so the receiving screen
		// has to read it as a string.
		intent.putExtra("fromPersonCenter", "true");
		startActivity(intent);
	}

	/** Shows the score and stores it locally. */
	void loadSignState(String score) {
		scoreContentText.setText(score);
		// The label is updated on the calling thread first; the local store runs on its own
		// thread.
		new UpdateScoreThread(this, score).start();
	}

	/** Asks the server's time to decide whether today's sign-in is still open (message 3 or 21). */
	void loadSignInfo() {
		// The JSON sent is {"TimeType":"yyyy-MM-dd HH:mm:ss"}, and save is false, so the answer
		// decides canSign rather than being stored.
		loadScoreByTime(buildTimeTypeJson("yyyy-MM-dd HH:mm:ss"), false);
	}

	String buildTimeTypeJson(String pattern) {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put throws only for a null name or a non-finite number, so with a fixed
			// key and a string value this catch is not reached.
			json.put("TimeType", pattern);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** With save, the server time is stored as today's sign time; otherwise it decides canSign. */
	void loadScoreByTime(String timeTypeJson, boolean save) {
		new ServiceTimeThread(this, timeTypeJson, save).start();
	}
}
