/*
 * Receives brand lists from the load and search threads on the UI thread. For what 1 it replaces
 * activity.businessList and redraws it via showBusinessList; any other code is ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.BrandInfo;

import java.util.ArrayList;

class CSSelectHandler extends Handler{

    final CSSelectActivity activity;
    
    CSSelectHandler( CSSelectActivity activity) {
		super();
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 1:
			activity.businessList=(ArrayList<BrandInfo>) msg.obj;
			activity.showBusinessList(activity.businessList);
			break;
		}
	}
}
