package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The device's position is whatever
 * {@link #setDevicePosition} was given (none by default); while started, the client hands that
 * position to its listeners on the main thread, once and then every scan span, or the SDK's
 * "no location" result (see {@link BDLocation}) when there is none.
 */
public class LocationClient {
	private static volatile BDLocation devicePosition;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation position = devicePosition;
			BDLocation fix = position == null ? new BDLocation() : position;
			if (fix.getCity() != null && !option.isNeedAddress) {
				fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), null);
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** Sets the position the device reports, or none (null). */
	public static void setDevicePosition(BDLocation position) {
		devicePosition = position;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
