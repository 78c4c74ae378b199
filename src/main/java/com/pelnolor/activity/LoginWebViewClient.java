/*
 * Keeps links inside the login screen's ad WebView and hides that view when a page fails to load.
 */
package com.pelnolor.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {

	final NewLoginActivity loginActivity;

	LoginWebViewClient(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation inside this WebView rather than
		// handing it to an external browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		loginActivity.adWebView.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
