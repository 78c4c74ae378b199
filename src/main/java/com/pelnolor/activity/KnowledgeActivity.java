/*
 * Shows a knowledge page in a web view with JavaScript enabled, loading a URL built from
 * AppConfig.LIBRARY_PAGE_URL and the "pinpaiId" and "goodsId" extras. The refresh text clears the
 * cache and reloads that URL. Refreshing also sets a flag that makes the back key close the screen
 * instead of going back through the web history.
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
import com.pelnolor.http.AppConfig;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.ui.view.ProgressWebView;

/**
 * 
 * @ClassName: KnowledgeActivity.java
 * @Description: 知识库
 */
public class KnowledgeActivity extends Activity implements View.OnClickListener {
	private ProgressWebView webView; // webView
	private ImageView backImage;
	private TextView refreshButton;
	private ProgressBar progressBar;
	private String url;
	private boolean refreshed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cshuangye); //布局

		initWebView();
		bindListeners();

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * @Description: 初始化WebView
	 */
	private void initWebView() {
		refreshButton = (TextView) findViewById(R.id.refresh);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		backImage = (ImageView) super.findViewById(R.id.img_back); // 获得返回按钮
		
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("知识库");

		// 获得WebView实例
		webView = (ProgressWebView) this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		
		String GoodsTypeID = getIntent().getStringExtra("goodsId");
		// Example: extras pinpaiId "5" and goodsId "9" append "BusDirID=5&GoodsTypeID=9" to the
		// base URL. A missing extra is concatenated as the text "null".
		url = AppConfig.LIBRARY_PAGE_URL + "BusDirID=" + getIntent().getStringExtra("pinpaiId") + "&GoodsTypeID=" + GoodsTypeID;
		
		// The stored address is read here only to be logged; it does not enter the URL.
		String ipAddress = PrefsManager.getInstance(MyApplication.getInstance()).getString("sp_ip_address");
		System.out.println("知识库网络IP地址：" + ipAddress);
		

		System.out.println("知识库url:" + url);
		// 载入指定的网页
		webView.loadUrl(url);

		webView.setWebViewClient(new KnowledgeWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: //返回按钮
			finish();
			break;
		case R.id.refresh: //刷新
			refreshed = true;
			// Passing true also removes the cache files on disk, not just the in-memory cache.
			webView.clearCache(true);
			webView.loadUrl(url);
			break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// 按下【返回键】且可以进行回退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 进行回退操作
			if(refreshed) {
				finish();
			} else {
				webView.goBack();
			}
			// 不执行父类点击事件
			b = true;
		} else {
			// 继续执行父类其他点击事件
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

}
