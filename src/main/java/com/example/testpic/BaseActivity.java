package com.example.testpic;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader abstract base class for samples of this application
 * 
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Every subclass shares the one process-wide loader returned by getInstance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

}
