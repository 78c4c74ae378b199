/*
 * Shows a web page whose address and title come from the intent, with a refresh action and back
 * handling that walks the page history. A missing or empty URL shows a toast and finishes the
 * screen before the web view is set up.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.ProgressWebView;

/**
 * 政策网页页面
 * 
 */
public class WebZhengCe extends Activity implements OnClickListener {

	private ImageView backButton;
	private ProgressWebView webView;
	private String url;
	private TextView refreshView;
	/**
	 * Set by the refresh action; once true, back closes the screen instead of stepping back
	 * through the page history.
	 */
	private boolean refreshed = false;
	private ProgressBar progressBar;

	private TextView titleView;   //标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cshuangye);
		refreshView = (TextView) findViewById(R.id.refresh);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleView  = (TextView)findViewById(R.id.title);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		titleView.setText(title);
        url = intent.getStringExtra("URL");

		// Only this branch binds backButton and webView, so without a URL both stay null.
		if (url != null && url.length() > 0) {
			System.out.println("政策地址：" + url);

			initWebView(url);
		} else {
			AppUtils.showToast("未找到地址", WebZhengCe.this);
			finish();
		}
		
		setListeners();
		super.onCreate(savedInstanceState);
	}
	
	private void setListeners() {
		// 没有地址时不会初始化返回按钮
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
		refreshView.setOnClickListener(this);
	}

	private void initWebView(String url) {
		backButton = (ImageView) findViewById(R.id.img_back);
		webView = (ProgressWebView) findViewById(R.id.webview);
		
		WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes every load go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setJavaScriptEnabled(true);

		webView.loadUrl(url);
		webView.setWebViewClient(new OverrideUrlClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Same rule as onKeyDown: step back through the page history unless a refresh has
			// happened.
			if (webView.canGoBack()) {
				if (refreshed) {
					finish();
				} else {
					webView.goBack();
				}
			} else {
				finish();
			}
			break;
		case R.id.refresh:
			refreshed = true;
			// Clears the cache, disk files included, then reloads the starting URL from the intent
			// rather than the page currently shown.
			webView.clearCache(true);
			webView.loadUrl(url);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no page history the key falls through to the default handling, which finishes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (refreshed) {
				finish();
			} else {
				webView.goBack();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
