/*
 * Shows the a_bq layout and wires its back image to a SettingCloseClick listener.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelnolor.R;

public class A_SetingBQ extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_bq);
		 ImageView backButton = (ImageView) this.findViewById(R.id.backbutton);
		 backButton.setOnClickListener(new SettingCloseClick(this));
	
	}

}
