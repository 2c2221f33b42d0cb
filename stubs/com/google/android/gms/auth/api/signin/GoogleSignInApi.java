/*
 * Stand-in for Google Play services' GoogleSignInApi. getSignInIntent opens the stand-in sign-in
 * screen (GoogleSignInActivity); getSignInResultFromIntent reads the account from the screen's
 * result Intent, and no account (a cancel) makes a result that is no success.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInActivity.EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(GoogleSignInActivity.EXTRA_ID),
                data.getStringExtra(GoogleSignInActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInActivity.EXTRA_PHOTO_URL)));
    }
}
