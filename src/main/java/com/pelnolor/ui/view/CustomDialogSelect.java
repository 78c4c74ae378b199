/*
 * A selection dialog that inflates its layout in onCreate and hands its views to the caller
 * through public fields.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelnolor.R;

public class CustomDialogSelect extends Dialog {

    Context context;

    public CustomDialogSelect(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialogSelect(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public TextView contentView;
    public Button addFamilyButton; 
    public Button addPossessionButton;
    public Button backButton;
    public TextView subtitleView;
    public Button confirmButton;
    public Button cancelButton;
    public TextView footerView;
    public TextView hintView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_select);

        // Only contentView and the add-family, add-possession and back buttons are looked up here.
        // The other public view fields keep whatever a caller assigns and are null otherwise, and
        // all of them are null before onCreate runs on first show or create.
        contentView = (TextView)findViewById(R.id.tv_content);
        addFamilyButton = (Button)findViewById(R.id.btn_addfamily);
        addPossessionButton = (Button)findViewById(R.id.btn_addpossession);
        backButton = (Button)findViewById(R.id.btn_back);
        
    }

}
