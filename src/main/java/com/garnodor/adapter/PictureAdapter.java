/*
 * Shows a topic's images as rows of equal size. The row size is worked out once from the screen
 * width, and every row uses it. getView inflates an image row once per reusable view, applies the
 * shared LayoutParams, and has AQuery load the item's relative path joined onto a fixed server
 * base. A default drawable is the fallback. setList replaces the data and redraws.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

	private List<TopicBean.imgs> list = new ArrayList<TopicBean.imgs>();
	private LayoutInflater inflater;
	private AQuery aQuery;
	private AsyncImageLoader imageLoader;
    private LinearLayout.LayoutParams  itemLayoutParams;
    private Context context;
    private int itemWidth,itemHeight;
	public PictureAdapter(Context c, List<TopicBean.imgs> list, int screenWidth) {
		this.list = list;
		// context must be set before setItemWidth runs, because that method reads a dimension
		// resource through it.
		this.context = c;
		inflater = LayoutInflater.from(c);
		aQuery = new AQuery(c);
		setItemWidth(screenWidth);
		ImageCacheManager cacheMgr = new ImageCacheManager(c);
		imageLoader = new AsyncImageLoader(c, cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());

	}

	@Override
	public int getCount() {
		// There is no null guard here, unlike the other adapters, so the list passed in must not
		// be null.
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
	/**
	 * Takes the horizontal spacing off both sides and keeps a width-to-height ratio of 1:1.27. For
	 * example, a 1080 px screen with 20 px spacing gives 1040 px wide and (int)(1040*1.27) = 1320
	 * px high.
	 */
	public void setItemWidth(int screenWidth) {
		int horizentalSpace = context.getResources().getDimensionPixelSize(R.dimen.topic_item_horizontalSpacing);
		itemWidth =screenWidth-horizentalSpace*2;
    	itemHeight = (int) (itemWidth*1.27);
    	// A single LayoutParams object is shared by the rows. Calling setItemWidth again replaces
    	// it only for rows inflated after the call.
    	itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topic_img_item, null);
			holder.topicImg = (ImageView) convertView
					.findViewById(R.id.topicImg);
			// The size is set only when a row is first inflated. Recycled rows keep the size they
			// were given then.
			holder.topicImg.setLayoutParams(itemLayoutParams);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		
		// The arguments turn the memory cache off and the file cache on, ask for a target width of
		// 200 px, and name topic_default as the fallback image.
		aQuery.id(holder.topicImg).image("http://app.service.example/"+list.get(position).getUrl() , false,
					true, 200, R.drawable.topic_default);
		
		return convertView;
	}

	public void setList(List<TopicBean.imgs> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView topicImg;
	}

}
