/*
 * Binds square posts into rows inflated from square_adapter, keeping each row's views in a
 * ViewHolder stored as the tag. A row shows the poster's avatar and name, the time, the content
 * after FaceConversionUtil processing, and the reply count. When the post has pictures, the row
 * also shows the first one. Tapping that picture opens GallerActivity at index 0, with the post's
 * picture list converted by TopicDetailActivity.toTopicImgs.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.SquareBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.GallerActivity;
import com.garnodor.ui.activity.TopicDetailActivity;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.FaceConversionUtil;

import java.util.List;

/**
 * 广场帖子列表适配类：发帖人、时间、内容、第一张图片（点开看全部图片）和回复数
 */
public class SquareAdapter extends BaseAdapter {

	private Context context;
	private List<SquareBean.JobSet> list_data;
	private AQuery aQuery;

	public SquareAdapter(Context context, List<SquareBean.JobSet> list_data) {
		this.context = context;
		this.list_data = list_data;
		aQuery = new AQuery(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.square_adapter, null);
			holder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_head);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.img_content = (ImageView) convertView.findViewById(R.id.img_content);
			holder.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final, so the click listener below can capture this row's post.
		final SquareBean.JobSet item = list_data.get(position);
		// A missing user gives a null name, and a null or empty name shows the 注册会员 placeholder.
		String userName = item.getUser() == null ? null : item.getUser().getUserName();
		holder.tv_user_name.setText(userName == null || userName.equals("") ? "注册会员" : userName);
		String icon = item.getUser() == null ? null : item.getUser().getIcon();
		// default_userhead is the fallback image; the memory cache is off, the file cache is on,
		// and there is no resizing.
		aQuery.id(holder.cimg_head).image(icon, false, true, 0, R.drawable.default_userhead);
		holder.tv_time.setText(item.getCreateTime());
		holder.tv_content.setText(FaceConversionUtil.getInstace().getExpressionString(context, item.getContent()));
		// A null reply count shows as 回复0; otherwise the label is 回复 followed by the value, for
		// example 回复12.
		holder.tv_reply_count.setText("回复" + (item.getReplaynum() == null ? "0" : item.getReplaynum()));
		if (item.getImgs() != null && item.getImgs().size() > 0) {
			holder.img_content.setVisibility(View.VISIBLE);
			// Only the first picture loads here, from the fixed server prefix plus its url,
			// downsampled to a target width of 200 with noimage as the fallback.
			aQuery.id(holder.img_content).image("http://app.service.example/" + item.getImgs().get(0).getUrl(), false, true, 200, R.drawable.noimage);
			// A new listener is set on every bind, so a recycled row opens the pictures of the
			// post it now shows, not an earlier one.
			holder.img_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GallerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("index", 0);
					bundle.putSerializable("imgs", TopicDetailActivity.toTopicImgs(item.getImgs()));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else {
			// Hidden rather than left as is, since a recycled row may still show the previous
			// post's picture.
			holder.img_content.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class ViewHolder {
		CircleImageView cimg_head;
		TextView tv_user_name;
		TextView tv_time;
		TextView tv_content;
		ImageView img_content;
		TextView tv_reply_count;
	}
}
