/*
 * Binds a list of TureFalse items to list rows, each showing two question titles, two circle views
 * whose backgrounds reflect the item's two answers, and the item's content drawn by MyTextView
 * together with the search string given at construction. Rows are reused through a ViewHolder kept
 * as the view's tag, so child lookups happen only when a row view is first inflated.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.chuanwugong.R;
import com.garnodor.views.MyTextView;
import com.galdeno.dao.TureFalse;

import java.util.ArrayList;
import java.util.List;

public class SearchTFAdapter extends BaseAdapter {
	private AQuery aQuery;
	private LayoutInflater inflater;
	private List<TureFalse> works = new ArrayList<TureFalse>();
	/**
	 * Search string passed unchanged to every row's MyTextView along with the item content.
	 */
	private String content;

	public SearchTFAdapter(Context context, List<TureFalse> works,
			String content) {
		super();
		this.works = works;
		this.content = content;
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return this.works == null ? 0 : this.works.size();
	}

	public Object getItem(int position) {
		return this.works == null ? null : this.works.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_truefalse_layout,
					null);
			viewHolder.search_item_content = (MyTextView) convertView
					.findViewById(R.id.search_item_content);
			viewHolder.tv_one_cirle = (TextView) convertView
					.findViewById(R.id.tv_one_cirle);
			viewHolder.tv_one_title = (TextView) convertView
					.findViewById(R.id.tv_one_title);
			viewHolder.tv_two_cirle = (TextView) convertView
					.findViewById(R.id.tv_two_cirle);
			viewHolder.tv_two_title = (TextView) convertView
					.findViewById(R.id.tv_two_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Points AQuery at this row view so the id() calls below act on the reused row's children.
		aQuery.recycle(convertView);
		aQuery.id(viewHolder.tv_one_title).text(
				works.get(position).getFirstQueTitle());
		aQuery.id(viewHolder.tv_two_title).text(
				works.get(position).getSecondQueTitle());
		String answer1 = works.get(position).getFirst_answer();
		String answer2 = works.get(position).getSecond_answer();
		// The same red color and search string are applied to each row's content.
		viewHolder.search_item_content.setSpecifiedTextsColor(works.get(
				position).getContent(), content, Color.parseColor("#FF0000"));

		// Both branches set a background, so a reused row never keeps the previous item's state;
		// only the exact string "1" selects the chosen background.
		if (answer1.equals("1")) {
			aQuery.id(viewHolder.tv_one_cirle).background(
					R.drawable.shape_exercise_chose_on_circle_bg);
		} else {
			aQuery.id(viewHolder.tv_one_cirle).background(
					R.drawable.btn_exercise_list_round_selector);
		}
		if (answer2.equals("1")) {
			aQuery.id(viewHolder.tv_two_cirle).background(
					R.drawable.shape_exercise_chose_on_circle_bg);
		} else {
			aQuery.id(viewHolder.tv_two_cirle).background(
					R.drawable.btn_exercise_list_round_selector);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views, stored as the row's tag.
	 */
	class ViewHolder {
		TextView tv_one_title, tv_one_cirle, tv_two_title, tv_two_cirle;
		MyTextView search_item_content;
	}
}
