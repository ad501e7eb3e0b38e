/*
 * Shows the logged-in user's sign-in records for one day in a list with a header of date controls.
 * onCreateView inflates the layout and opens preferences, then onActivityCreated reads the user
 * name and initView wires the header, adapter and a default range of today, so both must run
 * before onStart. onStart and the find and today buttons call PersonRecord, which requests the
 * records and fills the list the adapter shows.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.PersonRecordAdapter;
import com.garnodor.bean.PersonRecordBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.MyDataPickerOnSet;
import com.garnodor.utils.MyDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人签到记录
 */
public class PersonalRecordActivity extends Fragment implements View.OnClickListener {

	private View view;
	private ListView personrecord_listview;
	private TextView person_record_choosetime, person_record_find, person_record_today;

	private AQuery aQuery;
	/**
	 * Shared with the adapter; PersonRecord clears it before each request and the callback refills
	 * it.
	 */
	private List<PersonRecordBean> list = new ArrayList<PersonRecordBean>();
	private PersonRecordAdapter adapter;
	private String userName;
	SharedPreferences sharedPreferences;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Builders that turn a yyyy-MM-dd date into the start and end strings held below.
	 */
	StringBuffer Timestart, Timeend;
	/**
	 * Query bounds kept across calls, so onStart and the find button reuse the last range chosen.
	 */
	String starttime, endtime;
	private View headView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_record_layout, null);
		// Opened here because onActivityCreated reads the stored name from it.
		sharedPreferences = getActivity().getSharedPreferences("attdance_user", Context.MODE_PRIVATE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		aQuery = new AQuery(getActivity());
		// Falls back to an empty string when no name is stored, and that value is still sent as
		// loginname.
		userName = sharedPreferences.getString("attdance_name", "");
		initView();
	}

	private void initView() {
		headView = getActivity().getLayoutInflater().inflate(R.layout.personal_record_headview, null);
		personrecord_listview = (ListView) view.findViewById(R.id.personrecord_listview);
		person_record_choosetime = (TextView) headView.findViewById(R.id.person_record_choosetime);
		person_record_choosetime.setOnClickListener(this);
		person_record_find = (TextView) headView.findViewById(R.id.person_record_find);
		person_record_find.setOnClickListener(this);
		person_record_today = (TextView) headView.findViewById(R.id.person_record_today);
		person_record_today.setOnClickListener(this);
		adapter = new PersonRecordAdapter(getActivity(), list);
		// The header is added before setAdapter, which older ListView versions require.
		personrecord_listview.addHeaderView(headView);
		personrecord_listview.setAdapter(adapter);
		// Default range spans the whole current day, from the start suffix to the end suffix.
		Timestart = new StringBuffer(dateFormat.format(new Date()));
		Timeend = new StringBuffer(dateFormat.format(new Date()));
		starttime = Timestart.append(" 00：00：00").toString();
		endtime = Timeend.append(" 23：59：59").toString();

	}

	/**
	 * Sends the range and user name as query parameters for the first page of up to 10 records;
	 * the result arrives later in the callback, not on return.
	 */
	public void PersonRecord(String startime, String endtime) {
		list.clear();
		String url = "http://app.attendance.example/userInterface/getSignList.action?begintime=" + startime + "&endtime="
				+ endtime + "&loginname=" + userName + "&type=0&pageSize=10&pageNo=1";

		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// Any non-200 status shows the connectivity message and leaves the list empty.
				if (status.getCode() == 200) {
					try {
						// A code of "0" marks success; each signSet entry is mapped field by field
						// into a bean.
						if (object.getString("code").equals("0")) {
							JSONArray jsonArray = object.getJSONArray("signSet");
							for (int i = 0; i < jsonArray.length(); i++) {
								PersonRecordBean entity = new PersonRecordBean();
								JSONObject item = jsonArray.getJSONObject(i);
								entity.setAddress(item.getString("address"));
								entity.setCreatetime(item.getString("createtime"));
								entity.setEndTime(item.getString("endTime"));
								entity.setId(item.getInt("id"));
								entity.setLatidude(item.getString("latidude"));
								entity.setSignType(item.getString("signType"));
								entity.setTag(item.getInt("tag"));
								list.add(entity);
							}
							// Hands the adapter the same list instance it was built with, now
							// filled.
							adapter.setList(list);
						} else {
							Toast.makeText(getActivity(), "获取列表数据失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_record_choosetime:
			// The label's current text seeds the picker's initial date.
			MyDatePicker myDatePicker = new MyDatePicker(getActivity(), person_record_choosetime.getText().toString(),
					new MyDataPickerOnSet() {

						@Override
						public void onSet(String time) {
							// Picking a date only updates the range and label; records are fetched
							// on find.
							Timestart = new StringBuffer(time);
							Timeend = new StringBuffer(time);
							starttime = Timestart.append(" 00：00：00").toString();
							endtime = Timeend.append(" 23：59：59").toString();
							person_record_choosetime.setText(time);
						}
					});
			myDatePicker.initDataPicker();
			break;
		case R.id.person_record_find:
			// Cleared here and again inside PersonRecord.
			list.clear();
			PersonRecord(starttime, endtime);
			break;
		case R.id.person_record_today:
			// Resets the range to today and fetches at once.
			Timestart = new StringBuffer(dateFormat.format(new Date()));
			Timeend = new StringBuffer(dateFormat.format(new Date()));
			starttime = Timestart.append(" 00：00：00").toString();
			endtime = Timeend.append(" 23：59：59").toString();
			list.clear();
			PersonRecord(starttime, endtime);
			break;
		}
	}

	@Override
	public void onStart() {
		// Refetches each time the fragment starts, using whatever range was last set.
		list.clear();
		PersonRecord(starttime, endtime);// 个人签到记录
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are started here and paired with the call in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
