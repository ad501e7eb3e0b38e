/*
 * Shows the title extra in the header and loads a page whose path, the content extra, is appended
 * to a fixed host; the back view finishes the screen.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 题库后台的网页（考试大纲、考试介绍、证书样本）：extra content为页面路径，title为标题
 */
public class TestWebViewActivity extends Activity {

	private static final String HOST = "http://app.quizbank.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_web_view);
		((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(HOST + getIntent().getStringExtra("content"));
	}
}
