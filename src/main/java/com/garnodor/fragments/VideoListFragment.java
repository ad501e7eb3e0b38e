/*
 * Shows a paged, filterable video list, with a search box and two drop-down filters in a list
 * header and a load-more footer. onCreateView builds the views, fills the fixed sort options and
 * calls getStations for the station filter and getlist for page one. Scrolling to the footer
 * raises pageNo and calls getlist again. Changing the search, station or sort clears videos, sets
 * pageNo to 1 and canload to true, then calls getlist, whose callback appends the parsed page and
 * decides from the totals whether more can load. Only the reply to the newest list request is
 * used.
 */
package com.garnodor.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.StationsAdapter;
import com.garnodor.adapter.VideoListAdapter;
import com.garnodor.bean.TypeEntity;
import com.garnodor.bean.VideoBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.LoginActivity;
import com.garnodor.ui.activity.MyInfoEditActivity;
import com.garnodor.ui.activity.UploadVideoActivity;
import com.garnodor.ui.activity.VideoDetailActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频首页页面
 */
public class VideoListFragment extends Fragment {

	private View view;

	// 头部View
	private View headView;
	private EditText editSearch;
	private Button btnSearch;
	private TextView textType;
	private TextView textSort;
	private RelativeLayout layoutType;
	private RelativeLayout layoutSort;

	// 页尾
	private View footView;
	private LinearLayout load_more;
	private ProgressBar progressBar;
	private TextView loadmore_text;

	/**
	 * Set when the upload screen is opened so that onResume calls refresh; nothing here clears it,
	 * so each later resume refreshes as well.
	 */
	private boolean flag = false;

	/**
	 * Load-more gate. The scroll listener clears it when a page request starts so repeated scroll
	 * events don't queue duplicates. Resets and failed pages set it again, and the callback clears
	 * it when no more data exists.
	 */
	private boolean canload;

	/**
	 * One-based page sent as pageNumber; the callback compares pageNo * pageSize with the number
	 * of videos loaded to detect the last page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	private SharedPreferences sharedPreferences;

	private ListView listView;
	private ListView listType;
	private ListView listSort;

	private ImageView imgUpload;
	// 全屏屏蔽用的空白Layout
	private RelativeLayout layoutTouch;

	/**
	 * sortlist holds three fixed options and typelist is filled by getStations; both back the
	 * drop-down adapters, so they must be changed in place rather than replaced.
	 */
	private List<TypeEntity> sortlist;
	/**
	 * Backs videoListAdapter; it only grows by appending pages until a filter change, search or
	 * refresh clears it.
	 */
	private List<VideoBean> videos;
	private List<TypeEntity> typelist;

	private StationsAdapter typeAdapter;
	private StationsAdapter sortAdapter;
	private VideoListAdapter videoListAdapter;

