/*
 * Shows a Dialog holding a single ListView of strings. Item strings and the click listener can be
 * passed to the constructor, or the listener can be set later. onCreate inflates the layout, finds
 * the list and calls initControls, which binds an ArrayAdapter and the stored listener. The list
 * view exists only after onCreate, so setting a listener before that only stores it for
 * initControls to apply.
 */
package com.garnodor.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewDialog extends Dialog {
	View textView;
	public View getTextView() {
		return textView;
	}
	public void setTextView(View textView) {
		this.textView = textView;
	}
	Context context;
	ListView listviewdialog_listview;
	String[] itemValues;
	private static final String[] strs = new String[] { "first", "second",
			"third", "fourth", "fifth" };
	List<Map<String, String>> nameList;
	AdapterView.OnItemClickListener listener;
	ArrayAdapter adapter;

	public ListViewDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ListViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ListViewDialog(Context context, String title) {
		super(context);
		this.context = context;
		setTitle(title);
	}

	/**
	 * itemValues may be null, in which case initControls shows an empty list.
	 */
	public ListViewDialog(Context context, String title, String[] itemValues, AdapterView.OnItemClickListener listener) {
		super(context);
		this.context = context;
		setTitle(title);
		this.itemValues = itemValues;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before findViewById, or the list lookup finds nothing.
		setContentView(R.layout.listviewdialog);
		listviewdialog_listview = (ListView) findViewById(R.id.listviewdialog_listview);
		nameList = new ArrayList<Map<String, String>>();
		initControls();

	}

	/**
	 * Before onCreate the list is still null, so the listener is only stored. After onCreate it is
	 * also applied to the live list.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		if (listviewdialog_listview != null) {
			listviewdialog_listview.setOnItemClickListener(listener);
		}
	}

	private void initControls() {
		// A null array is swapped for an empty one so the adapter always gets a non-null array.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, itemValues != null ? itemValues : new String[0]);
		listviewdialog_listview.setAdapter(adapter);
		listviewdialog_listview.setOnItemClickListener(listener);

	}

}
