/*
 * Fills the points-shop grid. Each cell inflates integral_adapter when no recycled view is
 * offered, then shows the item's name, its points followed by the 积分 label, and its picture loaded
 * by AQuery.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.Integral;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;

/**
 * 积分商城商品网格：图片、商品名、所需积分
 */
public class IntegralListAdapter extends BaseAdapter {

	private ArrayList<Integral> list;
	private LayoutInflater inflater;
	private AQuery aQuery;

	public IntegralListAdapter(Context context, ArrayList<Integral> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.integral_adapter, null);
		}
		// An item worth 500 points shows as "500 积分"; views are looked up by id on every bind,
		// since no holder is kept.
		Integral goods = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(goods.getSname());
		((TextView) convertView.findViewById(R.id.tv_integral)).setText(goods.getIntegral() + " 积分");
		// The AQuery call turns the memory cache off and the file cache on, and uses target width
		// 0, so there is no downsampling; noimage is shown when the load fails.
		aQuery.id((ImageView) convertView.findViewById(R.id.image)).image(goods.getUrl(), false, true, 0,
				R.drawable.noimage);
		return convertView;
	}
}
