/*
 * The same title and content row as CustomFormItemTextView, but inflating
 * customview_form_item_textview_1 instead. It reads no XML attributes, and its setters write
 * straight to the two TextViews.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;

public class CustomFormItemTextViewOW extends LinearLayout {

    public TextView titleView;
    public TextView contentView;
    
    private Context context;
	
	public CustomFormItemTextViewOW(Context context) {
		super(context);
		inflateLayout(context);
	}
	
    public CustomFormItemTextViewOW(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
        View view = inflaterFactory.inflate(R.layout.customview_form_item_textview_1, null);
        titleView = (TextView)view.findViewById(R.id.ci_title);
        contentView = (TextView)view.findViewById(R.id.ci_content);
        addView(view);
    }
    
    /**
     * Swaps the title's params for wrap-content width and height, which resets weight and margins
     * to zero and lets the title size to its text.
     */
    public void wrapTitle(){
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    	titleView.setLayoutParams(layoutParams);
    }
    
    public void setTitle(String tString){
    	titleView.setText(tString);
    }
    
    public void setContentColor(int color){
    	// Expects a color value, such as one from getColor, not a resource id.
    	contentView.setTextColor(color);
    }
    
    public void setContent(String cString){
    	contentView.setText(cString);
    }
}
