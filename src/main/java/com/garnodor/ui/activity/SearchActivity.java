/*
 * Builds a job-search request URL from a search mode, free text and three filters (work type,
 * city, salary), then opens SearchResultActivity with it. Filter values are restored from
 * GlobalApplication when the screen starts. They are replaced by results from
 * WorkTypeSelectActivity, which comes back under one request code and is told apart by result
 * code, and are then saved back to GlobalApplication. The mode is picked in a drop-down popup that
 * sets searchType. search() reads every field only at click time, so the latest selections are
 * what get sent.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索页面
 */
@SuppressWarnings("deprecation")
public class SearchActivity extends Activity implements OnClickListener {

	private LinearLayout llSearchType;
	private TextView tvSearchType;// 搜索类型
	private EditText etSearchContent;// 输入搜索内容
	private PopupWindow popupWindow; // pop窗口

	private TextView tvTitleExit;
	private RelativeLayout rlWorkType;
	private TextView tvtvWorkTye;// 工种
	private RelativeLayout rlAddress;
	private TextView tvAddress;// 地址
	private RelativeLayout rlMoney;
	private TextView tvMoney;// 薪资
	private TextView tvSerch;// 搜索按钮

	/**
	 * Sent as the searchType query parameter. Only the popup item handlers change it, to 0, 1 or
	 * 2, so a user who never opens the popup searches with 0.
	 */
	private int searchType = 0; // 0-全文;1-工厂;2-工种
	private String SearchType; // 搜索类型
	private String SearchContent; // 输入 搜索内容
	private String CityName;// 地址
	private String CityId;// 地址id
	private String MoneyName; // 薪资
	private String MoneyId; // 薪资id
	private String WorkName; // 工种
	private String WorkId; // 工种id

