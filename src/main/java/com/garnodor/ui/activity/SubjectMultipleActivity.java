/*
 * Lists the multiple-choice practice sets for one work type, with 20 questions per set. On
 * creation it clears the local multiple-choice store and copies the matching questions from the
 * all-questions store into Multiple records, which it then saves. It splits the count into sets,
 * each shown as a row titled with a Chinese numeral. Tapping a row opens MultiplechoiceActivity
 * with the row index, the work type and the number of questions in that set.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.garnodor.adapter.SubjectAdapter;
import com.garnodor.bean.SubjectEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.MultipleDbService;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.Multiple;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubjectMultipleActivity extends Activity implements OnClickListener{
	private ListView subjectmultiple_listview;
	private LinearLayout work_back;
	private SubjectAdapter subjectadaper;
	private List<SubjectEntity> list=new ArrayList<SubjectEntity>();
	private List<Multiple> multiple_list=new ArrayList<Multiple>();
	private List<AllTitle> alltitle_list=new ArrayList<AllTitle>();
	private int worktype_id;
	int max;
	private int type_id;
	private AllTitleDbService allTitleDbService;
	private MultipleDbService multipleDbService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_multiple);
		UiTools.setWindow(this);
		// Both ids are parsed from string extras. A missing or non-numeric value throws
		// NumberFormatException during onCreate.
		type_id=Integer.valueOf(getIntent().getStringExtra("type_id"));
		worktype_id=Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		allTitleDbService=AllTitleDbService.getInstance(this);
		multipleDbService=MultipleDbService.getInstance(this);
		// The table is emptied before initView queries it.
		multipleDbService.deleteAllMultipleList();
		initView();
	}

	private void initView() {
		if (multipleDbService._queryRecord_Chooses(worktype_id).size()>0) {
			multipleDbService._queryRecord_Chooses(worktype_id);
		} else {
			// Each AllTitle field is copied into a new Multiple entity. The resulting list is
			// stored in one batch call.
			alltitle_list=allTitleDbService._queryRecord_Chooses(type_id,worktype_id);
			for (int i = 0; i < alltitle_list.size(); i++) {
				AllTitle item = alltitle_list.get(i);
				Multiple entity=new Multiple();
				entity.setContent(item.getContent());
				entity.setReason(item.getReason());
				entity.setCreateTime(item.getCreateTime());
				entity.setFirst_answer(item.getFirst_answer());
				entity.setFirstQueTitle(item.getFirstQueTitle());
				entity.setFour_answer(item.getFour_answer());
				entity.setFourQueTitle(item.getFourQueTitle());
				entity.setSecond_answer(item.getSecond_answer());
				entity.setSecondQueTitle(item.getSecondQueTitle());
				entity.setStatus(item.getStatus());
				entity.setSubjectId(item.getSubjectId());
				entity.setThree_answer(item.getThree_answer());
				entity.setThreeQueTitle(item.getThreeQueTitle());
				entity.setTypeId(item.getTypeId());
				multiple_list.add(entity);
			}
			multipleDbService.saveMMultipleLists(multiple_list);
		}
		// Rounds up when dividing by 20. For example, 61 questions give 3 + 1 = 4 sets, 60 give 3,
		// and none give an empty list.
		max=multiple_list.size()%20==0?multiple_list.size()/20:multiple_list.size()/20+1;
		for (int i = 1; i <= max; i++) {
			SubjectEntity entity=new SubjectEntity();
			// For example, set 2 is titled "第二套多选题".
			entity.setTitle("第"+test(i)+"套多选题");
			list.add(entity);
		}
		work_back=(LinearLayout)findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		subjectmultiple_listview=(ListView)findViewById(R.id.subjectmultiple_listview);
		subjectmultiple_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent=new Intent(SubjectMultipleActivity.this,MultiplechoiceActivity.class);
				intent.putExtra("position", String.valueOf(position));
				intent.putExtra("worktype_id", String.valueOf(worktype_id));
				// Only the last row can hold fewer than 20 questions. With 61 questions, positions
				// 0 to 2 send 20 and position 3 sends 1. With 60, the last row also sends 20.
				if(position+1<max){
					intent.putExtra("allnumber",String.valueOf(20));
				}else{
					if(multiple_list.size()%20==0){
						intent.putExtra("allnumber",String.valueOf(20));
					}else{
						intent.putExtra("allnumber",String.valueOf(multiple_list.size()%20));
					}
				}
				startActivity(intent);
			}
		});
		subjectadaper=new SubjectAdapter(SubjectMultipleActivity.this,list);
		subjectmultiple_listview.setAdapter(subjectadaper);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		default:
			break;
		}
	}
	//将阿拉伯数字转换成中文汉字的数字
	public static String test(int value) {
		String[] sd ={" ","一","二","三","四","五","六","七","八","九"};
				String[] danwei1 ={"","十","百","千","万","十","百","千","亿"};
		String s = String.valueOf(value);  
		System.out.println(s);
			StringBuffer sb = new StringBuffer();
		for(int i = 0 ; i < s.length() ;i++){  //将阿拉伯数字转换成中文汉字的数字（十未加）
			String a = String.valueOf(s.charAt(i)); 
			sb = sb.append(sd[Integer.parseInt(a)]);
		}
		s = String.valueOf(sb);
		int m = 0;
		// The loop inserts from the rightmost position backwards, so no earlier index moves and
		// each unit follows its own digit.
		for(int j = s.length();j > 0;j--){  //让中文汉字的数字与单位结合
			sb = sb.insert(j, danwei1[m]);
				m++;
		}
		return sb.toString();
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Starts the analytics sessions, which onPause closes again.
		 MobclickAgent.onResume(this);
		 StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
		 StatService.onPause(this);
	}
}
