/*
 * Applies AddressLoadThread's result on the UI thread. Both cases first close the loading dialog
 * if it is showing. Case 0 shows the empty layout and hides the list. Case 1 does the reverse and
 * binds the merged list through the adapter.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

class AddressManageHandler extends Handler{
	final AddressManageActivity activity;
	
    AddressManageHandler( final AddressManageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(final Message msg) {
		  
		 switch (msg.what) {
		 case 0:
			if(activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.addressList.setVisibility(View.GONE);
			break;
			
		case 1:
			if(activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.emptyLayout.setVisibility(View.GONE);
			activity.addressList.setVisibility(View.VISIBLE);
			// This unchecked cast relies on what 1 always carrying an ArrayList of FamilyInfo2.
			// ConfirmDeleteListener later indexes this same list by the pressed row position.
			activity.families=(ArrayList<FamilyInfo2>) msg.obj;
			
			// The data is reset and the adapter reattached on every load, so the list always shows
			// the latest result.
			activity.adapter.setData(activity.families);
			activity.addressList.setAdapter(activity.adapter);

			break;
			
		default:
			break;
		}
	}

}
