/*
 * Stand-in for Google Cloud Messaging's GcmListenerService: the Service that a push is delivered
 * to, through onMessageReceived with the sender and the message's data. Nothing binds to it.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
