/*
 * Builds a forum post from text and up to MAX_IMGS gallery pictures, then publishes it in two
 * phases. Each picked image is decoded into a bitmap shown by the grid adapter. On submit,
 * uploadNext uploads the bitmaps one at a time as JPEG and collects the returned URLs. Once every
 * bitmap has a URL, release posts the text, the comma-joined URLs and the user id as a form. The
 * loading dialog stays up from submit until the last request ends or any step fails.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.TopicImgAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.utils.GrapeGridview;
import com.garnodor.utils.UiTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖：文字和最多6张图片；图片逐张上传，再连同文字发布
 */
public class ReleaseTopicActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that picks out the gallery result in onActivityResult.
	 */
	private static final int REQUEST_PICK = 1;
	private static final int MAX_IMGS = 6;

	private EditText releaseTopic_et;
	/**
	 * Decoded pictures in the order picked; also the adapter's backing list.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Uploaded URLs in the same order as bitmaps. Its size is the index of the next bitmap to
	 * upload.
	 */
	private List<String> urls = new ArrayList<String>();
	private TopicImgAdapter adapter;
	private AQuery aQuery;
	private Dialog loadingDialog;
	/**
	 * Trimmed text kept from submit so release can send it after the uploads finish.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_topic_activity);
		UiTools.setWindow(this);
		aQuery = new AQuery(this);
		loadingDialog = UiTools.createLoadingDialog(this, "正在发布...");
		releaseTopic_et = (EditText) findViewById(R.id.releaseTopic_et);
		GrapeGridview topicImg_gv = (GrapeGridview) findViewById(R.id.topicImg_gv);
		adapter = new TopicImgAdapter(this, bitmaps);
		topicImg_gv.setAdapter(adapter);
		findViewById(R.id.work_back).setOnClickListener(this);
		findViewById(R.id.tv_add_img).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.tv_add_img:
			// Checked before the picker opens, so no more than MAX_IMGS bitmaps can be added.
			if (bitmaps.size() >= MAX_IMGS) {
				Toast.makeText(this, "最多" + MAX_IMGS + "张图片", Toast.LENGTH_SHORT).show();
			} else {
				// ACTION_PICK on the external images URI opens a gallery picker, whose result
				// returns under REQUEST_PICK.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			}
			break;
		case R.id.submit:
			content = releaseTopic_et.getText().toString().trim();
			// Text is required even when images are attached; empty text sends nothing.
			if (content.equals("")) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog.show();
				// Cleared so a resubmit after a failure uploads every image again, starting from
				// the first.
				urls.clear();
				uploadNext();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results that carry no content URI.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// Decoded at full size. decodeStream returns null for data it cannot decode, and
				// such a pick is skipped below.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap != null) {
					bitmaps.add(bitmap);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Covers a failed open or close of the picked stream; no bitmap is added.
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 上传下一张还没上传的图片，全部上传后发布 */
	private void uploadNext() {
		// Example: with 3 bitmaps, uploads run for indexes 0, 1 and 2, and once urls holds 3
		// entries release runs. With no images, release runs at once.
		if (urls.size() == bitmaps.size()) {
			release();
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed as JPEG at quality 80 into memory; those bytes become the request body.
		bitmaps.get(urls.size()).compress(Bitmap.CompressFormat.JPEG, 80, out);
		String url = "http://app.forum-service.example/service/uploadTopicImg.action";
		aQuery.post(url, "image/jpeg", new ByteArrayEntity(out.toByteArray()), JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object, AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								if (object.getString("code").equals("0")) {
									urls.add(object.getString("url"));
									// Starts the next upload from this callback. The return skips
									// the dismiss below, so the dialog stays up.
									uploadNext();
									return;
								}
								Toast.makeText(ReleaseTopicActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(ReleaseTopicActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
						}
						// Reached after a server error, bad JSON or a failed request. Nothing is
						// released, and the user can submit again.
						loadingDialog.dismiss();
					}
				});
	}

	private void release() {
		StringBuilder imgs = new StringBuilder();
		for (String u : urls) {
			// A comma goes before every URL after the first, so a and b give "a,b". No images give
			// an empty string.
			imgs.append(imgs.length() > 0 ? "," : "").append(u);
		}
		List<NameValuePair> nvs = new ArrayList<NameValuePair>();
		nvs.add(new BasicNameValuePair("content", content));
		nvs.add(new BasicNameValuePair("imgs", imgs.toString()));
		nvs.add(new BasicNameValuePair("userid", GlobalApplication.getUserId_2()));
		UrlEncodedFormEntity entity = null;
		try {
			// Encodes the form as UTF-8, a charset every Java platform supports, so the Chinese
			// text survives intact.
			entity = new UrlEncodedFormEntity(nvs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://app.forum-service.example/service/releaseTopic.action";
		aQuery.post(url, "application/x-www-form-urlencoded", entity, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object, AjaxStatus status) {
						// Dismissed first, since this is the last request of the submit whatever
						// its outcome.
						loadingDialog.dismiss();
						if (status.getCode() == 200) {
							try {
								if (object.getString("code").equals("0")) {
									// On success the toast shows the points awarded, read from the
									// score field.
									Toast.makeText(ReleaseTopicActivity.this, "发帖成功,获取" + object.getString("score") + "积分", Toast.LENGTH_SHORT).show();
									// RESULT_OK tells the caller that a post was published.
									setResult(RESULT_OK);
									finish();
								} else {
									Toast.makeText(ReleaseTopicActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(ReleaseTopicActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
