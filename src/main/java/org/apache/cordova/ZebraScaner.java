package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

/**
 * Plugin that opens the barcode scanner and returns the scanned text to JavaScript.
 */
public class ZebraScaner extends Plugin {
	public String callbackId;
	public static final int OK = 0; 
	public static final int CANCELED = 1; 
	/**
	 * Executes the request and returns PluginResult.
	 * 
	 * @param action
	 *            The action to execute.
	 * @param args
	 *            JSONArry of arguments for the plugin.
	 * @param callbackId
	 *            The callback id used when calling back into JavaScript.
	 * @return A PluginResult object with a status and message.
	 */
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "";
		// Only the most recent id is kept, so overlapping scans report to the latest caller.
		this.callbackId = callbackId;
		PluginResult pluginResult;
		try {
			if (action.equals("scanZebra")) {
				scanZebra();
				// NO_RESULT with keep-callback holds the JavaScript callback open until
				// onActivityResult reports.
				pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
				pluginResult.setKeepCallback(true);
			} else {
				pluginResult = new PluginResult(status, result);
			}

		} catch (Exception e) {
			Log.d("...ex", e.getMessage());
			pluginResult = new PluginResult(PluginResult.Status.ERROR);
		}

		return pluginResult;
	} 
	public boolean isSynch(String action){
		// Reports scanZebra as synchronous; every other action is not.
		if(action.equals("scanZebra")) return true;
		else return false;
	}
	

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        // 0 matches the request code used in scanZebra.
        if (requestCode == 0) {  
            if (resultCode == Activity.RESULT_OK) {  
				// A RESULT_OK intent is assumed to carry SCAN_RESULT; a null value makes getBytes
				// throw, which is logged and the null is sent as is.
				String contents = intent.getStringExtra("SCAN_RESULT");
				try{
					// re-decode the GBK bytes with the platform charset
					byte[] b = contents.getBytes("GBK") ;
					String strs= new String(b);
					contents=strs;						
				}
				catch(Exception ex){
					Log.d(ZebraScaner.class.getClass().getName(), ex.toString());
				}
				// The result is sent even when the charset conversion failed, using the
				// unconverted string.
				success(new PluginResult(PluginResult.Status.OK,contents), callbackId);
            } else if (resultCode == Activity.RESULT_CANCELED) {  
				// Cancel is reported as an error whose message is "1".
				failPicture(String.valueOf(CANCELED));
            }  
        }  
    }  

	public void scanZebra() {
		Intent intent = new Intent();
		intent.setClass(ctx.getContext(), ZebraCaptureActivity.class);
		this.cordova.startActivityForResult(this, intent, 0);
	}
	public void failPicture(String err) {
        error(new PluginResult(PluginResult.Status.ERROR, err), callbackId);
    }
}
