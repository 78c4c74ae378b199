/*
 * Shows the enterprise yellow-pages site in a WebView, choosing the page URL that matches the
 * server address saved in preferences. The hardware back key and the header back button walk back
 * through web history until refresh has been pressed. After that, both close the screen instead.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.MyApplication;
import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.AppConfig;
import com.pelnolor.ui.view.ProgressWebView;

/**
 * 厂商页面(入口黄页)
 */
public class CsHuangye1Activity extends Activity implements View.OnClickListener {
	private ImageView backButton;
	private ProgressWebView webView;
	private TextView refreshView;
	private ProgressBar progressBar;
	private String url;
	private boolean reloaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cshuangye);

		initViews();
		setListeners();

		super.onCreate(savedInstanceState);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}

	private void initViews() {
		refreshView = (TextView) findViewById(R.id.refresh);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		backButton = (ImageView) findViewById(R.id.img_back);
		webView = (ProgressWebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 根据环境更换网址
		url = AppConfig.ENTERPRISE_PAGE_URLS[0];
		String ip = PrefsManager.getInstance(MyApplication.getInstance())
				.getString("sp_ip_address");
		System.out.println("厂商黄页ip地址：" + ip);
		if (ip != null) {
			if (ip.indexOf(AppConfig.SERVER_URLS[0]) != -1) {
				url = AppConfig.ENTERPRISE_PAGE_URLS[0];
			} else if (ip.indexOf(AppConfig.SERVER_URLS[1]) != -1) {
				url = AppConfig.ENTERPRISE_PAGE_URLS[1];
			} else if (ip.indexOf(AppConfig.SERVER_URLS[2]) != -1) {
				url = AppConfig.ENTERPRISE_PAGE_URLS[2];
			} else if (ip.indexOf(AppConfig.SERVER_URLS[3]) != -1) {
				url = AppConfig.ENTERPRISE_PAGE_URLS[3];
			}
		}
		System.out.println("厂商黄页url:" + url);
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The key is taken over only when there is history to go back to. Otherwise the default
		// handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (reloaded) {
				finish();
			} else {
				webView.goBack();
			}
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if (webView.canGoBack()) {
				if (reloaded) {
					finish();
				} else {
					webView.goBack();
				}
			} else {
				finish();
			}
			break;
		case R.id.refresh:
			// Once set, reloaded stays true for the life of the screen. clearCache(true) also
			// removes disk-cached files before the page reloads.
			reloaded = true;
			webView.clearCache(true);
			webView.loadUrl(url);
			break;
		}
	}
}
