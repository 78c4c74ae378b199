/*
 * On a long press in the address list, opens a confirm dialog and wires its two buttons. The
 * positive button gets a ConfirmDeleteListener holding the pressed position; the negative button
 * gets a DeleteConfirmCancelListener. Both receive this listener so they can reach the activity.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogConfirm;

  class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final AddressManageActivity activity;
	
    DeleteItemLongClickListener(AddressManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		//打开删除确认窗口
		CustomDialogConfirm dialog=AppUtils.createConfirmDialog(activity);
		dialog.show();
		dialog.titleView.setText("删除");
		dialog.messageView.setText("确定要删除?");
		dialog.positiveButton.setOnClickListener(new ConfirmDeleteListener(this,position,dialog));
		dialog.negativeButton.setOnClickListener(new DeleteConfirmCancelListener(this,dialog));
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
