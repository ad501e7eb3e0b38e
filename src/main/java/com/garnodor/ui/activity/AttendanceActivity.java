/*
 * Shows the user's position on a map and lets them sign in or sign out of attendance with that
 * position. onActivityCreated sets up the map and starts a location client that reports about once
 * a second. Each report moves the map marker, recenters the map on the first fix, and stores the
 * latest address and coordinates in fields. Tapping the sign-in or sign-out panel opens a
 * confirmation dialog. Its confirm button posts the stored location, the saved login name and the
 * current time to the server and toasts the reply. onStart resets the first-fix flag, and
 * onDestroy stops the client and releases the map.
 */
package com.garnodor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garnodor.chuanwugong.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends Fragment implements View.OnClickListener {
	MapView mMapView;
	BaiduMap mBaiduMap;
	private View view;
	private AQuery aQuery;
	// UI相关
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	public LinearLayout attendance_Sign_in, attendance_Sign_back;
	/**
	 * Static, so every instance of this fragment shares it; onStart sets it true and the first
	 * location report after that sets it false, so the map recenters once per start.
	 */
	public static boolean isFirstLoc = true;// 是否首次定位
	/**
	 * The location listener writes these on each report and sign reads them; they stay null until
	 * the first report arrives, and sign sends whatever they hold when the user confirms.
	 */
	private String address, longitude, latitude;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Formats the device's local time as year-month-day plus 24-hour time with seconds, for the
	 * createtime field.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; its child views are looked up through the
		// activity in onActivityCreated, once the view is attached.
		view = inflater.inflate(R.layout.attendance_layout, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		aQuery = new AQuery(getActivity());
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) getActivity().findViewById(R.id.attendance_bmapView);
		
		mMapView.showScaleControl(false);//取消比例尺
		mMapView.showZoomControls(false);//取消缩放控件

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// The listener is registered before start, so every report the client produces reaches
		// onReceiveLocation.
		mLocClient = new LocationClient(this.getActivity());
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true); // 设置是否需要地址信息，默认不需要
		// Requests a new fix about every 1000 ms, so the stored address and coordinates keep
		// refreshing while the client runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		Initview();
	}

	/**
	 * 全局布局填充
	 */
	private void Initview() {
		attendance_Sign_in = (LinearLayout) getActivity().findViewById(
				R.id.attendance_Sign_in);
		attendance_Sign_in.setOnClickListener(this);
		attendance_Sign_back = (LinearLayout) getActivity().findViewById(
				R.id.attendance_Sign_back);
		attendance_Sign_back.setOnClickListener(this);
	}

	/**
	 * 签到，签退
	 */
	private void sign(String sign) {
		String attdance_name = getActivity()
				.getSharedPreferences("attdance_user", Context.MODE_PRIVATE)
				.getString("attdance_name", "");
		// The time is taken on the device when the user confirms, not when the location fix was
		// made.
		String checkTime = df.format(new Date());
		String url = "http://app.service.example/userInterface/sign.action";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginname", attdance_name));
		params.add(new BasicNameValuePair("createtime", checkTime));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("longitude", longitude)); // 经度
		params.add(new BasicNameValuePair("latidude", latitude));
		params.add(new BasicNameValuePair("signType", sign));// 0为签到,1为签退
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The request is asynchronous; the callback runs later on reply or failure, after the
		// dialog has already closed.
		aQuery.post(url, "application/x-www-form-urlencoded", entity,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							final AjaxStatus status) {
						// Only HTTP 200 is parsed as a reply; any other status, including no
						// connection, shows the check-internet message instead. Either JSON state
						// shows the server's msg text in a centered short toast.
						if (status.getCode() == 200) {
							try {
								if (object.getString("state").equals(
										"success")) {
									String msg = object.getString("msg");
									Toast toast = Toast.makeText(
											getActivity(), msg,
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									String msg = object.getString("msg");
									Toast toast = Toast.makeText(
											getActivity(), msg,
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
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

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Marker data uses the fix radius as the accuracy circle, a fixed direction of 100
			// degrees, and the fix's latitude and longitude.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Centers the map at zoom level 18 on the first fix only; later reports move the
			// marker without recentering the map.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						18);
				mBaiduMap.animateMapStatus(u);
			}
			// Overwritten on every report, so a sign request carries the most recent fix rather
			// than the first one.
			address = location.getAddrStr();
			longitude = String.valueOf(location.getLongitude());
			latitude = String.valueOf(location.getLatitude());
		}

		/**
		 * Left empty; nothing here uses point-of-interest results.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	@Override
	public void onStart() {
		// Resetting the flag makes the first report after the fragment starts again recenter the
		// map.
		isFirstLoc = true;
		super.onStart();
	}

	@Override
	public void onPause() {
		// The map view's pause and resume calls follow the fragment's lifecycle, and the
		// statistics service records this page alongside them.
		mMapView.onPause();
		super.onPause();
		com.baidu.mobstat.StatService.onPause(this);
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
		com.baidu.mobstat.StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the reference makes the listener's null check ignore any report that arrives
		// after destruction.
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each panel goes to issign with its own prompt and the sign type code sent to the server.
		switch (v.getId()) {
		case R.id.attendance_Sign_in:
			issign("是否签到？", "0");
			break;
		case R.id.attendance_Sign_back:
			issign("是否签退？", "1");
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on every call. Only the confirm button calls sign, and the dialog closes
	 * as soon as the request is queued, before any reply arrives.
	 */
	public void issign(String item, final String sign) {
		final Dialog dialog_zhuxiao = new Dialog(getActivity(),
				R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
		TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_titles.setText(item);
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sign(sign);
				dialog_zhuxiao.dismiss();
			}
		});

		TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_quxiao);
		mydialog_zhuxiao_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
			}
		});
		dialog_zhuxiao.show();
	}
}
