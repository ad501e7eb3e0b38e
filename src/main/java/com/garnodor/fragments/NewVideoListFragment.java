/*
 * Shows a pull-to-refresh list of video courses loaded from a web service through
 * AutoloadListview. Each JSON response is parsed in a callback into Worktype rows that are
 * appended to a list shared with the adapter, after which the spinner is stopped and the list
 * redrawn on the UI thread. Tapping a row opens the video screen when the user is logged in, and
 * the login screen otherwise. A pull-to-refresh clears the rows and asks the loader to refresh.
 */
package com.garnodor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnodor.adapter.NewVideoListAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.ui.activity.LoginActivity;
import com.garnodor.ui.activity.WatchVideoActivity;
import com.garnodor.utils.AutoloadListview;
import com.galdeno.dao.Worktype;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVideoListFragment extends Fragment {
    private ListView list_view;
    private SwipeRefreshLayout swipe_refresh;
    private AutoloadListview autoloadListview;
    private NewVideoListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows appended or cleared here show up
     * after notifyDataSetChanged.
     */
    private List<Worktype> list_view_data = new ArrayList<Worktype>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the container's layout params
        // apply.
        View view = inflater.inflate(R.layout.video_list_fragment, container, false);
        list_view = (ListView) view.findViewById(R.id.list_view);
        swipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The adapter is set before initData so rows added by the first response have an adapter
        // to show them.
        adapter = new NewVideoListAdapter(getActivity(), list_view_data);
        list_view.setAdapter(adapter);
        initData();
        return view;
    }

    private void initData() {

        String url = "http://app.courses.example/service/getCourses.action?pageSize=15";
        // The loader is built with the list view and the request URL; the listener set below
        // receives each response.
        autoloadListview = new AutoloadListview(getActivity(), list_view, url);
        autoloadListview.dontShowDialog();
        autoloadListview.setOnCallbackListener(new AutoloadListview.OnCallbackListener() {
            @Override
            public void callback(String url,
                                 JSONObject data,
                                 AutoloadListview.OnCanloadCallbackListener canloadCallbackListener) throws Exception {
                // The callback may throw, for example when courseSet or a field below is missing,
                // and the declared throws clause passes that to the loader.
                JSONArray jsonArray = data.getJSONArray("courseSet");
                // an empty page means there is nothing more to load
                if (jsonArray.length() > 0) {
                    canloadCallbackListener.canload(true);
                } else {
                    canloadCallbackListener.canload(false);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Worktype typeobj = new Worktype();
                    // Course fields are mapped onto Worktype: pic to imgurl, description to
                    // remark, title to stype, id to version, plus readNum and updateStatus.
                    typeobj.setImgurl(json.getString("pic"));
                    typeobj.setRemark(json.getString("description"));
                    typeobj.setStype(json.getString("title"));
                    typeobj.setVersion(json.getString("id"));
                    typeobj.setReadNum(json.getInt("readNum"));
                    typeobj.setUpdateStatus(json.getString("updateStatus"));
                    list_view_data.add(typeobj);
                }
                // View changes are posted to the UI thread; stopping the spinner here also ends a
                // pull-to-refresh once data comes back.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Started only after the callback is set, so the first response is handled.
        autoloadListview.start();
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Video playback needs a logged-in user; other users are sent to login with an
                // extra naming where they came from.
                if (GlobalApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), WatchVideoActivity.class);
                    // The row position indexes straight into list_view_data, and each value is
                    // turned into a string by concatenation with "".
                    intent.putExtra("ID", "" + list_view_data.get(pos).getVersion());
                    intent.putExtra("description", "" + list_view_data.get(pos).getRemark());
                    intent.putExtra("title", "" + list_view_data.get(pos).getStype());
                    startActivity(intent);
                } else {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    intent_login.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
                    startActivity(intent_login);
                }
            }
        });
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the loader to reload, then empties the rows and redraws, so old
                        // rows disappear while the spinner stays on until the callback runs.
                        autoloadListview.refresh();
                        list_view_data.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
