/*
 * A dialog with a title, a LinearLayout body and two buttons, inflated in onCreate and exposed
 * through public fields.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;

public class CustomDialogTime extends Dialog {

    Context context;

    public CustomDialogTime(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialogTime(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public TextView titleView;
    public LinearLayout messageLayout;
    public Button positiveButton;
    public Button negativeButton;
    public TextView hintView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_time);

        titleView = (TextView)findViewById(R.id.title);
        // The body is held as a LinearLayout, so content goes in by adding child views rather than
        // by setting text, and only after onCreate has run on first show or create. hintView is
        // not looked up and stays null unless a caller assigns it.
        messageLayout = (LinearLayout)findViewById(R.id.message);
        positiveButton = (Button)findViewById(R.id.positiveButton);
        negativeButton = (Button)findViewById(R.id.negativeButton);
        
    }

}
