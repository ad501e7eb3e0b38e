package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnodor.chuanwugong.R;

/** A1: the launcher shows the bottom bar; each tab opens when the user selects it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void bottomBarSelectsEachTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_main_tabs);
		assertEquals(4, tabs.getChildCount());
		assertEquals(R.id.rb_main_home, tabs.getCheckedRadioButtonId());
		String[] titles = { "首页", "知识", "发现", "我的" };
		for (int i = 0; i < titles.length; i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			assertEquals(titles[i], tab.getText().toString());
			tab.performClick();
			assertTrue(tab.isChecked());
			assertEquals(tab.getId(), tabs.getCheckedRadioButtonId());
		}
	}
}
