/*
 * ScrollView that switches between a collapsed state "A" at the top and an expanded state "B"
 * scrolled down by triggerHeight. While collapsed, onTouchEvent refuses touches, so only the
 * gesture detector, fed from dispatchTouchEvent, reacts: a drag with positive distanceY while
 * scrollY is 0 animates down and marks "AB". While expanded, scrolling works normally, and
 * scrolling back above triggerHeight animates to the top as "BA". computeScroll completes each
 * transition when the scroller finishes and reports the new state to the listener.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Scroller;

public class CustomScrollView extends ScrollView implements GestureDetector.OnGestureListener {

	public interface ActionListener {
		public void onStateChanged(String state);
	}

	public ActionListener listener;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	boolean expanded = false;



	/**
	 * Set by setHeight; it is both the expand distance and the collapse threshold.
	 */
	int triggerHeight = 0;
	String state = "A";

	boolean scrollLocked = false;
	Handler handler = new ScrollHandler(this);

	public CustomScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, this);
	}

	public void setHeight(int height) {
		this.triggerHeight = height;
	}

	public void setUistate(String uistate) {
		this.state = uistate;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (expanded) {
			// Lifting the finger while expanded blocks collapsing in onScrollChanged, and a
			// message is sent to handler 10 ms later.
			if (arg0.getAction() == MotionEvent.ACTION_UP) {
				pendingOffset = 0;
				scrollLocked = true;

				handler.sendMessageDelayed(handler.obtainMessage(), 10);
			}
			return super.onTouchEvent(arg0);
		}
		if (arg0.getAction() == MotionEvent.ACTION_UP) {

		}
		return false;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		gestureDetector.onTouchEvent(arg0);
		return super.dispatchTouchEvent(arg0);
	}

	int pendingOffset;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (expanded) {
			if (t < triggerHeight&&!scrollLocked) {
				Log.i("TAG", "l:"+l+" t :"+t+" oldl:"+oldl+" oldt:"+oldt);
				expanded = false;
				state = "BA";
				// The second argument is a distance, so scrolling from t by -t ends at 0: 50 goes
				// to 0.
				animateScroll(t, -t);
				Log.i("TAG","显示上部");
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		Log.i("TAG", "distanceY:"+arg3);
		if (getScrollY() == 0 && arg3 > 0) {
			scrollLocked = false;
			animateScroll(0, triggerHeight);
			state = "AB";
			
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	/**
	 * 有惯性的滚动
	 */
	public void animateScroll(int start, int destY) {
		// destY is passed to Scroller.startScroll as dy, a distance rather than a target; the
		// animation lasts 800 ms.
		scroller.startScroll(0, start, 0, destY, 800);
		invalidate();
	}

	/**
	 * 动画滚动关系到 onTouchEvent中的expanded 这个属性
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				// == matches only the literals assigned in this class; listener must be set before
				// a transition ends, since it is called without a null check.
				if (state == "AB") {
					expanded = true;
					state = "B";
					listener.onStateChanged(state);
				} else if (state == "BA") {
					expanded = false;
					state = "A";
					listener.onStateChanged(state);
				}

			}
		}
		super.computeScroll();
	}
}
