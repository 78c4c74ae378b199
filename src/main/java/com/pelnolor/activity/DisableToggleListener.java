/*
 * Turns CaptureActivity's importMode off and swaps the two icon-and-label pairs to match. The
 * first pair shows its highlighted image with orange text; the second shows its plain image with
 * translucent white text. EnableToggleListener does the exact mirror image.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolor.R;

 class DisableToggleListener implements View.OnClickListener{
	final CaptureActivity activity;
	
	 
	private final ImageView iconOn;
	private final TextView labelOff;
    private final ImageView iconAlt;
	private final TextView labelAlt;
	
	DisableToggleListener( final CaptureActivity activity, final ImageView iconOn, final TextView labelOff, final ImageView iconAlt, final TextView labelAlt) {
		super();
		this.activity = activity;
		this.iconOn = iconOn;
		this.labelOff = labelOff;
		this.iconAlt = iconAlt;
		this.labelAlt = labelAlt;
	}

	@Override
	public void onClick(View v) {
		// The flag is set before the visuals change, so it holds even if a resource lookup below
		// throws.
		activity.importMode=false;
		
		iconOn.setBackgroundResource(R.drawable.scanner_enginneron);
		labelOff.setTextColor(activity.getResources().getColor(R.color.bg_orange));
		
		iconAlt.setBackgroundResource(R.drawable.scanner_gd);
		labelAlt.setTextColor(activity.getResources().getColor(R.color.white_trans));
		
	}

}
