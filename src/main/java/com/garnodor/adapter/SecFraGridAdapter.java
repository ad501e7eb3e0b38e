/*
 * Fills a grid with bare TextViews, one per TypeEntity, each showing its stationName; recycled
 * TextViews are reused.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.TypeEntity;

import java.util.List;

/**
 * 工种网格适配器：每格显示工种名
 */
public class SecFraGridAdapter extends BaseAdapter {

	private Context context;
	private List<TypeEntity> list;

	public SecFraGridAdapter(Context context, List<TypeEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// No null check here, so the constructor must receive a list, even an empty one.
		return list.size();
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
		TextView tv = (TextView) convertView;
		if (tv == null) {
			// Created from the stored context with default styling; the cast above holds because
			// every cell is a TextView.
			tv = new TextView(context);
		}
		tv.setText(list.get(position).getStationName());
		return tv;
	}
}
