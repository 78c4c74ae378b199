/*
 * A confirm dialog that inflates its layout in onCreate and exposes the title, message, editable
 * message and two buttons as public fields for the caller to fill and wire.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelnolor.R;

public class CustomDialogConfirm extends Dialog {

    Context context;

    public CustomDialogConfirm(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialogConfirm(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * These fields stay null until onCreate runs, which Dialog does on first show or create, so
     * callers must set text and listeners after that point.
     */
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public TextView editMessageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirm);

        titleView = (TextView)findViewById(R.id.title);
        messageView = (TextView)findViewById(R.id.message);
        editMessageView = (TextView)findViewById(R.id.et_message);
        positiveButton = (Button)findViewById(R.id.positiveButton);
        negativeButton = (Button)findViewById(R.id.negativeButton);
    }

}
