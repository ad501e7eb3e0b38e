/*
 * Shows news categories. Each cell is inflated from newstype_item and shows the category name and
 * an icon loaded by AQuery, with noimage as the fallback.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.NewsType;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 资讯分类：图标（newstypeLog）和分类名
 */
public class NewsTypeAdapter extends BaseAdapter {

	private List<NewsType> list;
	private LayoutInflater inflater;
	private AQuery aQuery;

	public NewsTypeAdapter(Context context, List<NewsType> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newstype_item, null);
		}
		// Looked up on each bind; no holder is kept.
		ImageView image = (ImageView) convertView.findViewById(R.id.newstype_img);
		((TextView) convertView.findViewById(R.id.newstype_name)).setText(list.get(position).getNewstypeName());
		// The icon address is a fixed server prefix followed by newstypeLog, so a value such as
		// icons/a.png is fetched from that prefix plus icons/a.png; the memory cache is off, the
		// file cache is on, and there is no resizing.
		aQuery.id(image).image("http://app.service.example/" + list.get(position).getNewstypeLog(), false, true, 0,
				R.drawable.noimage);
		return convertView;
	}
}
