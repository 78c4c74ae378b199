/*
 * Clips the drawable to the alpha of a mask the subclass builds. The drawable is painted into an
 * offscreen layer, then the mask is drawn over it with DST_IN, which keeps the drawable's pixels
 * only where the mask is opaque. The mask is cached and rebuilt only when the view's size no
 * longer matches it.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows its drawable only where the mask from createMask() is opaque. */
public abstract class MaskedImage extends ImageView {
	private Bitmap mask;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With no drawable or no size yet, plain ImageView drawing is used and createMask is not
		// called.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// createMask is expected to return a bitmap of the view's size; any other size makes it
		// rebuild on every draw.
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
			mask = createMask();
		}
		// The layer isolates the composite, so DST_IN does not erase what is already on the canvas
		// behind the view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		// The drawable is stretched over the whole view, whatever the scale type.
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		// Reset so the shared paint carries no transfer mode into the next draw.
		paint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
