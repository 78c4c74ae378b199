/*
 * Lets the user pick one family from a list and returns it to the caller under "obj" with result
 * code 0x03. A load thread that is handed this activity starts on each resume, after the progress
 * dialog is shown, and loadHandler is built with this activity as well.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.util.ArrayList;

public class FamilySelectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	CustomProgressDialog progressDialog;
	private ImageView backButton;
	private TextView titleView;
	
	ListView familyListView;
	/**
	 * Starts empty, so the list is never null before the first load.
	 */
	ArrayList<FamilyInfo2> familyList = new ArrayList<FamilyInfo2>();
	String userId;
	Handler loadHandler = new FamilySelectHandler(this);


	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    setContentView(R.layout.changshang_select);
	    init();
	    super.onCreate(savedInstanceState);
	 }
	 
	 private void init(){
		 progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		 userId = PrefsManager.getInstance(this).getUserId();
		 backButton = (ImageView)findViewById(R.id.img_back);
		 titleView = (TextView)findViewById(R.id.title);
		 familyListView = (ListView)findViewById(R.id.lv);
		 titleView.setText("家庭选择");
		 familyListView.setOnItemClickListener(this);
		 backButton.setOnClickListener(this);
		 
	 }
	 @Override
	protected void onResume() {
		// Runs on each return to this screen, so the list is reloaded every time.
		progressDialog.show();
		loadLocalOrLoginFamily();
		super.onResume();
	 }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.img_back:
			   this.finish();
			   break;
		}
	}
	
	//返回所选家庭
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes familyList directly, so the list must match the order of the rows
		// shown.
		FamilyInfo2 obj = familyList.get(position);
		Intent intent = new Intent();
		intent.putExtra("obj", obj);
	    this.setResult(0x03, intent);
	    this.finish();
	}
	
	private void loadLocalOrLoginFamily(){
		Thread thread = new FamilySelectLoadThread(this);
		thread.start();
	}
	
	
}
