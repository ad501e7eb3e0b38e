/*
 * Shows the paged list of replies for the item whose ID was given through setID, and posts new
 * comments or replies to it. onCreateView wires the views, then loads page one only if setID was
 * already called. initData reloads from page one, loadNextPage appends the next page when the list
 * is pulled to the bottom, and comment posts text and then calls initData. The list list_view_data
 * is shared by the adapter and all network callbacks, and each change is followed by
 * notifyDataSetChanged on the UI thread. Tapping a row stores the reply target that comment later
 * reads.
 */
package com.garnodor.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnodor.adapter.VideoDetailCommentAdapter;
import com.garnodor.bean.VideoDetailCommentBean;
import com.garnodor.bean.VideoDetailCommentBean.ReplySet;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.ListViewPullToBottomUtil;
import com.garnodor.utils.SimpleAQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDetailCommentFragment extends Fragment {

	private View view;
	private EditText et_comment_content;
	private TextView tv_comment;
	private ListView list_view;
	
	/**
	 * Stays null until setID is called, and no list is loaded while it is null.
	 */
	private String ID = null;
	
	/**
	 * Backing list owned by the adapter; it is changed in place and never replaced, so the adapter
	 * keeps seeing the same object.
	 */
	private List<ReplySet> list_view_data = new ArrayList<ReplySet>();
	private VideoDetailCommentAdapter adapter;
	
	private int pageSize = 10;
	/**
	 * Number of the last page shown; starts at 1 and rises only after a next page comes back with
	 * rows.
	 */
	private int pageNumber = 1;

	private ListViewPullToBottomUtil listViewUtil;
	
	private String UserId;//userId
	/**
	 * Set by tapping a row and read by comment when the text starts with the reply prefix.
	 */
	private String toUserName;
	private String toUserId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_detail_comment_fragment, container, false);
		et_comment_content = (EditText)view.findViewById(R.id.et_comment_content);
		tv_comment = (TextView)view.findViewById(R.id.tv_comment);
		list_view = (ListView)view.findViewById(R.id.list_view);
		
		listViewUtil = new ListViewPullToBottomUtil(getActivity(), list_view);
		
		adapter = new VideoDetailCommentAdapter(getActivity(), list_view_data);
		list_view.setAdapter(adapter);
		
		tv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 评论
				comment();
				
			}
		});
		
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 回复
				ReplySet r = list_view_data.get(position);
				// The prefix written on the next line ends at the first colon, which comment uses
				// to split the prefix from the typed text.
				toUserName = r.getFromUser().getUserName();
				toUserId = r.getFromUser().getId();
				et_comment_content.setText("回复 "+toUserName+" :");
				
			}

		});
		
		// setID must run before the view is created, or nothing loads here and the list stays
		// empty until a comment is posted.
		if(ID!=null){
			initData();
		}
		
		// Read from private preferences and stays null if no login was stored; it is sent as-is in
		// the comment URL.
		UserId = getActivity().getSharedPreferences("user_login_info",
				Activity.MODE_PRIVATE).getString("userId", null);
		
		
		listViewUtil.setOnPullToBottomListner(new ListViewPullToBottomUtil.OnPullToBottomListner() {
			
			@Override
			public void onPullToBottom() {
				// 加载下一页
				listViewUtil.showFoot();
				loadNextPage();
			}
			
			@Override
			public void onPullFirstPage() {
				
				
			}
		});
		return view;
	}
	
	/**
	 * Resets to page one and clears the list before asking the server for that page again, so a
	 * reload never mixes old and new rows.
	 */
	private void initData() {
		// 原数组清空
		pageNumber = 1;
		if(list_view_data.size()>0){
			list_view_data.clear();
			adapter.notifyDataSetChanged();
		}
		

		String url = "http://app.videoapp.example"
				+ "//service/getReply.action" + "?" + "id=" + ID + "&pageSize="
				+ pageSize + "&pageNumber=" + pageNumber;
		new SimpleAQuery(getActivity()).simplePost(url,
				new SimpleAQuery.OnCallbackListener() {

					@Override
					public void onFinish(JSONObject object) throws Exception {
						Gson g = new GsonBuilder()
								.excludeFieldsWithoutExposeAnnotation().create();
						VideoDetailCommentBean response = g.fromJson(object.toString(),
								VideoDetailCommentBean.class);
						Activity activity = getActivity();
						// The fragment may have been detached before the reply arrived; returning
						// here leaves the list unchanged.
						if (activity == null) {
							return;
						}
						list_view_data.addAll(response.getReplySet());
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Clears the input box after each load of page one, including the
								// reload that follows a posted comment.
								et_comment_content.setText("");
								adapter.notifyDataSetChanged();
								
							}
						});

					}

					@Override
					public void onError() {

					}
				});
	}

	/**
	 * Requests the page after the current one without changing pageNumber first, so a failed or
	 * empty reply leaves the count as it was; for example, with pageNumber 1 it asks for page 2.
	 */
	private void loadNextPage() {


		String url = "http://app.videoapp.example"
				+ "//service/getReply.action" + "?" + "id=" + ID + "&pageSize="
				+ pageSize + "&pageNumber=" + (pageNumber + 1);
		new SimpleAQuery(getActivity()).simplePost(url,
				new SimpleAQuery.OnCallbackListener() {

					@Override
					public void onFinish(JSONObject object) throws Exception {
						Gson g = new GsonBuilder()
								.excludeFieldsWithoutExposeAnnotation().create();
						VideoDetailCommentBean response = g.fromJson(object.toString(),
								VideoDetailCommentBean.class);
						List<ReplySet> tmpList = response.getReplySet();
						// An empty or missing reply set means there are no more pages, so the
						// footer switches to the no-data state.
						if (tmpList != null && tmpList.size() > 0) {
							pageNumber++;
							list_view_data.addAll(tmpList);
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									listViewUtil.closeFoot();
									adapter.notifyDataSetChanged();
								}
							});
						}else{
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									listViewUtil.showNodataFoot();
								}
							});
						}

					}

					@Override
					public void onError() {

						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listViewUtil.closeFoot();
							}
						});

					}
				});

	}
	
	private void comment() {
		String commentContent = et_comment_content.getText().toString();
		if(commentContent==null || commentContent.isEmpty()){
			showToast("请输入评论内容！");
			return;
		}
		String url = "http://app.videoapp.example"
				+ "/service/videosReply.action?userId=" + UserId + "&id="
				+ ID;
		
		// Reply mode depends only on the text prefix; for example, "回复 X :hello" sends "hello"
		// with type=1 and the stored toUserId.
		if(commentContent.startsWith("回复")){
			commentContent = commentContent.substring(commentContent.indexOf(":")+1, commentContent.length());
			url += "&type=1&toUserId="+Uri.encode(toUserId);
		}else{
			url += "&type=0";
		}
		
		// Encoded so spaces and non-ASCII text stay valid inside the query string.
		url += "&content="+Uri.encode(commentContent);
		
		new SimpleAQuery(getActivity()).simplePost(url,
				new SimpleAQuery.OnCallbackListener() {

					@Override
					public void onFinish(JSONObject object) throws Exception {
						showToast("评论成功！");
						initData();

					}

					@Override
					public void onError() {

					}
				});
	}
	
	private void showToast(String msg){
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	public void setID(String ID) {
		this.ID = ID;
	}
	
}
