/*
 * Sets a GridView's height to fit all of its rows.
 */
package com.garnodor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 手机界面工具
 */
public class PhoneUtil {

	/**
	 * 把放在列表行里的GridView的高度设为其所有行的高度之和（可加上行间距），使它不再需要自己滚动
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, boolean withSpacing, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// The row count rounds up: 7 items in 3 columns give (7+2)/3 = 3 rows.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		// Only the first item is measured, so every row is taken to be that tall; the layout
		// params must already exist, so the grid needs a parent.
		View item = adapter.getView(0, null, gridView);
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = item.getMeasuredHeight() * rows;
		if (withSpacing) {
			height += gridView.getVerticalSpacing() * (rows - 1);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}
}
