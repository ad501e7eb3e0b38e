/*
 * Shows one web page in an embedded WebView with a title bar, a back button, an optional
 * navigation toolbar and optional header and toolbar backgrounds, all chosen through intent
 * extras. Layout and view ids come by name from the application's shared resource map instead of
 * generated constants, so onCreate reads them first and then inflates the layout. setToolLayout
 * and every view lookup must follow setContentView. Toolbar image buttons route to onClick, which
 * acts on each button's numeric tag.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendetro.jszx.GlobalApplication;

public class WebPageActivity extends Activity implements View.OnClickListener{
	private WebView webView;
	private TextView titleView;
	private Button btn;
	private ProgressBar pb;
	/**
	 * Each of these holds a resource id read from the resource map by name, not a view or a value.
	 */
	private int layout,webview_id,webpage_pb_id;
	private int backbtn_id,title_id,pre_btn_id,next_btn_id,refresh_btn_id,zoom_btn_id,narrow_btn_id,toollayout_id,headerlayout_id;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GlobalApplication phoneApp = (GlobalApplication) this.getApplicationContext();
		// When the layout, web view or back-button key is absent, the activity closes without
		// inflating anything; the non-short-circuit | still evaluates all three lookups.
		if(phoneApp.resourceMap.get("webpage")==null|phoneApp.resourceMap.get("webpage_webview")==null|phoneApp.resourceMap.get("webpage_btn")==null){
			this.finish();
		}else{
			layout = phoneApp.resourceMap.get("webpage");
			webview_id = phoneApp.resourceMap.get("webpage_webview");
			backbtn_id=phoneApp.resourceMap.get("webpage_btn");
			title_id=phoneApp.resourceMap.get("webpage_title");
			pre_btn_id=phoneApp.resourceMap.get("pre_btn");
			next_btn_id=phoneApp.resourceMap.get("next_btn");
			refresh_btn_id=phoneApp.resourceMap.get("refresh_btn");
			zoom_btn_id=phoneApp.resourceMap.get("zoom_btn");
			narrow_btn_id=phoneApp.resourceMap.get("narrow_btn");
		    webpage_pb_id = phoneApp.resourceMap.get("webpage_pb");
		    toollayout_id = phoneApp.resourceMap.get("toollayout");
		    headerlayout_id = phoneApp.resourceMap.get("headerlayout");
			
			// Must come before setToolLayout and the findViewById calls below, which search the
			// inflated layout.
			setContentView(layout);
			setToolLayout();
			this.pb = (ProgressBar) findViewById(webpage_pb_id);
			this.titleView=(TextView)findViewById(title_id);
			this.titleView.setText(getIntent().getStringExtra("title"));
			this.webView = (WebView) findViewById(webview_id);
			btn=(Button)findViewById(backbtn_id);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebPageActivity.this.finish();
				}
			});
			this.webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// WebView reports progress as 0–100, and multiplying by 100 maps it onto the
					// activity's 0–10000 progress scale, so 45 becomes 4500.
					WebPageActivity.this.setProgress(newProgress * 100);
				}
			});
			this.webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// The progress bar is shown when a load starts and hidden again when it
					// finishes or fails.
					WebPageActivity.this.pb.setVisibility(View.VISIBLE);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					WebPageActivity.this.pb.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		            Toast.makeText(WebPageActivity.this, description, Toast.LENGTH_LONG)
		                    .show();
		            WebPageActivity.this.pb.setVisibility(View.INVISIBLE);
		        }
	            // Loading the link in this same view and returning true keeps navigation inside
	            // this activity rather than handing the URL elsewhere.
	            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	WebPageActivity.this.webView.loadUrl(url);
	                return true;
	            }
			});
			this.webView.requestFocusFromTouch();
			// Falls back to 100 percent when the caller passes no "scale" extra.
			webView.setInitialScale(getIntent().getIntExtra("scale", 100));
		    WebSettings webSettings = webView.getSettings();
		    webSettings.setJavaScriptEnabled(true);
		    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		    webSettings.setSupportZoom(true);
		    String u="";
		    try{
		    	u=getIntent().getStringExtra("url");
		    	webView.loadUrl(u);
		    }
		    catch(Exception ex){
		    	// An exception while reading the extra or starting the load replaces the page with
		    	// a fixed fallback message.
		    	webView.loadDataWithBaseURL(null, "<html><body>Sorry!</body></html>", "text/html", "utf-8", null);
		    }
		}
	}
	private void setToolLayout() {
		// The toolbar stays visible unless the caller explicitly passes false.
		boolean isToolVisable=getIntent().getBooleanExtra("isToolVisable",true);
		if(isToolVisable){
			ImageView preBtn= (ImageView) findViewById(pre_btn_id);
			preBtn.setOnClickListener(this);
			ImageView nextBtn= (ImageView) findViewById(next_btn_id);
			nextBtn.setOnClickListener(this);
			ImageView refreshBtn= (ImageView) findViewById(refresh_btn_id);
			refreshBtn.setOnClickListener(this);
			ImageView zoomBtn = (ImageView) findViewById(zoom_btn_id);
			zoomBtn.setOnClickListener(this);
			ImageView narrowBtn= (ImageView) findViewById(narrow_btn_id);
			narrowBtn.setOnClickListener(this);
		}else{
			LinearLayout llayout=(LinearLayout)findViewById(toollayout_id);
			llayout.setVisibility(View.GONE);
		}
		ApplicationInfo appInfo = getApplicationInfo(); 
		String headerbg=getIntent().getStringExtra("headerbg");
		String toolbg=getIntent().getStringExtra("toolbg");
		// With package "com.example" and headerbg "top_bg", the lookup name becomes
		// "com.example:drawable/top_bg", fully qualified, so getIdentifier needs no separate type
		// or package.
		String name=appInfo.packageName + ":" +  "drawable/";
		// A missing or empty extra leaves the layout's own header background untouched.
		if(headerbg!=null&&!headerbg.isEmpty()){
			int headerbgId = getResources().getIdentifier(name + headerbg, null,null); 
			FrameLayout flayout=(FrameLayout)findViewById(headerlayout_id);
			flayout.setBackgroundResource(headerbgId);
		}
		if(toolbg!=null&&!toolbg.isEmpty()){
			int toolbgId = getResources().getIdentifier(name + toolbg, null,null); 
			LinearLayout llayout=(LinearLayout)findViewById(toollayout_id);
			llayout.setBackgroundResource(toolbgId);
		}
	}
	public void onClick(View v) {
		// Only the toolbar image buttons are registered with this listener, and each tag must be
		// an integer string or parseInt throws.
		ImageView tmp_btn = (ImageView) v;
		// 1 - back; 2 - forward; 3 - refresh; 4 - zoom in; 5 - zoom out
	   int tab = Integer.parseInt(tmp_btn.getTag().toString());
	   // Tags outside 1–5 fall through without any action.
	   switch (tab) {
		case 1:
			webView.goBack();
			break;
		case 2:
			webView.goForward();
			break;
		case 3:
			webView.reload();
			break;
		case 4:
			webView.zoomIn();
			break;
		case 5:
			webView.zoomOut();
			break;
		}
	}
}
