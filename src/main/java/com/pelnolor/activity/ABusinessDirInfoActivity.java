/*
 * Shows a static screen by inflating activity_abusiness_dir_info when created; it holds no other
 * state or behavior.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelnolor.R;

public class ABusinessDirInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abusiness_dir_info);
    }
}
