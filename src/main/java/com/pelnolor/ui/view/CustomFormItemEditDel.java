/*
 * A form row with a title, an editable field and a clear image, configured from the FormItemEdit
 * styled attributes when created from XML. inflateLayout binds the views and attaches a
 * FormItemTextWatcher and a FormItemClearListener, each given this row, so both helpers are in
 * place under either constructor and before any attribute value is applied.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.ResourceIds;

public class CustomFormItemEditDel extends LinearLayout {

    public TextView titleView;
    public LinearLayout contentLayout;
    public EditText contentEdit;
    public ImageView clearButton;
    
    private RelativeLayout rootLayout;
    private ImageView lineView;
    private TextView requiredMark;
    
    private Context context;
    
    public CustomFormItemEditDel(Context context) {
        super(context);
        inflateLayout(context);
    }
    
    public CustomFormItemEditDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        
        // Uses the same raw indices as the other form rows: 1 title, 2 hint, 3 editable, 4 clear
        // image visibility, 5 divider, 8 required mark, 6 background and 7 maximum length.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FormItemEdit);
        titleView.setText(a.getString(1));
        contentEdit.setEnabled(a.getBoolean(3, true));
        contentEdit.setHint(a.getString(2));
        
        if (a.getBoolean(4, true)) {
        	clearButton.setVisibility(VISIBLE);
        }
        else {
        	clearButton.setVisibility(GONE);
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
        	// INVISIBLE keeps the mark's space in the row.
        	requiredMark.setVisibility(INVISIBLE);
        }
        
        rootLayout.setBackgroundResource(a.getResourceId(6, 0));
        
        // setFilters replaces every existing filter with a single length cap. With index 7 absent
        // the cap is 100, so a 101st character is rejected.
        contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(a.getInteger(7, 100))});
        
        a.recycle();
    }
    
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflaterFactory = LayoutInflater.from(context);
        View view = inflaterFactory.inflate(R.layout.customview_form_item_editdel, null);
        rootLayout = (RelativeLayout)view.findViewById(R.id.rootlayout);
        requiredMark = (TextView)view.findViewById(R.id.cb_bitian);
        titleView = (TextView)view.findViewById(R.id.cb_title);
        contentLayout = (LinearLayout)view.findViewById(R.id.cb_contentlayout);
        contentEdit = (EditText)view.findViewById(R.id.cb_content);
        clearButton = (ImageView)view.findViewById(R.id.cb_button);
        lineView = (ImageView)view.findViewById(R.id.cb_line);
        
        // Attached before the constructor sets the hint and enabled state. Any text placed in the
        // field afterwards, whether typed or set with setText, passes through this watcher.
        contentEdit.addTextChangedListener(new FormItemTextWatcher(this));
        clearButton.setOnClickListener(new FormItemClearListener(this));
        
        addView(view);
    }
}
