/*
 * Lists the exam work types stored in the local database, each flagged as downloaded when the
 * question table already holds questions for its id. After the view is built, update() compares
 * the server's overall bank version with the one kept in shared preferences; on a change it stores
 * the new value, empties the work type table and calls getworktype(), which clears and refills
 * worktype_list in place, saves it and notifies the adapter built on that list. Tapping a row
 * sends a logged-out user to the login screen and opens the test screen when questions exist.
 * Otherwise a dialog leads to getSqltype(), which checks the subject's version and hands off to
 * getAllThetitle(), which stores questions and categories, then opens the test screen.
 */
package com.garnodor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.QuestionsListAdapter;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.SubjCategoriesDbService;
import com.garnodor.service.WorkTypeDbService;
import com.garnodor.ui.activity.LoginActivity;
import com.garnodor.ui.activity.TestMainActivity;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.SubjCategories;
import com.galdeno.dao.Worktype;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsListFragment extends Fragment {

	private ListView list_view;
	private QuestionsListAdapter knowledgAdapter;
	private List<Worktype> worktype_list = new ArrayList<Worktype>();// 存放数据库的worktypezuixin的列表
	private SimpleAQuery simpleAQuery;
	/**
	 * Buffer for the questions parsed in getAllThetitle(); it is cleared at the start of each
	 * successful download and then handed whole to saveMAlltitleLists.
	 */
	private List<AllTitle> choice_list = new ArrayList<AllTitle>();
	/**
	 * Buffer for the categories read from typeList, cleared together with choice_list.
	 */
	private List<SubjCategories> subjcate_list = new ArrayList<SubjCategories>();
	private Dialog loadingDialog;
	/**
	 * Preferences file "all_version"; its key "version_test" holds the last overall bank version
	 * seen by update().
	 */
	private SharedPreferences sharedPreferences;
	private Context context;
	/**
	 * Static, so every instance of this fragment shares it; each onCreateView reassigns it from
	 * the current preferences.
	 */
	static SharedPreferences.Editor editor;
	private WorkTypeDbService worktedbDbService;
	private WorkTypeDbService workInstance;
	private AllTitleDbService allTitleDbService;
	private SubjCategoriesDbService subjCategoriesDbService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalApplication.getDaoSession(getActivity());
		worktedbDbService = WorkTypeDbService.getInstance(getActivity());
		allTitleDbService = AllTitleDbService.getInstance(getActivity());
		subjCategoriesDbService = SubjCategoriesDbService.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.questions_list_fragment, null);
		list_view = (ListView) view.findViewById(R.id.list_view);
		simpleAQuery = new SimpleAQuery(getActivity());
		context = getActivity();
		loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力加载中...");

		sharedPreferences = getActivity().getSharedPreferences("all_version", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		worktedbDbService = WorkTypeDbService.getInstance(getActivity());
		initView();
		return view;
	}

	/**
	 * The download flag is derived per row: a work type with 3 stored questions gets true, one
	 * with 0 gets false. update() runs last, after the adapter is set, because its callbacks call
	 * notifyDataSetChanged on knowledgAdapter.
	 */
	private void initView() {

		workInstance = WorkTypeDbService.getInstance(getActivity());
		// a copy: greenDAO answers an empty table with an immutable list, which getworktype() refills
		worktype_list = new ArrayList<Worktype>(workInstance.loadAllWorktypeList());
		for (Worktype workType : worktype_list) {
			// Concatenating with "" and parsing back turns the id into an Integer for the query.
			if (allTitleDbService.loadAllTitle_Chooses(Integer.valueOf(workType.getWorktype_id() + "")).size() > 0) {
				workType.setDownload(true);
			} else {
				workType.setDownload(false);
			}
		}
		knowledgAdapter = new QuestionsListAdapter(context, worktype_list);
		list_view.setAdapter(knowledgAdapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only logged-in users reach the download and test paths.
				if (GlobalApplication.isLogin()) {
					// Queries the database again at click time instead of reading the row's flag,
					// so a work type downloaded since the last refresh opens directly.
					if (allTitleDbService.loadAllTitle_Chooses(worktype_list.get(position).getWorktype_id()).size() > 0) {

						Intent intent = new Intent(getActivity(), TestMainActivity.class);
						intent.putExtra("worktype_id", String.valueOf(worktype_list.get(position).getWorktype_id()));
						intent.putExtra("content_title", worktype_list.get(position).getStype());
						startActivity(intent);

					} else {
						// Passes the version stored with the work type row; getSqltype() compares
						// it against the server's current version.
						dialog(worktype_list.get(position).getVersion(), String.valueOf(worktype_list.get(position).getWorktype_id()), worktype_list.get(position).getStype());

					}
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
					startActivity(intent);
				}

			}
		});
		update();

	}

	/**
	 * Confirm dismisses the dialog and starts the version check; cancel only dismisses it, so
	 * nothing is downloaded.
	 */
	public void dialog(final String getVersion, final String worktype_id, final String content_title) {
		final Dialog dialog_zhuxiao = new Dialog(getActivity(), R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);

		TextView my_tishi_dialog_title = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
		my_tishi_dialog_title.setText("请您选择在wifi环境下,离线下载该工种的题库，才能作答");
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog_zhuxiao.dismiss();
				getSqltype(worktype_id, getVersion, content_title);
			}
		});

		TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_quxiao);
		mydialog_zhuxiao_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog_zhuxiao.dismiss();
			}
		});

		dialog_zhuxiao.show();
	}

	/**
	 * Posts an empty JSON body with the subject id in the query string. With state "0" and a
	 * matching version, it downloads only when no questions are stored, for example 0 stored leads
	 * to a download and 40 stored does nothing. A different version deletes this type's questions
	 * first. Any other state ends with no message.
	 */
	public void getSqltype(final String worktype_id, final String version, final String content_title) {

		String url = "http://app.quizbank.example/examination/getSubjectVersion.action" + "?subjectId=" + worktype_id;
		AQuery aquery = new AQuery(context);

		aquery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);

				// Only HTTP 200 is parsed; any other code shows the connectivity toast.
				if (status.getCode() == 200) {
					try {
						String code = object.getString("state");

						if (code.equals("0")) {
							String version_again = object.getString("version");

							if (version_again.equals(version)) {

								if (allTitleDbService.loadAllTitle_Chooses(Integer.valueOf(worktype_id)).size() <= 0) {

									getAllThetitle(worktype_id, content_title);
								}
							} else {

								// A version change clears the cached questions of this work type
								// before the fresh download.
								allTitleDbService.deleteAllTitle_Chooses(Integer.valueOf(worktype_id));

								getAllThetitle(worktype_id, content_title);

							}
						}

					} catch (JSONException e) {
						Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
						return;
					}

				} else {

					Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Shows the loading dialog for the whole request; the callback dismisses it whatever the
	 * outcome.
	 */
	public void getAllThetitle(final String worktype_id, final String content_title) {
		loadingDialog.show();
		String url = "http://app.quizbank.example/examination/getAll.action" + "?subjectId=" + worktype_id;
		AQuery aquery = new AQuery(context);

		aquery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				if (status.getCode() == 200) {
					try {
						String code = object.getString("state");

						if (code.equals("0")) {

							JSONArray jsonArray = object.getJSONArray("examinationList");
							// Clearing here keeps entries from an earlier download from being
							// saved a second time.
							choice_list.clear();
							subjcate_list.clear();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								AllTitle entity_all = new AllTitle();
								entity_all.setContent(item.getString("content"));
								entity_all.setReason(item.getString("reason"));
								entity_all.setCreateTime(item.getString("createTime"));
								entity_all.setStatus(item.getString("status"));
								entity_all.setSubjectId(item.getInt("subjectId"));
								entity_all.setTitle_id(item.getInt("id"));
								entity_all.setTypeId(item.getInt("typeId"));

								JSONArray json_Array2 = item.getJSONArray("answers");
								// Answer texts go to answer_xuanze and isright values go to
								// answer_answer, index by index.
								String[] answer_answer = new String[json_Array2.length()];
								String[] answer_xuanze = new String[json_Array2.length()];
								for (int j = 0; j < json_Array2.length(); j++) {
									JSONObject item2 = json_Array2.getJSONObject(j);
									answer_xuanze[j] = item2.getString("answer");
									answer_answer[j] = item2.getString("isright");

								}
								// Maps answers onto four fixed slots. With 2 answers only the
								// first two slots are set; with 3, the third is filled and the
								// fourth gets "8" with an empty title; with 4 or more, the first
								// four are used and any extras are dropped.
								if (json_Array2.length() <= 2) {
									entity_all.setFirst_answer(answer_answer[0]);
									entity_all.setSecond_answer(answer_answer[1]);
									entity_all.setFirstQueTitle(answer_xuanze[0]);
									entity_all.setSecondQueTitle(answer_xuanze[1]);
								} else if (json_Array2.length() < 4) {
									entity_all.setFirst_answer(answer_answer[0]);
									entity_all.setFirstQueTitle(answer_xuanze[0]);
									entity_all.setSecond_answer(answer_answer[1]);
									entity_all.setSecondQueTitle(answer_xuanze[1]);
									entity_all.setThree_answer(answer_answer[2]);
									entity_all.setThreeQueTitle(answer_xuanze[2]);
									entity_all.setFour_answer("8");
									entity_all.setFourQueTitle("");

								} else {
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
							// Questions are saved before typeList is parsed, so a JSONException
							// there leaves the new questions stored and the old categories
							// untouched.
							allTitleDbService.saveMAlltitleLists(choice_list);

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
							// Deletes the categories of every type, not only this subject's, and
							// replaces them with the list just parsed.
							subjCategoriesDbService.deleteAllSubjCateList();
							subjCategoriesDbService.saveMSubjCateLists(subjcate_list);

						}

					} catch (JSONException e) {
						Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "网络连接失败，请检查你的网络连接", Toast.LENGTH_SHORT).show();
				}
				// Dismissal and the flag refresh run on every outcome, including failed requests,
				// and the test screen below is started in each case.
				loadingDialog.dismiss();

				for (Worktype workType : worktype_list) {
					if (allTitleDbService.loadAllTitle_Chooses(Integer.valueOf(workType.getWorktype_id() + "")).size() > 0) {
						workType.setDownload(true);
					} else {
						workType.setDownload(false);
					}
				}
				// Adapter refresh and navigation are posted to the UI thread.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						knowledgAdapter.notifyDataSetChanged();
						Intent intent = new Intent(getActivity(), TestMainActivity.class);
						intent.putExtra("worktype_id", worktype_id);
						intent.putExtra("content_title", content_title);
						startActivity(intent);
					}
				});

			}
		});
	}

	/**
	 * Clears worktype_list in place instead of replacing it, so the adapter and the click handler
	 * keep reading the same list object after the refill.
	 */
	private void getworktype() {
		String url = "http://app.quizbank.example/examination/getSubjectList.action";

		AQuery aquery = new AQuery(context);
		aquery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				if (status.getCode() == 200) {
					try {
						String status_code = object.getString("state");

						if (status_code.equals("0")) {
							JSONArray jsonArray = object.getJSONArray("subjectList");

							worktype_list.clear();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								Worktype entity = new Worktype();
								entity.setCreateTime(item.getString("createTime"));
								entity.setImgurl(item.getString("imgurl"));
								entity.setRemark(item.getString("remark"));
								entity.setStatus(item.getString("status"));
								entity.setStype(item.getString("stype"));
								entity.setVersion(item.getString("version"));
								entity.setWorktype_id(item.getInt("id"));
								entity.setReadNum(item.getInt("readNum"));

								// The flag is set from the question table, as in initView(), so
								// rows fetched here show the correct downloaded state.
								if (allTitleDbService.loadAllTitle_Chooses(item.getInt("id")).size() <= 0) {
									entity.setDownload(false);

								} else {
									entity.setDownload(true);
								}
								worktype_list.add(entity);
							}

							// Saves the fresh list; update() relies on this table being non-empty
							// to skip refetching.
							worktedbDbService.saveMWorktypeLists(worktype_list);

							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									knowledgAdapter.notifyDataSetChanged();

								}
							});

						}

					} catch (JSONException e) {
						Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
						return;
					}

				} else {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * On a matching version, the subject list is fetched only when the local work type table is
	 * empty; otherwise the list built in initView() stands. On a different version, the new value
	 * is committed before getworktype() runs. If that fetch then fails, the next launch sees a
	 * matching version but an empty table and fetches again.
	 */
	public void update() {

		String url = "http://app.quizbank.example/examination/getVersionForAll.action";
		AQuery aquery = new AQuery(context);

		aquery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);

				if (status.getCode() == 200) {
					try {
						String code = object.getString("state");

						if (code.equals("0")) {
							String version = object.getString("version");

							// locally stored version of the whole question bank
							String old_version = sharedPreferences.getString("version_test", "");
							if (version.equals(old_version)) {

								if (worktedbDbService.loadAllWorktypeList().size() > 0) {
								} else {
									getworktype();
								}
							} else {
								// commit() writes synchronously, so the stored version is on disk
								// before the table is cleared.
								editor.putString("version_test", version);
								editor.commit();
								worktedbDbService.deleteAllWorktypeList();
								getworktype();
							}

						} else {
							Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

}
