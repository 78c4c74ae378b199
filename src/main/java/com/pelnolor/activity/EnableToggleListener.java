/*
 * Turns CaptureActivity's importMode on, the mirror of DisableToggleListener. It dims the first
 * pair (scanner_enginner, translucent white) and highlights the second (scanner_gdon, orange).
 * Both listeners must keep their resource choices opposite so the toggle looks consistent.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolor.R;

 class EnableToggleListener implements View.OnClickListener{
	final CaptureActivity activity;
	
	 
	private final ImageView iconOn;
	private final TextView labelOff;
    private final ImageView iconAlt;
	private final TextView labelAlt;
	
	EnableToggleListener( final CaptureActivity activity, final ImageView iconOn, final TextView labelOff, final ImageView iconAlt, final TextView labelAlt) {
		super();
		this.activity = activity;
		this.iconOn = iconOn;
		this.labelOff = labelOff;
		this.iconAlt = iconAlt;
		this.labelAlt = labelAlt;
	}

	@Override
	public void onClick(View v) {
		activity.importMode=true;
		
		iconOn.setBackgroundResource(R.drawable.scanner_enginner);
		labelOff.setTextColor(activity.getResources().getColor(R.color.white_trans));
		
		iconAlt.setBackgroundResource(R.drawable.scanner_gdon);
		labelAlt.setTextColor(activity.getResources().getColor(R.color.bg_orange));
		
	}

}
