/*
 * Callback that receives a clicked item view and its adapter position.
 */
package com.garnodor.adapter;

import android.view.View;

public interface OnRecyclerItemClickListener {

    //用于RecyclerView的CreateViewHolder中为item添加监听事件
    void onItemClick(View v, int position);
}
