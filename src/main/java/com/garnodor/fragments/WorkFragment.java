/*
 * Shows a pull-to-refresh list of job postings loaded from a server, with region, salary and
 * position filters. On view creation the controls are wired, rows cached in the local WorkLog
 * store are shown, and a server query runs on a thread pool. queryWorkBatch2 builds a query string
 * from currentFilter and GETs it. A reply with status "success" is parsed into workLogs2, and
 * showResults merges that into workLogs on the handler's thread: it replaces the list on a down
 * refresh and appends on an up refresh. It then advances the end_id paging cursor and rewrites the
 * cache on down refreshes. Filter choices arrive as handler messages keyed by the filter view ids,
 * update currentFilter and start a down refresh; refreshMode must be set before every query
 * because both the request and the merge read it.
 */
package com.garnodor.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnodor.adapter.WorkListViewAdapter;
import com.garnodor.bean.WorkLog;
import com.garnodor.chuanwugong.R;
import com.garnodor.http.HttpRequest;
import com.garnodor.msg.impl.QueryWorkBatchMsg;
import com.garnodor.support.MyInitBannerViewPager;
import com.garnodor.threadpool.Task;
import com.garnodor.threadpool.ThreadPoolManager;
import com.garnodor.ui.activity.ProvinceSelectorActivity;
import com.garnodor.ui.activity.WorkDetailActivity;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.utils.ComponentTools;
import com.garnodor.utils.UiTools;
import com.garnodor.views.ListViewDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * workLogs, the list the adapter displays, is changed only inside runnables posted to handler.
 * refreshMode, currentFilter and status are read or written from the thread-pool task.
 */
