/*
 * Checks how the quiz screens' DB services select stored rows. Each service is reached through
 * getInstance with the application context, rows are saved, and the counts returned by the
 * selection methods are asserted for matching and non-matching subject and type ids.
 */
package com.garnodor.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galdeno.dao.AllTitle;
import com.galdeno.dao.WroMultiple;
import com.galdeno.dao.WroTopic;
import com.galdeno.dao.WroTureFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The DB services' selections that the quiz screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbServicesTest {

	/**
	 * Only subjectId and typeId matter to the selections; the content text is derived from both,
	 * so "q7-1" for subject 7, type 1.
	 */
	private AllTitle title(int subjectId, int typeId) {
		AllTitle t = new AllTitle();
		t.setSubjectId(subjectId);
		t.setTypeId(typeId);
		t.setContent("q" + subjectId + "-" + typeId);
		return t;
	}

	@Test
	public void allTitlesAreSelectedBySubjectAndType() {
		Context c = RuntimeEnvironment.getApplication();
		AllTitleDbService s = AllTitleDbService.getInstance(c);
		// Subject 7 gets three titles (types 1, 2, 1) and subject 8 gets one.
		s.saveMAlltitleLists(Arrays.asList(title(7, 1), title(7, 2), title(7, 1), title(8, 1)));
		assertEquals(3, s.loadAllTitle_Chooses(7).size());
		// The first argument is the type and the second the subject: (1, 7) matches two titles and
		// (3, 7) none.
		assertEquals(2, s._queryRecord_Chooses(1, 7).size());
		assertEquals(0, s._queryRecord_Chooses(3, 7).size());
	}

	@Test
	public void wrongAnswersAreSelectedBySubject() {
		Context c = RuntimeEnvironment.getApplication();
		WroTureFalse tf = new WroTureFalse();
		tf.setSubjectId(7);
		WroTureFalseDbService.getInstance(c).saveWroTureFalseList(tf);
		WroTopic topic = new WroTopic();
		topic.setSubjectId(8);
		WroSingleDbService.getInstance(c).saveTopicList(topic);
		WroMultiple m = new WroMultiple();
		m.setSubjectId(7);
		WroMultipleDbService.getInstance(c).saveWroMultipleList(m);
		assertEquals(1, WroTureFalseDbService.getInstance(c)._queryRecord_Chooses(7).size());
		// The single-choice row belongs to subject 8, so the query for 7 finds none and the one
		// for 8 finds it.
		assertEquals(0, WroSingleDbService.getInstance(c)._queryRecord_Chooses(7).size());
		assertEquals(1, WroSingleDbService.getInstance(c)._queryRecord_Chooses(8).size());
		assertEquals(1, WroMultipleDbService.getInstance(c)._queryRecord_Chooses(7).size());
	}
}
