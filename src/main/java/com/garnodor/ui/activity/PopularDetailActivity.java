/*
 * Fetches one news item by the id extra with an AQuery POST, then shows its title in a TextView
 * and its HTML body in a WebView. A 200 status with code "0" fills both views. Any other code
 * shows the server's message, and a non-200 status shows the connection hint.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条资讯（id）的详情：标题和正文
 */
public class PopularDetailActivity extends Activity {
	private TextView titleView;
	private WebView contentView;
	private AQuery aQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popular_detail_activity);
		aQuery = new AQuery(this);
		findViewById(R.id.work_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.popular_title);
		contentView = (WebView) findViewById(R.id.popular_content);
		getDetail(getIntent().getStringExtra("id"));
	}

	private void getDetail(String id) {
		String url = "http://app.portal.example/service/getNewsById.action?id=" + id;
		// An empty JSON object is sent as the body; the id travels in the query string.
		aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// Only a 200 status reaches the JSON checks; every other status takes the
				// connection-hint branch.
				if (status.getCode() == 200) {
					try {
						if (object.getString("code").equals("0")) {
							JSONObject news = object.getJSONObject("news");
							titleView.setText(news.getString("newsTitle"));
							// With null base and history URLs, the body loads as an about:blank
							// page in the WebView.
							contentView.loadDataWithBaseURL(null, news.getString("newsContent"), "text/html", "utf-8",
									null);
						} else {
							Toast.makeText(PopularDetailActivity.this, object.getString("message"), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						// A malformed response is only logged, and the views stay empty.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(PopularDetailActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
}
