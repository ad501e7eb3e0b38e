/*
 * Loads the url extra in a WebView with JavaScript enabled, under the title extra. When isShare is
 * "1", a share action sends the title and url as plain text through a chooser.
 */
package com.garnodor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 网页：显示title和url；isShare为"1"时可分享链接
 */
public class WebActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.web_activity);
	}

	@Override
	protected void initView() {
		final String title = getIntent().getStringExtra("title");
		final String url = getIntent().getStringExtra("url");
		// Calling equals on the literal treats a missing extra as false instead of throwing.
		boolean isShare = "1".equals(getIntent().getStringExtra("isShare"));
		TextView tvShare = setTitle(title, true, true, isShare);
		// The share view is wired only when setTitle returns one.
		if (tvShare != null) {
			tvShare.setText("分享");
			tvShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
					// The chooser lists every installed app that accepts plain text.
					startActivity(Intent.createChooser(intent, "分享"));
				}
			});
		}
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
