/*
 * Binds Popular news items to rows showing a thumbnail, title, comment count and read count. Views
 * are inflated once and kept in a ViewHolder tag. The shared AQuery is pointed at each row before
 * binding, and it fetches the thumbnail from a server base joined with the item's image path.
 * addItemLast appends more items to the same backing list.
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
import com.garnodor.bean.Popular;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class PopularAdapter extends BaseAdapter {

	private List<Popular> list = new ArrayList<Popular>();
	private LayoutInflater inflater;
	private AQuery aQuery;

	public PopularAdapter(Context c, List<Popular> list) {

		this.list = list;
		aQuery = new AQuery(c);
		inflater = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		// A null list is reported as having zero rows, and getItem then returns null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in place to the list passed to the constructor, so the caller's list grows too. It
	 * does not call notifyDataSetChanged, so the caller must refresh the view. A null list throws
	 * here.
	 */
	public void addItemLast(List<Popular> datas) {
		list.addAll(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.popular_listview_item, null);

			holder.life_second_Img = (ImageView) convertView
					.findViewById(R.id.life_second_Img);
			holder.life_second_content = (TextView) convertView
					.findViewById(R.id.life_second_content);
			holder.life_second_zan = (TextView) convertView
					.findViewById(R.id.life_second_zan);
			holder.life_view_num = (TextView) convertView.findViewById(R.id.life_view_num);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		aQuery.recycle(convertView);

		holder.life_second_content.setText(list.get(position).getNewsTitle() );
		// The counts are turned into strings first, because TextView.setText with an int would
		// treat the number as a resource id.
		holder.life_second_zan.setText(String.valueOf(list.get(position).getNewsComment()));
		
		holder.life_view_num.setText(String.valueOf(list.get(position).getNewsRead()));
		
		String headImagePath = "http://app.service.example/"+list.get(position).getNewsLog();
		// Memory cache off, file cache on, a target width of 0 so the image is not downsampled,
		// and noimage as the fallback.
		aQuery.id(holder.life_second_Img).image(headImagePath, false, true, 0, R.drawable.noimage);
		return convertView;
	}

	class ViewHolder {
		TextView life_second_content, life_second_zan, life_view_num;
		ImageView life_second_Img;
	}

}
