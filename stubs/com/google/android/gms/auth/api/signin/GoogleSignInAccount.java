/*
 * Stand-in for Google Play services' GoogleSignInAccount: the signed-in Google account.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String mId;
    private final String mDisplayName;
    private final String mEmail;
    private final String mPhotoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
        mPhotoUrl = photoUrl;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    /** Null for an account without a profile photo. */
    public Uri getPhotoUrl() {
        return mPhotoUrl == null ? null : Uri.parse(mPhotoUrl);
    }
}
