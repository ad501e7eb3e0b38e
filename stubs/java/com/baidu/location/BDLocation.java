package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (a device service that can't be had here): the
 * position a test or the start hands to {@link LocationClient#setLocation(BDLocation)}.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;
	private String city;

	public BDLocation() {
	}

	public BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		// Always 0 here, unlike the SDK's accuracy radius.
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
