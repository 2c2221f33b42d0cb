/*
 * Reports whether the device has an active, connected network by asking the system
 * ConnectivityManager on each call.
 */
package com.evnenix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityHandler {

	private Context context;

	public ConnectivityHandler(Context context, Handler handler) {
		this.context = context;
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, as in airplane mode, counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
