/*
 * Lets the user post a text reply to a square post. The post id and title arrive as intent extras.
 * On submit the text is checked and sent as a UTF-8 form post along with the user id from
 * GlobalApplication, and a successful reply closes the screen with result code 12345. While the
 * keyboard opens, a one-shot layout listener sizes the bottom image area to the keyboard height
 * minus the offset seen before it appeared. Resume and pause report screen time to the UMeng and
 * Baidu analytics agents.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.TopicImgAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.utils.GrapeGridview;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子回复界面
 * **/
public class CommentSquareActivity extends Activity implements View.OnClickListener{
	private LinearLayout work_back,submit;
	private GrapeGridview topicImg_gv;
	private TextView tv_small_title;
	private EditText releaseTopic_et;
	AQuery aQuery;
	Dialog loadingDialog;
	private TopicImgAdapter adapter;
	SharedPreferences sharedPreferences;
	private RelativeLayout bottomImg_ll;
	private RelativeLayout releaseTopic_bg;
	// 算法：记录初始的高度
	int firstHeight = 0;
	// 算法：记录键盘的高度
	int keyBoardHeight = 0;
	/**
	 * smallTitle fills the header text; weiboId is sent as the sid parameter of the reply.
	 */
	private String smallTitle,weiboId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_square_activity);// 内容区域
		UiTools.setWindow(this);
		aQuery = new AQuery(this);
		loadingDialog = UiTools.createLoadingDialog(this, "数据加载中...");
		sharedPreferences = getSharedPreferences("user_login_info",
				MODE_PRIVATE);
		// Both extras are read once at creation; an extra the caller did not put gives null here.
		smallTitle = getIntent().getStringExtra("title");
		weiboId = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		releaseTopic_et = (EditText) findViewById(R.id.releaseTopic_et);
		tv_small_title = (TextView) findViewById(R.id.tv_small_title);
		bottomImg_ll = (RelativeLayout) findViewById(R.id.bottomImg_ll);
		releaseTopic_bg = (RelativeLayout) findViewById(R.id.releaseTopic_bg);
		// The height difference is the root view height minus the visible window frame height.
		// Small differences are stored as the baseline firstHeight, and the first difference over
		// 100 pixels is treated as the keyboard.
		releaseTopic_bg.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						// r will be populated with the coordinates of your
						// view that area still visible.
						releaseTopic_bg.getWindowVisibleDisplayFrame(r);
						// get screen height and calculate the difference with
						// the
						// usable area from the r
						int height = releaseTopic_bg.getRootView().getHeight()
								- (r.bottom - r.top);
						// if more than 100 pixels, its probably a keyboard...
						if (height > 100) {
							// Example: a root height of 1920 with a visible frame 1845 tall gives
							// 75, which only sets firstHeight. Once the keyboard cuts the frame to
							// 1000 the difference is 920, so keyBoardHeight becomes 920 and the
							// image area gets 920 - 75 = 845 pixels.
							keyBoardHeight = height;
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									(height - firstHeight));
							bottomImg_ll.setLayoutParams(para);
							// Removing the listener means the resize happens only on the first
							// keyboard appearance; later keyboard changes are not tracked.
							releaseTopic_bg.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							// keyboard probably just became hidden
							firstHeight = height;
						}
					}
				});
		tv_small_title.setText(smallTitle);
		topicImg_gv = (GrapeGridview) findViewById(R.id.topicImg_gv);
		topicImg_gv.setAdapter(adapter);
		submit = (LinearLayout) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	/**
	 * Shows the loading dialog, then posts content, sid and userid; the callback dismisses the
	 * dialog at its end whatever the HTTP status or server code.
	 */
	private void replay(String content) {
		loadingDialog.show();
		String Url = "http://app.forum-service.example/service/replay.action";
		List<NameValuePair> nvs = new ArrayList<NameValuePair>();
		nvs.add(new BasicNameValuePair("content", content));
		nvs.add(new BasicNameValuePair("sid", weiboId));
		nvs.add(new BasicNameValuePair("userid",GlobalApplication.getUserId_2()));
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(nvs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		aQuery.post(Url, "application/x-www-form-urlencoded", entity,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						// Only HTTP 200 reads the JSON body; any other status shows the
						// network-check message instead.
						if (status.getCode() == 200) {
							try {
								String flag = object.getString("code");
								// The server signals success with code "0" as a string. Any other
								// code shows the server's message field and keeps the screen open,
								// so the user can submit again.
								if (flag.equals("0")) {
									/***
									 * UMeng事件统计： 回帖总数
									 * **/
									MobclickAgent.onEvent(CommentSquareActivity.this,"MOMENTS_COMMENT_TOTAL"); 
									Toast.makeText(CommentSquareActivity.this,
											"回帖成功," + "获取"+object.getString("score")+"积分", Toast.LENGTH_SHORT).show();
									// Result code 12345 lets a caller that started this screen for
									// a result know that a reply was posted.
									setResult(12345);
									finish();
								} else {
									String message = object.getString("message");
									Toast.makeText(CommentSquareActivity.this,
											message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(CommentSquareActivity.this,
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
						loadingDialog.dismiss();
					}
				});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			//隐藏软键盘 
			InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
			// The keyboard is hidden through the focused view's window token before the screen
			// closes.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); //隐藏软键盘
			CommentSquareActivity.this.finish();
			break;
		case R.id.submit:
			// The text is trimmed first, so input of only spaces counts as empty and no request is
			// sent.
			String content = releaseTopic_et.getText().toString().trim();
			if(content.equals("")){
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}else{
				replay(content);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/** UMeng统计时长 */
		MobclickAgent.onResume(this);
		/***百度数据统计***/
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/** UMeng统计时长 */
		MobclickAgent.onPause(this); 
		/***百度数据统计***/
		StatService.onPause(this);
	}
	
}
