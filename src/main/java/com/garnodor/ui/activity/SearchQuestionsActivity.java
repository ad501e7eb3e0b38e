/*
 * A menu screen that passes one work type on to three question-search screens (true/false, single
 * choice, multiple choice). worktype_id arrives as a string extra and is parsed to an int in
 * onCreate. Each button re-sends it as a string, which the target screens parse again. Lifecycle
 * callbacks report to two analytics SDKs.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

public class SearchQuestionsActivity extends Activity implements
		OnClickListener {

	private LinearLayout work_back, search_truefalse, search_single_selection,
			search_multiple_choice;

	private int worktype_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_quelayout);
		UiTools.setWindow(this);
		// A missing or non-numeric extra makes Integer.valueOf throw, so this screen fails to
		// start.
		worktype_id = Integer.valueOf(getIntent().getStringExtra(
				"worktype_id"));

		initView();
	}

	private void initView() {

		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);

		search_truefalse = (LinearLayout) findViewById(R.id.search_truefalse);
		search_truefalse.setOnClickListener(this);

		search_single_selection = (LinearLayout) findViewById(R.id.search_single_selection);
		search_single_selection.setOnClickListener(this);

		search_multiple_choice = (LinearLayout) findViewById(R.id.search_multiple_choice);
		search_multiple_choice.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.search_truefalse:
			Intent intent_schtrue = new Intent(SearchQuestionsActivity.this,
					SearchTrueFalseActivity.class);
			// Sent back as a string because each target reads the value with getStringExtra and
			// parses it itself.
			intent_schtrue.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent_schtrue);
			break;
		case R.id.search_single_selection:
			Intent intent_sinIntent = new Intent(SearchQuestionsActivity.this,
					SearchSingActivity.class);
			intent_sinIntent.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent_sinIntent);
			break;
		case R.id.search_multiple_choice:
			Intent intent_Mul = new Intent(SearchQuestionsActivity.this,
					SearchMultipleActivity.class);
			intent_Mul.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent_Mul);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the pause calls in onPause so that both analytics SDKs see each visit.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
