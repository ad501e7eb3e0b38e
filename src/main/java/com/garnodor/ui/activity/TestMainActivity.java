package com.garnodor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 一个工种的题库：标题为工种名，三个页签（学习、咨询、看看），各自的fragment拿到worktype_id
 */
public class TestMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TAB_IDS = { R.id.rb_test_learn, R.id.rb_test_consult, R.id.rb_test_look };
	private String worktype_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_main_activity);
		worktype_id = getIntent().getStringExtra("worktype_id");
		((TextView) findViewById(R.id.tv_test_title)).setText(getIntent().getStringExtra("content_title"));
		RadioGroup rgTabs = (RadioGroup) findViewById(R.id.rg_test_tabs);
		rgTabs.setOnCheckedChangeListener(this);
		rgTabs.check(R.id.rb_test_learn);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			String tag = "tab" + i;
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (TAB_IDS[i] != checkedId) {
				if (fragment != null) {
					transaction.hide(fragment);
				}
			} else if (fragment != null) {
				transaction.show(fragment);
			} else {
				fragment = i == 0 ? new LearningActivity() : i == 1 ? new ConsultingActivity() : new LookingActivity();
				Bundle args = new Bundle();
				args.putString("worktype_id", worktype_id);
				fragment.setArguments(args);
				transaction.add(R.id.fl_test_content, fragment, tag);
			}
		}
		transaction.commit();
	}
}
