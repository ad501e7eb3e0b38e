/*
 * Turns a list of PersonRecordBean entries into list rows. Each row shows a sign type label, an
 * address and a creation time. getView inflates a row once, keeps its three TextViews in a
 * ViewHolder stored as the view's tag, and rebinds them when the row is reused. setList swaps in a
 * new backing list and asks the list view to redraw.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.PersonRecordBean;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class PersonRecordAdapter extends BaseAdapter {

	private List<PersonRecordBean> life = new ArrayList<PersonRecordBean>();
	private AQuery aQuery;
	private LayoutInflater inflater;

	public PersonRecordAdapter(Context c, List<PersonRecordBean> list) {
		life = list;
		aQuery = new AQuery(c);
		inflater = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getView for a row while the
		// list is null.
		return life == null ? 0 : life.size();
	}

	@Override
	public Object getItem(int position) {
		return life == null ? null : life.get(position);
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
			convertView = inflater.inflate(R.layout.personal_list_item, null);

			holder.personrecord_status = (TextView) convertView
					.findViewById(R.id.personrecord_status);
			holder.personrecord_time = (TextView) convertView
					.findViewById(R.id.personrecord_time);
			holder.personrecord_address = (TextView) convertView
					.findViewById(R.id.personrecord_address);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		aQuery.recycle(convertView);
		
		// The sign type is turned into a string and trimmed before matching, so " 2 " matches like
		// "2". getSignType must not return null, or toString throws here.
		String status=life.get(position).getSignType().toString().trim();

		// Codes 0, 1 and 2 select the morning sign-in, morning sign-out and afternoon sign-in
		// labels. Every other value, including unknown codes, falls through to afternoon sign-out.
		if(status.equals("0")){
			holder.personrecord_status.setText("上午签到");
		}else if(status.equals("1")){
			holder.personrecord_status.setText("上午签退");
		}else if(status.equals("2")){
			holder.personrecord_status.setText("下午签到 ");
		}else{
			holder.personrecord_status.setText("下午签退");
		}
		holder.personrecord_address.setText(life.get(position).getAddress()); 
		holder.personrecord_time.setText(life.get(position).getCreatetime());
		return convertView;
	}

	/**
	 * Stores the caller's list reference as is and redraws. Passing null leaves the list showing
	 * no rows.
	 */
	public void setList(List<PersonRecordBean> list) {
		life = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView personrecord_status;
		TextView  personrecord_time;
		TextView personrecord_address;
	}

}
