/*
 * Geocoder result listener for the service form: a forward geocode stores the result in the
 * activity's geoResult, or sets geoResult to null when the result is missing or reports an error.
 */
package com.pelnolor.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCoderListener implements OnGetGeoCoderResultListener {
	final A_ServiceFormEdit activity;

	GeoCoderListener(A_ServiceFormEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Because failures clear the field, geoResult is either null or an error-free result, so
		// readers only need a null check.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			activity.geoResult = null;
		} else {
			activity.geoResult = result;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				
			}
		}
	}
}
