/*
 * Does the same job as the ReplyVideo adapter but for ReplyEntity replies. Each row shows an
 * avatar, nickname, 1-based floor number, time and content converted through FaceConversionUtil.
 * Views are inflated once and rebound through a ParentViewHolder tag. Each entity is fetched once
 * per bind, and its user icon is loaded by AQuery as given, with no server prefix. setList
 * replaces the backing list and redraws.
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
import com.garnodor.bean.ReplyEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.FaceConversionUtil;
import com.garnodor.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {

	private List<ReplyEntity> group = new ArrayList<ReplyEntity>();
	private LayoutInflater inflater;
	private Context context;
	private AQuery aQuery;
	public ReplyAdapter(Context c, List<ReplyEntity> group) {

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
	 * Ids are stable only in the sense that getItemId returns the row index.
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
		// Looks the entity up once and reuses it for every field, instead of indexing the list
		// again for each one.
		ReplyEntity entity = group.get(groupPosition);
		// The icon string is passed to AQuery unchanged, so it must already be a full URL.
		// getUser() must not be null. default_userhead is the fallback.
		aQuery.id(parentViewHolder.replyUserHead).image(entity.getUser().getIcon(),false,true,0,R.drawable.default_userhead);
		parentViewHolder.commentNickName.setText(entity.getUser().getUserName());
		// 获取评论所显示楼
		parentViewHolder.commentFloor.setText((groupPosition + 1) + "楼");
		// 获取评论时间
		parentViewHolder.commentTime.setText(entity.getCreateTime());
		// 获取评论内容
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, entity.getContent());  
		parentViewHolder.commentContent.setText(spannableString);
		return convertView;
	}

	/**
	 * Swaps in the caller's list without copying it. A null list shows zero rows.
	 */
	public void setList(List<ReplyEntity> list) {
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
