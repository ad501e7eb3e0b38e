/*
 * A test of the my-posts screen. Three topic rows go into the backend, two by userid 1 and one by
 * userid 2, and DiscoverTestSupport.login logs in as user 1. The list must show only user 1's two
 * posts, newest createTime first. Tapping one opens TopicDetailActivity with type 1 and records
 * the post in EditPostsActivity's static selection. Deleting through the confirm dialog removes
 * the row from both the store and the list.
 */
package com.garnodor.ui.activity;

import static com.garnodor.fragments.DiscoverTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Store;

/** My posts lists only the user's posts, opens one, and deleting one removes it. */
@RunWith(RobolectricTestRunner.class)
public class EditPostsActivityTest {

	@Test
	public void listsOnlyMyPostsAndDeletesOne() throws Exception {
		final Store store = BackendServer.start(null);
		// The row helper takes the table name, then alternating column names and values.
		row(store, "topic", "id", "10", "userid", "1", "content", "我的第一帖", "createTime", "2026-12-01 08:00:00");
		row(store, "topic", "id", "11", "userid", "2", "content", "别人的帖", "createTime", "2026-12-02 08:00:00");
		row(store, "topic", "id", "12", "userid", "1", "content", "我的第二帖", "createTime", "2026-12-03 08:00:00",
				"imgs", "service/getTopicImg.action?id=1");
		login("1", "13800000001");

		EditPostsActivity activity = Robolectric.buildActivity(EditPostsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.edit_posts_lv_my_posts);
		// The posts load asynchronously; a count of 2 out of 3 rows shows that post 11, by another
		// user, is left out.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Post 12 has the latest date (12-03), so it is at position 0 and post 10 at position 1.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("我的第二帖", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("我的第一帖", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).getText().toString());

		list.performItemClick(newest, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("type", -1));
		// The tapped post is kept in a static field on EditPostsActivity, read here after the
		// click.
		assertEquals("12", EditPostsActivity.getSelectJobset().getId());

		// The delete control inside post 12's row asks for confirmation first; only the dialog's
		// positive button sends the deletion.
		newest.findViewById(R.id.tv_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// Once the list has shrunk to one, row 12 is gone from the store and post 10 is what
		// remains on top.
		assertNull(store.find("topic", "id", "12"));
		assertEquals("我的第一帖", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
	}
}
