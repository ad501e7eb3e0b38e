/*
 * Draws the theme's list divider below and to the right of each item and reserves space for it.
 * With no divider in the theme, nothing is drawn and no space is reserved.
 */
package com.garnodor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每一项的右边和下边各画一条系统分割线（android.R.attr.listDivider）
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider;

	public DividerGridItemDecoration(Context context) {
		android.content.res.TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		// The thickness is the drawable's intrinsic height but at least 1 px, since a drawable
		// without a fixed size reports -1.
		int size = Math.max(1, mDivider.getIntrinsicHeight());
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getLeft() - params.leftMargin;
			// The bottom strip runs size px past the right edge to fill the corner where it meets
			// the right strip.
			int right = child.getRight() + params.rightMargin + size;
			int top = child.getBottom() + params.bottomMargin;
			mDivider.setBounds(left, top, right, top + size);
			mDivider.draw(c);
			top = child.getTop() - params.topMargin;
			int bottom = child.getBottom() + params.bottomMargin;
			left = child.getRight() + params.rightMargin;
			mDivider.setBounds(left, top, left + size, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int size = mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
		int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
				? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
		// Items whose position+1 is a multiple of the span count get no right gap: with 3 spans
		// these are positions 2, 5 and 8. Without a GridLayoutManager the span count is 1, so no
		// item gets a right gap.
		int position = parent.getChildAdapterPosition(view);
		// 最后一列不画右边
		outRect.set(0, 0, (position + 1) % spanCount == 0 ? 0 : size, size);
	}
}
