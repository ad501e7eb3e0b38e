/*
 * Builds the learning menu for one worktype and fills three local question tables for the screens
 * that menu opens. onCreateView empties the TureFalse, Multiple and Topic tables and builds the
 * menu. onActivityCreated, which Android calls after onCreateView, then copies the AllTitle rows
 * chosen by selectors 3, 2 and 1 for this worktype into those tables. The menu holds five rows:
 * copies of stored categories 2, 0 and 1, then two fixed entries. A tap picks the next activity by
 * the row's type string and passes worktype_id on.
 */
package com.garnodor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.garnodor.adapter.LearnAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.MultipleDbService;
import com.garnodor.service.SubjCategoriesDbService;
import com.garnodor.service.TopicDbService;
import com.garnodor.service.TrueFalseDbService;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.SubjCategories;
import com.galdeno.dao.Topic;
import com.galdeno.dao.TureFalse;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InlinedApi", "InflateParams" })
public class LearningActivity extends Fragment {
	private View view;
	private ListView learn_listView;
	private SubjCategoriesDbService subjCategoriesDbService;
	private List<SubjCategories> list;
	// Menu rows shown by LearnAdapter, in the same order the click listener indexes by position.
	private List<SubjCategories> list_last = new ArrayList<SubjCategories>();
	private List<TureFalse> list_truefalse = new ArrayList<TureFalse>();
	private List<Multiple> list_Multiple = new ArrayList<Multiple>();
	private List<Topic> list_topic = new ArrayList<Topic>();
	private LearnAdapter leanadapter;
	private TrueFalseDbService trueFalseDbService;
	private MultipleDbService multipleDbService;
	private TopicDbService topicDbService;
	// Read from the fragment arguments and parsed with Integer.valueOf in onActivityCreated, so it
	// must hold a decimal integer or a NumberFormatException is thrown.
	private String worktype_id;
	private AllTitleDbService allTitleDbService;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.learn_layout, null);
		// getArguments() must not be null here, so the fragment has to be created with a Bundle
		// holding "worktype_id".
		worktype_id = getArguments().getString("worktype_id");
		trueFalseDbService = TrueFalseDbService.getInstance(getActivity());
		multipleDbService = MultipleDbService.getInstance(getActivity());
		topicDbService = TopicDbService.getInstance(getActivity());
		// Empties the three tables before onActivityCreated refills them with this worktype's
		// rows.
		trueFalseDbService.deleteAllTureFalseList();
		multipleDbService.deleteAllMultipleList();
		topicDbService.deleteAllTopicList();
		allTitleDbService=AllTitleDbService.getInstance(getActivity());
		// These lists are instance fields that outlive the view, and initview appends five rows on
		// each call. Without the clears, a second onCreateView on the same instance would show ten
		// menu rows and save the earlier copies again.
		list_last.clear();
		list_truefalse.clear();
		list_Multiple.clear();
		list_topic.clear();
		initview();
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rows for selector 3 and this worktype become TureFalse entities, copied field by field.
		// An empty result leaves list_truefalse empty.
		List<AllTitle> list_titleall = allTitleDbService._queryRecord_Chooses(3,Integer.valueOf(worktype_id));
		for (int i = 0; i < list_titleall.size(); i++) {
			AllTitle application = list_titleall.get(i);
			TureFalse entity=new TureFalse();
			entity.setContent(application.getContent());
			entity.setReason(application.getReason());
			entity.setCreateTime(application.getCreateTime());
			entity.setFirst_answer(application.getFirst_answer());
			entity.setFirstQueTitle(application.getFirstQueTitle());
			entity.setFour_answer(application.getFour_answer());
			entity.setFourQueTitle(application.getFourQueTitle());
			entity.setSecond_answer(application.getSecond_answer());
			entity.setSecondQueTitle(application.getSecondQueTitle());
			entity.setStatus(application.getStatus());
			entity.setSubjectId(application.getSubjectId());
			entity.setThree_answer(application.getThree_answer());
			entity.setThreeQueTitle(application.getThreeQueTitle());
			entity.setTypeId(application.getTypeId());
			list_truefalse.add(entity);
		}
		// The list fields are cleared in onCreateView, so only the rows copied in this pass are
		// saved.
		trueFalseDbService.saveMTureFalseLists(list_truefalse);
		// Same field-by-field copy for selector 2, into Multiple entities and the Multiple table.
		List<AllTitle> list_titleall2 = allTitleDbService._queryRecord_Chooses(2,Integer.valueOf(worktype_id));
		for (int i = 0; i < list_titleall2.size(); i++) {
			AllTitle application = list_titleall2.get(i);
			Multiple entity=new Multiple();
			entity.setContent(application.getContent());
			entity.setReason(application.getReason());
			entity.setCreateTime(application.getCreateTime());
			entity.setFirst_answer(application.getFirst_answer());
			entity.setFirstQueTitle(application.getFirstQueTitle());
			entity.setFour_answer(application.getFour_answer());
			entity.setFourQueTitle(application.getFourQueTitle());
			entity.setSecond_answer(application.getSecond_answer());
			entity.setSecondQueTitle(application.getSecondQueTitle());
			entity.setStatus(application.getStatus());
			entity.setSubjectId(application.getSubjectId());
			entity.setThree_answer(application.getThree_answer());
			entity.setThreeQueTitle(application.getThreeQueTitle());
			entity.setTypeId(application.getTypeId());
			list_Multiple.add(entity);
		}
		multipleDbService.saveMMultipleLists(list_Multiple);
		// Same copy for selector 1, into Topic entities and the Topic table.
		List<AllTitle> list_titleall3 = allTitleDbService._queryRecord_Chooses(1,Integer.valueOf(worktype_id));
		for (int i = 0; i < list_titleall3.size(); i++) {
			AllTitle application = list_titleall3.get(i);
			Topic entity=new Topic();
			entity.setContent(application.getContent());
			entity.setReason(application.getReason());
			entity.setCreateTime(application.getCreateTime());
			entity.setFirst_answer(application.getFirst_answer());
			entity.setFirstQueTitle(application.getFirstQueTitle());
			entity.setFour_answer(application.getFour_answer());
			entity.setFourQueTitle(application.getFourQueTitle());
			entity.setSecond_answer(application.getSecond_answer());
			entity.setSecondQueTitle(application.getSecondQueTitle());
			entity.setStatus(application.getStatus());
			entity.setSubjectId(application.getSubjectId());
			entity.setThree_answer(application.getThree_answer());
			entity.setThreeQueTitle(application.getThreeQueTitle());
			entity.setTypeId(application.getTypeId());
			list_topic.add(entity);
		}
		topicDbService.saveMTopicLists(list_topic);
	}

	// Binds the list view, builds list_last and installs the click dispatch and the adapter.
	private void initview() {
		learn_listView = (ListView) view.findViewById(R.id.learn_listView);
		subjCategoriesDbService = SubjCategoriesDbService
				.getInstance(getActivity());
		// At least three categories must be stored: list.get(2) below throws
		// IndexOutOfBoundsException if there are fewer.
		list = subjCategoriesDbService.loadAllSubjCateList();

		// Fresh SubjCategories copies are added rather than the loaded objects. The order 2, 0, 1
		// fixes menu positions 0 to 2.
		SubjCategories s2 = new SubjCategories();
		s2.setCreateTime(list.get(2).getCreateTime());
		s2.setRemark(list.get(2).getRemark());
		s2.setStatus(list.get(2).getStatus());
		s2.setSubjcate_id(list.get(2).getSubjcate_id());
		s2.setType(list.get(2).getType());
		list_last.add(s2);

		SubjCategories s0 = new SubjCategories();
		s0.setCreateTime(list.get(0).getCreateTime());
		s0.setRemark(list.get(0).getRemark());
		s0.setStatus(list.get(0).getStatus());
		s0.setSubjcate_id(list.get(0).getSubjcate_id());
		s0.setType(list.get(0).getType());
		list_last.add(s0);

		SubjCategories s1 = new SubjCategories();
		s1.setCreateTime(list.get(1).getCreateTime());
		s1.setRemark(list.get(1).getRemark());
		s1.setStatus(list.get(1).getStatus());
		s1.setSubjcate_id(list.get(1).getSubjcate_id());
		s1.setType(list.get(1).getType());
		list_last.add(s1);

		// Fixed entry with subjcate_id 100. Its type string is the one the click listener matches
		// to open WrongQuestionActivity.
		SubjCategories s3 = new SubjCategories();
		s3.setCreateTime("2016-1-6");
		s3.setRemark("错题库");
		s3.setStatus("0");
		s3.setSubjcate_id(100);
		s3.setType("对错题进行总结");
		list_last.add(s3);

		// Fixed entry with subjcate_id 101. Its type matches none of the checked strings, so a tap
		// falls to the final else branch.
		SubjCategories s4 = new SubjCategories();
		s4.setCreateTime("2016-1-6");
		s4.setRemark("试题搜索");
		s4.setStatus("0");
		s4.setSubjcate_id(101);
		s4.setType("快速查找、秒出答案");
		list_last.add(s4);

		learn_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int positon, long arg3) {
				// position indexes list_last directly, which works because the adapter is built on
				// that same list with no header rows. Example: if the category copied from index 0
				// has type "多选", it sits at position 1, and tapping it opens
				// SubjectMultipleActivity with its subjcate_id as the "type_id" string. A null
				// type throws NullPointerException here.
				if (list_last.get(positon).getType().equals("单选")) {
					Intent intent_single = new Intent(getActivity(),
							SubjectTopicActivity.class);
					// type_id is sent as a String made by String.valueOf, so the receiving screens
					// read it with getStringExtra.
					intent_single.putExtra("type_id",
                            String.valueOf(list_last.get(positon)
									.getSubjcate_id()));
					intent_single.putExtra("worktype_id",worktype_id);					
					startActivity(intent_single);
				} else if (list_last.get(positon).getType().equals("多选")) {
					Intent intent_multiple = new Intent(getActivity(),
							SubjectMultipleActivity.class);
					intent_multiple.putExtra("type_id",
							String.valueOf(list_last.get(positon)
									.getSubjcate_id()));
					intent_multiple.putExtra("worktype_id",worktype_id);	
					startActivity(intent_multiple);
				} else if (list_last.get(positon).getType().equals("判断")) {
					Intent intent = new Intent(getActivity(),
							SubjectCategoriesActivity.class);
					intent.putExtra("type_id", String.valueOf(list_last
							.get(positon).getSubjcate_id()));
					intent.putExtra("worktype_id",worktype_id);	
					startActivity(intent);
				} else if (list_last.get(positon).getType().equals("对错题进行总结")) {
					// Reached by the fixed subjcate_id 100 entry. Only worktype_id is sent, with
					// no type_id.
					Intent intent_false = new Intent(getActivity(),
							WrongQuestionActivity.class);
					intent_false.putExtra("worktype_id",worktype_id);
					startActivity(intent_false);
				} else {
					// Catches the subjcate_id 101 entry and any stored category whose type matches
					// none of the four strings.
					Intent intent_false = new Intent(getActivity(),
							SearchQuestionsActivity.class);
					intent_false.putExtra("worktype_id",worktype_id);
					startActivity(intent_false);
				}
			}
		});
		// The adapter gets the same list_last reference that the click listener reads.
		leanadapter = new LearnAdapter(getActivity(), list_last);
		learn_listView.setAdapter(leanadapter);
	}
	@Override
	public void onResume() {
		super.onResume();
		// StatService gets resume here and pause in onPause, one pair per visible period.
		StatService.onResume(this); 
	} 
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this); 
	}
}
