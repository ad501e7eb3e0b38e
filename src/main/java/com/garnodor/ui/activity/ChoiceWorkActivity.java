/*
 * Lists work types from the local database in a grid and opens the test screen for the tapped
 * type, first downloading that type's question bank if none is stored. A tap with stored questions
 * goes straight to TestMainActivity. Otherwise a dialog asks to download; confirming calls
 * getSqltype, which checks the server version and, when needed, calls getAllThetitle. That method
 * replaces the type's questions and all categories in the database, then opens the test screen.
 * Downloads reuse the choice_list and subjcate_list buffers and the loadingDialog built in
 * initView, so initView must run before any download starts.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.ChoiceTypeAdaper;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.SubjCategoriesDbService;
import com.garnodor.service.WorkTypeDbService;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.SubjCategories;
import com.galdeno.dao.Worktype;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceWorkActivity extends Activity implements OnClickListener{

	private GridView choicework_gridview;
	private LinearLayout work_back;
	private List<Worktype> Worktype_list = new ArrayList<Worktype>();
	private ChoiceTypeAdaper choicetypeadapter;
	private WorkTypeDbService workInstance;
	/**
	 * Backs the grid: the same list is handed to the adapter, so a grid position indexes straight
	 * into it.
	 */
	private List<Worktype> worktype_list;
	private WorkTypeDbService worktedbDbService;
	private AllTitleDbService allTitleDbService;
	private SubjCategoriesDbService subjCategoriesDbService;
	/** The loading dialog. */
	Dialog loadingDialog;
	
	private List<AllTitle> choice_list = new ArrayList<AllTitle>();
	private List<SubjCategories> subjcate_list = new ArrayList<SubjCategories>();
	SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	private AQuery aQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_work);
		UiTools.setWindow(this);
		aQuery = new AQuery(this);
		
		// The "all_version" preferences are opened here and their editor is kept in a static field
		// shared by all instances.
		sharedPreferences = getSharedPreferences("all_version", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		GlobalApplication.getDaoSession(this);
		worktedbDbService = WorkTypeDbService.getInstance(this);
		
		allTitleDbService = AllTitleDbService.getInstance(this);
		subjCategoriesDbService = SubjCategoriesDbService.getInstance(this);
		
		// Runs last because the click handler it installs uses allTitleDbService, which is
		// assigned above.
		initView();
	}

	private void initView() {
		// Built once here and shown or dismissed by getAllThetitle.
		loadingDialog = UiTools.createLoadingDialog(this, "努力下载中...");
		
		workInstance = WorkTypeDbService.getInstance(this);
		worktype_list = workInstance.loadAllWorktypeList();
		
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		choicework_gridview = (GridView) findViewById(R.id.choicework_gridview);
		choicework_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The number of stored questions for the tapped type decides the path: any
					// questions open the test, zero asks to download.
					int mArtitleList = allTitleDbService.loadAllTitle_Chooses(worktype_list.get(position).getWorktype_id()).size();
						if(mArtitleList>0){
							Intent intent = new Intent(ChoiceWorkActivity.this, TestMainActivity.class);
							intent.putExtra("worktype_id", String.valueOf(worktype_list.get(position).getWorktype_id()));
							intent.putExtra("content_title", worktype_list.get(position).getStype());
							startActivity(intent);
							// Finishing removes this screen, so going back from the test screen
							// does not return here.
							finish();
						}else{
							// Passes the type's stored version so getSqltype can compare it with
							// the server's version.
							dialog(worktype_list.get(position).getVersion(),String.valueOf(worktype_list.get(position).getWorktype_id()),worktype_list.get(position).getStype());
						}
			}
		});
		
		choicetypeadapter = new ChoiceTypeAdaper(ChoiceWorkActivity.this, worktype_list);
		choicework_gridview.setAdapter(choicetypeadapter);
	}
	
	/**
	 * Shows a confirm/cancel dialog; confirm dismisses it and starts the version check, cancel
	 * only dismisses it.
	 */
	public void dialog(final String getVersion,final String worktype_id,final String content_title) {
		final Dialog dialog_zhuxiao = new Dialog(ChoiceWorkActivity.this, R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
		TextView mydialog_zhuxiao_title = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_title.setText("请您选择在wifi环境下,离线下载该工种的题库，才能作答");
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
				getSqltype( worktype_id,  getVersion,content_title);
			}
		});
		TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_quxiao);
		mydialog_zhuxiao_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
				
			}
		});
		dialog_zhuxiao.show();
		
	}
	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener; other ids fall through to default
		// and do nothing.
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Decides whether a download is needed: a matching version with local questions does nothing
	 * further, a match with none downloads, and a differing version deletes that type's questions
	 * first and then downloads. For example, local "3" and server "4" clears the old questions
	 * before fetching new ones.
	 */
	public void getSqltype(final String worktype_id,final String version,final String content_title) {
		// The subject id travels in the query string; the posted JSON body is empty.
		String url = "http://app.host.example/examination/getSubjectVersion.action?subjectId="+ worktype_id;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// Only HTTP 200 is parsed; any other code shows the connection toast, and
						// a response whose state is not "0" is ignored without feedback.
						if (status.getCode() == 200) {
							try {
								if(object.getString("state").equals("0")){
									String version_again = object.getString("version");
									if(version_again.equals(version)){//如果数据库中存在最新的版本，就不用请求
										// worktype_id came from String.valueOf of an int in the
										// click handler, so Integer.valueOf turns it back into the
										// same id.
										if(allTitleDbService.loadAllTitle_Chooses(Integer.valueOf(worktype_id)).size()>0){
										}else{
											getAllThetitle(worktype_id,content_title);
										}
									}else{
										allTitleDbService.deleteAllTitle_Chooses(Integer.valueOf(worktype_id));
										getAllThetitle(worktype_id,content_title);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(ChoiceWorkActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
							
						}
					}
				});
	}
	/**
	 * Downloads every question and category for one type, stores them, then opens the test screen
	 * with the given id and title.
	 */
	public void getAllThetitle(final String worktype_id,final String content_title) {
		loadingDialog.show();
		String url = "http://app.host.example/examination/getAll.action?subjectId="+ worktype_id;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (status.getCode() == 200) {
							try {
								if(object.getString("state").equals("0")){
									JSONArray jsonArray = object.getJSONArray("examinationList");
									// The buffers are fields reused by every download, so clearing
									// them keeps earlier results from being saved again.
									choice_list.clear();
									subjcate_list.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject item = jsonArray.getJSONObject(i);
										AllTitle  entity_all  = new AllTitle();
										entity_all.setContent(item.getString("content"));
										entity_all.setCreateTime(item.getString("createTime"));
										entity_all.setStatus(item.getString("status"));
										entity_all.setSubjectId(item.getInt("subjectId"));
										entity_all.setTitle_id(item.getInt("id"));
										entity_all.setTypeId(item.getInt("typeId"));
										//json数组
										JSONArray json_Array2 = item.getJSONArray("answers");
										
										// Two parallel arrays share the answers' order:
										// answer_xuanze holds each option's text and answer_answer
										// its isright value.
										String answer_answer[] = new String[json_Array2.length()];
										String answer_xuanze[] = new String[json_Array2.length()];
										for (int j = 0; j < json_Array2.length(); j++) {
											JSONObject item2 = json_Array2.getJSONObject(j);
											answer_xuanze[j] = item2.getString("answer");//选择的题目
											answer_answer[j] = item2.getString("isright");
											
										}
										
										// Option count picks how many slots are filled. With 2
										// options only slots one and two are set; with 3, slot
										// three is filled and slot four gets the fixed value "8"
										// and an empty title; with 4 or more, the first four are
										// copied and any further options are left out.
										if(json_Array2.length()<=2){
											entity_all.setFirst_answer(answer_answer[0]);
											entity_all.setSecond_answer(answer_answer[1]);
											entity_all.setFirstQueTitle(answer_xuanze[0]);
											entity_all.setSecondQueTitle(answer_xuanze[1]);
										}else if(json_Array2.length()<4){
											entity_all.setFirst_answer(answer_answer[0]);
											entity_all.setFirstQueTitle(answer_xuanze[0]);
											entity_all.setSecond_answer(answer_answer[1]);
											entity_all.setSecondQueTitle(answer_xuanze[1]);
											entity_all.setThree_answer(answer_answer[2]);
											entity_all.setThreeQueTitle(answer_xuanze[2]);
											entity_all.setFour_answer("8");
											entity_all.setFourQueTitle("");
										}else{
											entity_all.setFirst_answer(answer_answer[0]);
											entity_all.setFirstQueTitle(answer_xuanze[0]);
											entity_all.setSecond_answer(answer_answer[1]);
											entity_all.setSecondQueTitle(answer_xuanze[1]);
											entity_all.setThree_answer(answer_answer[2]);
											entity_all.setThreeQueTitle(answer_xuanze[2]);
											entity_all.setFour_answer(answer_answer[3]);
											entity_all.setFourQueTitle(answer_xuanze[3]);
										}
										choice_list.add(entity_all);
									}
									// Questions are saved before typeList is read, so a
									// JSONException while parsing categories leaves the new
									// questions stored but the categories unchanged.
									allTitleDbService.saveMAlltitleLists(choice_list);
									Log.v("xcc","请求数据：："+choice_list.size());
									//获取题目类型
									JSONArray jsonArray_titletype = object.getJSONArray("typeList");
									for (int i = 0; i < jsonArray_titletype.length(); i++) {
										JSONObject item = jsonArray_titletype.getJSONObject(i);
										SubjCategories entity = new SubjCategories();
										entity.setCreateTime(item.getString("createTime"));
										entity.setRemark(item.getString("remark"));
										entity.setStatus(item.getString("status"));
										entity.setSubjcate_id(item.getInt("id"));
										entity.setType(item.getString("type"));
										subjcate_list.add(entity);
									}
									// Deletes every stored category, not only this subject's,
									// before saving the downloaded list.
									subjCategoriesDbService.deleteAllSubjCateList();
									subjCategoriesDbService.saveMSubjCateLists(subjcate_list);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(ChoiceWorkActivity.this, "网络连接失败，请检查你的网络连接", Toast.LENGTH_SHORT).show();
						}
						// Runs after success, a non-200 code or a caught JSONException alike, so
						// the dialog closes and the test screen opens in each of these cases.
						loadingDialog.dismiss();
						Intent intent = new Intent(ChoiceWorkActivity.this, TestMainActivity.class);
						intent.putExtra("worktype_id", worktype_id);
						intent.putExtra("content_title", content_title);
						startActivity(intent);
						finish();
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics SDKs are told about resume here and about pause in onPause, keeping their
		// session calls paired.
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
