/*
 * WebViewClient for the knowledge page that keeps every followed link inside the same WebView.
 */
package com.pelnolor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class KnowledgeWebViewClient extends WebViewClient {

	final KnowledgeActivity owner;

	KnowledgeWebViewClient(KnowledgeActivity knowledgeActivity) {
		super();
		owner = knowledgeActivity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
		view.loadUrl(url);
		// Returning true tells WebView the app has already handled this URL.
		return true;
	}
}
