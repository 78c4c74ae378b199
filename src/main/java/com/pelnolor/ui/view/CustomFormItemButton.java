/*
 * A form row that inflates a button-row layout with a left icon, a title and an action button, and
 * sets them from the FormItemEdit styled attributes when created from XML. The progress layout,
 * title and action button are public so that callers can change them after construction.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.ResourceIds;

public class CustomFormItemButton extends LinearLayout {

    public LinearLayout progressLayout;
    public TextView titleView;
    public Button actionButton;
    
    private RelativeLayout rootLayout;
    private ImageView leftImage;
    private ImageView rightImage;
    
    private Context context;
	
	public CustomFormItemButton(Context context) {
		super(context);
		inflateLayout(context);
	}
	
    public CustomFormItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FormItemEdit);
        // Index 0 gives the left icon and index 6 the row background, each defaulting to resource
        // id 0 when absent. Index 1 is the title, and index 4 decides whether the action button
        // shows, visible by default.
        leftImage.setImageResource(a.getResourceId(0, 0));
        rootLayout.setBackgroundResource(a.getResourceId(6, 0));
        
        titleView.setText(a.getString(1));
        
        if (a.getBoolean(4, true)) {
            actionButton.setVisibility(VISIBLE);
        }
        else {
            actionButton.setVisibility(GONE);
        }

        a.recycle();
    }
    
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
        // With a null parent, the inflated root's layout_ attributes are dropped. rightImage is
        // not looked up here and stays null.
        View view = inflaterFactory.inflate(R.layout.customview_form_item_button, null);
        
        rootLayout = (RelativeLayout)view.findViewById(R.id.rootlayout);
        progressLayout = (LinearLayout)view.findViewById(R.id.cb_progresslayout);
        leftImage = (ImageView)view.findViewById(R.id.cb_leftimage);
        titleView = (TextView)view.findViewById(R.id.cb_title);
        actionButton = (Button)view.findViewById(R.id.cb_button);
        
        addView(view);
    }
}