public class WorkFragment extends Fragment implements View.OnClickListener {
	/**
	 * An up refresh sends end_id and appends the page to workLogs. A down refresh omits end_id,
	 * replaces workLogs, and is the only mode that rewrites the local cache.
	 */
	private static final String UP_REFRESH = "up_refresh";
	private static final String DOWN_REFRESH = "down_refresh";
	/**
	 * Request code for ProvinceSelectorActivity; onActivityResult acts only on this code.
	 */
	public static final int START_CITY_FILTER = 4292;
	private PullToRefreshListView mPullToRefreshListView;
	private ScrollView emptyScrollView;
	private ScrollView noResultScrollView;
	private View view;
	private MyInitBannerViewPager myInitBannerViewPager;
	Dialog loadingDialog;
	private int[] bannerImgIds;
	private String webVersion = "";
	boolean must_update = false;
	String apk_url = "";
	private LinearLayout work_region;
	private LinearLayout work_money;
	private LinearLayout work_position;
	TextView regionTV;
	TextView moneyTV;
	TextView positionTV;
	AdapterView.OnItemClickListener hyOnItemClickListener;
	ListViewDialog lvd;
	/**
	 * Intent extra keys under which onItemClick puts the tapped row's work_id and the whole
	 * WorkLog as a Serializable.
	 */
	public static final String WORK_DETAIL = "work_detail";
	public static final String WORK_ID = "work_id";
	/**
	 * Assigned to the filter layouts with setId and reused as Message.what, so onClick and
	 * handleMessage share one switch key.
	 */
	public static final int work_regionId = 0x10001;
	private static final int work_moneyId = 0x10002;
	private static final int work_positionId = 0x10003;
	private static final String[] REGION_STRINGS = {"全部地区", "南通市", "崇川区", "港闸区",
			"通州区", "开发区", "启东", "如皋", "海门"};
	private static final String[] SALARY_STRINGS = {"全部薪酬", "3000以下", "3000-5000",
			"5000-8000", "8000以上"};
	private static final String[] POSITION_STRINGS = {"全部职位", "电焊工", "装配工",
			"油漆工", "打磨工", "冲砂工", "喷涂工", "架子工", "管工", "钳工", "电工",
			"火工", "行车工", "叉车工", "起重工", "保温工", "铜工"};
	/**
	 * Indexed in step with SALARY_STRINGS by currentOnClickItemNumber. Index 0 gives empty
	 * strings, so neither salary parameter is sent. Index 1 sends salary_min=0 and
	 * salary_max=3000, since "0" is not empty. Index 4 sends only salary_min=8000.
	 */
	private static final String[] SALARY_MIN_STRINGS = {"", "0",
			"3000", "5000", "8000"};
	private static final String[] SALARY_MAX_STRINGS = {"", "3000",
			"5000", "8000", ""};
	/**
	 * Status of the last reply, written from the worker thread by queryWorkBatch2 and parse.
	 */
	String status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.work_layout, container, false);
		// loadingDialog must exist before initControls, because initControls ends in showCache,
		// which builds a Task whose prepare() calls loadingDialog.isShowing().
		loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力加载中...");
		initControls();
		initBanner();
		UmengUpdateAgent.update(getActivity());
		return view;
	}

	private void initBanner() {
		// The two drawables alternate across four pages of the banner.
		bannerImgIds = new int[]{R.drawable.main_banner,
				R.drawable.viewpage_bg00, R.drawable.main_banner,
				R.drawable.viewpage_bg00};
		myInitBannerViewPager = new MyInitBannerViewPager(view, getActivity(),
				bannerImgIds);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * These mirror the filter of the list last shown: showResults copies currentFilter into them
	 * after each successful load. Here they only seed currentFilter with empty strings.
	 */
	private String end_id;
	private String position;
	private String region;
	private String salaryMin;
	private String salaryMax;
	private String province;
	private String refreshMode;

	private void initControls() {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.f_fycx_list);
		// The adapter is given the same list instance that showResults later clears and refills in
		// place.
		fAdapter.setContext(getActivity().getApplicationContext());
		fAdapter.setWorkLogs(workLogs);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyScrollView = (ScrollView) view.findViewById(R.id.empty);
		noResultScrollView = (ScrollView) view.findViewById(R.id.no_result);
		// The network-problem view starts as the list's empty view; setEmptyViewVisibility swaps
		// it for the no-result view once a reply succeeds.
		mPullToRefreshListView.setEmptyView(view.findViewById(R.id.empty));
		noResultScrollView.setVisibility(View.GONE);
		reloadBtn = (TextView) view.findViewById(R.id.reload_btn);
		reloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A reload is a full first-page query, so end_id is not sent.
				refreshMode = DOWN_REFRESH;
				queryWorkBatch2();
			}
		});
		mPullToRefreshListView
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
							PullToRefreshBase.Mode direction) {
					}
				});
		// Both pull directions go through GetDataTask, which waits one second before starting the
		// query.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshMode = DOWN_REFRESH;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshMode = UP_REFRESH;
						new GetDataTask().execute();
					}
				});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(getActivity(),
								WorkDetailActivity.class);
						// isCacheView stays true until the first successful showResults, so taps
						// until then read the cached rows. The list position is shifted by one, so
						// position 1 maps to element 0.
						if (isCacheView) {
							intent.putExtra(WORK_ID, cacheLogs.get(position - 1)
									.getWork_id());
							intent.putExtra(WORK_DETAIL,
									(Serializable) cacheLogs.get(position - 1));

						} else {
							intent.putExtra(WORK_ID, workLogs.get(position - 1)
									.getWork_id());
							intent.putExtra(WORK_DETAIL,
									(Serializable) workLogs.get(position - 1));
						}
						startActivity(intent);
					}
				});

		work_region = (LinearLayout) view.findViewById(R.id.work_region);
		work_money = (LinearLayout) view.findViewById(R.id.work_money);
		work_position = (LinearLayout) view.findViewById(R.id.work_position);
		regionTV = (TextView) view.findViewById(R.id.work_region_tv);
		moneyTV = (TextView) view.findViewById(R.id.work_money_tv);
		positionTV = (TextView) view.findViewById(R.id.work_position_tv);
		// the filter views get fixed ids so onClick and the handler can tell them apart
		work_region.setId(work_regionId);
		work_region.setOnClickListener(this);
		work_money.setId(work_moneyId);
		work_money.setOnClickListener(this);
		work_position.setId(work_positionId);
		work_position.setOnClickListener(this);
		// Every filter field must be non-null: queryWorkBatch2 calls equals on each getter, and
		// empty means "do not send".
		end_id = "";
		position = "";
		region = "";
		salaryMax = "";
		salaryMin = "";
		province = "";
		// Down mode for the first query, so no end_id is sent and the result replaces the cached
		// rows.
		refreshMode = DOWN_REFRESH;
		currentFilter.update(end_id, region, position, salaryMin, salaryMax,
				province);
		showCache();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case START_CITY_FILTER:
				// RESULT_OK is a static Activity constant, read here through the instance.
				if (resultCode == getActivity().RESULT_OK) {
					Message msg = new Message();
					msg.what = work_regionId;
					String province_name = data.getStringExtra("province");
					String city_name = data.getStringExtra("city");
					// The all-regions entry clears both region and province, so neither parameter
					// is sent. Otherwise, if a province comes back with an empty city, region
					// becomes "" and only province= is sent, while the label shows the province
					// name.
					if (province_name.equals("全部地区")) {
						currentFilter.setRegion("");
						currentFilter.setProvince("");
					} else {
						currentFilter.setRegion(city_name);
						currentFilter.setProvince(province_name);
						msg.obj = city_name;
					}
					if (city_name.equals("")) {
						msg.obj = province_name;
					} else {
						msg.obj = city_name;
					}
					// dispatchMessage calls handleMessage directly on the current thread instead
					// of queueing the message.
					handler.dispatchMessage(msg);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case work_regionId:
				Intent cityIntent = new Intent(getActivity(),
						ProvinceSelectorActivity.class);
				startActivityForResult(cityIntent, START_CITY_FILTER);
				break;
			case work_moneyId:
				showDialog("待遇", SALARY_STRINGS, work_moneyId);
				break;
			case work_positionId:
				showDialog("工种", POSITION_STRINGS, work_positionId);
				break;
		}
	}

	private void showDialog(String title, final String[] items,
							final int id) {
		// The tapped index is stored before dispatch because handleMessage reads
		// currentOnClickItemNumber to pick salary bounds and to detect the "all" position entry.
		hyOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Message msg = new Message();
				msg.what = id;
				msg.obj = items[arg2];
				currentOnClickItemNumber = arg2;
				handler.dispatchMessage(msg);
				lvd.cancel();
			}
		};
		lvd = new ListViewDialog(getActivity(), title, items,
				hyOnItemClickListener);
		lvd.show();
	}

	/**
	 * Created without a Looper, so it binds to the thread that constructs the fragment.
	 * Worker-thread code posts UI work through it. The region case only relabels and queries,
	 * because onActivityResult has already updated currentFilter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String selectValue = msg.obj == null ? null : msg.obj.toString();
			switch (msg.what) {
				case work_regionId:
					regionTV.setText(selectValue);
					refreshMode = DOWN_REFRESH;
					queryWorkBatch2();
					break;
				case work_moneyId:
					moneyTV.setText(selectValue);
					currentFilter
							.setSalaryMin(SALARY_MIN_STRINGS[currentOnClickItemNumber]);
					currentFilter
							.setSalaryMax(SALARY_MAX_STRINGS[currentOnClickItemNumber]);
					refreshMode = DOWN_REFRESH;
					queryWorkBatch2();
					break;
				case work_positionId:
					positionTV.setText(selectValue);
					// Index 0 is the no-filter entry, so position is cleared rather than set to
					// its label.
					if (currentOnClickItemNumber == 0) {
						currentFilter.setPosition("");
					} else {
						currentFilter.setPosition(selectValue);
					}
					refreshMode = DOWN_REFRESH;
					queryWorkBatch2();
					break;
			}
		}
	};
	WorkListViewAdapter fAdapter = new WorkListViewAdapter();
	/**
	 * Rows loaded from the local store. Row taps read them while isCacheView is true.
	 */
	private List<WorkLog> cacheLogs = new ArrayList<WorkLog>();
	TextView reloadBtn;
	private int imgId = R.drawable.main_circle;
	private int currentOnClickItemNumber = 0;
	private boolean firstRefresh = true;
	private boolean isCacheView = true;
	/**
	 * workLogs is the displayed, accumulated list; workLogs2 holds only the page parsed from the
	 * latest reply.
	 */
	private List<WorkLog> workLogs = new ArrayList<WorkLog>();
	private List<WorkLog> workLogs2 = new ArrayList<WorkLog>();

	/**
	 * Parameters for the next request. end_id is the paging cursor, which showResults sets to the
	 * work_id of the last non-null displayed row.
	 */
	private class CurrentFilter {
		private String end_id;
		private String province;
		private String region;
		private String position;
		private String salaryMin;
		private String salaryMax;

		public void update(String end_id, String region, String position,
						   String salaryMin, String salaryMax, String province) {
			this.end_id = end_id;
			this.region = region;
			this.position = position;
			this.salaryMax = salaryMax;
			this.salaryMin = salaryMin;
			this.province = province;
		}

		public String getEnd_id() {
			return end_id;
		}

		public void setEnd_id(String end_id) {
			this.end_id = end_id;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getSalaryMin() {
			return salaryMin;
		}

		public void setSalaryMin(String salaryMin) {
			this.salaryMin = salaryMin;
		}

		public String getSalaryMax() {
			return salaryMax;
		}

		public void setSalaryMax(String salaryMax) {
			this.salaryMax = salaryMax;
		}
	}

	private CurrentFilter currentFilter = new CurrentFilter();

	/**
	 * Runs the request as a thread-pool Task. Only non-empty filters are appended, in a fixed
	 * order: end_id (up refresh only), position, city, province, salary_max, salary_min. Example:
	 * an up refresh with end_id 57 and salary index 2 gives
	 * "end_id=57&salary_max=5000&salary_min=3000".
	 */
	private void queryWorkBatch2() {
		ThreadPoolManager.getThreadPool().process(new Task() {
			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public void run() {
				String params = "";
				String srcReturn = "";
				if (!(currentFilter.getEnd_id().equals(""))) {
					if (refreshMode.equals(UP_REFRESH)) {
						params += "end_id=";
						params += currentFilter.getEnd_id(); // end_id
					}
				}
				if (!(currentFilter.getPosition().equals(""))) {
					if (!params.equals("")) {
						params += "&";
					}
					params += "position=";
					try {
						// Text filters are URL-encoded as UTF-8; the salary bounds are plain
						// digits and are appended as they are.
						params += (URLEncoder.encode(
								currentFilter
										.getPosition(), "utf-8")); // position
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (!(currentFilter.getRegion().equals(""))) {
					if (!params.equals("")) {
						params += "&";
					}
					params += "city=";
					try {
						params += (URLEncoder.encode(
								currentFilter
										.getRegion(), "utf-8")); // city
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (!(currentFilter.getProvince().equals(""))) {
					if (!params.equals("")) {
						params += "&";
					}
					params += "province=";
					try {
						params += (URLEncoder.encode(
								currentFilter
										.getProvince(), "utf-8")); // province
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (!(currentFilter.getSalaryMax().equals(""))) {
					if (!params.equals("")) {
						params += "&";
					}
					params += "salary_max=";
					params += (currentFilter.getSalaryMax()); // salary_max
				}
				if (!(currentFilter.getSalaryMin().equals(""))) {
					if (!params.equals("")) {
						params += "&";
					}
					params += "salary_min=";
					params += (currentFilter.getSalaryMin()); // salary_min
				}
				try {
					// After a failure srcReturn stays "", so the check below also shows the
					// network-problem view.
					srcReturn = HttpRequest.sendGet("http://203.0.113.10/jobs", params);
					System.out.println(srcReturn);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
				// An empty reply, a status other than "success", or malformed JSON all show the
				// network-problem view. Only a success switches to the no-result view before
				// parsing.
				if (srcReturn == null || srcReturn.equals("")) {
					setEmptyViewVisibility(true);
				} else {
					try {
						JSONObject jsonObj = new JSONObject(srcReturn);
						status = jsonObj.getString("status");
						if (status.equals("success")) {
							setEmptyViewVisibility(false);
							showWorkBatch2(jsonObj);
						} else {
							setEmptyViewVisibility(true);
						}
					} catch (JSONException e) {
						setEmptyViewVisibility(true);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void prepare() {
				// Checked first because GetDataTask may already have shown the dialog for a pull
				// refresh.
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			public void destroy() {
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		});

	}

	/**
	 * Starts with the network-problem view, shows any cached rows, then queries the server either
	 * way, so the cache is replaced when fresh data arrives.
	 */
	private void showCache() {
		setEmptyViewVisibility(true);
		try {
			cacheLogs = WorkLog.listAll(WorkLog.class);
		} catch (Exception e) {
			queryWorkBatch2();
		}
		if (cacheLogs != null && cacheLogs.size() >= 1) {
			showCacheResults(cacheLogs);
		}
		queryWorkBatch2();
	}

	/**
	 * The parameter shadows the field; the adapter receives the list passed in.
	 */
	private void showCacheResults(final List<WorkLog> cacheLogs) {
		handler.post(new Runnable() {
			public void run() {
				fAdapter.setWorkLogs(cacheLogs);
				((ListView) mPullToRefreshListView.getRefreshableView())
						.setAdapter(fAdapter);
			}
		});
	}

	/**
	 * parse fills workLogs2, and showResults merges it on the handler thread. A parse failure
	 * leaves the list as it was and shows the network-problem view.
	 */
	protected void showWorkBatch2(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				parse(jsonObj);
				showResults();
			} catch (JSONParseException e) {
				setEmptyViewVisibility(true);
				e.printStackTrace();
			}
		}
	}

	/**
	 * In up mode the first visible position is saved before the adapter is reset, then restored
	 * with setSelection so the view does not jump back to the top.
	 */
	private void showResults() {
		handler.post(new Runnable() {
			public void run() {
				int index = 0;
				for (WorkLog w : workLogs2) {
					if (w != null) {
						// Each row gets an image id from ComponentTools before it is shown or
						// saved.
						w.setImg_id(ComponentTools.getPositionImage());
					}
				}
				List<WorkLog> logs = workLogs2;
				if (!refreshMode.equals(UP_REFRESH)) {
					// removeAll on itself empties the list in place, keeping the instance the
					// adapter holds.
					workLogs.removeAll(workLogs);
				} else {
					index = ((ListView) mPullToRefreshListView
							.getRefreshableView()).getFirstVisiblePosition();
					View v = mPullToRefreshListView.getChildAt(0);
					int top = 0;
					if (v != null) {
						top = v.getTop()
								- mPullToRefreshListView.getPaddingTop();
					}
				}
				workLogs.addAll(workLogs2);
				List<WorkLog> dd = workLogs;
				fAdapter.setWorkLogs(workLogs);
				((ListView) mPullToRefreshListView.getRefreshableView())
						.setAdapter(fAdapter);
				if (refreshMode.equals(UP_REFRESH)) {
					((ListView) mPullToRefreshListView.getRefreshableView()).setSelection(index);
				}
				end_id = currentFilter.getEnd_id();
				position = currentFilter.getPosition();
				region = currentFilter.getRegion();
				salaryMax = currentFilter.getSalaryMax();
				salaryMin = currentFilter.getSalaryMin();
				province = currentFilter.getProvince();

				// the last non-null entry's id is where the next page starts
				int size = workLogs.size();
				while (size > 0 && workLogs.get(size - 1) == null) {
					size--;
				}
				// Example: rows with ids 10 and 12 followed by a null give size 2 and end_id "12".
				// An all-null or empty list leaves end_id unchanged.
				if (size > 0) {
					currentFilter.setEnd_id(workLogs.get(size - 1)
							.getWork_id().toString());
				}
				if (firstRefresh) {
					firstRefresh = false;
				}
				// From here on, row taps read workLogs instead of cacheLogs.
				if (isCacheView) {
					isCacheView = false;
				}
				try {
					// Only a down refresh rewrites the cache, so the store holds the first page
					// for the current filter. Store errors are swallowed so they cannot disturb
					// the displayed list.
					if (refreshMode.equals(DOWN_REFRESH) && !workLogs.isEmpty()) {
						WorkLog.deleteAll(WorkLog.class);
						WorkLog.saveInTx(workLogs);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public void parse(JSONObject json) throws JSONParseException {
		try {
			status = json.getString("status");
			JSONArray array = json.getJSONArray("jobs");
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create();
			workLogs2 = gson.fromJson(array.toString(),
					new TypeToken<List<WorkLog>>() {
					}.getType());
		} catch (Exception e) {
			setEmptyViewVisibility(true);
			throw new JSONParseException(-1106,
					"parsing " + getClass().getName() + " body error", e);
		}
	}

	/**
	 * Performs the same merge and cursor update as showResults, but takes rows from a
	 * QueryWorkBatchResponse. It sets no image ids, writes no cache and leaves isCacheView
	 * unchanged.
	 */
	protected void showWorkBatch(final QueryWorkBatchMsg.QueryWorkBatchResponse response) {
		if (response != null && response.getWorkLogs() != null) {
			handler.post(new Runnable() {
				public void run() {
					int index = 0;
					if (!refreshMode.equals(UP_REFRESH)) {
						workLogs.removeAll(workLogs);
					} else {
						index = ((ListView) mPullToRefreshListView
								.getRefreshableView()).getFirstVisiblePosition();
						View v = mPullToRefreshListView.getChildAt(0);
						int top = 0;
						if (v != null) {
							top = v.getTop()
									- mPullToRefreshListView.getPaddingTop();
						}
					}
					workLogs.addAll(response.getWorkLogs());
					fAdapter.setWorkLogs(workLogs);
					((ListView) mPullToRefreshListView.getRefreshableView())
							.setAdapter(fAdapter);
					if (refreshMode.equals(UP_REFRESH)) {
						((ListView) mPullToRefreshListView.getRefreshableView())
								.setSelection(index);
					}
					end_id = currentFilter.getEnd_id();
					position = currentFilter.getPosition();
					region = currentFilter.getRegion();
					salaryMax = currentFilter.getSalaryMax();
					salaryMin = currentFilter.getSalaryMin();
					province = currentFilter.getProvince();
					int size = workLogs.size();
					while (size > 0 && workLogs.get(size - 1) == null) {
						size--;
					}
					if (size > 0) {
						currentFilter.setEnd_id(workLogs.get(size - 1)
								.getWork_id().toString());
					}

				}
			});
		}
	}

	/**
	 * Posted because callers run on the worker thread. true makes the network-problem view the
	 * empty view and hides no_result; false does the reverse.
	 */
	void setEmptyViewVisibility(final boolean isNetProblem) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isNetProblem) {
					mPullToRefreshListView.setEmptyView(view
							.findViewById(R.id.empty));
					noResultScrollView.setVisibility(View.GONE);
				} else {
					mPullToRefreshListView.setEmptyView(view
							.findViewById(R.id.no_result));
					emptyScrollView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Holds the pull gesture for one second in the background. onPostExecute then starts the query
	 * and ends the pull animation at once, while the query itself is still running on the pool.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// An interrupted sleep is ignored; the query still starts in onPostExecute.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			queryWorkBatch2();
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
