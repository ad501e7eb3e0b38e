/*
 * Feeds a sticky-header list of point records, one row per RecordEntity, with headers grouped by
 * the date part of each score time. getHeaderId and getHeaderView both take the text before the
 * first space of scoreTime, so neighbouring records with the same date share one header. setList
 * swaps in a new list, rebuilds the section arrays and then tells the list view to refresh.
 * Records are assumed to be ordered by time already, because the adapter never sorts them.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.RecordEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class IntegalDetailAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private LayoutInflater inflater;
	private List<RecordEntity> list = new ArrayList<RecordEntity>();
	/**
	 * Positions where the first character of scoreTime changes; filled only by setList.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;

	public IntegalDetailAdapter(Context context, List<RecordEntity> list) {
		inflater=LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<RecordEntity> list) {
		this.list = list;
		// Order matters: getSectionLetters reads mSectionIndices, so the indices must be rebuilt
		// first.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();
	}

	/**
	 * Marks position 0 and every later position whose first character differs from the one before
	 * it. First characters a, a, b, b, a give indices 0, 2, 4, and a value that comes back after a
	 * gap starts a new section. An empty scoreTime would throw at charAt(0).
	 */
	private int[] getSectionIndices() {
		// an empty list has no sections
		if (list.isEmpty()) {
			return new int[0];
		}
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = list.get(0).getScoreTime().charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).getScoreTime().charAt(0) != lastFirstChar) {
				lastFirstChar = list.get(i).getScoreTime().charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			// One letter per section, taken from the record at that section's start; for indices
			// 0, 2, 4 above this yields a, b, a.
			letters[i] = list.get(mSectionIndices[i]).getScoreTime().charAt(0);
		}
		return letters;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView recordName;
		TextView recordAddress;
		TextView recordTime;
		TextView recorscore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.integal_detail_item, parent,
					false);
			holder.recordName = (TextView) convertView
					.findViewById(R.id.recordName);
			holder.recordAddress = (TextView) convertView
					.findViewById(R.id.recordAddress);
			holder.recordTime = (TextView) convertView
					.findViewById(R.id.recordTime);
			holder.recorscore = (TextView) convertView
					.findViewById(R.id.recorscore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.recordName.setText(list.get(position).getScoreType());
		holder.recordAddress.setText(list.get(position).getRemarks());
		holder.recordTime.setText(list.get(position).getScoreTime());
		// The score is shown with a fixed unit suffix appended to its number.
		holder.recorscore.setText(String.valueOf(list.get(position).getScore()) + "积分");

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadViewHolder headViewHolder;
		if (convertView == null) {
			headViewHolder = new HeadViewHolder();
			convertView = inflater.inflate(R.layout.integal_detailhead_item,
					parent, false);
			headViewHolder.integal_detailhead_text = (TextView) convertView
					.findViewById(R.id.integal_detailhead_text);
			convertView.setTag(headViewHolder);
		} else {
			headViewHolder = (HeadViewHolder) convertView.getTag();
		}
		// split on a space keeps only the date; a scoreTime with no space is shown whole.
		String time="";
		String temp = list.get(position).getScoreTime();
		String[] spli=temp.split(" ");
		 time=spli[0];
			
		headViewHolder.integal_detailhead_text.setText(time);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String time="";
		String temp = list.get(position).getScoreTime();
		String[] spli=temp.split(" ");
		 time=spli[0];
		// Records share a header exactly when their score times have the same date.
		return time.hashCode();
	}

	class HeadViewHolder {
		TextView integal_detailhead_text;
	}

}
