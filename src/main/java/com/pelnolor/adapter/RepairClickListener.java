/*
 * Click handler for the empty-list repair shortcut. It builds an Intent for A_ServiceFormEdit on
 * the RecordListAdapter's activity, sets ServiceProject to 2 and starts it.
 */
package com.pelnolor.adapter;

import android.content.Intent;
import android.view.View;

import com.pelnolor.activity.A_ServiceFormEdit;

/**
 * 去报修
 */
class RepairClickListener implements View.OnClickListener
{
	

	RepairClickListener(RecordListAdapter adapter)
    {
		this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
    	Intent goFormEdit = new Intent(adapter.activity,
				A_ServiceFormEdit.class);
		goFormEdit.putExtra("ServiceProject", 2);//报修是2
		adapter.activity.startActivity(goFormEdit);
		
    }

	final RecordListAdapter adapter;

}
