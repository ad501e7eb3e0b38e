/*
 * Checks the Discover tab's news feed against a backend Store: setUp seeds an older and a newer
 * news item, a user, and one comment on the newer item. openNewest opens Discover, waits for the
 * list, taps the top row and builds NewsDetailActivity from the started intent. The tests differ
 * only in who is logged in: a real user's like raises the stored count once, and an empty login is
 * refused.
 */
package com.garnodor.fragments;

import static com.garnodor.fragments.DiscoverTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/** The news feed lists the stored news, newest first, opens one, and a like counts. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	/**
	 * The Store that the backend started in setUp serves from; read back to check newsSupport and
	 * the likes table.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		// The older item has no id; only the newer one, id 20, gets the comment and 3 likes.
		row(store, "news", "newsTitle", "旧闻", "newsContent", "去年的事", "createTime", "2026-01-01 08:00:00", "newsSupport", "0");
		row(store, "news", "id", "20", "newsTitle", "新闻", "newsContent", "今天的事", "createTime", "2026-12-01 08:00:00", "newsSupport", "3");
		row(store, "users", "id", "5", "userName", "老王");
		row(store, "news_comment", "newsId", "20", "userId", "5", "replayContent", "说得好", "parentId", "", "createTime", "2026-12-01 09:00:00");
	}

	/**
	 * The list count must be 3 (the banner header plus both news), and position 1 has to be the
	 * newer item because newest comes first.
	 */
	private NewsDetailActivity openNewest() {
		NewCommunityFragment discover = openDiscover();
		final ListView list = list(discover, NewsFragment.class);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 3; // banner header + 2
			}
		});
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新闻", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(discover.getActivity()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void newsOpensAndLikeCounts() {
		// Logs in as user 7, who has no like stored yet.
		login("7", "13800000007");
		final NewsDetailActivity detail = openNewest();
		final TextView like = (TextView) detail.findViewById(R.id.tv_like);
		assertEquals("新闻", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		final ListView comments = (ListView) detail.findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return comments.getAdapter().getCount() == 1;
			}
		});
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("老王", ((TextView) comment.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("说得好", ((TextView) comment.findViewById(R.id.tv_content)).getText().toString());
		// Shows the stored newsSupport of 3 before any click.
		assertEquals("喜欢 3", like.getText().toString());
		like.performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The label and the stored count both move from 3 to 4 after a single like.
				return like.getText().toString().equals("已喜欢 4");
			}
		});
		assertEquals("4", Store.str(store.find("news", "newsTitle", "新闻"), "newsSupport"));
		// A second like by the same user only raises a toast; the likes table keeps one row.
		like.performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.rows("likes").size());
	}

	@Test
	public void loggedOutLikeIsRefused() {
		// Empty userId and phone count as logged out, so the like is refused with a toast and
		// newsSupport stays "3".
		login("", "");
		NewsDetailActivity detail = openNewest();
		detail.findViewById(R.id.tv_like).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "请先登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("3", Store.str(store.find("news", "newsTitle", "新闻"), "newsSupport"));
	}
}
