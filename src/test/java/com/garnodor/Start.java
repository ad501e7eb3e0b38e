package com.garnodor;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The README's start: starts the backend stand-in with stubs/sample-data.json, opens MainActivity (or the activity named by -Dstart.activity) in
 * Robolectric (the device's position set for the location stand-in), prints the texts the screen shows and writes the screen to target/screen.png.
 * Its name does not end in Test, so only the start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The backend has to be up before the activity is built, because the screen asks for its
		// data during setup.
		BackendServer.start("stubs/sample-data.json");
		// The position is set before the activity exists so the screen finds it already there when
		// it asks for a location.
		LocationClient.setLocation(new BDLocation(31.98, 120.89, "江苏省南通市崇川区", "南通市"));
		String name = System.getProperty("start.activity", "com.garnodor.ui.activity.MainActivity");
		// asSubclass makes a class that is not an Activity fail here; an unknown name fails one
		// step earlier in Class.forName.
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Loading has to settle before the screen is measured, or the printed texts and the
		// picture miss the data that arrives later.
		settle();
		View root = activity.getWindow().getDecorView();
		// The layout is exactly 480 x 800 so it fills the bitmap drawn below; without measure and
		// layout the decor view can have no size and draw nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + name + " shows:");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// This throws if the target directory does not exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("== screen written to target/screen.png");
	}

	/**
	 * Lets the screen's own loading finish: the AsyncTask queue (Home's one-second task) and the main looper's
	 * callbacks (answers, pictures), until the looper has had nothing to run for a second, at most 30 s.
	 */
	private static void settle() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 30000;
		long quietSince = System.currentTimeMillis();
		// The loop ends at the 30 s deadline or after a second without looper work, and it returns
		// without failing either way.
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
			// The queue is drained every round, because a finished task can post more work to the
			// looper.
			Wait.asyncTasksDone();
			if (!looper.isIdle()) {
				looper.idle();
				// Only looper work restarts the quiet second; AsyncTask work alone does not.
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	private static void printTexts(View view) {
		// Both INVISIBLE and GONE skip the view and everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
