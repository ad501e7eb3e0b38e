/*
 * Shows two lists of the signed-in user's data behind a radio group: one of videos and one of
 * followed persons, switched by visibility. onCreate builds both lists and their adapters, then
 * requests page one of each. Scrolling down to the shared footer posts a delayed request for the
 * next page. getlist and getPersons post form data, append the Gson-parsed results to their lists,
 * and set canload or canload2 from the accumulated size. The video list and its adapter are static
 * so that listDel can remove an entry from outside.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.PersonsListAdapter;
import com.garnodor.adapter.VideoList2Adapter;
import com.garnodor.bean.PersonsBean;
import com.garnodor.bean.VideoBean;
import com.garnodor.chuanwugong.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two tabs share one footer view, each with its own load flag (canload, canload2): listView1 pages through the user's videos,
 * listView2 through followed persons.
 */
public class MyVideoActivity extends Activity {
    /**
     * Page counters start at 1 and are advanced only by the scroll handlers, just before each
     * load-more request. Page sizes are sent as pageSize and are also used to decide whether more
     * pages remain.
     */
    private int pageNo1 = 1;
    private int pageSize1 = 10;
    private int pageNo2 = 1;
    private int pageSize2 = 10;
    private String stationId = "";
    private String type = "";
    private String loginId = "";
    private String search = "";
    private AQuery aQuery;
    private Handler handler;
    private View footView;
    private LinearLayout load_more;
    private TextView loadmore_text;
    private ProgressBar progressBar;
    private boolean canload;
    private boolean canload2;
    private ViewGroup setting_back;
    private ListView listView1;
    private ListView listView2;
    private SharedPreferences sharedPreferences;


