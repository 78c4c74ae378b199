/*
 * Keeps links inside the register screen's ad web view and hides that view when a page fails to
 * load.
 */
package com.pelnolor.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegisterWebViewClient extends WebViewClient {
	final ActivityRegister registerActivity;

	RegisterWebViewClient(ActivityRegister registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the URL is handled here, so it loads in this view
		// instead of an outside browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// 无网络或加载出错时隐藏网页
		registerActivity.adWebView.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
