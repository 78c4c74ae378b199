/*
 * Finishes CaptureActivity when the attached view is clicked.
 */
package com.pelnolor.activity;

import android.view.View;

  class CaptureFinishListener implements View.OnClickListener{
	final CaptureActivity activity;
	
	 
	
	CaptureFinishListener( final CaptureActivity activity) {
		super();		
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
