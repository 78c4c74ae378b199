/*
 * Draws a scanner viewfinder: a mask around a centred square box, a 2 px border and a blinking
 * horizontal line across its middle. While scanning, onDraw schedules its own redraw of the box
 * every 100 ms. drawResultBitmap shows a bitmap scaled into the box instead and so ends that loop,
 * and drawViewfinder clears the bitmap and starts the loop again.
 */
package com.pelnolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelnolor.R;

/**
 * 扫描取景框：遮罩、方框、扫描线；解码成功后在框内显示结果图。
 */
public final class ViewfinderView extends View {

	/**
	 * Alpha steps of the middle line; at one step per 100 ms frame, a full blink takes 800 ms.
	 */
	private static final int[] LASER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
	private static final long ANIMATION_DELAY = 100L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private Bitmap resultBitmap;
	private int laserIndex;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	/** A centred square of three fifths of the shorter side. */
	private Rect getFrame() {
		// On a 720 x 1280 view the side is 432, left is 144 and top is 424.
		int side = Math.min(getWidth(), getHeight()) * 3 / 5;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		int width = getWidth();
		int height = getHeight();
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// Sets the paint opaque for the bitmap, since the mask colour's own alpha is still on
			// the paint.
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

		paint.setColor(laserColor);
		// Replaces the alpha of laserColor with the current step.
		paint.setAlpha(LASER_ALPHA[laserIndex]);
		laserIndex = (laserIndex + 1) % LASER_ALPHA.length;
		// For the example box the middle is 640 and the line spans 639 to 642, inside the 2 px
		// border.
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);

		// Only the box area is redrawn on each tick; the early return with a result bitmap is what
		// ends this loop.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** Clears the result image and goes back to the scanning animation. */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** Shows the decoded frame inside the box; null clears it. */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
