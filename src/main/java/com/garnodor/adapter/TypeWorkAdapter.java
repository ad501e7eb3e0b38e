/*
 * Lists work-type entities as rows, each showing the entity's station name in an inflated item
 * view whose children are kept in a holder. A null list is treated as empty for the count and for
 * item lookup.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnodor.bean.TypeEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class TypeWorkAdapter extends BaseAdapter{
	private List<TypeEntity> works = new ArrayList<TypeEntity>();
	private LayoutInflater inflater;
	
	public TypeWorkAdapter(Context context,List<TypeEntity> works) {
		this.works = works;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so getView is not asked for any position.
		return works == null?0:works.size();
	}

	@Override
	public Object getItem(int position) {
		return works == null?null:works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.typework_list_item, null);
			holder.typework_type = (ImageView) convertView.findViewById(R.id.typework_type);
			holder.typework_title = (TextView) convertView.findViewById(R.id.typework_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// getView indexes works directly; this is safe because it is only called for positions
		// below getCount.
		holder.typework_title.setText(works.get(position).getStationName());
		return convertView;
	}
	
	class ViewHolder {
		ImageView	typework_type;
		TextView	typework_title;
	}

}
