/*
 * Uploads a video the way a logged-in user with a station would. The test starts the backend,
 * stores the user id and station id in the login preferences, fills in the title and content, and
 * answers the file pick with an 8-byte file. After the upload tap it waits for the screen to
 * finish. It then finds the stored video by its title, checks the station id and content, and
 * follows the id in the video's url to the stored file. That file's base64 content must decode to
 * the same bytes that were written.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** UploadVideoActivity, as the unjoined VideoListFragment opens it for a logged-in user with a work type: a picked video is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pickedVideoIsUploadedUnderUsersWorkType() throws Exception {
		Store store = BackendServer.start(null);
		// commit writes the preferences at once, before the activity is built; the stored video is
		// expected to carry 101 as its stationId.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit()
				.putString("userId", "1").putString("station_id", "101").commit();
		final UploadVideoActivity activity = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_title)).setText("钢筋绑扎");
		((EditText) activity.findViewById(R.id.et_content)).setText("绑扎要点");
		activity.findViewById(R.id.tv_choose).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		File file = folder.newFile("clip.mp4");
		// Eight known bytes are written, so the upload can be checked byte for byte against the
		// decoded stored file.
		byte[] bytes = { 0, 1, 2, 3, 4, 5, 6, 7 };
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		activity.findViewById(R.id.tv_upload).performClick();
		// Finishing the screen marks the end of the upload, so the store is read only after it.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		JsonObject video = store.find("userVideos", "title", "钢筋绑扎");
		assertEquals("101", Store.str(video, "stationId"));
		assertEquals("绑扎要点", Store.str(video, "content"));
		// The greedy pattern drops everything up to the last "id=" in the url, so a url ending in
		// "?id=5" gives the file id "5".
		String fileId = Store.str(video, "url").replaceAll(".*id=", "");
		assertArrayEquals(bytes, Base64.getDecoder().decode(Store.str(store.find("videoFiles", "id", fileId), "file")));
	}
}
