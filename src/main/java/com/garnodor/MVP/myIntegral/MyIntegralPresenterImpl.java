/*
 * Connects the points-mall screen to the MyIntegral service. Construction starts two requests, one
 * for the goods list and one for the total of GlobalApplication.getUserId_2(). The goods list
 * fills data, the same list the screen's adapter shows, so appending to it and calling
 * notifyDataChanged refreshes the grid. An exchange shows the loading dialog, reports the server's
 * message, then re-reads the total.
 */
package com.garnodor.MVP.myIntegral;

import com.garnodor.bean.Integral;
import com.garnodor.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralPresenterImpl implements IMyIntegralPresenter{
    private IMyIntegralView iMyIntegralView;
    private IMyIntegral iMyIntegral;
    private List<Integral> data = new ArrayList<>();

    public MyIntegralPresenterImpl(IMyIntegralView iMyIntegralView) {
        this.iMyIntegralView = iMyIntegralView;
        iMyIntegral = new MyIntegral();
        // Only the goods-list callbacks close this loading dialog; the total request does not
        // touch it.
        this.iMyIntegralView.showLoadingDialog();
        iMyIntegral.getGoodsList(new IMyIntegral.OnGetGoodsCallbackListener() {
            @Override
            public void onCallback(List<Integral> list_data) {
                MyIntegralPresenterImpl.this.iMyIntegralView.closeLoadingDialog();
                data.addAll(list_data);
                MyIntegralPresenterImpl.this.iMyIntegralView.notifyDataChanged();
            }
            @Override
            public void onNoData() {
                MyIntegralPresenterImpl.this.iMyIntegralView.closeLoadingDialog();

            }
            @Override
            public void onError() {
                MyIntegralPresenterImpl.this.iMyIntegralView.closeLoadingDialog();
            }
        });
        iMyIntegral.getIntegralTotal(GlobalApplication.getUserId_2(), new IMyIntegral.OnChangedGoodsCallbackListener() {
            @Override
            public void onFinish(String response) {
                // The total must be an integer string: "250" becomes 250 for the label. A failed
                // total request leaves the label as it was.
                MyIntegralPresenterImpl.this.iMyIntegralView.setIntegralCount(new Integer(response));
            }

            @Override
            public void onError() {

            }
        });

    }

    @Override
    public void changeGoods(final String userId,String goodsId) {
        iMyIntegralView.showLoadingDialog();
        iMyIntegral.changGoods(userId,goodsId, new IMyIntegral.OnChangedGoodsCallbackListener() {
            @Override
            public void onFinish(String response) {
                iMyIntegralView.closeLoadingDialog();
                iMyIntegralView.showToastt(response);
                // The total is re-read after any reply from the exchange call, whatever its
                // message says, so the label shows the server's current score.
                iMyIntegral.getIntegralTotal(userId, new IMyIntegral.OnChangedGoodsCallbackListener() {
                    @Override
                    public void onFinish(String total) {
                        iMyIntegralView.setIntegralCount(new Integer(total));
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onError() {
                iMyIntegralView.closeLoadingDialog();
            }
        });
    }

    @Override
    public List<Integral> getGoods() {
        return data;
    }

    @Override
    public void onItemViewClick(Integral integral) {
        // Does not exchange yet: it asks the view for confirmation with the id from
        // GlobalApplication.getUserId_2() and the tapped item's id.
        iMyIntegralView.showChangGoodsDialog(GlobalApplication.getUserId_2(),integral.getId());
    }
}
