/*
 * Shows one of two lists of exchangeable goods in a grid and redeems a tapped item after the user
 * confirms in a dialog. newInstance stores both lists in static fields shared by every instance,
 * and the fragmentType argument chooses which list this instance shows and redeems from. A
 * confirmed tap posts the item's id with the stored userId to the exchange service and reports the
 * outcome in a toast.
 */
package com.garnodor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.IntegralListAdapter;
import com.garnodor.bean.Integral;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFragment extends Fragment {
	private GridView gridView;
	/**
	 * Static, so every instance reads the lists the most recent newInstance call stored.
	 */
	private static ArrayList<Integral> list0 = new ArrayList<Integral>();
	private static ArrayList<Integral> list1 = new ArrayList<Integral>();
	private IntegralListAdapter adapter;
	private ImageView imageView;
	private AQuery aQuery;
	SharedPreferences sharedPreferences;
	private String framentType;
	private String userId;
	private View footView;
	private LinearLayout load_more;
	private TextView loadmore_text;
	private ProgressBar progressBar1;
	Handler handler = new Handler();
	private int pageSize = 10;
	private boolean canload = true;

	public IntegralListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(IntegralListAdapter adapter) {
		this.adapter = adapter;
	}
	public void adapterNotifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the static lists for all instances and sets no arguments, so the caller must supply
	 * fragmentType through setArguments before the view is created.
	 */
	public static IntegralFragment newInstance(ArrayList<Integral> list0,
			ArrayList<Integral> list1) {
		IntegralFragment f = new IntegralFragment();
		IntegralFragment.list0 = list0;
		IntegralFragment.list1 = list1;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.integrallist, container, false);
		aQuery = new AQuery(getActivity());
		sharedPreferences = getActivity().getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
		// userId is read once here; a later login does not change it for this view.
		userId = sharedPreferences.getString("userId", "");
		imageView = (ImageView) view.findViewById(R.id.imageView);
		gridView = (GridView) view.findViewById(R.id.example_gridview);
		initMettingFrament();
		return view;
	}

	private void initMettingFrament() {
		// Expects fragmentType to be "fragment0" or "fragment1"; any other value leaves adapter
		// null.
		framentType = getArguments().getString("fragmentType");
		if (framentType.equals("fragment0")) {
			adapter = new IntegralListAdapter(getActivity(), list0);
		} else if (framentType.equals("fragment1")) {
			adapter = new IntegralListAdapter(getActivity(), list1);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				// arg2 is final so the confirm listener can use the tapped position later; the id
				// is taken from the same list the adapter shows.
				final Dialog dialog_zhuxiao = new Dialog(getActivity(),
						R.style.MyDialog);
				dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
				TextView sliptopService_tv = (TextView) dialog_zhuxiao
						.findViewById(R.id.my_tishi_dialog_title);
				sliptopService_tv.setText("确定兑换此商品？");

				TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao
						.findViewById(R.id.my_tishi_dialog_queding);
				mydialog_zhuxiao_qianming
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (framentType.equals("fragment0")) {
									applyWork(list0.get(arg2).getId());
								} else if (framentType.equals("fragment1")) {
									applyWork(list1.get(arg2).getId());
								}
								
								// The dialog closes right after the request is posted; the toast
								// arrives later from the callback.
								dialog_zhuxiao.dismiss();
							}
						});
				TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao
						.findViewById(R.id.my_tishi_dialog_quxiao);
				mydialog_zhuxiao_quxiao
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog_zhuxiao.dismiss();
							}
						});
				dialog_zhuxiao.show();
			}
		});
	}
	/**
	 * Posts an empty JSON body with userid and gid in the query string. Code "0" shows a success
	 * toast, other codes show the server's message, and a non-200 status shows the network-check
	 * string.
	 */
	public void applyWork(String gid) {
		String url = "http://app.sitehost.example"
				+ "/service/exchangeGoods.action?userid="+userId+"&gid="+gid;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (status.getCode() == 200) {
							try {
								String code = object.getString("code");
								String message = object.getString("message");
								if (code.equals("0")) {
									Toast.makeText(getActivity(), "兑换成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}
}
