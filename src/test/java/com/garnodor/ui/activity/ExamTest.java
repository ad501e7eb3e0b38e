/*
 * One test runs a whole timed exam. It saves 40 true-false, 40 single-choice and 10
 * multiple-choice questions for work type 7 locally, opens ExamMainActivity through
 * QuizBank.start, and builds TestMeasuresActivity from the intent its start button starts. A loop
 * answers all 90 pages with one in three wrong. The answer sheet must then report 60 right and 30
 * wrong. After handing in and letting 91 minutes pass, the wrong-answer tables must hold exactly
 * 30 rows, so neither the confirm nor the timer saved a second time.
 */
package com.garnodor.ui.activity;

import static com.garnodor.QuizBank.page;
import static com.garnodor.QuizBank.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.service.MultipleDbService;
import com.garnodor.service.TopicDbService;
import com.garnodor.service.TrueFalseDbService;
import com.garnodor.service.WroMultipleDbService;
import com.garnodor.service.WroSingleDbService;
import com.garnodor.service.WroTureFalseDbService;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.Topic;
import com.galdeno.dao.TureFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The timed exam draws 40 true-false, 40 single and 10 multiple questions and scores the answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	@Test
	public void examIsScoredFromTheAnswersAndSavesTheWrongOnes() {
		Context c = RuntimeEnvironment.getApplication();
		List<TureFalse> tf = new ArrayList<TureFalse>();
		List<Topic> single = new ArrayList<Topic>();
		List<Multiple> multiple = new ArrayList<Multiple>();
		for (int i = 0; i < 40; i++) {
			// The loop below treats the option behind llone as the right answer and lltwo as a
			// wrong one for every kind of question.
			tf.add(new TureFalse(null, "判断" + i, null, null, "0", 7, 3, "对", "错", null, null, "1", "0", null, null, null));
			single.add(new Topic(null, "单选" + i, null, null, "0", 7, 1, "甲", "乙", "丙", "丁", "1", "0", "0", "0", null));
			// Only the first 10 passes add a multiple-choice question, giving 10 of them against
			// 40 of each other kind.
			if (i < 10) {
				multiple.add(new Multiple(null, "多选" + i, null, null, "0", 7, 2, "甲", "乙", "丙", "丁", "1", "0", "0", "0", null));
			}
		}
		TrueFalseDbService.getInstance(c).saveMTureFalseLists(tf);
		TopicDbService.getInstance(c).saveMTopicLists(single);
		MultipleDbService.getInstance(c).saveMMultipleLists(multiple);

		// worktype_id 7 matches the work type given to every saved question, so the exam draws
		// from these.
		Activity main = start(ExamMainActivity.class, "worktype_id", "7");
		main.findViewById(R.id.exam_start).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity exam = Robolectric.buildActivity(TestMeasuresActivity.class, next).setup().get();
		String first = ((TextView) page(exam, 1).findViewById(R.id.tvQuestion)).getText().toString();
		// The first page must be a true-false question numbered "1、", so true-false pages come
		// first, then single, then multiple.
		assertTrue(first, first.matches("1、判断\\d+"));
		// every third question answered wrong (then moved on by hand), the others right (moves on by itself)
		for (int n = 1; n <= 90; n++) {
			// n % 3 == 1 picks pages 1, 4, …, 88, which is 30 wrong answers and 60 right ones.
			if (n % 3 == 1) {
				page(exam, n).findViewById(R.id.lltwo).performClick();
				// On page 90 the next tap is left to the click after the loop, which opens the
				// answer sheet instead of a further page.
				if (n < 90) {
					exam.findViewById(R.id.tv_next_question).performClick();
				}
			} else {
				page(exam, n).findViewById(R.id.llone).performClick();
			}
			// Idling the main looper runs the automatic move to the next page posted after a right
			// answer, before the next page is read.
			shadowOf(exam.getMainLooper()).idle();
		}
		exam.findViewById(R.id.tv_next_question).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// 60 = 90 − 30 right answers, matching the count picked by n % 3 == 1.
		assertEquals("60/90", ((TextView) sheet.getContentView().findViewById(R.id.answersee_true)).getText().toString());
		assertEquals("30/90", ((TextView) sheet.getContentView().findViewById(R.id.answersee_false)).getText().toString());
		// handed in: neither the 是否确认交卷？ dialog's 确定 nor the timer running out saves again
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		// Advancing the looper 91 minutes lets the exam timer fire if it were still scheduled, so
		// any second save would show in the counts below.
		shadowOf(exam.getMainLooper()).idleFor(Duration.ofMinutes(91));
		// Wrong pages per kind: true-false pages 1–40 give 1, 4, …, 40 = 14; single-choice pages
		// 41–80 give 43, …, 79 = 13; multiple-choice pages 81–90 give 82, 85, 88 = 3.
		assertEquals(14, WroTureFalseDbService.getInstance(c)._queryRecord_Chooses(7).size());
		assertEquals(13, WroSingleDbService.getInstance(c)._queryRecord_Chooses(7).size());
		assertEquals(3, WroMultipleDbService.getInstance(c)._queryRecord_Chooses(7).size());
	}
}
