/*
 * A simpler edit row that inflates the same layout as CustomFormItem but binds only the title,
 * field, action button and divider. It reads FormItemEdit by the same raw indices, without the
 * required mark, background or length settings.
 */
package com.pelnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.ResourceIds;

/**
 * The lint annotation silences the check that compares findViewById casts with the view types
 * declared in the layout.
 */
@SuppressLint("WrongViewCast") public class CustomFormItemEditText extends LinearLayout {

    public TextView titleView;
    public EditText contentEdit;
    public Button actionButton;
    public ImageView lineView;
    
    private Context context;
	
	public CustomFormItemEditText(Context context) {
		super(context);
		inflateLayout(context);
	}
	
    public CustomFormItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        
        // Index 1 sets the title, 2 the hint and 3 whether the field is editable, default true.
        // Indices 4 and 5 decide whether the action button and divider show, both visible by
        // default, and recycle ends use of the array.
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
        
        a.recycle();
    }
    
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
        // With a null parent, the inflated root's layout_ attributes are dropped, and the row is
        // then added with LinearLayout default params.
        View view = inflaterFactory.inflate(R.layout.customview_form_item_edittext, null);
        titleView = (TextView)view.findViewById(R.id.cb_title);
        contentEdit = (EditText)view.findViewById(R.id.cb_content);
        actionButton = (Button)view.findViewById(R.id.cb_button);
        lineView = (ImageView)view.findViewById(R.id.cb_line);
        
        addView(view);
    }
}
