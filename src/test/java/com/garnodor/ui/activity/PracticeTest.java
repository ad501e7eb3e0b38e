/*
 * Checks the three practice quiz screens against a local question bank instead of a backend. Each
 * test seeds the bank with questions of one question type and opens that type's set list for work
 * type 7 through QuizBank.start. It then opens the first set, answers, and submits. The
 * choose-only tests expect the matching wrong-answer table to hold just the first question. The
 * remaining test expects an entry already in the table not to be added a second time.
 */
package com.garnodor.ui.activity;

import static com.garnodor.QuizBank.openRow;
import static com.garnodor.QuizBank.page;
import static com.garnodor.QuizBank.question;
import static com.garnodor.QuizBank.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.WroMultipleDbService;
import com.garnodor.service.WroSingleDbService;
import com.garnodor.service.WroTureFalseDbService;
import com.galdeno.dao.WroTureFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Each practice screen, opened from its set list as the Learning tab opens it, shows the
 * chosen work type's questions; a wrong answer goes to the wrong-question table, a right one not.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Two questions of work type 7 with one of work type 8 between them; page 2 later shows the
	 * second type-7 question, which shows that the other work type is skipped.
	 */
	private void bank(int type, String... answers) {
		AllTitleDbService.getInstance(RuntimeEnvironment.getApplication()).saveMAlltitleLists(Arrays.asList(
				question(7, type, "第一题", answers), question(8, type, "别的工种", answers),
				question(7, type, "第二题", answers)));
	}

	/** Answers question 1 with row `wrong`, question 2 with row `right`, then submits. */
	private void answer(Activity a, int wrong, int right) {
		// Tapping next after each answer moves on a page, and the tap on the last page submits the
		// set.
		page(a, 1).findViewById(wrong).performClick();
		a.findViewById(R.id.tv_next_question).performClick();
		page(a, 2).findViewById(right).performClick();
		a.findViewById(R.id.tv_next_question).performClick();
	}

	@Test
	public void trueFalseSetSavesOnlyTheWrongAnswer() {
		// With answers "1", "0" the first option is the right one, so lltwo is the wrong answer
		// and llone the right one below.
		bank(3, "1", "0");
		Activity list = start(SubjectCategoriesActivity.class, "type_id", "3", "worktype_id", "7");
		ListView sets = (ListView) list.findViewById(R.id.subjectcategories_listview);
		// Two questions make up a single set, so the list holds exactly one row.
		assertEquals(1, sets.getCount());
		Activity quiz = openRow(list, R.id.subjectcategories_listview, 0, TrueorfalseActivity.class);
		assertEquals("1、第一题", ((TextView) page(quiz, 1).findViewById(R.id.tvQuestion)).getText().toString());
		// handed in through 是否确认交卷？ 确定, then 提交 again: saved once
		page(quiz, 1).findViewById(R.id.lltwo).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		page(quiz, 2).findViewById(R.id.llone).performClick();
		// Confirming the submit dialog and tapping submit again must still leave just one saved
		// wrong answer.
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		assertEquals(1, WroTureFalseDbService.getInstance(quiz)._queryRecord_Chooses(7).size());
		assertEquals("第一题", WroTureFalseDbService.getInstance(quiz)._queryRecord_Chooses(7).get(0).getContent());
	}

	@Test
	public void aWrongAnswerAlreadyInTheBookIsNotSavedTwice() {
		bank(3, "1", "0");
		// A wrong-answer row for the first question, work type 7 and question type 3, exists
		// before the quiz starts.
		WroTureFalseDbService.getInstance(RuntimeEnvironment.getApplication()).saveWroTureFalseList(
				new WroTureFalse(null, "第一题", null, null, "0", 7, 3, null, null, null, null, "1", "0", null, null, null));
		Activity list = start(SubjectCategoriesActivity.class, "type_id", "3", "worktype_id", "7");
		Activity quiz = openRow(list, R.id.subjectcategories_listview, 0, TrueorfalseActivity.class);
		answer(quiz, R.id.lltwo, R.id.lltwo);
		// Both answers are wrong here; the count of 2 is the existing row plus the second
		// question, so the first question is not stored twice.
		assertEquals(2, WroTureFalseDbService.getInstance(quiz)._queryRecord_Chooses(7).size());
	}

	@Test
	public void singleChoiceSetSavesOnlyTheWrongAnswer() {
		// With answers 0, 1, 0, 0 only the second option is right, so llfour answers question 1
		// wrongly and lltwo answers question 2 rightly.
		bank(1, "0", "1", "0", "0");
		Activity list = start(SubjectTopicActivity.class, "type_id", "1", "worktype_id", "7");
		assertEquals("第一套单选题", ((TextView) ((ListView) list.findViewById(R.id.subjecttopic_listview)).getAdapter()
				.getView(0, null, null)).getText().toString());
		Activity quiz = openRow(list, R.id.subjecttopic_listview, 0, SingleselectActivity.class);
		assertEquals("2、第二题", ((TextView) page(quiz, 2).findViewById(R.id.tvQuestion)).getText().toString());
		answer(quiz, R.id.llfour, R.id.lltwo);
		assertEquals(1, WroSingleDbService.getInstance(quiz)._queryRecord_Chooses(7).size());
		assertEquals("第一题", WroSingleDbService.getInstance(quiz)._queryRecord_Chooses(7).get(0).getContent());
	}

	@Test
	public void multipleChoiceSetSavesOnlyTheWrongAnswer() {
		// Options one and three are right; lltwo is a wrong pick for question 1, and question 2
		// gets both llone and llthree.
		bank(2, "1", "0", "1", "0");
		Activity list = start(SubjectMultipleActivity.class, "type_id", "2", "worktype_id", "7");
		Activity quiz = openRow(list, R.id.subjectmultiple_listview, 0, MultiplechoiceActivity.class);
		// question 1: a wrong option; question 2: both right options
		page(quiz, 1).findViewById(R.id.lltwo).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		page(quiz, 2).findViewById(R.id.llone).performClick();
		page(quiz, 2).findViewById(R.id.llthree).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		assertEquals(1, WroMultipleDbService.getInstance(quiz)._queryRecord_Chooses(7).size());
		assertEquals("第一题", WroMultipleDbService.getInstance(quiz)._queryRecord_Chooses(7).get(0).getContent());
	}
}
