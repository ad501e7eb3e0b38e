/*
 * Feeds a ListView with anecdote rows, where each AnecdotesBean becomes one inflated row showing a
 * title, HTML-rendered content and two counters. The adapter keeps a reference to the list it was
 * given rather than a copy, and setList swaps that reference and tells the view to redraw. getView
 * reuses recycled rows through a ViewHolder stored in the view tag, so the child lookups run once
 * per inflated row.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.AnecdotesBean;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class AnecdotesAdapter extends BaseAdapter {

	private List<AnecdotesBean> list = new ArrayList<AnecdotesBean>();
	private AQuery aQuery;
	private LayoutInflater inflater;

	public AnecdotesAdapter(Context context, List<AnecdotesBean> list) {
		this.list = list;
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the ListView asks for no rows and getView is never
		// reached with it.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched for its four text views; a recycled row
		// already carries its holder in the tag, so the else branch just reads it back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.anecdotes_listview_item,
					null);
			holder.anecdotes_titles = (TextView) convertView
					.findViewById(R.id.anecdotes_titles);
			holder.anecdotes_content = (TextView) convertView
					.findViewById(R.id.anecdotes_content);
			holder.anecdotes_zan = (TextView) convertView
					.findViewById(R.id.anecdotes_zan);
			holder.anecdotes_check_number = (TextView) convertView
					.findViewById(R.id.anecdotes_check_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.anecdotes_titles.setText(list.get(position).getPhototitle());
		// Content is parsed as HTML so that markup in the text shows as styling rather than as raw
		// tags.
		holder.anecdotes_content.setText(Html.fromHtml(list.get(position)
				.getPhotocontent()));
		holder.anecdotes_zan.setText(list.get(position).getPraise());
		holder.anecdotes_check_number
				.setText(list.get(position).getNopraise());

		aQuery.recycle(convertView);

		return convertView;
	}

	public class ViewHolder {

		TextView anecdotes_content;
		TextView anecdotes_titles;
		TextView anecdotes_zan;
		TextView anecdotes_check_number;
	}

	public void setList(List<AnecdotesBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
