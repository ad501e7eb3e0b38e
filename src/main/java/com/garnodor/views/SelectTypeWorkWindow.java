/*
 * A wrap-content popup with a transparent background that lists job types in a grid. The
 * constructor binds an adapter to the shared list and starts gettypeWork, whose async callback
 * appends entries and notifies the adapter. Tapping a cell opens TypeDetailAcitivity with type "2"
 * and the tapped entry's name and id, then dismisses the popup.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.TypeWorkAdapter;
import com.garnodor.bean.TypeEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.TypeDetailAcitivity;
import com.garnodor.utils.GrapeGridview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义PopupWindow
 */
public class SelectTypeWorkWindow extends PopupWindow {

	private View mMenuView;
	protected Context context;
	private GrapeGridview jobType_gridview;
	private TextView jobType_nocontent;
	/**
	 * The adapter and the click handler share this one list instance. Results are appended, never
	 * cleared, so each further gettypeWork call adds its entries again after the existing ones.
	 */
	private ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();
	private TypeWorkAdapter typeWorkAdapter;
	private AQuery aQuery;

	public SelectTypeWorkWindow(Activity context) {
		super(context);
		this.context = context;
		aQuery = new AQuery(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.typework_dialog, null);
		jobType_gridview = (GrapeGridview) mMenuView.findViewById(R.id.jobType_gridview);

		jobType_nocontent = (TextView) mMenuView.findViewById(R.id.jobType_nocontent);
		jobType_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, TypeDetailAcitivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("title", list.get(position).getStationName());
				intent.putExtra("typework", list.get(position).getId());
				context.startActivity(intent);
				dismiss();
			}
		});
		typeWorkAdapter = new TypeWorkAdapter(context, list);
		jobType_gridview.setAdapter(typeWorkAdapter);
		// The request starts before the window setup below; its result arrives later through the
		// callback.
		gettypeWork();

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 透明背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Posts an empty JSON object and fills list from the reply.
	 */
	public void gettypeWork() {
		String url = "http://service.example/jsp/station/getList.action";
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				if (status.getCode() == 200) {
					try {
						String result = object.getString("code");
						// With code "0", each jobSet element becomes a TypeEntity holding its id
						// and stationName as strings. Any other code shows a toast and leaves the
						// list and the no-content text unchanged.
						if (result.equals("0")) {
							JSONArray jsonArray = object.getJSONArray("jobSet");
							for (int i = 0; i < jsonArray.length(); i++) {
								TypeEntity entity = new TypeEntity();
								JSONObject item = jsonArray.getJSONObject(i);
								entity.setId(item.getString("id"));
								entity.setStationName(item.getString("stationName"));
								list.add(entity);
							}

							// notifyDataSetChanged is needed because the adapter reads the shared
							// list, which was changed in place.
							typeWorkAdapter.notifyDataSetChanged();
							// The no-content text is hidden even when jobSet is empty. A
							// JSONException skips this line and is only logged.
							jobType_nocontent.setVisibility(View.GONE);
						} else {
							Toast.makeText(context, "获取列表数据失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On any non-200 status the no-content text is shown, and any earlier entries
					// stay in the grid.
					Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
					jobType_nocontent.setVisibility(View.VISIBLE);
				}
			}
		});

	}

}
