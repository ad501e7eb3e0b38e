/*
 * Feeds a Gallery banner with one ImageView per position and loads each picture's imgPath through
 * AQuery, with banner_one as the fallback. It reports a near-endless count and folds positions
 * back with modulo, so the banner keeps scrolling and wraps around the pictures.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.garnodor.bean.Home_pic_entity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;

/**
 * 首页轮播图适配器：图片循环显示，位置对列表长度取模
 */
@SuppressWarnings("deprecation")
public class Home_headview_adapter extends BaseAdapter {

	private Context context;
	private ArrayList<Home_pic_entity> list;
	private AQuery aQuery;

	public Home_headview_adapter(Context context, ArrayList<Home_pic_entity> list) {
		this.context = context;
		this.list = list;
		aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
		// With 3 pictures the count is Integer.MAX_VALUE, and position 7 maps to 7 % 3 = 1, the
		// second picture; an empty list gives 0, so the modulo never divides by zero.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		aQuery.recycle(imageView);
		aQuery.id(imageView).image(list.get(position % list.size()).getImgPath(), false, true, 0,
				R.drawable.banner_one);
		return imageView;
	}
}
