/*
 * Binds question-and-answer entries to list rows, with each AskEntity supplying a time, the asking
 * user's name and avatar, the question text and a reply text. Rows come from ask_list_item and are
 * reused through a ViewHolder kept in the tag. AQuery is pointed at the row being bound and then
 * loads the avatar from the user's icon path. A reply flag on the entity decides whether the reply
 * header and body are shown.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.AskEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class AskAdapter extends BaseAdapter {

	private List<AskEntity> works = new ArrayList<AskEntity>();
	private AQuery aQuery;
	private LayoutInflater inflater;

	public AskAdapter(Context context, List<AskEntity> workshops) {
		this.works = workshops;
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return works == null ? 0 : works.size();
	}

	@Override
	public Object getItem(int pos) {

		return works == null ? null : works.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ask_list_item, null);
			holder.ask_item_time = (TextView) convertView
					.findViewById(R.id.ask_item_time);
			holder.ask_item_name = (TextView) convertView
					.findViewById(R.id.ask_item_name);
			holder.ask_item_content = (TextView) convertView
					.findViewById(R.id.ask_item_content);
			holder.ask_item_username = (TextView) convertView
					.findViewById(R.id.ask_item_username);
			holder.ask_item_rcontent = (TextView) convertView
					.findViewById(R.id.ask_item_rcontent);
			holder.ask_isplay_title = (RelativeLayout) convertView
					.findViewById(R.id.ask_isplay_title);
			holder.ask_isplay_content = (RelativeLayout) convertView
					.findViewById(R.id.ask_isplay_content);
			holder.comm_myself_headimage = (ImageView) convertView
					.findViewById(R.id.comm_myself_headimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-rooting AQuery on the current row keeps its lookups scoped to this row before the
		// avatar load below.
		aQuery.recycle(convertView);
		holder.ask_item_time.setText(works.get(position).getCreateTime());
		holder.ask_item_name.setText(works.get(position).getUser()
				.getUserName());
		holder.ask_item_content.setText(works.get(position).getContent());
		holder.ask_item_username.setText(works.get(position).getUser()
				.getUserName());
		holder.ask_item_rcontent.setText(works.get(position).getRcontent());
		// The icon URL is loaded into the avatar with file caching but no memory cache, at full
		// size, showing R.drawable.image if the load fails.
		String headImagePath = works.get(position).getUser().getIcon();
		((AQuery) aQuery.id(holder.comm_myself_headimage)).image(headImagePath, false, true, 0,	R.drawable.image);
		// A flag of exactly "0" hides both reply views and any other value shows them; both cases
		// set visibility explicitly because a reused row keeps the state of its last item. The
		// flag must be non-null for equals to be called on it.
		if (works.get(position).getIsreplay().equals("0")) {
			holder.ask_isplay_title.setVisibility(View.GONE);
			holder.ask_isplay_content.setVisibility(View.GONE);
		} else {
			holder.ask_isplay_title.setVisibility(View.VISIBLE);
			holder.ask_isplay_content.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	public class ViewHolder {
		TextView ask_item_time;
		RelativeLayout ask_isplay_title;
		TextView ask_item_name;
		TextView ask_item_content;
		RelativeLayout ask_isplay_content;
		TextView ask_item_username;
		TextView ask_item_rcontent;
		ImageView comm_myself_headimage;

	}
}
