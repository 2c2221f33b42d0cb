/*
 * Receives connectivity-change broadcasts and sets the connection model's device-online flag to
 * whether the broadcast's network is connected. Only the network-info extra decides the flag, and
 * each broadcast overwrites the previous value.
 */
package com.evnenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnenix.controllers.AppEventsController;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean noConnectivity =
                intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        final String reason =
                intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
        final boolean isFailover =
                intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

        final NetworkInfo currentNetworkInfo =
                intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        final NetworkInfo otherNetwork =
                intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

        // The broadcast must carry EXTRA_NETWORK_INFO, because getParcelableExtra returns null
        // when the extra is absent and isConnected is called on the result directly.
        if (currentNetworkInfo.isConnected()) {

            AppEventsController.getInstance().getModelFacade().getConnModel().setIsDeviceOnline(true);;

        }else{

            AppEventsController.getInstance().getModelFacade().getConnModel().setIsDeviceOnline(false);
        }
    }
}
