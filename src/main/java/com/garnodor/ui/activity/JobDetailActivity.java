/*
 * Shows one job and its comments in a single list. The job row, built by NewJobListAdapter, sits
 * in a header that cannot be selected, and the comments fill the list through JobDetailAdapter.
 * The id, station and companyId extras come from the launching intent: station titles the screen,
 * id drives the detail request, and id plus companyId go to AskActivity. One getDetail response
 * carries both the job object and the comment set.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.adapter.JobDetailAdapter;
import com.garnodor.adapter.NewJobListAdapter;
import com.garnodor.bean.JobCommentBean;
import com.garnodor.bean.NewJobBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 职位详情：职位信息、评论列表，"问问"打开AskActivity
 */
public class JobDetailActivity extends Activity implements OnClickListener {

	private String id, station, companyId;
	/**
	 * Empty container used as the list header. Each response replaces its single child with a
	 * freshly built job row.
	 */
	private LinearLayout llHead;
	/**
	 * Holds at most one job, at index 0. It backs jobAdapter, which is only used to build the
	 * header view and is never set on a list.
	 */
	private List<NewJobBean.JobSet> job = new ArrayList<NewJobBean.JobSet>();
	private NewJobListAdapter jobAdapter;
	private List<JobCommentBean.JobSet> comments = new ArrayList<JobCommentBean.JobSet>();
	private JobDetailAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.job_detail_activity);
		UiTools.setWindow(this);
		id = getIntent().getStringExtra("id");
		station = getIntent().getStringExtra("station");
		companyId = getIntent().getStringExtra("companyId");

		((TextView) findViewById(R.id.title_tv_title)).setText(station);
		findViewById(R.id.work_back).setOnClickListener(this);
		findViewById(R.id.job_detail_ask).setOnClickListener(this);
		llHead = new LinearLayout(this);
		ListView listView = (ListView) findViewById(R.id.job_detail_listview);
		// Added before setAdapter, as older ListView versions require. The false argument makes
		// the header unselectable.
		listView.addHeaderView(llHead, null, false);
		jobAdapter = new NewJobListAdapter(this, job);
		commentAdapter = new JobDetailAdapter(this, comments);
		listView.setAdapter(commentAdapter);
		getDetail();
	}

	private void getDetail() {
		String url = "http://app.jobsite.example/service/getJobDetail.action?id=" + id;
		new SimpleAQuery(this).simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// Only fields marked with @Expose are read, in both the job bean and the comment
				// bean.
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				// Cleared first so index 0 is always the job from this response.
				job.clear();
				job.add(gson.fromJson(object.getJSONObject("job").toString(), NewJobBean.JobSet.class));
				llHead.removeAllViews();
				// getView(0, null, llHead) has the adapter inflate a new row for the single job.
				// The layout params fill the width and wrap the height.
				llHead.addView(jobAdapter.getView(0, null, llHead), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				comments.clear();
				// The whole response is parsed as JobCommentBean just to read its comment set.
				comments.addAll(gson.fromJson(object.toString(), JobCommentBean.class).getJobSet());
				// With no comments, a single placeholder flagged as a no-data view is added, so
				// the adapter has something to show instead of an empty list.
				if (comments.isEmpty()) {
					JobCommentBean.JobSet nodata = new JobCommentBean.JobSet();
					nodata.setNodataView(true);
					comments.add(nodata);
				}
				commentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.job_detail_ask:
			Intent intent = new Intent(this, AskActivity.class);
			// AskActivity receives the job id under the key jobId.
			intent.putExtra("jobId", id);
			intent.putExtra("companyId", companyId);
			startActivity(intent);
			break;
		}
	}
}
