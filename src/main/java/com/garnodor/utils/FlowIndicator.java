/*
 * Draws a centred row of count dots, each 3 dp in radius and 8 dp apart. The dot at seleted is
 * fully white and the rest are half-transparent white, and each setter redraws.
 */
package com.garnodor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下面的圆点指示器：共count个点，选中的点高亮
 */
public class FlowIndicator extends View {

	private int count;
	private int seleted;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float space;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = UiTools.dip2px(context, 3);
		space = UiTools.dip2px(context, 8);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSeletion(int index) {
		this.seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is count diameters plus count−1 gaps; for example, 3 dots at density 1 take
		// 3×6 + 2×8 = 34 px plus padding, and no dots give just the padding.
		int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * space) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = count * 2 * radius + Math.max(count - 1, 0) * space;
		// x starts at the first dot's centre so that the whole row sits centred in the view.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? 0xFFFFFFFF : 0x88FFFFFF);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}
}
