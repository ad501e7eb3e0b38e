/*
 * One test puts a 40x30 bitmap in BitmapCache, opens BigImageDialogActivity and checks that its
 * DragImageView shows that same Bitmap instance. It then feeds raw MotionEvents: a drag moves the
 * view without closing the screen, and a plain tap finishes the activity.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.BitmapCache;
import com.garnodor.views.DragImageView;

/** BigImageDialogActivity (registered, nothing opens it): shows the cached bitmap; a drag moves it, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class BigImageDialogActivityTest {

	@Test
	public void showsCachedBitmapDragsAndClosesOnTap() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The cache is filled before the activity is built, so the bitmap is already there when
		// setup runs.
		BitmapCache.setBitmap(bitmap);
		BigImageDialogActivity activity = Robolectric.buildActivity(BigImageDialogActivity.class).setup().get();
		DragImageView img = (DragImageView) activity.findViewById(R.id.img);
		assertSame(bitmap, ((BitmapDrawable) img.getDrawable()).getBitmap());

		// The finger goes from x 100 to x 160 between down and up, a 60-pixel drag to the right,
		// so the view's translationX must become positive.
		img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 100, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 100, 0));
		assertTrue(img.getTranslationX() > 0);
		assertFalse(activity.isFinishing());

		// Down and up at the same point with no move in between count as a tap, which closes the
		// screen.
		img.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(activity.isFinishing());
	}
}
