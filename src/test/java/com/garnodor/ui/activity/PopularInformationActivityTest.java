/*
 * Seeds three news rows, two of them of type 1, and opens the category list with newsId 1 and a
 * title, as LifeFragment's intent would. The list must show only the two type-1 rows with the
 * newest first. Tapping the second row starts the detail screen with that row's id, and the
 * detail's title then loads asynchronously.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.bean.Popular;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** PopularInformationActivity and PopularDetailActivity, as the unjoined LifeFragment opens them: one category's news, then one item. */
@RunWith(RobolectricTestRunner.class)
public class PopularInformationActivityTest {

	@Test
	public void categoryListOpensNewsDetail() throws Exception {
		Store store = BackendServer.start(null);
		// Each pair is a news type and a title; the content wraps the same title in a paragraph.
		String[][] rows = { { "1", "安全常识" }, { "2", "招工信息" }, { "1", "防暑降温" } };
		for (String[] r : rows) {
			JsonObject news = new JsonObject();
			news.addProperty("newsType", r[0]);
			news.addProperty("newsTitle", r[1]);
			news.addProperty("newsContent", "<p>" + r[1] + "</p>");
			// The day is the store's row count plus one at insert time, so the rows get days 1, 2
			// and 3 in insert order. Item 0 being the third title therefore shows newest-first
			// ordering.
			news.addProperty("createTime", "2026-12-0" + (store.rows("news").size() + 1) + " 08:00:00");
			store.insert("news", news);
		}
		Intent intent = new Intent().putExtra("newsId", "1").putExtra("title", "生活");
		PopularInformationActivity activity = Robolectric.buildActivity(PopularInformationActivity.class, intent)
				.setup().get();
		assertEquals("生活", ((TextView) activity.findViewById(R.id.popular_title)).getText().toString());
		final ListView list = (ListView) activity.findViewById(R.id.popular_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// Two of the three rows have type 1, so the other type's row must be filtered out.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("防暑降温", ((Popular) list.getAdapter().getItem(0)).getNewsTitle());

		// Position 1 is the older type-1 row, the first one inserted, whose id the assertion
		// expects to be "1".
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("id"));
		PopularDetailActivity detail = Robolectric.buildActivity(PopularDetailActivity.class, open).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.popular_title);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return title.getText().length() > 0;
			}
		});
		assertEquals("安全常识", title.getText().toString());
	}
}
