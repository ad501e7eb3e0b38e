/*
 * A full-screen, focusable PopupWindow that shows a loading layout over a translucent mask and
 * animates with the AnimBottom style. Any finger lift on its content dismisses it.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnodor.chuanwugong.R;

public class LoadProgressbarPopWindow extends PopupWindow {

	private View mMenuView;
	public LoadProgressbarPopWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent because the PopupWindow takes it as content and
		// sizes it below.
		mMenuView = inflater.inflate(R.layout.loadind_dialog, null);

		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果 
		this.setAnimationStyle(R.style.AnimBottom);
		//半透明背景
		this.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewfinder_mask));

		//mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		         
				// On ACTION_UP, a touch above the top of loading_layout and a touch below it both
				// end in dismiss.
				int height = mMenuView.findViewById(R.id.loading_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}else{
						dismiss();
					}
				}				
				// Returning true consumes ACTION_DOWN, so the later ACTION_UP still reaches this
				// listener.
				return true;
			}
		});
	}

}
