package com.garnodor.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** Helpers of the Discover tests: a logged-in user, rows, and the Discover tab's pages. */
public class DiscoverTestSupport {

	public static JsonObject row(Store store, String table, String... fieldsAndValues) {
		JsonObject row = new JsonObject();
		// The arguments come in name/value pairs and are stored as strings; an odd count throws on
		// the last name.
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			row.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return store.insert(table, row);
	}

	/** Logs the user in as LoginActivity does. */
	public static void login(String userId, String phone) {
		// commit writes the preference at once, so an activity built right after sees the user as
		// logged in.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).putString("phone_number", phone).commit();
	}

	/** Opens the launcher and its Discover tab; returns the tab's fragment. */
	public static NewCommunityFragment openDiscover() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_discover).performClick();
		// Idling lets the tab switch finish, so the fragment tagged tab2 exists when it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		return (NewCommunityFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
	}

	/** The list of one page of the Discover tab (NewsFragment or SquareFragment). */
	public static ListView list(NewCommunityFragment discover, Class<? extends Fragment> page) {
		for (Fragment f : discover.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				// The first child of the given type wins, and its view must already be created.
				return (ListView) f.getView().findViewById(R.id.list_view);
			}
		}
		throw new AssertionError("no page " + page);
	}
}
