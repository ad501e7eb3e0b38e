/*
 * Lists Life posts in life_fragment_item rows that show a title, a picture, and praise and
 * no-praise counts. Each getView reuses the tagged ViewHolder, rebinds AQuery to the row and sets
 * text through it. The picture goes through an AsyncImageLoader over the memory and file caches
 * from ImageCacheManager. setList swaps in a new list and triggers a redraw.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.Life;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class LifeAdapter extends BaseAdapter {
	private List<Life> life = new ArrayList<Life>();
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;
	private AQuery aQuery;

	public LifeAdapter(Context ctx, List<Life> life) {
		this.life = life;
		aQuery = new AQuery(ctx);
		inflater = LayoutInflater.from(ctx);

		ImageCacheManager cacheMgr = new ImageCacheManager(ctx);
		imageLoader = new AsyncImageLoader(ctx,
				cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.life_fragment_item, null);
			holder.life_jokes_imag = (ImageView) convertView
					.findViewById(R.id.life_jokes_imag);
			holder.life_jokes_name = (TextView) convertView
					.findViewById(R.id.life_jokes_name);
			holder.life_jokes_Info = (TextView) convertView
					.findViewById(R.id.life_jokes_Info);
			holder.life_jokes_praise = (TextView) convertView
					.findViewById(R.id.life_jokes_praise);
			holder.life_jokes_nopraise = (TextView) convertView
					.findViewById(R.id.life_jokes_nopraise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// recycle ties AQuery to this row, so the following id() calls act on this row's child
		// views.
		aQuery.recycle(convertView);

		aQuery.id(holder.life_jokes_name).text(life.get(position).getPhototitle());
		// The URL is the fixed image host prefix plus the post's photolog value. A null from
		// loadBitmap shows noimage; a returned bitmap is shown directly.
		String headImagePath = "http://images.example/"
				+ life.get(position).getPhotolog();
		Bitmap bmp = imageLoader.loadBitmap(holder.life_jokes_imag,
				headImagePath, true);
		if (bmp == null) {
			holder.life_jokes_imag.setImageResource(R.drawable.noimage);
		} else {
			holder.life_jokes_imag.setImageBitmap(bmp);
		}
		// Counts are wrapped in parentheses, so 7 praises show as "(7)".
		aQuery.id(holder.life_jokes_praise).text("("+String
				.valueOf(life.get(position).getPraise()) + ")");
		aQuery.id(holder.life_jokes_nopraise).text("("+String.valueOf(life
				.get(position).getNopraise()) + ")");


		return convertView;
	}

	class ViewHolder {
		TextView life_jokes_name;
		TextView life_jokes_Info;
		TextView life_jokes_praise;
		TextView life_jokes_nopraise;
		ImageView life_jokes_imag;
	}

	/**
	 * Assigns the given list reference as is and calls notifyDataSetChanged, so getCount and
	 * getView read the new list on the next redraw.
	 */
	public void setList(List<Life> life) {
		this.life = life;
		this.notifyDataSetChanged();
	}

}
