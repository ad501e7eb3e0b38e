/*
 * Takes a title and an optional description, and lets the user pick a video through the system
 * content picker. Upload first requires a non-blank title and a chosen video. It then opens the
 * file through the content resolver and POSTs its raw bytes, putting the saved login user id,
 * station id, title and description in the query string. A loading dialog covers the request. On
 * code "0" the screen toasts and finishes; otherwise it shows the server's message, or a network
 * toast for a non-200 status.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;

import java.io.InputStream;

import org.apache.http.entity.InputStreamEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传视频：填写标题和简介，从手机里选一个视频，以用户的工种（station_id）上传
 */
public class UploadVideoActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code used to recognise the picker's result.
	 */
	private static final int REQUEST_VIDEO = 1;
	private EditText etTitle, etContent;
	private TextView tvChoose;
	/**
	 * Null until the picker returns; upload is refused while it is null.
	 */
	private Uri videoUri;
	private AQuery aQuery;
	/**
	 * The "user_login_info" preferences supply userId and station_id; a missing key becomes an
	 * empty string in the URL.
	 */
	private SharedPreferences sharedPreferences;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_video_activity);
		aQuery = new AQuery(this);
		sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		// Created once and reused for every upload attempt.
		loadingDialog = UiTools.createLoadingDialog(this, "正在上传...");
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		tvChoose = (TextView) findViewById(R.id.tv_choose);
		tvChoose.setOnClickListener(this);
		findViewById(R.id.tv_upload).setOnClickListener(this);
		findViewById(R.id.work_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.tv_choose:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("video/*");
			startActivityForResult(intent, REQUEST_VIDEO);
			break;
		case R.id.tv_upload:
			// Trimming makes a whitespace-only title count as empty; the title is checked before
			// the video.
			if (etTitle.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写视频标题", Toast.LENGTH_SHORT).show();
			} else if (videoUri == null) {
				Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
			} else {
				upload();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or null data keeps any earlier selection.
		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
			videoUri = data.getData();
			tvChoose.setText(videoUri.getLastPathSegment());
		}
	}

	private void upload() {
		InputStream in;
		long length;
		try {
			// A descriptor gives both the stream and the length that InputStreamEntity needs; any
			// failure ends with a toast before the dialog is shown.
			AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(videoUri, "r");
			// getLength returns -1 (UNKNOWN_LENGTH) when the size is unknown, and
			// InputStreamEntity treats a negative length as unknown.
			length = afd.getLength();
			in = afd.createInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "视频读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Title and description are encoded so spaces and non-ASCII text survive in the query
		// string; the stored ids are appended as they are.
		String url = "http://backend.example/service/uploadVideo.action?userId="
				+ sharedPreferences.getString("userId", "") + "&stationId="
				+ sharedPreferences.getString("station_id", "") + "&title="
				+ Uri.encode(etTitle.getText().toString().trim()) + "&content="
				+ Uri.encode(etContent.getText().toString().trim());
		// Shown only after the stream opened, so the early return above never leaves a dialog on
		// screen.
		loadingDialog.show();
		aQuery.post(url, "application/octet-stream", new InputStreamEntity(in, length), JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object, AjaxStatus status) {
						// Dismissed first so that every response branch closes it.
						loadingDialog.dismiss();
						if (status.getCode() == 200) {
							try {
								// Only code "0" counts as success; a JSONException is printed, and
								// the screen stays open with no toast.
								if (object.getString("code").equals("0")) {
									Toast.makeText(UploadVideoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(UploadVideoActivity.this, object.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(UploadVideoActivity.this, getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
