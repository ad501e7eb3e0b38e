package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map controller (a renderer that can't be had here): it keeps
 * the location layer's state, the last position and the centre; nothing is drawn.
 */
public class BaiduMap {

	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private LatLng center;
	private float zoom;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
		zoom = update.zoom;
	}
}
