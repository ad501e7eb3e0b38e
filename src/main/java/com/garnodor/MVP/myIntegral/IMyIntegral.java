/*
 * Contract for the points-mall data layer: fetch the goods list, exchange one goods item for a
 * user, and fetch a user's point total, each answering asynchronously through a listener.
 */
package com.garnodor.MVP.myIntegral;

import com.garnodor.bean.Integral;

import java.util.List;

public interface IMyIntegral {
    void getGoodsList(OnGetGoodsCallbackListener onCallbackListener);
    //兑换商品
    void changGoods(String userId, String goodsId, OnChangedGoodsCallbackListener onChangedGoodsCallbackListener);

    public void getIntegralTotal(String userId, OnChangedGoodsCallbackListener onChangedGoodsCallbackListener);


    interface OnGetGoodsCallbackListener {
        void onCallback(List<Integral> list_data);
        void onNoData();
        void onError();
    }
    interface OnChangedGoodsCallbackListener {
        void onFinish(String response);
        void onError();
    }
}
