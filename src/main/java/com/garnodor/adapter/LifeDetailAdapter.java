/*
 * Binds LifeDetailBean replies to life_detialist_item rows with the replier's user name, create
 * time, reply text and a round head image. getView reuses the tagged ViewHolder, rebinds AQuery to
 * the row and loads the head image through it. setLifeDetailBean replaces the list and redraws.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.LifeDetailBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LifeDetailAdapter extends BaseAdapter {
	private List<LifeDetailBean> list = new ArrayList<LifeDetailBean>();
	private LayoutInflater inflater;


	private AQuery aQuery;

	public LifeDetailAdapter(Context ctx, List<LifeDetailBean> list) {
		this.list = list;
		aQuery = new AQuery(ctx);
		inflater = LayoutInflater.from(ctx);
	
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.life_detialist_item, null);
			viewHolder.life_detaillist_nickname = (TextView) convertView
					.findViewById(R.id.life_detaillist_nickname);
			viewHolder.life_detaillist_time = (TextView) convertView
					.findViewById(R.id.life_detaillist_time);
			viewHolder.life_detaillist_content = (TextView) convertView
					.findViewById(R.id.life_detaillist_content);
			viewHolder.life_detaillist_headimage = (CircleImageView) convertView
					.findViewById(R.id.life_detaillist_headimage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		aQuery.recycle(convertView);

		viewHolder.life_detaillist_nickname.setText(list.get(position)
				.getBuser().getUserName());
		viewHolder.life_detaillist_time.setText(list.get(position)
				.getCreateTime());
		viewHolder.life_detaillist_content.setText(list.get(position)
				.getReplayContent());

		// The built URL is compared with the bare prefix. If the icon value adds nothing to it,
		// the local image drawable is shown and no network load is started.
		String headImagePath = "http://images.example/"
				+ list.get(position).getBuser().getIcon();
		if (headImagePath.equals("http://images.example/")) {
			aQuery.id(viewHolder.life_detaillist_headimage).image(R.drawable.image);
		} else {
			// This AQuery call turns the memory cache off and the file cache on, uses target width
			// 0 (no downsampling), and falls back to R.drawable.image if the load fails.
			aQuery.id(viewHolder.life_detaillist_headimage).image(
					"http://images.example/"
							+ list.get(position).getBuser().getIcon(), false,
					true, 0, R.drawable.image);
		}

		return convertView;
	}

	/**
	 * Assigns the new list as is and notifies the list view, so it runs getCount and getView
	 * again.
	 */
	public void setLifeDetailBean(List<LifeDetailBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView life_detaillist_nickname;
		TextView life_detaillist_time;
		TextView life_detaillist_content;
		CircleImageView life_detaillist_headimage;
	}

}
