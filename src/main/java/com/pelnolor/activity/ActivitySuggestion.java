/*
 * A suggestion form. onCreate fills the phone field from the stored user phone and gives the
 * submit button to SuggestionSubmitListener. submitSuggestion then starts SuggestionUploadRunnable
 * on a new thread with the user id, phone and content.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

/**
 * Sends a suggestion with a contact phone number (UploadASuggestion).
 */
public class ActivitySuggestion extends Activity {

	EditText contentEdit;
	EditText tellEdit;
	/** Created and shown by SuggestionSubmitListener. */
	CustomProgressDialog progressDialog;
	Handler handler = new SuggestionResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uggestion);
		contentEdit = (EditText) findViewById(R.id.fk_content);
		tellEdit = (EditText) findViewById(R.id.fk_tell);
		tellEdit.setText(PrefsManager.getInstance(this).getUserTel());
		findViewById(R.id.commit).setOnClickListener(new SuggestionSubmitListener(this));
		((CustomTitleBar) findViewById(R.id.titlebar)).backButton
				.setOnClickListener(new SuggestionBackListener(this));
	}

	/**
	 * Each call starts its own thread, and nothing here blocks a second submit while one is still
	 * running.
	 */
	void submitSuggestion(String userId, String tel, String content) {
		new Thread(new SuggestionUploadRunnable(this, userId, tel, content)).start();
	}
}
