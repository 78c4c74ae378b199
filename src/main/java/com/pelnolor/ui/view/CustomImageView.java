/*
 * Shows one square photo thumbnail inside a FrameLayout, with the picture drawn as the background
 * of a padded ImageView. Two overlays sit on top and both start hidden: a red delete button, whose
 * tap goes to PhotoRemoveClickListener, and a loading layer with a progress spinner.
 * setMImageBitmap switches between the loading layer and the picture.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelnolor.R;

public class CustomImageView extends FrameLayout{
	private ImageView image;
	private LinearLayout loadingLayout;
	private int size = 0;
	private boolean deletable = true;
	
	/**
	 * size is the side length in pixels for the image box and the loading layer.
	 */
	public CustomImageView(Context context,int size,boolean deletable) {
		super(context);
		this.size = size;
		this.deletable = deletable;
		initView(context);
	}
	
	/**
	 * size stays 0 here, so both the image box and the loading layer get 0 by 0 layout params.
	 */
	public CustomImageView(Context context, AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	private void initView(Context context){
		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(new FrameLayout.LayoutParams(size,size));
		content.setPadding(10, 10, 10, 10);
		
		image = new ImageView(context);
		// -1 is MATCH_PARENT, so the image fills the padded box.
		FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(-1, -1);
		image.setLayoutParams(imgParam);
		content.addView(image);
		
		addView(content);
		
		ImageView deleteBtn = new ImageView(context);
		deleteBtn.setClickable(true);
		deleteBtn.setImageResource(R.drawable.delete_red);
		deleteBtn.setOnClickListener(new PhotoRemoveClickListener(this));
		deleteBtn.setVisibility(View.GONE);
		addView(deleteBtn);
		
		loadingLayout = new LinearLayout(context);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(size,size);
		loadingLayout.setLayoutParams(param);
		loadingLayout.setPadding(10, 10, 10, 10);
		
		LinearLayout loadingLayoutInner = new LinearLayout(context);
		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(-1, -1);
		loadingLayoutInner.setLayoutParams(param2);
		loadingLayoutInner.setGravity(Gravity.CENTER);
		loadingLayoutInner.setBackgroundResource(R.color.reg_yzm_default);
		
		ProgressBar progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams param3 = new FrameLayout.LayoutParams(10, 10);
		progressBar.setLayoutParams(param3);
		loadingLayoutInner.addView(progressBar);
		
		loadingLayout.addView(loadingLayoutInner);
		loadingLayout.setVisibility(View.GONE);
		addView(loadingLayout);
	}
	
	/**
	 * A null bitmap shows the loading layer and keeps any earlier picture; a non-null one hides
	 * the layer and sets the bitmap as the image's background.
	 */
	public void setMImageBitmap(Bitmap bitmap){
		if(bitmap!=null){
			loadingLayout.setVisibility(View.GONE);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			image.setBackgroundDrawable(drawable);
		}else{
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public interface OnDeleteListener{
		void onDelete(View view);
	}
}
