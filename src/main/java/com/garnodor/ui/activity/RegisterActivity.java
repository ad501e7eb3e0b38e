/*
 * Runs a four-page registration wizard in a ViewPager and ends by returning to LoginActivity. Each
 * page's forward button calls setCurrentItemControls, which marks the step indicator on the target
 * page and switches the pager to it. The back images, the hardware back key and the finish button
 * all start LoginActivity and close this activity. Tapping or focusing the hometown field opens a
 * ListViewDialog, and the chosen entry goes back through the shared handler into that field.
 * MobclickAgent is told about each resume and pause.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.garnodor.chuanwugong.R;
import com.garnodor.views.EditTextWithDel;
import com.garnodor.views.ListViewDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterActivity extends Activity {
	private ViewPager mViewPager;
	List<View> viewList;

	DatePickerDialog datePickerDialog;

	Button register_next2, register_next3, register_btn, register_finish;
	ImageView register_back1, register_back2, register_back3, register_back4;
	FrameLayout get_yzm_btn;
	EditTextWithDel register_hometown_edt;

	/************** 选择家乡功能 ******************/

	ListViewDialog lvd;
	AdapterView.OnItemClickListener hyOnItemClickListener;
	Handler handler;
	View.OnClickListener registerBackListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		initControls();

	}

	private void setCurrentItemControls(View v, int item) {

		ImageView register_step1 = (ImageView) v
				.findViewById(R.id.register_step1);
		ImageView register_step2 = (ImageView) v
				.findViewById(R.id.register_step2);
		ImageView register_step3 = (ImageView) v
				.findViewById(R.id.register_step3);
		ImageView register_step4 = (ImageView) v
				.findViewById(R.id.register_step4);
		ImageView register_step_line1 = (ImageView) v
				.findViewById(R.id.register_step_line1);
		ImageView register_step_line2 = (ImageView) v
				.findViewById(R.id.register_step_line2);
		ImageView register_step_line3 = (ImageView) v
				.findViewById(R.id.register_step_line3);

		switch (item) {

		case 0:
			register_step1.setImageResource(R.drawable.r_1_1);
			break;
		case 1:
			register_step1.setImageResource(R.drawable.r_1_1);
			register_step2.setImageResource(R.drawable.r_2_1);
			register_step_line1.setImageResource(R.drawable.step_line2);
			break;
		case 2:
			register_step1.setImageResource(R.drawable.r_1_1);
			register_step2.setImageResource(R.drawable.r_2_1);
			register_step3.setImageResource(R.drawable.r_3_1);
			register_step_line1.setImageResource(R.drawable.step_line2);
			register_step_line2.setImageResource(R.drawable.step_line2);
			break;
		case 3:
			register_step1.setImageResource(R.drawable.r_1_1);
			register_step2.setImageResource(R.drawable.r_2_1);
			register_step3.setImageResource(R.drawable.r_3_1);
			register_step4.setImageResource(R.drawable.r_4_1);
			register_step_line1.setImageResource(R.drawable.step_line2);
			register_step_line2.setImageResource(R.drawable.step_line2);
			register_step_line3.setImageResource(R.drawable.step_line2);
			break;
		default:
			break;
		}

		mViewPager.setCurrentItem(item);
	}

	public void initControls() {

		// Receives hometown choices from showDialog, keyed by the target view id in msg.what.
		// msg.obj must be non-null, since toString is called on it before the switch. Ids other
		// than register_hometown_edt are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				String selectValue = msg.obj.toString();
				switch (msg.what) {
				case R.id.register_hometown_edt:
					register_hometown_edt.setText(selectValue);
					break;
				}
			}
		};

		
		// Shared by all four back images, so every step's back action leaves the wizard entirely
		// instead of moving to the previous page.
		registerBackListener=new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}

		};
		
		
		mViewPager = (ViewPager) findViewById(R.id.register_viewpager);

		LayoutInflater inflater = getLayoutInflater();
		LayoutInflater mInflater = LayoutInflater.from(this);

		final View page1 = mInflater.inflate(R.layout.register1, null);
		final View page2 = mInflater.inflate(R.layout.register2, null);
		final View page3 = mInflater.inflate(R.layout.register3, null);
		final View page4 = mInflater.inflate(R.layout.register4, null); // 最后一个页面

		get_yzm_btn = (FrameLayout) page1.findViewById(R.id.get_yzm_btn);
		get_yzm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the frame focusable and moves focus onto it before showing the toast,
				// which takes focus away from any field on the page.
				get_yzm_btn.setFocusable(true);
				get_yzm_btn.requestFocus();
				Toast.makeText(RegisterActivity.this, "sss",
						2000).show();
			}
		});

		// The order of the pages here fixes their pager positions 0–3, which the item numbers
		// passed to setCurrentItemControls rely on.
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中

		viewList.add(page1);
		viewList.add(page2);
		viewList.add(page3);
		viewList.add(page4);

		mViewPager.setAdapter(new MyAdapter(this, viewList));

		// 初始状态
		setCurrentItemControls(page1, 0);

		register_btn = (Button) page1.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentItemControls(page2, 1);
			}
		});



		register_back1 = (ImageView) page1.findViewById(R.id.register_back1);
		register_back1.setOnClickListener(registerBackListener);
		

		register_next2 = (Button) page2.findViewById(R.id.register_next2);
		register_next2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentItemControls(page3, 2);
			}
		});

		register_back2 = (ImageView) page2.findViewById(R.id.register_back2);
		register_back2.setOnClickListener(registerBackListener);

		register_hometown_edt = (EditTextWithDel) page2
				.findViewById(R.id.register_hometown_edt);

		// Gaining focus also opens the chooser, so reaching the field without a tap still shows
		// the list.
		register_hometown_edt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean flag) {
						if (flag) {
							String[] home = { "北京", "南京", "上海" };
							showDialog("我的家乡", home, R.id.register_hometown_edt);
						}
					}
				});

		// Clicks are handled too, because a field that already has focus gets no new focus-change
		// event.
		register_hometown_edt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String[] home = { "北京", "南京", "上海" };
				showDialog("我的家乡", home, R.id.register_hometown_edt);
			}
		});

		register_hometown_edt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Sets the input type to TYPE_NULL on each touch so the field is not edited by
				// typing. Returning false lets the normal focus and click handling still run.
				register_hometown_edt.setInputType(android.text.InputType.TYPE_NULL);
				return false;
			}
		});

		// Each forward button passes the next page's view together with its index, keeping the
		// indicator and the pager position in step.
		register_next3 = (Button) page3.findViewById(R.id.register_next3);
		register_next3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentItemControls(page4, 3);

			}
		});

		register_back3 = (ImageView) page3.findViewById(R.id.register_back3);
		register_back3.setOnClickListener(registerBackListener);
		
		// Finishing behaves the same as the back actions: it opens LoginActivity and ends this
		// activity.
		register_finish = (Button) page4.findViewById(R.id.register_finish);
		register_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		register_back4 = (ImageView) page4.findViewById(R.id.register_back4);
		register_back4.setOnClickListener(registerBackListener);

		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			// 日期被设定时响应
			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int monthOfYear, int dayOfMonth) {
			}
		};
		// 初始化 datePickerDialog
		Calendar calendar = Calendar.getInstance();
		// The dialog opens on today's year, month and day. Calendar.MONTH is zero-based, which
		// DatePickerDialog also expects.
		datePickerDialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// Placeholder listener that showDialog replaces on every call.
		hyOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View g, int arg2,
					long arg3) {

			}
		};

	}

	/**
	 * 显示list格式的Dialog
	 * 
	 * @param title
	 *            对话框标题
	 * @param s
	 *            内容
	 * @param id
	 *            控件id
	 */
	private void showDialog(String title, final String[] s, final int id) {
		// Built anew on each call so that it captures this call's items and target id. arg2 is the
		// tapped row's position, so tapping row 1 sends s[1]. dispatchMessage runs handleMessage
		// immediately on the calling thread, so the field is filled before the dialog is
		// cancelled.
		hyOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View g, int arg2,
					long arg3) {
				Message msg = new Message();
				msg.what = id;
				msg.obj = s[arg2];
				handler.dispatchMessage(msg);
				lvd.cancel();

			}
		};
		// lvd always refers to the newest dialog, which is the one the listener above cancels.
		lvd = new ListViewDialog(this, title, s, hyOnItemClickListener);
		lvd.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish is skipped in favour of
		// opening LoginActivity. Other keys fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RegisterActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Serves the four pre-inflated page views directly. The same instances are re-added whenever
	 * the pager recreates a page, so their listeners and entered text remain.
	 */
	class MyAdapter extends PagerAdapter {

		List<View> viewList;
		Context context;

		public MyAdapter(Context context, List<View> viewList) {
			this.context = context;
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager) container).addView(viewList.get(position), 0);

			// The returned view becomes the key that isViewFromObject and destroyItem receive for
			// this position.
			return viewList.get(position);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewList.get(arg1));
		}

	}

	/********************* 统计方法 onResume onPause ********************/
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can count time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
