/*
 * Sends company create and update requests, and fetches an upload token before pushing a bitmap to
 * image storage, all through AQuery POSTs to one backend. Every field travels URL-encoded in the
 * query string, while the POST body is an empty JSON object. Each callback treats HTTP 200 with a
 * JSON code of "0" as success and forwards the server message when the code differs. It reports a
 * fixed message on a non-200 status or when the code or message key is missing. Results reach the
 * caller only through its OnDataCallbackListener.
 */
package com.garnodor.Recruitment.model;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.Recruitment.CompanyRegisterImgActivity;
import com.garnodor.Recruitment.entity.CompanyRegisterEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CompanyRegisterImgModel {

    /**
     * Used for string resources in error messages and as the AQuery context.
     */
    private CompanyRegisterImgActivity activity;
    private AQuery aQuery;

    public CompanyRegisterImgModel(CompanyRegisterImgActivity activity) {
        this.activity = activity;
        aQuery = new AQuery(activity);
    }

    /**
     * URL-encodes any value via String.valueOf, so null becomes the text "null" and spaces become
     * '+'; for example "A B&C" gives "A+B%26C". Every Java platform must support UTF-8, so the
     * fallback branch is not expected to run.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public void createCompany(final CompanyRegisterEntity entity,final HttpUtil.OnDataCallbackListener<String> listener){
        // Builds the query string field by field; encoding each value keeps an '&' or '=' inside,
        // say, the description from splitting the parameter list.
        String params = "?bcompany.companyName=" + encode(entity.getCompanyName()) + "&bcompany.companyScale=" + encode(entity.getCompanyScale()) +
                "&bcompany.companyIndustry=" + encode(entity.getCompanyIndustry()) + "&bcompany.province=" + encode(entity.getProvince()) +
                "&bcompany.city=" + encode(entity.getCity()) + "&bcompany.companyAddr=" + encode(entity.getCompanyAddr()) +
                "&bcompany.companyDesc=" + encode(entity.getCompanyDesc()) + "&bcompany.img1=" + encode(entity.getImg1()) +
                "&bcompany.img2=" + encode(entity.getImg2()) + "&bcompany.img3=" + encode(entity.getImg3()) +
                "&bcompany.qiniuKey=" + encode(entity.getQiniuKey()) + "&bcompany.createUserID=" + encode(entity.getCreateUserID()) +
                "&bcompany.telephone=" + encode(entity.getTelephone()) + "&images=" + encode(entity.getImages());
        String url = "http://app.jobsite.example/service/createCompany.action" + params;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                super.callback(url, object, status);

                // Only an HTTP 200 response is checked against the JSON body; any other status
                // gives the generic check-internet message.
                if(status.getCode() == 200){
                    try {
                        // getString throws JSONException when code or message is absent, which
                        // lands in the catch below; on success the whole response body is passed
                        // on as text.
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if(code.equals("0")){
                            listener.onSuccess(object.toString());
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

    public void editCompany(final CompanyRegisterEntity entity,final HttpUtil.OnDataCallbackListener<String> listener){
        // Same parameters as createCompany plus bcompany.id, and the entity's creator ID is sent
        // as updateUserID.
        String params = "?bcompany.companyName=" + encode(entity.getCompanyName()) + "&bcompany.id=" + encode(entity.getId()) +
                "&bcompany.companyScale=" + encode(entity.getCompanyScale()) +
                "&bcompany.companyIndustry=" + encode(entity.getCompanyIndustry()) + "&bcompany.province=" + encode(entity.getProvince()) +
                "&bcompany.city=" + encode(entity.getCity()) + "&bcompany.companyAddr=" + encode(entity.getCompanyAddr()) +
                "&bcompany.companyDesc=" + encode(entity.getCompanyDesc()) + "&bcompany.img1=" + encode(entity.getImg1()) +
                "&bcompany.img2=" + encode(entity.getImg2()) + "&bcompany.img3=" + encode(entity.getImg3()) +
                "&bcompany.qiniuKey=" + encode(entity.getQiniuKey()) + "&bcompany.updateUserID=" + encode(entity.getCreateUserID()) +
                "&bcompany.telephone=" + encode(entity.getTelephone()) + "&images=" + encode(entity.getImages());
        String url = "http://app.jobsite.example/service/updateCompany.action" + params;
        // Here the response is requested as a String and parsed by hand, so a body that is not
        // JSON makes the JSONObject constructor throw and reaches the catch.
        aQuery.post(url, new JSONObject(), String.class, new AjaxCallback<String>(){
            @Override
            public void callback(String url, String object,
                                 AjaxStatus status) {
                super.callback(url, object, status);

                if(status.getCode() == 200){
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if(code.equals("0")){
                            listener.onSuccess(object.toString());
                        }else{
                            listener.onError(message);
                        }
                    } catch (JSONException e) {
                        listener.onError("网络数据异常");
                    }
                }else{
                    // Unlike the other calls, the HTTP status is appended, for example ",
                    // code=500".
                    listener.onError(activity.getString(R.string.checkInternet) + ", code="+status.getCode());
                }
            }
        });
    }

    /**
     * Two-step upload: fetch a token from the backend, then hand it with the bitmap to
     * HttpUtil.uploadBitmap, which reports to the same listener. Token errors go to
     * listener.onError and no upload is attempted.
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
                            // The token is read only after code "0"; a missing upToken key also
                            // ends in the catch.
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
}
