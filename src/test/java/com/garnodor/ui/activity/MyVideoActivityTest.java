/*
 * Seeds two users with one video each and a follow from user 1 to user 2, and saves user 1 as the
 * logged-in id in the preferences the screens read. The single test walks the whole chain. The
 * own-videos list opens the video detail with the video id, and the second tab shows the followed
 * people. A followed person opens that person's screen by user id, and that screen's only row
 * opens a detail that plays the video's URL. Each hop builds the next activity from the intent the
 * previous one started, so the extras it carries are what gets checked.
 */
package com.garnodor.ui.activity;

import static com.garnodor.ui.activity.WatchVideoActivityTest.row;
import static com.garnodor.ui.activity.WatchVideoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;

import backend.BackendServer;
import backend.Store;

/** My videos: the user's own videos (-> VideoDetailActivity) and the people followed (-> WhoVideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		store.insert("users", row("id", "1", "userName", "张师傅"));
		store.insert("users", row("id", "2", "userName", "李工"));
		store.insert("userVideos", row("id", "31", "userId", "1", "title", "焊接示范", "content", "平焊要点",
				"url", "http://app.videoservice.example/v/31.mp4", "createTime", "2026-11-01"));
		store.insert("userVideos", row("id", "32", "userId", "2", "title", "吊装安全", "content", "",
				"url", "http://app.videoservice.example/v/32.mp4", "createTime", "2026-11-02"));
		// The only follow row links user 1 to user 2, so user 2 is the one entry expected under
		// followed people.
		store.insert("attentions", row("userId", "1", "attentionUserId", "2"));
		// The screens take the current user from this preferences file; commit writes it before
		// the activity is built and queries for that user.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit().putString("userId", "1")
				.commit();
	}

	@Test
	public void myVideosAndFollowedPeople() {
		final MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		final ListView videos = (ListView) activity.findViewById(R.id.listView1);
		final ListView persons = (ListView) activity.findViewById(R.id.listView2);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Both adapters are expected to count 2 once loaded; for the video list that is
				// the one data row plus the footer row the comment below mentions.
				return videos.getAdapter().getCount() == 2 && persons.getAdapter().getCount() == 2;
			}
		});
		// one video of this user, then the footer row
		assertEquals("焊接示范", text(videos.getChildAt(0), R.id.tv_title));
		// Clicking the first child at position 0 triggers the list's item listener; the started
		// intent is then read back from the shadow instead of being launched.
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("31", detail.getStringExtra("ID"));

		// Tapping the second tab hides the video list and shows the person list, as the next two
		// assertions check.
		activity.findViewById(R.id.two).performClick();
		assertEquals(View.GONE, videos.getVisibility());
		assertEquals(View.VISIBLE, persons.getVisibility());
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Waits on child views rather than the adapter count, because the assertion reads
				// the text of the first laid-out row.
				return persons.getChildCount() > 0;
			}
		});
		assertEquals("李工", ((TextView) persons.getChildAt(0)).getText().toString());
		persons.performItemClick(persons.getChildAt(0), 0, 0);
		Intent who = shadowOf(activity).getNextStartedActivity();
		assertEquals(WhoVideoActivity.class.getName(), who.getComponent().getClassName());
		assertEquals("2", who.getStringExtra("userId"));

		// the followed person's screen lists their videos and opens one
		final WhoVideoActivity whoActivity = Robolectric.buildActivity(WhoVideoActivity.class, who).setup().get();
		assertEquals("李工", ((TextView) whoActivity.findViewById(R.id.tv_title)).getText().toString());
		final ListView list = (ListView) whoActivity.findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Exactly one row is expected, because user 2 owns one video.
				return list.getChildCount() == 1;
			}
		});
		assertEquals("吊装安全", text(list.getChildAt(0), R.id.tv_title));
		list.performItemClick(list.getChildAt(0), 0, 0);
		final VideoDetailActivity videoActivity = Robolectric
				.buildActivity(VideoDetailActivity.class, shadowOf(whoActivity).getNextStartedActivity()).setup().get();
		// The detail fills its title asynchronously; the video URI is read only after the expected
		// title has appeared.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "吊装安全".equals(((TextView) videoActivity.findViewById(R.id.tv_title)).getText().toString());
			}
		});
		assertEquals("http://app.videoservice.example/v/32.mp4",
				shadowOf((android.widget.VideoView) videoActivity.findViewById(R.id.video_view)).getVideoURIString());
	}
}
