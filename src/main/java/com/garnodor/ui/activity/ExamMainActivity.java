/*
 * Start screen for a past-exam-papers test: it reads the work type id passed by the caller and,
 * when start is tapped, opens TestMeasuresActivity with that id, while back finishes it. Resume
 * and pause are reported to UMeng and Baidu analytics.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 历年真题考试界面
 * 
 * */

public class ExamMainActivity extends Activity implements View.OnClickListener {

	private LinearLayout work_back;
	private TextView exam_start;
	private int worktype_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_main_layout);
		UiTools.setWindow(this);
		// Integer.valueOf throws NumberFormatException when the extra is missing or not a decimal
		// integer, so the caller must supply a value such as "12".
		worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		initView();
	}

	private void initView() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		exam_start = (TextView) findViewById(R.id.exam_start);
		exam_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.exam_start:
			Intent intent = new Intent(ExamMainActivity.this,
					TestMeasuresActivity.class);
			/** 根据不同的worktype_id将试题传到考试界面显示 */
			intent.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent);
			break;
		case R.id.work_back:
			ExamMainActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** UMeng统计时长 */
		MobclickAgent.onResume(this);
		/***百度数据统计***/
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** UMeng统计时长 */
		MobclickAgent.onPause(this);
		/***百度数据统计***/
		StatService.onPause(this);
	}

}
