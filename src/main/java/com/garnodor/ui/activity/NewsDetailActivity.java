/*
 * Shows one news item passed in as the serializable data extra. Its title and HTML body come
 * straight from that extra, and its like state fills the like button at once. initData then
 * reloads the like state and the reply list from getNewsDetail for the current user. A tap on the
 * like button either reports an earlier like or calls clickLike. isSupport and newsSupport alone
 * drive the button text, so showLike must run after each change to them.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.adapter.NewsDetailAdapter;
import com.garnodor.bean.NewsBean;
import com.garnodor.bean.NewsDetailBean;
import com.garnodor.bean.NewsDetailCommentBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.NewsLikeEvent;
import com.garnodor.global.GlobalApplication;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯详情：标题、正文、点赞和评论列表
 */
public class NewsDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * The item from the launching screen. Its id keys both the detail request and the like
	 * request.
	 */
	private NewsBean.NewsSet data;
	private TextView tv_like;
	private NewsDetailAdapter adapter;
	private List<NewsDetailCommentBean> list_data = new ArrayList<NewsDetailCommentBean>();
	private SimpleAQuery simpleAQuery;
	/**
	 * True once the user has liked this item; the server marks that with the string "1".
	 */
	private boolean isSupport;
	private int newsSupport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail_activity);
		UiTools.setWindow(this);
		simpleAQuery = new SimpleAQuery(this);
		data = (NewsBean.NewsSet) getIntent().getSerializableExtra("data");
		// Any value other than "1", including null, counts as not liked.
		isSupport = "1".equals(data.getIsSupport());
		newsSupport = data.getNewsSupport();

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(data.getNewsTitle());
		((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(data.getNewsContent() == null ? "" : data.getNewsContent()));
		tv_like = (TextView) findViewById(R.id.tv_like);
		tv_like.setOnClickListener(this);
		showLike();
		ListView list_view = (ListView) findViewById(R.id.list_view);
		adapter = new NewsDetailAdapter(this, list_data, false);
		list_view.setAdapter(adapter);
		initData();
	}

	private void showLike() {
		// For example, a liked item with 12 likes reads 已喜欢 12, and an unliked one reads 喜欢 12.
		tv_like.setText((isSupport ? "已喜欢 " : "喜欢 ") + newsSupport);
	}

	private void initData() {
		String url = "http://app.newsfeed.example/service/getNewsDetail.action?id=" + data.getId() + "&userId=" + GlobalApplication.getUserId_2();
		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// Parsed in the callback; the fields are then applied on the UI thread through
				// runOnUiThread.
				final NewsDetailBean bean = new Gson().fromJson(object.toString(), NewsDetailBean.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Server values replace the ones taken from the intent.
						isSupport = "1".equals(bean.getIsSupport());
						newsSupport = bean.getNewsSupport();
						showLike();
						list_data.clear();
						// A missing reply set leaves the list empty instead of failing.
						if (bean.getReplaySet() != null) {
							list_data.addAll(bean.getReplaySet());
						}
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError() {
			}
		});
	}

	private void clickLike() {
		String url = "http://app.newsfeed.example/service/clickLike.action?sid=" + data.getId() + "&type=0&userid=" + GlobalApplication.getUserId_2();
		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(final JSONObject object) throws Exception {
				// Read before anything is posted, so a missing score key throws here and no state
				// changes.
				final String score = object.getString("score");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isSupport = true;
						// The count goes up locally rather than being fetched again; for example,
						// 12 becomes 13.
						newsSupport++;
						showLike();
						// Carries the item id so subscribers can mark that same item as liked.
						EventBus.getDefault().post(new NewsLikeEvent(data.getId()));
						UiTools.showToast(NewsDetailActivity.this, "点赞成功,获取" + score + "积分");
					}
				});
			}

			@Override
			public void onError() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_like:
			// The local flag gates the request, so taps after a successful like send nothing.
			if (isSupport) {
				UiTools.showToast(this, "您已经赞过了");
			} else {
				clickLike();
			}
			break;
		}
	}
}
