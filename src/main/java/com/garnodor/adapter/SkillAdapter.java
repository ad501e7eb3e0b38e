/*
 * Lists skill photos in skill_list_item rows. A SkillBean that is an image shows its bitmap, or
 * noimage when it has none; any other bean shows the camera prompt instead.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnodor.bean.SkillBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 技能照片列表：照片行显示图片，最后的拍照行显示“拍照”
 */
public class SkillAdapter extends BaseAdapter {

	private List<SkillBean> list;
	private LayoutInflater inflater;

	public SkillAdapter(Context context, List<SkillBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null; a camera row counts like any other item.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.skill_list_item, null);
		}
		ImageView iv_skill_photo = (ImageView) convertView.findViewById(R.id.iv_skill_photo);
		TextView tv_skill_camera = (TextView) convertView.findViewById(R.id.tv_skill_camera);
		SkillBean bean = list.get(position);
		// Both branches set the visibility of both views, because a recycled row may come from the
		// other kind; a camera row reused for a photo would otherwise keep its text showing and
		// its image hidden.
		if (bean.isImage()) {
			if (bean.getBitmap() != null) {
				iv_skill_photo.setImageBitmap(bean.getBitmap());
			} else {
				iv_skill_photo.setImageResource(R.drawable.noimage);
			}
			iv_skill_photo.setVisibility(View.VISIBLE);
			tv_skill_camera.setVisibility(View.GONE);
		} else {
			iv_skill_photo.setVisibility(View.GONE);
			tv_skill_camera.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
