/*
 * Searches locally stored multiple-choice questions of one work type by typed text and lists the
 * matches. onCreate parses the worktype_id string extra into an int. A click on the search label
 * queries MultipleDbService, copies each Multiple into a Topic so SearchChoiceAdapter can display
 * it along with the query text, and switches between the list and the no-result view. onResume and
 * onPause report to both analytics SDKs.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garnodor.adapter.SearchChoiceAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.MultipleDbService;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.Topic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchMultipleActivity extends Activity implements
		OnClickListener {

	private EditText search_content;
	private TextView search_textview, falsemain_title,search_noresult;
	private ListView search_listview;
	private SearchChoiceAdapter searchoiceadapter;
	private String content;

	private List<Topic> list_top = new ArrayList<Topic>();
	private List<Multiple> list = new ArrayList<Multiple>();

	private MultipleDbService multipleDbService;

	private LinearLayout work_back;

	private int worktype_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shares the true/false search layout; the title set in initView tells the screens apart.
		setContentView(R.layout.search_truefalse);
		UiTools.setWindow(this);

		this.multipleDbService = MultipleDbService.getInstance(this);
		// The extra must be a decimal integer string. If it is missing or not numeric,
		// Integer.valueOf throws and the screen fails to start.
		this.worktype_id = Integer.valueOf(getIntent().getStringExtra(
				"worktype_id"));

		initView();
	}

	private void initView() {
		search_noresult = (TextView) findViewById(R.id.search_noresult);
		
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);

		search_content = (EditText) findViewById(R.id.search_content);
		search_textview = (TextView) findViewById(R.id.search_textview);
		search_textview.setOnClickListener(this);
		search_listview = (ListView) findViewById(R.id.search_listview);

		falsemain_title = (TextView) findViewById(R.id.falsemain_title);
		falsemain_title.setText("多选题搜索");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.search_textview:
			content = search_content.getEditableText().toString().trim();
			// 按输入内容查询记录
			list.clear();
			list_top.clear();
			// The returned list replaces the field, so the clear() above only empties the previous
			// search's list.
			list = multipleDbService._UpdateRecord_Chooses(content,
					worktype_id);

			// 转换为 Topic 以复用选择题适配器
			for (int i = 0; i < list.size(); i++) {
				Multiple item = list.get(i);
				Topic bean = new Topic();
				bean.setContent(item.getContent());
				bean.setCreateTime(item.getCreateTime());
				bean.setFirst_answer(item.getFirst_answer());
				bean.setFirstQueTitle(item.getFirstQueTitle());
				bean.setFour_answer(item.getFour_answer());
				bean.setFourQueTitle(item.getFourQueTitle());
				bean.setSecond_answer(item.getSecond_answer());
				bean.setSecondQueTitle(item.getSecondQueTitle());
				bean.setStatus(item.getStatus());
				bean.setSubjectId(item.getSubjectId());
				bean.setThree_answer(item.getThree_answer());
				bean.setThreeQueTitle(item.getThreeQueTitle());
				bean.setTypeId(item.getTypeId());
				bean.setId(item.getId());
				list_top.add(bean);
			}
			
			// A new adapter is built for each search, passing the query so the adapter gets the
			// search text.
			searchoiceadapter = new SearchChoiceAdapter(this, list_top,content);
			search_listview.setAdapter(searchoiceadapter);
			
			// An empty result hides the list and shows the no-result text instead.
			if(list_top.size()<= 0){
				search_listview.setVisibility(View.GONE);
				search_noresult.setVisibility(View.VISIBLE);
			}else{
				search_listview.setVisibility(View.VISIBLE);
				search_noresult.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics resume is paired with a pause in onPause.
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
