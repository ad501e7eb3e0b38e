/*
 * A platform VideoView subclass with nothing added; both constructors pass through, so it plays
 * and measures exactly like the platform view.
 */
package com.garnodor.wieget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频播放控件：用系统的 VideoView（MediaPlayer）播放本地文件或网络地址，控制条为本包的 MediaController。
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
