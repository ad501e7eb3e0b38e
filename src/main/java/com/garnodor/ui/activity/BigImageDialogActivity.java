/*
 * Viewer that shows the bitmap returned by BitmapCache.getBitmap in a DragImageView. Once the
 * first layout pass reveals the status bar height, it gives that view the usable screen size. It
 * closes when the view reports a click.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.BitmapCache;
import com.garnodor.views.DragImageView;

public class BigImageDialogActivity extends Activity {
	private DragImageView imgView;

	private int window_width, window_height;// 窗口宽度，高度
	private int state_height;// 状态栏的高度
	private ViewTreeObserver viewTreeObserver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_image_dialog_activity);

		WindowManager manager = getWindowManager();
		// Display size is read before layout; only the height is later reduced by the status bar.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		imgView = (DragImageView) findViewById(R.id.img);
		imgView.setImageBitmap(BitmapCache.getBitmap());
		imgView.setmActivity(this);
		viewTreeObserver = imgView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The guard makes this a one-time measurement: the visible frame's top is
						// the status bar height, subtracted from the display height. If top is 0,
						// the block simply reruns on later layouts.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							imgView.setScreen_H(window_height - state_height);
							imgView.setScreen_W(window_width);
						}

					}
				});
		imgView.setOnMyClickListener(new DragImageView.OnMyClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}
}
