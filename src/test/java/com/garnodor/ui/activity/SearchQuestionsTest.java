/*
 * Stores true/false, single-choice and multiple-choice questions, opens the search menu for work
 * type 7, then searches each type for the word 电 and checks the result list. The helper `search`
 * opens one type's search screen from a menu row, types the word, taps search and returns the
 * result list. The stored rows are chosen so that each list gets a different count: one true/false
 * row, two single-choice rows and no multiple-choice rows, in which case the no-result view shows.
 */
package com.garnodor.ui.activity;

import static com.garnodor.QuizBank.openFrom;
import static com.garnodor.QuizBank.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.service.MultipleDbService;
import com.garnodor.service.TopicDbService;
import com.garnodor.service.TrueFalseDbService;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.Topic;
import com.galdeno.dao.TureFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A word finds, per type, only the work type's questions whose text holds it; no match shows none. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuestionsTest {

	/**
	 * The list is read straight after the click, so the test expects the search to have filled it
	 * before the click returns; the same menu activity is reused for each type.
	 */
	private ListView search(Activity menu, int row, Class<? extends Activity> screen, String word) {
		Activity a = openFrom(menu, row, screen);
		((EditText) a.findViewById(R.id.search_content)).setText(word);
		a.findViewById(R.id.search_textview).performClick();
		return (ListView) a.findViewById(R.id.search_listview);
	}

	@Test
	public void wordFindsOnlyTheQuestionsHoldingIt() {
		Context c = RuntimeEnvironment.getApplication();
		// Two of these three rows hold 电, but 电工证 is stored under work type 8 and 戴好安全帽 lacks the
		// word, so only 电线要接地 should match under work type 7.
		TrueFalseDbService.getInstance(c).saveMTureFalseLists(Arrays.asList(
				new TureFalse(null, "电线要接地", null, null, "0", 7, 3, "对", "错", null, null, "1", "0", null, null, null),
				new TureFalse(null, "戴好安全帽", null, null, "0", 7, 3, "对", "错", null, null, "1", "0", null, null, null),
				new TureFalse(null, "电工证", null, null, "0", 8, 3, "对", "错", null, null, "1", "0", null, null, null)));
		// Both single-choice rows hold 电 and are stored under work type 7, which gives the
		// expected count of 2.
		TopicDbService.getInstance(c).saveMTopicLists(Arrays.asList(
				new Topic(null, "电压是多少", null, null, "0", 7, 1, "甲", "乙", "丙", "丁", "1", "0", "0", "0", null),
				new Topic(null, "漏电保护", null, null, "0", 7, 1, "甲", "乙", "丙", "丁", "1", "0", "0", "0", null)));
		// The only multiple-choice row lacks 电, which drives the empty-result case at the end.
		MultipleDbService.getInstance(c).saveMMultipleLists(Arrays.asList(
				new Multiple(null, "高处作业", null, null, "0", 7, 2, "甲", "乙", "丙", "丁", "1", "0", "1", "0", null)));
		Activity menu = start(SearchQuestionsActivity.class, "worktype_id", "7");

		ListView found = search(menu, R.id.search_truefalse, SearchTrueFalseActivity.class, "电");
		assertEquals(1, found.getCount());
		// The first row's view is built directly from the adapter, so its text can be checked
		// without laying out the list.
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("电线要接地", ((TextView) row.findViewById(R.id.search_item_content)).getText().toString());
		assertEquals(2, search(menu, R.id.search_single_selection, SearchSingActivity.class, "电").getCount());

		found = search(menu, R.id.search_multiple_choice, SearchMultipleActivity.class, "电");
		assertEquals(0, found.getCount());
		// The no-result view is found through the list's parent, so the layout must keep it beside
		// the list inside the same parent view.
		assertEquals(View.VISIBLE, ((View) found.getParent()).findViewById(R.id.search_noresult).getVisibility());
	}
}
