/*
 * Before each test the backend is seeded with two users, one chapter of course 7 holding two
 * videos (90 and 3725 seconds long) and one comment from user 2; user 1 is then stored as logged
 * in. `start` opens the screen the way the course list does, and `open` also waits until the
 * chapter list shows rows. `page` finds an attached fragment by its class, and `chapterList` and
 * `commentList` take the list views out of those fragments. The tests cover chapters (the first
 * section plays, a chosen section is saved and resumed), a course with no chapters, downloading a
 * section with its completion broadcast, comments and a reply, an empty comment, and the info
 * page.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.VideoDetailChapterFragment;
import com.garnodor.fragments.VideoDetailCommentFragment;
import com.garnodor.fragments.VideoDetailInfoFragment;
import com.garnodor.service.VideoDetailDbService;
import com.garnodor.wieget.VideoView;
import com.galdeno.dao.VideoDetail;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** A course's video screen, its chapters (select, play, resume, download), comments and info. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoActivityTest {

	/**
	 * Set up again for each test, so every test starts from the same seeded rows.
	 */
	private Store store;

	/**
	 * Takes keys and values in turn, so row("id", "1") gives {"id":"1"}; an odd number of
	 * arguments throws ArrayIndexOutOfBoundsException at keyValues[i + 1].
	 */
	static JsonObject row(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		store.insert("users", row("id", "1", "userName", "张师傅"));
		store.insert("users", row("id", "2", "userName", "李工"));
		store.insert("courseChapters", row("id", "10", "courseId", "7", "chapterName", "船体结构"));
		// Both videos share the same base64 content; only their fileKey and vtimes differ.
		String bytes = Base64.getEncoder().encodeToString(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		store.insert("courseVideos", row("id", "11", "chapterId", "10", "fileKey", "k1", "vtimes", "90", "file", bytes));
		store.insert("courseVideos", row("id", "12", "chapterId", "10", "fileKey", "k2", "vtimes", "3725", "file", bytes));
		store.insert("videoReplies", row("courseId", "7", "userId", "2", "type", "0", "content", "讲得清楚",
				"createTime", "2026-12-01 10:00"));
		// Logged in as user 1, so a reply posted in the comment test is expected to show 张师傅 as
		// its writer.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit().putString("userId", "1")
				.commit();
	}

	/** Opens the screen as the course list (NewVideoListFragment) does. */
	static WatchVideoActivity start(String id) {
		// The description extra is the text the info page is later expected to show.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchVideoActivity.class);
		intent.putExtra("ID", id);
		intent.putExtra("description", "船体结构入门课程");
		intent.putExtra("title", "船体结构");
		return Robolectric.buildActivity(WatchVideoActivity.class, intent).setup().get();
	}

	/** Opens the screen and waits until the chapter page shows its rows. */
	static WatchVideoActivity open(String id) {
		final WatchVideoActivity activity = start(id);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Both counts are checked: the adapter can hold rows before the list has laid out
				// child views, and the tests use getChildAt afterwards.
				ListView list = chapterList(activity);
				return list != null && list.getCount() > 0 && list.getChildCount() > 0;
			}
		});
		return activity;
	}

	/**
	 * Returns the first attached fragment of the given class, or null if none is attached.
	 */
	static Fragment page(WatchVideoActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	static ListView chapterList(WatchVideoActivity activity) {
		// The chapter fragment must already be attached; only a missing view is treated as not
		// ready.
		View page = page(activity, VideoDetailChapterFragment.class).getView();
		return page == null ? null : (ListView) page.findViewById(R.id.list_view);
	}

	/**
	 * Waits until the player's uri ends with the section's fileKey, which shows that the section
	 * has been chosen and its address set.
	 */
	static void waitForVideo(final VideoView video, final String fileKey) {
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				String uri = shadowOf(video).getVideoURIString();
				return uri != null && uri.endsWith("fileKey=" + fileKey);
			}
		});
	}

	@Test
	public void chaptersSelectPlayAndResume() {
		WatchVideoActivity activity = open("7");
		ListView list = chapterList(activity);
		// Three rows: the chapter heading, then one row per video, labelled 第1节 and onward.
		assertEquals(3, list.getCount());
		assertEquals("船体结构", text(list.getChildAt(0), R.id.tv_name));
		assertEquals("第1节", text(list.getChildAt(1), R.id.tv_name));
		// Times are shown from vtimes in seconds: 90 is 01:30, and 3725 = 3600 + 120 + 5 is
		// 01:02:05, with an hour field only when there are hours.
		assertEquals("01:30", text(list.getChildAt(1), R.id.tv_video_length));
		assertEquals("01:02:05", text(list.getChildAt(2), R.id.tv_video_length));
		VideoView video = (VideoView) activity.findViewById(R.id.video_view);
		// the first section is selected and its address asked for
		waitForVideo(video, "k1");
		assertEquals("http://app.videoapi.example/service/videoFile.action?fileKey=k1", shadowOf(video).getVideoURIString());

		// the user picks the second section, watches to 5 s and leaves
		list.performItemClick(list.getChildAt(2), 2, 2);
		waitForVideo(video, "k2");
		// 5000 ms is the position expected in the saved record after leaving through the back
		// button.
		video.seekTo(5000);
		activity.findViewById(R.id.settings_back).performClick();
		assertTrue(activity.isFinishing());
		VideoDetail saved = null;
		// Keeps the last record with key k2; if none were saved, saved stays null and the next
		// assertion throws NullPointerException.
		for (VideoDetail detail : VideoDetailDbService.getInstance(activity).loadAllVideoDetailList()) {
			if ("k2".equals(detail.getFileKey())) {
				saved = detail;
			}
		}
		assertEquals(Integer.valueOf(1), saved.isLastView());
		assertEquals(Long.valueOf(5000), saved.getLastViewPosition());

		// back on the course, the last section is marked and resumed at 5 s
		WatchVideoActivity again = open("7");
		VideoView video2 = (VideoView) again.findViewById(R.id.video_view);
		waitForVideo(video2, "k2");
		assertEquals(5000, video2.getCurrentPosition());
		assertEquals(View.VISIBLE, chapterList(again).getChildAt(2).findViewById(R.id.tv_last_view).getVisibility());
	}

	@Test
	public void courseWithoutChaptersSaysSo() {
		// Course 8 has no chapter rows in the store, so the screen is expected to report 暂无视频.
		start("8");
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "暂无视频".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void downloadASection() {
		final WatchVideoActivity activity = open("7");
		// Child 1 is the first video, k1; tapping its status frame queues a download.
		chapterList(activity).getChildAt(1).findViewById(R.id.ll_status_frame).performClick();
		final ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return downloads.getRequestCount() == 1;
			}
		});
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// Lists all queued downloads; the single queued request is read from the first row.
		Cursor queued = manager.query(new DownloadManager.Query());
		queued.moveToFirst();
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		assertEquals("http://app.service-host.example/service/videoFile.action?fileKey=k1",
				queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		// Sends the completion broadcast for that download id, as the download service would;
		// after it, the row's icon should become the delete icon.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				ImageView icon = (ImageView) chapterList(activity).getChildAt(1).findViewById(R.id.img_status_icon);
				return "下载完成！".equals(ShadowToast.getTextOfLatestToast())
						&& shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.video_detail_delete_video;
			}
		});
	}

	/**
	 * Expects the comment fragment to be attached with its view created.
	 */
	static ListView commentList(WatchVideoActivity activity) {
		return (ListView) page(activity, VideoDetailCommentFragment.class).getView().findViewById(R.id.list_view);
	}

	@Test
	public void commentsShowAndAReplyIsAdded() {
		WatchVideoActivity activity = open("7");
		// radio_btn_01 switches to the comment page.
		activity.findViewById(R.id.radio_btn_01).performClick();
		final ListView list = commentList(activity);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getChildCount() > 0;
			}
		});
		assertEquals("李工", text(list.getChildAt(0), R.id.tv_name));
		assertEquals("讲得清楚", text(list.getChildAt(0), R.id.tv_content));

		// tapping a comment starts a reply to its writer
		list.performItemClick(list.getChildAt(0), 0, 0);
		EditText input = (EditText) activity.findViewById(R.id.et_comment_content);
		assertEquals("回复 李工 :", input.getText().toString());
		input.append("谢谢");
		activity.findViewById(R.id.tv_comment).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The new reply is expected at the top, as the second of two rows, written by the
				// logged-in user.
				return list.getCount() == 2 && "张师傅".equals(text(list.getChildAt(0), R.id.tv_name));
			}
		});
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("回复 李工：谢谢", text(list.getChildAt(0), R.id.tv_content));
		assertEquals("", input.getText().toString());
		// Index 1 is the row just added after the seeded comment; it must carry type 1 against the
		// seeded 0, with user 2 as the user replied to.
		JsonObject reply = store.rows("videoReplies").get(1);
		assertEquals("1", reply.get("userId").getAsString());
		assertEquals("1", reply.get("type").getAsString());
		assertEquals("2", reply.get("toUserId").getAsString());
		assertEquals("谢谢", reply.get("content").getAsString());
	}

	@Test
	public void emptyCommentIsRefused() {
		WatchVideoActivity activity = open("7");
		activity.findViewById(R.id.radio_btn_01).performClick();
		// Idling lets the page switch finish before the send tap.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.findViewById(R.id.tv_comment).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		// Still only the seeded comment: nothing was sent.
		assertEquals(1, store.rows("videoReplies").size());
	}

	@Test
	public void infoShowsTheCourseText() {
		final WatchVideoActivity activity = open("7");
		// radio_btn_02 switches to the info page, whose view may be created later, so the test
		// waits for it.
		activity.findViewById(R.id.radio_btn_02).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				Fragment info = page(activity, VideoDetailInfoFragment.class);
				return info != null && info.getView() != null;
			}
		});
		View info = page(activity, VideoDetailInfoFragment.class).getView();
		assertEquals("船体结构入门课程", text(info, R.id.tv_content));
	}

	/**
	 * Reads a TextView's text by id from a row or page view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
