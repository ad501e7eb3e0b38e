/*
 * Stores wrong questions for each type and opens the wrong-question book for work type 7. Each
 * type's quiz is opened from a book row, answered by tapping option views on its pages, and the
 * remaining rows are then read from the database. The first test answers the first of two
 * true/false questions right and the second wrong, hands the answers in, and checks that only the
 * second question stays and that a second submission is refused. It also checks that a right
 * single-choice or multiple-choice answer removes that question. The second test first sets the
 * count on the book screen. One right single-choice answer then only raises that question's status
 * and leaves it in the book, while the multiple-choice question, stored with a status of 2,
 * leaves.
 */
package com.garnodor.ui.activity;

import static com.garnodor.QuizBank.openFrom;
import static com.garnodor.QuizBank.page;
import static com.garnodor.QuizBank.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.garnodor.activitytest.WroMultipleActivity;
import com.garnodor.activitytest.WroSingSelectActivity;
import com.garnodor.activitytest.WroTrueFalseActivity;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.WroMultipleDbService;
import com.garnodor.service.WroSingleDbService;
import com.garnodor.service.WroTureFalseDbService;
import com.galdeno.dao.WroMultiple;
import com.galdeno.dao.WroTopic;
import com.galdeno.dao.WroTureFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wrong-question book lists the saved questions per type; answering one right removes it. */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionTest {

	/**
	 * One application context is shared by every database service in both tests.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Builds a single-choice wrong question under work type 7 whose only varying field is its
	 * text.
	 */
	private WroTopic single(String content) {
		return new WroTopic(null, content, null, null, "0", 7, 1, "甲", "乙", "丙", "丁", "0", "1", "0", "0", null);
	}

	@Test
	public void answeredRightLeavesTheBook() {
		WroTureFalseDbService tf = WroTureFalseDbService.getInstance(c);
		tf.saveWroTureFalseList(new WroTureFalse(null, "错题一", null, null, "0", 7, 3, "对", "错", null, null, "1", "0", null, null, null));
		tf.saveWroTureFalseList(new WroTureFalse(null, "别的工种", null, null, "0", 8, 3, "对", "错", null, null, "1", "0", null, null, null));
		tf.saveWroTureFalseList(new WroTureFalse(null, "错题二", null, null, "0", 7, 3, "对", "错", null, null, "1", "0", null, null, null));
		WroSingleDbService.getInstance(c).saveTopicList(single("单选错题"));
		WroMultipleDbService.getInstance(c).saveWroMultipleList(
				new WroMultiple(null, "多选错题", null, null, "1", 7, 2, "甲", "乙", "丙", "丁", "1", "0", "1", "0", null));
		Activity book = start(WrongQuestionActivity.class, "worktype_id", "7");

		Activity quiz = openFrom(book, R.id.wrong_truefalse, WroTrueFalseActivity.class);
		// Two pages: the 别的工种 row stored under work type 8 is left out of the work type 7 quiz.
		assertEquals(2, ((ViewPager) quiz.findViewById(R.id.myViewPager1)).getAdapter().getCount());
		// The first question is expected to leave and the second to stay, so the tap on this page
		// counts as a right answer and the tap on page 2 as a wrong one.
		page(quiz, 1).findViewById(R.id.llone).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		page(quiz, 2).findViewById(R.id.lltwo).performClick();
		// 是否确认交卷？ 确定 hands the answers in; 提交 then saves nothing again
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		assertEquals("不可重复交卷", ShadowToast.getTextOfLatestToast());
		// Lists the work type 7 rows still in the true/false wrong table after handing in.
		List<WroTureFalse> left = tf._queryRecord_Chooses(7);
		assertEquals(1, left.size());
		assertEquals("错题二", left.get(0).getContent());

		quiz = openFrom(book, R.id.wrong_single_selection, WroSingSelectActivity.class);
		page(quiz, 1).findViewById(R.id.lltwo).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		assertEquals(0, WroSingleDbService.getInstance(c)._queryRecord_Chooses(7).size());

		quiz = openFrom(book, R.id.wrong_multiple_choice, WroMultipleActivity.class);
		page(quiz, 1).findViewById(R.id.llone).performClick();
		page(quiz, 1).findViewById(R.id.llthree).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		assertEquals(0, WroMultipleDbService.getInstance(c)._queryRecord_Chooses(7).size());
	}

	@Test
	public void belowTheSetCountARightAnswerOnlyRaisesTheCountAndAtItTheQuestionLeaves() {
		WroSingleDbService.getInstance(c).saveTopicList(single("单选错题"));
		WroMultipleDbService.getInstance(c).saveWroMultipleList(
				new WroMultiple(null, "多选错题", null, null, "2", 7, 2, "甲", "乙", "丙", "丁", "1", "0", "1", "0", null));
		Activity book = start(WrongQuestionActivity.class, "worktype_id", "7");
		((Spinner) book.findViewById(R.id.myaward_type)).setSelection(2);
		shadowOf(book.getMainLooper()).idle();
		book.findViewById(R.id.set_number).performClick();

		Activity quiz = openFrom(book, R.id.wrong_single_selection, WroSingSelectActivity.class);
		page(quiz, 1).findViewById(R.id.lltwo).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		// Below the set count the question stays in the book, and its status is now 1.
		List<WroTopic> left = WroSingleDbService.getInstance(c)._queryRecord_Chooses(7);
		assertEquals(1, left.size());
		assertEquals("1", left.get(0).getStatus());

		// set to 3, a multiple-choice question counted 2 leaves at this right answer, as the other types do
		quiz = openFrom(book, R.id.wrong_multiple_choice, WroMultipleActivity.class);
		page(quiz, 1).findViewById(R.id.llone).performClick();
		page(quiz, 1).findViewById(R.id.llthree).performClick();
		quiz.findViewById(R.id.tv_next_question).performClick();
		assertEquals(0, WroMultipleDbService.getInstance(c)._queryRecord_Chooses(7).size());
	}
}
