package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options: they are kept; the stand-in client
 * reports the set position whatever they say.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	boolean needAddress;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
