/*
 * Shows call records as rows of callee number, hold time and start time, reusing inflated rows
 * through a ViewHolder kept in the tag. It also offers static helpers that turn a count of seconds
 * into a zero-padded hours, minutes and seconds string.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnodor.bean.CallRecordsEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsAdapter extends BaseAdapter {

	private List<CallRecordsEntity> works = new ArrayList<CallRecordsEntity>();

	private LayoutInflater inflater;

	public CallRecordsAdapter(Context context, List<CallRecordsEntity> works) {
		this.works = works;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return works == null ? 0 : works.size();
	}

	@Override
	public Object getItem(int position) {

		return works == null ? null : works.get(position);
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
			convertView = inflater.inflate(R.layout.callrecords_list_item,
					null);
			holder.callrecords_calleeAccessE164 = (TextView) convertView
					.findViewById(R.id.callrecords_calleeAccessE164);
			holder.callrecords_holdTime = (TextView) convertView
					.findViewById(R.id.callrecords_holdTime);
			holder.callrecords_start = (TextView) convertView
					.findViewById(R.id.callrecords_start);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.callrecords_calleeAccessE164.setText(works.get(position)
				.getCalleeAccessE164());
		// The hold time is printed as given with a minutes suffix, and no conversion is applied
		// here.
		holder.callrecords_holdTime.setText(works.get(position).getHoldTime()
				+ " 分钟");
		holder.callrecords_start.setText(works.get(position).getStart());

		return convertView;
	}

	class ViewHolder {
		TextView callrecords_calleeAccessE164; // 被叫号码
		TextView callrecords_holdTime;
		TextView callrecords_start; // 开始时间

	}

	/**
	 * 将秒数转换为时分秒，
	 * 
	 * @param time 秒数
	 * @return 格式化后的时长
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Zero or negative input short-circuits to a zero-seconds string.
		if (time <= 0)
			return "0 秒";
		else {
			minute = time / 60;
			// Under an hour only minutes and seconds are shown: 125 seconds gives minute 2 and
			// second 5, printed as "02 分05 秒".
			if (minute < 60) {
				second = time % 60;
				timeStr =  unitFormat(minute) + " 分" 
						+ unitFormat(second) + " 秒";
			} else {
				hour = minute / 60;
				// Above 99 hours a fixed ceiling string is returned instead of the unit format.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				// Seconds are what remains after removing whole hours and minutes: 3725 seconds
				// gives hour 1, minute 62 % 60 = 2 and second 3725 - 3600 - 120 = 5, so the result
				// is "01 时02 分05 秒".
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + " 时"
						+ unitFormat(minute) + " 分" + unitFormat(second) + " 秒";
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 through 9 with one leading zero; negatives and values of 10 or more are printed
	 * unchanged.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
}
