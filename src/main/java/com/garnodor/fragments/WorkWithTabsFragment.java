/*
 * Shows a five-tab pager whose pages are inflated from layouts and kept in viewList. The pager
 * adapter attaches and detaches those same View objects, and the tab indicator takes its titles
 * from CONTENT. On each resume, the first page's pull-to-refresh list gets a new empty adapter. A
 * pull on it waits two seconds and then only ends the refresh.
 */
package com.garnodor.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garnodor.adapter.FwjfListViewAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.data.FwjfListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvevan.tabindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WorkWithTabsFragment extends Fragment {

	private static final String[] CONTENT = new String[] { "标签1", "标签2", "标签3",
		"标签4","标签5" };
	
	private PullToRefreshListView mPullToRefreshListView;
	private View view ;
	ViewPager viewPager;
	TabPageIndicator tabPageIndicator;
	PagerAdapter pageAdapter;
	/**
	 * Kept across view recreation, so onCreateView clears it before adding the pages again.
	 */
	ArrayList<View> viewList = new ArrayList<View>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_work, container, false);
		
		View view1=LayoutInflater.from(getActivity()).inflate(R.layout.fwjf_linearlayout1, null); //LinearLayout调用,view的创建
		View view2=LayoutInflater.from(getActivity()).inflate(R.layout.fwjf_linearlayout2, null);
		View view3=LayoutInflater.from(getActivity()).inflate(R.layout.fwjf_linearlayout3, null);
		View view4=LayoutInflater.from(getActivity()).inflate(R.layout.fwjf_linearlayout4, null);
		// Pages four and five are separate instances of the same layout.
		View view5=LayoutInflater.from(getActivity()).inflate(R.layout.fwjf_linearlayout4, null);//test 5 views
		
		// Without clearing, a second onCreateView on the same fragment would give the pager ten
		// pages.
		viewList.clear();
		viewList.add(view1);    //Tab  对应ViewPager中的视图
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);
		viewList.add(view5);
		pageAdapter = new PagerAdapter() {
			// ViewPager的数据源——列表
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page View itself as the key, so identity is the
				// match.
				return view == object;
			}
			
			@Override
			public int getCount() {
				return viewList.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}
			@Override
			public CharSequence getPageTitle(int position) {
				// Titles wrap by index: with five titles, position 6 would map to title index 1.
				// toUpperCase leaves these CJK titles unchanged.
				return CONTENT[position % CONTENT.length].toUpperCase();
			}
		};
		tabPageIndicator=(TabPageIndicator) view.findViewById(R.id.fwjf_indicator);
		viewPager=(ViewPager) view.findViewById(R.id.fwjf_pager);
		
		viewPager.setAdapter(pageAdapter);
		tabPageIndicator.setViewPager(viewPager);//viewPager Adapter
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each resume replaces the list's adapter with one over a new
		// empty list.
		initView1(viewList.get(0));
		Toast.makeText(getActivity(), "onresume init",1000).show();
	}
	private void initView1(View view){
		// Overwrites the field that GetDataTask.onPostExecute uses to end the refresh.
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.f_fycx_list);
		FwjfListViewAdapter fAdapter=new FwjfListViewAdapter();
		fAdapter.setContext(getActivity().getApplicationContext()); //context 上下文
		List<FwjfListData> fwjfListData=new ArrayList<FwjfListData>();
		fAdapter.setList(fwjfListData);									//listData
		mPullToRefreshListView.getRefreshableView().setAdapter(fAdapter);	//设置list视图
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();		
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		// 后台处理部分
		
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Only a delay; no data is loaded, and the list stays empty after the refresh.
				Thread.sleep(2000);  //模拟网络读取
			} catch (InterruptedException e) {
			}
			return null;
		}
		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

}
