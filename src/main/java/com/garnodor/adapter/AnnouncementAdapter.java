/*
 * Shows announcements as a plain list, building each row as a bare TextView that holds the entry's
 * content, and reusing the recycled view when one is offered.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.Announcement;

import java.util.List;

/**
 * 滚动公告列表：每行一条公告的内容
 */
public class AnnouncementAdapter extends BaseAdapter {

	private Context context;
	private List<Announcement> list;

	public AnnouncementAdapter(Context context, List<Announcement> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter creates is a TextView.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
		}
		textView.setText(list.get(position).getContent());
		return textView;
	}
}
