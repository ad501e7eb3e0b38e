/*
 * Adds nothing to VideoList2Adapter: it exists under a second name and passes its arguments
 * straight up.
 */
package com.garnodor.adapter;

import android.content.Context;

import com.garnodor.bean.VideoBean;

import java.util.List;

/**
 * 用户视频列表，即VideoList2Adapter
 */
public class VideoListAdapter extends VideoList2Adapter {

	public VideoListAdapter(Context context, List<VideoBean> videos) {
		super(context, videos);
	}
}
