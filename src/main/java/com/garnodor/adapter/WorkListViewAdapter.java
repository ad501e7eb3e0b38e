/*
 * Feeds a list of WorkLog records into a list view, one WorkListItemView per row. The context and
 * list are set through setters before use, and a null list shows zero rows. getView reuses a
 * recycled row when one is passed in, then formats the salary and shortens the company name before
 * binding the row.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnodor.bean.WorkLog;
import com.garnodor.views.WorkListItemView;

import java.util.List;

public class WorkListViewAdapter extends BaseAdapter{
	private Context context;
	private List<WorkLog> workLogs;

	@Override
	public int getCount() {
		return workLogs == null ? 0 : workLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return workLogs == null ? null : workLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkListItemView view=null;
		// Casting a recycled row to WorkListItemView holds because this adapter only ever creates
		// rows of that type.
		if (convertView != null) view=(WorkListItemView)convertView;
		else {
			WorkListItemView v=new WorkListItemView(context);
			view=v;
		}
		WorkLog workLog=workLogs.get(position);
		String min_str = workLog.getSalary_min();
		String max_str = workLog.getSalary_max();
		String salary = "";
		// Salary text depends on which bounds exist: neither gives an empty string, only min 3000
		// gives 最低3000元, and 3000 with 5000 gives 3000-5000元.
		if(no_exit(min_str)){
			if(no_exit(max_str))salary="";
			else salary="最高"+max_str+"元";
		}else{
			if(no_exit(max_str))salary="最低"+min_str+"元";
			else salary=min_str+"-"+max_str+"元";
		}
		String company = workLog.getCompany();
		// Names longer than 8 characters are cut to their first 8 and end with two dots.
		if(company != null && company.length() > 8){
			company = company.substring(0, 8);
			company = company + "..";
		}
		
		view.setResources(workLog.getImg_id(), workLog.getPosition(), company,workLog.getRegion(), salary, workLog.getCreated_at());
		return view;
	}
	
	private boolean no_exit(String item){
		if(item == null || item.equals("") || item.equals("null"))
			return true;
		else return false;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<WorkLog> getWorkLogs() {
		return workLogs;
	}

	public void setWorkLogs(List<WorkLog> workLogs) {
		this.workLogs = workLogs;
	}

}
