/*
 * An ImageView subclass that adds no behaviour; its two constructors only forward to ImageView's.
 */
package com.garnodor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 回复列表的头像
 */
public class SelectableRoundedImageView extends ImageView {

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
