/*
 * Renders a grid of WorkTypeBean choices whose look follows each bean's state. The selected flag
 * picks the framed background and the text colour, and type 2 shows a map icon. Selection lives in
 * the beans themselves, so changing it means changing the beans and then refreshing the adapter to
 * redraw.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnodor.bean.WorkTypeBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 工种 / 城市 / 福利待遇选择格：选中项蓝框，"重新定位"项带定位图标
 */
public class WorkTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WorkTypeBean> list;

	public WorkTypeAdapter(Context context, List<WorkTypeBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false gives the row the parent's
			// layout params without adding the row to the parent here.
			convertView = inflater.inflate(R.layout.work_type_adapter_item, parent, false);
		}
		WorkTypeBean bean = list.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		ImageView imgMap = (ImageView) convertView.findViewById(R.id.img_map);
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
		tv.setText(bean.getName());
		// Both branches set the background and the colour, so a recycled row that was selected is
		// fully reset when it is reused for an unselected bean.
		if (bean.isSelected()) {
			tv.setBackgroundResource(R.drawable.black_frame_background_blue);
			// The colour is ARGB: alpha 0x88, about 53% opaque, over the blue 00A1CF.
			tv.setTextColor(0x8800A1CF);
		} else {
			tv.setBackgroundResource(R.drawable.black_frame_background);
			tv.setTextColor(Color.BLACK);
		}
		// Only type 2 shows the map icon. Every other type hides it with GONE, which also frees
		// its space.
		imgMap.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
		// The progress spinner is hidden on every bind, whatever the bean's state.
		progress.setVisibility(View.GONE);
		return convertView;
	}
}
