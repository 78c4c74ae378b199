/*
 * ScrollView that takes a touch from its children only when it would normally intercept and the
 * gesture is mostly vertical, which leaves horizontal drags to the child views.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class HorizontalScrollview extends ScrollView {
 
    private GestureDetector gestureDetector = new GestureDetector(new HorizontalGestureListener());
    View.OnTouchListener touchListener;
 
    public HorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFadingEdgeLength(0);
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so the detector sees only events that the ScrollView already wants to
        // intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
    
 
    class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
 
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 3 and distanceY 10 count as vertical.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
 
}
