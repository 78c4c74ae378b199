/*
 * Shows a themed dialog whose layout depends on the type string passed to the three-argument
 * constructor: "upload" gives a progress-and-message layout, and "ok" gives a message with ok and
 * cancel layouts. setMessage and setContentHeight must be called before the dialog is first
 * created, because their values are read only while the views are set up. setProgress,
 * setPercentText and setUploadText rely on views that exist only with the "upload" layout. Callers
 * attach click handling through the public layout fields, and postMessage routes text through
 * messageHandler.
 */
package com.seltatra.AppUpdate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.tool.AppUtils;

public class Mydialog extends Dialog {
	
	Context context;
	private LinearLayout contentLayout;
	
	
	/**
	 * Zero means the content area keeps the height set in its layout file.
	 */
	private int contentHeight = 0;
	private String layoutType = "";
	TextView uploadTextView;
	private String message = "";
	public LinearLayout okButtonLayout;
	public TextView cancelDownTextView;

	public LinearLayout uploadLayout;
	public LinearLayout archiveLayout;
	private LinearLayout rootLayout;
	private ProgressBar progressBar;
	private TextView numberTextView;
	private UpdateManager.UpdateListener callback;
	public LinearLayout progressLayout;
	public LinearLayout cancelButtonLayout;
	public TextView cancelTextView;
	public LinearLayout messageLayout;
	
	/**
	 * The handler receives this dialog so it can update its views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new UploadResultHandler(this);

	public Mydialog(Context context){
		// layoutType stays empty here, so onCreate loads no layout for a dialog built this way.
		super(context);
	}

	public Mydialog(Context context, int theme, String type) {
		super(context, theme);
		this.context = context;
		this.layoutType = type;
	}

	public void setProgress(int value){
		progressBar.setProgress(value);
	}
	public void setPercentText(int value){
		numberTextView.setText(value + "%");
	}

	public void setUploadText(String text) {
		uploadTextView.setText(text);
	}
	
	public void postMessage(String msg){
		// The message carries arg1 = 1 and the text as obj, and it is delivered on the handler's
		// thread rather than the caller's.
		Message m = messageHandler.obtainMessage();
		m.arg1 = 1;
		m.obj = msg;
		messageHandler.sendMessage(m);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setContentHeight(int height) {
		contentHeight = height;
	}

	/**
	 * Neither messageLayout nor progressLayout is assigned in this class, so a caller must set
	 * both before calling this.
	 */
	public void showOkCancelButtons() {
		messageLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any other type string leaves the dialog with no content view.
		if (layoutType.equals("upload")) {
			setContentView(R.layout.mydialog_upload);
			initUploadViews();
		} else if (layoutType.equals("ok")) {
			setContentView(R.layout.mydialog_ok_cancel);
			initOkCancelViews();
		}
	}

	private void initUploadViews() {
		rootLayout = (LinearLayout) findViewById(R.id.mydialog_ll);
		// The division runs first, so a 1080-pixel screen gives 108 × 9 = 972 pixels wide, while
		// the layout's own height is kept.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.screenWidth / 10 * 9, rootLayout.getLayoutParams().height);
		rootLayout.setLayoutParams(params);

		TextView tishi = (TextView)findViewById(R.id.tishi);
		TextPaint tp = tishi.getPaint();
		tp.setFakeBoldText(true);

		uploadTextView = (TextView) findViewById(R.id.mydialog_text_upload);
		numberTextView = (TextView) findViewById(R.id.mydialog_text_number);
		progressBar = (ProgressBar) findViewById(R.id.mydialog_progressbar_bar);
		archiveLayout = (LinearLayout) findViewById(R.id.mydialog_ll_rar);
		uploadLayout = (LinearLayout) findViewById(R.id.mydialog_ll_upload);
		uploadLayout.setVisibility(View.VISIBLE);
		archiveLayout.setVisibility(View.GONE);
		okButtonLayout = (LinearLayout) findViewById(R.id.mydialog_button_ok);
		try{
			cancelButtonLayout=(LinearLayout)findViewById(R.id.mydialog_button_cancel);
		}catch(Exception e){
			
		}
		cancelDownTextView=(TextView)findViewById(R.id.canceltext_down);
		// A message set before creation replaces the layout text only when it is non-empty.
		if (message != null && message.length() > 0) {
			uploadTextView.setText(message);
		}
	}

	private void initOkCancelViews() {

		contentLayout = (LinearLayout) findViewById(R.id.contentlayout);
		// For example, setContentHeight(300) makes the content area fill the width and stand 300
		// pixels tall.
		if (contentHeight != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					contentHeight);
			contentLayout.setLayoutParams(params);
		}



		TextView tv = (TextView)findViewById(R.id.messagecontent);
		// With no setMessage call, the text is the empty default.
		tv.setText(message);


		okButtonLayout = (LinearLayout)findViewById(R.id.mydialog_button_ok);
		cancelButtonLayout = (LinearLayout)findViewById(R.id.mydialog_button_cancel);
		cancelTextView = (TextView)findViewById(R.id.canceltext);
		
	}

	public void setCallback(UpdateManager.UpdateListener callback) {
		this.callback = callback;
	}

}
