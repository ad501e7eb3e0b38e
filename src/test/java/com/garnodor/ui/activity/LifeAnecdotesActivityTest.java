/*
 * Tests LifeAnecdotesActivity against twelve rows seeded in photos, with ids 1 to 12 and praise
 * counts of 0. One test reaches the bottom of the list and then finishes the activity at once;
 * after two seconds of looper time, the latest dialog must not be showing. The other checks the
 * first page, opens the second item's detail screen, and likes and dislikes it, which must leave
 * both counts of row 11 at 1.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnodor.Wait;
import com.garnodor.bean.Life;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

import java.time.Duration;

/** LifeAnecdotesActivity (registered; only the unjoined LifeFragment opens it): the first page, one opened, liked and disliked. */
@RunWith(RobolectricTestRunner.class)
public class LifeAnecdotesActivityTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		for (int i = 1; i <= 12; i++) {
			JsonObject photo = new JsonObject();
			photo.addProperty("phototitle", "趣事" + i);
			photo.addProperty("photocontent", "<p>内容" + i + "</p>");
			photo.addProperty("photolog", "p" + i + ".png");
			photo.addProperty("praise", 0);
			photo.addProperty("nopraise", 0);
			store.insert("photos", photo);
		}
	}

	@Test
	public void backWithinASecondOfTheBottomLoadsNoMore() {
		ActivityController<LifeAnecdotesActivity> controller = Robolectric.buildActivity(LifeAnecdotesActivity.class)
				.setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.anecdotes_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > 1;
			}
		});
		list.measure(0, 0);
		// A tall layout puts every loaded row on screen, so the idle scroll event below finds the
		// list at its bottom.
		list.layout(0, 0, 480, 10000);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		controller.get().finish();
		controller.pause().stop().destroy();
		// Runs the main-looper tasks posted for the next two seconds, including any delayed load
		// started by the scroll event, after the activity was destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listOpensDetailThatLikesAndDislikes() {
		LifeAnecdotesActivity activity = Robolectric.buildActivity(LifeAnecdotesActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.anecdotes_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > 1;
			}
		});
		// Ten rows for the first page plus one more adapter entry. Row 0 is the newest photo,
		// 趣事12.
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("趣事12", ((Life) list.getAdapter().getItem(0)).getPhototitle());

		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Position 1 is the second newest photo, which the store numbered 11 because it was the
		// eleventh insert.
		assertEquals("11", intent.getStringExtra("id"));
		assertEquals("<p>内容11</p>", intent.getStringExtra("content"));

		LifeAnecdotesdetailActivity detail = Robolectric.buildActivity(LifeAnecdotesdetailActivity.class, intent)
				.setup().get();
		detail.findViewById(R.id.lifeanecdotetail_praise).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		detail.findViewById(R.id.lifeanecdotetail_nopraise).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "踩成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		JsonObject photo = store.find("photos", "id", "11");
		assertEquals(1, photo.get("praise").getAsInt());
		assertEquals(1, photo.get("nopraise").getAsInt());
	}
}
