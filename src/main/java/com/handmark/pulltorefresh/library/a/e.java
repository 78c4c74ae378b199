package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.pelnolor.R;

public class e extends LoadingLayout {
	static final int a = 1200;
	private final Animation h;
	private final Matrix i;
	private float j;
	private float k;
	private final boolean l;
	private final ImageView d = mHeaderImage;

	public e(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		l = attrs.getBoolean(15, true);

		d.setScaleType(ImageView.ScaleType.MATRIX);

		i = new Matrix();
		d.setImageMatrix(i);

		h = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		h.setInterpolator(new LinearInterpolator());
		h.setDuration(a);
		h.setRepeatCount(Animation.INFINITE);
		h.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			j = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
			k = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void resetImpl() {
		d.clearAnimation();
		e();
	}

    @Override
    protected void onPullImpl(float fraction) {
		// Either a quarter turn over the whole pull, or a half turn during its second half
		float angle;
		if (l) {
			angle = fraction * 90f;
		} else {
			angle = Math.max(0f, Math.min(180f, fraction * 360f - 180f));
		}

		i.setRotate(angle, j, k);
		d.setImageMatrix(i);
    }
	
	@Override
	protected void pullToRefreshImpl() { }
	
	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		d.startAnimation(h);
	}

	private void e() {
		if (null != i) {
			i.reset();
			d.setImageMatrix(i);
		}
	}

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }
}
