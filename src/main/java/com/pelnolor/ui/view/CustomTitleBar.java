/*
 * LinearLayout that inflates custom_title_bar, adds it as its only child and exposes its parts as
 * public fields. The constructor then reads the CustomTitleBar styleable: index 0 is the title
 * text, index 1 the menu icon resource, and index 3 decides whether bottomLine is shown.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.ResourceIds;

public class CustomTitleBar extends LinearLayout {

	public ImageView backButton;
	public TextView titleView;
	public TextView rightTextView;
	public ImageView menuButton;
	public ImageView bottomLine;
	public ProgressBar progressBar;

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// init must run first, because it assigns the views configured below.
		TypedArray array = context.obtainStyledAttributes(attrs,
				ResourceIds.Styleable.CustomTitleBar);

		titleView.setText(array.getString(0));
		menuButton.setImageResource(array.getResourceId(1, 0));
		boolean hidelogo = array.getBoolean(3, true);
		// true, the default, shows the line; false removes it from layout with GONE.
		if (hidelogo) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}

		array.recycle();
	}

	private void init(Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.custom_title_bar, null);
		backButton = (ImageView) layout.findViewById(R.id.custitle_back);
		titleView = (TextView) layout.findViewById(R.id.custitle_title);
		rightTextView = (TextView) layout.findViewById(R.id.custitle_righttext);
		progressBar = (ProgressBar) layout.findViewById(R.id.titlepro);
		menuButton = (ImageView) layout.findViewById(R.id.custitle_menu);
		bottomLine = (ImageView) layout.findViewById(R.id.bottomline);
		addView(layout);
	}
}
