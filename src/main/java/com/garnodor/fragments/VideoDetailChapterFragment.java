/*
 * Lists the chapters and numbered sections of one video course, marks the section to play, and
 * downloads section videos to a fixed folder on external storage. setID with a new id triggers
 * initData, which fetches the chapter tree, flattens it into chapter rows each followed by its
 * section rows, and merges every section into the locally stored video records. The chosen
 * section, the last-viewed one or else the first, is reported through
 * OnLoadedDataOrIdChangedListener, which should be set before data loads. Downloads go through the
 * platform DownloadManager, and each completion broadcast updates its row; onDestroy unregisters
 * the event bus subscription and every download receiver.
 */
package com.garnodor.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnodor.adapter.VideoDetailChapterAdapter;
import com.garnodor.bean.VideoDetailChapterBean;
import com.garnodor.bean.VideoDetailChapterEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.RefreshVideoDetailEvent;
import com.garnodor.global.GlobalApplication;
import com.garnodor.service.VideoDetailDbService;
import com.garnodor.utils.SimpleAQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeno.dao.VideoDetail;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VideoDetailChapterFragment extends Fragment
{
	private VideoDetailChapterAdapter adapter;
	private ListView list_view;
	private Context context;
	/**
	 * Placeholder id meaning no course is set; onCreateView loads only once ID differs from it.
	 */
	private String ID = "-101";
	private String title = "";
	private VideoDetailChapterBean newVideoDetailBean;
	private View view = null;
	/**
	 * Flat row list shared with the adapter: each chapter row (isChapter true) is followed by its
	 * section rows, so list positions match adapter positions.
	 */
	private ArrayList<VideoDetailChapterEntity> list_view_data = new ArrayList<VideoDetailChapterEntity>();
	private VideoDetailDbService videoDetailDbService;
	/**
	 * In-memory copy of all stored video records; initData reads it to find last-viewed sections
	 * and stored ids, and appends new records to it before saving.
	 */
	private List<VideoDetail> videoDetailList;
	private OnLoadedDataOrIdChangedListener onLoadedDataOrIdChangedListener;
	private final List<BroadcastReceiver> broadcastReceivers = new ArrayList<BroadcastReceiver>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GlobalApplication.getDaoSession(getActivity());
		videoDetailDbService = VideoDetailDbService.getInstance(getActivity());

		// Pairs with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.video_detail_chapter_fragment, container, false);
		context = getActivity();

		// a copy: greenDAO answers an empty table with an immutable list, and initData adds to it
		videoDetailList = new ArrayList<VideoDetail>(videoDetailDbService.loadAllVideoDetailList());

		list_view = (ListView) view.findViewById(R.id.list_view);
		adapter = new VideoDetailChapterAdapter(context, list_view_data);

		adapter.setOnDownloadClickListener(new VideoDetailChapterAdapter.OnDownloadClickListener()
		{
			@Override
			public void OnDownloadClick(final VideoDetailChapterEntity entity, final View view)
			{
				// Asks the server for the download address of this section's file key; the reply's
				// url field is then passed to download.
				String url = "http://app.service-host.example/service/getvideoUrl.action?fileKey=" + entity.getFileKey();
				SimpleAQuery simpleAQuery = new SimpleAQuery(context);
				simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener()
				{
					@Override
					public void onFinish(JSONObject object) throws Exception
					{

						// Status 1 marks the row as downloading before the request is queued,
						// following the codes listed above getVideoStatus.
						entity.setStatus(1);
						final ImageView imgIcon = (ImageView) view.findViewById(R.id.img_status_icon);
						imgIcon.setImageResource(R.drawable.video_detail_dowloading);
						download(object.getString("url"), entity, view);
						// 下载中的旋转动画
						operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.img_rotate);
						LinearInterpolator lin = new LinearInterpolator();
						operatingAnim.setInterpolator(lin);
						imgIcon.clearAnimation();
						imgIcon.startAnimation(operatingAnim);

					}

					@Override
					public void onError()
					{

					}
				});
			}
		});

		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				VideoDetailChapterEntity entity = list_view_data.get(position);
				if (!entity.isChapter())
				{
					// Every tap on a section notifies the listener with isClick true, even when
					// that section is already selected; only the highlight update below is skipped
					// then. Unlike initData there is no null check, so the listener must be set
					// before the list can be tapped.
					onLoadedDataOrIdChangedListener.onLoaded(entity.getFileKey(), true);

					if (!entity.isSelected())
					{
						// Clears every other selected section; rows scrolled off screen have no
						// child view, so only their flag is reset.
						for (int i = 0; i < list_view_data.size(); i++)
						{
							VideoDetailChapterEntity entities = list_view_data.get(i);
							if (!entities.isChapter() && entities.isSelected())
							{
								// 子视图下标相对于第一个可见项
								View child = list_view.getChildAt(i - list_view.getFirstVisiblePosition());
								if (child != null)
								{
									setViewUnSelected(child);
								}
								entities.setSelected(false);
							}
						}
						setViewSelected(view);
						entity.setSelected(true);
					}
				}
			}
		});
		// setID comes before the fragment has a view (WatchVideoActivity sets it at once): load now
		if (list_view_data.isEmpty() && !"-101".equals(ID))
		{
			initData();
		}
		return view;
	}

	@Subscribe
	public void onEventMainThread(RefreshVideoDetailEvent event)
	{
		// Repaints the highlight of the selected section rows that are currently visible.
		RefreshStatus();
	}


	public void RefreshStatus()
	{
		if (list_view_data.size() > 0)
		{
			for (int i = 0; i < list_view_data.size(); i++)
			{
				VideoDetailChapterEntity entities = list_view_data.get(i);
				if (!entities.isChapter() && entities.isSelected())
				{
					// getChildAt takes an index among visible children: with the first visible
					// position at 5, row 7 is child 2; off-screen rows give null and are skipped.
					View child = list_view.getChildAt(i - list_view.getFirstVisiblePosition());
					if (child != null)
					{
						setViewSelected(child);
					}
				}
			}
		}
	}

	private void initData()
	{
		String url = "http://app.service-host.example//service/getChapter.action?id=" + ID;
		SimpleAQuery simpleAQuery = new SimpleAQuery(context);
		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener()
		{
			@Override
			public void onFinish(JSONObject object) throws Exception
			{
				// Set once a last-viewed section has been reported, so the fallback below does not
				// report a second key.
				boolean isCallbackedVideoKey = false;
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				newVideoDetailBean = gson.fromJson(object.toString(), VideoDetailChapterBean.class);
				List<VideoDetailChapterBean.ChapterSet> chapterSet = newVideoDetailBean.getChapterSet();
				// Rows are rebuilt from scratch on each load, so a new ID replaces the old course
				// entirely.
				list_view_data.clear();

				List<VideoDetail> detailList = new ArrayList<VideoDetail>();
				for (VideoDetailChapterBean.ChapterSet set : chapterSet)
				{
					VideoDetailChapterEntity entity = new VideoDetailChapterEntity();
					entity.setName(set.getChapterName());
					entity.setChapter(true);
					entity.setId(set.getId());
					list_view_data.add(entity);
					// Section numbers restart at 1 within each chapter: a chapter with three
					// videos gives 第1节, 第2节 and 第3节.
					int count = 1;
					for (VideoDetailChapterBean.Videos video : set.getVideos())
					{
						VideoDetailChapterEntity entity1 = new VideoDetailChapterEntity();
						String thiFileKey = video.getFileKey();
						entity1.setVideoLength(video.getVtimes() + "");
						entity1.setId("" + video.getId());
						entity1.setChapter(false);
						entity1.setName("第" + (count) + "节");
						entity1.setpId(set.getId());
						entity1.setpName(set.getChapterName());
						entity1.setModelName(title);
						entity1.setFileKey(thiFileKey);
						count++;

						// A section is preselected when its stored record has a nonzero lastView
						// flag; if several match, each is marked selected and each is reported.
						if (getLastViewStatus(thiFileKey))
						{// 回调最后一个播放的视频
							entity1.setLastView(true);
							entity1.setSelected(true);

							if (onLoadedDataOrIdChangedListener != null)
							{
								if (thiFileKey != null && !thiFileKey.isEmpty())
								{
									isCallbackedVideoKey = true;
									onLoadedDataOrIdChangedListener.onLoaded(thiFileKey, false);
								}
							}
							else
							{
								Log.e("TAG", "VideoDetailChapterFragment->请设置OnLoadedDataOrIdChangedListen");
							}
						}
						else
						{
							entity1.setLastView(false);
						}
						entity1.setStatus(getVideoStatus(thiFileKey));
						list_view_data.add(entity1);

						// A fresh record is built for every section, taking the stored id when the
						// file key is already stored; lastView and the view position are reset to
						// 0 here.
						VideoDetail detail = new VideoDetail();
						for (VideoDetail videoDetail : videoDetailList)
						{
							if (videoDetail.getFileKey().equals(thiFileKey))
							{
								detail.setId(videoDetail.getId());// 先将id取出在保存
							}
						}
						detail.setFileKey(video.getFileKey());
						detail.setLastView(0);
						detail.setLastViewPosition(0L);
						detail.setVideoLength(video.getVtimes() + "");
						detailList.add(detail);
					}
				}
				adapter.notifyDataSetChanged();

				// The new records are appended to the in-memory list, and the whole list is passed
				// to the save call.
				videoDetailList.addAll(detailList);
				videoDetailDbService.saveMAlltitleLists(videoDetailList);
				// Fallback when no last-viewed section was reported: the first section row is
				// selected and its key reported, or noData is called when that key is empty.
				if (!isCallbackedVideoKey)
				{
					if (onLoadedDataOrIdChangedListener != null)
					{
						String kileKey = null;
						for (int i = 0; i < list_view_data.size(); i++)
						{
							VideoDetailChapterEntity entity = list_view_data.get(i);
							// kileKey == null keeps only the first section; a first section with
							// an empty key still ends the search and leads to noData, while a null
							// key lets it go on although that row is still marked selected.
							if (!entity.isChapter() && kileKey == null)
							{
								kileKey = entity.getFileKey();
								entity.setSelected(true);
							}
						}

						if (kileKey != null && !kileKey.isEmpty())
							onLoadedDataOrIdChangedListener.onLoaded(kileKey, false);
						else
							onLoadedDataOrIdChangedListener.noData();
					}
					else
					{
						Log.e("TAG", "VideoDetailChapterFragment->请设置OnLoadedDataOrIdChangedListen");
					}
				}
			}

			@Override
			public void onError()
			{

			}
		});
	}




	/**
	 * Highlights a row in red, and setViewUnSelected restores grey; both need a row layout holding
	 * the triangle, name and length views.
	 */
	private void setViewSelected(View v)
	{
		ImageView img_triangle = (ImageView) v.findViewById(R.id.img_triangle);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		TextView tv_video_length = (TextView) v.findViewById(R.id.tv_video_length);

		img_triangle.setImageResource(R.drawable.video_detail_triangle_red);
		tv_name.setTextColor(0xFFFF0000);
		tv_video_length.setTextColor(0xFFFF0000);
	}

	private void setViewUnSelected(View v)
	{
		ImageView img_triangle = (ImageView) v.findViewById(R.id.img_triangle);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		TextView tv_video_length = (TextView) v.findViewById(R.id.tv_video_length);

		img_triangle.setImageResource(R.drawable.video_detail_triangle_grey);
		tv_name.setTextColor(0xFF7D7D7D);
		tv_video_length.setTextColor(0xFF7D7D7D);
	}

	/**
	 * Looks the key up in videoDetailList; null, empty or unknown keys count as not last viewed.
	 */
	private boolean getLastViewStatus(String fileKey)
	{
		if (fileKey != null && !fileKey.isEmpty())
		{
			for (VideoDetail detail : videoDetailList)
			{
				if (fileKey.equals(detail.getFileKey()))
				{
					return detail.isLastView() == 0 ? false : true;
				}
			}
		}
		return false;
	}

	public void setOnLoadedDataOrIdChangedListener(OnLoadedDataOrIdChangedListener onLoadedDataOrIdChangedListener)
	{
		this.onLoadedDataOrIdChangedListener = onLoadedDataOrIdChangedListener;
	}

	// 角标
	// 0未下载
	// 1正在下载
	// 2已下载

	private int getVideoStatus(String fileKey)
	{
		// Status 2 when a matching file exists on disk, else 0; 1 is set only when a download
		// starts.
		String path = serachFile(fileKey);
		if (path != null && !path.isEmpty())
		{
			return 2;
		}

		return 0;
	}

	/**
	 * Scans the download folder for a plain file named key plus .mp4, creating the folder if
	 * absent; returns its path, or an empty string when none matches or the listing throws.
	 */
	private String serachFile(String fileKey)
	{
		String path = "";
		try
		{
			File destDir = new File("/mnt/sdcard/iOrange/video/");
			if (!destDir.exists())
			{
				destDir.mkdirs();
			}

			File[] files = destDir.listFiles();

			if (files.length > 0)
			{
				for (int j = 0; j < files.length; j++)
				{
					if (!files[j].isDirectory())
					{
						if (files[j].getName().equals(fileKey + ".mp4"))
						{
							path = files[j].getPath();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return path;
	}

	private void download(final String vUrl, final VideoDetailChapterEntity entity, final View view)
	{
		String serviceString = Context.DOWNLOAD_SERVICE;
		final DownloadManager downloadManager = (DownloadManager) getActivity()
				.getSystemService(serviceString);
		Uri uri = Uri.parse(vUrl);
		final DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		request.setTitle("船务工");
		request.setDescription(entity.getFileKey() + ".mp4" + "正在下载");
		request.setAllowedOverRoaming(false);

		// Saves to the same folder and name that serachFile looks for, so a finished download
		// shows as status 2 on the next load.
		request.setDestinationUri(Uri.fromFile(new File("/mnt/sdcard/iOrange/video/" + entity.getFileKey() + ".mp4")));
		// The enqueue id lets the receiver pick out this download among all completion broadcasts.
		long reference = downloadManager.enqueue(request);
		listener(entity, reference, view);
	}

	/**
	 * Each download registers a receiver of its own; every receiver is kept in broadcastReceivers
	 * so onDestroy unregisters all of them.
	 */
	private void listener(final VideoDetailChapterEntity entity, final long Id, final View view)
	{
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// Completion broadcasts arrive for every download; only the one carrying this
				// request's id updates this row.
				if (ID == Id)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{

							entity.setStatus(2);
							adapter.notifyDataSetChanged();

							final ImageView imgIcon = (ImageView) view.findViewById(R.id.img_status_icon);
							imgIcon.setImageResource(R.drawable.video_detail_dowloaded);

							Toast.makeText(getActivity(), "下载完成！", Toast.LENGTH_SHORT).show();

							// After half a second the spinning icon stops and shows the delete
							// image; the timer thread posts back to the UI thread before touching
							// the view.
							Timer timer = new Timer();
							timer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									getActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											imgIcon.clearAnimation();
											imgIcon.setImageResource(R.drawable.video_detail_delete_video);
										}
									});
								}
							}, 500);
						}
					});
				}
			}
		};
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
		broadcastReceivers.add(broadcastReceiver);
	}

	/**
	 * Only a changed id reloads, and only once the view exists.
	 */
	public void setID(String ID)
	{
		if (!this.ID.equals(ID))
		{
			this.ID = ID;
			// without a view there is no context, list or adapter yet: onCreateView loads then
			if (view != null)
			{
				initData();
			}
		}
		this.ID = ID;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	private Animation operatingAnim;

	/**
	 * onLoaded gets the file key to play and whether it came from a tap (true) or a load (false);
	 * noData is called when a load yields no section key to report.
	 */
	public interface OnLoadedDataOrIdChangedListener
	{
		void onLoaded(String videoKey, boolean isClick);

		void noData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		for (BroadcastReceiver receiver : broadcastReceivers)
		{
			// The receivers were registered on the activity, so they are removed from it here;
			// clearing the list afterwards leaves none to unregister a second time.
			getActivity().unregisterReceiver(receiver);
		}
		broadcastReceivers.clear();
	}
}
