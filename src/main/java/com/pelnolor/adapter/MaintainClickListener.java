/*
 * Click handler for the empty-list maintenance shortcut. It opens A_ServiceFormEdit from the
 * RecordListAdapter's activity with ServiceProject set to 1, where the repair shortcut sets 2.
 */
package com.pelnolor.adapter;

import android.content.Intent;
import android.view.View;

import com.pelnolor.activity.A_ServiceFormEdit;

/**
 * 去保养
 */
class MaintainClickListener implements View.OnClickListener
{
	

	MaintainClickListener(RecordListAdapter adapter)
    {
		this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
    	Intent goFormEdit = new Intent(adapter.activity,
				A_ServiceFormEdit.class);
		goFormEdit.putExtra("ServiceProject", 1);
		adapter.activity.startActivity(goFormEdit);
    }

	final RecordListAdapter adapter;

}
