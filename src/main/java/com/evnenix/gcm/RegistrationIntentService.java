package com.evnenix.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.evnenix.dataobjects.CurrentUser;

/**
 * Gets this install's GCM registration token and keeps it in CurrentUser as the gcmkey that every
 * sign-up sends. Whether that worked is stored under SENT_TOKEN_TO_SERVER in the default
 * preferences, and REGISTRATION_COMPLETE is broadcast locally either way.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // The app names no GCM sender of its own, so its package name stands for it.
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM", null);
            CurrentUser.getInstance().setmGcmkey(token);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to get the registration token", e);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
