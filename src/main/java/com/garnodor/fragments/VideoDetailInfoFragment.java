/*
 * Shows one text value in a fragment and accepts that value both before and after its view exists.
 */
package com.garnodor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

public class VideoDetailInfoFragment extends Fragment {

	private View view;

	private String videoInfo;
	private TextView tv_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_detail_info_fragment, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(getText(videoInfo));
		return view;
	}

	public void setVideoInfo(String videoInfo) {
		this.videoInfo = videoInfo;
		// Before onCreateView the label is null, so the value is only stored and then applied when
		// the view is built.
		if(tv_content!=null){
			tv_content.setText(getText(videoInfo));
		}
	}
	
	/**
	 * Turns null into an empty string so setText always gets text; any other string, empty or not,
	 * passes through unchanged.
	 */
	private String getText(String s){
		if(s!=null){
			if(s.isEmpty()){
				return "";
			}else{
				return s;
			}
		}else{
			return "";
		}
	}

}
