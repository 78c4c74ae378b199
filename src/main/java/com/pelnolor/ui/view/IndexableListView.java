/*
 * ListView that uses its own FastScroller in place of the built-in fast scroll; the scroller is
 * drawn over the list and offered each touch before the list handles it. Enabling creates the
 * scroller once, and disabling hides it and drops it. Adapter and size changes are forwarded only
 * while a scroller exists.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean fastScrollOn = false;
    FastScroller fastScroller = null;

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollOn;
    }
    
    @Override
    public void setFastScrollEnabled(boolean fastScrollOn) {
        this.fastScrollOn = fastScrollOn;
        if (this.fastScrollOn) {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this); 
            }
        } else {
        	if(fastScroller!=null){
        		fastScroller.hide();
        		fastScroller = null;
        	}
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawing after super.draw puts the scroller above the list content.
        if (fastScroller != null) {
       	 	fastScroller.draw(canvas);	       
        }      
    }

    private GestureDetector gestureDetector = null;
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch that the scroller consumes stops here, so the list neither scrolls nor sees it.
        boolean wasFastScrolling = fastScroller != null && fastScroller.onTouchEvent(ev);
        if (wasFastScrolling) return true;
        
        // The detector is created on the first touch; its result is ignored and the event still
        // goes to ListView.
        if (gestureDetector == null) {
        	gestureDetector = new GestureDetector(getContext(), new ListGestureListener(this));
        }
        gestureDetector.onTouchEvent(ev);
        
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A scroller created later by setFastScrollEnabled is not handed the adapter by this
        // method.
        if (fastScroller != null) {
        	fastScroller.setAdapter(adapter);   
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null) {
        	fastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }   
}
