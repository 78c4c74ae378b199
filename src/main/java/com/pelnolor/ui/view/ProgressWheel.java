/*
 * Draws a circular progress ring: a grey full circle, a coloured arc whose sweep is the progress
 * in degrees, and a text label in the centre. Each setter stores its value and calls invalidate,
 * and onDraw rebuilds the geometry from the current size every time. The ring fits the top-left
 * square whose side is the view's shorter edge.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 progress（0~360 度）画出彩色弧，中间显示文字。
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Degrees, not percent: half done is 180.
	 */
	private int progress;
	private String text = "";

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(6 * density);
		rimPaint.setColor(0xffdddddd);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(6 * density);
		barPaint.setColor(0xff22a4e6);
		textPaint.setColor(0xff333333);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	/** @param progress arc length in degrees, 0 to 360 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		// null is stored as an empty string so drawText always has text.
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by the whole stroke width so the stroke, which is centred on the path, stays
		// inside the square.
		float inset = rimPaint.getStrokeWidth();
		float side = Math.min(getWidth(), getHeight());
		RectF oval = new RectF(inset, inset, side - inset, side - inset);
		canvas.drawArc(oval, 0, 360, false, rimPaint);
		// -90 is twelve o'clock and the sweep runs clockwise; progress 90 ends at three o'clock.
		canvas.drawArc(oval, -90, progress, false, barPaint);
		// Subtracting half of ascent plus descent centres the text vertically on the ring.
		canvas.drawText(text, side / 2, side / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
