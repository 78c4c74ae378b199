/*
 * Progress dialog that shows the dialog_progress layout, cannot be dismissed by a touch outside
 * it, and lets callers change its message text.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnolor.R;

public class CustomProgressDialog extends Dialog {


	private TextView messageView;
	Context context;
	public CustomProgressDialog(Context context, int theme){
		super(context,theme);
		this.context = context;
	}
	public CustomProgressDialog(Context context){
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		messageView = (TextView)findViewById(R.id.name);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * messageView is found in onCreate, so this works only after the dialog has been created, for
	 * example by show().
	 */
	public void setMessage(String msg){
		messageView.setText(msg);
	}
}
