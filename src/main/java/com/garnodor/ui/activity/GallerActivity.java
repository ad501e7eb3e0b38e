/*
 * Shows a post's pictures full width in a swipeable Gallery, starting at the picture given by the
 * index extra. A counter shows the current position, and tapping any picture closes the screen.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.garnodor.adapter.PictureAdapter;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

/**
 * 帖子图片浏览：从第 index 张开始左右滑动，点图片返回
 */
public class GallerActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.galler_activity);
		// The caller must put a serializable list under "imgs". The code calls size() on it with
		// no null check.
		final List<TopicBean.imgs> imgs = (List<TopicBean.imgs>) getIntent().getSerializableExtra("imgs");
		// Without an "index" extra it starts at the first picture.
		int index = getIntent().getIntExtra("index", 0);
		final TextView tv_index = (TextView) findViewById(R.id.tv_index);
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// The screen width in pixels is handed to the adapter along with the list.
		gallery.setAdapter(new PictureAdapter(this, imgs, getResources().getDisplayMetrics().widthPixels));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions start at 0, so position 2 of five pictures shows "3/5".
				tv_index.setText((position + 1) + "/" + imgs.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finish();
			}
		});
		// The counter is also set directly here, so it shows the starting picture's number without
		// waiting for a selection callback.
		gallery.setSelection(index);
		tv_index.setText((index + 1) + "/" + imgs.size());
	}
}
