/*
 * Stand-in for the Facebook SDK's entry point. The stand-in sign-in needs no setup, so
 * initialising does nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
