/*
 * Keeps link navigation inside the WebView by loading each requested URL itself and returning true
 * from shouldOverrideUrlLoading.
 */
package com.pelnolor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OverrideUrlClient extends WebViewClient {
    final WebZhengCe webPage;

    OverrideUrlClient(WebZhengCe activity) {
        this.webPage = activity;

    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
