/*
 * Shows a paged news list under a swipe-to-refresh layout, with a banner gallery added as the list
 * header, and fills both from HTTP requests made through SimpleAQuery. Network callbacks write
 * into the shared lists list_data and gallery_data, then post a message code to mHandler, which
 * stops the refresh and footer indicators and redraws the matching adapter. initData restarts from
 * page 1, while loadNextPage asks for the following page and moves pageNumber forward only when
 * that page has items. Tapping a list row or a banner item opens NewsDetailActivity with that
 * item. Like events received through EventBus mark matching list items as supported while the view
 * exists.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;

import com.garnodor.adapter.NewsAdapter;
import com.garnodor.adapter.NewsFragmentBannerAdapter;
import com.garnodor.bean.NewsBean;
import com.garnodor.bean.NewsBean.NewsSet;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.NewsLikeEvent;
import com.garnodor.global.GlobalApplication;
import com.garnodor.ui.activity.NewsDetailActivity;
import com.garnodor.utils.FlowIndicator;
import com.garnodor.utils.GuideGallery;
import com.garnodor.utils.ListViewPullToBottomUtil;
import com.garnodor.utils.ListViewPullToBottomUtil.OnPullToBottomListner;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.SimpleAQuery.OnCallbackListener;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *@describe 消息页面
 */

public class NewsFragment extends Fragment {

	/**
	 * Host activity kept from onAttach and used as the context for the dialog, the query helper,
	 * inflation and intents.
	 */
	private Activity activity;
	private Dialog loadingDialog;
	private SimpleAQuery simpleAQuery;
	private String userId;
	private View rootView;
	private ListView list_view;
	private SwipeRefreshLayout swipe_refresh;
	/**
	 * Same list object NewsAdapter reads, so it is changed in place and followed by
	 * notifyDataSetChanged instead of being replaced.
	 */
	private List<NewsSet> list_data = new ArrayList<NewsBean.NewsSet>();
	/**
	 * Banner items shared with gallery_adapter; initBannerData appends to it.
	 */
	private List<NewsSet> gallery_data = new ArrayList<NewsBean.NewsSet>();
	/**
	 * Last page loaded so far: initData sets it to 1, and after page 3 arrives it is 3, so the
	 * next request asks for page 4.
	 */
	private int pageNumber = 1;
	private NewsAdapter adapter;
	
	//headview -- banner
	private View headView;
	private GuideGallery headview_gallery;
	private FlowIndicator headview_indicator;
	private NewsFragmentBannerAdapter gallery_adapter;
	private ListViewPullToBottomUtil listViewUtil;
	
