/*
 * Builds SkillActivity with two skill labels joined by a comma, then checks that the photo list
 * starts with one row. Tapping the album link shows a dialog of the labels plus 其它; picking 焊工
 * starts a GET_CONTENT request, which the test answers with a real PNG file. The test then waits
 * for the photo row to appear and checks that the bitmap is cached under the chosen label.
 * Finally, the back key must finish the screen with result code 201 and the label in the result
 * extra.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;

import com.garnodor.Wait;
import com.garnodor.bean.SkillBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.BitmapCache;

/** SkillActivity (registered, nothing opens it): a photo from the album under a passed skill label; back returns the labels. */
@RunWith(RobolectricTestRunner.class)
public class SkillActivityTest {

	/**
	 * The rule gives a new folder per test and deletes it afterwards; the picked photo is written
	 * there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void albumPhotoUnderSkillLabelIsReturned() throws Exception {
		// The two labels become the first two dialog entries, and 其它 is added as a third at index
		// 2.
		Intent intent = new Intent().putExtra("activity_relationship", "电工,焊工");
		SkillActivity activity = Robolectric.buildActivity(SkillActivity.class, intent).setup().get();
		final ListView photos = (ListView) activity.findViewById(R.id.lv_photo);
		assertEquals(1, photos.getAdapter().getCount());

		activity.findViewById(R.id.tv_system_photo).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView skills = (ListView) dialog.findViewById(R.id.list_view);
		assertEquals(3, skills.getAdapter().getCount());
		assertEquals("其它", skills.getAdapter().getItem(2));
		// Index 1 is 焊工, the label later expected as the cache key and in the result extra.
		shadowOf(skills).performItemClick(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		File file = folder.newFile("photo.png");
		FileOutputStream out = new FileOutputStream(file);
		// A real 40 by 30 PNG is written, so the activity has image data to decode from the
		// returned file uri.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The photo is added asynchronously, so the test waits until the list grows from its one
		// starting row to two.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return photos.getAdapter().getCount() == 2;
			}
		});
		// The new photo sits at position 0, ahead of the row that was there from the start.
		assertTrue(((SkillBean) photos.getAdapter().getItem(0)).isImage());
		assertTrue(BitmapCache.getListBitmap().containsKey("焊工"));

		// Back is sent straight to onKeyDown, with no other tap, to check that this key alone
		// returns the labels.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(201, shadowOf(activity).getResultCode());
		assertEquals("焊工", shadowOf(activity).getResultIntent().getStringExtra("activity_relationship"));
	}
}
