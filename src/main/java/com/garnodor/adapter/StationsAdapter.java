/*
 * Reuses TypeWorkAdapter unchanged and passes the context and list straight to its constructor, so
 * it behaves exactly as TypeWorkAdapter does for the same list.
 */
package com.garnodor.adapter;

import android.content.Context;

import com.garnodor.bean.TypeEntity;

import java.util.List;

/**
 * 工种（及排序方式）下拉列表，即TypeWorkAdapter
 */
public class StationsAdapter extends TypeWorkAdapter {

	public StationsAdapter(Context context, List<TypeEntity> works) {
		super(context, works);
	}
}
