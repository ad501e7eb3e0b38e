/*
 * Sends a POST with an empty JSON body through AQuery and sorts the reply into success or failure.
 * Only HTTP 200 with a "code" field of "0" reaches onFinish. A different code, an HTTP failure or
 * any exception calls onError and shows a short toast.
 */
package com.garnodor.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;

import org.json.JSONObject;

/**
 * <b>类描述： </b>使用AQuery封装请求，减少重复代码，本类只具备简单的请求（不具备缓存、下载文件等功能）<br>
 */
public class SimpleAQuery {
    private AQuery aQuery;
    private Context context;
    private String msg;// 请求失败的提示信息

    /**
     * Private so every instance gets a Context, which both the AQuery and the toasts need.
     */
    @SuppressWarnings("unused")
    private SimpleAQuery() {
    }

    public SimpleAQuery(Context context) {
        super();
        this.aQuery = new AQuery(context);
        this.context = context;
    }

    // 发送一个post
    public void simplePost(String url, final OnCallbackListener onCallbackListener) {
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                super.callback(url, json, status);
                if (status.getCode() == 200) {
                    try {
                        // getString coerces a numeric code, so a JSON 0 also counts as success. A
                        // missing "code" throws and lands in the catch below.
                        if ("0".equals(json.getString("code"))) {
                            onCallbackListener.onFinish(json);
                        } else {
                            onCallbackListener.onError();
                            if (msg != null && !msg.isEmpty()) {
                                showToast(msg + json.getString("message"));
                            } else {
                                showToast(json.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onCallbackListener.onError();
                        Log.e("TAG", SimpleAQuery.this.context.toString() + ":" + e.getMessage());
                        showToast("网络数据异常");
                    }
                } else {
                    onCallbackListener.onError();
                    // Example: HTTP 500 shows the checkInternet text followed by "-500".
                    showToast(SimpleAQuery.this.context.getString(R.string.checkInternet) + "-" + status.getCode());
                }
            }
        });
    }

    /**
     * The prefix applies only to server-reported errors, not to exceptions or HTTP failures. A
     * null or empty value shows the server message alone.
     */
    public void setToastMessage(String msg) {
        this.msg = msg;
    }

    // 显示短Toast
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public interface OnCallbackListener {
        // 获取数据成功
        void onFinish(JSONObject json) throws Exception;

        // 获取数据失败的处理
        // 一般情况下显示Toast，当前方法下用户是否输入正确，用户所在网络是否正常方面等提示(本类查询失败会自动弹Toast提示，如果需要另外的自定义Toast可以在次处处理)
        // 刷新或者加载动画的取消
        void onError();
    }
}
