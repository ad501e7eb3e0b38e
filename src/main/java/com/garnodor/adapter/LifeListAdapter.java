/*
 * Adds nothing to PopularAdapter; its constructor only passes the context and list up.
 */
package com.garnodor.adapter;

import android.content.Context;

import com.garnodor.bean.Popular;

import java.util.ArrayList;

/**
 * 生活页各资讯分类的列表，即PopularAdapter
 */
public class LifeListAdapter extends PopularAdapter {

	public LifeListAdapter(Context c, ArrayList<Popular> list) {
		super(c, list);
	}
}
