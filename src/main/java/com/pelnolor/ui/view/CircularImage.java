/*
 * MaskedImage subclass whose mask is a view-sized bitmap with a filled rectangle drawn over its
 * whole area.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 返回矩形遮罩图形
	@Override
	public Bitmap createMask() {
		// getWidth and getHeight are zero before layout, and Bitmap.createBitmap rejects zero
		// sizes, so call this only after the view has been laid out.
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		float width = getWidth();
		float height = getHeight();

		ShapeDrawable sd = new ShapeDrawable(new RectShape());
		sd.setBounds(0, 0, (int)width, (int)height);
		sd.draw(canvas);

		return output;
	}
}
