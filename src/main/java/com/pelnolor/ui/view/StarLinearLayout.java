package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;

/**
 * A bar of five stars (layout star_count_linear). Tapping star n sets the score to n, redraws the
 * bar and tells the OnSetScoreListener.
 */
public class StarLinearLayout extends LinearLayout implements View.OnClickListener {

	public interface OnSetScoreListener {
		void onSetScore(int score);
	}

	public interface StarChangeListener {
		void onStarChanged(int score);
	}

	private static final int[] STAR_IDS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
	private ImageView[] stars = new ImageView[STAR_IDS.length];
	private int score = 0;
	private OnSetScoreListener listener;

	public StarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.star_count_linear, this, true);
		for (int i = 0; i < STAR_IDS.length; i++) {
			stars[i] = (ImageView) findViewById(STAR_IDS[i]);
			stars[i].setTag(i + 1);
			stars[i].setOnClickListener(this);
		}
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setOnSetScoreListener(OnSetScoreListener listener) {
		this.listener = listener;
	}

	/** Shows the first score stars full and the rest empty. */
	public void refresh() {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < score ? R.drawable.star_full : R.drawable.star_empty);
		}
	}

	@Override
	public void onClick(View v) {
		setScore((Integer) v.getTag());
		refresh();
		if (listener != null) {
			listener.onSetScore(score);
		}
	}
}
