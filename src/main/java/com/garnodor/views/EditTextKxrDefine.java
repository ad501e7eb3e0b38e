/*
 * An EditText that paints a fixed grey "手机号" label at the left before the normal drawing, so typed
 * text draws over it. Only the constructor that takes a String stores hintValue.
 */
package com.garnodor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextKxrDefine extends EditText {

	private String hintValue;
	public EditTextKxrDefine(Context context,String value) {
		super(context);
		this.hintValue = value;
	}
	
	public EditTextKxrDefine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public EditTextKxrDefine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(attrs);
	}

	private void init(AttributeSet attrs) {
	}

	@Override
	protected void onDraw(Canvas canvas) {

	    Paint paint = new Paint();

	    paint.setTextSize(20);

	    paint.setColor(Color.GRAY);

	    // The baseline sits 5 px below half the height, so a 60 px field draws the 20 px label
	    // with its baseline at y = 35.
	    canvas.drawText("手机号", 10, this.getHeight()/2+5, paint);
	     super.onDraw(canvas);
	}
}
