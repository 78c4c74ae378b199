/*
 * Payment-method picker: it marks the current choice from the "payway" extra ("0" is cash, "1" is
 * times card). Tapping a row returns that choice to the caller and finishes: "payway" goes in the
 * result intent, with result code 1 for cash or 2 for times card. Back finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;

/**
 * 支付方式
 */
public class PayMethodActivity extends Activity implements View.OnClickListener{
	
	private ImageView backButton;
	private ImageView cashIcon;     // 现金支付
	private ImageView timesCardIcon;  // 次卡支付
	private RelativeLayout cashLayout;  // 现金布局
	private RelativeLayout timesCardLayout;  // 次卡布局
	private String payWay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paymethod);
		initViews();
		bindClickListeners();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 绑定事件
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		cashLayout.setOnClickListener(this);
		timesCardLayout.setOnClickListener(this);
	}
	
	/**
	 * 初始化变量
	 */
	private void initViews() {
		payWay = PrefsManager.getInstance(getApplicationContext()).getUserId();

		backButton = (ImageView) findViewById(R.id.img_back);
		cashIcon = (ImageView) findViewById(R.id.img_cash);
		timesCardIcon = (ImageView) findViewById(R.id.img_timescard);
		cashLayout = (RelativeLayout) findViewById(R.id.rl_cash);
		timesCardLayout = (RelativeLayout) findViewById(R.id.rl_timescard);
		
		// Any other or missing value leaves both check icons as the layout defines them.
		String payway = this.getIntent().getStringExtra("payway");
		if ("0".equals(payway)) {
			cashIcon.setVisibility(View.VISIBLE);
			timesCardIcon.setVisibility(View.GONE);
		} else if ("1".equals(payway)) {
			cashIcon.setVisibility(View.GONE);
			timesCardIcon.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.rl_cash:
			// The icon is updated before finish(), so the choice shows briefly while the screen
			// closes.
			cashIcon.setVisibility(View.VISIBLE);
			timesCardIcon.setVisibility(View.GONE);
			Intent it = new Intent();
			it.putExtra("payway", "0"); // 现金支付
			// Result code 1 pairs with "0" here, and code 2 pairs with "1" below, so the caller
			// can branch on either the code or the extra.
			this.setResult(1, it);
			this.finish();
			break;
		case R.id.rl_timescard:
			cashIcon.setVisibility(View.GONE);
			timesCardIcon.setVisibility(View.VISIBLE);
			it = new Intent();
			it.putExtra("payway", "1"); // 次卡支付
			this.setResult(2, it);
			this.finish();
			break;
		default:
			break;
		}
	}
}
