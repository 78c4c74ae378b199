/*
 * Draws a section index inside an IndexableListView and turns touches on it into list jumps. Its
 * state is driven by calls to setAdapter, onSizeChanged, draw and onTouchEvent: setAdapter caches
 * the section labels, onSizeChanged places barRect along the right edge, and draw paints the bar
 * plus a centred preview of currentSection. A down inside the bar sets touching, each move goes
 * through jumpTo, and up or cancel clears touching and the preview. show and hide only toggle
 * drawing, but a hidden bar also ignores new downs.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * The section index drawn along the right edge of an IndexableListView. Touching or dragging
 * over a section label jumps the list to that section's first item, and the label is shown large
 * in the middle of the list while the finger is down.
 */
class FastScroller {
	private final IndexableListView listView;
	private final float density;
	private final float scaledDensity;
	private final float barWidth;
	private final float barMargin;
	private SectionIndexer indexer;
	private String[] sections;
	private RectF barRect;
	private int listWidth;
	private int listHeight;
	/**
	 * Starts visible; hide also clears touching so a drag in progress ends.
	 */
	private boolean shown = true;
	private boolean touching = false;
	/**
	 * -1 means no section is being touched, so no preview is drawn.
	 */
	private int currentSection = -1;

	FastScroller(Context context, IndexableListView listView) {
		this.listView = listView;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		barWidth = 20 * density;
		barMargin = 5 * density;
		// The list may have its adapter already when the scroller is enabled.
		setAdapter(listView.getAdapter());
		// Before layout both sizes are 0, which gives barRect a negative height; draw then skips,
		// and touches never land inside it, until real sizes arrive.
		onSizeChanged(listView.getWidth(), listView.getHeight(), 0, 0);
	}

	void setAdapter(ListAdapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			// Labels are copied once; if the adapter's sections change later, setAdapter has to be
			// called again.
			Object[] objects = indexer.getSections();
			sections = new String[objects.length];
			for (int i = 0; i < objects.length; i++) {
				sections[i] = String.valueOf(objects[i]);
			}
		} else {
			indexer = null;
			sections = null;
		}
	}

	void onSizeChanged(int w, int h, int oldw, int oldh) {
		listWidth = w;
		listHeight = h;
		// The bar is 20dp wide and inset 5dp from the top, right and bottom. Example: density 2
		// and width 720 give left 720 - 10 - 40 = 670 and right 710.
		barRect = new RectF(w - barMargin - barWidth, barMargin, w - barMargin, h - barMargin);
	}

	void show() {
		shown = true;
		listView.invalidate();
	}

	void hide() {
		shown = false;
		touching = false;
		listView.invalidate();
	}

	void draw(Canvas canvas) {
		// Nothing is drawn while hidden, without sections, or before a real size is known.
		if (!shown || sections == null || sections.length == 0 || barRect == null || barRect.height() <= 0) {
			return;
		}
		Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setColor(touching ? 0x66000000 : 0x22000000);
		canvas.drawRoundRect(barRect, 5 * density, 5 * density, barPaint);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(touching ? Color.WHITE : 0xFF666666);
		float sectionHeight = barRect.height() / sections.length;
		// 12sp, shrunk to 90% of a slot when many sections crowd the bar; 27 sections in a 540px
		// bar give 20px slots, so at most 18px.
		textPaint.setTextSize(Math.min(12 * scaledDensity, sectionHeight * 0.9f));
		for (int i = 0; i < sections.length; i++) {
			float x = barRect.left + (barWidth - textPaint.measureText(sections[i])) / 2;
			// ascent is negative, so subtracting it adds half the text height and puts the glyph's
			// body in the middle of its slot.
			float y = barRect.top + sectionHeight * i + (sectionHeight - textPaint.ascent()) / 2;
			canvas.drawText(sections[i], x, y, textPaint);
		}

		if (touching && currentSection >= 0) {
			float size = 64 * density;
			// A 64dp square centred in the whole list.
			RectF preview = new RectF((listWidth - size) / 2, (listHeight - size) / 2,
					(listWidth + size) / 2, (listHeight + size) / 2);
			Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			previewPaint.setColor(0x99000000);
			canvas.drawRoundRect(preview, 5 * density, 5 * density, previewPaint);
			Paint previewText = new Paint(Paint.ANTI_ALIAS_FLAG);
			previewText.setColor(Color.WHITE);
			previewText.setTextSize(40 * scaledDensity);
			String label = sections[currentSection];
			// Subtracting half of ascent plus descent centres the glyph vertically on the box
			// centre.
			canvas.drawText(label, preview.centerX() - previewText.measureText(label) / 2,
					preview.centerY() - (previewText.ascent() + previewText.descent()) / 2, previewText);
		}
	}

	/** True when the touch belongs to the index: the list then neither scrolls nor sees it. */
	boolean onTouchEvent(MotionEvent ev) {
		// Without an indexer the touch is never claimed and the list handles it normally.
		if (indexer == null || sections == null || sections.length == 0 || barRect == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down outside the bar or while hidden is left to the list, and because touching
				// stays false the following moves are too.
				if (shown && barRect.contains(ev.getX(), ev.getY())) {
					touching = true;
					jumpTo(ev.getY());
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (touching) {
					jumpTo(ev.getY());
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touching) {
					touching = false;
					currentSection = -1;
					// Redraws so the preview box disappears.
					listView.invalidate();
					return true;
				}
				return false;
		}
		return false;
	}

	private void jumpTo(float y) {
		// Slot index from the offset into the bar, clamped because a drag can go past either end.
		// Example: top 10, height 540, 27 sections give 20px slots; y = 95 gives 85 / 20 = 4.
		int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
		section = Math.max(0, Math.min(sections.length - 1, section));
		// The list only jumps when the section changes, but the redraw runs on every move.
		if (section != currentSection) {
			currentSection = section;
			listView.setSelection(indexer.getPositionForSection(section));
		}
		listView.invalidate();
	}
}
