/*
 * ViewPager meant to sit inside another pager. It takes every touch event, stops its parent from
 * intercepting the gesture, and reports a tap to an optional listener.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewpager内嵌分viewpager，子viewpager使用此类代替
 * */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
  
	PointF downPoint = new PointF();  
	PointF movePoint = new PointF();
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepting routes every touch over this pager, including touches over its
		// pages' children, into onTouchEvent below.
		return true;
	}

	@Override  
	public boolean onTouchEvent(MotionEvent ev) { 
		movePoint.x =  ev.getX();
		movePoint.y =  ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
			downPoint.x =  ev.getX();
			downPoint.y =  ev.getY();
			
			// This is requested on down and on each move, so the outer pager cannot take over the
			// swipe partway through.
			getParent().requestDisallowInterceptTouchEvent(true);  
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}  
		 
		// A tap is an up event at exactly the down coordinates. Any movement, even one pixel,
		// passes the event on to normal paging instead.
		if (ev.getAction() == MotionEvent.ACTION_UP && ( 
			downPoint.x == movePoint.x && downPoint.y == movePoint.y) ){ 
			notifySingleTouch();
			return true;
		} 
		return super.onTouchEvent(ev); 
	}
	 
	//************************ 单击触摸事件监听处理-begin ************************
	OnSingleTouchListener  singleTouchListener;
	public void notifySingleTouch(){
		if (singleTouchListener != null)
		singleTouchListener.onSingleTouch();
	}
	public void setOnSingleTouchListener(OnSingleTouchListener l){
		singleTouchListener = l;
	}
	public interface OnSingleTouchListener{
		void onSingleTouch();
	}
	//************************ 单击触摸事件监听处理 -end************************
}
