/*
 * Stand-in for Google's sign-in screen, whose Intent Auth.GoogleSignInApi.getSignInIntent gives.
 * Whoever plays the user answers as the screen would: a sign-in returns an Intent with the
 * account's EXTRA_ID, EXTRA_DISPLAY_NAME, EXTRA_EMAIL and EXTRA_PHOTO_URL (left out for an
 * account without a photo); Back, or an Intent without EXTRA_ID, cancels. A test hands that
 * result Intent to the Activity that started the screen.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignInActivity extends Activity {

    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.PHOTO_URL";
}
