/*
 * Lists exam work types in a grid and opens the quiz screen for one, downloading its question bank
 * first when none is stored locally. On start, update compares the server's global version with
 * the one kept in preferences and, when it changed or no work types are stored, getworktype
 * refetches the list into worktype_list and the database. A click on a type with stored questions
 * opens TestMainActivity at once; otherwise a prompt leads to getSqltype, which checks that type's
 * version and calls getAllThetitle to save questions and categories and then open
 * TestMainActivity. Responses are used only with HTTP 200 and state "0".
 */
package com.garnodor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.garnodor.ui.activity.TestMainActivity;
import com.garnodor.utils.UiTools;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.SubjCategories;
import com.galdeno.dao.Worktype;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceWorkFragment extends Fragment {


    private GridView choicework_gridview;
    private ChoiceTypeAdaper choicetypeadapter;
    /**
     * Scratch list that getAllThetitle fills from one response; it is cleared before each parse,
     * so it never mixes two downloads.
     */
    private List<AllTitle> choice_list = new ArrayList<AllTitle>();
    /**
     * Replaced by the database list in initView; getworktype then clears and refills this same
     * object in place before notifying the adapter built on it.
     */
    private List<Worktype> worktype_list = new ArrayList<Worktype>();
    /**
     * Scratch list of categories from one getAllThetitle response, cleared before each parse like
     * choice_list.
     */
    private List<SubjCategories> subjcate_list = new ArrayList<SubjCategories>();
    private AQuery aQuery;


    /**
     * Obtained the same way as worktedbDbService; initView reads through this field, while update
     * and getworktype use the other one.
     */
    private WorkTypeDbService workInstance;
    private View view;
    SharedPreferences sharedPreferences;
    /**
     * Static, so one editor is shared by every instance of this fragment; each onCreate replaces
     * it with an editor for the same preferences file.
     */
    static SharedPreferences.Editor editor;
    /**
     * Shown and dismissed only by getAllThetitle around the question download.
     */
    Dialog loadingDialog;

    private AllTitleDbService allTitleDbService;
    private WorkTypeDbService worktedbDbService;
    private SubjCategoriesDbService subjCategoriesDbService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key version_test in this file holds the last global version seen by update; on first
        // run it is absent and reads as "".
        sharedPreferences = getActivity().getSharedPreferences("all_version", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The returned session is not kept; the DAO services below are obtained separately through
        // their own getInstance calls.
        GlobalApplication.getDaoSession(getActivity());
        worktedbDbService = WorkTypeDbService.getInstance(getActivity());
        allTitleDbService = AllTitleDbService.getInstance(getActivity());
        subjCategoriesDbService = SubjCategoriesDbService.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.choice_work, container, false);
        aQuery = new AQuery(getActivity());
        // initView overwrites this dialog straight away, so the one getAllThetitle shows is the
        // one created there.
        loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力加载中...");
        initView();
        return view;
    }

    private void initView() {
        loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力下载中...");
        workInstance = WorkTypeDbService.getInstance(getActivity());
        // The grid first shows whatever work types are already stored; update may refresh them
        // once its request returns.
        worktype_list = workInstance.loadAllWorktypeList();
        choicework_gridview = (GridView) view.findViewById(R.id.choicework_gridview);
        choicetypeadapter = new ChoiceTypeAdaper(getActivity(), worktype_list);
        choicework_gridview.setAdapter(choicetypeadapter);
        choicework_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // With no stored questions for this type, the download prompt is shown instead of
                // the quiz.
                if (allTitleDbService.loadAllTitle_Chooses(worktype_list.get(position).getWorktype_id()).size() <= 0) {
                    dialog(worktype_list.get(position).getVersion(),
                            String.valueOf(worktype_list.get(position).getWorktype_id()),
                            worktype_list.get(position).getStype());
                } else {

                    Intent intent = new Intent(getActivity(), TestMainActivity.class);
                    // worktype_id travels as a String; getAllThetitle sends the same two extras in
                    // the same format.
                    intent.putExtra("worktype_id", String.valueOf(worktype_list.get(position).getWorktype_id()));
                    intent.putExtra("content_title", worktype_list.get(position).getStype());
                    startActivity(intent);
                }

            }
        });

        // Runs after the grid is wired up, so getworktype can call notifyDataSetChanged on an
        // adapter that already exists.
        update();
    }

    /**
     * Builds the confirm/cancel prompt; its parameters come in the order version, id, title, while
     * getSqltype takes id, version, title, so the confirm handler reorders them.
     */
    public void dialog(final String getVersion, final String worktype_id, final String content_title) {
        final Dialog dialog_zhuxiao = new Dialog(getActivity(), R.style.MyDialog);
        dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
        TextView mydialog_zhuxiao_title = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
        mydialog_zhuxiao_title.setText("请您选择在wifi环境下,离线下载该工种的题库，才能作答");
        TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
        mydialog_zhuxiao_qianming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_zhuxiao.dismiss();


                getSqltype(worktype_id, getVersion, content_title);
            }
        });
        // Cancel only dismisses the prompt: nothing is downloaded and no screen opens.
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
     * Compares one work type's server version with the version passed in, which the click handler
     * takes from the stored Worktype row. Equal versions lead to a download only when nothing is
     * stored for the type; different versions delete that type's questions and download again. A
     * state other than "0" does nothing, and a non-200 status shows a toast.
     */
    public void getSqltype(final String worktype_id, final String version, final String content_title) {
        // worktype_id is appended to the query string as is, with no encoding.
        String url = "http://app.quizserver.example/examination/getSubjectVersion.action?subjectId=" + worktype_id;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        if (object.getString("state").equals("0")) {
                            String version_again = object.getString("version");
                            if (version_again.equals(version)) {
                                // With equal versions and questions already stored, this callback
                                // neither downloads nor opens any screen.
                                if (allTitleDbService.loadAllTitle_Chooses((Integer.valueOf(worktype_id))).size() <= 0) {
                                    getAllThetitle(worktype_id, content_title);
                                }
                            } else {
                                // Version changed: deletes this work type's stored questions, then
                                // downloads them again.
                                allTitleDbService.deleteAllTitle_Chooses(Integer.valueOf(worktype_id));
                                getAllThetitle(worktype_id, content_title);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //下载某个工种的问题
    public void getAllThetitle(final String worktype_id, final String content_title) {

        // Shown before the request; the callback dismisses it on every outcome.
        loadingDialog.show();
        String url = "http://app.quizserver.example/examination/getAll.action?subjectId=" + worktype_id;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {

                    try {
                        if (object.getString("state").equals("0")) {

                            // A missing examinationList throws JSONException before anything is
                            // cleared or saved.
                            JSONArray jsonArray = object.getJSONArray("examinationList");
                            choice_list.clear();
                            subjcate_list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                AllTitle entity_all = new AllTitle();

                                entity_all.setContent(item.getString("content"));
                                entity_all.setCreateTime(item.getString("createTime"));
                                entity_all.setStatus(item.getString("status"));
                                entity_all.setSubjectId(item.getInt("subjectId"));
                                entity_all.setTitle_id(item.getInt("id"));
                                entity_all.setTypeId(item.getInt("typeId"));
                                // Each question's answers array yields two parallel arrays of
                                // equal length: answer_xuanze holds each answer text and
                                // answer_answer its isright value, index for index.
                                JSONArray json_Array2 = item.getJSONArray("answers");
                                String answer_answer[] = new String[json_Array2.length()];
                                String answer_xuanze[] = new String[json_Array2.length()];
                                for (int j = 0; j < json_Array2.length(); j++) {
                                    JSONObject item2 = json_Array2.getJSONObject(j);
                                    answer_xuanze[j] = item2.getString("answer");
                                    answer_answer[j] = item2.getString("isright");
                                }
                                // Answer counts map onto four fixed slots: with 2 answers only the
                                // first two slots are set; with 3 the third is set too and the
                                // fourth gets fixed values; with 4 or more the first four are set
                                // and, for example, a fifth of 5 answers is dropped. This branch
                                // reads index 1, so every question must carry at least two
                                // answers.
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
                                    // Fixed values, not server data: the fourth slot of a
                                    // three-answer question gets "8" and an empty title.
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
                                // choice_list is a field, cleared before this loop, so it holds
                                // only this download's items.
                                choice_list.add(entity_all);
                            }
                            // Saved only after every item has parsed, so a JSONException inside
                            // the loop saves no questions; one thrown in the typeList part below
                            // comes after the questions are already stored.
                            allTitleDbService.saveMAlltitleLists(choice_list);
                            Log.v("xcc", "请求数据：：" + choice_list.size());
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
                            // Stored categories are deleted and replaced by this response's
                            // typeList, not merged with it.
                            subjCategoriesDbService.deleteAllSubjCateList();
                            subjCategoriesDbService.saveMSubjCateLists(subjcate_list);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "网络连接失败，请检查你的网络连接", Toast.LENGTH_SHORT).show();
                }
                // Runs on every outcome, including a non-200 status and a parse error, so
                // TestMainActivity opens even when nothing was saved.
                loadingDialog.dismiss();
                Intent intent = new Intent(getActivity(), TestMainActivity.class);
                intent.putExtra("worktype_id", worktype_id);
                intent.putExtra("content_title", content_title);
                startActivity(intent);
            }
        });

    }


    /**
     * Fetches the full work-type list and writes it into worktype_list and the database. AQuery
     * invokes the callback on the main thread, so the adapter is notified here directly. Unlike
     * update, a failure is silent: a non-200 status or another state shows no toast.
     */
    public void getworktype() {
        String url = "http://app.quizserver.example/examination/getSubjectList.action";
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        if (object.getString("state").equals("0")) {
                            JSONArray jsonArray = object.getJSONArray("subjectList");
                            // Cleared in place rather than replaced, so the adapter keeps seeing
                            // the same list object.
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
                                // The server's id becomes worktype_id, which the click handler
                                // uses for question lookups and the intent extra.
                                entity.setWorktype_id(item.getInt("id"));

                                worktype_list.add(entity);
                            }
                            // Saved without a delete here; update calls deleteAllWorktypeList
                            // before the fetch whenever the global version changed.
                            worktedbDbService.saveMWorktypeLists(worktype_list);
                            choicetypeadapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Decides whether the work-type list needs refetching. For example, on first run the stored
     * version reads "", so any non-empty server version takes the else branch: store it, delete
     * stored work types, fetch. With an unchanged version, a fetch happens only when no work types
     * are stored.
     */
    public void update() {
        String url = "http://app.quizserver.example/examination/getVersionForAll.action";
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        if (object.getString("state").equals("0")) {
                            String version = object.getString("version");
                            String old_version = sharedPreferences.getString("version_test", "");
                            // String comparison only; any difference, including an older server
                            // version, counts as a change.
                            if (version.equals(old_version)) {
                                if (worktedbDbService.loadAllWorktypeList().size() <= 0) {
                                    getworktype();
                                }

                            } else {
                                // The new version is committed before getworktype returns, so if
                                // that fetch fails the next update finds equal versions and
                                // refetches only if loadAllWorktypeList comes back empty.
                                editor.putString("version_test", version);
                                editor.commit();
                                worktedbDbService.deleteAllWorktypeList();
                                getworktype();

                            }
                        } else {
                            Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatService.onPause in onPause so the stats library can time this page; keep
        // both calls together.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing that StatService.onResume opened.
        StatService.onPause(this);
    }

}
