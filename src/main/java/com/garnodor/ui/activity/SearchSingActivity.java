/*
 * Searches locally stored single-choice questions of one work type by typed text and lists the
 * matches. onCreate parses the worktype_id string extra into an int. A click on the search label
 * queries TopicDbService, which returns Topic objects that go straight into SearchChoiceAdapter
 * together with the query text. The result then decides whether the list or the no-result text is
 * shown. onResume and onPause report to both analytics SDKs.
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
import com.garnodor.service.TopicDbService;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.Topic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchSingActivity extends Activity implements OnClickListener{

	private EditText search_content;
	private TextView search_textview,falsemain_title,search_noresult;
	private ListView search_listview;
	private SearchChoiceAdapter searchoiceadapter;
	private String content;
	
	private List<Topic> list = new ArrayList<Topic>();
	private TopicDbService topicDbService;
	
	private LinearLayout work_back;
	
	private int worktype_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the true/false search layout; initView changes the title to tell the screens
		// apart.
		setContentView(R.layout.search_truefalse); 
		UiTools.setWindow(this);
		
		this.topicDbService = TopicDbService.getInstance(this);
		// A missing or non-numeric extra makes Integer.valueOf throw, so this screen fails to
		// start.
		this.worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		
		initView();
	}

	private void initView() {
		
		search_noresult = (TextView)findViewById(R.id.search_noresult);
		
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		
		search_content = (EditText)findViewById(R.id.search_content);
		search_textview = (TextView)findViewById(R.id.search_textview);
		search_textview.setOnClickListener(this);
		search_listview = (ListView)findViewById(R.id.search_listview);
		falsemain_title = (TextView)findViewById(R.id.falsemain_title);
		falsemain_title.setText("单选题搜索");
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
			// The returned list replaces the field, so the clear() above only empties the previous
			// result.
			list = topicDbService._UpdateRecord_Chooses(content,worktype_id);
			// A fresh adapter is built for each search and is given the query text.
			searchoiceadapter = new SearchChoiceAdapter(this, list,content);
			search_listview.setAdapter(searchoiceadapter);
			
			// Zero matches hides the list and shows the no-result text; any match reverses that.
			if(list.size() <= 0){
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
		// Each analytics resume is paired with the pause calls in onPause.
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
