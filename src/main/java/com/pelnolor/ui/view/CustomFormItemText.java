/*
 * A read-only form row with a title, a content TextView, an action area and a divider, configured
 * from the FormItemEdit styled attributes when created from XML. inflateLayout makes the whole row
 * clickable, so a click listener set on it receives taps under either constructor.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.ResourceIds;

public class CustomFormItemText extends LinearLayout {

    public TextView titleView;
    public TextView contentView;
    public LinearLayout actionLayout;
    public ImageView lineView;
    
    private TextView requiredMark;
    
    private Context context;

    public CustomFormItemText(Context context) {
        super(context);
        inflateLayout(context);
    }

    public CustomFormItemText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FormItemEdit);
        titleView.setText(a.getString(1));
        // Index 3 sets the enabled state of a plain TextView, and index 2 sets the text it shows
        // while empty, the same indices the edit rows use.
        contentView.setEnabled(a.getBoolean(3, true));
        contentView.setHint(a.getString(2));

        if (a.getBoolean(4, true)) {
            actionLayout.setVisibility(VISIBLE);
        }
        else {
            actionLayout.setVisibility(GONE);
        }

        if (a.getBoolean(5, true)) {
            lineView.setVisibility(VISIBLE);
        }
        else {
            lineView.setVisibility(GONE);
        }
        
        // Index 8 shows the required mark; otherwise INVISIBLE keeps its space in the row.
        if (a.getBoolean(8, false)) {
        	requiredMark.setVisibility(VISIBLE);
        }
        else {
        	requiredMark.setVisibility(INVISIBLE);
        }

        a.recycle();
    }

    private void inflateLayout(Context context) {
        this.context = context;
        setClickable(true);
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
    	View view = inflaterFactory.inflate(R.layout.customview_form_item_text, null);
        requiredMark = (TextView)view.findViewById(R.id.cb_bitian);
        titleView = (TextView)view.findViewById(R.id.cb_title);
        contentView = (TextView)view.findViewById(R.id.cb_content);
        // In this layout the cb_button id belongs to a LinearLayout, and this cast must match that
        // type.
        actionLayout = (LinearLayout)view.findViewById(R.id.cb_button);
        lineView = (ImageView)view.findViewById(R.id.cb_line);

        addView(view);
    }
}
