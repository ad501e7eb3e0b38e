/*
 * Renders reviews as list rows, where each Comment shows the reviewing user's name and avatar, the
 * text, and the score both as text with a 分 suffix and as a RatingBar. Inflated rows are reused
 * through a ViewHolder kept in the tag. AQuery is re-rooted on each row before loading the avatar
 * from the user's icon path.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.Comment;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<Comment> works = new ArrayList<Comment>();
	private AQuery aQuery;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List<Comment> workshops) {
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
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder.comm_myself_headimage = (ImageView) convertView
					.findViewById(R.id.comm_myself_headimage);
			holder.comm_title = (TextView) convertView
					.findViewById(R.id.comm_title);
			holder.comm_myself_fen = (TextView) convertView
					.findViewById(R.id.comm_myself_fen);
			holder.comm_myself_content = (TextView) convertView
					.findViewById(R.id.comm_myself_content);
			holder.comm_star = (RatingBar) convertView
					.findViewById(R.id.comm_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Pointing AQuery at this row before the image call keeps the load tied to the row now
		// being bound rather than to an earlier one.
		aQuery.recycle(convertView);
		holder.comm_title.setText(works.get(position).getBuser().getUserName());
		holder.comm_myself_content.setText(works.get(position).getContent());
		holder.comm_myself_fen.setText(works.get(position).getScore() + "分");
		// The same score feeds both the label and the stars, so the two agree for any given item.
		holder.comm_star.setRating(works.get(position).getScore());
		// The icon path is loaded with file caching, no memory cache and no width limit, falling
		// back to R.drawable.image on failure.
		String headImagePath = works.get(position).getBuser().getIcon();
		((AQuery) aQuery.id(holder.comm_myself_headimage)).image(headImagePath, false, true, 0,	R.drawable.image);

		return convertView;

	}

	class ViewHolder {
		TextView comm_title;
		ImageView comm_myself_headimage;
		TextView comm_myself_content;
		TextView comm_myself_fen;
		RatingBar comm_star;

	}
}
