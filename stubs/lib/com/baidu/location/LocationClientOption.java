package com.baidu.location;

/** Stand-in for the Baidu location SDK's LocationClientOption: the request settings. */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean isNeedAddress;

	/** The stand-in has one source and one coordinate system: mode and type are not kept. */
	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** Interval between fixes in ms; under 1000 means a single fix, as in the SDK. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
