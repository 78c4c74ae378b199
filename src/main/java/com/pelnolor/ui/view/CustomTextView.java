/*
 * TextView that shrinks its font one pixel at a time until the text fits the width inside the
 * padding, and refits whenever the text or the width changes.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {

	private Paint paint;
	private float currentTextSize, minTextSize;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		paint = new Paint();
		paint.set(this.getPaint());
		// Every fit restarts from this initial size, so text can grow back after it has shrunk.
		currentTextSize = this.getTextSize();
	}

	/**
	 * 根据可用宽度逐步减小测试字号
	 */
	private void fitTextSize(String text, int textWidth) {

		// getWidth() is 0 before the first layout, so text set then is fitted only once
		// onSizeChanged reports a width.
		if (textWidth > 0) {
			int availableWidth = textWidth - this.getPaddingLeft()
					- this.getPaddingRight();
			float testSize = currentTextSize;
			paint.setTextSize(testSize);
			// minTextSize is never assigned, so the floor is 0: 40 px text that is too wide steps
			// down to 39, 38 and so on until it fits.
			while ((testSize > minTextSize)
					&& (paint.measureText(text) > availableWidth)) {
				testSize -= 1;
				if (testSize <= minTextSize) {
					testSize = minTextSize;
					break;
				}
				paint.setTextSize(testSize);
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, testSize);

		}
	}

	/**
	 * 当文本改变时
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitTextSize(text.toString(), this.getWidth());
	}

	/**
	 * 当控件尺寸改变时
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextSize(getText().toString(), w);
		}
	}
}
