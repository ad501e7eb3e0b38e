/*
 * One test checks MainActivity's bottom RadioGroup. It must have four tabs titled 首页, 知识, 发现 and
 * 我的, with home checked at start. Clicking each tab checks it and shows the matching fragment,
 * which is found under tag "tab" plus the tab's index. After the loop ends on the Mine tab, the
 * first three fragments must be hidden.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.HomeFragment;
import com.garnodor.fragments.MineFragment;
import com.garnodor.fragments.NewCommunityFragment;
import com.garnodor.fragments.NewKnowledgeFragment;

/** The launcher shows the bottom bar; each tab opens when the user selects it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void bottomBarSelectsEachTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_main_tabs);
		assertEquals(4, tabs.getChildCount());
		assertEquals(R.id.rb_main_home, tabs.getCheckedRadioButtonId());
		String[] titles = { "首页", "知识", "发现", "我的" };
		Class<?>[] fragments = { HomeFragment.class, NewKnowledgeFragment.class, NewCommunityFragment.class,
				MineFragment.class };
		// Index i ties together the tab's child position, its title, its fragment class and the
		// tag "tab" + i.
		for (int i = 0; i < titles.length; i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			assertEquals(titles[i], tab.getText().toString());
			tab.performClick();
			assertTrue(tab.isChecked());
			assertEquals(tab.getId(), tabs.getCheckedRadioButtonId());
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tab" + i);
			assertEquals(fragments[i], fragment.getClass());
			assertTrue(fragment.isVisible());
		}
		// fragments.length − 1 = 3 covers tags tab0 to tab2. Those fragments are still found by
		// tag but no longer visible, while tab3, clicked last, is the visible one.
		for (int i = 0; i < fragments.length - 1; i++) {
			assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tab" + i).isVisible());
		}
	}
}
