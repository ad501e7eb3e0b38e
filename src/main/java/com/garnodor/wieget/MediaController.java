/*
 * Extends the platform media controller with a button laid over its top-right corner. Tapping the
 * button calls the listener given to setClickIsFullScreenListener. The listener field is read at
 * tap time, so it can be set before or after the anchor view.
 */
package com.garnodor.wieget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 视频控制条：系统的播放控制条，另加一个“全屏”按钮，点击时回调 onClickIsFullScreenListener。
 */
public class MediaController extends android.widget.MediaController {

	private onClickIsFullScreenListener clickIsFullScreenListener;

	public MediaController(Context context) {
		super(context);
	}

	@Override
	public void setAnchorView(View view) {
		// The parent builds its own control bar first; the button is added on top afterwards.
		super.setAnchorView(view);
		Button btnFullScreen = new Button(getContext());
		btnFullScreen.setText("全屏");
		btnFullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing.
				if (clickIsFullScreenListener != null) {
					clickIsFullScreenListener.setOnClickIsFullScreen();
				}
			}
		});
		// Added on every setAnchorView call and pinned to the top-right with wrap-content size.
		addView(btnFullScreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setClickIsFullScreenListener(onClickIsFullScreenListener listener) {
		this.clickIsFullScreenListener = listener;
	}

	public interface onClickIsFullScreenListener {
		void setOnClickIsFullScreen();
	}
}
