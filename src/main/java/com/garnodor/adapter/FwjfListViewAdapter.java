/*
 * Feeds a list with FwjfListItemView rows, each filled with one FwjfListData's icon, title and
 * content. The class takes no constructor arguments, so setContext must run before the first row
 * is built. setList swaps the data and refreshes the list.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnodor.data.FwjfListData;
import com.garnodor.views.FwjfListItemView;

import java.util.List;

/**
 * Rows of the information lists, each a FwjfListItemView; context and list are set before use.
 */
public class FwjfListViewAdapter extends BaseAdapter {
	private Context context;
	private List<FwjfListData> list;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setList(List<FwjfListData> list) {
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
		// Recycled rows are cast back to FwjfListItemView, so this adapter's list must hold no
		// other row type.
		FwjfListItemView view = convertView != null ? (FwjfListItemView) convertView : new FwjfListItemView(context);
		FwjfListData d = list.get(position);
		view.setResources(d.getIcon(), d.getTitle(), d.getContent());
		return view;
	}
}
