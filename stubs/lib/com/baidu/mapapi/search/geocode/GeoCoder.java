package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's GeoCoder. There is no map service here, so every lookup is
 * answered, on the main thread as the SDK does, with "result not found".
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Sends the lookup; false when no address is given or the coder is destroyed. */
	public boolean geocode(GeoCodeOption option) {
		final OnGetGeoCoderResultListener target = listener;
		if (option == null || option.address == null || target == null) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				GeoCodeResult result = new GeoCodeResult();
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				target.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
