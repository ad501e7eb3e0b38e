/*
 * Lists Worktype entries as rows with an image, title, remark, read count and a download-state
 * label. getView inflates and tags a ViewHolder on first use and rebinds fields on reuse. Null or
 * empty strings are shown as empty text through getText. The image URL is taken from the entity
 * unchanged and loaded through AQuery.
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
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;
import com.galdeno.dao.Worktype;

import java.util.List;

public class QuestionsListAdapter extends BaseAdapter{
	
	/**
	 * This may be null; getCount and getItem treat null as an empty list.
	 */
	private List<Worktype> worktype_list;
	private Context context;
	private AQuery aQuery;
	private AsyncImageLoader imageLoader;
	public QuestionsListAdapter(Context c,List<Worktype> worktype_list){
		this.worktype_list=worktype_list;
		context=c;
		aQuery = new AQuery(c);
        ImageCacheManager cacheMgr = new ImageCacheManager(c);
		imageLoader = new AsyncImageLoader(c, cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());
	}
	public final class ViewHolder{
		ImageView image;
		TextView tvTitle;
		TextView tvContent;
		TextView tvViewCount;
		TextView tvDoanloadStatus;
	}
	@Override
	public int getCount() {
		return worktype_list == null ? 0 : worktype_list.size();
	}

	@Override
	public Object getItem(int position) {
		return worktype_list == null ? null : worktype_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			//获得convertView 的窗体
			convertView = LayoutInflater.from(context).inflate(R.layout.questions_list_adapter_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(android.support.design.R.id.image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvViewCount = (TextView) convertView.findViewById(R.id.tv_view_count);
			holder.tvDoanloadStatus = (TextView) convertView.findViewById(R.id.tv_doanload_status);
			convertView.setTag(holder);
		} else {  
			holder = (ViewHolder) convertView.getTag();
		}
		Worktype workType =worktype_list.get(position); 
		// A null element skips all binding, so a recycled row keeps whatever text and image it
		// showed before.
		if(workType!=null){
			holder.tvTitle.setText(getText(workType.getStype()));
			holder.tvContent.setText(getText(workType.getRemark()));
			// Joining with an empty string makes the read count text, so setText does not take it
			// as a resource id.
			holder.tvViewCount.setText(getText(""+workType.getReadNum()));
			// The download flag chooses between an update-complete label and a not-yet-updated
			// label.
			holder.tvDoanloadStatus.setText(workType.isDownload()?"更新完成":"暂未更新");
			String  imagePath=workType.getImgurl();
			// The image URL is used as stored, with no server prefix, unlike the other adapters
			// here.
			aQuery.id(holder.image).image(imagePath, false, true, 0, R.drawable.noimage);
		}
		return convertView;
	}
	/**
	 * Maps null or empty strings to an empty string, so every text field gets a non-null value.
	 */
	private String getText(String s)
	{
		return s==null||s.isEmpty()?"":s;
	}
}
