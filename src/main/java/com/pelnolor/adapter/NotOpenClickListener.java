/*
 * Click handler that only shows the message "该功能暂未开放，敬请期待!" through AppUtils, with the owning
 * RecordListAdapter's activity as context.
 */
package com.pelnolor.adapter;

import android.view.View;

import com.pelnolor.tool.AppUtils;

/**
 * 该功能暂未开放
 */
class NotOpenClickListener implements View.OnClickListener
{
	

	NotOpenClickListener(RecordListAdapter adapter)
    {
		this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
    	AppUtils.showMessage("该功能暂未开放，敬请期待!", adapter.activity);
    }

	final RecordListAdapter adapter;

}
