/*
 * Side bar of letters for jumping through a ListView. onDraw spreads the 27 LETTERS evenly down
 * the view, and onTouchEvent turns the touch y into one of them by the same even split. The caller
 * wires it up: setActivity finds the hint TextView, setListView gives the list, setAlphaIndexer
 * maps each letter to a list position, and setHight can give the touch height. On down and move
 * the hint shows the letter and the list jumps if the map has it; on up or cancel an
 * IndicatorHideTask is posted to run after HIDE_DELAY. Every touch is consumed.
 */
package com.pelnolor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.R;

import java.util.HashMap;

/**
 * 字母索引条：按下或滑动到某个字母时在提示框里显示该字母，并把列表滚到以该字母开头的第一项；松开后提示框稍后隐藏。
 */
public class QuickAlphabeticBar extends ImageButton {

	/**
	 * Order matters: drawing and touch both map position to index, so "#" is the top cell.
	 */
	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private static final long HIDE_DELAY = 500L;

	/** Shows the letter being touched; hidden again by IndicatorHideTask. */
	TextView hintView;
	private ListView listView;
	/**
	 * Letters missing from the map are skipped and the list stays where it is.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setActivity(Activity activity) {
		// If the activity has no view with this id, hintView stays null and hints are skipped.
		hintView = (TextView) activity.findViewById(R.id.fast_position);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHight(int height) {
		this.height = height;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal cell; a 540px bar gives 20px cells.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setColor(getResources().getColor(R.color.textgrey));
		paint.setTextSize(Math.min(cell, getResources().getDimension(R.dimen.alphabet_size)));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at the cell bottom less half the spare room; with 20px cells and
			// 16px text, letter i sits at 20 * (i + 1) - 2.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - (cell - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The height given by setHight may be 0 when it was read before layout.
		int barHeight = height > 0 ? height : getHeight();
		// Example: a bar height of 540 and y = 100 give 100 / 540 * 27 = 5, which is "E".
		int index = barHeight > 0 ? (int) (event.getY() / barHeight * LETTERS.length) : 0;
		// Clamped because a drag can leave the bar above or below.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		String letter = LETTERS[index];
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (hintView != null) {
				hintView.setText(letter);
				hintView.setVisibility(TextView.VISIBLE);
			}
			if (alphaIndexer != null && listView != null && alphaIndexer.containsKey(letter)) {
				listView.setSelection(alphaIndexer.get(letter));
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The hint stays visible for 500 ms after the finger lifts.
			postDelayed(new IndicatorHideTask(this), HIDE_DELAY);
		}
		// Always true so the bar keeps getting the move and up events that follow a down.
		return true;
	}
}
