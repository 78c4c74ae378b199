/*
 * Shows the current user's families in a list and starts a new AddressLoadThread, bound to this
 * activity, on every resume, so the list refreshes after returning from another screen. The add
 * button opens AddressCreateActivity in create mode. Item taps and long presses go to listeners
 * that are given this activity. The handler and the package-private fields let those helpers in
 * the same package reach this activity's state.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnolor.R;
import com.pelnolor.adapter.AddressFamilyListAdapter;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.util.ArrayList;

public class AddressManageActivity extends Activity implements View.OnClickListener {
    ListView addressList;
    AddressFamilyListAdapter adapter;
    private ImageView backImage;
    private Button newAddressButton;
    LinearLayout emptyLayout;
    CustomProgressDialog loadingDialog;
    
    ArrayList<FamilyInfo2> families;
    String userId;
    
    Handler handler=new AddressManageHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.address_manage);
		initViews();
		bindListeners();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first, so an address added in the create screen
		// shows up on return.
		loadFamilies();
		super.onResume();
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		newAddressButton.setOnClickListener(this);
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
		addressList.setOnItemLongClickListener(new DeleteItemLongClickListener(this));
	}
	private void initViews() {
		userId=PrefsManager.getInstance(this).getUserId();
		adapter=new AddressFamilyListAdapter(getApplicationContext());
		loadingDialog=new CustomProgressDialog(this,R.style.CustomProgressDialog);
		// The loading dialog is shown as soon as the views are set up, before the first load
		// starts in onResume.
		loadingDialog.show();
		backImage=(ImageView)findViewById(R.id.img_back);
		addressList=(ListView)findViewById(R.id.address_list);
		newAddressButton=(Button)findViewById(R.id.newaddress);
		emptyLayout=(LinearLayout)findViewById(R.id.ll_nodata);
	}
	final void loadFamilies() {
		AddressLoadThread thread=new AddressLoadThread(this);
		thread.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.newaddress:
			Intent addressCreateIntent=new Intent(AddressManageActivity.this,AddressCreateActivity.class);
			// AddressCreateActivity checks for exactly this value to choose create mode over edit
			// mode.
			addressCreateIntent.putExtra("action", "createAddress");
			startActivity(addressCreateIntent);
			break;
		default:
			break;
		}
	}

}
