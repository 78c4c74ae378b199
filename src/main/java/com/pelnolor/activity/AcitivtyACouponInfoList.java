/*
 * Calls only the superclass onCreate and sets no layout, so it opens with no content of its own.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;

public class AcitivtyACouponInfoList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
