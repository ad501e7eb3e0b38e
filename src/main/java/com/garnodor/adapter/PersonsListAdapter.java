/*
 * Lists followed people by user name, inflating persons_list_item only when no recycled row is
 * offered.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.PersonsBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 已关注的人：用户名。
 */
public class PersonsListAdapter extends BaseAdapter {

	private List<PersonsBean> persons;
	private LayoutInflater inflater;

	public PersonsListAdapter(Context context, List<PersonsBean> persons) {
		this.persons = persons;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads persons.size() directly, so the list passed to the constructor must not be null.
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused as given; the name set below is read through getUser() without a check,
		// so every PersonsBean needs a non-null user.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.persons_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(persons.get(position).getUser().getUserName());
		return convertView;
	}
}
