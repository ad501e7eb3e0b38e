/*
 * Shows one Life item's HTML in a WebView and lets the user send one of two status updates for it.
 * The content and the id come from the launching intent. A tap on either button posts a request
 * carrying the id and a type of "0" or "1", then shows the server's "message" in a toast. The
 * WebView's default zoom is chosen from the screen density.
 */
package com.garnodor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeAnecdotesdetailActivity extends Activity implements
		android.view.View.OnClickListener {
	private LinearLayout work_back, lifeanecdotetail_praise,
			lifeanecdotetail_nopraise;
	private WebView lifeanecdotes_content;
    private String content, id;
	private AQuery aQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lifeanecdotesdetail_layout);
		aQuery = new AQuery(this);

		content = getIntent().getStringExtra("content");
		// The id is used only to build the update URL in ifprise.
		id = getIntent().getStringExtra("id");

		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
        work_back = (LinearLayout) findViewById(R.id.work_back);
        work_back.setOnClickListener(this);
        lifeanecdotes_content = (WebView) findViewById(R.id.lifeanecdotes_content);
		WebSettings setting = lifeanecdotes_content.getSettings();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Density mapping: 240 dpi gives FAR, 160 gives MEDIUM and 120 gives CLOSE. Any other
		// value, such as 320 or 480, keeps the MEDIUM default.
		int mDensity = metrics.densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;

		switch (mDensity) {
		case 240:
			zoomDensity = ZoomDensity.FAR;

			break;
		case 160:
			zoomDensity = ZoomDensity.MEDIUM;

			break;
		case 120:
			zoomDensity = ZoomDensity.CLOSE;

			break;

		}

        setting.setDefaultZoom(zoomDensity);

        // With a null base URL, the content extra is rendered as HTML decoded as UTF-8.
        lifeanecdotes_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        lifeanecdotetail_praise = (LinearLayout) findViewById(R.id.lifeanecdotetail_praise);
        lifeanecdotetail_nopraise = (LinearLayout) findViewById(R.id.lifeanecdotetail_nopraise);
        lifeanecdotetail_praise.setOnClickListener(this);
        lifeanecdotetail_nopraise.setOnClickListener(this);
	}

	/**
	 * The id and type go in the query string and the posted body is an empty JSON object. The
	 * response must hold both "code" and "message". If either is missing, a JSONException is
	 * logged and no toast appears. Both code branches show the same server message.
	 */
	public void ifprise(String type) {
		String url = "http://app.service.example/service/updatePhotoStatus.action?id="
				+ id + "&type=" + type;
		aQuery.post(url, new JSONObject(), JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						if (status.getCode() == 200) {
                            try {
                                String code = object.getString("code");
                                String message = object.getString("message");
                                if (code.equals("0")) {
                                    Toast.makeText(LifeAnecdotesdetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LifeAnecdotesdetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(LifeAnecdotesdetailActivity.this, getString(R.string.checkInternet),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			this.finish();
			break;
		case R.id.lifeanecdotetail_nopraise:
			// The no-praise button sends type "1" and the praise button sends "0".
			ifprise("1");
			break;
		case R.id.lifeanecdotetail_praise:
			ifprise("0");
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_BUTTON_RELEASE is reported as not consumed. Every other action goes to the
		// default handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_BUTTON_RELEASE:
			return false;
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each tracker gets resume here and pause in onPause, paired per visible period.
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
