package com.garnodor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.NewKnowledgeFragment;
import com.garnodor.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import backend.Store;

/** Test helpers for the Knowledge tab: the stand-in's bank, the tab's pages, rows and started screens. */
public class Knowledge {

	/**
	 * Builds a row from key, value pairs; an odd count throws on the last key.
	 */
	public static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Two work types (7 with a question of each type, 8 empty) and the three question types. */
	public static void bank(Store store) {
		store.insert("subjects", row("id", "7", "stype", "电焊工", "version", "2", "imgurl", "", "remark", "电焊工题库",
				"status", "0", "createTime", "2016-01-06", "readNum", "12"));
		store.insert("subjects", row("id", "8", "stype", "钢筋工", "version", "1", "imgurl", "", "remark", "钢筋工题库",
				"status", "0", "createTime", "2016-01-06", "readNum", "3"));
		String[] types = { "单选", "多选", "判断" };
		// The question ids are 21, 22 and 23 for types 1, 2 and 3, all under work type 7.
		for (int i = 0; i < 3; i++) {
			store.insert("examinationTypes", row("id", "" + (i + 1), "type", types[i], "remark", types[i] + "题",
					"status", "0", "createTime", "2016-01-06"));
			JsonObject q = row("id", "" + (21 + i), "subjectId", "7", "typeId", "" + (i + 1), "content", types[i] + "题一",
					"reason", "", "createTime", "2016-01-06", "status", "0");
			JsonArray answers = new JsonArray();
			// True-false questions (i == 2) get two answers and the others get four; the first
			// answer is always the right one.
			for (int j = 0; j < (i == 2 ? 2 : 4); j++) {
				answers.add(row("answer", "选项" + j, "isright", j == 0 ? "1" : "0"));
			}
			q.add("answers", answers);
			store.insert("examinations", q);
		}
	}

	/** MainActivity on its Knowledge tab; returns the tab's page of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T openPage(Class<T> page) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_knowledge).performClick();
		// Runs the queued main-thread work so the tab and its child pages exist before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		// The Knowledge tab is looked up by its tag, tab1.
		NewKnowledgeFragment knowledge = (NewKnowledgeFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
		for (Fragment f : knowledge.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (T) f;
			}
		}
		// No child page of that class exists, so the test fails.
		throw new AssertionError("no page " + page.getSimpleName());
	}

	/** The text of a TextView of a list row. */
	public static String text(ListView list, int row, int id) {
		// Builds a fresh view for the row without a recycled one, so this works for rows that are
		// off screen too.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Waits until the activity has started another screen, and returns its intent. */
	public static Intent started(final android.app.Activity from) {
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// peek only looks; the intent stays queued for the get below.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		// get takes the intent off the queue, so the next call sees the next started screen.
		return shadowOf(from).getNextStartedActivity();
	}
}
