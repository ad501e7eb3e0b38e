/*
 * Hosts the four bottom tabs in one content frame and switches between them by hiding and showing
 * fragments, not by replacing them. A checked radio button runs one transaction: it hides every
 * other tab's fragment, then shows the chosen one, or creates and adds it the first time under the
 * tag "tab" plus its index. onCreate checks the home button after registering the listener, so the
 * first tab is added through this same path.
 */
package com.garnodor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;

import com.garnodor.chuanwugong.R;
import com.garnodor.event.MyInfoRefreshEvent;
import com.garnodor.fragments.HomeFragment;
import com.garnodor.fragments.MineFragment;
import com.garnodor.fragments.NewCommunityFragment;
import com.garnodor.fragments.NewKnowledgeFragment;

import de.greenrobot.event.EventBus;

/**
 * 主界面：底部四个标签（首页、知识、发现、我的），各自的fragment放在本activity的FragmentManager里
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Radio button ids in tab order. The index is also the tag suffix and the createTabFragment
	 * case.
	 */
	private static final int[] TAB_IDS = { R.id.rb_main_home, R.id.rb_main_knowledge, R.id.rb_main_discover,
			R.id.rb_main_mine };
	private RadioGroup rgMainTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		rgMainTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
		rgMainTabs.setOnCheckedChangeListener(this);
		rgMainTabs.check(R.id.rb_main_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			String tag = "tab" + i;
			// Looked up by tag, so fragments the FragmentManager restores after recreation are
			// reused rather than added twice.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (TAB_IDS[i] != checkedId) {
				if (fragment != null) {
					transaction.hide(fragment);
				}
			} else if (fragment != null) {
				transaction.show(fragment);
			} else {
				// First visit to this tab: the fragment is created and added to the content frame
				// under its tag.
				fragment = createTabFragment(i);
				if (fragment != null) {
					transaction.add(R.id.fl_main_content, fragment, tag);
				}
			}
		}
		// commitNow applies the transaction at once, so the next tab change finds the fragments
		// added here by their tags.
		transaction.commitNow();
	}

	/** The fragment behind tab i; null while that tab has none yet. */
	private Fragment createTabFragment(int i) {
		switch (i) {
		case 0:
			return new HomeFragment();
		case 1:
			return new NewKnowledgeFragment();
		case 2:
			return new NewCommunityFragment();
		case 3:
			return new MineFragment();
		default:
			// An index outside 0 to 3 yields no fragment, so nothing is added for it.
			return null;
		}
	}

	/** singleTask: LoginActivity's first-open branch brings Main back; its tabs refresh the user's info as the other branch has them do. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EventBus.getDefault().post(new MyInfoRefreshEvent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
