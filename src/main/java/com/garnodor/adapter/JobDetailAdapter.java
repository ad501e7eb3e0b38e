/*
 * Feeds a list view with job comments, where each JobSet row is either a placeholder for the
 * no-comment case or a full comment with avatar, user name, content, date and time.
 * getItemViewType picks the layout from isNodataView. getViewTypeCount reports the two kinds, so
 * the list view only hands a recycled view back to a row of the same kind. getView inflates a row,
 * keeps its child views in a ViewHolder and fills in the data. Avatars are loaded through an
 * AsyncImageLoader built over the memory and file caches from ImageCacheManager.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.JobCommentBean.JobSet;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.ImageCacheManager;

import java.util.List;

public class JobDetailAdapter extends BaseAdapter {

	private List<JobSet> list_data;
	private Context context;
	private AsyncImageLoader imageLoader;

	public JobDetailAdapter(Context context, List<JobSet> list_data) {
		this.context = context;
		this.list_data = list_data;
		ImageCacheManager cacheMgr = new ImageCacheManager(context);
		imageLoader = new AsyncImageLoader(context,
				cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());
	}

	@Override
	public int getCount() {
		return list_data == null ? 0 : list_data.size();

	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public int getItemViewType(int position) {
		// Placeholder rows return 0 and comment rows return 1. Both values must stay within 0 to
		// getViewTypeCount()-1, as the list view requires.
		if (list_data.get(position).isNodataView()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;// 有评论还是无评论的布局
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// On a placeholder row the holder stays empty but is still tagged, so the getTag cast
			// in the recycle branch always finds a ViewHolder.
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				// 显示无评论布局
				convertView = LayoutInflater.from(context).inflate(
						R.layout.job_detail_adapter_nodata, null);
			} else {
				// 显示评论列表布局
				convertView = LayoutInflater.from(context).inflate(
						R.layout.job_detail_adapter, null);
				holder.comment_cimg_user_pic = (CircleImageView) convertView
						.findViewById(R.id.comment_cimg_user_pic);
				holder.comment_tv_user_name = (TextView) convertView
						.findViewById(R.id.comment_tv_user_name);
				holder.comment_tv_time = (TextView) convertView
						.findViewById(R.id.comment_tv_time);
				holder.comment_tv_content = (TextView) convertView
						.findViewById(R.id.comment_tv_content);
				holder.comment_tv_date = (TextView) convertView
						.findViewById(R.id.comment_tv_date);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 评论列表记录
		if (1 == getItemViewType(position)) {
			JobSet jobSet = list_data.get(position);
			
			String imagepath = jobSet.getBuser().getIcon();
			// A null result from loadBitmap shows the default head image; a returned bitmap is
			// shown at once.
			Bitmap bmp = imageLoader.loadBitmap(holder.comment_cimg_user_pic,
					imagepath, true);
			if (bmp == null) {
				holder.comment_cimg_user_pic
						.setImageResource(R.drawable.default_userhead);
			} else {
				holder.comment_cimg_user_pic.setImageBitmap(bmp);
			}
			holder.comment_tv_content.setText(jobSet.getContent());
			String dateTime = jobSet.getCommentTime();
			// A time string of 19 or more characters is split. Its first 10 characters go to the
			// date view and characters 11 to 18 go to the time view, dropping the separator at
			// index 10. A shorter string goes whole into the date view.
			if(dateTime.length()>=19){
				holder.comment_tv_date.setText(dateTime.substring(0, 10));
				holder.comment_tv_time.setText(dateTime.substring(11, 19));
			}else{
				holder.comment_tv_date.setText(dateTime);
			}
			
			holder.comment_tv_user_name.setText(jobSet.getBuser().getUserName());
			
			
		}

		return convertView;
	}

	/**
	 * Holds a comment row's child views so findViewById runs once per inflated view. On
	 * placeholder rows every field stays null.
	 */
	class ViewHolder {
		CircleImageView comment_cimg_user_pic;
		TextView comment_tv_user_name;
		TextView comment_tv_time;
		TextView comment_tv_date;
		TextView comment_tv_content;
	}
	
}
