/*
 * Before each test, five questions are stored in the all-question table along with three subject
 * categories, and the test screen is then opened for work type 7 with the title 电焊工. The learning
 * test checks that opening the screen split the bank into the per-type tables for work type 7
 * only. It also checks that each of the five menu rows starts its screen with the work type and,
 * for the three question types, the matching type id. The consult test checks the exam link and
 * the relative page paths it passes, then loads the outline page and checks its full URL. The look
 * test checks that the QR view shows and opens a popup, and that choosing a subject finishes the
 * screen.
 */
package com.garnodor.ui.activity;

import static com.garnodor.QuizBank.question;
import static com.garnodor.QuizBank.start;
import static com.garnodor.Knowledge.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.MultipleDbService;
import com.garnodor.service.SubjCategoriesDbService;
import com.garnodor.service.TopicDbService;
import com.garnodor.service.TrueFalseDbService;
import com.galdeno.dao.SubjCategories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The test screen of a downloaded bank and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class TestMainActivityTest {

	/**
	 * A new screen is built in setUp for every test, so state left from one test's clicks never
	 * reaches another.
	 */
	private Activity test;

	/** A bank as the download stores it (work type 7, and one question of 8), then the screen as the list opens it. */
	@Before
	public void setUp() {
		// Four questions belong to work type 7 and one to 8; the 8 question must not reach the
		// per-type tables.
		AllTitleDbService.getInstance(RuntimeEnvironment.getApplication()).saveMAlltitleLists(Arrays.asList(
				question(7, 1, "单选一", "1", "0", "0", "0"), question(7, 2, "多选一", "1", "1", "0", "0"),
				question(7, 3, "判断一", "1", "0"), question(7, 3, "判断二", "0", "1"), question(8, 3, "别的工种", "1", "0")));
		// The category ids 1, 2 and 3 are the type ids that the menu rows pass on in the learning
		// test.
		SubjCategoriesDbService.getInstance(RuntimeEnvironment.getApplication()).saveMSubjCateLists(Arrays.asList(
				new SubjCategories(null, 1, "单选", "单选题", "0", "2016-01-06"),
				new SubjCategories(null, 2, "多选", "多选题", "0", "2016-01-06"),
				new SubjCategories(null, 3, "判断", "判断题", "0", "2016-01-06")));
		test = start(TestMainActivity.class, "worktype_id", "7", "content_title", "电焊工");
	}

	/**
	 * Taps the view and returns the intent it started, or null if nothing was started.
	 */
	private Intent click(int id) {
		test.findViewById(id).performClick();
		return shadowOf(test).getNextStartedActivity();
	}

	@Test
	public void learningSplitsTheBankAndItsRowsOpenThePracticeScreens() {
		assertEquals("电焊工", ((TextView) test.findViewById(R.id.tv_test_title)).getText().toString());
		// Two true/false rows means 判断一 and 判断二, and that 别的工种 under work type 8 was left out.
		assertEquals(2, TrueFalseDbService.getInstance(test).loadAllTureFalseList().size());
		assertEquals(1, MultipleDbService.getInstance(test).loadAllMultipleList().size());
		assertEquals("单选一", TopicDbService.getInstance(test).loadAllTopicList().get(0).getContent());

		ListView menu = (ListView) test.findViewById(R.id.learn_listView);
		assertEquals("100%权威判断题题库", text(menu, 0, R.id.learn_list_type));
		assertEquals("错题库", text(menu, 3, R.id.learn_list_title));
		Class<?>[] opened = { SubjectCategoriesActivity.class, SubjectTopicActivity.class, SubjectMultipleActivity.class,
				WrongQuestionActivity.class, SearchQuestionsActivity.class };
		// Rows 0 to 2 carry the type id of their question type (3 for true/false, 1 for single
		// choice, 2 for multiple choice); the wrong-question and search rows carry none.
		String[] typeIds = { "3", "1", "2", null, null };
		for (int row = 0; row < opened.length; row++) {
			// The click is sent with no view, which is enough for the item listener that opens the
			// screens.
			menu.performItemClick(null, row, row);
			Intent next = shadowOf(test).getNextStartedActivity();
			assertEquals(opened[row].getName(), next.getComponent().getClassName());
			assertEquals("7", next.getStringExtra("worktype_id"));
			assertEquals(typeIds[row], next.getStringExtra("type_id"));
		}
	}

	@Test
	public void consultingOpensTheExamAndTheThreePages() {
		test.findViewById(R.id.rb_test_consult).performClick();
		// Idling the looper lets the tab switch finish, so the consult page's views exist before
		// they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent exam = click(R.id.exam_outline);
		assertEquals(ExamMainActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("7", exam.getStringExtra("worktype_id"));
		// These two links pass relative page paths whose subjectId is the work type, 7.
		assertEquals("examination/jumpInstr.action?subjectId=7", click(R.id.exam_introduce).getStringExtra("content"));
		assertEquals("examination/jumpsamp.action?subjectId=7", click(R.id.sample_certificate).getStringExtra("content"));

		// The outline page is built from the intent that its link started; the loaded URL joins
		// the service host with the jumpline path for subject 7.
		Activity page = Robolectric.buildActivity(TestWebViewActivity.class, click(R.id.exam_profile)).setup().get();
		assertEquals("考试大纲", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
		assertEquals("http://app.quizbank.example/examination/jumpline.action?subjectId=7",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void lookingShowsTheLoadingPopupAndChooseSubjectClosesTheTestScreen() {
		test.findViewById(R.id.rb_test_look).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View qr = test.findViewById(R.id.qr_show);
		assertTrue(qr.isShown());
		qr.performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		test.findViewById(R.id.select_subject).performClick();
		assertTrue(test.isFinishing());
	}
}
