/*
 * Makes a Logger per class. The tag is fixed when the logger is made, while the debug flag is read
 * on every info and debug call, so flipping RunningModel.isDebugEnabled at run time takes effect
 * at once.
 */
package com.garnodor.log;

import android.util.Log;

import com.garnodor.RunningModel;

/**
 * Gives a Logger that writes to the Android log under the class's simple name; info and debug
 * only while RunningModel.isDebugEnabled.
 */
public class LoggerFactory {

	public static Logger getLogger(Class<?> c) {
		// An anonymous class has an empty simple name, so its logger writes under an empty tag.
		final String tag = c.getSimpleName();
		return new Logger() {
			@Override
			public void info(String info) {
				if (RunningModel.isDebugEnabled) Log.i(tag, info);
			}

			@Override
			public void info(String info, Throwable e) {
				if (RunningModel.isDebugEnabled) Log.i(tag, info, e);
			}

			@Override
			public void debug(String info) {
				if (RunningModel.isDebugEnabled) Log.d(tag, info);
			}

			@Override
			public void debug(String info, Throwable e) {
				if (RunningModel.isDebugEnabled) Log.d(tag, info, e);
			}

			@Override
			public void warn(String info) {
				// Warnings and errors are written whatever the debug flag says.
				Log.w(tag, info);
			}

			@Override
			public void warn(String info, Throwable e) {
				Log.w(tag, info, e);
			}

			@Override
			public void error(String info) {
				Log.e(tag, info);
			}

			@Override
			public void error(String info, Throwable e) {
				Log.e(tag, info, e);
			}
		};
	}
}
