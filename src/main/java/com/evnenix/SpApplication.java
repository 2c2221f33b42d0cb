package com.evnenix;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Static fields keep this state shared across the whole process.
 */
public class SpApplication extends Application {

    public static GoogleApiClient mGoogleClient;

    public static boolean userLoggedIn;

}