	/**
	 * Message codes that network callbacks send to mHandler.
	 */
	private static final int INIT_SUCCESS = 1001;
	private static final int CLOSE_LOADING_VIEW = 1002;
	private static final int GET_BANER_SUCCESS = 1003;
	private static final int NEXT_PAGE_NO_DATA = 1004;
	
	
	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreateView, so the dialog, query helper and user id are ready when the
		// first requests start.
		super.onAttach(activity);
		this.activity = activity;
		loadingDialog = UiTools.createLoadingDialog(activity, "努力加载中...");
		simpleAQuery = new SimpleAQuery(activity);
		userId = GlobalApplication.getUserId_2();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_fragment, null);
		list_view = (ListView) rootView.findViewById(R.id.list_view);
		swipe_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		// Must run before addHeaderView below because it creates headView; it also starts the
		// banner request.
		initHeadView();
		// Paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);		//注册EventBus
		listViewUtil = new ListViewPullToBottomUtil(activity, list_view);
		// The header is added before the adapter is set further down, which older ListView
		// versions require.
		list_view.addHeaderView(headView);
		list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(activity, "NEWS_SKIM_TOTAL");		//友盟事件埋点统计----消息页面总浏览次数
				// position 0 is the banner header
				int index = position - 1;
				// Skips the header tap, whose index is -1, and any position past the loaded items;
				// position 3 maps to list_data index 2.
				if (index < 0 || index >= list_data.size()) {
					return;
				}
				Intent intent = new Intent(activity, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The cast only succeeds if NewsSet implements Serializable; otherwise it throws
				// at runtime.
				bundle.putSerializable("data", (Serializable) list_data.get(index));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});
		
		listViewUtil.setOnPullToBottomListner(new OnPullToBottomListner() {
			@Override
			public void onPullToBottom() {
				// The footer shown here is closed by INIT_SUCCESS or CLOSE_LOADING_VIEW, or
				// switched to the no-data footer.
				listViewUtil.showFoot();
				loadNextPage();
			}

			@Override
			public void onPullFirstPage() {
			}
		});
		
		adapter = new NewsAdapter(activity, list_data);
		list_view.setAdapter(adapter);
		
		initData();
		return rootView;
	}
	
	
	/**
	 * Builds the banner header, connects its selection indicator and click handling, then requests
	 * the banner items.
	 */
	private void initHeadView(){
		headView = LayoutInflater.from(activity).inflate(R.layout.news_fragment_head_view, null);
		headview_gallery = (GuideGallery) headView.findViewById(R.id.headview_gallery);
		headview_indicator = (FlowIndicator) headView.findViewById(R.id.headview_indicator);

		//初始化HeadView Banner Adapter
		gallery_adapter = new NewsFragmentBannerAdapter(activity, gallery_data);
		headview_gallery.setAdapter(gallery_adapter);
		headview_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(gallery_data != null && gallery_data.size() > 0){
					// The position is reduced modulo the item count, so position 7 with 3 items
					// selects index 1; the size check avoids dividing by zero while the list is
					// empty.
					int index = position % gallery_data.size();
					headview_indicator.setSeletion(index);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		headview_gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(gallery_data != null && gallery_data.size() > 0){
					MobclickAgent.onEvent(activity, "NEWS_SKIM_TOTAL");		//埋点统计  --- 消息页面总浏览次数
					int index = position % gallery_data.size();
					Intent intent = new Intent(activity, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", (Serializable) gallery_data.get(index));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		initBannerData();
	}
	
	
	private void initData(){
		// The counter resets and old items are removed before the request, so page 1 is not
		// appended after earlier pages.
		pageNumber = 1;
		if(list_data != null && list_data.size() > 0){
			list_data.clear();
			adapter.notifyDataSetChanged();
		}
		// Pages hold 10 items each.
		String url = "http://app.newsfeed.example/service/getNewsPage.action" + "?pageSize=" + 10 + "&pageNumber=" + pageNumber + "&userId=" + userId;
		simpleAQuery.simplePost(url, new OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// Only fields marked with Gson's Expose annotation are read from the response.
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				NewsBean bean = gson.fromJson(object.toString(), NewsBean.class);
				list_data.addAll(bean.getNewsSet());
				// Views are updated in mHandler rather than in this callback.
				mHandler.sendEmptyMessage(INIT_SUCCESS);
			}
			@Override
			public void onError() {
				mHandler.sendEmptyMessage(CLOSE_LOADING_VIEW);
			}
		});
	}
	
	
	private void initBannerData(){
		// Unlike the page requests, the response's topList array is copied into NewsSet objects
		// one key at a time.
		String url = "http://app.newsfeed.example//service/getTop.action" + "?userId=" + userId;
		simpleAQuery.simplePost(url, new OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				JSONArray jsonArray = object.getJSONArray("topList");
				for(int i=0; i<jsonArray.length(); i++){
					// NewsSet is an inner class, so each item needs a NewsBean instance to create
					// it.
					NewsSet item = (new NewsBean()).new NewsSet();
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					// A missing key makes getString or getInt throw, which stops the loop, leaves
					// earlier items in gallery_data and skips GET_BANER_SUCCESS.
					item.setId(jsonItem.getString("id"));
					item.setIsSupport(jsonItem.getString("isSupport"));
					item.setLittleTitle(jsonItem.getString("littleTitle"));
					item.setLittleTitle(jsonItem.getString("littleTitle"));
					item.setNewsComment(jsonItem.getInt("newsComment"));
					item.setNewsContent(jsonItem.getString("newsContent"));
					item.setNewsLog(jsonItem.getString("newsLog"));
					item.setNewsRead(jsonItem.getInt("newsRead"));
					item.setNewsSupport(jsonItem.getInt("newsSupport"));
					item.setNewsLable(jsonItem.getString("newsLable"));
					item.setNewsTitle(jsonItem.getString("newsTitle"));
					item.setCommentPersons(jsonItem.getString("commentPersons"));
					gallery_data.add(item);
				}
				mHandler.sendEmptyMessage(GET_BANER_SUCCESS);
			}
			
			@Override
			public void onError() {
				mHandler.sendEmptyMessage(CLOSE_LOADING_VIEW);
			}
		});
	}
	
	
	//ListView 点赞  --更新列表 
	public void onEventMainThread(NewsLikeEvent event){
		// Every item whose id matches the event is marked with the value "1".
		for(NewsSet item : list_data){
			if(event.getNewsId().equals(item.getId())){
				item.setIsSupport("1");
			}
		}
	}
	
	
	private void loadNextPage(){
		// Requests pageNumber + 1 without changing pageNumber, so a failed or empty page can be
		// requested again.
		String url  = "http://app.newsfeed.example/service/getNewsPage.action" + "?pageSize=" + 10 + "&pageNumber=" + (pageNumber + 1) + "&userId=" + userId;
		simpleAQuery.simplePost(url, new OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				NewsBean bean = gson.fromJson(object.toString(), NewsBean.class);
				// A null or empty set is treated as the end of the list.
				if(bean.getNewsSet() != null && bean.getNewsSet().size() > 0){			//下一页有数据
					pageNumber ++;
					list_data.addAll(bean.getNewsSet());
					mHandler.sendEmptyMessage(INIT_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(NEXT_PAGE_NO_DATA);
				}
			}
			@Override
			public void onError() {
				mHandler.sendEmptyMessage(CLOSE_LOADING_VIEW);
			}
		});
	}
	
	
	/**
	 * INIT_SUCCESS and CLOSE_LOADING_VIEW both stop the indicators and dismiss the dialog, but
	 * only INIT_SUCCESS redraws the list; the banner and no-data cases touch only their own views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SUCCESS:
				swipe_refresh.setRefreshing(false);
				listViewUtil.closeFoot();
				loadingDialog.dismiss();
				adapter.notifyDataSetChanged();
				break;
			case CLOSE_LOADING_VIEW: 
				swipe_refresh.setRefreshing(false);
				listViewUtil.closeFoot();
				loadingDialog.dismiss();
				break;
			case GET_BANER_SUCCESS: 
				gallery_adapter.notifyDataSetChanged();
				// Sets the indicator to one dot per banner item.
				headview_indicator.setCount(gallery_data.size());
				break;	
			case NEXT_PAGE_NO_DATA:
				listViewUtil.showNodataFoot();
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the register in onCreateView, so each created view registers once and stops
		// receiving like events after it is destroyed.
		EventBus.getDefault().unregister(this); 	
	}
	

}
