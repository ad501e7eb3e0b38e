/*
 * Binds comment replies to rows that show a name, the text and the time, building each row from
 * one ReplySet. When a reply targets another user, its text is prefixed with a reply marker that
 * names that user. The list is held by reference, so a caller that changes it must notify the
 * adapter before the rows update.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.VideoDetailCommentBean.ReplySet;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 课程评论列表：评论人、内容（回复时前加“回复 某某：”）和时间。
 */
public class VideoDetailCommentAdapter extends BaseAdapter {

	private List<ReplySet> data;
	private LayoutInflater inflater;

	public VideoDetailCommentAdapter(Context context, List<ReplySet> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it with no check.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and all three texts are overwritten below, so a reused row shows none
		// of its old values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_detail_comment_adapter, null);
		}
		ReplySet r = data.get(position);
		String content = r.getContent();
		// A null toUser means a top-level comment, shown as plain content. Otherwise, for example,
		// user name "A" with content "ok" gives "回复 A：ok".
		if (r.getToUser() != null) {
			content = "回复 " + r.getToUser().getUserName() + "：" + content;
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(r.getFromUser().getUserName());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(content);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(r.getCreateTime());
		return convertView;
	}
}
