/*
 * Callback that receives the chosen date as a formatted string.
 */
package com.garnodor.utils;

/** 
 * 描    述：选择好日期的回掉
 */

public interface MyDataPickerOnSet {
	void onSet(String date);
}
