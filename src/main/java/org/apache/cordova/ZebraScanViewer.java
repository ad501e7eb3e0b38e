/*
 * Resolves five viewfinder colour resource ids into colour values once, at construction, and
 * stores them in inherited colour fields.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.zendetro.jszx.GlobalApplication;
import com.zendetro.jszx.barcode.view.ViewfinderView;

/**
 * Viewfinder whose colours are taken from the application's resource map,
 * falling back to built-in colours when no map is present.
 */
public class ZebraScanViewer extends ViewfinderView{
  private GlobalApplication phoneApp;
  public ZebraScanViewer(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // The application context is cast to GlobalApplication to reach its resource map.
	    phoneApp = (GlobalApplication) context.getApplicationContext();
		 Resources resources = getResources();
		 
		 // These assignments follow super(context, attrs), so they replace whatever the base
		 // constructor set in these fields.
		 if(phoneApp.resourceMap!=null){
		    // getColor turns each colour resource id from the map into a packed colour value.
		    maskColor = resources.getColor(phoneApp.resourceMap.get("viewfinder_mask"));
		    resultColor = resources.getColor(phoneApp.resourceMap.get("result_view"));
		    frameColor=resources.getColor(phoneApp.resourceMap.get("viewfinder_frame"));
		    laserColor=resources.getColor(phoneApp.resourceMap.get("viewfinder_laser"));
		    resultPointColor=resources.getColor(phoneApp.resourceMap.get("possible_result_points"));
		 }else{
			maskColor = resources.getColor(com.garnodor.chuanwugong.R.color.coral);
			resultColor = resources.getColor(com.garnodor.chuanwugong.R.color.lavenderblush);
			frameColor=resources.getColor(com.garnodor.chuanwugong.R.color.lightsalmon);
			laserColor=resources.getColor(com.garnodor.chuanwugong.R.color.darkorange);
			resultPointColor=resources.getColor(com.garnodor.chuanwugong.R.color.snow);
		 }

		 
  }
}
