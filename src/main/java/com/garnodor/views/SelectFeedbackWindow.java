/*
 * A full-screen popup where a user types feedback. The constructor inflates the layout, wires the
 * close and send buttons to onClick, and sets touch-up dismissal. On send, onClick reads the text:
 * empty text shows a toast and keeps the window open. Otherwise gettypeWork sends the text through
 * AQuery as a GET query with the login name, and the window closes at once. The result toasts
 * therefore come later from the async callback, through the passed context.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFeedbackWindow extends PopupWindow implements View.OnClickListener {

	private View mMenuView;
	protected Context context;
	private AQuery aQuery;
	private TextView feedback_button, feedback_delete;
	/**
	 * loginname is fixed at construction; content is overwritten on each send.
	 */
	private String loginname, content;
	private EditText feedback_content;

	public SelectFeedbackWindow(Activity context, String loginname) {
		super(context);
		this.context = context;
		this.loginname = loginname;
		aQuery = new AQuery(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.feedback_dialog, null);
		feedback_button = (TextView) mMenuView.findViewById(R.id.feedback_button);
		feedback_delete = (TextView) mMenuView.findViewById(R.id.feedback_delete);
		feedback_delete.setOnClickListener(this);
		feedback_button.setOnClickListener(this);
		feedback_content = (EditText) mMenuView.findViewById(R.id.feedback_content);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewfinder_mask));
		// Any ACTION_UP on the content dismisses the window, whichever side of
		// feedback_poplayout's top it lands on. Returning true keeps the event stream coming so
		// ACTION_UP arrives.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.feedback_poplayout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					} else {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * context is final so the anonymous callback can use it. The outcome is reported only through
	 * toasts.
	 */
	public void gettypeWork(final Context context, String loginname, String content) {
		// 反馈内容作为查询参数需要编码
		String encodedContent = content;
		// Null content is put into the URL unencoded. UTF-8 is a charset every Java platform must
		// support, so the catch does not change the result.
		if (content != null) {
			try {
				encodedContent = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String url = "http://service.example/userInterface/signReport.action?userid=" + loginname + "&content=" + encodedContent;

		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {

				// With HTTP 200, state "0" shows a success toast and any other state shows the
				// server's message. A missing state or message key throws JSONException, which is
				// logged with no toast. Every other status code shows the checkInternet string.
				if (status.getCode() == 200) {
					try {
						String result = object.getString("state");
						if (result.equals("0")) {
							Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
						} else {
							String message = object.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, context.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.feedback_delete:
			dismiss();
			break;
		case R.id.feedback_button:
			// Only an exactly empty string is rejected, so text made only of spaces is sent.
			content = feedback_content.getText().toString().toString();
			if (content.equals("")) {
				Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				gettypeWork(context, loginname, content);
				// The window closes right after the request starts; the request goes on and
				// reports by toast.
				dismiss();
			}
			break;
		}
	}

}
