/*
 * Shows the title of each SubjectEntity in a list row, inflating subject_list_item only when no
 * row view is reused and reaching its TextView through a ViewHolder kept as the tag.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.SubjectEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<SubjectEntity> works = new ArrayList<SubjectEntity>();

	public SubjectAdapter(Context context, List<SubjectEntity> works) {
		super();
		// Keeps the caller's list reference, so later changes to that list are what the rows show.
		this.works = works;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty rather than throwing.
		return this.works == null ? 0 : this.works.size();
	}

	public Object getItem(int position) {
		return this.works == null ? null : this.works.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subject_list_item, null);
			viewHolder.subject_list_title = (TextView) convertView
					.findViewById(R.id.subject_list_title);
			// The tag lets reused rows skip findViewById on later binds.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.subject_list_title.setText(works.get(position).getTitle());

		return convertView;
	}

	public class ViewHolder {
		TextView subject_list_title;
	}
}
