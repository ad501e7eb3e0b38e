/*
 * Lists messages with title, content and creation time. Each row's three TextViews are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. setList replaces the data
 * and triggers a redraw. Messages whose readStatus is 1 are drawn at half opacity.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.MessageEntity;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 消息列表适配类：标题、内容、时间；已读的消息淡显
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<MessageEntity> list;

	public MessageAdapter(Context context, List<MessageEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<MessageEntity> list) {
		this.list = list;
		notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_adapter, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			// Reuses the holder that was stored when the row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntity item = list.get(position);
		holder.tv_title.setText(item.getTitle());
		holder.tv_content.setText(item.getContent());
		holder.tv_time.setText(item.getCreateTime());
		// Alpha is set on every bind, both ways, because a recycled dimmed row would otherwise
		// stay dimmed for an unread message; readStatus 1 gives 0.5, anything else gives 1.
		convertView.setAlpha(item.getReadStatus() == 1 ? 0.5f : 1f);
		return convertView;
	}

	final class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
	}
}
