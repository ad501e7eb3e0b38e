/*
 * Shows one job posting and lets the user apply for it. Fields from the WorkLog passed in the
 * Intent are shown at once, while a pool task asks TransService for the full record and then
 * overwrites the same views with it. Applying needs a saved login token. The apply task POSTs it
 * and reports the JSON outcome back to the main thread as a message code that the Handler turns
 * into a dialog. Every view write goes through the Handler so that work done on pool threads
 * reaches the UI on the main thread.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnodor.CommonException;
import com.garnodor.bean.WorkDetailLog;
import com.garnodor.bean.WorkLog;
import com.garnodor.chuanwugong.R;
import com.garnodor.http.HttpRequest;
import com.garnodor.msg.impl.QueryWorkDetailMsg;
import com.garnodor.service.ServiceReturn;
import com.garnodor.service.TransService;
import com.garnodor.threadpool.Task;
import com.garnodor.threadpool.ThreadPoolManager;
import com.garnodor.utils.CommonDialogClickListener;
import com.garnodor.utils.RowLayout;
import com.garnodor.utils.UiTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds whichever record was shown last: first the one built from the Intent, then the
	 * server's reply.
	 */
	private WorkDetailLog workDetailLog;
	private ViewGroup work_back;
	/**
	 * Job id from the Intent, used both in the detail query and in the apply URL path.
	 */
	private String work_id;
	WorkLog workLog;
	String message;
	/**
	 * Set by the apply task just before it sends message 3, which reads it on the main thread.
	 */
	String httpMessage;
	/**
	 * Refreshed by getToken on every apply attempt and sent as the POST body.
	 */
	String token = "";
	TextView hotPhoneTextView;
	String phoneNumber="4001234567";
	private Button applyBtn;
	private ImageView work_pic;

	private TextView titleTextView;
	private TextView companyView;
	private TextView companyDescriptionTextView;
	private TextView positionTextView;
	private TextView descriptionTextView;
	private TextView salaryTextView;
	private TextView addressTextView;
	private TextView timeTextView;
	private TextView qualificationTextView;
	private TextView experienceTextView;
	private TextView ageTextView;
	/**
	 * Receives one inflated tag view per welfare entry; nothing removes earlier tags.
	 */
	RowLayout rowLayout;
	/**
	 * Login store that getToken reads the token from.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Runs initViews before initControls; initViews posts the cached render and starts the network
	 * query, so both run after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.work_detail);
		initViews();
		initControls();
	}

	private void initViews() {

		Intent intent = getIntent();
		work_id = intent.getStringExtra("work_id");
		workLog = (WorkLog) intent.getSerializableExtra("work_detail");
		titleTextView = (TextView) findViewById(R.id.work_title);
		companyView = (TextView) findViewById(R.id.work_company);
		positionTextView = (TextView) findViewById(R.id.work_position);
		salaryTextView = (TextView) findViewById(R.id.work_salary);
		addressTextView = (TextView) findViewById(R.id.work_address);
		timeTextView = (TextView) findViewById(R.id.work_time);
		qualificationTextView = (TextView) findViewById(R.id.work_qualification);
		experienceTextView = (TextView) findViewById(R.id.work_experience);
		companyDescriptionTextView = (TextView) findViewById(R.id.company_introduce);
		ageTextView = (TextView) findViewById(R.id.work_age);
		descriptionTextView = (TextView) findViewById(R.id.work_description);
		work_pic = (ImageView) findViewById(R.id.work_pic);
		rowLayout = (RowLayout) findViewById(R.id.work_welfares);
		// Must be set before any apply click, because getToken dereferences it.
		sharedPreferences=getSharedPreferences("user_login_info",MODE_PRIVATE);
		hotPhoneTextView = (TextView) findViewById(R.id.hot_phone_number);
		 // Wraps the number in <u> so the clickable call text shows underlined.
		 hotPhoneTextView.setText(Html.fromHtml("<u>"+phoneNumber+"</u>")); 
		 hotPhoneTextView.setOnClickListener(this);
		// The cached render is queued on the Handler before the query task is started, so the
		// server's render, posted later to the same queue, lands after it and overwrites it.
		showCacheData();
		queryWorkDetail();

	}

	private void queryWorkDetail() {
		ThreadPoolManager.getThreadPool().process(new Task() {

			@Override
			public void run() {

				ServiceReturn infoReturn;
				QueryWorkDetailMsg.QueryWorkDetailResponse response = null;
				// If the service call itself throws, the task ends without any UI update and the
				// cached values stay on screen.
				try {
					infoReturn = TransService.getInstance().QueryWorkDetail(
							work_id);
				} catch (Exception e) {
					return;
				}

				// A null return or one carrying an exception leaves response null, which
				// showWorkDetails ignores.
				if (infoReturn != null) {
					if (!infoReturn.hasException()) {
						response = (QueryWorkDetailMsg.QueryWorkDetailResponse) infoReturn
								.getResponse();
					} else {

						// Rethrows the stored exception only to catch and log it as a
						// CommonException.
						try {
							throw infoReturn.getException();
						} catch (CommonException e) {
							e.printStackTrace();
						}
					}

				}

				// Called on the pool thread; the method itself moves the view work onto the
				// Handler.
				showWorkDetails(response);

			}

			@Override
			public void prepare() {

			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public void destroy() {

			}
		});

	}

	private void showConfirmLog(String string) {

		UiTools.showComfirmDialog(this, string);
	}

	/**
	 * Built during activity construction on the main thread, so both its messages and the
	 * Runnables posted to it run there; codes: 1 applied, 2 network or parse failure, 3
	 * server-supplied failure text in httpMessage.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 1: {
				showConfirmLog("工作申请成功，请您耐心等待通知！");
				break;
			}

			case 2: {
				showConfirmLog("网络故障，请重新尝试！");
				break;
			}

			case 3: {
				showConfirmLog(httpMessage);
				break;
			}
			}

		}
	};

	// Treats null, empty and the literal "null" from the server as missing
	private boolean no_exit(String string) {
		return string == null || string.equals("") || string.equals("null");
	}

	protected void showToast(String string) {
		Toast toast = Toast.makeText(getApplicationContext(), string,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void showWorkDetails(final QueryWorkDetailMsg.QueryWorkDetailResponse response) {

		// Nothing is posted when the reply or its record is missing, leaving the cached data
		// visible.
		if (response == null || response.getWorkDetailLog() == null) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				workDetailLog = response.getWorkDetailLog();
				titleTextView.setText(workDetailLog.getTitle());
				companyView.setText(workDetailLog.getCompany());
				companyDescriptionTextView.setText(workDetailLog
						.getCompany_description());
				positionTextView.setText(workDetailLog.getPosition());
				descriptionTextView.setText(workDetailLog.getDescription());

				// The picture is loaded only when a non-empty path is present; the path is
				// appended to a fixed host prefix.
				String pic_url = workDetailLog.getPic();
				if (pic_url != null && !pic_url.equals("")) {
					UrlImageViewHelper.setUrlDrawable(work_pic,
							"http://203.0.113.10" + pic_url);
				}

				String salary_min = workDetailLog.getSalary_min();
				String salary_max = workDetailLog.getSalary_max();
				String salary = "";
				// Salary text by which bounds exist: min "3000" and max "5000" give "3000-5000元";
				// min "3000" with max "null" gives "最低3000元"; only max gives "最高…元"; neither gives
				// an empty string.
				if (no_exit(salary_min)) {

					if (no_exit(salary_max)) {
						salary = "";
					} else {
						salary = "最高" + salary_max + "元";
					}
				} else {

					if (no_exit(salary_max)) {
						salary = "最低" + salary_min + "元";
					} else {
						salary = salary_min + "-" + salary_max + "元";
					}

				}
				salaryTextView.setText(salary);
				addressTextView.setText(workDetailLog.getAddress());
				timeTextView.setText(workDetailLog.getUpdated_at());
				qualificationTextView.setText(workDetailLog
						.getQualification());
				String experience_min = workDetailLog.getExperience_min();
				String experience_max = workDetailLog.getExperience_max();
				String experience = "";
				// Same four-way choice for experience, except both missing gives "不限"; e.g. min
				// "2", max "" yields "2年以上".
				if (no_exit(experience_min)) {

					if (no_exit(experience_max)) {
						experience = "不限";
					} else {
						experience = experience_max + "年以下";
					}
				} else {

					if (no_exit(experience_max)) {
						experience = experience_min + "年以上";
					} else {
						experience = experience_min + "-" + experience_max
								+ "年";
					}

				}
				experienceTextView.setText(experience);

				String age_min = workDetailLog.getAge_min();
				String age_max = workDetailLog.getAge_max();
				String age = "";
				// Age follows the same pattern: min "18", max "35" yields "18-35岁"; max alone
				// yields "35岁以下".
				if (no_exit(age_min)) {

					if (no_exit(age_max)) {
						age = "不限";
					} else {
						age = age_max + "岁以下";
					}
				} else {

					if (no_exit(age_max)) {
						age = age_min + "岁以上";
					} else {
						age = age_min + "-" + age_max + "岁";
					}

				}
				ageTextView.setText(age);

				// Assumes a non-null list; each entry becomes its own tag view appended to
				// rowLayout.
				List<String> welfares = workDetailLog.getWelfare();
				for (int i = 0; i < welfares.size(); i++) {
					TextView textView = (TextView) getLayoutInflater().inflate(
							R.layout.work_detail_text, null);
					textView.setText(welfares.get(i));
					rowLayout.addView(textView);
				}

			}

		});
	}

	private void showCacheData() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Builds a detail record from the list item, passing empty strings for fields the
				// list item doesn't supply and an empty welfare list, so the description, address
				// and update time start blank.
				workDetailLog = new WorkDetailLog(workLog.getWork_id(),
						workLog.getTitle(), workLog.getRegion(),
						workLog.getCompany(),
						workLog.getCompany_description(), "",
						workLog.getPosition(), workLog.getSalary_min(),
						workLog.getSalary_max(), workLog.getExperience_min(),
						workLog.getExperience_max(), workLog.getAge_min(),
						workLog.getAge_max(), workLog.getQualification(),
						workLog.getCreated_at(), "", "",
						new ArrayList<String>(), "");

				titleTextView.setText(workDetailLog.getTitle());
				companyView.setText(workDetailLog.getCompany());
				companyDescriptionTextView.setText(workDetailLog
						.getCompany_description());
				positionTextView.setText(workDetailLog.getPosition());
				descriptionTextView.setText(workDetailLog.getDescription());

				String salary_min = workDetailLog.getSalary_min();
				String salary_max = workDetailLog.getSalary_max();
				String salary = "";
				if (no_exit(salary_min)) {

					if (no_exit(salary_max)) {
						salary = "";
					} else {
						salary = "最高" + salary_max + "元";
					}
				} else {

					if (no_exit(salary_max)) {
						salary = "最低" + salary_min + "元";
					} else {
						salary = salary_min + "-" + salary_max + "元";
					}

				}

				salaryTextView.setText(salary);
				addressTextView.setText(workDetailLog.getAddress());
				timeTextView.setText(workDetailLog.getUpdated_at());
				qualificationTextView.setText(workDetailLog
						.getQualification());
				String experience_min = workDetailLog.getExperience_min();
				String experience_max = workDetailLog.getExperience_max();
				String experience = "";
				if (no_exit(experience_min)) {

					if (no_exit(experience_max)) {
						experience = "不限";
					} else {
						experience = experience_max + "年以下";
					}
				} else {

					if (no_exit(experience_max)) {
						experience = experience_min + "年以上";
					} else {
						experience = experience_min + "-" + experience_max
								+ "年";
					}

				}
				experienceTextView.setText(experience);

				String age_min = workDetailLog.getAge_min();
				String age_max = workDetailLog.getAge_max();
				String age = "";
				if (no_exit(age_min)) {

					if (no_exit(age_max)) {
						age = "不限";
					} else {
						age = age_max + "岁以下";
					}
				} else {

					if (no_exit(age_max)) {
						age = age_min + "岁以上";
					} else {
						age = age_min + "-" + age_max + "岁";
					}

				}

				ageTextView.setText(age);

				// The list built above is always empty, so no tags are added by the cached render.
				List<String> welfares = workDetailLog.getWelfare();
				for (int i = 0; i < welfares.size(); i++) {
					TextView textView = (TextView) getLayoutInflater().inflate(
							R.layout.work_detail_text, null);
					textView.setText(welfares.get(i));
					rowLayout.addView(textView);
				}

			}

		});
	}

	/**
	 * Binds the back and apply controls; the phone text's listener is set in initViews.
	 */
	private void initControls() {
		work_back = (ViewGroup) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		applyBtn = (Button) findViewById(R.id.work_apply_btn);
		applyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_phone_number:{
			// ACTION_CALL starts the call directly rather than opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
			startActivity(intent);
			break;
		}
		case R.id.work_back:
			this.finish();
			break;

		// The apply request is sent only after the user confirms in the dialog; cancelling does
		// nothing.
		case R.id.work_apply_btn:
			UiTools.showCommonDialog(this, "是否申请这个工作？",
					new CommonDialogClickListener() {

						@Override
						public void onOk() {
							applyJob();
						}

						@Override
						public void onCancel() {
						}
					});
			break;
		default:
			return;
		}
	}

	

	private void applyJob() {
		
		// Without a stored token the user is sent to sign-up with an extra naming this screen as
		// the origin, and no request is made.
		if (!getToken()){
			Toast.makeText(this, "请先注册或登陆！", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(this,SignUpActivity.class);
			intent.putExtra("activity_relationship", "from_apply_JOB_TO_SIGN_UP");
			startActivity(intent);
		}
		else{
		ThreadPoolManager.getThreadPool().process(new Task() {

			@Override
			public void run() {

				String srcReturn = "";

				try {
					// The token goes as a form-style body to the job's apply path built from
					// work_id.
					srcReturn = HttpRequest.sendPost(
							"http://203.0.113.10/jobs/"+work_id+"/apply","token="+token);
					System.out.println(srcReturn);
				} catch (Exception e) {
					// the empty result below reports the failure
					e.printStackTrace();
				}
				// A null or empty reply, including the one left after a thrown request, is
				// reported as message 2.
				if (srcReturn != null && !srcReturn.equals("")) {

					try {
						JSONObject jsonObj = new JSONObject(srcReturn);
						String status = jsonObj.getString("status");
						// Only the exact statuses "success" and "fail" are recognised; any other
						// value, a missing key or malformed JSON falls to message 2.
						if (status.equals("success")) {
							handler.sendEmptyMessage(1);

						} else if (status.equals("fail")) {
							// The message must be stored before the message is sent, because the
							// main thread reads httpMessage when handling code 3.
							httpMessage = jsonObj.getString("message");
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}

				} else {
					handler.sendEmptyMessage(2);
				}

			}

			@Override
			public void prepare() {

			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public void destroy() {

			}
		});}
	}

	/**
	 * Also stores the value read into the token field, which applyJob then sends; an absent key
	 * reads as empty and counts as logged out.
	 */
	private boolean getToken() {
		token = sharedPreferences.getString("token", "");
		
		if (token.equals("")) {
			
			return false;
		} else {
			
			return true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking: each onResume call is matched by an onPause call
		// below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
