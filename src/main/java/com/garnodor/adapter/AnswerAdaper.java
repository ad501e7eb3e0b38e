/*
 * Lists answer entities as single title rows whose background reflects each entity's status field.
 * Rows are inflated once and reused through a ViewHolder kept in the view tag, and the list passed
 * in is held directly.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.AnswerEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdaper extends BaseAdapter {

	private List<AnswerEntity> works = new ArrayList<AnswerEntity>();

	private LayoutInflater inflater;

	public AnswerAdaper(Context context, List<AnswerEntity> works) {
		this.works = works;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return works == null ? 0 : works.size();
	}

	@Override
	public Object getItem(int position) {

		return works == null ? null : works.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is just the position, so ids shift whenever the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.answer_list_item, null);
			holder.answer_list_title = (TextView) convertView
					.findViewById(R.id.answer_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.answer_list_title.setText(String.valueOf(works.get(position)
				.getTitle())); // 题目
		// 按状态选择背景：1 和 2 各有专用背景，其余为默认
		int status = works.get(position).status;
		// Every branch sets a background because a recycled row still has the one from its
		// previous item; for example, a row that showed status 1 and is rebound to status 0 must
		// go back to answer_round.
		if (status == 1) {
			holder.answer_list_title
					.setBackgroundResource(R.drawable.answer_round_true);
		} else if (status == 2) {
			holder.answer_list_title
					.setBackgroundResource(R.drawable.answer_round_false);
		} else {
			holder.answer_list_title
					.setBackgroundResource(R.drawable.answer_round);
		}

		return convertView;
	}

	class ViewHolder {
		TextView answer_list_title; // 标题

	}

}
