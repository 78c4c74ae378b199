/*
 * Expands and collapses a panel between a partly visible height and its full height. toggle moves
 * through a four-state string: "A" collapsed, "AB" expanding, "B" expanded, "BA" collapsing. It
 * sets the start height, target and step, then runs OpenViewAnimRunnable on a new thread.
 * updateHeight moves the height one step and keeps it within bounds. Children added through
 * addChildView register a pre-draw listener, and the two handlers are passed this view.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnolor.R;

/**
 * 自定义开关view
 *
 */
public class CustomOpenView extends LinearLayout{
	
	String state="A";
	int fullHeight;
	int visibleHeight;
	int currentHeight;
	int targetHeight;
	private int stepSize=0;
	int offset=0;
	private int childCount=0;
	LinearLayout contentLayout;
	Button openButton;
	
	public CustomOpenView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public CustomOpenView(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
		initView(context);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(Context context){
		LayoutInflater inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.custom_openview, null);
		FrameLayout openMainLayout=(FrameLayout)view.findViewById(R.id.open_framelayout);
		contentLayout=(LinearLayout)view.findViewById(R.id.open_contentlayout);
		openButton=(Button)view.findViewById(R.id.open_button);
		openButton.setOnClickListener(new OpenViewClickListener(this));
		addView(openMainLayout);
		// The panel starts with a fixed height of 1000 pixels until the first updateHeight call
		// replaces its layout params.
		LayoutParams mainLayoutParam=new LayoutParams(LayoutParams.FILL_PARENT,1000);
		setLayoutParams(mainLayoutParam);
	}
	
	public void setChildCount(int count){
		childCount=count;
	}
	
	public void setAllHeight(int height){
		fullHeight=height;
	}
	
	public void setVisibilityHeight(int height){
		visibleHeight=height;
	}
	
	public void addChildView(View view){
		if(view!=null){
			contentLayout.addView(view);
			view.getViewTreeObserver().addOnPreDrawListener(new OpenViewPreDrawListener(this,view));
		}
	}
	
	/**
	 * Nothing happens when the visible height already covers the full height, and taps during the
	 * "AB" or "BA" transitions are ignored.
	 */
	public void toggle(){
		if(visibleHeight<fullHeight){
			if(state.equals("A")){
				state="AB";
				currentHeight=visibleHeight;
				targetHeight=fullHeight;
				stepSize=10;
				openButton.setText("展开");
				setArrowIcon(R.drawable.shouye_area_arrow_1);
				startAnimation();
			}else if(state.equals("B")){
				state="BA";
				currentHeight=fullHeight;
				targetHeight=visibleHeight;
				stepSize=-10;
				setArrowIcon(R.drawable.shouye_area_arrow);
				startAnimation();
			}else if(state.equals("AB")){}
			else if(state.equals("BA")){}
		}
	}
	
	private void setArrowIcon(int arrowIcon){
		Drawable buttonIcon=getResources().getDrawable(arrowIcon);
		buttonIcon.setBounds(0, 0, buttonIcon.getMinimumWidth(), buttonIcon.getMinimumHeight());
		openButton.setCompoundDrawables(buttonIcon, null, null, null);
	}
	
	private void startAnimation(){
		new Thread(new OpenViewAnimRunnable(this)).start();
	}
	
	/**
	 * The height moves by stepSize and is clamped to between visibleHeight and fullHeight. With
	 * visibleHeight 200, fullHeight 260 and step 10, expanding reaches full height in six calls.
	 */
	final void updateHeight(){
		measure(0,0);
		currentHeight+=stepSize;
		if(currentHeight<visibleHeight)currentHeight=visibleHeight;
		if(currentHeight>fullHeight)currentHeight=fullHeight;
		setLayoutParams(new LinearLayout.LayoutParams(-1,currentHeight));
	}
	
	/**
	 * Both handlers get this view to work on.
	 */
	Handler heightHandler=new OpenViewSizeHandler(this);
	Handler layoutHandler=new OpenViewToggleHandler(this);
}
