/*
 * Lets the user search the true/false questions of one work type by keyword, then shows the hits
 * in a list or a no-result message. onCreate reads the work type id from the launching intent and
 * wires the views. Each tap on the search label trims the input, queries TrueFalseDbService with
 * that keyword and id, and installs a new SearchTFAdapter. Sessions for two analytics SDKs are
 * opened in onResume and closed in onPause.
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
import com.garnodor.adapter.SearchTFAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.TrueFalseDbService;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.TureFalse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索判断题的 Activity
 *
 */
public class SearchTrueFalseActivity extends Activity implements OnClickListener {
	private LinearLayout work_back;
	private TextView falsemain_title, search_textview, search_noresult;
	private TrueFalseDbService trueFalseDbService;
	private EditText search_content;
	private String content;
	private ListView search_listview;
	private List<TureFalse> list = new ArrayList<TureFalse>();
	private SearchTFAdapter searchtfadapter;
	private int worktype_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_truefalse);
		UiTools.setWindow(SearchTrueFalseActivity.this);
		trueFalseDbService=TrueFalseDbService.getInstance(SearchTrueFalseActivity.this);
		// The launching intent must carry worktype_id as a decimal string, because a missing or
		// non-numeric extra makes Integer.valueOf throw and the screen fails to open.
		worktype_id=Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		initView();
		
		
	}

	private void initView() {
		search_noresult=(TextView) findViewById(R.id.search_noresult);
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		search_content=(EditText) findViewById(R.id.search_content);
		search_textview=(TextView) findViewById(R.id.search_textview);
		search_textview.setOnClickListener(this);
		search_listview=(ListView) findViewById(R.id.search_listview);
		falsemain_title = (TextView) findViewById(R.id.falsemain_title);
		falsemain_title.setText("判断题搜索");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:// 返回
			finish();
			break;
		case R.id.search_textview:
			// The input is trimmed, so a blank entry is still queried, as an empty keyword.
			content=search_content.getEditableText().toString().trim();
			list.clear();
			// The list field is replaced by the list the service returns, and that list is handed
			// to a fresh adapter together with the keyword.
			list=trueFalseDbService._UpdateRecord_Chooses(content,worktype_id);
			searchtfadapter=new SearchTFAdapter(SearchTrueFalseActivity.this, list, content);
			search_listview.setAdapter(searchtfadapter);
			// After each search exactly one of the list and the no-result text is visible, so an
			// empty search hides the results of an earlier one.
			if(list.size()>0){
				search_listview.setVisibility(View.VISIBLE);
				search_noresult.setVisibility(View.GONE);
			}else{
				search_listview.setVisibility(View.GONE);
				search_noresult.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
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
