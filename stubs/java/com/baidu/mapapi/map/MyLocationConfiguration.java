package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's location layer settings: only the display mode the code names.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}
}
