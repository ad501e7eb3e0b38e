/*
 * Configures the barcode capture screen by filling the inherited view and sound ids and the
 * content-view callback, taking them from the application's resource map or, without one, from
 * built-in resources.
 */
package org.apache.cordova;

import android.os.Bundle;

import com.huewu.pla.sample.R;
import com.zendetro.jszx.GlobalApplication;
import com.zendetro.jszx.barcode.CaptureActivity;

public final class ZebraCaptureActivity extends CaptureActivity implements CaptureActivity.ContentViewInterface{
	private GlobalApplication phoneApp;
	public void onCreate(Bundle savedInstanceState) {
		phoneApp = (GlobalApplication) this.getApplicationContext();
		if(phoneApp.resourceMap!=null){
			surfaceviewid=phoneApp.resourceMap.get("preview_view");
			soundid=phoneApp.resourceMap.get("beep");
		}else{
			surfaceviewid=com.garnodor.chuanwugong.R.id.preview_view;
			soundid=com.garnodor.chuanwugong.R.raw.beep;
		}
		// These fields are assigned before super.onCreate so they are in place when the inherited
		// setup runs.
		conViewInterface=this;
        super.onCreate(savedInstanceState);
	}
	/**
	 * Relies on phoneApp, which is assigned only in onCreate.
	 */
	public void setContentView() {
		if(phoneApp.resourceMap!=null){
			setContentView(phoneApp.resourceMap.get("code_main"));
			viewfinder_view=phoneApp.resourceMap.get("viewfinder_view");
		}else{
			setContentView(com.garnodor.chuanwugong.R.layout.act_pull_to_refresh_sample);
			viewfinder_view=com.garnodor.chuanwugong.R.id.viewfinder_view;
		}
	}
}
