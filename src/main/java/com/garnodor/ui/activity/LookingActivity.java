/*
 * Fragment showing a download and QR-share screen. Tapping select_subject finishes the host
 * activity, and tapping qr_show opens a progress popup centred on the screen. Page-visit
 * statistics are recorded in onResume and onPause.
 */
package com.garnodor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.views.LoadProgressbarPopWindow;

public class LookingActivity extends Fragment {
	private LinearLayout qr_show;
	private ImageView selected_topicsimage;
	private View view;
	private LoadProgressbarPopWindow loadProgressbarPopWindow;
	private LinearLayout select_subject;
	private ImageView qr_code_image;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.look_layout, null);
		// Built from the host activity on each view creation, so the fragment must already be
		// attached.
		loadProgressbarPopWindow = new LoadProgressbarPopWindow(this
				.getActivity());
		initView();
		return view;
	}

	private void initView() {
		qr_show = (LinearLayout) view.findViewById(R.id.qr_show);
		selected_topicsimage = (ImageView) view
				.findViewById(R.id.selected_topicsimage);
		selected_topicsimage.setBackgroundResource(R.drawable.todownload);
		qr_code_image = (ImageView) view.findViewById(R.id.qr_code_image);
		qr_code_image.setBackgroundResource(R.drawable.qrshare);
		select_subject = (LinearLayout) view.findViewById(R.id.select_subject);
		select_subject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		qr_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The anchor view is looked up through the activity rather than this fragment's
				// view, so the fragment's layout must be attached to the activity when the tap
				// arrives.
				loadProgressbarPopWindow.showAtLocation((View) getActivity()
						.findViewById(R.id.qr_show), Gravity.CENTER, 0, 0);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
