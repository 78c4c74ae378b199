package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocationListener (the SDK is an Android AAR with native code). */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
