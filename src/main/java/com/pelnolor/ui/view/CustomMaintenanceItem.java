/*
 * A button used as a toggleable maintenance choice: it starts with the unselected gray look, and
 * taps go to MaintenanceItemToggleListener. isSelected reports the package-visible selected flag
 * rather than the View's own selected state.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelnolor.R;

public class CustomMaintenanceItem extends Button {
	boolean selected = false;
	private Context context;

	public CustomMaintenanceItem(Context context){
		super(context);
		initView(context);
	}
	
	public CustomMaintenanceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		setTextColor(getResources().getColor(R.color.textblack));
		setBackgroundResource(R.drawable.roundbutton_gary_3r);
		setOnClickListener(new MaintenanceItemToggleListener(this));
		
	}
	

	@Override
	public boolean isSelected() {
		return selected;
	}
}
