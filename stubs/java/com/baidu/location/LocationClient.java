package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device service that can't be had here). It has
 * no receiver: it reports the position that a test or the start sets with
 * {@link #setLocation(BDLocation)}, on the main thread, to the listeners of each started client,
 * at start() and at each new position. With no position set, no fix arrives.
 */
public class LocationClient {

	private static BDLocation current;
	private static final List<LocationClient> started = new ArrayList<LocationClient>();

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	/** Sets the device's position (null: no fix) and reports it to the started clients. */
	public static synchronized void setLocation(BDLocation location) {
		current = location;
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			client.report();
		}
	}

	/**
	 * Unlike the SDK's client, the context is not used.
	 */
	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// Kept but never read; unlike the SDK, no fix repeats every scanSpan.
		this.option = option;
	}

	public void start() {
		synchronized (LocationClient.class) {
			if (!started.contains(this)) {
				started.add(this);
			}
		}
		report();
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started.remove(this);
		}
	}

	private void report() {
		final BDLocation location = current;
		if (location == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (LocationClient.class) {
					if (!started.contains(LocationClient.this)) {
						return;
					}
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
