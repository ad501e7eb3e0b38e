/*
 * Presenter contract: exposes the goods list, handles item clicks, and performs exchanges.
 */
package com.garnodor.MVP.myIntegral;

import com.garnodor.bean.Integral;

import java.util.List;

public interface IMyIntegralPresenter {
    void changeGoods(String userId, String goodsId);
    List<Integral> getGoods();
    void onItemViewClick(Integral integral);
}
