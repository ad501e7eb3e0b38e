/*
 * Checks the Knowledge tab's course page: two courses are seeded in the backend Store, a userId is
 * written to the login preferences, and the page's fragment is opened. A click on the parent's
 * second radio button moves the ViewPager to page 1. After polling for the two rows, a tap on the
 * second course should start WatchVideoActivity with that course's id, title and description as
 * extras.
 */
package com.garnodor.fragments;

import static com.garnodor.Knowledge.openPage;
import static com.garnodor.Knowledge.row;
import static com.garnodor.Knowledge.started;
import static com.garnodor.Knowledge.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/** The Knowledge tab's course list opens a course's video screen. */
@RunWith(RobolectricTestRunner.class)
public class NewVideoListFragmentTest {

	@Test
	public void theCourseListShowsTheCoursesAndATapOpensTheCourse() throws Exception {
		Store store = BackendServer.start(null);
		store.insert("courses", row("id", "31", "title", "船体结构", "description", "船体结构入门", "pic", "", "readNum", "5",
				"updateStatus", "已完结"));
		store.insert("courses", row("id", "32", "title", "焊接工艺", "description", "焊接方法", "pic", "", "readNum", "2",
				"updateStatus", "更新至第3集"));
		// Counts as logged in for the app, which reads the userId from these preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit().putString("userId", "1")
				.commit();
		NewVideoListFragment courses = openPage(NewVideoListFragment.class);
		View knowledge = courses.getParentFragment().getView();
		// The course page sits at index 1 of the parent fragment's ViewPager.
		knowledge.findViewById(R.id.radio_btn_2).performClick();
		assertEquals(1, ((ViewPager) knowledge.findViewById(R.id.view_pager)).getCurrentItem());
		final ListView list = (ListView) courses.getView().findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The footer is subtracted, so the condition holds once both stored courses are
				// listed.
				return list.getCount() - list.getFooterViewsCount() == 2;
			}
		});
		// Position 1 is the second inserted course, id 32, whose updateStatus is shown on the row.
		assertEquals("焊接工艺", text(list, 1, R.id.tv_title));
		assertEquals("更新至第3集", text(list, 1, R.id.tv_doanload_status));

		// Tapping position 1 must pass course 32's own fields, which the asserts below read back
		// from the started intent.
		list.performItemClick(null, 1, 1);
		Intent course = started((android.app.Activity) list.getContext());
		assertEquals("com.garnodor.ui.activity.WatchVideoActivity", course.getComponent().getClassName());
		assertEquals("32", course.getStringExtra("ID"));
		assertEquals("焊接工艺", course.getStringExtra("title"));
		assertEquals("焊接方法", course.getStringExtra("description"));
	}
}
