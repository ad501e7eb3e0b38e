/*
 * Shows the logged-in user's message list, fetched page by page from a remote service and backed
 * by an in-memory list that grows as pages arrive. onCreate reads the stored phone number and the
 * isSquare extra, then initView wires up the list and starts the first getMessage call. Scrolling
 * to the bottom asks for the next page. Tapping a type-1 message runs readMessage (if unread) and
 * then getTopicDetail, which parses the topic, stores it in a static field and opens
 * TopicDetailActivity. The loading dialog is shown on tap and dismissed by whichever request ends
 * the chain.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.MessageAdapter;
import com.garnodor.bean.MessageEntity;
import com.garnodor.bean.SquareBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends Activity {
    private AQuery aQuery;
    /**
     * Single backing list shared with the adapter; each page is appended here, so its size is the
     * total loaded so far, not the size of the last page.
     */
    private List<MessageEntity> list = new ArrayList<MessageEntity>();
    private MessageAdapter adapter;
    private ListView message_listview;
    private String phone_number = "";
    TextView noMessage;
    LinearLayout settings_back;
    SharedPreferences sharedPreferences;
    private boolean isSquare = false;
    /**
     * One-based page index sent to the server; incremented just before each follow-up request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private View footView;
    private LinearLayout load_more;
    private TextView loadmore_text;
    private ProgressBar progressBar;
    /**
     * Gate for infinite scroll: cleared when a load starts or no more pages are expected, set
     * again only when a full page came back.
     */
    private boolean canload = true;
    Handler handler = new Handler();
    private Dialog loadingDialog;
    /**
     * Static, so the parsed topic outlives this instance and can be read by other classes through
     * getSelectJobset instead of being put in the Intent.
     */
    private static SquareBean.JobSet selectJobset;
    private SimpleAQuery simpleAQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.message_layout);
        UiTools.setWindow(this);

        aQuery = new AQuery(this);
        sharedPreferences = getSharedPreferences(
                "user_login_info", Context.MODE_PRIVATE);
        phone_number = sharedPreferences.getString(
                "phone_number", "");
        // When true, getMessage adds type=1 to the request URL.
        isSquare = getIntent().getBooleanExtra("isSquare", false);
        simpleAQuery = new SimpleAQuery(this);
        initView();
    }

    private void initView() {

        noMessage = (TextView) findViewById(R.id.noMessage);

        settings_back = (LinearLayout) this.findViewById(R.id.settings_back);

        settings_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingDialog = UiTools.createLoadingDialog(this, "努力加载中...");

        adapter = new MessageAdapter(this, list);
        message_listview = (ListView) findViewById(R.id.message_listview);
        message_listview.setAdapter(adapter);
        message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                // Only messages of type 1 react to a tap; other types do nothing.
                if (1 == list.get(position).getType()) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.show();
                        }
                    });
                    // A readStatus of 1 goes straight to the detail request; otherwise the message
                    // is first marked read on the server, and readMessage then fetches the detail
                    // itself.
                    if (1 == list.get(position).getReadStatus()) {
                        getTopicDetail(list.get(position).getFromId());
                    } else {
                        readMessage(view, list.get(position).getId(), list.get(position).getFromId());
                    }

                }

            }
        });

        message_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on any scroll-state change while the last row is visible; clearing canload
                // first stops repeated state changes from queuing several page loads before the
                // response arrives.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && canload) {
                    canload = false;
                    loadmore_text.setText("更多数据加载中...");
                    load_more.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    // Waits 1000 ms before bumping pageNo and fetching, e.g. page 1 becomes page
                    // 2.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pageNo = pageNo + 1;
                            getMessage();

                        }
                    }, 1000);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        foot();

        getMessage();
    }

    private void getTopicDetail(String sid) {
        String url = "http://api.example/service/findById.action?sid=" + sid;
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject jsonObject) throws Exception {
                // Only fields marked with Gson's Expose annotation are filled from the "contact"
                // object; other JobSet fields keep their defaults.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation().create();
                SquareBean.JobSet bean = gson.fromJson(jsonObject.getJSONObject("contact").toString(), SquareBean.JobSet.class);
                // Stored before the activity is started, so the value is already in place when the
                // intent is sent.
                setSelectJobset(bean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(MessageActivity.this,
                                TopicDetailActivity.class);
                        // Extra "type" is set to 2 for TopicDetailActivity.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    private void foot() {
        // Inflates the footer and looks up its load_more, text and progress views, which
        // getMessage and the scroll listener show or hide.
        footView = getLayoutInflater().inflate(R.layout.load_more, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        {
            load_more = (LinearLayout) footView.findViewById(R.id.foot);
            loadmore_text = (TextView) footView.findViewById(R.id.add);
            progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
        }

    }

    private void readMessage(final View view, final String id, final String fromId) {
        String url = "http://api.example//service/readMessage.action?id=" + id;
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject jsonObject) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the tapped row is dimmed to half opacity, and the detail
                        // request then goes out using the sender id. The loading dialog stays up
                        // until getTopicDetail finishes.
                        view.setAlpha(0.5f);
                        getTopicDetail(fromId);
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    public static SquareBean.JobSet getSelectJobset() {
        return selectJobset;
    }

    public static void setSelectJobset(SquareBean.JobSet selectJobset) {
        MessageActivity.selectJobset = selectJobset;
    }

    private void getMessage() {
        // The page parameters are built from pageNo and pageSize (10), so page 3 asks for
        // pageNumber=3&pageSize=10.
        String url = "http://api.example/service/getMessage.action?mobilephone=" + phone_number + "&pageNumber=" + pageNo + "&pageSize=" + pageSize;
        if (isSquare) {
            url += "&type=1";
        }
        JSONObject param = new JSONObject();
        aQuery.post(url, param, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object,
                                         AjaxStatus status) {
                        // Only an HTTP 200 with a body code of "0" adds data; any other code shows
                        // the server's "message" text, and a non-200 status shows the connectivity
                        // string.
                        if (status.getCode() == 200) {
                            try {
                                if (object.getString("code").equals("0")) {
                                    JSONArray jsonArray = object.getJSONArray("messageSet");
                                    Gson gson = new GsonBuilder().create();
                                    // Appends the new page to the existing entries rather than
                                    // replacing them, then hands the combined list back to the
                                    // adapter.
                                    list.addAll((List<MessageEntity>) gson.fromJson(jsonArray.toString(), new TypeToken<List<MessageEntity>>() {
                                    }.getType()));
                                    adapter.setList(list);
                                    if (list.size() == 0) {
                                        noMessage.setVisibility(View.VISIBLE);
                                    } else if (list.size() > 0 && list.size() < 10) {
                                        noMessage.setVisibility(View.GONE);
                                        load_more.setVisibility(View.GONE);
                                        canload = false;
                                    } else if (pageNo * pageSize > list.size() && list.size() >= 10) {
                                        noMessage.setVisibility(View.GONE);
                                        canload = false;
                                        loadmore_text.setText("没有更多内容了");
                                        load_more.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        noMessage.setVisibility(View.GONE);
                                        canload = true;
                                    }
                                } else {
                                    if (list.size() == 0) {
                                        noMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        noMessage.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(MessageActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (list.size() == 0) {
                                noMessage.setVisibility(View.VISIBLE);
                            } else {
                                noMessage.setVisibility(View.GONE);
                            }
                            Toast.makeText(MessageActivity.this,
                                    getString(R.string.checkInternet),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every outcome, including a JSONException, so the footer's
                        // spinner never stays up. This also hides the end-of-list footer that was
                        // just shown for a short last page.
                        load_more.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause so each visible period of this screen
        // is reported.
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
