/*
 * A LinearLayout row that inflates its own layout into itself and looks up its six child views
 * once in the constructor. Callers build the row, then call setResources to fill in one item, so
 * no view lookup happens per item.
 */
package com.garnodor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * A row of the older jobs list: picture, position, company, region, salary and date.
 */
public class WorkListItemView extends LinearLayout {
	private ImageView w_img;
	private TextView w_position, w_company, w_region, w_salary, w_time;

	public WorkListItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.work_list_item, this);
		w_img = (ImageView) findViewById(R.id.w_img);
		w_position = (TextView) findViewById(R.id.w_position);
		w_company = (TextView) findViewById(R.id.w_company);
		w_region = (TextView) findViewById(R.id.w_region);
		w_salary = (TextView) findViewById(R.id.w_salary);
		w_time = (TextView) findViewById(R.id.w_time);
	}

	public void setResources(int imgId, String position, String company, String region, String salary, String time) {
		// Zero means "no picture given", so the image already shown is left as it is.
		if (imgId != 0) {
			w_img.setImageResource(imgId);
		}
		w_position.setText(position);
		w_company.setText(company);
		w_region.setText(region);
		w_salary.setText(salary);
		// Keeps at most the first ten characters, so "2016-01-06 09:30" shows as "2016-01-06";
		// null or shorter text is passed through unchanged.
		w_time.setText(time != null && time.length() > 10 ? time.substring(0, 10) : time);
	}
}
