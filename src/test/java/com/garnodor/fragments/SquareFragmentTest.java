/*
 * Checks the Discover tab's square against a backend Store: setUp seeds two users, a post by user
 * 1 with two pictures, one reply by user 2, and logs in as user 2. The first test opens the post,
 * its second picture and the reply screen, then checks that a reply is stored, listed and turned
 * into a message for the post's author. The second test writes a post with a picked picture and
 * checks that a refresh shows it first. Screens hand over through started intents, which the tests
 * build into activities themselves.
 */
package com.garnodor.fragments;

import static com.garnodor.fragments.DiscoverTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.CommentSquareActivity;
import com.garnodor.ui.activity.GallerActivity;
import com.garnodor.ui.activity.ReleaseTopicActivity;
import com.garnodor.ui.activity.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;

import backend.BackendServer;
import backend.Store;

/** The square, a post with its replies and pictures, a reply; a new post. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

	/**
	 * The Store that the backend started in setUp serves from; read back to check replies, posts,
	 * pictures and messages.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		row(store, "users", "id", "1", "userName", "老王", "mobilephone", "13800000001");
		row(store, "users", "id", "2", "userName", "小李", "mobilephone", "13800000002");
		// imgs holds two picture paths joined by a comma, so the post shows two pictures.
		row(store, "topic", "id", "10", "userid", "1", "content", "工地今天放假", "createTime", "2026-12-01 08:00:00",
				"imgs", "service/getTopicImg.action?id=1,service/getTopicImg.action?id=2");
		row(store, "topic_reply", "sid", "10", "userid", "2", "content", "真好", "createTime", "2026-12-01 09:00:00");
		// Logged in as user 2, so new replies and posts are written by that user.
		login("2", "13800000002");
	}

	/**
	 * Compares the adapter's count, so any header counts as well.
	 */
	private static void waitForCount(final ListView list, final int count) {
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void postOpensWithRepliesAndPicturesAndTakesAReply() {
		NewCommunityFragment discover = openDiscover();
		// The square is the second page of the Discover tab.
		discover.getView().findViewById(R.id.rb_square).performClick();
		ListView square = list(discover, SquareFragment.class);
		waitForCount(square, 1);
		View row = square.getAdapter().getView(0, null, square);
		assertEquals("工地今天放假", text(row, R.id.tv_content));
		// The reply count comes from the one topic_reply row whose sid is 10.
		assertEquals("回复1", text(row, R.id.tv_reply_count));
		square.performItemClick(row, 0, 0);
		Intent intent = shadowOf(discover.getActivity()).getNextStartedActivity();
		TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
		ListView replies = (ListView) detail.findViewById(R.id.list_view);
		// The detail's adapter holds the post followed by its replies.
		waitForCount(replies, 2); // the post + 1 reply
		assertEquals("真好", text(replies.getAdapter().getView(1, null, replies), R.id.commentContent));

		// the post's second picture opens the pictures at 2/2
		View pictures = detail.findViewById(R.id.gv_imgs);
		((android.widget.GridView) pictures).performItemClick(null, 1, 1);
		// Position 1 of two pictures opens the gallery, which shows position plus one over the
		// total, "2/2".
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(GallerActivity.class.getName(), gallery.getComponent().getClassName());
		GallerActivity galler = Robolectric.buildActivity(GallerActivity.class, gallery).setup().get();
		assertEquals("2/2", text(galler.getWindow().getDecorView(), R.id.tv_index));

		// reply: an empty one is refused, a real one is stored and shows
		detail.findViewById(R.id.tv_reply).performClick();
		// The reply screen is started for a result, so its result code is passed back to the
		// detail below.
		Intent replyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		CommentSquareActivity reply = Robolectric.buildActivity(CommentSquareActivity.class, replyIntent).setup().get();
		assertEquals("工地今天放假", text(reply.getWindow().getDecorView(), R.id.tv_small_title));
		// Submitting with nothing typed is refused with a toast and stores nothing.
		reply.findViewById(R.id.submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.releaseTopic_et)).setText("我也想放假");
		reply.findViewById(R.id.submit).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return store.rows("topic_reply").size() == 2;
			}
		});
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast().startsWith("回帖成功");
			}
		});
		// The reply screen sets result code 12345; passing it to the detail makes the detail
		// reload and list three entries.
		assertEquals(12345, shadowOf(reply).getResultCode());
		shadowOf(detail).receiveResult(replyIntent, 12345, null);
		waitForCount(replies, 3);
		// The new reply is listed after the post and the earlier reply.
		assertEquals("我也想放假", text(replies.getAdapter().getView(2, null, replies), R.id.commentContent));
		// the author is told
		assertEquals("1", Store.str(store.find("message", "fromId", "10"), "userId"));
	}

	@Test
	public void newPostAppearsInTheSquare() {
		NewCommunityFragment discover = openDiscover();
		discover.getView().findViewById(R.id.rb_square).performClick();
		ListView square = list(discover, SquareFragment.class);
		waitForCount(square, 1);
		// Starts ReleaseTopicActivity from the main activity.
		discover.getView().findViewById(R.id.tv_add_weibo).performClick();
		Activity main = discover.getActivity();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ReleaseTopicActivity release = Robolectric.buildActivity(ReleaseTopicActivity.class, intent).setup().get();
		release.findViewById(R.id.submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) release.findViewById(R.id.releaseTopic_et)).setText("求一份钢筋工的活");
		release.findViewById(R.id.tv_add_img).performClick();
		// The picture is chosen through a started-for-result intent, answered below with a content
		// uri.
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		Uri picture = Uri.parse("content://media/external/images/media/5");
		// Registering a stream for the uri lets the activity read picture bytes through its
		// ContentResolver.
		shadowOf(release.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(android.util.Base64.decode(PNG, android.util.Base64.DEFAULT)));
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		release.findViewById(R.id.submit).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return store.rows("topic").size() == 2;
			}
		});
		// One picture gives one topic_img row, and the new post's imgs points to it.
		assertEquals(1, store.rows("topic_img").size());
		assertTrue(Store.str(store.find("topic", "userid", "2"), "imgs").startsWith("service/getTopicImg.action?id="));

		// back in the square, a refresh shows it first
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) square.getParent());
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		// SwipeRefreshLayout gives no getter for its listener, so the field is read by reflection
		// and onRefresh is called directly; the new post comes first, under user 2's name.
		waitForCount(square, 2);
		assertEquals("求一份钢筋工的活", text(square.getAdapter().getView(0, null, square), R.id.tv_content));
		assertEquals("小李", text(square.getAdapter().getView(0, null, square), R.id.tv_user_name));
	}

	/** A 1x1 PNG. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
}