	private AQuery aQuery;
	private Handler handler;
	/**
	 * Filter values sent to getVideos. They start empty, and refresh and the search button set
	 * stationId and type to "0".
	 */
	private String stationId = "";
	private String type = "";
	private String loginId = "";
	private String search = "";
	/**
	 * Raised by each getlist call; each callback compares it with its own captured value to drop
	 * replies that are no longer the newest.
	 */
	private int listRequestSeq = 0;

	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.videofragment, container, false);

		sharedPreferences = getActivity().getSharedPreferences(
				"user_login_info", Context.MODE_PRIVATE);
		// loginId is read only here, so it keeps the value stored when the view was created.
		loginId = sharedPreferences.getString("userId", "");
		initHeadView();
		initFootView();
		canload = true;
		handler = new Handler();
		aQuery = new AQuery(getActivity());
		typelist = new ArrayList<TypeEntity>();
		sortlist = new ArrayList<TypeEntity>();
		videos = new ArrayList<VideoBean>();
		// 初始化排序
		TypeEntity type1 = new TypeEntity();
		type1.setId("0");
		type1.setStationName("时间顺序");
		sortlist.add(type1);
		TypeEntity type2 = new TypeEntity();
		type2.setId("2");
		type2.setStationName("回复量");
		sortlist.add(type2);
		TypeEntity type3 = new TypeEntity();
		type3.setId("4");
		type3.setStationName("阅读量");
		sortlist.add(type3);

		listView = (ListView) view.findViewById(R.id.listView);
		// The header takes position 0 and the footer follows the last video; both are added before
		// setAdapter, which older ListView versions require.
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// True when the footer, the last row, is visible as the scroll state changes.
				// canload keeps one request in flight at a time.
				if (arg0.getLastVisiblePosition() == arg0.getCount() - 1
						&& canload) {
					canload = false;
					loadmore_text.setText("更多数据加载中...");
					load_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE); // 显示加载页面
					// 用Handler使滚动到底部后有一个短暂停顿
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNo = pageNo + 1;
							getlist();
						}
					}, 1000);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 头部和页尾不对应任何视频
				if (position < 1 || position > videos.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						VideoDetailActivity.class);
				intent.putExtra("ID", videos.get(position - 1).getId());
				startActivity(intent);
			}
		});

		listType = (ListView) view.findViewById(R.id.listType);
		listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// listType has no header, so the click position indexes typelist directly.
				textType.setText(typelist.get(position).getStationName());
				stationId = typelist.get(position).getId();
				layoutTouch.setVisibility(View.GONE);
				listType.setVisibility(View.GONE);
				listSort.setVisibility(View.GONE);
				// Every filter change follows the same reset: clear the rows, go back to page 1,
				// reopen loading, then fetch. getlist appends, so skipping the clear would mix old
				// and new results.
				videos.clear();
				pageNo = 1;
				canload = true;
				getlist();
			}
		});

		listSort = (ListView) view.findViewById(R.id.listSort);
		listSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				textSort.setText(sortlist.get(position).getStationName());
				type = sortlist.get(position).getId();
				layoutTouch.setVisibility(View.GONE);
				listType.setVisibility(View.GONE);
				listSort.setVisibility(View.GONE);
				videos.clear();
				pageNo = 1;
				canload = true;
				getlist();
			}
		});

		typeAdapter = new StationsAdapter(getActivity(), typelist);
		listType.setAdapter(typeAdapter);

		sortAdapter = new StationsAdapter(getActivity(), sortlist);
		listSort.setAdapter(sortAdapter);

		videoListAdapter = new VideoListAdapter(getActivity(), videos);
		listView.setAdapter(videoListAdapter);

		imgUpload = (ImageView) view.findViewById(R.id.imgUpload);
		imgUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A missing stored station_id leads to the profile prompt first; only then is the
				// user id checked, and users without one go to LoginActivity instead of the upload
				// screen.
				if (sharedPreferences.getString("station_id", "").isEmpty()) {
					showDialog();
				} else {
					if (qualifyToken()) {
						flag = true;
						Intent intent = new Intent(getActivity(),
								UploadVideoActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						intent.putExtra("activity_relationship",
								"from_mine_fragment_to_sign_up");
						startActivity(intent);
					}
				}

			}
		});

		// Full-screen overlay shown while a drop-down is open; tapping it closes both drop-downs.
		layoutTouch = (RelativeLayout) view.findViewById(R.id.layoutTouch);
		layoutTouch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layoutTouch.setVisibility(View.GONE);
				listType.setVisibility(View.GONE);
				listSort.setVisibility(View.GONE);
			}
		});

		// Both requests run asynchronously. Station names fill the type drop-down whenever they
		// arrive, independent of the first video page.
		getStations();
		getlist();

		return view;
	}

	/**
	 * Treats the user as signed in when a non-empty userId is stored in the login preferences.
	 */
	private boolean qualifyToken() {
		String token = sharedPreferences.getString("userId", "");
		if (token.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/* 设置用户信息的提示对话框 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("用户信息不完整，是否立即完成用户信息?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), MyInfoEditActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clears the search box, sets both filters back to "0" with their default labels, and reloads
	 * from page 1.
	 */
	public void refresh() {
		editSearch.setText("");
		search = "";
		stationId = "0";
		type = "0";
		textType.setText("全部工种");
		textSort.setText("时间顺序");
		videos.clear();
		pageNo = 1;
		canload = true;
		getlist();
	}

	/**
	 * The listeners set here use listType, listSort, layoutTouch and listView, which onCreateView
	 * assigns later. They run only on click, so that works, but this method must run before
	 * addHeaderView.
	 */
	private void initHeadView() {
		headView = getActivity().getLayoutInflater().inflate(
				R.layout.videofragmentheadview, null);
		editSearch = (EditText) headView.findViewById(R.id.editSearch);
		btnSearch = (Button) headView.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				search = editSearch.getText().toString().trim();
				stationId = "0";
				type = "0";
				textType.setText("全部工种");
				textSort.setText("时间顺序");
				videos.clear();
				pageNo = 1;
				canload = true;
				getlist();
			}
		});

		textType = (TextView) headView.findViewById(R.id.textType);
		textSort = (TextView) headView.findViewById(R.id.textSort);
		layoutType = (RelativeLayout) headView.findViewById(R.id.layoutType);
		layoutType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each header button toggles its own drop-down and always hides the other one, so
				// at most one list shows over the overlay.
				if (listType.getVisibility() == View.VISIBLE) {
					layoutTouch.setVisibility(View.GONE);
					listType.setVisibility(View.GONE);
					listSort.setVisibility(View.GONE);
				} else {
					// Scrolls to the top first so the header stays in view while its drop-down is
					// open.
					listView.setSelection(0);
					layoutTouch.setVisibility(View.VISIBLE);
					listType.setVisibility(View.VISIBLE);
					listSort.setVisibility(View.GONE);
				}
			}
		});
		layoutSort = (RelativeLayout) headView.findViewById(R.id.layoutSort);
		layoutSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listSort.getVisibility() == View.VISIBLE) {
					layoutTouch.setVisibility(View.GONE);
					listType.setVisibility(View.GONE);
					listSort.setVisibility(View.GONE);
				} else {
					listView.setSelection(0);
					layoutTouch.setVisibility(View.VISIBLE);
					listType.setVisibility(View.GONE);
					listSort.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initFootView() {
		footView = getActivity().getLayoutInflater().inflate(
				R.layout.load_more, null);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		load_more = (LinearLayout) footView.findViewById(R.id.foot);
		loadmore_text = (TextView) footView.findViewById(R.id.add);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
	}

	/**
	 * Posts an empty JSON body and, on HTTP 200 with status "0", appends each stationList entry's
	 * id and stationName to typelist. Each call appends without clearing.
	 */
	public void getStations() {
		String url = "http://backend.example/service/getStations.action";
		JSONObject jsonObject = new JSONObject();
		AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				super.callback(url, object, status);
				if (status.getCode() == 200) {
					try {
						// This endpoint reports success under "status", while getVideos uses
						// "code".
						if (object.getString("status").equals("0")) {
							JSONArray jsonArray = object
									.getJSONArray("stationList");
							for (int i = 0; i < jsonArray.length(); i++) {
								TypeEntity entity = new TypeEntity();
								JSONObject jsonObject1 = jsonArray
										.getJSONObject(i);
								entity.setId(jsonObject1.getString("id"));
								entity.setStationName(jsonObject1
										.getString("stationName"));
								typelist.add(entity);
							}
							typeAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		aQuery.post(url, jsonObject, JSONObject.class, ajaxCallback);
	}

	public void getlist() {
		String url = "http://backend.example/service/getVideos.action";
		// Captured for this request only; any later getlist call makes this reply stale.
		final int seq = ++listRequestSeq;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("stationId", stationId));
		list.add(new BasicNameValuePair("type", type));
		// userId is always sent empty, and loginId carries the stored user id.
		list.add(new BasicNameValuePair("userId", ""));
		list.add(new BasicNameValuePair("loginId", loginId));
		list.add(new BasicNameValuePair("search", search));
		list.add(new BasicNameValuePair("pageNumber", pageNo + ""));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));

		UrlEncodedFormEntity formEntity = null;

		try {
			formEntity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				super.callback(url, object, status);
				// Drops replies from older requests, so results of a superseded filter or page are
				// never appended after a reset.
				if (seq != listRequestSeq) {
					return;
				}
				if (status.getCode() == 200) {
					try {
						if (object.getString("code").equals("0")) {
							JSONArray jsonArray = object
									.getJSONArray("videoSet");
							// Only VideoBean fields marked with Gson's Expose annotation are
							// filled from the videoSet array.
							Gson gson = new GsonBuilder()
									.excludeFieldsWithoutExposeAnnotation()
									.create();
							Type listType = new TypeToken<List<VideoBean>>() {
							}.getType();
							List<VideoBean> sub = gson.fromJson(
									jsonArray.toString(), listType);
							// Appends the page at the end of videos, so order follows the server's
							// page order.
							videos.addAll(videos.size(), sub);
							videoListAdapter.notifyDataSetChanged();
							// Worked cases with pageSize 10. Page 1 giving 7 videos: 7 < 10, so
							// the footer hides and loading stops. Page 2 reaching 15: 2*10 = 20 >
							// 15, so the footer shows the no-more text without a spinner. Page 2
							// reaching 20: 20 is not above 20, so canload stays true.
							if (videos.size() < pageSize) {
								load_more.setVisibility(View.GONE);
								canload = false;
							} else if (((pageNo) * pageSize) > videos.size()
									&& videos.size() >= pageSize) {
								canload = false;
								loadmore_text.setText("没有更多内容了");
								load_more.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							} else {
								canload = true;
							}
						} else {
							// On a non-zero code, a page after the first is rolled back and
							// loading reopened so scrolling retries it; page 1 failures just show
							// the message.
							if (pageNo > 1) {
								pageNo = pageNo - 1;
								canload = true;
							}
							Toast.makeText(getActivity(), "获取列表数据失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Non-200 replies get the same rollback as a server-side failure, plus the
					// connectivity message.
					if (pageNo > 1) {
						pageNo = pageNo - 1;
						canload = true;
					}
					Toast.makeText(getActivity(), getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		aQuery.post(url, "application/x-www-form-urlencoded", formEntity,
				JSONObject.class, ajaxCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this fragment's resume and pause to the StatService statistics library.
		StatService.onResume(this);
		if (flag) {
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
