/*
 * Loads the lookup data a company registration screen needs: provinces, the cities of a province,
 * and the company scale and industry dictionaries. It also loads an existing company's details and
 * an image upload token, all via AQuery POSTs with an empty JSON body. Construction immediately
 * starts three requests (provinces, scale, industry), so their results arrive asynchronously and
 * in no fixed order. Each callback checks for HTTP 200 and a JSON code of "0", converts array
 * items with Gson into SelectPopupWindow.SelectEntity rows, and pushes them into the Activity's
 * setters; failures show a Toast instead. City and company-detail loading show and close the
 * Activity's loading dialog around the request.
 */
package com.garnodor.Recruitment.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.Recruitment.CompanyRegisterActivity;
import com.garnodor.Recruitment.entity.CompanyDetailEntity;
import com.garnodor.Recruitment.entity.DictByTypeEntity;
import com.garnodor.Recruitment.entity.ProvinceCityEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.HttpUtil;
import com.garnodor.wieget.SelectPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRegisterModel {

    /**
     * Receives every result; the model calls its setters and loading-dialog methods directly
     * rather than through a listener.
     */
    private CompanyRegisterActivity activity;
    /**
     * Shared Gson instance that turns each JSON array element into an entity.
     */
    private Gson gson;
    private AQuery aQuery;
    public CompanyRegisterModel(CompanyRegisterActivity activity) {
        gson = new Gson();
        this.activity = activity;
        aQuery = new AQuery(activity);
        // These requests start as soon as the model is built, so the Activity must be ready for
        // setProvinceData, setScaleData and setJobData callbacks right after constructing it.
        getProvince();
        getDictByType(0);
        getDictByType(1);
    }

    /**
     * 获取省份列表
     */
    public void getProvince(){
        String url = "http://app.jobsite.example/service/getProvinces.action";
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){
            @SuppressLint("NewApi")
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                // HTTP 200 alone is not success; the JSON code must also be "0". A missing code or
                // message key throws and shows the data-error Toast.
                if(status.getCode() == 200){
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){

                            // Each province row passes an empty string as the last argument, where
                            // the city lists pass the province code.
                            List<SelectPopupWindow.SelectEntity> list = new ArrayList<>();
                            JSONArray jsonArray = object.getJSONArray("provinces");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into JSON text so Gson can map it
                                // onto ProvinceCityEntity.
                                ProvinceCityEntity entity = gson.fromJson(jsonArray.get(i).toString(), ProvinceCityEntity.class);
                                list.add(new SelectPopupWindow.SelectEntity(entity.getId(), entity.getCityName(), entity.getShortName(), entity.getMergerName(),""));
                            }
                            // A placeholder with code "-1" and label "请选择" is passed to the
                            // Activity as the first argument, ahead of the list.
                            SelectPopupWindow.SelectEntity selectEntity = new SelectPopupWindow.SelectEntity("-1", "请选择");
                            activity.setProvinceData(selectEntity, list);
                        }else{
                            // A non-"0" code shows the server's message, and setProvinceData is
                            // not called.
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取所选省份的城市列表
     */
    public void getCity(final SelectPopupWindow.SelectEntity provinceEntity){
        // Each of the four outcome branches of the callback below closes this dialog.
        activity.showLoadingDialog();
        // The province code is appended as parentId; for example code "110000" gives
        // getCitys.action?parentId=110000.
        String url = "http://app.jobsite.example/service/getCitys.action?parentId=" + provinceEntity.getCode();
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){
            @SuppressLint("NewApi")
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if(status.getCode() == 200){
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){
                            List<SelectPopupWindow.SelectEntity> list = new ArrayList<>();

                            JSONArray jsonArray = object.getJSONArray("citys");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProvinceCityEntity entity = gson.fromJson(jsonArray.get(i).toString(), ProvinceCityEntity.class);
                                // Each city carries the selected province's code as its last
                                // argument, linking it back to that province.
                                list.add(new SelectPopupWindow.SelectEntity(entity.getId(), entity.getCityName(), entity.getShortName(), entity.getMergerName(), provinceEntity.getCode()));
                            }
                            // The city list goes through setProvinceData together with the chosen
                            // province, the same setter the province list uses with the
                            // placeholder.
                            activity.setProvinceData(provinceEntity, list);
                            activity.closeLoadingDialog();
                        }else{
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            activity.closeLoadingDialog();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常" , Toast.LENGTH_SHORT).show();
                        activity.closeLoadingDialog();
                    }

                }else{
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                    activity.closeLoadingDialog();
                }
            }
        });
    }

    /**
     * 获取省份下的城市列表，并选中编码为 cityCode 的城市
     */
    public void getCityAndFindEntity(final String provinceCode, final String cityCode){
        // Sends the same city request as getCity, but instead of handing over the list it looks
        // for the city whose code equals cityCode, for restoring a saved selection.
        activity.showLoadingDialog();
        String url = "http://app.jobsite.example/service/getCitys.action?parentId=" + provinceCode;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){
            @SuppressLint("NewApi")
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if(status.getCode() == 200){
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){
                            List<SelectPopupWindow.SelectEntity> list = new ArrayList<>();

                            JSONArray jsonArray = object.getJSONArray("citys");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProvinceCityEntity entity = gson.fromJson(jsonArray.get(i).toString(), ProvinceCityEntity.class);
                                list.add(new SelectPopupWindow.SelectEntity(entity.getId(), entity.getCityName(), entity.getShortName(), entity.getMergerName(), provinceCode));
                            }

                            // Linear search with TextUtils.equals, which treats two nulls as
                            // equal. The first match wins; when none matches, setSelectCityEntity
                            // is never called and no message is shown.
                            for(SelectPopupWindow.SelectEntity entity : list){
                                if(TextUtils.equals(cityCode,entity.getCode())){
                                    activity.setSelectCityEntity(entity);
                                    break;
                                }
                            }
                            activity.closeLoadingDialog();
                        }else{
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            activity.closeLoadingDialog();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常" , Toast.LENGTH_SHORT).show();
                        activity.closeLoadingDialog();
                    }

                }else{
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                    activity.closeLoadingDialog();
                }
            }
        });
    }

    /**
     * 获取字典数据公用方法，type 0 为公司规模，1 为行业
     */
    public void getDictByType(final int type){

        // Maps type to the dictionary key; a type other than 0 or 1 leaves param empty, so the
        // request goes out with an empty dictTypeNo.
        String param = "";
        switch (type) {
            case 0:
                param = "Scale_Code";
                break;
            case 1:
                param = "Industry_Code";
                break;
        }

        String url = "http://app.jobsite.example/service/getDictsByType.action?dictTypeNo=" + param;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if(status.getCode() == 200){
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){
                            List<SelectPopupWindow.SelectEntity> list = new ArrayList<>();
                            JSONArray jsonArray = object.getJSONArray("dicts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DictByTypeEntity entity = gson.fromJson(jsonArray.get(i).toString(), DictByTypeEntity.class);
                                // Dictionary rows use the dict name as the label and the dict
                                // number as the third argument; the last two arguments are empty.
                                list.add(new SelectPopupWindow.SelectEntity(entity.getId(), entity.getDictName(), entity.getDictNo(),"", ""));
                            }
                            SelectPopupWindow.SelectEntity selectEntity = new SelectPopupWindow.SelectEntity("-1", "请选择");

                            // The captured type picks the setter: 0 fills the scale list and 1 the
                            // industry list. Any other value delivers the parsed list nowhere.
                            switch (type) {
                                case 0:
                                    activity.setScaleData(selectEntity, list);
                                    break;

                                case 1:
                                    activity.setJobData(selectEntity, list);
                                    break;
                            }
                        }else{
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same token-then-upload flow as CompanyRegisterImgModel.uploadImgToQiNiu: a token failure
     * calls listener.onError and skips HttpUtil.uploadBitmap.
     */
    public void uploadImgToQiNiu(final Bitmap bitmap,final HttpUtil.OnDataCallbackListener<String> listener){
        String url = "http://app.jobsite.example/service/getQiniuUpToken.action";
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){

            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                if(status.getCode() == 200){
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){
                            String token = object.getString("upToken");
                            HttpUtil.uploadBitmap(token, bitmap, listener);
                        }else{
                            listener.onError(message);
                        }
                    } catch (JSONException e) {
                        listener.onError("网络数据异常");
                    }
                }else{
                    listener.onError(activity.getString(R.string.checkInternet));
                }
            }
        });
    }

    public void getCompanyInfo(String companyId){
        // companyId is appended as given; for example "42" yields getCompany.action?companyId=42.
        String url = "http://app.jobsite.example//service/getCompany.action?companyId=" + companyId;
        activity.showLoadingDialog();
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);
                // The dialog is closed before any branching, so it is dismissed whatever the
                // outcome.
                activity.closeLoadingDialog();
                if(status.getCode() == 200){
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){
                            CompanyDetailEntity companyDetailEntity = null;
                            // The inner catch takes any Exception, so Gson parse failures and a
                            // missing company or images key end in the same Toast, and
                            // setCompanyDetail is then not called.
                            try {
                                companyDetailEntity = gson.fromJson(object.getString("company"), CompanyDetailEntity.class);
                                JSONArray jsonArray = object.getJSONArray("images");
                                List<CompanyDetailEntity.Images> img = new ArrayList<>();
                                for(int i=0;i<jsonArray.length();i++){
                                    // Each image entry is parsed separately into
                                    // CompanyDetailEntity.Images in server order; an empty array
                                    // gives an empty list.
                                    img.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CompanyDetailEntity.Images.class));
                                }
                                activity.setCompanyDetail(companyDetailEntity,img);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(activity, "网络数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "网络数据异常", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(activity, activity.getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
