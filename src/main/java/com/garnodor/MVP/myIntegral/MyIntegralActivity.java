/*
 * Shows the points-mall screen: a two-column grid of exchangeable goods, the user's point total,
 * and buttons for going back and opening the exchange history. It implements IMyIntegralView, so
 * the presenter it creates calls back into it to show or hide the loading dialog, set the total,
 * refresh the grid and confirm an exchange. Tapping a card goes to the presenter, which asks this
 * screen to show a confirm dialog; only the confirm button sends the exchange back to the
 * presenter.
 */
package com.garnodor.MVP.myIntegral;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnodor.bean.Integral;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.SimpleBaseActivity;
import com.garnodor.utils.UiTools;
import com.garnodor.views.DividerGridItemDecoration;

public class MyIntegralActivity extends SimpleBaseActivity implements IMyIntegralView {
    private RecyclerView recycler_view;
    private IntegralAdapter adapter;
    private TextView tv_integral_count;
    private Dialog loadingDialog;
    private IMyIntegralPresenter iMyIntegralPresenter;
    private Dialog exchangGoodsDialog;
    @Override
    protected void setMyContentView() {
        setContentView(R.layout.my_integral_activity);
    }

    @Override
    protected void initView() {
        UiTools.setWindow(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_integral_count = (TextView) findViewById(R.id.tv_integral_count);
        loadingDialog = UiTools.createLoadingDialog(this, "努力加载中...");
        // The presenter starts loading goods and the point total as soon as it is built, and it
        // must exist before the adapter because the adapter shares its goods list.
        iMyIntegralPresenter = new MyIntegralPresenterImpl(this);
        adapter = new IntegralAdapter(this, iMyIntegralPresenter.getGoods());
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.addItemDecoration(new DividerGridItemDecoration(this));
        recycler_view.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new IntegralAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View v, int position, Integral integral) {
                // The presenter decides what a tap does; here that opens the exchange
                // confirmation.
                iMyIntegralPresenter.onItemViewClick(integral);
            }
        });
        findViewById(R.id.work_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
        // Opens IntegralHistoryActivity, the list of past exchanges.
        findViewById(R.id.integal_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIntegralActivity.this,IntegralHistoryActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void setIntegralCount(int count) {
        tv_integral_count.setText("共有 " + count + " 积分");
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_integral_count.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The red span starts after the three characters of "共有 " and covers the digits: count 250
        // gives "共有 250 积分" with indices 3 to 6 in red.
        builder.setSpan(redSpan, 3, (count + "").length() + 3 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_integral_count.setText(builder);
    }

    @Override
    public void notifyDataChanged() {
        // Posted with runOnUiThread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showChangGoodsDialog(String userId,String goodsId) {
        showDialog(userId,goodsId);
    }

    @Override
    public void showLoadingDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing checks keep repeated show or close calls from re-showing an open
                // dialog or dismissing one that is already closed.
                if (loadingDialog != null && !loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void closeLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    private void showDialog(final String userId,final String goodsId) {
        // A new dialog is built on every request and stored in exchangGoodsDialog, which the
        // button handlers below dismiss.
        exchangGoodsDialog = new Dialog(this, R.style.MyDialog);
        exchangGoodsDialog.setContentView(R.layout.my_tishi_dialog);
        TextView title = (TextView) exchangGoodsDialog.findViewById(R.id.my_tishi_dialog_title);
        title.setText("确定兑换此商品？");
        TextView mydialog_zhuxiao_qianming = (TextView) exchangGoodsDialog.findViewById(R.id.my_tishi_dialog_queding);
        mydialog_zhuxiao_qianming
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Closes the confirmation, then hands the captured user and goods ids to
                        // the presenter to run the exchange.
                        exchangGoodsDialog.dismiss();
                        iMyIntegralPresenter.changeGoods(userId,goodsId);

                    }
                });

        TextView mydialog_zhuxiao_quxiao = (TextView) exchangGoodsDialog.findViewById(R.id.my_tishi_dialog_quxiao);
        mydialog_zhuxiao_quxiao
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and makes no request.
                        exchangGoodsDialog.dismiss();

                    }
                });
        exchangGoodsDialog.show();
    }

    @Override
    public void showToastt(String msg) {
        // Delegates to the base activity's showToast.
        showToast(msg);
    }
}
