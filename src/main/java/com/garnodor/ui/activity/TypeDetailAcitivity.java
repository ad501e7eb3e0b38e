/*
 * Lists the jobs of one work type. A request built from the type and typework extras returns JSON,
 * which Gson parses with only exposed fields, and the job set is appended to the adapter's list.
 * Tapping a job opens JobDetailActivity with its id, station name and company id. The title extra
 * is shown in the header.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.NewJobListAdapter;
import com.garnodor.bean.NewJobBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 某一工种的职位列表（SelectTypeWorkWindow 打开：extras type、title、typework）
 */
public class TypeDetailAcitivity extends Activity {

	/**
	 * Shared with the adapter and filled in place, so notifyDataSetChanged is enough to redraw.
	 */
	private List<NewJobBean.JobSet> data = new ArrayList<NewJobBean.JobSet>();
	private NewJobListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result_activity);
		UiTools.setWindow(this);

		((TextView) findViewById(R.id.tv_result_num)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.settings_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.list_view);
		adapter = new NewJobListAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TypeDetailAcitivity.this, JobDetailActivity.class);
				// Read from the tapped item; its station and company objects must be non-null, or
				// this throws NullPointerException.
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("station", data.get(position).getBstation().getStationName());
				intent.putExtra("companyId", data.get(position).getBcompany().getId());
				startActivity(intent);
			}
		});

		// searchType 2：按工种
		String url = "http://service.example/service/getJobList.action?searchType="
				+ getIntent().getStringExtra("type") + "&jobId=" + getIntent().getStringExtra("typework");
		new AQuery(this).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// Anything other than a 200 status with a parsed body shows the network toast, and
				// the list stays empty.
				if (status.getCode() == 200 && object != null) {
					// Only NewJobBean fields annotated with @Expose are filled; all others keep
					// their defaults.
					NewJobBean jobBean = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
							.fromJson(object.toString(), NewJobBean.class);
					// Appends to whatever is already listed; getJobSet must return a non-null
					// list, or addAll throws.
					data.addAll(jobBean.getJobSet());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(TypeDetailAcitivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
