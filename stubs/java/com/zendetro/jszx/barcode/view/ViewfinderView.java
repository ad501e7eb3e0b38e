package com.zendetro.jszx.barcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the scanner's viewfinder view of com.zendetro.jszx.barcode (not in the tree): a
 * mask around a centred square frame, with a laser line across it, in the colour fields a
 * subclass may set.
 */
public class ViewfinderView extends View {
	protected int maskColor = 0x60000000;
	protected int resultColor = 0xb0000000;
	protected int frameColor = Color.WHITE;
	protected int laserColor = Color.RED;
	protected int resultPointColor = Color.YELLOW;
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		int side = Math.min(w, h) * 2 / 3;
		int left = (w - side) / 2, top = (h - side) / 2, right = left + side, bottom = top + side;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, w, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, w, bottom, paint);
		canvas.drawRect(0, bottom, w, h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(frameColor);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setColor(laserColor);
		canvas.drawLine(left, (top + bottom) / 2, right, (top + bottom) / 2, paint);
	}
}
