/*
 * Shows a drop-down popup of six category rows, each with an indicator icon. The caller supplies
 * one click listener that all six rows share, so it must tell the rows apart by view id. The popup
 * fills the width and wraps its content height over a mask-coloured background. changeState shows
 * exactly one indicator for positions 0 to 5 and hides the other five.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garnodor.chuanwugong.R;

public class CategoryPopWindow extends PopupWindow {
    private View mMenuView;
    private RelativeLayout hot_ll, reputation_ll, salary_ll, optimization_ll, welfare_ll, newest_ll;
    private ImageView hot_iv, reputation_iv, salary_iv, optimization_iv, welfare_iv, newest_iv;

    /**
     * Inflates the layout and wires the rows before the content view is set, so every row already
     * has its listener when the popup first shows.
     */
    public CategoryPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.select_category, null);
        initView(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewfinder_mask));
    }

    private void initView(View.OnClickListener itemsOnClick) {
        hot_ll = (RelativeLayout) mMenuView.findViewById(R.id.hot_ll);
        reputation_ll = (RelativeLayout) mMenuView.findViewById(R.id.reputation_ll);
        salary_ll = (RelativeLayout) mMenuView.findViewById(R.id.salary_ll);
        optimization_ll = (RelativeLayout) mMenuView.findViewById(R.id.optimization_ll);
        welfare_ll = (RelativeLayout) mMenuView.findViewById(R.id.welfare_ll);
        newest_ll = (RelativeLayout) mMenuView.findViewById(R.id.newest_ll);

        hot_ll.setOnClickListener(itemsOnClick);
        reputation_ll.setOnClickListener(itemsOnClick);
        salary_ll.setOnClickListener(itemsOnClick);
        optimization_ll.setOnClickListener(itemsOnClick);
        welfare_ll.setOnClickListener(itemsOnClick);
        newest_ll.setOnClickListener(itemsOnClick);

        // These icons are kept only for changeState to toggle.
        hot_iv = (ImageView) mMenuView.findViewById(R.id.hot_iv);
        reputation_iv = (ImageView) mMenuView.findViewById(R.id.reputation_iv);
        salary_iv = (ImageView) mMenuView.findViewById(R.id.salary_iv);
        optimization_iv = (ImageView) mMenuView.findViewById(R.id.optimization_iv);
        welfare_iv = (ImageView) mMenuView.findViewById(R.id.welfare_iv);
        newest_iv = (ImageView) mMenuView.findViewById(R.id.newest_iv);
    }

    /**
     * The position order differs from the field order: 0 is salary, 1 reputation, 2 hot, 3
     * optimization, 4 welfare and 5 newest. INVISIBLE keeps each hidden icon's space, so the rows
     * do not shift when the marker moves.
     */
    public void changeState(int position) {
        switch (position) {
            // Position 0 marks the salary row, not the hot row.
            case 0:
                hot_iv.setVisibility(View.INVISIBLE);
                reputation_iv.setVisibility(View.INVISIBLE);
                salary_iv.setVisibility(View.VISIBLE);
                optimization_iv.setVisibility(View.INVISIBLE);
                welfare_iv.setVisibility(View.INVISIBLE);
                newest_iv.setVisibility(View.INVISIBLE);
                break;
            case 1:
                hot_iv.setVisibility(View.INVISIBLE);
                reputation_iv.setVisibility(View.VISIBLE);
                salary_iv.setVisibility(View.INVISIBLE);
                optimization_iv.setVisibility(View.INVISIBLE);
                welfare_iv.setVisibility(View.INVISIBLE);
                newest_iv.setVisibility(View.INVISIBLE);
                break;
            // Position 2 is the one that marks the hot row.
            case 2:
                hot_iv.setVisibility(View.VISIBLE);
                reputation_iv.setVisibility(View.INVISIBLE);
                salary_iv.setVisibility(View.INVISIBLE);
                optimization_iv.setVisibility(View.INVISIBLE);
                welfare_iv.setVisibility(View.INVISIBLE);
                newest_iv.setVisibility(View.INVISIBLE);
                break;
            case 3:
                hot_iv.setVisibility(View.INVISIBLE);
                reputation_iv.setVisibility(View.INVISIBLE);
                salary_iv.setVisibility(View.INVISIBLE);
                optimization_iv.setVisibility(View.VISIBLE);
                welfare_iv.setVisibility(View.INVISIBLE);
                newest_iv.setVisibility(View.INVISIBLE);
                break;
            case 4:
                hot_iv.setVisibility(View.INVISIBLE);
                reputation_iv.setVisibility(View.INVISIBLE);
                salary_iv.setVisibility(View.INVISIBLE);
                optimization_iv.setVisibility(View.INVISIBLE);
                welfare_iv.setVisibility(View.VISIBLE);
                newest_iv.setVisibility(View.INVISIBLE);
                break;
            case 5:
                hot_iv.setVisibility(View.INVISIBLE);
                reputation_iv.setVisibility(View.INVISIBLE);
                salary_iv.setVisibility(View.INVISIBLE);
                optimization_iv.setVisibility(View.INVISIBLE);
                welfare_iv.setVisibility(View.INVISIBLE);
                newest_iv.setVisibility(View.VISIBLE);
                break;
            // Any other position changes nothing, so whichever icon was visible before stays
            // visible.
            default:
                break;
        }
    }

}
