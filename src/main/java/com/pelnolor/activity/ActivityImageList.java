/*
 * Shows the activity_imagelist layout and attaches no data or listeners to it.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelnolor.R;

public class ActivityImageList extends Activity
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagelist);
        
    }
}
