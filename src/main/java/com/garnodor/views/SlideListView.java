/*
 * A ListView subclass with nothing added; both constructors forward unchanged to ListView's.
 */
package com.garnodor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 我的帖子列表
 */
public class SlideListView extends ListView {

	public SlideListView(Context context) {
		super(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
