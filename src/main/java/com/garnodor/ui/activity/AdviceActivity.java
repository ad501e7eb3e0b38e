/*
 * Sends free-text feedback through a shared helper. initSubmit wires the text box and submit
 * button of the given activity to post the trimmed text with the stored userId to a url, and
 * closes the page when a reply arrives.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;

import org.json.JSONObject;

/**
 * 意见反馈：写下意见提交（addAdvice.action）
 */
public class AdviceActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.content_submit_activity);
	}

	@Override
	protected void initView() {
		setTitle("意见反馈", true, true, false);
		initSubmit(this, "请写下您的意见和建议", "http://api.example/service/addAdvice.action");
	}

	/** 输入框和提交按钮：把内容和本人 userId 提交到 url，成功后关闭页面 */
	static void initSubmit(final MyBaseActivity activity, String hint, final String url) {
		final EditText et_content = (EditText) activity.findViewById(R.id.et_content);
		et_content.setHint(hint);
		// The id is read once when the page is set up, not on each click. When nobody is logged in
		// it is "" and is sent empty.
		final String userId = activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("userId", "");
		activity.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString().trim();
				// Text made only of spaces trims to empty and is refused here, so nothing is
				// posted.
				if (content.isEmpty()) {
					activity.showToast("内容不能为空");
					return;
				}
				// Only the content goes through Uri.encode; userId is inserted as is. Both travel
				// in the query string of the POST.
				new SimpleAQuery(activity).simplePost(url + "?userId=" + userId + "&content=" + Uri.encode(content),
						new SimpleAQuery.OnCallbackListener() {
							@Override
							public void onFinish(JSONObject json) throws Exception {
								activity.showToast(json.getString("message"));
								// The page closes on any reply that reaches onFinish, showing the
								// server's message whether it reports success or not.
								activity.finish();
							}

							// Nothing is done on failure, so the page stays open with the typed
							// text still there.
							@Override
							public void onError() {
							}
						});
			}
		});
	}
}
