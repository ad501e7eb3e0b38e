/*
 * Turns two string extras into ids, rebuilds the local single-choice question table from the
 * matching records, and builds one list row per group of questions. A tap on a row passes its
 * zero-based position, the work type and that group's question count to SingleselectActivity. Both
 * analytics SDKs are notified in onResume and onPause.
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
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.garnodor.adapter.SubjectAdapter;
import com.garnodor.bean.SubjectEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.TopicDbService;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.Topic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the single-choice question sets of one work type, 20 per set, and opens
 * SingleselectActivity for the tapped set.
 */
public class SubjectTopicActivity extends Activity implements OnClickListener {
	/**
	 * One title entity per set, shown through SubjectAdapter in the same order as the sets.
	 */
	private List<SubjectEntity> list = new ArrayList<SubjectEntity>();
	/**
	 * Copies of the queried records in query order; its size decides both how many sets exist and
	 * how many questions the last one holds.
	 */
	private List<Topic> topic_list = new ArrayList<Topic>();
	private int worktype_id;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_topic);
		UiTools.setWindow(this);
		// Both extras must be decimal strings; a missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		int type_id = Integer.valueOf(getIntent().getStringExtra("type_id"));
		worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		// The single-choice table is rebuilt from this work type's questions, so their ids run
		// from 1 in the order SingleselectActivity loads them.
		TopicDbService topicDbService = TopicDbService.getInstance(this);
		topicDbService.deleteAllTopicList();
		for (AllTitle item : AllTitleDbService.getInstance(this)._queryRecord_Chooses(type_id, worktype_id)) {
			// Every field except the first constructor argument is copied one to one from the
			// AllTitle record.
			topic_list.add(new Topic(null, item.getContent(), item.getCreateTime(), item.getTitle_id(), item.getStatus(),
					item.getSubjectId(), item.getTypeId(), item.getFirstQueTitle(), item.getSecondQueTitle(),
					item.getThreeQueTitle(), item.getFourQueTitle(), item.getFirst_answer(), item.getSecond_answer(),
					item.getThree_answer(), item.getFour_answer(), item.getReason()));
		}
		topicDbService.saveMTopicLists(topic_list);
		// Ceiling division by 20: 41 questions give (41+19)/20 = 3 sets, 40 give 2, and 0 give 0,
		// which leaves the list empty.
		max = (topic_list.size() + 19) / 20;
		for (int i = 1; i <= max; i++) {
			SubjectEntity entity = new SubjectEntity();
			entity.setTitle("第" + SubjectMultipleActivity.test(i) + "套单选题");
			list.add(entity);
		}
		findViewById(R.id.work_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.subjecttopic_listview);
		listView.setAdapter(new SubjectAdapter(this, list));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(SubjectTopicActivity.this, SingleselectActivity.class);
				// The position is zero-based, matching the offset position * 20 used below.
				intent.putExtra("position", String.valueOf(position));
				intent.putExtra("worktype_id", String.valueOf(worktype_id));
				// every set but the last holds 20 questions
				int rest = topic_list.size() - position * 20;
				// Worked case with 41 questions: position 0 gives rest 41, capped to "20";
				// position 2 gives 41 - 40 = 1, so "1" is sent.
				intent.putExtra("allnumber", String.valueOf(rest < 20 ? rest : 20));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.work_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume calls here pair with the pause calls in onPause, so neither should
		// be removed alone.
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
