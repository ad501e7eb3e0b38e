/*
 * View contract the presenter drives: loading dialog, point total, list refresh, exchange
 * confirmation and toasts.
 */
package com.garnodor.MVP.myIntegral;

public interface IMyIntegralView {
    void showLoadingDialog();
    void closeLoadingDialog();
    void setIntegralCount(int count);
    void notifyDataChanged();
    void showChangGoodsDialog(String userId, String goodsId);
    void showToastt(String data);
}
