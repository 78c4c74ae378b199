/*
 * Dialog with two buttons and a remark field, exposed as public fields so the caller can attach
 * listeners and read the remark. They are looked up in onCreate, so they stay null until the
 * dialog is first shown.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pelnolor.R;

public class CancelServiceDialog extends Dialog {
	public Button   buttonOne;
	public Button   buttonTwo;
	Context   context;
	
	public EditText remarkInput;
	
	
	public CancelServiceDialog(Context context) {
		super(context);
		 this.context = context;
	}
	public CancelServiceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cancelservicedialog);
		buttonOne   =  (Button) findViewById(R.id.appupdate_one);
		buttonTwo   =  (Button) findViewById(R.id.appupdate_two);
		remarkInput = (EditText)findViewById(R.id.cancel_remark);
	}

}
