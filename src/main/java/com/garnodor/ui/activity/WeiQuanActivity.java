/*
 * Complaint form: sets a title with back navigation, then hands its own hint and endpoint to
 * AdviceActivity.initSubmit, which handles input and submission.
 */
package com.garnodor.ui.activity;

import com.garnodor.chuanwugong.R;

/**
 * 维权：写下遇到的问题（欠薪等）提交（addWeiquan.action）
 */
public class WeiQuanActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.content_submit_activity);
	}

	@Override
	protected void initView() {
		setTitle("我要维权", true, true, false);
		AdviceActivity.initSubmit(this, "请写下您遇到的问题（如欠薪）、单位和联系方式", "http://api.example/service/addWeiquan.action");
	}
}
