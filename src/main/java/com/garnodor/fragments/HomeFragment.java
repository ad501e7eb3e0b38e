/*
 * Shows the home screen: a header with an auto-advancing banner gallery, a scrolling notice strip
 * and three job-filter tabs, above a paged list of jobs fetched from the server. Each fetch goes
 * through getworklist, which appends results to the list shared with the list adapter; pageNo,
 * canload and flag together decide which query runs and whether another page may be requested. Tab
 * changes, city selection and scrolling to the end all reset or advance that state before
 * fetching. A Timer posts to mHandler every three seconds to move the banner, and onDestroyView
 * cancels it. Banner clicks route by the entry's pathType and require a stored userId.
 */
package com.garnodor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.Home_headview_adapter;
import com.garnodor.adapter.NewJobListAdapter;
import com.garnodor.adapter.SecFraGridAdapter;
import com.garnodor.bean.Home_pic_entity;
import com.garnodor.bean.NewJobBean;
import com.garnodor.bean.TypeEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.IntegalCitySecondActivity;
import com.garnodor.ui.activity.JobDetailActivity;
import com.garnodor.ui.activity.MyAwardActivity;
import com.garnodor.ui.activity.MyInviteCodeActivity;
import com.garnodor.ui.activity.SearchActivity;
import com.garnodor.ui.activity.SignUpActivity;
import com.garnodor.ui.activity.WebActivity;
import com.garnodor.utils.FlowIndicator;
import com.garnodor.utils.GuideGallery;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AutoScrollTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements OnClickListener {
    private View view;
    private LinearLayout selectCity;

    /**
     * Opened in onAttach from the "user_login_info" store; qualifyToken reads its "userId" entry.
     */
    SharedPreferences sharedPreferences;

    private ListView homeWorkList;
    String phoneNumber = "4001234567";

    private LinearLayout ll_global_message_parent_view;
    private LinearLayout ll_global_message_child_view;
    private View footView;
    private TextView loadmore_text;
    private LinearLayout load_more;
    private ProgressBar progressBar;
    Dialog loadingDialog;
    public static final int REQUEST_CODE = 0;
    private String city_id = "";
    private boolean isopen = false;
    /**
     * Selects the query that paging and city changes repeat: 1 is the urgent list, 2 the hot list,
     * 3 the queryType "6" list; -1 until the first GetDataTask finishes, when none of them runs.
     */
    private int flag = -1;

    /**
     * One-based page index sent as pageNumber; reset to 1 whenever the list is cleared and
     * incremented before each further page.
     */
    private int pageNo = 1;

    private int pageSize = 10;
    /**
     * Gate against overlapping page requests: cleared when a load starts and set again by the
     * response, except when the last page has been reached.
     */
    private boolean canload = true;

    /**
     * Posts the one-second delayed page load from the scroll listener.
     */
    Handler handler = new Handler();

    /**
     * Created in onCreateView and used for every job-list and banner request.
     */
    private AQuery aQuery;
    // 获取头布局
    private View headView;

    /**
     * Three tabs whose order matches currIndex 0, 1 and 2 and the underline positions 0,
     * position_one and position_two.
     */
    private RadioGroup jobScreening_group;
    private RadioButton emergency_radioButton, recommend_radioButton,
            popular_radioButton;

    /**
     * Underline under the selected tab, one third of the screen wide and moved by
     * TranslateAnimation between tabs.
     */
    private ImageView imgLine;

    private int offset;// 移动条图片的偏移量

    /**
     * One third of the screen width in pixels; with a 1080 px screen this is 360 and position_two
     * is 720.
     */
    private int position_one;// 移动条到相邻页的偏移量

    private int position_two;

    // 轮播图

    private Home_headview_adapter mGalleryAdapter;

    private FlowIndicator mMyView;
    private GuideGallery mGallery;
    private Timer mTimer;
    private MyTask myTask;
    /**
     * Message code sent by MyTask and handled by mHandler to advance the banner.
     */
    private static final int SCROLL_ACTION = 0;
    private String address;

    /**
     * True while a finger is down on the gallery; MyTask skips its scroll message then.
     */
    private boolean mOnTouch = false;

    /**
     * Banner entries shared with the gallery adapter and indicator; filled by
     * getHomepageSlideInfo.
     */
    private ArrayList<Home_pic_entity> home_piclist = new ArrayList<Home_pic_entity>();

    // ListView适配器
    private NewJobListAdapter adapter;

    /**
     * Holds the last parsed job-list response; only its job set is copied into data.
     */
    private NewJobBean jobBean = new NewJobBean();

    /**
     * Rows shown by the list adapter; appended to by getworklist and cleared before a new query.
     */
    private List<NewJobBean.JobSet> data = new ArrayList<NewJobBean.JobSet>();

    /**
     * Adapter over typelist, notified when gettypeWork fills the list.
     */
    private SecFraGridAdapter secfragridadapter;

    private List<TypeEntity> typelist = new ArrayList<TypeEntity>();

    private String type_ji = "";

    /**
     * Window y coordinate of the job list read in initView, used by checkMsgViewInTop as the pin
     * threshold.
     */
    private int homeWorkList_Y;

    /**
     * Opens the preference store here because getActivity is available once the fragment is
     * attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sharedPreferences = getActivity().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
    }

    /**
     * Inflates the layout, creates the AQuery instance needed by the requests that initView
     * starts, builds the views and triggers the update agent.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        aQuery = new AQuery(getActivity());
        initView();
        UmengUpdateAgent.update(getActivity());
        return view;
    }

    /**
     * Creates the loading dialog before the first GetDataTask, because that task shows it and
     * getworklist's callback dismisses it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力加载中...");
        new GetDataTask().execute();
    }

    /**
     * Builds the list header: underline sizing, filter tabs, banner gallery with its timer and
     * touch handling, and the banner request.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initHeadView() {

        // Inflated without a parent so it can be added later with addHeaderView.
        headView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_home_headview, null);
        ll_global_message_child_view = (LinearLayout) headView.findViewById(R.id.ll_global_message_child_view);
        imgLine = (ImageView) headView.findViewById(R.id.home_headview_img_line);

        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);

        // Forces the underline to 4 px high and one third of the display width, so each tab has an
        // equal segment.
        LayoutParams para = imgLine.getLayoutParams();
        para.height = 4;
        para.width = wm.getDefaultDisplay().getWidth() / 3;
        imgLine.setLayoutParams(para);
        // 获取分辨率宽度
        int bottomLineWidth = wm.getDefaultDisplay().getWidth() / 3;
        // With both widths taken from the same display, offset is (screenW/3 - screenW/3)/2, which
        // is 0 for a 1080 px screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);

        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;

        // Created here so gettypeWork has an adapter to notify when type entries arrive.
        secfragridadapter = new SecFraGridAdapter(getActivity(), typelist);

        jobScreening_group = (RadioGroup) headView
                .findViewById(R.id.jobScreening_group);
        emergency_radioButton = (RadioButton) headView
                .findViewById(R.id.emergency_radioButton);
        recommend_radioButton = (RadioButton) headView
                .findViewById(R.id.recommend_radioButton);
        popular_radioButton = (RadioButton) headView
                .findViewById(R.id.popular_radioButton);
        // Selects the first tab before the listener is attached, so the initial selection does not
        // start a second fetch alongside onActivityCreated's.
        jobScreening_group.check(emergency_radioButton.getId());
        // Each tab change animates the underline from the old tab to the new, resets paging,
        // clears the rows and starts the matching delayed fetch task.
        jobScreening_group
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Built from currIndex before currIndex is overwritten, so the start x of
                        // the slide is the previously selected tab's position.
                        Animation animation = null;
                        if (emergency_radioButton.getId() == checkedId) {
                            // Example: moving from the hot tab (index 2) to the urgent tab slides
                            // from 720 to 0 on a 1080 px screen.
                            if (currIndex == 1) {
                                animation = new TranslateAnimation(
                                        position_one, 0, 0, 0);
                            } else if (currIndex == 2) {
                                animation = new TranslateAnimation(
                                        position_two, 0, 0, 0);
                            }
                            currIndex = 0;
                            pageNo = 1;
                            canload = true;
                            data.clear();
                            // Refreshes the adapter after clearing so old rows disappear while the
                            // new request is pending.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Delayed task that sets flag to 1 and requests the urgent list.
                            new GetDataTask().execute();
                        } else if (recommend_radioButton.getId() == checkedId) {
                            if (currIndex == 0) {
                                animation = new TranslateAnimation(0,
                                        position_one, 0, 0);
                            } else if (currIndex == 2) {
                                animation = new TranslateAnimation(
                                        position_two, position_one, 0, 0);
                            }
                            currIndex = 1;
                            pageNo = 1;
                            canload = true;
                            data.clear();
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Delayed task that requests the hot list and sets flag to 2 before
                            // the response callback can run.
                            new GetDataTask2().execute();
                        } else {
                            if (currIndex == 0) {
                                animation = new TranslateAnimation(0,
                                        position_two, 0, 0);
                            } else if (currIndex == 1) {
                                animation = new TranslateAnimation(
                                        position_one, position_two, 0, 0);
                            }
                            currIndex = 2;
                            pageNo = 1;
                            canload = true;
                            data.clear();
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Delayed task that sets flag to 3 and requests the queryType "6"
                            // list.
                            new GetDataTask3().execute();
                        }
                        // setFillAfter keeps the underline at the end point of the slide instead
                        // of snapping back to its layout position.
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        imgLine.startAnimation(animation);

                    }
                });

        mGallery = (GuideGallery) headView.findViewById(R.id.home_headview_gallery);
        mMyView = (FlowIndicator) headView.findViewById(R.id.home_headview_indicator);
        mGalleryAdapter = new Home_headview_adapter(getActivity(), home_piclist);
        // Starts at the current list size; getHomepageSlideInfo updates the count after entries
        // load.
        mMyView.setCount(home_piclist.size());
        mGallery.setAdapter(mGalleryAdapter);
        initTask();

        mGallery.setFocusable(true);
        mGallery.setSelection(0);
        // Keeps the indicator dot in step with the gallery's selected item.
        mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Guards the modulo below, which would divide by zero with no banners.
                if (home_piclist.size() == 0)
                    return;
                // Reduces the gallery position into the banner list; with 5 banners, position 12
                // selects dot 2.
                int i = position % home_piclist.size();
                mMyView.setSeletion(i);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Routes a banner tap by pathType: "0" does nothing, "2", "1" and "4" open their own
        // activities, and any other value opens WebActivity with the banner's title, url and share
        // flag.
        mGallery.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MobclickAgent.onEvent(getActivity(), "HOME_BANNER_BROWSE");
                // The modulo below needs a non-empty list.
                if (home_piclist != null && home_piclist.size() > 0) {
                    int index = position % home_piclist.size();
                    // The "0" case returns before the login check, so such banners need no login.
                    if (home_piclist.get(index).getPathType().equals("0")) {
                        return;
                    } else if (home_piclist.get(index).getPathType().equals("2")) {
                        // Every branch except "0" needs a stored userId; without one the user is
                        // sent to sign-up instead.
                        if (qualifyToken()) {
                            Intent it = new Intent(getActivity(), IntegalCitySecondActivity.class);
                            startActivity(it);
                        }else {
                            startSignUp();
                        }
                    } else if (home_piclist.get(index).getPathType().equals("1")) {
                        if (qualifyToken()) {
                            Intent it = new Intent(getActivity(), MyInviteCodeActivity.class);
                            startActivity(it);
                        }else {
                            startSignUp();
                        }
                    } else if (home_piclist.get(index).getPathType().equals("4")) {
                        if (qualifyToken()) {
                            Intent it = new Intent(getActivity(), MyAwardActivity.class);
                            startActivity(it);
                        }else {
                            startSignUp();
                        }
                    }else {
                        // Falls through for any pathType other than "0", "1", "2" and "4".
                        if (qualifyToken()) {
                            Intent it = new Intent(getActivity(),
                                    WebActivity.class);
                            it.putExtra("title", home_piclist.get(index).getTitle());
                            it.putExtra("url", home_piclist.get(index).getUrl());
                            it.putExtra("isShare",
                                    home_piclist.get(index).getIsShare());
                            startActivity(it);
                        }else {
                            startSignUp();
                        }
                    }
                }
            }
        });
        // Tracks finger down and up so the timer does not scroll the banner under the user's
        // touch.
        mGallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mOnTouch = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mOnTouch = false;
                        break;
                }
                // Returning false lets the gallery still receive the touch for flinging and
                // clicks.
                return false;
            }
        });
        // Fetched once per header build; the gallery stays empty until the response arrives.
        getHomepageSlideInfo();
    }

    /**
     * initHeadView runs first so headView and the message child view exist before the list and
     * scroll checks use them.
     */
    private void initView() {
        initHeadView();
        ll_global_message_parent_view = (LinearLayout) view.findViewById(R.id.ll_global_message_view);
        selectCity = (LinearLayout) view.findViewById(R.id.selectCity);
        selectCity.setOnClickListener(this);
        // Wraps the shared data list, so later addAll and clear calls show after
        // notifyDataSetChanged.
        adapter = new NewJobListAdapter(getActivity(), data);
        foot();
        homeWorkList = (ListView) view.findViewById(R.id.homeWorkList);
        // Footer shows the load-more text and spinner; its views are created in foot.
        homeWorkList.addFooterView(footView);
        @SuppressWarnings("deprecation")
                OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MobclickAgent.onEvent(getActivity(), "JOB_INFO_TOTAL_SKIM");
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                // Position 0 is the header view, so row n of data is at list position n + 1;
                // subtracting 1 maps back.
                intent.putExtra("id", data.get(position - 1).getId());
                intent.putExtra("station", data.get(position - 1).getBstation()
                        .getStationName());
                intent.putExtra("companyId", data.get(position - 1)
                        .getBcompany().getId());
                startActivity(intent);
            }
        };
        homeWorkList.setOnItemClickListener(listener);
        // On each scroll state change, the notice bar is pinned or hidden, and reaching the last
        // position starts loading the next page.
        homeWorkList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll state change so the pinned notice bar follows the header
                // strip's position.
                checkMsgViewInTop();
                // 滚动到最后一项时加载下一页
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Clearing canload here blocks further triggers until the response sets it
                    // again.
                    if (canload) {
                        canload = false;
                        loadmore_text.setText("更多数据加载中...");
                        load_more.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        // Waits one second before requesting so the footer's loading state is
                        // visible.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Incremented inside the delayed runnable, so the page number
                                // rises only when the request is issued.
                                pageNo++;
                                // Repeats the query that produced the current rows; with flag
                                // still -1, no request is made.
                                switch (flag) {
                                    case 1:
                                        getworklist("urgentFlag", "1");
                                        break;
                                    case 2:
                                        getworklist("hotFlag", "2");
                                        break;
                                    case 3:
                                        getworklist("6", "1");
                                        break;
                                }

                            }
                        }, 1000);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // Reads the list's window position as it is at this point and stores the y value for
        // checkMsgViewInTop.
        int [] pointLocationInScreen = new int []{0, 0};
        homeWorkList.getLocationInWindow(pointLocationInScreen);
        homeWorkList_Y = pointLocationInScreen[1];
        // Added before setAdapter, so the header sits at position 0 of the list.
        homeWorkList.addHeaderView(headView);
        homeWorkList.setAdapter(adapter);



        // Loads notice text into both the pinned bar and the header strip.
        initGlobalMessage();

    }

    /**
     * Inflates the footer and keeps its text, container and spinner for getworklist and the scroll
     * listener.
     */
    private void foot() {
        footView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        // Gives the footer its own click handler, which does nothing.
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        load_more = (LinearLayout) footView.findViewById(R.id.foot);
        loadmore_text = (TextView) footView.findViewById(R.id.add);
        progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
    }

    /**
     * Shows the pinned notice bar once the header's notice strip has scrolled up to the list's
     * top.
     */
    private void checkMsgViewInTop() {
        int [] pointLocationInScreen = new int []{0, 0};
        ll_global_message_child_view.getLocationInWindow(pointLocationInScreen);

        // Allows 20 px of slack; with the list at y 200, the bar shows while the strip's top is at
        // 220 or above and hides below that.
        if (pointLocationInScreen[1] <= (homeWorkList_Y + 20))
            ll_global_message_parent_view.setVisibility(View.VISIBLE);
        else
            ll_global_message_parent_view.setVisibility(View.GONE);
    }

    /**
     * Requests the notice list and puts the combined text in both scrolling text views.
     */
    private void initGlobalMessage() {
        String url = "http://app.jobsite.example/jsp/notice/getList.action";
        SimpleAQuery saq = new SimpleAQuery(getActivity());
        saq.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                // Joins each entry's "content" with four spaces after each; entries "A" and "B"
                // become "A    B    ".
                StringBuilder sb = new StringBuilder();
                JSONArray array = object.getJSONArray("jobSet");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    sb.append(o.getString("content"));
                    sb.append("    ");
                }
                // Sets the same text on both views so the pinned bar and the header strip read
                // alike.
                AutoScrollTextView tv1 = (AutoScrollTextView)ll_global_message_parent_view.findViewById(R.id.ll_global_message_view_tv_content);
                AutoScrollTextView tv2 = (AutoScrollTextView)ll_global_message_child_view.findViewById(R.id.ll_global_message_child_content);
                String content = sb.toString();
                tv1.setText(content);
                tv2.setText(content);
            }

            // On error both views keep their current text.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Receives results from both SearchActivity and SignUpActivity, which share REQUEST_CODE; only
     * a non-empty "cityName" extra causes a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A null intent or missing extra throws here and is caught below, leaving city and
                // rows unchanged.
                if (!data.getStringExtra("cityName").equals("")) {
                    city_id = data.getStringExtra("cityName");
                    pageNo = 1;
                    canload = true;
                    // this.data refers to the row list, since the parameter named data is the
                    // result intent.
                    this.data.clear();
                    // Reloads the current tab's query for the new city, starting again from page
                    // 1.
                    switch (flag) {
                        case 1:
                            getworklist("urgentFlag", "1");
                            break;
                        case 2:
                            getworklist("hotFlag", "2");
                            break;
                        case 3:
                            getworklist("6", "1");
                            break;
                    }
                }

            } catch (Exception e) {
                // Any failure in reading the extra is only printed.
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts one page of jobs for the given query and appends them to data. The first argument is
     * sent as queryType and, except for "6", also as its own parameter with value "1". The
     * callback updates canload and the footer, then dismisses the loading dialog.
     */
    public void getworklist(String hotFlag, String type_ji) {
        String url = "http://app.jobsite.example/service/getJobList.action";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // For the urgent tab this sends queryType=urgentFlag and urgentFlag=1.
        params.add(new BasicNameValuePair("queryType", hotFlag));
        if (!hotFlag.equals("6")) {
            params.add(new BasicNameValuePair(hotFlag, "1"));
        }
        params.add(new BasicNameValuePair("pageNumber", pageNo + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        // city_id is empty until a city is chosen, so the first requests send an empty city.
        params.add(new BasicNameValuePair("city", city_id));
        Log.e("getworklist.params->", params.toString());
        // If the UTF-8 encoding fails the entity stays null and the request is still posted.
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        // The callback runs on the main thread, which lets it touch the adapter and footer views.
        aQuery.post(url, "application/x-www-form-urlencoded", entity, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object,
                                         AjaxStatus status) {
                        super.callback(url, object, status);
                        Log.e("getworklist.url->", url);
                        String code;
                        // Only HTTP 200 is parsed; any other status shows the network-check toast.
                        if (status.getCode() == 200) {
                            try {
                                code = object.getString("code");
                                // The server's "code" of "0" means success; any other value shows
                                // the list-failure toast and re-enables loading.
                                if (code.equals("0")) {
                                    JSONArray ja = object
                                            .getJSONArray("jobSet");

                                    // With this builder, Gson fills only NewJobBean fields marked
                                    // @Expose.
                                    GsonBuilder gsonb = new GsonBuilder();
                                    Gson gson = gsonb
                                            .excludeFieldsWithoutExposeAnnotation()
                                            .create();

                                    jobBean = gson.fromJson(object.toString(),
                                            NewJobBean.class);

                                    // Appends rather than replaces, so earlier pages stay; callers
                                    // clear data before starting a new query.
                                    data.addAll(jobBean.getJobSet());
                                    adapter.notifyDataSetChanged();
                                    // A short page ends paging: with pageNo 2, pageSize 10 and 17
                                    // rows, 20 > 17 stops loading; with exactly 20 rows loading
                                    // stays open and the next, shorter page stops it.
                                    if (pageNo * pageSize > data.size()) {
                                        canload = false;
                                        loadmore_text.setText("没有更多内容了");
                                        load_more.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        canload = true;
                                    }
                                } else {
                                    // Failure re-enables loading so a later scroll to the end can
                                    // request again.
                                    canload = true;
                                    Toast.makeText(getActivity(), "获取列表数据失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                canload = true;
                                e.printStackTrace();
                            }
                        } else {
                            canload = true;
                            Toast.makeText(getActivity(), getString(R.string.checkInternet),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Reached after success, error code, JSON failure and network failure
                        // alike, so the dialog closes and the list shows in each case.
                        loadingDialog.dismiss();
                        homeWorkList.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Posts an empty JSON body and appends each returned entry's id and stationName to typelist,
     * then refreshes the grid adapter.
     */
    public void gettypeWork() {
        String url = "http://app.jobsite.example/jsp/station/getList.action";
        JSONObject jsonObject = new JSONObject();
        aQuery.post(url, jsonObject, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object,
                                         AjaxStatus status) {
                        super.callback(url, object, status);

                        String code;
                        if (status.getCode() == 200) {
                            try {
                                code = object.getString("code");
                                if (code.equals("0")) {
                                    JSONArray ja = object
                                            .getJSONArray("jobSet");
                                    // Appends without clearing, so repeated calls add the entries
                                    // again.
                                    for (int i = 0; i < ja.length(); i++) {
                                        TypeEntity t = new TypeEntity();
                                        JSONObject jo = ja.getJSONObject(i);
                                        t.setId(jo.getString("id"));
                                        t.setStationName(jo
                                                .getString("stationName"));
                                        typelist.add(t);
                                    }

                                    secfragridadapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "获取列表数据失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.checkInternet),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The city selector opens SearchActivity for a result; the chosen city comes back through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectCity:
                Intent selectCityIntent = new Intent(getActivity(), SearchActivity.class);
                startActivityForResult(selectCityIntent, REQUEST_CODE);
                break;
        }
    }


    /**
     * Shows the loading dialog, waits one second off the main thread, then on the main thread sets
     * flag to 1 and requests the urgent list.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            super.onPreExecute();
        }

        /**
         * The return value is unused; the task exists only to delay the request.
         */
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
            flag = 1;
            getworklist("urgentFlag", "1");
            super.onPostExecute(result);
        }
    }

    // 热推
    private class GetDataTask2 extends AsyncTask<Void, Void, String[]> {

        /**
         * Shows the loading dialog before the one-second wait, the same as GetDataTask.
         */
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

        /**
         * flag is set after the request is posted but before its callback, which runs later on the
         * same main thread.
         */
        @Override
        protected void onPostExecute(String[] result) {
            getworklist("hotFlag", "2");
            flag = 2;
            super.onPostExecute(result);
        }
    }

    /**
     * Does the same as GetDataTask3: flag 3 and the queryType "6" list after a one-second delay.
     */
    private class GetDataTask111 extends AsyncTask<Void, Void, String[]> {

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
            flag = 3;
            getworklist("6", "1");
            super.onPostExecute(result);
        }
    }

    /**
     * Used by the third tab: sets flag to 3 and requests the queryType "6" list after a one-second
     * delay.
     */
    private class GetDataTask3 extends AsyncTask<Void, Void, String[]> {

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
            flag = 3;
            getworklist("6", "1");
            super.onPostExecute(result);
        }
    }



    /**
     * Treats the user as logged in only when a non-empty userId is stored.
     */
    private boolean qualifyToken() {
        if (sharedPreferences.getString("userId", "").equals("")) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * Posts an empty JSON body and appends each returned banner to home_piclist, then refreshes
     * the indicator count and gallery.
     */
    private void getHomepageSlideInfo() {
        String url = "http://app.jobsite.example/jsp/sysimg/getList.action";
        JSONObject jsonObject = new JSONObject();
        aQuery.post(url, jsonObject, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object,
                                         AjaxStatus status) {
                        // Non-200 statuses show a network error toast and leave the banners empty.
                        if (status.getCode() == 200) {
                            try {
                                String state = object.getString("code");
                                Log.i("code", object + "");
                                // A non-"0" code shows the server's "message" text.
                                if (state.equals("0")) {
                                    JSONArray ja = object.getJSONArray("jobSet");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        Home_pic_entity entity = new Home_pic_entity();

                                        entity.setId(jo.getString("id"));
                                        entity.setImgPath(jo
                                                .getString("imgPath"));
                                        entity.setPathType(jo
                                                .getString("pathType"));
                                        entity.setTitle(jo.getString("title"));
                                        entity.setUrl(jo.getString("url"));
                                        entity.setIsShare(jo.getString("isShare"));

                                        home_piclist.add(entity);
                                    }
                                    // The indicator count must be updated with the list so dot
                                    // positions match the modulo used by the gallery listeners.
                                    mMyView.setCount(home_piclist.size());
                                    mGalleryAdapter.notifyDataSetChanged();
                                } else {
                                    String msg = object.getString("message");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "网络获取异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Opens sign-up for a result with REQUEST_CODE, so its result passes through onActivityResult,
     * which acts only on a non-empty "cityName" extra.
     */
    private void startSignUp() {
        Toast.makeText(getActivity(), "请先注册或登陆！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(),SignUpActivity.class);
        // Tells SignUpActivity which screen launched it.
        intent.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Builds a copy of the string where each char at or above 19968 becomes a backslash-u escape
     * and all others stay as they are.
     */
    public String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chrstr = (int) str.charAt(i);
            // 码位不小于 0x4E00 的字符转成 \\u 转义形式
            if (chrstr >= 19968 && chrstr <= 171941) {
                result += "\\u" + Integer.toHexString(chrstr);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    /**
     * Index of the selected filter tab (0, 1 or 2), read by the tab listener to pick the
     * underline's start point.
     */
    private int currIndex = 0;

    /**
     * Started from initHeadView; onDestroyView cancels the Timer so the task stops with the views.
     */
    private void initTask() {
        mTimer = new Timer();
        myTask = new MyTask();
        // First run after three seconds, then every three seconds on the Timer's background
        // thread.
        mTimer.schedule(myTask, 3000, 3000);
    }

    /**
     * Created with the fragment's thread looper, so gallery moves run there instead of on the
     * Timer thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_ACTION:
                    // Simulated D-pad keys move the gallery one item; with 3 items at position 2
                    // it steps left to 1, then the next tick steps right to 2 again.
                    int position = mGallery.getSelectedItemPosition();
                    if (position < mGallery.getCount() - 1)
                        mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    else
                        mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    break;
                default:
                    break;
            }
        }

    };

    // 广告的事件
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            // Sends a message rather than moving the gallery directly, because this runs on the
            // Timer thread.
            if (!mOnTouch) {
                mHandler.sendEmptyMessage(SCROLL_ACTION);
            }
        }
    }

    /**
     * Stops the timer and drops queued scroll messages so nothing moves the gallery after its
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removes any SCROLL_ACTION already queued before the Timer was cancelled.
        mHandler.removeMessages(SCROLL_ACTION);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Reports the page resume to the statistics service; onPause reports the matching pause.
     */
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    };

    /**
     * Pairs with onResume so the statistics service can time the page visit.
     */
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    };
}
