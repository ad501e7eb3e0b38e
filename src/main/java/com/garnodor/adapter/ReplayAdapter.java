/*
 * Renders ReplyVideo comments as numbered floors. Each row shows an avatar, nickname, time and
 * content. Rows are inflated from reply_item_layout once and cached in a ParentViewHolder tag.
 * Each bind loads the avatar through AQuery from a server base plus the user's icon path. The
 * content goes through FaceConversionUtil into a SpannableString before display. setList replaces
 * the list and redraws.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.ReplyVideo;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.FaceConversionUtil;
import com.garnodor.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends BaseAdapter {

	private List<ReplyVideo> group = new ArrayList<ReplyVideo>();
	private LayoutInflater inflater;
	private Context context;
	private AQuery aQuery;
	public ReplayAdapter(Context c, List<ReplyVideo> group) {

		this.group = group;
		inflater = LayoutInflater.from(c);
		context = c;
		aQuery = new AQuery(c);
	}

	@Override
	public int getCount() {
		return group == null ? 0 : group.size();
	}

	

	@Override
	public Object getItem(int groupPosition) {
		return group == null ? null : group.get(groupPosition);
	}

	@Override
	public long getItemId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Declares ids stable while getItemId returns the position, so each item's id is simply its
	 * index in the current list.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		ParentViewHolder parentViewHolder;
		if (convertView == null) {
			parentViewHolder = new ParentViewHolder();
			convertView = inflater.inflate(R.layout.reply_item_layout,null);
			parentViewHolder.replyUserHead = (SelectableRoundedImageView) convertView
					.findViewById(R.id.replyUserHead);
			parentViewHolder.commentNickName = (TextView) convertView
					.findViewById(R.id.commentNickName);
			parentViewHolder.commentFloor = (TextView) convertView
					.findViewById(R.id.commentFloor);
			parentViewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.commentTime);
			parentViewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.commentContent);
			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		// getUser() must be non-null. The icon path is joined onto a fixed server base, with the
		// file cache on and the image drawable as the fallback.
		aQuery.id(parentViewHolder.replyUserHead).image("http://app.service.example/"+group.get(groupPosition).getUser().getIcon(),false,true,0,R.drawable.image);
		
		parentViewHolder.commentNickName.setText(group
                .get(groupPosition).getUser().getUserName());
		// 获取评论所显示楼
		parentViewHolder.commentFloor.setText((groupPosition + 1) + "楼");
		// 获取评论时间
		parentViewHolder.commentTime.setText(group.get(groupPosition)
				.getCreateTime());
		// 获取评论内容
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, group.get(groupPosition).getContent());  
		parentViewHolder.commentContent.setText(spannableString);
		return convertView;
	}

	/**
	 * Stores the new list reference, which may be null and then shows no rows, and calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<ReplyVideo> list) {
		group = list;
		notifyDataSetChanged();
	}

	class ParentViewHolder {
		SelectableRoundedImageView replyUserHead;
		TextView commentNickName;
		TextView commentFloor;
		TextView commentTime;
		TextView commentContent;
	}

}
