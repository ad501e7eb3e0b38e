/*
 * Talks to the points-mall service over HTTP POST through SimpleAQuery: it lists goods, exchanges
 * a goods item for a user, and reads a user's total score. Each method builds its query URL,
 * parses the JSON reply and hands the result to the caller's listener, or calls that listener's
 * onError when the request fails. The page fields are fixed, so every call sends the same paging.
 */
package com.garnodor.MVP.myIntegral;

import com.garnodor.bean.Integral;
import com.garnodor.global.GlobalApplication;
import com.garnodor.utils.SimpleAQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntegral implements IMyIntegral{
    /**
     * One request for page 1 with up to 999 items, so the catalogue arrives in a single reply.
     */
    private int pageSize = 999;
    private int pageNumber = 1;
    private SimpleAQuery simpleAQuery;
    public MyIntegral(){
        // Uses the application instance rather than an activity as its context.
        simpleAQuery = new SimpleAQuery(GlobalApplication.getmInstance());
    }
    @Override
    public void getGoodsList(final OnGetGoodsCallbackListener onCallbackListener) {
        String url = "http://app.pointsmall.example/service/findByList.action?&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                List<Integral> list_data = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray("goodsSet");
                // Each goods object must carry id, integral, description, sname, title and url;
                // org.json getString throws on a missing key, which ends parsing before any
                // listener method is called.
                for (int i=0; i<jsonArray.length(); i++){
                    Integral entity = new Integral();
                    JSONObject item = jsonArray.getJSONObject(i);
                    entity.setId(item.getString("id"));
                    entity.setIntegral(item.getString("integral"));
                    entity.setDescription(item.getString("description"));
                    entity.setSname(item.getString("sname"));
                    entity.setTitle(item.getString("title"));
                    entity.setUrl(item.getString("url"));
                    list_data.add(entity);
                }
                // An empty goodsSet is reported as onNoData instead of as an empty list.
                if (list_data.size()>0) {
                    onCallbackListener.onCallback(list_data);
                }else {
                    onCallbackListener.onNoData();
                }
            }
            @Override
            public void onError() {
                onCallbackListener.onError();
            }
        });
    }

    @Override
    public void changGoods(String userId,String goodsId, final OnChangedGoodsCallbackListener onCallbackListener) {
        String url = "http://app.pointsmall.example/service/exchangeGoods.action?userid=" + userId + "&gid=" + goodsId;
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                    // Passes the server's message text through unchanged; the presenter shows it
                    // as a toast.
                    onCallbackListener.onFinish(object.getString("message"));
            }
            @Override
            public void onError() {
                onCallbackListener.onError();
            }
        });
    }

    @Override
    public void getIntegralTotal(String userId,OnChangedGoodsCallbackListener onChangedGoodsCallbackListener) {
        String url = "http://app.pointsmall.example/service/getAllScore.action?userId=" + userId;
        // Copied into a final local so the anonymous callback can capture the listener.
        final OnChangedGoodsCallbackListener onCallbackListener = onChangedGoodsCallbackListener;
        simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                // The total arrives as a string, and parsing it to a number is left to the caller.
                onCallbackListener.onFinish(object.getString("totolScore"));
            }

            @Override
            public void onError() {
                onCallbackListener.onError();
            }
        });
    }


}
