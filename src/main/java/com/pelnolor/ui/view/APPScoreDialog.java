/*
 * Dialog that shows a row of five star images above three buttons, exposed as public fields so the
 * caller can attach listeners. onCreate inflates the layout, looks up the views, then fills the
 * star row with all five stars selected. The button fields stay null until onCreate runs, which
 * Dialog does when it is first shown.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;

public class APPScoreDialog extends Dialog {

	public Button   buttonOne;
	public Button   buttonTwo;
	public Button   buttonThree;
	
	Context   context;
	
	
	public APPScoreDialog(Context context) {
		super(context);
		 this.context = context;
	}
	private LinearLayout starLayout;
	public APPScoreDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customdialog);
		starLayout  = (LinearLayout) findViewById(R.id.pf_starlayout);
		buttonOne   =  (Button) findViewById(R.id.pj_buttonone);
		buttonTwo   =  (Button) findViewById(R.id.pj_buttontwo);
		buttonThree =  (Button) findViewById(R.id.pj_buttonthree);
		fillStars(5, starLayout);
	}
	
	/**
	 * 填充五颗星，前 selectedNumber 颗为选中状态
	 * */
	private void fillStars(int selectedNumber,LinearLayout linearLayout) {
		// Clearing first makes a repeated call replace the row instead of appending to it. For
		// example, selectedNumber 3 gives three selected images followed by two default ones.
		linearLayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			if (i < selectedNumber) {
				linearLayout.addView(createStarView(1, i + 1));
			} else{
				linearLayout.addView(createStarView(0, i + 1));
			}
		}
		return;
	}
	
	
	private ImageView createStarView(int isSelected,int id) {
		ImageView result = new ImageView(context);
		// Every star gets view id 1, and only the tag, holding the 1-based position, tells them
		// apart.
		result.setId(1);
		result.setTag(id);
		if (isSelected == 1) {
			result.setImageResource(R.drawable.pleased_selected);
		} else {
			result.setImageResource(R.drawable.pleased_default);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 0, 0);
		result.setLayoutParams(params);
		return result;
	}

}
