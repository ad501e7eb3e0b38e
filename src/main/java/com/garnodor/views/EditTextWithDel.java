/*
 * Shows a delete icon as the right compound drawable only while the field is focused and holds
 * text, updating it on every text and focus change. A touch released over the right padding area
 * clears the text.
 */
package com.garnodor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garnodor.chuanwugong.R;

/**
 * 带删除键的输入框：有内容且获得焦点时右边显示删除键，点它清空内容
 */
public class EditTextWithDel extends EditText {

	private Drawable imgDelete;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		imgDelete = getResources().getDrawable(R.drawable.edit_delete);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setDrawable();
			}
		});
		// Sets the starting state, which shows no icon for an empty or unfocused field.
		setDrawable();
	}

	private void setDrawable() {
		Drawable right = length() > 0 && isFocused() ? imgDelete : null;
		setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setDrawable();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the drawable's width, so the check covers the icon, and
		// the drawable is non-null only while the icon shows.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Clearing the text fires afterTextChanged, which hides the icon; returning true skips
			// the default handling, so the release does not move the cursor.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
