package com.garnodor.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can show a text with every occurrence of a word drawn in another colour.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows text, with each occurrence of specifiedTexts in the given colour. */
	public void setSpecifiedTextsColor(String text, String specifiedTexts, int color) {
		// Null text is shown as empty.
		if (text == null) {
			text = "";
		}
		SpannableString styledText = new SpannableString(text);
		// An empty word colours nothing; with an empty word, indexOf would return the same index
		// each time and the loop would never end.
		if (specifiedTexts != null && specifiedTexts.length() > 0) {
			int start = text.indexOf(specifiedTexts);
			while (start >= 0) {
				int end = start + specifiedTexts.length();
				// Each match gets its own span object; setting the same span again would move it
				// instead of adding a second one.
				styledText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search goes on from the end of the match, so matches never overlap: "aa" in
				// "aaa" is coloured once, at 0.
				start = text.indexOf(specifiedTexts, end);
			}
		}
		setText(styledText);
	}
}
