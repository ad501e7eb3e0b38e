/*
 * Binds TeamRecordBean records to list rows showing creation time, address, login name and a
 * status label derived from the sign type. Each bind also builds a SelectFeedbackWindow for the
 * row's login name and opens it centered when the row's feedback view is tapped. setList swaps in
 * a new list and refreshes the rows.
 */
package com.garnodor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.TeamRecordBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.views.SelectFeedbackWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级的签到记录表 Apater
 * 
 */
public class TeamRecordAdaper extends BaseAdapter {

	/**
	 * Kept so getView can cast it to Activity; constructing with a non-Activity context makes
	 * getView throw ClassCastException.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<TeamRecordBean> life = new ArrayList<TeamRecordBean>();

	public TeamRecordAdaper(Context context, List<TeamRecordBean> life) {
		super();
		this.life = life;
		this.context = context;
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return this.life == null ? 0 : this.life.size();
	}

	public Object getItem(int position) {
		return this.life == null ? null : this.life.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Retargeted to each row view in getView before use.
	 */
	private AQuery aQuery;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.teamrecord_list_item, null);
			viewHolder.person_record_headimag = (ImageView) convertView.findViewById(R.id.person_record_headimag);
			viewHolder.team_record_name = (TextView) convertView.findViewById(R.id.team_record_name);
			viewHolder.team_record_time = (TextView) convertView.findViewById(R.id.team_record_time);
			viewHolder.team_record_address = (TextView) convertView.findViewById(R.id.team_record_address);
			viewHolder.team_record_status = (TextView) convertView.findViewById(R.id.team_record_status);
			viewHolder.team_record_feedback = (TextView) convertView.findViewById(R.id.team_record_feedback);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		aQuery.recycle(convertView);
		// A new window is created on every bind, tied to this position's login name.
		final SelectFeedbackWindow selectFeedbackWindow = new SelectFeedbackWindow((Activity) context, life.get(position).getLoginname());
		// The listener is replaced on each bind, so a reused row opens the window for its current
		// record, not the one it showed before.
		viewHolder.team_record_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectFeedbackWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		viewHolder.team_record_time.setText(life.get(position).getCreatetime());
		viewHolder.team_record_address.setText(life.get(position).getAddress());
		viewHolder.team_record_name.setText(life.get(position).getLoginname());
		// Trimmed string form of the sign type: "0" is morning sign-in, "1" morning sign-out, "2"
		// afternoon sign-in, and any other value falls to afternoon sign-out; for example " 3 "
		// trims to "3" and shows afternoon sign-out.
		String flag = life.get(position).getSignType().toString().trim();
		if (flag.equals("0")) {
			viewHolder.team_record_status.setText("上午签到");
		} else if (flag.equals("1")) {
			viewHolder.team_record_status.setText("上午签退");
		} else if (flag.equals("2")) {
			viewHolder.team_record_status.setText("下午签到 ");
		} else {
			viewHolder.team_record_status.setText("下午签退");
		}

		return convertView;
	}

	/**
	 * Replaces the list reference and notifies the view so it rebinds every visible row from the
	 * new data.
	 */
	public void setList(List<TeamRecordBean> life) {

		this.life = life;

		notifyDataSetChanged();

	}

	class ViewHolder {
		ImageView person_record_headimag;
		TextView team_record_time, team_record_name, team_record_address, team_record_status, team_record_feedback;

	}
}
