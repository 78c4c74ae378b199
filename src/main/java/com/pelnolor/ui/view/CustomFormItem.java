/*
 * A form row that inflates the edit-text row layout as its single child and, when created from
 * XML, configures it from the FormItemEdit styled attributes. inflateLayout must run first in each
 * constructor, because it fills the fields that the attribute reads then write to.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.ResourceIds;

public class CustomFormItem extends LinearLayout {

    public TextView titleView;
    public LinearLayout contentLayout;
    public EditText contentEdit;
    public Button actionButton;
    
    private RelativeLayout rootLayout;
    private ImageView lineView;
    private TextView requiredMark;
    
    private Context context;
    
    public CustomFormItem(Context context) {
        super(context);
        inflateLayout(context);
    }
    
    public CustomFormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        
        // Attributes are read by raw index: 1 is the title, 2 the hint, 3 whether the field is
        // editable, 4 and 5 whether the action button and divider show, 8 the required mark and 6
        // the background. Any absent boolean takes the default given here.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FormItemEdit);
        titleView.setText(a.getString(1));
        contentEdit.setEnabled(a.getBoolean(3, true));
        contentEdit.setHint(a.getString(2));
        
        if (a.getBoolean(4, true)) {
            actionButton.setVisibility(VISIBLE);
        }
        else {
            actionButton.setVisibility(GONE);
        }
        
        if (a.getBoolean(5, true)) {
            lineView.setVisibility(VISIBLE);
        }
        else {
            lineView.setVisibility(GONE);
        }
        
        if (a.getBoolean(8, false)) {
        	requiredMark.setVisibility(VISIBLE);
        }
        else {
        	// INVISIBLE rather than GONE keeps the mark's space in the row.
        	requiredMark.setVisibility(INVISIBLE);
        }
        
        // With no background attribute the id is 0, which removes the root layout's background.
        rootLayout.setBackgroundResource(a.getResourceId(6, 0));
        
        // The TypedArray must be recycled once and not read afterwards.
        a.recycle();
    }
    
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
        // With a null parent, the layout_ attributes on the file's root view are ignored, and
        // addView then attaches the view with default params.
        View view = inflaterFactory.inflate(R.layout.customview_form_item_edittext, null);
        rootLayout = (RelativeLayout)view.findViewById(R.id.rootlayout);
        requiredMark = (TextView)view.findViewById(R.id.cb_bitian);
        titleView = (TextView)view.findViewById(R.id.cb_title);
        contentLayout = (LinearLayout)view.findViewById(R.id.cb_contentlayout);
        contentEdit = (EditText)view.findViewById(R.id.cb_content);
        actionButton = (Button)view.findViewById(R.id.cb_button);
        lineView = (ImageView)view.findViewById(R.id.cb_line);
        
        addView(view);
    }
}
