/*
 * A rating dialog showing a row of five star images that the user rescores by tapping a star.
 * onCreate inflates the layout and routes the three buttons, and through createStar every star, to
 * this dialog's own onClick, which redraws the whole row.
 */
package com.pelnolor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Kept so createStar can build ImageViews after the constructor has returned.
     */
    Context context;
    
    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    private LinearLayout starLayout;
    private Button buttonOne;
    private Button buttonTwo;
    private Button buttonThree;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.customdialog);
        
        starLayout = (LinearLayout)findViewById(R.id.pf_starlayout);
        
        buttonOne = (Button)findViewById(R.id.pj_buttonone);
        buttonTwo = (Button)findViewById(R.id.pj_buttontwo);
        buttonThree = (Button)findViewById(R.id.pj_buttonthree);
        
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        
        // Starts with all five stars selected, the same state that buttonOne restores.
        renderStars(5, starLayout);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pj_buttonone:
            renderStars(5, starLayout);
            break;
        // createStar gives every star id 1, so this branch catches any star tap. The star's tag
        // holds its 1-based position, so tapping the third star redraws the row with count 3.
        case 1:
            renderStars((Integer) v.getTag(), starLayout);
            break;
        case R.id.pj_buttonthree:
            this.dismiss();
            break;
        }
    }
    
    /**
     * Clears the row and rebuilds exactly five stars, selecting those whose index is below count.
     * A count of 3 selects stars 1 to 3 and leaves 4 and 5 default; 5 or more selects all of them,
     * and 0 or less selects none.
     */
    private void renderStars(int count, LinearLayout layout) {
        layout.removeAllViews();
        for(int i = 0; i < 5; ++i) {
            if (i < count) {
                layout.addView(createStar(1, i + 1));
            }
            else {
                layout.addView(createStar(0, i + 1));
            }
            
        }
    }
    
    private ImageView createStar(int type, int id) {
        ImageView starImage = new ImageView(context);
        // The id cannot tell the stars apart, so onClick switches on this shared id while the tag
        // carries each star's position.
        starImage.setId(1);
        starImage.setTag(id);
        if (type == 1) {
            starImage.setImageResource(R.drawable.pleased_selected);
        }
        else {
            starImage.setImageResource(R.drawable.pleased_default);
        }
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 5-pixel gap left of each star; setMargins takes raw pixels, not dp.
        imageLayoutParams.setMargins(5, 0, 0, 0);
        starImage.setLayoutParams(imageLayoutParams);
        starImage.setOnClickListener(this);
        return starImage;
    }
}
