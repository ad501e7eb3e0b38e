/*
 * Shows subject categories in a list, one learn_list_item row each, with the remark as title, a
 * type line, and an icon picked by row position. The holder pattern inflates each row once and
 * reuses its child views through the view tag.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.galdeno.dao.SubjCategories;

import java.util.ArrayList;
import java.util.List;

public class LearnAdapter extends BaseAdapter{
	public  List<SubjCategories> list = new ArrayList<SubjCategories>();
	public  LayoutInflater inlInflater;
	
	public  LearnAdapter(Context ctx,List<SubjCategories> list){
		this.list = list;
		inlInflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inlInflater.inflate(R.layout.learn_list_item, null);
			holder.learn_list_title = (TextView)convertView.findViewById(R.id.learn_list_title);
			holder.learn_list_type = (TextView)convertView.findViewById(R.id.learn_list_type);
			holder.learn_list_image = (ImageView)convertView.findViewById(R.id.learn_list_image);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.learn_list_title.setText(list.get(position).getRemark());
		
		// Categories with subjcate_id 3 or less get their type wrapped in a fixed phrase, so type
		// X becomes "100%权威X题题库". Higher ids show the type alone.
		if(list.get(position).getSubjcate_id()<=3){
			holder.learn_list_type.setText("100%权威"+list.get(position).getType()+"题题库");
		}else{
			holder.learn_list_type.setText(list.get(position).getType());
		}
		
		// The icon follows row position, not category id, so the list order must match these five
		// fixed icons. Rows at position 5 or later set no background here.
		if(position==0){//判断题
			holder.learn_list_image.setBackgroundResource(R.drawable.truefalse);
		}else if(position==1){//单选题
			holder.learn_list_image.setBackgroundResource(R.drawable.topic);
		}else if(position==2){//多选题
			holder.learn_list_image.setBackgroundResource(R.drawable.multiple);
		}else if(position==3){//所有错题
			holder.learn_list_image.setBackgroundResource(R.drawable.wrongquestion);
		}else if (position==4) {//搜题
			holder.learn_list_image.setBackgroundResource(R.drawable.testsearch);
		}
		return convertView;
	}

	public class ViewHolder{
		TextView learn_list_title;
		TextView learn_list_type;
		ImageView learn_list_image;
	}
	
}
