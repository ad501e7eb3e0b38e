package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image (a renderer's type; nothing is drawn here).
 */
public class BitmapDescriptor {
}