	/**
	 * All three filter pickers share this one request code. onActivityResult tells their replies
	 * apart by result code instead.
	 */
	private static final int WORK_TYPE_SELECT_ACTIVITY_INTENT = 1001;
	private static final String SELECTED_NAME = "SelectedName";
	private static final String SELECTED_ID = "SelectedID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_activity);
		UiTools.setWindow(this);
		initView();
	}

	private void initView() {
		tvSearchType = (TextView) this.findViewById(R.id.tv_search_type);
		llSearchType = (LinearLayout) this.findViewById(R.id.ll_search_type);
		etSearchContent = (EditText) this.findViewById(R.id.et_search_content);

		tvTitleExit = (TextView) this.findViewById(R.id.tv_title_exit);
		rlWorkType = (RelativeLayout) this.findViewById(R.id.rl_worke_type);
		tvtvWorkTye = (TextView) this.findViewById(R.id.tv_worke_type);
		rlAddress = (RelativeLayout) this.findViewById(R.id.rl_address);
		tvAddress = (TextView) this.findViewById(R.id.tv_address);
		rlMoney = (RelativeLayout) this.findViewById(R.id.rl_money);
		tvMoney = (TextView) this.findViewById(R.id.tv_money);
		tvSerch = (TextView) this.findViewById(R.id.tv_search);

		llSearchType.setOnClickListener(this);
		tvTitleExit.setOnClickListener(this);
		rlWorkType.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		rlMoney.setOnClickListener(this);
		tvSerch.setOnClickListener(this);

		// 显示以前保存的值
		if ((!TextUtils.isEmpty(GlobalApplication.getWorkName()))
				&& (!TextUtils.isEmpty(GlobalApplication.getWorkId()))) {
			// A saved value is restored only when both its name and its id are non-empty. Only
			// WorkId feeds search(), so the WorkName field stays null until a new selection is
			// made.
			tvtvWorkTye.setText(GlobalApplication.getWorkName());
			WorkId = GlobalApplication.getWorkId();
		}

		if ((!TextUtils.isEmpty(GlobalApplication.getCityName()))
				&& (!TextUtils.isEmpty(GlobalApplication.getCityId()))) {
			CityName = GlobalApplication.getCityName();
			CityId = GlobalApplication.getCityId();
			// Saved city names are comma-joined. The label swaps commas for "+", so "A,B" is shown
			// as "A+B", while CityName keeps the commas for the query.
			tvAddress.setText(CityName.replaceAll(",", "+"));
		}

		if ((!TextUtils.isEmpty(GlobalApplication.getMoneyName()))
				&& (!TextUtils.isEmpty(GlobalApplication.getMoneyId()))) {
			tvMoney.setText(GlobalApplication.getMoneyName());
			// search() parses MoneyId, not the name, so restoring the id alone is enough for the
			// salary filter to be sent.
			MoneyId = GlobalApplication.getMoneyId();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search_type:
			showPopWindow();
			break;
		case R.id.tv_title_exit:
			finish();
			break;
		case R.id.rl_worke_type:
			Intent intent1 = new Intent(SearchActivity.this,
					WorkTypeSelectActivity.class);
			// The same selector activity opens for work type, city and salary. Only the
			// activity_relationship extra ("0", "1" or "2") differs between them.
			intent1.putExtra("activity_relationship", "0");
			startActivityForResult(intent1,
					WORK_TYPE_SELECT_ACTIVITY_INTENT);
			break;
		case R.id.rl_address:
			Intent intent2 = new Intent(SearchActivity.this,
					WorkTypeSelectActivity.class);
			intent2.putExtra("activity_relationship", "1");
			startActivityForResult(intent2,
					WORK_TYPE_SELECT_ACTIVITY_INTENT);
			break;
		case R.id.rl_money:
			Intent intent3 = new Intent(SearchActivity.this,
					WorkTypeSelectActivity.class);
			intent3.putExtra("activity_relationship", "2");
			startActivityForResult(intent3,
					WORK_TYPE_SELECT_ACTIVITY_INTENT);
			break;
		case R.id.tv_search:
			MobclickAgent.onEvent(SearchActivity.this, "SERCH_CLICK");
			search();
			break;
		}
	}

	private void search() {
		// Trimming means whitespace-only input adds no search parameter at all.
		SearchContent = etSearchContent.getText().toString().trim();

		// searchType is always the first parameter. Each optional filter below is appended only
		// when it is non-null and non-empty.
		String url = "http://app.jobs.example/service/getJobList.action?searchType="
				+ searchType;

		// search
		if (SearchContent != null && !SearchContent.isEmpty()) {
			// Only the free text is URI-encoded. jobId, city and the salary parts go in as they
			// are, so city "A,B" is appended with its comma.
			url += "&search=" + Uri.encode(SearchContent);
		}
		// jobId
		if (WorkId != null && !WorkId.isEmpty()) {
			url += "&jobId=" + WorkId;
		}
		// city
		if (CityName != null && !CityName.isEmpty()) {
			url += "&city=" + CityName;
		}
		// 薪资查询
		if (MoneyId != null && !MoneyId.isEmpty()) {
			// MoneyId holds two parts joined by "&": salary first, welfare second. For example
			// "abcX&w" sends salaryDesc=abc and welfare=w. "&w" splits to ["", "w"], so only
			// welfare is sent. "abcX&" splits to one element, because split drops trailing empty
			// strings.
			String[] s = MoneyId.split("&");

			// salaryDesc
			if ( s.length >= 1 && s[0] != null && !s[0].isEmpty() ) {
				// Drops the last character of the first part. A one-character first part therefore
				// sends an empty salaryDesc.
				url += "&salaryDesc=" + s[0].substring(0, s[0].length()-1);
			}

			// welfare
			if ( s.length >= 2 && s[1] != null && !s[1].isEmpty()) {
				url += "&welfare=" + s[1];
			}
		}

		// Page size is fixed at 15. The finished URL travels in the activity_relationship extra,
		// which SearchResultActivity reads as its request address.
		url += "&pageSize=15";
		Intent intent = new Intent(SearchActivity.this,
				SearchResultActivity.class);
		intent.putExtra("activity_relationship", url);
		startActivity(intent);
	}


	/**
	 * 获取所选中的名字和ID 10-工种 11-地址 12-薪资
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies under other request codes are ignored. Any result code other than 10, 11 or 12,
		// such as a cancel, matches no case, so data is never read then.
		if (requestCode == WORK_TYPE_SELECT_ACTIVITY_INTENT) {
			switch (resultCode) {
			// 工作类型输出
			case 10:
				// WorkName is shown and saved. WorkId is what search() sends as jobId.
				WorkName = data.getExtras().getString(SELECTED_NAME);
				WorkId = data.getExtras().getString(SELECTED_ID);
				tvtvWorkTye.setText(WorkName);

				GlobalApplication.setWorkId(WorkId);
				GlobalApplication.setWorkName(WorkName);
				break;
			// 地址输出
			case 11:
				CityName = data.getExtras().getString(SELECTED_NAME);
				CityId = data.getExtras().getString(SELECTED_ID);
				
				// Drops repeated city segments by substring check while joining them with
				// commas. For example "A,B,A" becomes "A,B".
				String str [] = CityName.split(",");
				StringBuffer  sb = new StringBuffer();
				for(String sr : str){
					// The check matches substrings, not whole segments. So "AB,A" becomes "AB",
					// because "A" is already inside "AB".
					if(!sb.toString().contains(sr)){
						sb.append(sb.length() == 0 ? sr : "," + sr);
					}
				}
				CityName = sb.toString();
				String strCitys = CityName;
				strCitys = strCitys.replaceAll(",", "+");
				tvAddress.setText(strCitys);
				
				
				// CityId is only saved; search() sends CityName, not the id.
				GlobalApplication.setCityId(CityId);
				// The comma-joined city name is stored, so a later restore searches with the
				// same value as this selection.
				GlobalApplication.setCityName(CityName);
				break;
			// 薪资输出
			case 12:
				MoneyName = data.getExtras().getString(SELECTED_NAME);
				MoneyId = data.getExtras().getString(SELECTED_ID);
				
				String strMoney = MoneyName;
				// The "+" form is what gets saved as MoneyName on the next line, so a restored
				// label already shows "+".
				tvMoney.setText(strMoney.replaceAll(",", "+"));
				
				GlobalApplication.setMoneyId(MoneyId);
				GlobalApplication.setMoneyName(tvMoney.getText().toString());
				break;
			}
		}
	}

	/**
	 * 显示popwindow
	 */
	private void showPopWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.search_popwindow_layout, null, false);
		// Created anew on each call. Passing true makes the popup focusable.
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
		// Anchored under the search-type row, 30 pixels lower.
		popupWindow.showAsDropDown(llSearchType, 0, 30); // 显示window
		// A touch on the popup's root view dismisses it and clears the field. Returning false
		// leaves the event unconsumed.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		// 全文
		popupWindow_view.findViewById(R.id.tv_all).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each item sets the visible label and the numeric code together, so the
						// mode shown and the searchType sent stay matched (全文 0, 工厂 1, 工种 2).
						SearchType = "全文";
						tvSearchType.setText(SearchType);
						searchType = 0;
						popupWindow.dismiss();
					}
				});

		// 工种
		popupWindow_view.findViewById(R.id.tv_work_type).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SearchType = "工种";
						tvSearchType.setText(SearchType);
						searchType = 2;
						popupWindow.dismiss();
					}
				});

		// 工厂
		popupWindow_view.findViewById(R.id.tv_factory).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SearchType = "工厂";
						tvSearchType.setText(SearchType);
						searchType = 1;
						popupWindow.dismiss();
					}
				});
	}
}
