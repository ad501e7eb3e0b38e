package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

/**
 * Plugin that opens a web page activity and scans barcodes.
 * 
 */
public class BrowserManager extends Plugin {

    public static final int OK           = 0;
    public static final int CANCELED     = 1;

    public String  callbackId;          // The callback ID used when invoking callback routine
    
    /**
     * Executes the request and returns PluginResult.
     * 
     * @param action        The action to execute.
     * @param args          JSONArry of arguments for the plugin.
     * @param callbackId    The callback id used when calling back into JavaScript.
     * @return              A PluginResult object with a status and message.
     */
    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        PluginResult.Status status = PluginResult.Status.OK;
        String result = "";
        // Kept on the instance so later results from onActivityResult reach the same JavaScript
        // call.
        this.callbackId = callbackId;
        
        try {
        	Log.d("...jsonarray to string",args.toString());
			// openBrowser and scanZebra are handled; any other action falls through and still returns OK
			// with an empty message.
			if (action.equals("openBrowser")) {// args: url, title, toolbar visible, scale, [header colour, toolbar colour]
				String headerBG = "";
				String toolBG = "";
				int scale = 100;
				// A missing or non-integer scale at index 3 resets scale to 100 and skips the
				// style array, so both colours stay empty.
				try{
					scale = args.getInt(3);
					// Each colour is optional on its own; a failed read leaves that colour as an
					// empty string.
					try{
						JSONArray styleArr = args.getJSONArray(4);
						try{
							headerBG = styleArr.getString(0);
						}catch(Exception e){}
						try{
							toolBG = styleArr.getString(1);
						}catch(Exception e){}
					}catch(Exception e){}
					Log.d("....",headerBG+toolBG);
				}catch(Exception e){
					scale = 100;
				}
				
				
				// Missing url, title or toolbar flag throws and the whole call returns ERROR.
				this.openBrowser(args.getString(0),args.getString(1),args.getBoolean(2),scale,headerBG,toolBG);
							
				
				
			} else if (action.equals("scanZebra")) {
				this.scanZebra();
				PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
				r.setKeepCallback(true);
				return r;
			}
		} catch (Exception ex) {
			Log.d("...ex", ex.getMessage());
		    return new PluginResult(PluginResult.Status.ERROR);
		}
        return new PluginResult(status, result);
    }

    /**
     * Assigning the parameters does not change the caller's strings, so this method has no visible
     * effect.
     */
    private void initHeaderToolBG(String headerBG, String toolBG,JSONArray args){
    	try{
			JSONArray styleArr = args.getJSONArray(4);
			try{
				headerBG = styleArr.getString(0);
			}catch(Exception e){}
			try{
				toolBG = styleArr.getString(1);
			}catch(Exception e){}
		}catch(Exception e){}
    }
    /**
     * Identifies if action to be executed returns a value and should be run synchronously.
     * 
     * @param action    The action to execute
     * @return          T=returns value
     */
    @Override
    public boolean isSynch(String action) {
        if (action.equals("scanZebra")) {
            return true;
        } 
        return false;
    } 
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        // Request code 0 matches the one used by scanZebra.
        if (requestCode == 0) {
        	
        	if (resultCode == Activity.RESULT_OK) {
        		String contents = intent.getStringExtra("SCAN_RESULT");
        		
        		try{
        			// Re-encodes the scan text as GBK bytes and decodes them with the platform
        			// default charset.
        			contents = new String(contents.getBytes("GBK"));
        		}catch(Exception e){
        			// On failure the scan text is sent as received.
        			Log.d(BrowserManager.class.getClass().getName(), e.toString());
        		}
        		
                // Result codes other than OK and CANCELED send nothing back.
                PluginResult r = new PluginResult(PluginResult.Status.OK, contents);
                this.success(r, this.callbackId);
            }
        	else if(resultCode == Activity.RESULT_CANCELED){
            	// 取消操作
                this.failPicture(String.valueOf(CANCELED));
            }
        	
        }
    }
    
    //打开浏览器
 private void openBrowser(String url,String title,boolean isCloseBtnVisable,int scale,String headerBG,String toolBG){
	 Intent intent = new Intent();
	 intent.setClass(cordova.getContext(), WebPageActivity.class);
	 intent.putExtra("url",url);
	 intent.putExtra("title",title);
	 intent.putExtra("isToolVisable",isCloseBtnVisable);
	 intent.putExtra("scale",scale);
	 intent.putExtra("headerbg",headerBG);
	 intent.putExtra("toolbg",toolBG);
     this.ctx.startActivity(intent);
 }
 
 //扫描条码和二维码
 public void scanZebra() {
	  	Intent intent = new Intent(); 
	  	intent.setClass(this.ctx.getContext(), ZebraCaptureActivity.class);
	    // The result returns to onActivityResult with request code 0.
	    cordova.startActivityForResult((Plugin) this, intent, 0);
}
 
/**
 * Send error message to JavaScript.
 * 
 * @param err
 */
public void failPicture(String err) {
    this.error(new PluginResult(PluginResult.Status.ERROR, err), this.callbackId);
}
}
