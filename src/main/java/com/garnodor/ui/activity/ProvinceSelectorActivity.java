package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnodor.chuanwugong.R;

/**
 * Region filter of the older jobs list: a tap on a province returns it as "province" (and "" as
 * "city"); the first row, 全部地区, clears the filter.
 */
public class ProvinceSelectorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.province_selector);
		// The tapped position indexes this same array, so the returned name always matches the
		// row.
		final String[] provinces = getResources().getStringArray(R.array.province_names);
		ListView listView = (ListView) findViewById(R.id.province_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinces));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("province", provinces[position]);
				// Only a province is chosen here, so "city" is always returned empty.
				data.putExtra("city", "");
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
