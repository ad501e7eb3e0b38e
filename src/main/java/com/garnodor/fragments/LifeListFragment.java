/*
 * Shows one of four paged lists of Popular items in a ListView with a load-more footer. The four
 * lists are static, replaced by newInstance and shared by every instance, and the "fragmentType"
 * argument picks which one backs the adapter and item clicks. Scrolling to the footer while
 * canload is true shows a progress row and, a second later, asks the LifeFragment tagged "life" to
 * fetch the next page for that index. The public foot0, foot1 and foot2 then hide the footer, show
 * an end-of-content message or allow paging again.
 */
package com.garnodor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnodor.adapter.LifeListAdapter;
import com.garnodor.bean.Popular;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.PopularDetailActivity;

import java.util.ArrayList;

public class LifeListFragment extends Fragment {

	private ListView listView;

	private View footView;

	private LinearLayout load_more;
	private TextView loadmore_text;
	private ProgressBar progressBar;

	private String framentType;

	private LifeListAdapter adapter;

	Handler handler = new Handler();

	private int pageSize = 10;
	
	/**
	 * Static, so a later newInstance call changes the data seen by fragments already created.
	 */
	private static ArrayList<Popular> list0 = new ArrayList<Popular>();
	
	private static ArrayList<Popular> list1 = new ArrayList<Popular>();

	private static ArrayList<Popular> list2 = new ArrayList<Popular>();

	private static ArrayList<Popular> list3 = new ArrayList<Popular>();

	public LifeListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(LifeListAdapter adapter) {
		this.adapter = adapter;
	}

	public void adapterNotifyDataSetChanged() {
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Gate that allows one load request at a time. It is cleared when a load starts and set again
	 * only by foot2 or by the detached-activity path.
	 */
	private boolean canload = true;

	/**
	 * Sets no arguments. The caller must add a "fragmentType" argument before the view is created,
	 * because initMettingFrament reads it.
	 */
	public static LifeListFragment newInstance(ArrayList<Popular> list0,
			ArrayList<Popular> list1, ArrayList<Popular> list2,
			ArrayList<Popular> list3) {
		LifeListFragment fragment = new LifeListFragment();
		LifeListFragment.list0 = list0;
		LifeListFragment.list1 = list1;
		LifeListFragment.list2 = list2;
		LifeListFragment.list3 = list3;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lifelist, container, false);

		// Must run before addFooterView, which would otherwise receive a null footView. It also
		// needs an attached activity.
		foot();

		listView = (ListView) view.findViewById(R.id.example_listview);
		// 为ListView列表增加尾栏
		listView.addFooterView(footView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// getCount includes the footer row. With 10 items the count is 11, so the
				// condition holds once position 10, the footer, is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& canload) {

					canload = false;

					loadmore_text.setText("更多数据加载中...");
					load_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);

					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							// Looks up the parent by the "life" tag; if getActivity() is null
							// because the fragment detached during the one-second delay, the
							// load is skipped and paging is allowed again.
							if (getActivity() == null) {
								canload = true;
								return;
							}
							LifeFragment mFragment = (LifeFragment) getActivity()
									.getSupportFragmentManager()
									.findFragmentByTag("life");

							// An unmatched type requests nothing, leaving canload false so paging
							// stays blocked.
							if (framentType.equals("fragment0")) {
								mFragment.getlist(mFragment.pageNo0, 0);
							} else if (framentType.equals("fragment1")) {
								mFragment.getlist(mFragment.pageNo1, 1);
							} else if (framentType.equals("fragment2")) {
								mFragment.getlist(mFragment.pageNo2, 2);
							} else if (framentType.equals("fragment3")) {
								mFragment.getlist(mFragment.pageNo3, 3);
							}

						}

					}, 1000);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		initMettingFrament();

		return view;

	}

	/**
	 * Inflates with no parent and caches the three footer views that foot0, foot1 and foot2
	 * change.
	 */
	private void foot() {

		// 加载更多条目视图

		footView = getActivity().getLayoutInflater().inflate(
				R.layout.load_more, null);

		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}

		});

		load_more = (LinearLayout) footView.findViewById(R.id.foot);
		loadmore_text = (TextView) footView.findViewById(R.id.add);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);

	}

	/**
	 * Hides the footer and stops further paging.
	 */
	public void foot0() {
		load_more.setVisibility(View.GONE);
		canload = false;
	}

	/**
	 * Keeps the footer visible as a plain "no more content" message and stops paging.
	 */
	public void foot1() {

		canload = false;

		loadmore_text.setText("没有更多内容了");
		load_more.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

	}

	/**
	 * Re-enables paging; the footer keeps whatever text it last showed.
	 */
	public void foot2() {
		canload = true;
	}

	private void initMettingFrament() {

		framentType = getArguments().getString("fragmentType");

		// If no type matches, adapter stays as it was, null unless setAdapter was called.
		if (framentType.equals("fragment0")) {

			adapter = new LifeListAdapter(getActivity(), list0);

		} else if (framentType.equals("fragment1")) {
			adapter = new LifeListAdapter(getActivity(), list1);

		} else if (framentType.equals("fragment2")) {

			adapter = new LifeListAdapter(getActivity(), list2);

		} else if (framentType.equals("fragment3")) {

			adapter = new LifeListAdapter(getActivity(), list3);

		}

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(getActivity(),
						PopularDetailActivity.class);

				// The click position indexes the same static list the adapter was built on.
				if (framentType.equals("fragment0")) {

					intent.putExtra("id", list0.get(arg2).getId());

				} else if (framentType.equals("fragment1")) {
					intent.putExtra("id", list1.get(arg2).getId());

				} else if (framentType.equals("fragment2")) {

					intent.putExtra("id", list2.get(arg2).getId());

				} else if (framentType.equals("fragment3")) {

					intent.putExtra("id", list3.get(arg2).getId());

				}

				startActivity(intent);

			}
		});
	}
}
