/*
 * A test of unread replies. The backend holds user 1, one topic by him, two reply messages to him
 * (one read, one unread) and one unread message for user 3. After logging in as user 1 and opening
 * the Discover square, the badge must read 1. Tapping it starts MessageActivity with isSquare
 * true, listing user 1's two messages newest first. Opening the newest starts TopicDetailActivity
 * with type 2 for topic 10 and sets that message's readStatus to 1 in the store.
 */
package com.garnodor.ui.activity;

import static com.garnodor.fragments.DiscoverTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.NewCommunityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

/** The square's badge counts unread replies; the message centre lists them; opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void badgeCountsUnreadAndOpeningOneMarksItRead() throws Exception {
		final Store store = BackendServer.start(null);
		row(store, "users", "id", "1", "userName", "老王", "mobilephone", "13800000001");
		row(store, "topic", "id", "10", "userid", "1", "content", "工地今天放假", "createTime", "2026-12-01 08:00:00");
		// readStatus 1 is read and 0 unread, as the final assertion shows after opening; fromId 10
		// points at the topic the reply belongs to.
		row(store, "message", "userId", "1", "mobilephone", "13800000001", "type", "1", "readStatus", "1", "fromId", "10",
				"title", "小李回复了你的帖子", "content", "真好", "createTime", "2026-12-01 09:00:00");
		row(store, "message", "userId", "1", "mobilephone", "13800000001", "type", "1", "readStatus", "0", "fromId", "10",
				"title", "小张回复了你的帖子", "content", "羡慕", "createTime", "2026-12-02 09:00:00");
		// This message belongs to user 3, so it must count neither in user 1's badge nor in his
		// list.
		row(store, "message", "userId", "3", "mobilephone", "13800000003", "type", "1", "readStatus", "0", "fromId", "10",
				"title", "别人的消息", "content", "-", "createTime", "2026-12-02 10:00:00");
		login("1", "13800000001");

		NewCommunityFragment discover = openDiscover();
		discover.getView().findViewById(R.id.rb_square).performClick();
		final TextView badge = (TextView) discover.getView().findViewById(R.id.tv_new_message_count);
		final ListView sq = list(discover, com.garnodor.fragments.SquareFragment.class);
		// The square's topic list loads first, then the badge is awaited separately because it
		// only becomes visible once the count arrives.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return sq.getAdapter().getCount() == 1;
			}
		});
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		// Only one message is both user 1's and unread; the other is already read and the third is
		// user 3's.
		assertEquals("1", badge.getText().toString());

		discover.getView().findViewById(R.id.fl_new_message_view).performClick();
		Intent intent = shadowOf(discover.getActivity()).getNextStartedActivity();
		assertEquals(true, intent.getBooleanExtra("isSquare", false));
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.message_listview);
		// The message centre lists read and unread messages alike, so user 1 has 2 entries.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// The newest createTime (12-02) comes first, which is the unread reply.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("小张回复了你的帖子", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());

		list.performItemClick(newest, 0, 0);
		final MessageActivity m = messages;
		// The detail screen starts after a reply, so the wait uses peek, which leaves the intent
		// in place for getNextStartedActivity below.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return shadowOf(m).peekNextStartedActivity() != null;
			}
		});
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("type", -1));
		// The selection is topic 10, the message's fromId, and the store now marks that message as
		// read.
		assertEquals("10", MessageActivity.getSelectJobset().getId());
		assertEquals("1", Store.str(store.find("message", "title", "小张回复了你的帖子"), "readStatus"));
	}
}
