/*
 * Fills a grid for picking a work type, one cell per Worktype showing its stype text, and inflates
 * choice_type_item only when no recycled cell is offered.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.galdeno.dao.Worktype;

import java.util.List;

/**
 * 选择工种的宫格：每格一个工种名
 */
public class ChoiceTypeAdaper extends BaseAdapter {
	private List<Worktype> worktype_list;
	private LayoutInflater inflater;

	public ChoiceTypeAdaper(Context context, List<Worktype> worktype_list) {
		this.worktype_list = worktype_list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return worktype_list == null ? 0 : worktype_list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null here; getCount reports 0 in that case, so the grid does not ask
		// for an item.
		return worktype_list == null ? null : worktype_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout parameters are dropped and
			// the grid supplies its own.
			convertView = inflater.inflate(R.layout.choice_type_item, null);
		}
		((TextView) convertView.findViewById(R.id.choice_type_title)).setText(worktype_list.get(position).getStype());
		return convertView;
	}
}
