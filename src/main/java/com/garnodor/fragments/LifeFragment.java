/*
 * Builds a news and life screen: a list whose header holds an auto-scrolling banner gallery, a
 * horizontal grid of news types and an anecdotes entry, and four tabs whose radio buttons are kept
 * in step with a ViewPager of LifeListFragment pages. onCreateView creates the AQuery client and
 * loading dialog, then initview starts three loads: the banner, the photo list, and GetDataTask,
 * which shows the dialog and after one second calls getnewsList. getnewsList stores the first four
 * type ids, labels the tabs and loads tab 0. Each tab has its own article list, page counter and
 * fragment, all updated by getlist's callbacks.
 */
package com.garnodor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.Home_headview_adapter;
import com.garnodor.adapter.LifeAdapter;
import com.garnodor.adapter.NewsTypeAdapter;
import com.garnodor.bean.Home_pic_entity;
import com.garnodor.bean.Life;
import com.garnodor.bean.NewsType;
import com.garnodor.bean.Popular;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.LifeAnecdotesActivity;
import com.garnodor.ui.activity.LifeAnecdotesdetailActivity;
import com.garnodor.ui.activity.PopularDetailActivity;
import com.garnodor.ui.activity.PopularInformationActivity;
import com.garnodor.utils.FlowIndicator;
import com.garnodor.utils.GuideGallery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeFragment extends Fragment implements OnClickListener,OnCheckedChangeListener{
	private View view;
	ListView life_fragment_listview;
	SharedPreferences sharedPreferences;
	String token;
	private AQuery aQuery;
	Dialog loadingDialog;
	private LinearLayout life_anecdotes;
	private GuideGallery mGallery;
	private FlowIndicator mMyView;
	private Home_headview_adapter mGalleryAdapter;
	
	private GridView news_listview;
	private NewsTypeAdapter newsTypeAdapter;
	private RadioGroup radioGroup;
	private RadioButton one;
	private RadioButton two;
	private RadioButton three;
	private RadioButton four;
	private ViewPager viewPager;
	
	/**
	 * Per-tab article lists; each LifeListFragment receives all four by reference through
	 * newInstance, and getlist's callbacks append to the one chosen by its flag.
	 */
	private ArrayList<Popular> popularList0 = new ArrayList<Popular>();
	private ArrayList<Popular> popularList1 = new ArrayList<Popular>();
	private ArrayList<Popular> popularList2 = new ArrayList<Popular>();
	private ArrayList<Popular> popularList3 = new ArrayList<Popular>();
	
	 /**
	  * Next page number to request per tab, starting at 1; getlist raises it before posting and
	  * lowers it again when the request fails, so a value below 2 means no page has loaded yet.
	  */
	 public int pageNo0=1;
	 public int pageNo1=1;
	 public int pageNo2=1;
	 public int pageNo3=1;
	
	private int pageSize=10;
	private  List<LifeListFragment> pagerList = new ArrayList<LifeListFragment>();

	 /**
	  * Type ids taken from the first four entries of newlist by getnewsList and embedded in each
	  * tab's request URL.
	  */
	 private String newsId0;
	 private String newsId1;
	 private String newsId2;
	 private String newsId3;
	
	/**
	 * Page fragments built by initDataFrament; getlist's callbacks refresh them and pick their
	 * footer.
	 */
	private LifeListFragment fragment0;
	private LifeListFragment fragment1;
	private LifeListFragment fragment2;
	private LifeListFragment fragment3;
	private View headView;
	private ArrayList<Life> lifelist = new ArrayList<Life>();
	private LifeAdapter lifeAdapter;
	private Timer mTimer;
	private MyTask myTask;
	/**
	 * MyTask posts a scroll message only while this is false.
	 */
	private boolean mOnTouch = false;
	private static final int SCROLL_ACTION = 0;
	/**
	 * Banner entries appended by getlifepageSlideInfo; the gallery adapter and the indicator count
	 * both read this list.
	 */
	private ArrayList<Home_pic_entity> home_piclist = new ArrayList<Home_pic_entity>();
	/**
	 * News types shown in the header grid, used for the tab labels and the newsId fields.
	 */
	private List<NewsType> newlist = new ArrayList<NewsType>();
	// Steps the banner gallery on each timer tick; at the last item it steps back one
	Handler mHandler = new Handler() {  
        public void handleMessage(android.os.Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {  
            case SCROLL_ACTION:  
                int position = mGallery.getSelectedItemPosition();  
                // Example with 5 items: at position 4 the gallery steps left to 3, the next tick
                // steps right to 4 again, so the banner stays at the end and alternates between
                // the last two items.
                if (position >= (mGallery.getCount() - 1)) {  
                    mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);  
                } else {  
                    mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);  
                }  
                break;  
            }  
        }  
    };  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the private "user_login_info" preferences that qualifyToken reads.
		sharedPreferences = getActivity().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.life_fragment_info, container,false);
		// The AQuery client and loading dialog are created before initview, because initview
		// starts requests and GetDataTask shows the dialog.
		aQuery = new AQuery(getActivity());
		loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力加载中...");
		initview();
		
		
		radioGroup=(RadioGroup) view.findViewById(R.id.radio_group);
		one=(RadioButton) view.findViewById(R.id.one);
		two=(RadioButton) view.findViewById(R.id.two);
		three=(RadioButton) view.findViewById(R.id.three);
		four=(RadioButton) view.findViewById(R.id.four);
		viewPager=(ViewPager) view.findViewById(R.id.view_pager);
		// The tab is checked before the listener is registered, so this initial check triggers no
		// load; tab 0's first page is requested from getnewsList once newsId0 is known.
		radioGroup.check(R.id.one);
		radioGroup.setOnCheckedChangeListener(this);
		// onCreateView runs again when the view is re-created; clearing here keeps the pager at
		// four pages instead of adding four more each time.
		pagerList.clear();
		initDataFrament(popularList0,popularList1,popularList2,popularList3);
		return view;
	}
	
	
	/**
	 * Creates the four pages, each given all four lists and a "fragmentType" argument from
	 * "fragment0" to "fragment3", and attaches them through the child fragment manager because the
	 * pages are nested inside this fragment.
	 */
	public void initDataFrament(ArrayList<Popular> popularList0,ArrayList<Popular> popularList1,ArrayList<Popular> popularList2,ArrayList<Popular> popularList3) {
		ArrayList<Popular> popularList = new ArrayList<Popular>();
		fragment0=LifeListFragment.newInstance(popularList0,popularList1,popularList2,popularList3);
		Bundle bundle0 =new Bundle();
		bundle0.putString("fragmentType", "fragment0");
		fragment0.setArguments(bundle0);
		pagerList.add(fragment0);
		fragment1=LifeListFragment.newInstance(popularList0,popularList1,popularList2,popularList3);
		Bundle bundle1 =new Bundle();
		bundle1.putString("fragmentType", "fragment1");
		fragment1.setArguments(bundle1);
		pagerList.add(fragment1);
		fragment2=LifeListFragment.newInstance(popularList0,popularList1,popularList2,popularList3);
		Bundle bundle2 =new Bundle();
		bundle2.putString("fragmentType", "fragment2");
		fragment2.setArguments(bundle2);
		pagerList.add(fragment2);
		fragment3=LifeListFragment.newInstance(popularList0,popularList1,popularList2,popularList3);
		Bundle bundle3 =new Bundle();
		bundle3.putString("fragmentType", "fragment3");
		fragment3.setArguments(bundle3);
		pagerList.add(fragment3);
		
		MyPageListAdpter pageAdapter = new MyPageListAdpter(getChildFragmentManager(), pagerList, radioGroup);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(pageAdapter);
	}

		/**
		 * Serves pages straight from the list it is given and also listens for page changes, so
		 * swiping the pager updates the radio group.
		 */
		private class MyPageListAdpter extends FragmentPagerAdapter implements
				ViewPager.OnPageChangeListener {
			private List<LifeListFragment> pagerList;
			private RadioGroup selectTag;

			public MyPageListAdpter(FragmentManager fm,
					List<LifeListFragment> pagerList, RadioGroup selectTag) {
				super(fm);
				this.pagerList = pagerList;
				this.selectTag = selectTag;
			}

			@Override
			public Fragment getItem(int arg0) {
				return pagerList.get(arg0);
			}

			@Override
			public int getCount() {
				return pagerList.size();
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					selectTag.check(R.id.one);
				} else if (arg0 == 1) {
					selectTag.check(R.id.two);
				} else if (arg0 == 2) {
					selectTag.check(R.id.three);
				} else if (arg0 == 3) {
					selectTag.check(R.id.four);
				}
			}
		}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.one) {
				viewPager.setCurrentItem(0, true);
				one.setTextColor(getResources().getColor(R.color.blue_248dde));
				two.setTextColor(getResources().getColor(R.color.grey_656565));
				three.setTextColor(getResources().getColor(R.color.grey_656565));
				four.setTextColor(getResources().getColor(R.color.grey_656565));
				if(pageNo0<2){
					getlist(pageNo0,0);
				}
			} else if (checkedId == R.id.two) {
				viewPager.setCurrentItem(1, true);
				one.setTextColor(getResources().getColor(R.color.grey_656565));
				two.setTextColor(getResources().getColor(R.color.blue_248dde));
				three.setTextColor(getResources().getColor(R.color.grey_656565));
				four.setTextColor(getResources().getColor(R.color.grey_656565));
				if(pageNo1<2){
					getlist(pageNo1,1);
				}
			} else if (checkedId == R.id.three) {
				viewPager.setCurrentItem(2, true);
				one.setTextColor(getResources().getColor(R.color.grey_656565));
				two.setTextColor(getResources().getColor(R.color.grey_656565));
				three.setTextColor(getResources().getColor(R.color.blue_248dde));
				four.setTextColor(getResources().getColor(R.color.grey_656565));
				if(pageNo2<2){
					getlist(pageNo2,2);
				}
			} else if (checkedId == R.id.four) {
				viewPager.setCurrentItem(3, true);
				one.setTextColor(getResources().getColor(R.color.grey_656565));
				two.setTextColor(getResources().getColor(R.color.grey_656565));
				three.setTextColor(getResources().getColor(R.color.grey_656565));
				four.setTextColor(getResources().getColor(R.color.blue_248dde));
				if(pageNo3<2){
					getlist(pageNo3,3);
				}
			} 
	}

	/**
	 * The flag selects the tab (0 to 3) whose counter, type id, list and fragment are used. The
	 * counter is raised before posting, and it is lowered again on a non-"0" code, a JSON error or
	 * a non-200 status, so that page is requested again next time. Example: pageNo0 is 1,
	 * getlist(1, 0) asks for page 1 and sets pageNo0 to 2; a reply with code "1" sets it back to
	 * 1.
	 */
	public void getlist(int pageNo,final int flag) {
		String url = "";
		if(flag==0){
			pageNo0++;
			 url = "http://app.portal.example/service/getNewsPage.action?&pageNumber="+pageNo+"&pageSize="+pageSize+"&newsType="+newsId0;
			
		}else if(flag==1){
			pageNo1++;
			url = "http://app.portal.example/service/getNewsPage.action?&pageNumber="+pageNo+"&pageSize="+pageSize+"&newsType="+newsId1;
		}else if(flag==2){
			pageNo2++;
			url = "http://app.portal.example/service/getNewsPage.action?&pageNumber="+pageNo+"&pageSize="+pageSize+"&newsType="+newsId2;
		}else if(flag==3){
			pageNo3++;
			url = "http://app.portal.example/service/getNewsPage.action?&pageNumber="+pageNo+"&pageSize="+pageSize+"&newsType="+newsId3;
		}
		// The body is empty; every parameter travels in the query string.
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if(status.getCode()==200){
					try {
						String code = object.getString("code");
						if (code.equals("0")) {
							JSONArray jsonArray = object.getJSONArray("newsSet");
							// Each entry is appended to the tab's list, so later pages extend it;
							// a missing field throws JSONException partway through, leaving
							// earlier entries added and rolling the counter back.
							for(int i = 0;i<jsonArray.length();i++){
								Popular entity = new Popular();
								JSONObject item = jsonArray.getJSONObject(i);
								entity.setId(item.getString("id"));
								entity.setNewsComment(item.getInt("newsComment"));
								entity.setNewsLog(item.getString("newsLog"));
								entity.setNewsRead(item.getInt("newsRead"));
								entity.setNewsTitle(item.getString("newsTitle"));
								if(flag==0){
									popularList0.add(entity);
								}else if(flag==1){
									popularList1.add(entity);
								}else if(flag==2){
									popularList2.add(entity);
								}else if(flag==3){
									popularList3.add(entity);
								}
							}
							// The footer is chosen from the list size and the requested page (the
							// captured pageNo, not the raised counter). Example with pageSize 10:
							// 7 items gives foot0; page 2 with 15 items gives foot1 because 20 >
							// 15; page 2 with 20 items gives foot2.
							if(flag==0){
								fragment0.adapterNotifyDataSetChanged();
								if (popularList0.size() < 10) {
									fragment0.foot0();
								} else if (pageNo * pageSize > popularList0.size() && popularList0.size() >= 10) {
									fragment0.foot1();
								} else {
									fragment0.foot2();
								}
							}else if(flag==1){
								fragment1.adapterNotifyDataSetChanged();
								if (popularList1.size() < 10) {
									fragment1.foot0();
								} else if (pageNo * pageSize > popularList1.size() && popularList1.size() >= 10) {
									fragment1.foot1();
								} else {
									fragment1.foot2();
								}
							}else if(flag==2){
								fragment2.adapterNotifyDataSetChanged();
								if (popularList2.size() < 10) {
									fragment2.foot0();
								} else if (pageNo * pageSize > popularList2.size() && popularList2.size() >= 10) {
									fragment2.foot1();
								} else {
									fragment2.foot2();
								}
							}else if(flag==3){
								fragment3.adapterNotifyDataSetChanged();
								if (popularList3.size() < 10) {
									fragment3.foot0();
								} else if (pageNo * pageSize > popularList3.size() && popularList3.size() >= 10) {
									fragment3.foot1();
								} else {
									fragment3.foot2();
								}
								
							}
							
						} else {
							// On a non-"0" code the server's "message" text is shown before the
							// counter is rolled back.
							String message = object.getString("message");
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							if(flag==0){
								pageNo0--;
							}else if(flag==1){
								pageNo1--;
							}else if(flag==2){
								pageNo2--;
							}else if(flag==3){
								pageNo3--;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					      if(flag==0){
								pageNo0--;
							}else if(flag==1){
								pageNo1--;
							}else if(flag==2){
								pageNo2--;
							}else if(flag==3){
								pageNo3--;
							}
					}
					
				}else{
					if(flag==0){
						pageNo0--;
					}else if(flag==1){
						pageNo1--;
					}else if(flag==2){
						pageNo2--;
					}else if(flag==3){
						pageNo3--;
					}
					// The counter is rolled back before the toast, so a tab can be retried after a
					// network or HTTP error.
					Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	/**
	 * Builds the list header. The empty click listener makes the header handle its own taps, so
	 * the list's item listener, which reads lifelist at position - 1, is not reached for the
	 * header row.
	 */
	private void initHeadView() {
		headView = getActivity().getLayoutInflater().inflate(R.layout.life_fragment_headview, null);
		headView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		life_anecdotes = (LinearLayout) headView.findViewById(R.id.life_anecdotes);
		life_anecdotes.setOnClickListener(this);
		news_listview = (GridView) headView.findViewById(R.id.news_listview);
		newsTypeAdapter = new NewsTypeAdapter(getActivity(),newlist);
		news_listview.setAdapter(newsTypeAdapter);
		news_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent_popular =  new Intent(getActivity(),PopularInformationActivity.class);
				// The grid adapter is built on newlist, so arg2 indexes the same list that
				// supplies the id and title.
				intent_popular.putExtra("newsId",newlist.get(arg2).getId());
				intent_popular.putExtra("title",newlist.get(arg2).getNewstypeName());
				startActivity(intent_popular);
			}
		});
		
		mGallery = (GuideGallery) headView.findViewById(R.id.life_headview_gallery);
		mMyView = (FlowIndicator) headView.findViewById(R.id.life_headview_indicator);
		mGalleryAdapter = new Home_headview_adapter(getActivity(), home_piclist);
		// The count is 0 on first creation, and getlifepageSlideInfo updates it once banner
		// entries arrive.
		mMyView.setCount(home_piclist.size());
		mGallery.setAdapter(mGalleryAdapter);
		// Starts the three-second auto-scroll timer that onDestroyView cancels.
		initTask();
		mGallery.setFocusable(true);
		mGallery.setSelection(0);
		mGallery.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				  Intent intent = new Intent(getActivity(), PopularDetailActivity.class); 
				  intent.putExtra("id", home_piclist.get(arg2).getId());
	              startActivity(intent);
			}
		});
		mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (home_piclist.size() != 0) {
                    // Wraps the gallery position into the indicator's range, for example 3
                    // pictures and position 4 give dot 1; the size check avoids a division by zero
                    // while the list is empty.
                    int i = position % home_piclist.size();  
                    mMyView.setSeletion((i));  
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	private void initview() {

		// The header must exist before addHeaderView below, and it is added before setAdapter.
		initHeadView();
		life_fragment_listview = (ListView) view.findViewById(R.id.life_fragment_listview);
		life_fragment_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				Intent intent = new Intent(getActivity(),LifeAnecdotesdetailActivity.class);
				// The header takes position 0, so list rows are shifted by one relative to
				// lifelist.
				intent.putExtra("content", lifelist.get(position-1).getPhotocontent());
				intent.putExtra("id",lifelist.get(position-1).getId());
				startActivity(intent);
			}
		});
		lifeAdapter = new LifeAdapter(getActivity(),lifelist);
		life_fragment_listview.addHeaderView(headView);
		life_fragment_listview.setAdapter(lifeAdapter);
		// Starts the three loads: GetDataTask, which ends in getnewsList, then the banner and the
		// photo list; their callbacks can arrive in any order.
		new GetDataTask().execute();
		getlifepageSlideInfo();
		getworklist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.life_anecdotes:
			Intent intent =new Intent(getActivity(),LifeAnecdotesActivity.class);
			startActivity(intent);
			break;
		}
	} 

	/**
	 * Returns false only when the stored "userId" is missing or empty.
	 */
	private boolean qualifyToken() {
		boolean tokenEffectiveness = true;
		String token = sharedPreferences.getString("userId", "");
		if (token.equals("")) {
			tokenEffectiveness = false;
		}
		return tokenEffectiveness;
	}
	
	/**
	 * Appends banner entries to home_piclist, then updates the indicator count and refreshes the
	 * gallery adapter; on a non-"0" code it shows the reply's "success" field.
	 */
	private void getlifepageSlideInfo() {
		String url = "http://app.portal.example/service/getBinnerNews.action?isbinner=1";
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if(status.getCode()==200){
					try {
						String code = object.getString("code");
						if (code.equals("0")) {
							JSONArray jsonArray = object.getJSONArray("newsList");
							for(int i = 0;i<jsonArray.length();i++){
								JSONObject item = jsonArray.getJSONObject(i);
								Home_pic_entity entity = new Home_pic_entity();
								entity.setId(item.getString("id"));
								entity.setImgPath(item.getString("newsLog"));
								home_piclist.add(entity);
							}
							mMyView.setCount(home_piclist.size());
							mGalleryAdapter.notifyDataSetChanged();
						} else {
							String msg = object.getString("success");
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}




	
	
	/**
	 * Fetches one page of three photos, converts the "photoSet" array into Life objects with Gson,
	 * appends them to lifelist and hands the list back to the adapter.
	 */
	public void getworklist() {
		String url = "http://app.portal.example/service/getPhotos.action?pageNumber=1&pageSize=3";
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				super.callback(url, object, status);
				if(status.getCode()==200){
					try {
						String code = object.getString("code");
						if (code.equals("0")) {
							JSONArray jsonArray = object.getJSONArray("photoSet");
							Gson gson = new Gson();
							lifelist.addAll(lifelist.size(), gson.fromJson(jsonArray.toString(), 
									new TypeToken<List<Life>>(){}.getType()));
							lifeAdapter.setList(lifelist);
						} else {
							Toast.makeText(getActivity(), "获取列表数据失败", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
	            // The list is made visible after every response path, including errors.
	            life_fragment_listview.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Loads the news types into newsTypeAdapter's list, sets the tab ids and labels from the first
	 * four types, sizes the grid, and dismisses the loading dialog that GetDataTask showed.
	 */
	public void getnewsList() {
		String url = "http://app.portal.example/service/getNewsTypeList.action";
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,AjaxStatus status) {
						if(status.getCode()==200){
							try {
								String code = object.getString("code");
								// "success" is read before the code is checked, so a reply without
								// it goes straight to the JSONException handler.
								String message = object.getString("success");
								if (code.equals("0")) {
									JSONArray jsonArray = object.getJSONArray("typeList");
									for(int i = 0;i<jsonArray.length();i++){
										NewsType entity = new NewsType();
										JSONObject item = jsonArray.getJSONObject(i);
										entity.setId(item.getString("id"));
										entity.setNewstypeLog(item.getString("newstypeLog"));
										entity.setNewstypeName(item.getString("newstypeName"));
										newlist.add(entity);
									}
									int columnsNum =newlist.size();
									
									  // Expects at least four types, one for each tab.
									  newsId0 = newlist.get(0).getId();
									  newsId1 = newlist.get(1).getId();
									  newsId2 = newlist.get(2).getId();
									  newsId3 = newlist.get(3).getId();
									
									one.setText(newlist.get(0).getNewstypeName());
									two.setText(newlist.get(1).getNewstypeName());
									three.setText(newlist.get(2).getNewstypeName());
									four.setText(newlist.get(3).getNewstypeName());
									
									
									
									// Tab 0's first load starts only here, after newsId0 has been
									// set for its URL.
									getlist(pageNo1,0);
									// Lay the type grid out as a single horizontal row
									int columnWidth =  121;
									int columnSpace = 10;
									int gridviewWidth = 0;
									int itemWidth = 0;
									DisplayMetrics dm = new DisplayMetrics();
									getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
									float density = dm.density;
									// Example: 5 types at density 2 give a grid (121 + 10) * 5 * 2
									// = 1310 px wide, with items 130 * 2 = 260 px wide; with no
									// stretching and the column count equal to the type count, the
									// grid forms one row wider than the screen.
									gridviewWidth = (int) ((columnWidth + columnSpace) * columnsNum * density); 
									itemWidth = (int) (130 * density); 
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);  
									news_listview.setLayoutParams(params);
									news_listview.setColumnWidth(itemWidth);
									news_listview.setStretchMode(GridView.NO_STRETCH);
									news_listview.setNumColumns(columnWidth);
									news_listview.setNumColumns(columnsNum);
									newsTypeAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
						}

						// The dialog is dismissed after any response, success or failure.
						loadingDialog.dismiss();
					}
				});
	}
	
	/**
	 * Shows the loading dialog, waits one second on a background thread, then calls getnewsList on
	 * the UI thread; getnewsList's callback dismisses the dialog.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			 try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
			}
			 return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			getnewsList();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Public no-argument constructor, which the framework uses to re-create the fragment.
	 */
	public LifeFragment() {
	}
	
	
	/**
	 * The first tick comes after 3000 ms and later ticks every 3000 ms; MyTask runs on the timer's
	 * thread, so it moves the gallery through mHandler.
	 */
	private void initTask() {  
        mTimer = new Timer();  
        myTask = new MyTask();  
        mTimer.schedule(myTask, 3000, 3000);  
    }
	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume and pause to the Baidu StatService analytics library.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onDestroyView() {
		// Each onCreateView creates a new timer through initHeadView, so cancelling here stops the
		// ticks once the views they scroll are gone.
		mTimer.cancel();
		super.onDestroyView();
	}
	/**
	 * Runs on the timer's thread and only posts SCROLL_ACTION, leaving the gallery change to
	 * mHandler on the UI thread.
	 */
	private class MyTask extends TimerTask {    
	       @Override    
	        public void run() {    
	           if (!mOnTouch) {    
	                mHandler.sendEmptyMessage(SCROLL_ACTION);        
	           }    
	        }   
	}
}
