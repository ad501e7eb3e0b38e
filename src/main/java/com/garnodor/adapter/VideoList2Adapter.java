/*
 * Shows VideoBean items as rows of title and upload time. A row layout is inflated only when no
 * recycled row is offered, and both texts are then overwritten so a reused row keeps no old
 * values. The caller's list is kept by reference and must be non-null, since size() is called on
 * it directly.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.VideoBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 视频列表：标题和上传时间。
 */
public class VideoList2Adapter extends BaseAdapter {

	private List<VideoBean> videos;
	private LayoutInflater inflater;

	public VideoList2Adapter(Context context, List<VideoBean> videos) {
		this.videos = videos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, not the video's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_list2_item, null);
		}
		VideoBean video = videos.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(video.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(video.getCreateTime());
		return convertView;
	}
}
