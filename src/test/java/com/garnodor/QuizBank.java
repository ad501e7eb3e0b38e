package com.garnodor;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.galdeno.dao.AllTitle;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: questions as the download stores them, and the quiz screens' pages. */
public class QuizBank {

	/** A question of a work type (subjectId) and a category (typeId: 1 single, 2 multiple, 3 true-false). */
	public static AllTitle question(int worktype, int type, String content, String... answers) {
		AllTitle t = new AllTitle();
		t.setSubjectId(worktype);
		t.setTypeId(type);
		t.setContent(content);
		t.setStatus("0");
		// The option labels are fixed; only the answer texts vary.
		t.setFirstQueTitle("甲");
		t.setSecondQueTitle("乙");
		// At least two answers are needed. With more than two, exactly four are read, so three
		// answers throw.
		t.setFirst_answer(answers[0]);
		t.setSecond_answer(answers[1]);
		if (answers.length > 2) {
			t.setThreeQueTitle("丙");
			t.setFourQueTitle("丁");
			t.setThree_answer(answers[2]);
			t.setFour_answer(answers[3]);
		}
		return t;
	}

	/** The pager page that shows question n (1-based). */
	public static View page(Activity a, int n) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.myViewPager1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Matched by the number prefix, e.g. "3、", because the pager's children are only the
			// pages it keeps, in no set order. "1、" does not match "11、".
			if (((TextView) child.findViewById(R.id.tvQuestion)).getText().toString().startsWith(n + "、")) {
				return child;
			}
		}
		fail("no page for question " + n);
		// Never reached, because fail throws.
		return null;
	}

	/** Taps row `row` of a list and starts the screen that the tap opened. */
	public static <T extends Activity> T openRow(Activity from, int listId, int row, Class<T> target) {
		ListView list = (ListView) from.findViewById(listId);
		// The position is passed as the id too, and a fresh row view is built for the click.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// If the tap started nothing, next is null and the check below throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(target.getName())) {
			fail("opened " + next.getComponent().getClassName());
		}
		return Robolectric.buildActivity(target, next).setup().get();
	}

	/** Taps a view and starts the screen that the tap opened. */
	public static <T extends Activity> T openFrom(Activity from, int viewId, Class<T> target) {
		from.findViewById(viewId).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(target.getName())) {
			fail("opened " + next.getComponent().getClassName());
		}
		return Robolectric.buildActivity(target, next).setup().get();
	}

	/** Starts a screen with the String extras its opener puts. */
	public static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent intent = new Intent();
		// Extras come in key, value pairs.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// The component is named in the app's package so that Robolectric can resolve the screen.
		return Robolectric.buildActivity(c, intent.setClassName("com.garnodor.chuanwugong", c.getName())).setup().get();
	}
}
