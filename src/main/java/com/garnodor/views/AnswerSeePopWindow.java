/*
 * Shows a full-screen popup that summarises a list of answers. The constructor counts entries by
 * status: 0 is unanswered, 1 is right and any other value is wrong. It writes each count over the
 * list size into three labels and fills a grid through AnswerAdaper, passing grid taps to the
 * caller's listener. The popup closes on a release above the answer panel or on the OK button.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnodor.adapter.AnswerAdaper;
import com.garnodor.bean.AnswerEntity;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerSeePopWindow extends PopupWindow {

    private View mMenuView;
    private List<AnswerEntity> list = new ArrayList<AnswerEntity>();
    private GridView answer_gridview;
    private AnswerAdaper answerAdaper;
    /**
     * These counts are computed once, in the constructor, so status changes made after the popup
     * is built do not update the labels.
     */
    int noneCount = 0, trueCount = 0, falseCount = 0;
    private TextView answersee_none, answersee_true, answersee_false;

    public AnswerSeePopWindow(Activity context, AdapterView.OnItemClickListener itemclicklistener, List<AnswerEntity> list) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.answersee_dialog, null);
        this.list = list;
        // For statuses [0, 1, 2, 1] the labels read "1/4", "2/4" and "1/4". A status of 5 would
        // also count as wrong.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status == 0) {
                noneCount++;
            } else if (list.get(i).status == 1) {
                trueCount++;
            } else {
                falseCount++;
            }
        }
        answersee_none = (TextView) mMenuView.findViewById(R.id.answersee_none);
        answersee_none.setText(String.valueOf(noneCount) + "/" + list.size());
        answersee_true = (TextView) mMenuView.findViewById(R.id.answersee_true);
        answersee_true.setText(String.valueOf(trueCount) + "/" + list.size());
        answersee_false = (TextView) mMenuView.findViewById(R.id.answersee_false);
        answersee_false.setText(String.valueOf(falseCount) + "/" + list.size());
        answer_gridview = (GridView) mMenuView.findViewById(R.id.answer_gridview);
        answer_gridview.setOnItemClickListener(itemclicklistener);
        answerAdaper = new AnswerAdaper(context, list);
        answer_gridview.setAdapter(answerAdaper);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewfinder_mask));
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // A release whose y lies above the top edge of answer_layout counts as a tap on
                // the dimmed area outside the panel and closes the popup.
                int height = mMenuView.findViewById(R.id.answer_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including the ones that
                // do not dismiss it.
                return true;
            }
        });
        mMenuView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
