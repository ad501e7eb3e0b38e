package com.zendetro.jszx.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the barcode scanner activity of com.zendetro.jszx.barcode (a camera scanner, i.e. a
 * device; not in the tree): it shows the content view its subclass sets (ContentViewInterface)
 * and, when handleDecode is given a decoded text (what the camera would read), returns it as
 * SCAN_RESULT. Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
	protected int surfaceviewid;
	protected int soundid;
	protected int viewfinder_view;
	protected ContentViewInterface conViewInterface;

	public interface ContentViewInterface {
		void setContentView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (conViewInterface != null) {
			conViewInterface.setContentView();
		}
	}

	public void handleDecode(String text) {
		Intent data = new Intent();
		data.putExtra("SCAN_RESULT", text);
		setResult(RESULT_OK, data);
		finish();
	}
}
