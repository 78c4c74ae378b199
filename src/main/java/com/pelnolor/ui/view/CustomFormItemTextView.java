/*
 * A title and content row that inflates its layout once and offers setters for both texts and the
 * content color. It reads no XML attributes, so both constructors produce the same row.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;

public class CustomFormItemTextView extends LinearLayout {

    public TextView titleView;
    public TextView contentView;
    
    private Context context;
	
	public CustomFormItemTextView(Context context) {
		super(context);
		inflateLayout(context);
	}
	
    public CustomFormItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
        View view = inflaterFactory.inflate(R.layout.customview_form_item_textview, null);
        titleView = (TextView)view.findViewById(R.id.ci_title);
        contentView = (TextView)view.findViewById(R.id.ci_content);
        addView(view);
    }
    
    /**
     * Replaces the title's layout params with wrap-content in both directions, dropping any width,
     * weight or margins from the layout file so the title shrinks to its text.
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
    	// Takes a resolved color value, not a color resource id.
    	contentView.setTextColor(color);
    }
    
    public void setContent(String cString){
    	contentView.setText(cString);
    }
}
