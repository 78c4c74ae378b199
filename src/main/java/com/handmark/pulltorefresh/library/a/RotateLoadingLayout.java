/*
 * A pull-to-refresh loading indicator that turns its header image. While the user pulls,
 * onPullImpl rotates the image through a shared Matrix around the drawable's centre. Once
 * refreshing starts, a looping RotateAnimation spins the whole view. onLoadingDrawableSet must
 * supply the drawable's size first; until it does, the pivot stays at 0,0. resetImpl stops the
 * animation and clears the matrix, so the next pull starts from zero degrees.
 */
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

public class RotateLoadingLayout extends LoadingLayout {
	/**
	 * Length of one animation cycle in milliseconds; with 720 degrees per cycle this gives two
	 * full turns every 1.2 seconds.
	 */
	static final int ROTATION_ANIMATION_DURATION = 1200;
	private final Animation mRotateAnimation;
	private final Matrix mHeaderImageMatrix;
	private float mRotationPivotX;
	private float mRotationPivotY;
	private final boolean mRotateDrawableWhilePulling;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Defaults to true when the attribute is absent, and picks which of the two angle formulas
		// onPullImpl uses.
		mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// The MATRIX scale type is required for setImageMatrix to take effect; other scale types
		// compute their own matrix and ignore this one.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);

		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);

		// This animation pivots on the centre of the view itself, while the pull rotation pivots
		// on the drawable's centre in image coordinates.
		mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The pivot is half the intrinsic size, rounded: a drawable 49 pixels wide gives 24.5,
			// which rounds to 25. A null drawable keeps the previous pivot.
			mRotationPivotX = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
			mRotationPivotY = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		resetImageRotation();
	}

    @Override
    protected void onPullImpl(float fraction) {
		// Either a quarter turn over the whole pull, or a half turn during its second half
		float angle;
		if (mRotateDrawableWhilePulling) {
			// The angle is not clamped, so a fraction of 0.5 gives 45 degrees and an over-pull of
			// 1.5 gives 135 degrees.
			angle = fraction * 90f;
		} else {
			// With fraction 0.4 the angle is -36, clamped to 0. With 0.75 it is 90. With 1.2 it is
			// 252, clamped to 180.
			angle = Math.max(0f, Math.min(180f, fraction * 360f - 180f));
		}

		// setRotate replaces any earlier transform rather than adding to it. Passing the matrix
		// again makes the view redraw with it.
		mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
    }
	
	@Override
	protected void pullToRefreshImpl() { }
	
	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		// The animation repeats without end; only clearAnimation in resetImpl stops it.
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	private void resetImageRotation() {
		// mHeaderImageMatrix is assigned only after super(...) returns, so a call made while the
		// base constructor runs would find it null.
		if (null != mHeaderImageMatrix) {
			mHeaderImageMatrix.reset();
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		}
	}

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }
}
