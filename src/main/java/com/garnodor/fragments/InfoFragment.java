/*
 * Shows a pull-to-refresh list of information entries: it fills the list first from the local
 * InformationLog table, then from a paged HTTP endpoint. Each fetch runs on the thread pool,
 * parses the JSON reply into the informationLogs field, and posts a Runnable to handler that
 * rebuilds the shared fwjfListData rows. Pull-down asks for the first page and replaces the rows;
 * pull-up sends the cursor in currentState and appends. refreshMode has to be set before a fetch
 * starts, because each fetch captures it. A sequence counter drops replies that a later fetch has
 * overtaken, and a fresh first page replaces the cached table.
 */
package com.garnodor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnodor.CommonException;
import com.garnodor.adapter.FwjfListViewAdapter;
import com.garnodor.adapter.FwjfListViewAdapter2;
import com.garnodor.bean.InformationLog;
import com.garnodor.chuanwugong.R;
import com.garnodor.data.FwjfListData;
import com.garnodor.http.HttpRequest;
import com.garnodor.msg.impl.QueryInformationBatchMsg;
import com.garnodor.service.ServiceReturn;
import com.garnodor.service.TransService;
import com.garnodor.threadpool.Task;
import com.garnodor.threadpool.ThreadPoolManager;
import com.garnodor.ui.activity.InfoDetailActivity2;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment {
	/**
	 * Extra key under which the clicked row's id is passed to InfoDetailActivity2.
	 */
	public static final String INFORMATION_ID = "information_id";
	
	private View view;	
	/**
	 * Created in onCreateView, shown by GetDataTask.onPreExecute, and closed by the pool task's
	 * destroy() in queryInformationBatch2.
	 */
	Dialog loadingDialog;
	
	private PullToRefreshListView mPullToRefreshListView;
	ScrollView emptyScrollView;

	TextView reloadBtn;
	
	private FwjfListViewAdapter fAdapter = new FwjfListViewAdapter();
	/**
	 * Backing list shared by both adapters; every insert and clear runs inside a Runnable posted
	 * to handler.
	 */
	private List<FwjfListData> fwjfListData = new ArrayList<FwjfListData>();
	private FwjfListViewAdapter2 fAdapter2 = new FwjfListViewAdapter2();
	
	/**
	 * Rows read from the local table at start-up; the list stays empty when the read fails or the
	 * table has no rows.
	 */
	private List<InformationLog> cacheLogs = new ArrayList<InformationLog>();
	
	@Override
	public void onAttach(Activity activity) {
		Log.d("...MineFragment", "onAttach");
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("...MineFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("...MineFragment", "onCreateView");
		view = inflater.inflate(R.layout.fragment_info, container, false);
		loadingDialog = UiTools.createLoadingDialog(getActivity(), "努力加载中...");
		
		initControls();
	
		return view;
	}
	private void initControls() {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.zx_list);
		fAdapter.setContext(getActivity().getApplicationContext());
		fAdapter.setList(fwjfListData);
		fAdapter2.setContext(getActivity().getApplicationContext());
		fAdapter2.setList(fwjfListData);
		// Only fAdapter2 is installed here; fAdapter is installed only by showInfoDetails.
		mPullToRefreshListView.getRefreshableView().setAdapter(fAdapter2);

		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 双向刷新

		// While fwjfListData is empty, the scroll view holding the reload button is shown in place
		// of the list.
		mPullToRefreshListView.setEmptyView(view.findViewById(R.id.empty));
		emptyScrollView = (ScrollView) view.findViewById(R.id.empty);
		reloadBtn = (TextView) view.findViewById(R.id.reload_btn);
				
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reload asks for the first page, so its reply clears the rows before adding the
				// new ones.
				refreshMode = DOWN_REFRESH;
				new GetDataTask().execute();
			}
		});
		
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshMode = DOWN_REFRESH;
						// needComplete is only set here; the refresh indicator is stopped by
						// GetDataTask.onPostExecute.
						needComplete = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up appends the page after the cursor in currentState.end_id.
						refreshMode = UP_REFRESH;
						needComplete = true;
						new GetDataTask().execute();
					}
				});
		
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// show info card 
				Intent intent = new Intent();
				intent.setClass(getActivity(), InfoDetailActivity2.class);
				// List positions are one ahead of fwjfListData indices, so position 1 opens the
				// entry at index 0.
				intent.putExtra(INFORMATION_ID, fwjfListData.get(arg2-1).getId());
				startActivity(intent);
			}
		});
		
		// Both cursors start as an empty string rather than null, because the fetch calls equals
		// on currentState.end_id.
		end_id = "";
		currentState.update(end_id);
		// Set before showCache because queryInformationBatch2 captures refreshMode and calls
		// equals on it.
		refreshMode = DOWN_REFRESH; // down_refresh , up_refresh
		
		showCache();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("...MineFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		Log.d("...MineFragment", "onStart");
		super.onStart();
	}
	@Override
	public void onResume() {
		Log.d("...MineFragment", "onResume");
		super.onResume();
	}
	@Override
	public void onPause() {
		Log.d("...MineFragment", "onPause");
		super.onPause();
	}
	@Override
	public void onStop() {
		Log.d("...MineFragment", "onStop");
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		Log.d("...MineFragment", "onDestroyView");
		
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		Log.d("...MineFragment", "onDestroy");
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		Log.d("...MineFragment", "onDetach");
		super.onDetach();
	}	
	private boolean needComplete = false;
	private String end_id;
	/**
	 * Holds the paging cursor: the info_id of the last non-null entry of the latest reply. Worker
	 * threads read it and the posted Runnables write it.
	 */
	CurrentState currentState = new CurrentState();
	private String refreshMode;
	private static final String DOWN_REFRESH = "down_refresh";
	private static final String UP_REFRESH = "up_refresh";

	private class CurrentState {
		String end_id;

		public void update(String end_id) {
			this.end_id = end_id;
		}
	}

	/**
	 * Returns true when the stored cursor differs from the end_id field, or when queryType is the
	 * DOWN_REFRESH constant itself; the == compares references, so an equal but separate string
	 * does not match.
	 */
	private boolean needUpdateByFilterOptions(String queryType) {
		boolean need = false;

		boolean end_idChanged = !currentState.end_id
				.equals(InfoFragment.this.end_id);
		boolean queryTypeAsDown = (queryType == DOWN_REFRESH) ? true : false;

		if (end_idChanged || queryTypeAsDown) {
			need = true;
		}
		return need;
	}

	/**
	 * Has no message cases and is used only through post(), so list and adapter changes run on
	 * this handler's looper thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Replaced wholesale by every parse() call; showInfoDetails clears it and refills it in place.
	 */
	private List<InformationLog> informationLogs = new ArrayList<InformationLog>();

	/**
	 * Raised on the calling thread for each fetch and compared in the posted Runnable, so only the
	 * newest fetch's reply changes the list.
	 */
	private int fetchSeq = 0;

	/**
	 * Requests one page on the pool and hands a reply with status "success" to showInfoBatch2;
	 * network failures, empty replies and bad JSON only print a trace.
	 */
	private void queryInformationBatch2() {
		// Mode and sequence are copied now, so a later pull cannot change which kind of page this
		// reply is treated as.
		final String mode = refreshMode;
		final int seq = ++fetchSeq;
		ThreadPoolManager.getThreadPool().process(new Task() {
			@Override
			public void run() {
				String strUrl = "http://203.0.113.10/information";
				String params = "";
				String srcReturn = "";
				// A cursor is sent only for a pull-up that already has one; with cursor "42" the
				// params become "end_id=42", and otherwise no params are sent and the first page
				// comes back.
				if(!currentState.end_id.equals("") && mode.equals(UP_REFRESH)){
					params += "end_id=";
					params += currentState.end_id;
					System.out.println(params);
				}
				try {
					srcReturn = HttpRequest.sendGet(strUrl, params);
					System.out.println(srcReturn);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (srcReturn != null && !srcReturn.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(srcReturn);
						if (jsonObj.getString("status").equals("success")) {
							showInfoBatch2(jsonObj, mode, seq);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void prepare() {
			}
			@Override
			public int getTimeout() {
				return 0;
			}
			@Override
			public Date getCreateTaskDate() {
				return null;
			}
			@Override
			public void destroy() {
				// Closes the dialog that GetDataTask.onPreExecute opened.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			};
		});
	}

	public void parse(JSONObject json) throws JSONParseException {
		try {
			JSONArray array = json.getJSONArray("information_group");
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			informationLogs = gson.fromJson(array.toString(), new TypeToken<List<InformationLog>>() {}.getType());
		} catch (Exception e) {
			throw new JSONParseException(-1106, "parsing " + getClass().getName() + " body error", e);
		}
	}
	
	/**
	 * Runs on a pool thread: it parses there, then posts the list update. A parse failure returns
	 * before anything is posted.
	 */
	protected void showInfoBatch2(JSONObject jsonObj, final String mode, final int seq) {
		if (jsonObj != null) {
			final List<InformationLog> logs;
			try {
				// Parse and read happen under one lock so that a second worker cannot swap
				// informationLogs between them.
				synchronized (this) {
					parse(jsonObj);
					logs = informationLogs;
				}
			} catch (JSONParseException e) {
				e.printStackTrace();
				return;
			}
			handler.post(new Runnable() {
				public void run() {
					// a reply overtaken by a later fetch is dropped
					if (seq != fetchSeq) {
						return;
					}
					// Only pull-up uses index: it holds the first visible row, which is reselected
					// after the adapter is set again.
					int index = 0;
					if (mode.equals(UP_REFRESH)) {
						index = mPullToRefreshListView.getRefreshableView()
								.getFirstVisiblePosition();
						View v = mPullToRefreshListView.getChildAt(0);

						int top = (v == null) ? 0 : (v.getTop() - mPullToRefreshListView
								.getPaddingTop());
					}
					if (logs != null) {
						// Pull-down clears every row, including cached ones shown earlier, before
						// the new page is added.
						if (mode.equals(DOWN_REFRESH)) {
							fwjfListData.removeAll(fwjfListData);
						} else {
							index = mPullToRefreshListView.getRefreshableView()
									.getFirstVisiblePosition();
							View v = mPullToRefreshListView.getChildAt(0);

							int top = (v == null) ? 0 : (v.getTop() - mPullToRefreshListView
									.getPaddingTop());
						}

						for (InformationLog i : logs) {
							if (i != null)
								fwjfListData.add(new FwjfListData(
										R.drawable.icon_service_cost_search,
										i.getTitle(), i.getContent(), i.getInfo_id(), i.getTitle_pic(), i.getCreated_at()));
						}

						fAdapter2.setList(fwjfListData);
						// Setting the adapter again moves the list back to the top, which is why
						// pull-up reselects the saved row below.
						mPullToRefreshListView.getRefreshableView()
								.setAdapter(fAdapter2);
						if (mode.equals(UP_REFRESH)) {
							mPullToRefreshListView.getRefreshableView()
									.setSelection(index);
						}

						// Trailing nulls are skipped to find the cursor: for [a, b, null], len
						// goes from 3 to 2 and b's info_id becomes the cursor. When every entry is
						// null, the cursor is left unchanged.
						int len = logs.size();

						while (len > 0 && logs.get(len - 1) == null) {
							len--;
						}
						if (len > 0) {
							currentState.update(logs.get(len - 1).getInfo_id());
						}

						// a fresh first page replaces the cached entries
						try {
							// Only a non-empty first page replaces the cached table, so a pull-up
							// never overwrites it; a database error leaves the rows on screen as
							// they are.
							if (mode.equals(DOWN_REFRESH) &&
									!logs.isEmpty()){
								InformationLog.deleteAll(InformationLog.class);
								InformationLog.saveInTx(logs);
							}
						} catch (Exception e) {
						}
					}
				}
			});
		}
	}
	/*////////////////////////////////////////////////////////////////
	 * cache 加载
	 * ////////////////////////////////////////////
	 */
	private void showCache() {
		// procedure : 
		// cacheLogs=InfomationLogs.listAll
		// showCacheResult(cacheLogs)
		// new getInformationBatch();
		try {
			// If this read throws, a fetch starts from the catch block and a second one starts at
			// the end of the method; only the later fetch's reply is shown because its sequence
			// number is higher.
			cacheLogs=InformationLog.listAll(InformationLog.class);			
		} catch (Exception e) {
			// AND 数据库错误
			queryInformationBatch2();
		}
		
		if(cacheLogs==null || cacheLogs.size() < 1){
			
		}else{
			showCacheResults(cacheLogs);
		}
		// The cache rows are posted before this fetch starts, so they always appear before the
		// reply, which, as a first page, then replaces them.
		queryInformationBatch2();
	}
	/**
	 * Appends the cached entries to the rows on the handler thread and reinstalls fAdapter2.
	 */
	private void showCacheResults(final List<InformationLog> cacheLogs2) {
		handler.post(new Runnable(){
			@Override
			public void run() {
		        for(InformationLog i:cacheLogs2) 
		        {  
		        	if(i!=null) fwjfListData.add(new FwjfListData(
							R.drawable.icon_service_cost_search,
							i.getTitle(), i.getContent(), i.getInfo_id(), i.getTitle_pic(), i.getCreated_at()));
		        }  				
				fAdapter2.setList(fwjfListData);
				mPullToRefreshListView.getRefreshableView().setAdapter(fAdapter2);
			}		
		});
	}

	/**
	 * Alternative fetch through TransService; its query string carries a leading "?", for example
	 * "?end_id=42". A null response leaves the list unchanged.
	 */
	private void queryInformationBatch() {
		ThreadPoolManager.getThreadPool().process(new Task() {
			@Override
			public void run() {
				String queryEndId = "";
				QueryInformationBatchMsg.QueryInformationBatchResponse response = null;
				if(!currentState.end_id.equals("") && refreshMode.equals(UP_REFRESH)){
					queryEndId = "?end_id=" + currentState.end_id;
				}
				ServiceReturn infoReturn = TransService.getInstance()
						.QueryInformationBatch(queryEndId);
				if (infoReturn != null) {
					if (!infoReturn.hasException()) {
						response = (QueryInformationBatchMsg.QueryInformationBatchResponse) infoReturn
								.getResponse();
					} else {
						try {
							// The stored exception is rethrown only so it can be caught and
							// printed as a CommonException.
							throw infoReturn.getException();
						} catch (CommonException e) {
							e.printStackTrace();
						}
					}
					// Copies the cursor into end_id whenever the service returned a result, even
					// one that carried an error.
					InfoFragment.this.end_id = currentState.end_id;
				}
				showInfoDetails(response);
			}

			@Override
			public void prepare() {
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public void destroy() {

			};

		});
	}

	/**
	 * Copies the response entries into informationLogs and rebuilds the rows. It follows the same
	 * clear-or-append and cursor rules as showInfoBatch2, but has no sequence check.
	 */
	protected void showInfoDetails(
			final QueryInformationBatchMsg.QueryInformationBatchResponse response) {
		if (response != null && response.getInformationLogs() != null) {
			handler.post(new Runnable() {
				public void run() {
					int index = 0;
					InfoFragment.this.informationLogs
							.removeAll(InfoFragment.this.informationLogs);
					InfoFragment.this.informationLogs.addAll(response
							.getInformationLogs());
					if (refreshMode.equals(DOWN_REFRESH)) {
						fwjfListData.removeAll(fwjfListData);
					} else {
						index = mPullToRefreshListView.getRefreshableView()
								.getFirstVisiblePosition();
						View v = mPullToRefreshListView.getChildAt(0);

						int top = (v == null) ? 0 : (v.getTop() - mPullToRefreshListView
								.getPaddingTop());
					}
					for (InformationLog i : InfoFragment.this.informationLogs)

					{
						// These rows put created_at where the content goes and leave the picture
						// and date empty, for use with fAdapter.
						if (i != null)
							fwjfListData.add(new FwjfListData(
									R.drawable.icon_service_cost_search,
									i.getTitle(), i.getCreated_at(), i.getInfo_id(), "", ""));
					}
					
					fAdapter.setList(fwjfListData);
					mPullToRefreshListView.getRefreshableView().setAdapter(
							fAdapter);
					if (refreshMode.equals(UP_REFRESH)) {
						mPullToRefreshListView.getRefreshableView()
								.setSelection(index);
					}

					int len = InfoFragment.this.informationLogs.size();

					while (len > 0
							&& InfoFragment.this.informationLogs.get(len - 1) == null) {
						len--;
					}
					if (len > 0) {
						currentState
								.update(InfoFragment.this.informationLogs
										.get(len - 1).getInfo_id());
					}
				}
			});
		}
	}
	
	/**
	 * Shows the loading dialog, waits one second off the main thread, then starts a fetch on the
	 * pool.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		
		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}
		
		// 后台处理部分
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000); // 模拟网络读取
			} catch (InterruptedException e) {
			}
			return null;
		}
		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(String[] result) {
			// The refresh indicator stops here, straight after the fetch is queued and before its
			// reply is posted.
			queryInformationBatch2();
			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
