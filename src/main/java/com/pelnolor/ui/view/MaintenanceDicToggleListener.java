/*
 * A null tag is read as unselected. Clicking an untagged row selects it and deselects every tagged
 * sibling in its RelativeLayout parent, while clicking a tagged row deselects only that row.
 */
package com.pelnolor.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * @Description
 * 触发数据维护选中项
 */
class MaintenanceDicToggleListener implements View.OnClickListener {
	final CustomMaintenanceDicInfoList list;
	MaintenanceDicToggleListener(CustomMaintenanceDicInfoList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		LinearLayout selected = (LinearLayout) v;
		TextView leftText = (TextView) selected.getChildAt(0);
		if (v.getTag() == null) {
			this.list.selectItem(selected, leftText);
			RelativeLayout parent = (RelativeLayout) selected.getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				LinearLayout temp = (LinearLayout) parent.getChildAt(i);
				// This skips the clicked row. Every sibling must be a LinearLayout whose first
				// child is a TextView, or the casts fail.
				if (temp.getTag() != null && temp != selected)
					this.list.deselectItem(temp, (TextView) temp.getChildAt(0));
			}
		} else {
			this.list.deselectItem(selected, leftText);
		}
	}
}
