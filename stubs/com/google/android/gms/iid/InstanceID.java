/*
 * Stand-in for Google Play services' InstanceID: this app install's identity on the stand-in
 * device. Its registration token is made once per process and is the same for every request.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static InstanceID sInstance;

    private final String mToken = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID();
        }
        return sInstance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return mToken;
    }
}
