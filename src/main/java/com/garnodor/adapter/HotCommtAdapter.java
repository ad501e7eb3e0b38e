/*
 * Adapter over a list of HotComment items whose rows are inflated from hot_infocomment_item. The
 * row views are cached in a ViewHolder stored as the row's tag, so a recycled row reuses its
 * earlier lookups.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnodor.bean.HotComment;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class HotCommtAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HotComment> works = new ArrayList<HotComment>();

	public HotCommtAdapter(Context context, List<HotComment> list) {
		// Replaces the empty default list with the caller's list, which may be null; getCount then
		// returns zero.
		works = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return works == null ? 0 : works.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list was given.
		return works == null ? null : works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One instance per inflated row, reached through the row's tag on reuse.
	 */
	class ViewHolder {
		ImageView hotcomm_myself_headimage;
		TextView hotcomm_nickname;
		TextView hotcomm_zan, hotcomm_cancel;
		TextView hotcomm_address;
		TextView hotcomm_time;
		TextView hotcomm_content;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and lookups happen only for a new row; a recycled convertView gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hot_infocomment_item, null);
			holder.hotcomm_myself_headimage=(ImageView)convertView.findViewById(R.id.hotcomm_myself_headimage);
			holder.hotcomm_nickname = (TextView) convertView.findViewById(R.id.hotcomm_nickname);
			holder.hotcomm_zan = (TextView) convertView.findViewById(R.id.hotcomm_zan);
			holder.hotcomm_cancel = (TextView) convertView.findViewById(R.id.hotcomm_cancel);
			holder.hotcomm_address = (TextView) convertView.findViewById(R.id.hotcomm_address);
			holder.hotcomm_time = (TextView) convertView.findViewById(R.id.hotcomm_time);
			holder.hotcomm_content = (TextView) convertView.findViewById(R.id.hotcomm_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		} 
		return convertView;
	}

}
