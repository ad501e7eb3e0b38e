/*
 * Lists the videos one user uploaded, with the userName extra as the title. It POSTs a form with
 * userId, page 1 and a page size of 10, then parses videoSet with only exposed fields and appends
 * it to the adapter's list. Tapping a video opens VideoDetailActivity with that video's id under
 * "ID". Only the first page is ever requested.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.VideoList2Adapter;
import com.garnodor.bean.VideoBean;
import com.garnodor.chuanwugong.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某人的视频：列出 userId 上传的视频，点击打开视频详情。
 */
public class WhoVideoActivity extends Activity {

	/**
	 * Shared with the adapter and appended in place.
	 */
	private List<VideoBean> videos = new ArrayList<VideoBean>();
	private VideoList2Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.who_video_activity);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("userName"));
		ListView list_view = (ListView) findViewById(R.id.list_view);
		adapter = new VideoList2Adapter(this, videos);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WhoVideoActivity.this, VideoDetailActivity.class);
				// "ID" is the key VideoDetailActivity reads.
				intent.putExtra("ID", videos.get(position).getId());
				startActivity(intent);
			}
		});
		findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getlist(getIntent().getStringExtra("userId"));
	}

	private void getlist(String userId) {
		String url = "http://app.videoservice.example/service/getVideos.action";
		// Paging starts at page 1 with 10 items per page.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("userId", userId));
		parms.add(new BasicNameValuePair("pageNumber", "1"));
		parms.add(new BasicNameValuePair("pageSize", "10"));
		UrlEncodedFormEntity entity = null;
		try {
			// UTF-8 is a standard charset every Java platform must support, so this catch is not
			// expected to run.
			entity = new UrlEncodedFormEntity(parms, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The content type matches the form-encoded entity built above.
		new AQuery(this).post(url, "application/x-www-form-urlencoded", entity, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// Returns before reading the body, so a null object on failure is never touched.
				if (status.getCode() != 200) {
					Toast.makeText(WhoVideoActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Only code "0" fills the list; any other code shows a failure toast, and
					// malformed JSON is only printed.
					if (object.getString("code").equals("0")) {
						Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
						List<VideoBean> list = gson.fromJson(object.getJSONArray("videoSet").toString(),
								new TypeToken<List<VideoBean>>() {
								}.getType());
						// Appended after the current items, then redrawn through the adapter.
						videos.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(WhoVideoActivity.this, "获取列表数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
