/*
 * Shows one topic's images as grid cells, loading each through an AsyncImageLoader and falling
 * back to AQuery with a placeholder. Each cell stores its position on its image view, so a tap
 * opens GallerActivity at that index with the whole image list.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.GallerActivity;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 话题多图九宫格的adapter
 */
public class TopicGridAdapter extends BaseAdapter{
	Context context;
	private List<TopicBean.imgs> list = new ArrayList<TopicBean.imgs>();
	private AQuery aQuery;
	/**
	 * Keeps the given list by reference; it must be Serializable at run time, because the click
	 * handler casts it for the intent extra.
	 */
	public TopicGridAdapter(Context context,List<TopicBean.imgs> typelist) {
		this.context = context;
		this.list = typelist;
		this.aQuery = new AQuery(context);
		
		ImageCacheManager imgCacheMgr = new ImageCacheManager(context);
		imageLoader = new AsyncImageLoader(context, imgCacheMgr.getMemoryCache(), imgCacheMgr.getPlacardFileCache());

	}
	public List<TopicBean.imgs> getData(){
		return list;
	}
	@Override
	public int getCount() {
		return list.size();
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
		View view = convertView;
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.topicgriditems, null);
			vh = new ViewHolder();
			vh.image = (ImageView) view.findViewById(android.support.design.R.id.image);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// Clears AQuery's state for the recycled cell before it is bound again; on the first bind
		// convertView is null.
		aQuery.recycle(convertView);
		// The position is read back from this tag when the cell is tapped, so a recycled cell
		// opens the image it currently shows rather than the one it was created for.
		vh.image.setTag(position);
		
		// With no cached bitmap, AQuery loads the URL with the file cache on and noimage as
		// fallback; an empty path becomes an empty URL instead of the bare prefix.
		String imagepath = "http://www.community.example/" + list.get(position).getUrl();
		Bitmap bmp = imageLoader.loadBitmap(vh.image, imagepath, true);
		if (bmp == null) {
			if(imagepath.equals("http://www.community.example/")){
				imagepath = "";
			}
			aQuery.id(vh.image).image(imagepath, false, true, 0, R.drawable.noimage);
		} else {
			vh.image.setImageBitmap(bmp);
		}
		final ViewHolder finalVh = vh;
		vh.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, GallerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", (int)finalVh.image.getTag());
				bundle.putSerializable("imgs",(Serializable)list);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	static class ViewHolder {
		ImageView image;
	}
	private AsyncImageLoader imageLoader;
}
