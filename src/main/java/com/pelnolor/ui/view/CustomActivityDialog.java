/*
 * Activity shown as a dialog that says the login has expired and offers login and cancel buttons,
 * whose listeners receive this activity. Key presses are swallowed and taps outside the window are
 * consumed, so neither dismisses the screen. startMainWithAction reopens MainActivityNoBar with an
 * action extra and then finishes this activity.
 */
package com.pelnolor.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.activity.MainActivityNoBar;

public class CustomActivityDialog extends Activity {

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logincheckdialog);
        initViews();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Not calling super skips Activity's own key handling, including its handling of back.
    	return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Coordinates are window-relative, so a touch counts as outside when it lies more than
            // the window touch slop beyond an edge. For example, with a slop of 16, x = -20 is
            // outside and x = -10 is inside.
            int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
            View decorView = activity.getWindow().getDecorView();
            if ((x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop))) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
    
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        messageView = (TextView) findViewById(R.id.message);
        messageView.setText("登录身份失效，请重新登录");
        positiveButton = (Button) findViewById(R.id.positiveButton);
        positiveButton.setText("登录");
        negativeButton = (Button) findViewById(R.id.negativeButton);
        negativeButton.setText("取消");
        positiveButton.setOnClickListener(new LoginConfirmClickListener(this));
        negativeButton.setOnClickListener(new ActivityDialogClickListener(this));
    }
    
	final void startMainWithAction(String action) {
		Intent it = new Intent(this,MainActivityNoBar.class);
		it.putExtra("action", action);
		// CLEAR_TOP removes the activities above an existing MainActivityNoBar in the task before
		// the intent is delivered.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(it); 
		this.finish();
	}
}
