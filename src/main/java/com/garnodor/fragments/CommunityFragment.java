/*
 * Shows a paged list of community topics in a ListView and, for a logged-in user, a daily check-in
 * button. The lifecycle order matters: onAttach loads the stored userId, onCreateView inflates the
 * layout, and onActivityCreated builds the widgets, starts loading page 1 and asks the server
 * whether the user has already checked in. getBbsList appends each fetched page to the shared list
 * and sets canload, which the scroll listener reads to decide whether to fetch the next page.
 * Refresh, a return from the release screen and check-in all go back through these same server
 * calls.
 */
package com.garnodor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.TopicAdapter;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.MyInfoRefreshEvent;
import com.garnodor.ui.activity.LoginActivity;
import com.garnodor.ui.activity.ReleaseTopicActivity;
import com.garnodor.ui.activity.SignUpActivity;
import com.garnodor.ui.activity.TopicDetailActivity;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * These static fields are shared by every instance; they are assigned in onActivityCreated and
	 * initView, so static helpers such as dataSetChanged rely on a view having been created first.
	 */
	private static ImageView my_sign;
	private static TopicAdapter adapter;
	private static List<TopicBean> list;
	/**
	 * The topic last tapped in the list; the detail Intent carries no extras, so this static field
	 * is how the chosen topic is handed on.
	 */
	private static TopicBean topiclist;
	private LinearLayout releaseTopic;
	private LinearLayout communityRefresh;
	private static ListView communityListView;
	/**
	 * 1-based page index sent to the server; pageNo * pageSize is compared with the list size to
	 * tell whether the last page came back short.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private View footView;
	private String userId;
	private AQuery aQuery;
	SharedPreferences sharedPreferences;
	Handler handler = new Handler();
	/**
	 * Gate for scroll-triggered loading: it is cleared as soon as a load starts and set again only
	 * by getBbsList's callback, so one scroll to the bottom queues one request.
	 */
	private boolean canload = true;
	private LinearLayout load_more;
	private TextView loadmore_text;
	private ProgressBar progressBar;
	Dialog loadingDialog;

	public static TopicBean getTopiclist() {
		return topiclist;
	}

	public void setTopiclist(TopicBean topiclist) {
		this.topiclist = topiclist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.community_layout, container, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read here because onAttach runs before onActivityCreated, and qualifyToken needs
		// sharedPreferences; an empty userId means no one is logged in.
		sharedPreferences = activity.getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userId", "");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bound to the inflated view so aQuery.id(...) in getNetInfo finds widgets inside this
		// layout.
		aQuery = new AQuery(view);
		topiclist = new TopicBean();
		list = new ArrayList<TopicBean>();
		initView();

		// With a stored user the server decides whether the sign button shows; without one it
		// stays visible, and a tap leads to sign-up.
		if (qualifyToken()) {
			getNetInfo();
		} else {
			my_sign.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		// Created before getBbsList runs at the end of initView, since getBbsList shows it.
		loadingDialog = UiTools.createLoadingDialog(getActivity(), "数据加载中...");
		// Must run before addFooterView below, so footView and its children exist.
		foot();
		my_sign = (ImageView) view.findViewById(R.id.my_sign);
		my_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (qualifyToken()) {
					sign();
				} else {
					startSignUp();
				}
			}
		});
		releaseTopic = (LinearLayout) view.findViewById(R.id.releaseTopic);
		communityRefresh = (LinearLayout) view
				.findViewById(R.id.communityRefresh);
		releaseTopic.setOnClickListener(this);
		communityRefresh.setOnClickListener(this);

		adapter = new TopicAdapter(getActivity(), list, "community");
		communityListView = (ListView) view
				.findViewById(R.id.communityListView);
		communityListView.addFooterView(footView);
		communityListView.setAdapter(adapter);
		communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped topic in the static field before the detail screen starts.
				setTopiclist((TopicBean) list.get(position));
				Intent intent = new Intent(getActivity(),
						TopicDetailActivity.class);
				startActivity(intent);
			}
		});
		communityListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动到底部
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& canload) {
					// getCount includes the footer, so the check passes once the footer is the
					// last visible row. canload is cleared at once so further scroll-state changes
					// during the 1-second delay schedule no more pages.
					canload = false;
					loadmore_text.setText("更多数据加载中...");
					load_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
                           // pageNo advances only when the delayed task runs, then the next page
                           // is appended.
                           pageNo++;
                           getBbsList();
						}
					}, 1000);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Initial load of page 1.
		getBbsList();
	}

	private boolean qualifyToken() {
		// Re-reads the preference on each call, so a login or logout made elsewhere updates
		// userId, which the request URLs then use.
		userId = sharedPreferences.getString("userId", "");
		if (userId.equals("")) {
			return false;
		} else {
			return true;
		}

	}

	private void foot() {
		footView = getActivity().getLayoutInflater().inflate(
				R.layout.load_more, null);
		// Makes the footer handle its own taps, where nothing happens.
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		load_more = (LinearLayout) footView.findViewById(R.id.foot);
		loadmore_text = (TextView) footView.findViewById(R.id.add);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
	}

	private void getBbsList() {
		loadingDialog.show();
		// Page number, page size and user id travel in the query string; the posted JSON body is
		// empty.
		String url = "http://app.sitehost.example"
				+ "/service/findScList.action?pageNumber=" + pageNo
				+ "&pageSize=" + pageSize + "&userid=" + userId;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							String code;
							try {
								code = object.getString("code");
								// Only code "0" appends data; any other code leaves the list,
								// canload and the list's visibility as they were.
								if (code.equals("0")) {
									JSONArray jobSet = object
											.getJSONArray("jobSet");
									Gson gson = new Gson();
									// Each page is added at the end, so the list grows page by
									// page until refresh or a returning result clears it.
									list.addAll(
											list.size(),
											gson.fromJson(
													jobSet.toString(),
													new TypeToken<List<TopicBean>>() {
													}.getType()));
									adapter.setList(list);
									// Example with pageSize 10: page 1 returns 7 rows, size 7 is
									// under 10, so the footer hides and loading stops. Page 1
									// returns 10: 1*10 > 10 is false, so canload becomes true.
									// Page 2 then returns 4: 2*10 = 20 > 14, so the footer shows
									// its end text and loading stops; had it returned 10, 20 > 20
									// is false and loading continues.
									if (list.size() >= 0 && list.size() < 10) {
										load_more.setVisibility(View.GONE);
										canload = false;
									} else if (pageNo * pageSize > list.size()
											&& list.size() >= 10) {
										canload = false;
										loadmore_text.setText("没有更多内容了");
										load_more.setVisibility(View.VISIBLE);
										progressBar.setVisibility(View.GONE);
									} else {
										canload = true;
									}
									// Shows the list again after a refresh hid it.
									communityListView.setVisibility(View.VISIBLE);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(getActivity(),
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}

						// Reached on every path through the callback, including a caught
						// JSONException.
						loadingDialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.communityRefresh:
			// Refresh hides the list, resets paging, clears the rows and notifies the adapter so
			// stale rows vanish before page 1 is requested again.
			communityListView.setVisibility(View.INVISIBLE);
			pageNo = 1;
			canload = true;
			list.clear();
			adapter.notifyDataSetChanged();
			getBbsList();
			break;
		case R.id.releaseTopic:
			if (qualifyToken()) {
				intent = new Intent(getActivity(), ReleaseTopicActivity.class);
				// Request code 1; onActivityResult reloads from page 1 when the release screen
				// returns.
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("activity_relationship",
						"from_mine_fragment_to_sign_up");
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * Lets other classes redraw the topic list without a reference to this fragment; needs
	 * initView to have set adapter.
	 */
	public static void dataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the constant 1, so every returning result, whatever its requestCode or
		// resultCode, reloads the list from page 1 just as refresh does.
		switch (1) {
		case 1:
			communityListView.setVisibility(View.INVISIBLE);
			pageNo = 1;
			canload = true;
			list.clear();
			adapter.notifyDataSetChanged();
			getBbsList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with StatService.onPause below so the analytics library can track time spent on
		// this page.
		StatService.onResume(this);
		if (qualifyToken()) {
			getNetInfo();
		} else {
			my_sign.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * When a MyInfoRefreshEvent arrives, runs the same login check as onResume to update the sign
	 * button.
	 */
	public void onEventMainThread(MyInfoRefreshEvent event) {
		if (qualifyToken()) {
			getNetInfo();
		} else {
			my_sign.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the user record: the icon path is joined to the base URL for photo_id, and ischeckin
	 * decides the sign button's visibility.
	 */
	private void getNetInfo() {
		String url = "http://app.sitehost.example"
				+ "/service/getUser.action?userId=" + userId;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (status.getCode() == 200) {
							try {
								String code = object.getString("code");
								String message = object.getString("message");
								if (code.equals("0")) {
									String ischeckin = object
											.getString("ischeckin");
									String icon = "http://app.sitehost.example/"
											+ object.getJSONObject("user")
													.getString("icon");
									// An empty icon path leaves only the base URL with its slash,
									// so the bundled default image is shown instead.
									if (icon.equals("http://app.sitehost.example/")) {
										aQuery.id(R.id.photo_id).image(
												R.drawable.image);
									} else {
										aQuery.id(R.id.photo_id).image(icon);
									}

									// "0" means not yet checked in, so the button stays available;
									// any other value hides it.
									if (ischeckin.equals("0")) {
										my_sign.setVisibility(View.VISIBLE);
									} else {
										my_sign.setVisibility(View.GONE);
									}
								} else {
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	/**
	 * Posts a check-in for userId; on code "0" it shows a toast with the returned score and hides
	 * the sign button, otherwise it shows the server's message or the network-check string.
	 */
	public void sign() {

		String url = "http://app.sitehost.example"
				+ "/service/checkin.action?userId=" + userId;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (status.getCode() == 200) {
							try {
								String code = object.getString("code");
								String message = object.getString("message");
								if (code.equals("0")) {
									String score = object.getString("score");
									Toast.makeText(getActivity(),
											"签到成功,获取" + score + "积分",
											Toast.LENGTH_SHORT).show();
									my_sign.setVisibility(View.GONE);
								} else {
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Reached from the sign button when no userId is stored: a toast, then the sign-up screen with
	 * the same relationship extra the release button passes to LoginActivity.
	 */
	private void startSignUp() {
		Toast.makeText(getActivity(), "请先注册或登陆！", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getActivity(), SignUpActivity.class);
		intent.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
		startActivity(intent);
	}

}
