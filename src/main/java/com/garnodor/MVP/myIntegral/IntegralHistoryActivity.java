/*
 * Shows the user's exchange history as a paged list of messages fetched from the server with
 * type=2, keyed by the phone number stored at login. initView wires a pull-to-bottom helper and
 * then calls initData, which resets to page 1 and loads it; each pull to the bottom calls
 * loadNextPage for the following page. Both requests append Gson-parsed MessageEntity objects to
 * the list the MessageAdapter displays, and switch to the UI thread only to refresh the adapter
 * and its loading indicators. pageNo records the last page that actually returned data.
 */
package com.garnodor.MVP.myIntegral;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.garnodor.adapter.MessageAdapter;
import com.garnodor.bean.MessageEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.MyBaseActivity;
import com.garnodor.utils.ListViewPullToBottomUtil;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralHistoryActivity extends MyBaseActivity {
    private MessageAdapter adapter;
    private ListView list_view;
    private List<MessageEntity> list = new ArrayList<>();
    private ListViewPullToBottomUtil listViewUtil;;
    private SimpleAQuery simpleAQuery;
    SharedPreferences sharedPreferences;
    private String phone_number = "";
    /**
     * Last page loaded with data; loadNextPage asks for pageNo + 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private Dialog loadingDialog;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.integral_history_activity);
    }

    @Override
    protected void initView() {
        setTitle("兑换记录", true, true, false);
        simpleAQuery = new SimpleAQuery(this);
        loadingDialog = UiTools.createLoadingDialog(this, "努力加载中...");
        sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        // Empty string when no phone number was saved, and that value goes into the query
        // unchanged.
        phone_number = sharedPreferences.getString("phone_number", "");
        list_view = (ListView) findViewById(R.id.list_view);
        adapter = new MessageAdapter(this, list);
        list_view.setAdapter(adapter);
        listViewUtil = new ListViewPullToBottomUtil(this, list_view);
        listViewUtil.setOnPullToBottomListner(new ListViewPullToBottomUtil.OnPullToBottomListner() {
            @Override
            public void onPullToBottom() {
                // The footer stays shown until the next-page request finishes, fails or finds no
                // more data.
                listViewUtil.showFoot();
                loadNextPage();
            }

            @Override
            public void onPullFirstPage() {

            }
        });
        initData();
    }

    private void initData() {
        loadingDialog.show();
        pageNo = 1;
        // Clearing first means a reload replaces the rows instead of appending page 1 a second
        // time.
        if (list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        String url = "http://app.pointsmall.example/service/getMessage.action?mobilephone=" + phone_number + "&pageNumber=" + pageNo + "&pageSize=" + pageSize + "&type=2";
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                JSONArray messageSet = object.getJSONArray("messageSet");
                Gson gson = new GsonBuilder().create();
                // Gson maps the messageSet array into MessageEntity objects, which are appended to
                // the list the adapter is bound to.
                list.addAll((Collection<? extends MessageEntity>) gson.fromJson(messageSet.toString(), new TypeToken<List<MessageEntity>>() {
                }.getType()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        // The loading dialog opened in initData is dismissed on both success and
                        // error.
                        loadingDialog.dismiss();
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

    private void loadNextPage() {
        String url = "http://app.pointsmall.example/service/getMessage.action?mobilephone=" + phone_number + "&pageNumber=" + (pageNo + 1) + "&pageSize=" + pageSize + "&type=2";
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                JSONArray messageSet = object.getJSONArray("messageSet");
                Gson gson = new GsonBuilder().create();
                List<MessageEntity> data = gson.fromJson(messageSet.toString(), new TypeToken<List<MessageEntity>>() {
                }.getType());
                // pageNo advances only when the page brought items, so an empty page leaves it
                // unchanged: after a full first page of ten, a pull asks for page 2, and ten
                // returned items set pageNo to 2 and make twenty rows.
                if (data != null && data.size() > 0) {
                    pageNo++;
                    list.addAll(data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            listViewUtil.closeFoot();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty page swaps the loading footer for the no-more-data footer.
                            listViewUtil.showNodataFoot();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error pageNo is not advanced, so the next pull requests the same page
                        // again.
                        listViewUtil.closeFoot();
                    }
                });
            }
        });
    }
}