    private List<PersonsBean> persons;//已关注
    private PersonsListAdapter personsListAdapter;
    /**
     *我的视频和关注1更换
     */
    private RadioGroup radiogroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_video);
        // The user id is read from the user_login_info preferences, and an empty string is sent
        // when no userId has been stored.
        sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        loginId = sharedPreferences.getString("userId", "");

        radiogroup = (RadioGroup) findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) findViewById(R.id.one);
        radioButton2 = (RadioButton) findViewById(R.id.two);
        //默认选中的视图
        radiogroup.check(radioButton1.getId());
        // Switching tabs only toggles which ListView is visible. Neither list is reloaded, and
        // each keeps the rows it has already loaded.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioButton1.getId()==checkedId){
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                }else if(radioButton2.getId()==checkedId){
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                }
            }
        });
        // The footer must exist before it is added to the lists below. Both lists receive the same
        // footer view, so loadmore_text, load_more and progressBar show whatever state the list
        // that changed them last left.
        initFootView();
        // Each list has its own flag, so a pending load on one tab does not block load-more on
        // the other.
        canload = true;
        canload2 = true;
        handler = new Handler();
        aQuery = new AQuery(this);
        videos = new ArrayList<VideoBean>();
        persons= new ArrayList<>();
        listView1 = (ListView) this.findViewById(R.id.listView1);
        listView2 = (ListView) this.findViewById(R.id.listView2);
		listView1.addFooterView(footView);
		listView2.addFooterView(footView);
        // The adapters wrap the live lists, so later addAll calls only need notifyDataSetChanged
        // to show the new rows.
        videoListAdapter = new VideoList2Adapter(this, videos);
        listView1.setAdapter(videoListAdapter);
        personsListAdapter = new PersonsListAdapter(this, persons);
        listView2.setAdapter(personsListAdapter);
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
               // getCount includes the footer, so this fires once the footer is the last visible
               // row, meaning the user has reached the bottom. It is checked only when the scroll
               // state changes.
               if (view.getLastVisiblePosition() == view.getCount()-1) {
                   if (canload) {
                       // Clearing the flag first means that further scroll-state changes during
                       // the one-second delay and the request do not queue another page.
                       canload = false;
                         loadmore_text.setText("更多数据加载中...");
                         load_more.setVisibility(View.VISIBLE);
                         progressBar.setVisibility(View.VISIBLE);

                       handler.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               // The page number is advanced only here, after the delay, so
                               // pageNo1 holds the page being requested when getlist runs.
                               MyVideoActivity.this.pageNo1++;
                               getlist();
                           }
                       }, 1000);
                   }
               }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyVideoActivity.this, VideoDetailActivity.class);
                // Position indexes videos directly; data rows come before the footer, so row
                // positions match list indexes.
                intent.putExtra("ID", videos.get(position).getId());
                startActivity(intent);
            }
        });
		listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getLastVisiblePosition() == view.getCount()-1) {
					// This follows the same load-more flow as the video list, but it is guarded by
					// canload2 and advances pageNo2 before calling getPersons.
					if (canload2) {
						canload2 = false;
						loadmore_text.setText("更多数据加载中...");
						load_more.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);

						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MyVideoActivity.this.pageNo2++;
								getPersons();
							}
						}, 1000);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent= new Intent(MyVideoActivity.this,WhoVideoActivity.class);
				// Each PersonsBean carries a nested user, whose id and name are passed on to
				// WhoVideoActivity.
				intent.putExtra("userId",persons.get(position).getUser().getId());
				intent.putExtra("userName",persons.get(position).getUser().getUserName());
				startActivity(intent);
			}
		});

        //返回键的功能
        setting_back = (ViewGroup) findViewById(R.id.settings_back);
        setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        // Both first pages are requested at once; each response sets its own list's flag, and
        // whichever arrives last decides the footer state.
        getlist();
		getPersons();
    }

    private void initFootView() {
        // The footer is inflated without a parent so it can be handed to addFooterView. The three
        // views looked up below are the ones the load callbacks show, hide and relabel.
        footView = getLayoutInflater().inflate(R.layout.load_more, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        load_more = (LinearLayout) footView.findViewById(R.id.foot);
        loadmore_text = (TextView) footView.findViewById(R.id.add);
        progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
    }

    public void getlist() {
        String url = "http://app.videoservice.example/service/getVideos.action";
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        // Only userId and the paging values carry data; stationId, type, loginId and search are
        // always sent as empty strings.
        parms.add(new BasicNameValuePair("stationId", ""));
        parms.add(new BasicNameValuePair("type", ""));
        parms.add(new BasicNameValuePair("userId", loginId));
        parms.add(new BasicNameValuePair("loginId", ""));
        parms.add(new BasicNameValuePair("search", ""));
        parms.add(new BasicNameValuePair("pageNumber", pageNo1 + ""));
        parms.add(new BasicNameValuePair("pageSize", pageSize1 + ""));
        // If encoding fails, the exception is only printed and entity is still null when it is
        // passed to post.
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(parms, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The response is parsed as a JSONObject; the callback first checks the HTTP status and
        // then the server's code field.
        aQuery.post(url, "application/x-www-form-urlencoded", entity, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                // A non-200 status restores canload and hides the footer so load-more can be
                // retried after a network failure.
                if (status.getCode() != 200) {
                    Toast.makeText(MyVideoActivity.this, getString(R.string.checkInternet),
                            Toast.LENGTH_SHORT).show();
                    canload = true;
                    load_more.setVisibility(View.GONE);
                    return;
                }
                try {
                    // Only a code of "0" counts as success. Any other code shows a toast and
                    // leaves canload unchanged.
                    if (object.getString("code").equals("0")) {
                        JSONArray jsonArray = object.getJSONArray("videoSet");
                        // With excludeFieldsWithoutExposeAnnotation, only VideoBean fields marked
                        // @Expose are filled from videoSet. The parsed page is appended after the
                        // existing rows.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        videos.addAll(
                                videos.size(),
                                gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<VideoBean>>() {
                                        }.getType()));
                        videoListAdapter.notifyDataSetChanged();
                        // These checks use the total accumulated size, not the size of this page.
                        // Fewer than one full page overall, for example 7 rows after page 1, means
                        // there is nothing more to load, so the footer is hidden and loading
                        // stops.
                        if (videos.size() < pageSize1) {
                            load_more.setVisibility(View.GONE);
                            canload = false;
                        } else {
                            // Otherwise more pages exist only if every requested page came back
                            // full. With pageNo1 = 2 and pageSize1 = 10, 15 rows gives 20 > 15, so
                            // loading stops and the footer shows the end message. With 20 rows, 20
                            // > 20 is false, so canload is set back to true.
                            if ((pageNo1) * pageSize1 > videos.size()
                                    && videos.size() >= pageSize1) {
                                canload = false;
                                loadmore_text.setText("没有更多内容了");
                                load_more.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }else {
                                canload = true;
                            }
                        }
                    } else {
                        Toast.makeText(MyVideoActivity.this, "获取列表数据失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Mirrors getlist for followed persons: it posts userId and the paging values, reads
	 * attentionSet into PersonsBean entries, and drives canload2 and the shared footer with the
	 * same size rules.
	 */
	public void getPersons() {
		String url = "http://app.videoservice.example/service/getPersons.action";
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("userId", loginId));
		parms.add(new BasicNameValuePair("pageNumber", pageNo2 + ""));
		parms.add(new BasicNameValuePair("pageSize", pageSize2 + ""));
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(parms, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		aQuery.post(url, "application/x-www-form-urlencoded", entity, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				if (status.getCode() != 200) {
					Toast.makeText(MyVideoActivity.this, getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
					canload2 = true;
					load_more.setVisibility(View.GONE);
					return;
				}
				try {
					if (object.getString("code").equals("0")) {
						JSONArray jsonArray = object.getJSONArray("attentionSet");
						Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
						persons.addAll(
								persons.size(),
								gson.fromJson(jsonArray.toString(),
										new TypeToken<List<PersonsBean>>() {
										}.getType()));
						personsListAdapter.notifyDataSetChanged();
						// The same end-of-list rules as for videos apply here, using
						// persons.size() with pageNo2 and pageSize2. For example, page 3 at size
						// 10 with 25 persons gives 30 > 25, so loading stops.
						if (persons.size() < pageSize2) {
							load_more.setVisibility(View.GONE);
							canload2 = false;
						} else {
							if ((pageNo2) * pageSize2 > persons.size()
									&& persons.size() >= pageSize2) {
								canload2 = false;
								loadmore_text.setText("没有更多内容了");
								load_more.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}else {
								canload2 = true;
							}
						}
					} else {
						Toast.makeText(MyVideoActivity.this, "获取列表数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}




    /**
     * These are static so listDel can reach them without an activity reference. Each onCreate
     * reassigns them, so they always refer to the most recently created MyVideoActivity.
     */
    private static List<VideoBean> videos;
    private static VideoList2Adapter videoListAdapter;

    /**
     * Removes the row at position from the video list and refreshes listView1. Position must be a
     * valid index, and onCreate must have run first, because until then both static fields are
     * null.
     */
    public static void listDel(int position) {
        videos.remove(position);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page visits are reported to both analytics SDKs, and each onResume call here is paired
        // with the onPause call below.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

}
