/*
 * Fetches four option lists for a job-posting form and hands each one to the activity: the station
 * list, plus the wage, welfare and certificate dictionaries. The constructor starts all four
 * requests at once and returns without waiting. Each AQuery callback checks for HTTP 200 and then
 * for a body "code" of "0". It then turns the JSON array into SelectEntity items and calls one
 * activity setter, together with a "-1"/"请选择" placeholder entry. Any other outcome shows a toast
 * instead, and the setter is not called.
 */
package com.garnodor.Recruitment.model;

import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.Recruitment.PushRecruitmentActivity;
import com.garnodor.Recruitment.entity.DictByTypeEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.wieget.SelectPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no list state of its own: every result is pushed into the activity through its setters, so
 * the activity must stay usable until the callbacks have run.
 */
public class PushRecruitmentModel {
    private PushRecruitmentActivity activity;
    private AQuery aQuery;
    private Gson gson = new Gson();

    /**
     * The four requests are independent, so their responses, and the
     * setJobData/setWageData/setWelfareData/setNeedFileData calls, can arrive in any order.
     */
    public PushRecruitmentModel(PushRecruitmentActivity activity) {
        this.activity = activity;
        aQuery = new AQuery(activity);
        getWorkType();
        getDictByType(1);
        getDictByType(2);
        getDictByType(3);
    }

    /**
     * The type selects both the dictionary code sent to the server and the activity setter that
     * receives the result, so the two switches below must keep the same 1/2/3 numbering.
     */
    public void getDictByType(final int type) {
        // Wages_Code、Welfare_Code、Cerftficate_Code
        String codeStr = "";
        // A type other than 1, 2 or 3 leaves codeStr empty, so the request goes out with an empty
        // dictTypeNo, and the callback switch then passes the result to no setter.
        switch (type) {
            case 1:
                codeStr = "Wages_Code";
                break;
            case 2:
                codeStr = "Welfare_Code";
                break;
            case 3:
                codeStr = "Cerftficate_Code";
                break;
        }
        String url = "http://app.jobsite.example/service/getDictsByType.action?dictTypeNo=" + codeStr;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                // A non-200 status skips body parsing entirely and only shows the check-internet
                // string.
                if (status.getCode() == 200) {
                    try {
                        // getString throws when a key is absent, so a body without "message" takes
                        // the JSONException path even when "code" is "0".
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if (code.equals("0")) {
                            List<SelectPopupWindow.SelectEntity> typeList = new ArrayList<SelectPopupWindow.SelectEntity>();
                            JSONArray jsonArray = object.getJSONArray("dicts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is serialized back to a string and parsed by
                                // Gson into DictByTypeEntity; its id, name, number and color
                                // become the SelectEntity fields, with an empty last field.
                                DictByTypeEntity entity = gson.fromJson(jsonArray.get(i).toString(), DictByTypeEntity.class);
                                typeList.add(new SelectPopupWindow.SelectEntity(entity.getId(), entity.getDictName(), entity.getDictNo(), entity.getColor(), ""));
                            }
                            switch (type) {
                                case 1:
                                    activity.setWageData(new SelectPopupWindow.SelectEntity("-1", "请选择"), typeList);
                                    break;
                                case 2:
                                    activity.setWelfareData(new SelectPopupWindow.SelectEntity("-1", "请选择"), typeList);
                                    break;
                                case 3:
                                    // Only the certificate list gets an extra "其它" entry, which is
                                    // appended after all server items and uses "其它" as its id,
                                    // name and number.
                                    typeList.add(new SelectPopupWindow.SelectEntity("其它", "其它", "其它", "", ""));
                                    activity.setNeedFileData(new SelectPopupWindow.SelectEntity("-1", "请选择"), typeList);
                                    break;
                            }
                        } else {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getWorkType() {
        // 岗位编号、岗位名称、岗位编码
        String url = "http://app.jobsite.example/service/getStations.action";
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if (code.equals("0")) {
                            List<SelectPopupWindow.SelectEntity> typeList = new ArrayList<SelectPopupWindow.SelectEntity>();
                            JSONArray jsonArray = object.getJSONArray("stations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Unlike the dictionary path, stations are read field by field. A
                                // single element lacking id, stationName or stationCode throws and
                                // discards the whole list, and setJobData is not called.
                                typeList.add(new SelectPopupWindow.SelectEntity(
                                        jsonObject.getString("id"),
                                        jsonObject.getString("stationName"),
                                        jsonObject.getString("stationCode"),
                                        "", ""));
                            }
                            activity.setJobData(new SelectPopupWindow.SelectEntity("-1", "请选择"), typeList);
                        } else {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
