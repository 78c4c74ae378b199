/*
 * Shows the bundled asset page tequan.html in a WebView, scaled to the screen width over a
 * transparent background, with a back image that closes the activity.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelnolor.R;

public class PowerActivity extends Activity implements View.OnClickListener{

	private ImageView backImage;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_power);
		 initViews();
		 setupWebView();
		 super.onCreate(savedInstanceState);
		
	}
	
	private void initViews() {
		backImage=(ImageView)findViewById(R.id.backbutton);
		webView=(WebView)findViewById(R.id.webview);
		backImage.setOnClickListener(this );
		
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backbutton:
			finish();
			break;
			default:break;
		}
	}
	
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		// Overview mode together with a wide viewport loads a page wider than the screen zoomed
		// out to fit its width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort (true);
		webView.setBackgroundColor(0); //设置WebView背景色透明
		webView.loadUrl("file:///android_asset/tequan.html");
	}
}
