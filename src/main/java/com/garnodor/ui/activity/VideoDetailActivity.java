/*
 * Fetches one video by the ID string extra, then fills in its title and description and starts
 * playing its URL with standard media controls. A failed request leaves the views empty and shows
 * no message.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnodor.bean.VideoBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.wieget.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * 视频详情：按 ID 取视频，显示标题、简介并播放。
 */
public class VideoDetailActivity extends Activity {

	private TextView tv_title;
	private TextView tv_content;
	private VideoView video_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_detail_activity);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		video_view = (VideoView) findViewById(R.id.video_view);
		// Attaches the standard play, pause and seek controls to the video view.
		video_view.setMediaController(new android.widget.MediaController(this));
		findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = "http://app.videoservice.example/service/getVideoDetail.action?id=" + getIntent().getStringExtra("ID");
		new SimpleAQuery(this).simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject json) throws Exception {
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				// Only the exposed fields of the response's video object are filled into
				// VideoBean.
				VideoBean video = gson.fromJson(json.getJSONObject("video").toString(), VideoBean.class);
				// Views are set directly inside onFinish, so it must be delivered on the UI
				// thread.
				tv_title.setText(video.getTitle());
				tv_content.setText(video.getContent());
				video_view.setVideoURI(Uri.parse(video.getUrl()));
				video_view.start();
			}

			@Override
			public void onError() {
			}
		});
	}
}
