/*
 * Takes the post from one of three static sources, chosen by the int extra type. It builds a list
 * header with author, time, expression-rendered content and an image grid, then fetches the
 * replies and fills the reply adapter. The reply view opens CommentSquareActivity for a result,
 * and an accepted result refetches the replies. The newest instance is kept in a static field so
 * dataSetChanged can refresh it from other screens.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.adapter.PictureAdapter;
import com.garnodor.adapter.ReplyAdapter;
import com.garnodor.bean.ReplyEntity;
import com.garnodor.bean.SquareBean;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.SquareFragment;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.FaceConversionUtil;
import com.garnodor.utils.GrapeGridview;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情：帖子内容、图片和回复列表，回复按钮打开回帖界面。
 * type 0 来自广场，1 来自我的帖子，2 来自消息中心（各自的 getSelectJobset()）
 */
public class TopicDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Matched in onActivityResult to recognise the result of the reply screen.
	 */
	private static final int REQUEST_REPLY = 1;
	/**
	 * Set in every onCreate and cleared in onDestroy only while it still points at that instance,
	 * so closing an older screen does not clear a newer one's reference.
	 */
	private static TopicDetailActivity current;

	private SquareBean.JobSet jobSet;
	private ReplyAdapter replyAdapter;
	private SimpleAQuery simpleAQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_detail_activity);
		UiTools.setWindow(this);
		current = this;
		simpleAQuery = new SimpleAQuery(this);
		// A missing type extra reads as 0 and takes the default branch.
		switch (getIntent().getIntExtra("type", 0)) {
		case 1:
			jobSet = EditPostsActivity.getSelectJobset();
			break;
		case 2:
			jobSet = MessageActivity.getSelectJobset();
			break;
		default:
			jobSet = SquareFragment.getSelectJobset();
			break;
		}

		View head = LayoutInflater.from(this).inflate(R.layout.topic_detail_head, null);
		SquareBean.User user = jobSet.getUser();
		// A null user and a null or empty name both fall back to the fixed member label.
		String userName = user == null ? null : user.getUserName();
		((TextView) head.findViewById(R.id.tv_user_name)).setText(userName == null || userName.equals("") ? "注册会员" : userName);
		// AQuery arguments: memory cache off, file cache on, no target width, and the default head
		// drawable as fallback.
		new AQuery(this).id((CircleImageView) head.findViewById(R.id.cimg_head)).image(user == null ? null : user.getIcon(), false, true, 0, R.drawable.default_userhead);
		((TextView) head.findViewById(R.id.tv_time)).setText(jobSet.getCreateTime());
		((TextView) head.findViewById(R.id.tv_content)).setText(FaceConversionUtil.getInstace().getExpressionString(this, jobSet.getContent()));
		// Final so the click listener can hand the same list to the gallery.
		final ArrayList<TopicBean.imgs> imgs = toTopicImgs(jobSet.getImgs());
		GrapeGridview gv_imgs = (GrapeGridview) head.findViewById(R.id.gv_imgs);
		gv_imgs.setAdapter(new PictureAdapter(this, imgs, getResources().getDisplayMetrics().widthPixels));
		gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TopicDetailActivity.this, GallerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", position);
				// The gallery receives the tapped index together with the whole list.
				bundle.putSerializable("imgs", imgs);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		ListView list_view = (ListView) findViewById(R.id.list_view);
		// The header is added before setAdapter; on older platform versions, adding it after the
		// adapter is set throws.
		list_view.addHeaderView(head);
		// Starts empty; getReplyList replaces the contents when the server answers.
		replyAdapter = new ReplyAdapter(this, new ArrayList<ReplyEntity>());
		list_view.setAdapter(replyAdapter);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_reply).setOnClickListener(this);
		getReplyList();
	}

	/** 广场帖子的图片转成图片浏览用的 TopicBean.imgs */
	public static ArrayList<TopicBean.imgs> toTopicImgs(List<SquareBean.Imgs> imgList) {
		ArrayList<TopicBean.imgs> topicImgList = new ArrayList<TopicBean.imgs>();
		if (imgList != null) {
			for (SquareBean.Imgs sImg : imgList) {
				TopicBean.imgs img = new TopicBean().new imgs();
				img.setUrl(sImg.getUrl());
				img.setCreateTime(sImg.getCreateTime());
				img.setId(sImg.getId());
				img.setStatus(sImg.getStatus());
				topicImgList.add(img);
			}
		}
		return topicImgList;
	}

	/** 点赞等改变了帖子后刷新当前详情页 */
	public static void dataSetChanged() {
		// Null when no detail screen is alive, in which case the call does nothing.
		if (current != null) {
			current.replyAdapter.notifyDataSetChanged();
		}
	}

	private void getReplyList() {
		// The post id is sent as sid to select its replies.
		String url = "http://app.forum-service.example/service/getReplayList.action?sid=" + jobSet.getId();
		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// The TypeToken keeps the generic element type, so Gson builds ReplyEntity objects
				// from the replaySet array.
				final List<ReplyEntity> list = new Gson().fromJson(object.getJSONArray("replaySet").toString(),
						new TypeToken<List<ReplyEntity>>() {
						}.getType());
				// The adapter is changed only on the UI thread, whichever thread delivers
				// onFinish.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						replyAdapter.setList(list);
					}
				});
			}

			@Override
			public void onError() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_reply:
			Intent intent = new Intent(this, CommentSquareActivity.class);
			// The reply screen receives the post content as its title, together with the post id.
			intent.putExtra("title", jobSet.getContent());
			intent.putExtra("id", jobSet.getId());
			startActivityForResult(intent, REQUEST_REPLY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 12345 for this request triggers a refetch; any other result, including
		// a cancel, leaves the list as is.
		if (requestCode == REQUEST_REPLY && resultCode == 12345) {
			getReplyList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}
}
