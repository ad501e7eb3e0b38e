/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrap test, and
 * GONE children take no space. Each child is measured unconstrained, so it keeps its natural size.
 */
package com.garnodor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when one is full.
 */
public class RowLayout extends ViewGroup {
	/**
	 * The gap in pixels after each child and between rows.
	 */
	private static final int SPACING = 8;

	public RowLayout(Context context) {
		super(context);
	}

	public RowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, all children go on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test puts a child wider than the row on a row of its own instead of
			// leaving an empty row. With a 100 px limit and children 40 px wide, x runs 0, 48, 96,
			// and the third child wraps because 96 + 40 > 100.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight + SPACING;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + SPACING;
			// usedWidth includes the trailing gap, which is 96 in that example.
			usedWidth = Math.max(usedWidth, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + SPACING;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + SPACING;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
