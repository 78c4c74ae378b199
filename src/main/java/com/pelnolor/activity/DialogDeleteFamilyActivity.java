/*
 * Shows a dialog-styled screen titled with the family name from the AFamilyInfo extra. Tapping the
 * content text hands that family to DeleteFamilyClickListener. If no family was passed, the title
 * keeps the layout's text and the listener receives null.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;

public class DialogDeleteFamilyActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_deletefamily);

		TextView tvContent=(TextView)findViewById(R.id.tv_content);
		TextView titleView=(TextView)findViewById(R.id.title);
		FamilyInfo2 familyInfo= (FamilyInfo2) getIntent().getSerializableExtra("AFamilyInfo");
		if(familyInfo!=null){
			titleView.setText(familyInfo.getFamilyName());
		}
		tvContent.setOnClickListener(new DeleteFamilyClickListener(this,familyInfo));
		super.onCreate(savedInstanceState);
	}
}
