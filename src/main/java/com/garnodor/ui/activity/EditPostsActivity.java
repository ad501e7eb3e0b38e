/*
 * Lists the current user's own square posts in a slide list with pull-to-refresh, paging through
 * them 10 at a time. initData loads page 1 from scratch and scrolling to the bottom calls
 * loadNextPage. Both parse the JSON reply with Gson into SquareBean and append its JobSet entries
 * to list_data. Network callbacks only change the data list and then post a message to mHandler,
 * which stops the refresh spinner, hides the dialog and footer, and refreshes the adapter. Tapping
 * a row stores that post in a static field and opens TopicDetailActivity.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.adapter.EditPostsAdapter;
import com.garnodor.bean.SquareBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.utils.HttpUtil;
import com.garnodor.utils.ListViewPullToBottomUtil;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.garnodor.views.SlideListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditPostsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的标题栏
		setContentView(R.layout.activity_edit_posts);
		UiTools.setWindow(this);
		initView();
	}

	/**
	 * 我的帖子列表
	 */
	private SlideListView lvMyPosts;
	/**
	 * The adapter is built over this same list instance, so rows change by editing this list and
	 * then calling notifyDataSetChanged.
	 */
	private List<SquareBean.JobSet> list_data = new ArrayList<SquareBean.JobSet>();

	private LinearLayout llBack;
	private TextView tvTitle;

	private EditPostsAdapter adapter;

	/**
	 * Static, so it outlives this activity instance and stays readable through getSelectJobset
	 * until another post is tapped.
	 */
	private static SquareBean.JobSet selectJobset;

	private ListViewPullToBottomUtil listViewUtil;

	private Dialog loadingDialog;
	private SimpleAQuery simpleAQuery;

	private String userId;
	private SwipeRefreshLayout swipe_refresh;


	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.edit_posts_ll_back);
		tvTitle = (TextView) findViewById(R.id.edit_posts_tv_title);
		lvMyPosts = (SlideListView) findViewById(R.id.edit_posts_lv_my_posts);
		swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

		/**
		 * 监听ListView滚动到底部
		 */
		listViewUtil = new ListViewPullToBottomUtil(this, lvMyPosts);

		// 为返回按钮设置监听
		llBack.setOnClickListener(this);
		// 加载框
		loadingDialog = UiTools.createLoadingDialog(this, "努力加载中...");

		simpleAQuery = new SimpleAQuery(this);

		// 设置帖子列表
		adapter = new EditPostsAdapter(this, list_data);
		lvMyPosts.setAdapter(adapter);

		userId = GlobalApplication.getUserId_2();

		listViewUtil.setOnPullToBottomListner(new ListViewPullToBottomUtil.OnPullToBottomListner() {

			@Override
			public void onPullToBottom() {

				// The footer shows while the next page loads; mHandler closes it on both success
				// and error.
				listViewUtil.showFoot();

				loadNextPage();

			}
			@Override
			public void onPullFirstPage() {

			}
		});

		swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A swipe discards every loaded page and starts again from page 1.
				initData();
			}
		});

		// 点击帖子进入详情
		lvMyPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 记录被点击的帖子
				setSelectJobset(list_data.get(position));
				Intent i = new Intent(EditPostsActivity.this,
						TopicDetailActivity.class);
				i.putExtra("type", 1);
				startActivity(i);
			}
		});

		initData();
	}

	private static final int INIT_SUCCESS = 1;
	private static final int CLOSE_LOADING_STATE = 2;
	/**
	 * Messages run on the thread that created the handler. Both cases clear every loading
	 * indicator, and only INIT_SUCCESS also refreshes the rows.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SUCCESS:
				swipe_refresh.setRefreshing(false);
				loadingDialog.dismiss();
				listViewUtil.closeFoot();
				adapter.notifyDataSetChanged();
				break;
			case CLOSE_LOADING_STATE:
				swipe_refresh.setRefreshing(false);
				loadingDialog.dismiss();
				listViewUtil.closeFoot();
				break;
			}
		};
	};

	private String pageSize = "10";
	/**
	 * Last page merged into list_data; loadNextPage requests pageNumber + 1 and advances it only
	 * when that page had items.
	 */
	private int pageNumber = 1; //当前页

	public void initData() {
		pageNumber = 1;
		// Clearing and notifying before the request empties the visible list at once, so old rows
		// are not shown while page 1 reloads.
		if (list_data != null && list_data.size() > 0) {
			list_data.clear();
			adapter.notifyDataSetChanged();
		}
		String url = "http://app.forum-service.example/service/findScList.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", pageSize);
		params.put("isMy", "1");
		params.put("userid", userId);
		params.put("pageNumber", pageNumber + "");
		url = url + HttpUtil.ConversionMapToString(params);

		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				Gson gson = new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation().create();
				SquareBean bean = gson.fromJson(object.toString(),
						SquareBean.class);
				// Because the list was cleared above, page 1 becomes the whole contents.
				list_data.addAll(bean.getJobSet());
				mHandler.sendEmptyMessage(INIT_SUCCESS);
			}

			@Override
			public void onError() {
				mHandler.sendEmptyMessage(CLOSE_LOADING_STATE);
			}
		});
	}

	private void loadNextPage() {
		String url = "http://app.forum-service.example/service/findScList.action?";
		Map<String, String> params = new HashMap<>();
		params.put("pageSize", pageSize);
		params.put("isMy", "1");
		params.put("userid", userId);
		params.put("pageNumber", (pageNumber + 1) + "");
		url = url + HttpUtil.ConversionMapToString(params);

		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				Gson gson = new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation().create();
				SquareBean bean = gson.fromJson(object.toString(),
						SquareBean.class);
				// Example: with pageNumber 2, a scroll asks for page 3. Ten posts make pageNumber
				// 3, while an empty reply leaves it at 2, so the next scroll asks for page 3
				// again.
				if (bean.getJobSet() != null && bean.getJobSet().size() > 0) {
					pageNumber++;
					list_data.addAll(bean.getJobSet());
				}
				// Sent even when nothing was added, so the footer still closes at the end of the
				// list.
				mHandler.sendEmptyMessage(INIT_SUCCESS);
			}

			@Override
			public void onError() {
				mHandler.sendEmptyMessage(CLOSE_LOADING_STATE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_posts_ll_back:
			finish();
			break;
		}
	}

	public static SquareBean.JobSet getSelectJobset() {
		return selectJobset;
	}

	/**
	 * Public and static, so the tap handler or any other class can set the post kept for the
	 * detail screen.
	 */
	public static void setSelectJobset(SquareBean.JobSet selectJobset) {
		EditPostsActivity.selectJobset = selectJobset;
	}

	private AlertDialog dialog;
}
