/*
 * Fragment that shows four entries for an exam work type and opens a screen for each. The outline
 * entry starts ExamMainActivity, while profile, introduction and sample certificate start
 * TestWebViewActivity with an action path and a title. The work type id comes from the fragment
 * arguments and is passed on unchanged, either as an extra or as the subjectId query value. Resume
 * and pause are reported to Baidu statistics.
 */
package com.garnodor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;

public class ConsultingActivity extends Fragment implements
		View.OnClickListener {

	private View view;
	private LinearLayout exam_outline,exam_profile,exam_introduce,
	sample_certificate;
	private ImageView exam_image,outline_image,introduction_image,certificate_image;
	private String worktype_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.consult_layout, null);
		// The fragment must be created with arguments holding a worktype_id string; every click
		// handler below reuses this value.
		worktype_id = getArguments().getString("worktype_id");
		initview();
		return view;
	}

	private void initview() {
		// Each of the four rows routes its click to onClick, which tells them apart by view id.
		exam_outline=(LinearLayout)view.findViewById(R.id.exam_outline);
		exam_outline.setOnClickListener(this);
		exam_profile=(LinearLayout)view.findViewById(R.id.exam_profile);
		exam_profile.setOnClickListener(this);
		exam_introduce=(LinearLayout)view.findViewById(R.id.exam_introduce);
		exam_introduce.setOnClickListener(this);
		sample_certificate=(LinearLayout)view.findViewById(R.id.sample_certificate);
		sample_certificate.setOnClickListener(this);
		
		exam_image=(ImageView)view.findViewById(R.id.exam_image);
		exam_image.setBackgroundResource(R.drawable.examimage);
		outline_image=(ImageView)view.findViewById(R.id.outline_image);
		outline_image.setBackgroundResource(R.drawable.outlineimage);
		introduction_image=(ImageView)view.findViewById(R.id.introduction_image);
		introduction_image.setBackgroundResource(R.drawable.introductionimage);
		certificate_image=(ImageView)view.findViewById(R.id.certificate_image);
		certificate_image.setBackgroundResource(R.drawable.certificateimage);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_outline:
			// ExamMainActivity parses this extra with Integer.valueOf, so worktype_id must be a
			// decimal integer string.
			Intent intent=new Intent(getActivity(),ExamMainActivity.class);
			intent.putExtra("worktype_id", worktype_id);
			startActivity(intent);
			break;
		case R.id.exam_profile:
			Intent intent_profile=new Intent(getActivity(),TestWebViewActivity.class);
			// Example: worktype_id 12 gives examination/jumpline.action?subjectId=12; the three
			// web entries differ only in action name and title.
			intent_profile.putExtra("content", "examination/jumpline.action?subjectId="+worktype_id);
			intent_profile.putExtra("title", "考试大纲");
			startActivity(intent_profile);
			break;
		case R.id.exam_introduce:
			Intent intent_introduce=new Intent(getActivity(),TestWebViewActivity.class);
			intent_introduce.putExtra("content", "examination/jumpInstr.action?subjectId="+worktype_id);
			intent_introduce.putExtra("title", "考试介绍");
			startActivity(intent_introduce);
			break;
		case R.id.sample_certificate:
			Intent intent_certificate=new Intent(getActivity(),TestWebViewActivity.class);
			intent_certificate.putExtra("content", "examination/jumpsamp.action?subjectId="+worktype_id);
			intent_certificate.putExtra("title", "证书样本");
			startActivity(intent_certificate);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/***百度数据统计***/
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/***百度数据统计***/
		StatService.onPause(this);
	}

}
