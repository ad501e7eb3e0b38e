/*
 * Shows the user's MyJobType entries in myjob_item_layout rows, with the station name in the type
 * view and the company name beside it, both read through getBjob. Rows reuse a tagged ViewHolder
 * and write their text through AQuery after it is bound to the row.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.MyJobType;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活路适配器
 */
public class MyJobTypeAdapter extends BaseAdapter {
	private List<MyJobType> works = new ArrayList<MyJobType>();
	private LayoutInflater inflater;
	private AQuery aQuery;

	public MyJobTypeAdapter(Context context, List<MyJobType> works) {
		this.works = works;
		aQuery = new AQuery(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myjob_item_layout, null);
			holder.myjob_info_typework = (TextView) convertView
					.findViewById(R.id.myjob_info_typework);
			holder.myjob_info_companyName = (TextView) convertView
					.findViewById(R.id.myjob_info_companyName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		aQuery.recycle(convertView);// 将AQuery绑定到当前视图

		// Both lines follow getBjob into its station and company, so each entry needs a job with
		// both set or the call chain throws.
		aQuery.id(holder.myjob_info_typework).text(works.get(position).getBjob().getBstation().getStationName());
		aQuery.id(holder.myjob_info_companyName).text(works.get(position).getBjob().getBcompany().getCompanyName());

		return convertView;
	}

	class ViewHolder {
		TextView myjob_info_typework;
		TextView myjob_info_companyName;
	}
}
