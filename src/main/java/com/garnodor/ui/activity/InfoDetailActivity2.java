/*
 * Shows one information item. onCreate builds a title-less screen and wires the back button to
 * finish. It then gives the shared thread pool a task that queries the item's detail, using the id
 * extra set by InfoFragment. The blocking query runs on the worker thread, which never touches
 * views itself. Both outcomes go back through the handler: either a check-your-connection toast,
 * or the title, creation time and page URL loaded into the WebView.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.InfoFragment;
import com.garnodor.msg.impl.QueryInformationDetailMsg2;
import com.garnodor.service.ServiceReturn;
import com.garnodor.service.TransService;
import com.garnodor.threadpool.Task;
import com.garnodor.threadpool.ThreadPoolManager;
import com.garnodor.utils.UiTools;

import java.util.Date;

/**
 * An information item of InfoFragment: its title and date, and its page (page_url) below,
 * fetched through TransService.QueryInformationDetail2.
 */
public class InfoDetailActivity2 extends Activity {
	private TextView titleView;
	private TextView timeView;
	private WebView webView;
	/**
	 * The activity is constructed on the main thread, so this handler posts to the main looper.
	 * The worker task uses it to reach the views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_detail2);
		titleView = (TextView) findViewById(R.id.info_title);
		timeView = (TextView) findViewById(R.id.info_time);
		webView = (WebView) findViewById(R.id.info_webview);
		findViewById(R.id.info_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Final so the anonymous task can capture it. A missing extra gives null, which is passed
		// to the query unchanged.
		final String id = getIntent().getStringExtra(InfoFragment.INFORMATION_ID);
		ThreadPoolManager.getThreadPool().process(new Task() {
			@Override
			public void run() {
				ServiceReturn sr = TransService.getInstance().QueryInformationDetail2(id);
				if (sr.hasException()) {
					handler.post(new Runnable() {
						public void run() {
							UiTools.showToast(InfoDetailActivity2.this, getString(R.string.checkInternet));
						}
					});
					// Returning here means getResponse is never read after a failed call.
					return;
				}
				// Final so the Runnable posted below can still read it after the worker's run has
				// returned.
				final QueryInformationDetailMsg2.QueryInformationDetailResponse2 resp = (QueryInformationDetailMsg2.QueryInformationDetailResponse2) sr
						.getResponse();
				// View updates are posted, because only the UI thread may change the TextViews and
				// the WebView.
				handler.post(new Runnable() {
					public void run() {
						titleView.setText(resp.getInformationLog2().getTitle());
						timeView.setText(resp.getInformationLog2().getCreated_at());
						webView.loadUrl(resp.getPage_url());
					}
				});
			}

			@Override
			public void prepare() {
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public void destroy() {
			}
		});
	}
}
