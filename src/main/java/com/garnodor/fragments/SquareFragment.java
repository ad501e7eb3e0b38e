/*
 * Shows a paged, pull-to-refresh list of square entries fetched from a list service, 15 per page,
 * and opens a detail screen for a tapped entry. onAttach must run first, since it builds the
 * loading dialog, the request helper and the user id that every request uses. initData resets to
 * page 1 and refills the shared list_data, loadNextPage appends the next page, and both report
 * back through mHandler, which stops the spinner, dialog and footer. The tapped entry is handed on
 * through the static selectJobset, and each response's count is forwarded to the attached
 * NewCommunityFragment.
 */
package com.garnodor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnodor.adapter.SquareAdapter;
import com.garnodor.bean.SquareBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.ui.activity.TopicDetailActivity;
import com.garnodor.utils.DisplayUtil;
import com.garnodor.utils.HttpUtil;
import com.garnodor.utils.ListViewPullToBottomUtil;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广场
 */
public class SquareFragment extends Fragment
{
	/**
	 * Static, so any class can read the last tapped entry through getSelectJobset; the intent
	 * started on a tap carries only a type flag, not the entry itself.
	 */
	private static SquareBean.JobSet selectJobset;

	/**
	 * Backing list shared with the adapter; rows are only added or cleared in place, so the
	 * adapter keeps this same list and needs notifyDataSetChanged after each change.
	 */
	private List<SquareBean.JobSet> list_data = new ArrayList<SquareBean.JobSet>();

	/**
	 * Last page loaded into list_data; initData resets it to 1 and loadNextPage raises it only
	 * when a page brings at least one entry, so an empty reply lets the next pull ask for the same
	 * page again.
	 */
	private int pageNumber = 1;

	private Activity activity;

	private View rootView;

	private SwipeRefreshLayout swip_refresh;

	private ListView list_view;

	private SquareAdapter adapter;

	private ListViewPullToBottomUtil listViewUtil;

	private NewCommunityFragment newCommunityFragment;

	/**
	 * Message codes for mHandler: INIT_SUCCESS also refreshes the list, CLOSE_LOADING_STATE only
	 * ends the loading indicators.
	 */
	private static final int INIT_SUCCESS = 1;
	private static final int CLOSE_LOADING_STATE = 2;

	private Dialog loadingDialog;
	private SimpleAQuery simpleAQuery;
	private String userid;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
		loadingDialog = UiTools.createLoadingDialog(activity, "努力加载中...");
		simpleAQuery = new SimpleAQuery(activity);
		userid = GlobalApplication.getUserId_2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.news_fragment, null);

		swip_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		list_view = (ListView) rootView.findViewById(R.id.list_view);

		// 上拉到底部加载下一页
		listViewUtil = new ListViewPullToBottomUtil(activity, list_view);

		list_view.setDividerHeight(DisplayUtil.dip2px(activity, 10));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MobclickAgent.onEvent(activity, "MOMENTS_SKIM_TOTAL");
				// The entry is stored in the static field before the activity starts, so it is
				// already set when the new screen reads it.
				setSelectJobset(list_data.get(position));

				Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

		swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				initData();
			}
		});
		listViewUtil.setOnPullToBottomListner(new ListViewPullToBottomUtil.OnPullToBottomListner()
		{
			@Override
			public void onPullToBottom()
			{
				// The footer is shown first; mHandler closes it again on both success and error.
				listViewUtil.showFoot();
				loadNextPage();
			}

			@Override
			public void onPullFirstPage()
			{
			}
		});

		adapter = new SquareAdapter(activity, list_data);
		list_view.setAdapter(adapter);
		// The first load runs only after the adapter is set, because initData clears list_data and
		// notifies the adapter.
		initData();
		return rootView;
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates the
	 * fragment, so the UI updates requested by the network callbacks run there.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case INIT_SUCCESS:
					swip_refresh.setRefreshing(false);
					closeLoadingDialog();

					listViewUtil.closeFoot();
					adapter.notifyDataSetChanged();
					break;
				case CLOSE_LOADING_STATE:
					swip_refresh.setRefreshing(false);
					closeLoadingDialog();
					listViewUtil.closeFoot();
					break;
			}
		};
	};

	private void initData()
	{
		// A refresh restarts paging: with pageNumber back at 1, the next pull asks for page 2.
		pageNumber = 1;
		loadingDialog.show();

		// Old rows are cleared at once, so a refresh shows an empty list until the new page
		// arrives.
		if (list_data.size() > 0)
		{
			list_data.clear();
			adapter.notifyDataSetChanged();
		}

		String url = "http://app.service-host.example/service/findScList.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", "" + pageNumber);
		params.put("pageSize", "15");
		params.put("userid", userid);
		url += HttpUtil.ConversionMapToString(params);

		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener()
		{
			@Override
			public void onError()
			{
				mHandler.sendEmptyMessage(CLOSE_LOADING_STATE);
			}

			@Override
			public void onFinish(JSONObject object) throws Exception
			{
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				SquareBean bean = gson.fromJson(object.toString(), SquareBean.class);
				// As in loadNextPage, a missing job set adds nothing but the loading state is still
				// closed.
				if (bean.getJobSet() != null)
				{
					list_data.addAll(bean.getJobSet());
				}
				mHandler.sendEmptyMessage(INIT_SUCCESS);

				//新消息个数
				showNewMssageCount(bean.getCount());

			}
		});
	}

	private void loadNextPage()
	{
		String url = "http://app.service-host.example/service/findScList.action?";
		Map<String, String> params = new HashMap<String, String>();
		// Asks for pageNumber + 1 without changing pageNumber yet; after the first load pageNumber
		// is 1, page 2 is requested, and pageNumber becomes 2 only if that reply has entries.
		params.put("pageNumber", "" + (pageNumber + 1));
		params.put("pageSize", "15");
		params.put("userid", userid);
		url += HttpUtil.ConversionMapToString(params);

		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener()
		{
			@Override
			public void onError()
			{
				mHandler.sendEmptyMessage(CLOSE_LOADING_STATE);
			}

			@Override
			public void onFinish(JSONObject object) throws RuntimeException
			{
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

				SquareBean bean = gson.fromJson(object.toString(), SquareBean.class);

				if (bean.getJobSet() != null && bean.getJobSet().size() > 0)
				{
					pageNumber++;
					list_data.addAll(bean.getJobSet());
				}
				mHandler.sendEmptyMessage(INIT_SUCCESS);

				//新消息个数
				showNewMssageCount(bean.getCount());
			}
		});
	}

	/**
	 * Does nothing until setNewCommunityFragment has been called; the count is both stored in the
	 * field and passed to the setter.
	 */
	private void showNewMssageCount(int count)
	{
		if (newCommunityFragment != null)
		{
			newCommunityFragment.newMessageCount = count;
			newCommunityFragment.setNewMessageCount(count);
		}
	}

	private void closeLoadingDialog()
	{
		// The dialog may already be closed, for example when a next-page reply arrives without a
		// refresh, so it is dismissed only while showing.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	public static SquareBean.JobSet getSelectJobset()
	{
		return selectJobset;
	}

	public void setSelectJobset(SquareBean.JobSet selectJobset)
	{
		SquareFragment.selectJobset = selectJobset;
	}

	private void showToast(String msg)
	{
		UiTools.showToast(activity, msg);
	}

	public void setNewCommunityFragment(NewCommunityFragment newCommunityFragment)
	{
		this.newCommunityFragment = newCommunityFragment;
	}
}
