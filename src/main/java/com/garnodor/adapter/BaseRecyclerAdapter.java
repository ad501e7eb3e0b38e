/*
 * Base for RecyclerView adapters: keeps the data list and an inflater, counts a null list as
 * empty, and routes row clicks through the nested ViewHolder to one listener.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * RecyclerView适配器基类：持有数据列表和inflater，条目点击回调OnRecyclerItemClickListener
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.ViewHolder, T> extends RecyclerView.Adapter<VH> {

	protected LayoutInflater inflater;
	protected List<T> listData;
	private OnRecyclerItemClickListener onItemClickListener;

	public BaseRecyclerAdapter(Context context, List<T> listData) {
		this.inflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemCount() {
		return listData == null ? 0 : listData.size();
	}

	/**
	 * Inner, not static, so each holder reads the adapter's current listener at click time; a
	 * listener set after the holders exist still receives clicks.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Passes the row's current position, which can be RecyclerView.NO_POSITION
						// if the item was just removed.
						onItemClickListener.onItemClick(v, getAdapterPosition());
					}
				}
			});
		}
	}
}
