/*
 * Activity with no visible content that acts on the "action" extra and then finishes. "login"
 * clears the stored login data and opens the login screen. "main" opens the main screen. With no
 * action it just finishes, clearing login data only when the "cleardata" extra equals "true". It
 * also records itself in ActivityStack when created.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.ActivityStack;

public class NoDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onResume() {
        // The intent is handled in onResume, so it runs on every resume, not only on first
        // creation.
        handleIntent(getIntent());
        super.onResume();
    }

    private void handleIntent(Intent intent) {
        String action = intent.getStringExtra("action");
        if (action == null) {
            // 检查是否需要清除数据
            String cleardata = intent.getStringExtra("cleardata");
            boolean isClearData = false;
            if (cleardata == null) {
                // 如果没有该参数，默认不清除
                isClearData = false;
            } else {
                // 如果参数为true，则清除
                isClearData = cleardata.equals("true");
            }

            if (isClearData) {
                clearLoginData();
            }

            finish();
        } else if (action.equals("login")) {
            clearLoginData();
            Intent loginPageIntent = new Intent(this, NewLoginActivity.class);
            startActivity(loginPageIntent);
            finish();
        } else if (action.equals("main")) {
            Intent mainIntent = new Intent(this, MainActivityNoBar.class);
            startActivity(mainIntent);
            finish();
        }
    }

    /**
     * Turns off the "isauto" flag and blanks the stored login user id, username and password keys
     * in PrefsManager.
     */
    private void clearLoginData() {
        PrefsManager sharedPrefs = PrefsManager.getInstance(this);
        sharedPrefs.putBoolean("isauto", false);
        sharedPrefs.putString("login_userid", "");
        sharedPrefs.putString("login_username", "");
        sharedPrefs.putString("login_password", "");
    }
}
