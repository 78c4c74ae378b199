package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix. A fix that failed keeps the SDK's
 * "no location" values, Double.MIN_VALUE coordinates and no city.
 */
public class BDLocation {
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String city;

	public BDLocation() {
	}

	/** A successful fix at the given coordinates in the given city. */
	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
