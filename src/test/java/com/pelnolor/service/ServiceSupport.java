package com.pelnolor.service;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.AppTestSupport;
import com.pelnolor.R;

/** What the service tests share: the rows of the order list, and the host's media store. */
final class ServiceSupport {
	private ServiceSupport() {
	}

	/**
	 * Stands in for the device's media store, which the camera intent (a file Uri under an old
	 * target SDK) is scanned through and which the gallery answers the picked image's path from.
	 */
	public static class HostMedia extends ContentProvider {
		static String picked;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picked });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo as a camera or gallery leaves it: a JPEG file. */
	static File photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(50, 50, 100, 100);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** The order list's own adapter (the pull-to-refresh view wraps it with its loading rows). */
	/** The text of the screen's title bar. */
	static String title(Activity screen) {
		return ((com.pelnolor.ui.view.CustomTitleBar) screen.findViewById(com.pelnolor.R.id.repair_titlebar)).titleView.getText().toString();
	}

	static ListAdapter rows(Activity list) {
		ListAdapter a = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Pulls the order list down (refresh) at its top, or swipes it up to its end and pulls up there
	 * (next page), with a finger.
	 */
	static void pull(Activity list, boolean down) {
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.list_view);
		ListView rows = view.getRefreshableView();
		for (int i = 0; i < 30 && !down && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
			swipe(view, false);
			AppTestSupport.runFor(300);
		}
		swipe(view, down);
	}

	private static void swipe(View view, boolean down) {
		float x = view.getWidth() / 2f, y = down ? 5 : view.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (down ? 1 : -1) * i * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + (down ? 1 : -1) * 900, 0));
	}

	/** The first text view under root whose text starts with the given text, or null. */
	static TextView text(View root, String start) {
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), start);
				if (found != null) return found;
			}
		return null;
	}
}
