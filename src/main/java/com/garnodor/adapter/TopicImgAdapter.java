/*
 * Shows a list of in-memory bitmaps with one ImageView per row, as a BaseAdapter for a list or
 * grid widget. It keeps a reference to the caller's list rather than a copy, so it reads that list
 * on every call.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 发帖时选中的图片
 */
public class TopicImgAdapter extends BaseAdapter {

	private Context context;
	private List<Bitmap> list;

	public TopicImgAdapter(Context context, List<Bitmap> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget can be bound before any image has been
		// picked.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever an earlier image is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row layout is inflated only when the widget offers no old row to reuse. The bitmap is
		// set on every call, so a reused row never keeps its previous image.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.topic_img_item, null);
		}
		((ImageView) convertView.findViewById(R.id.topicImg)).setImageBitmap(list.get(position));
		return convertView;
	}
}
