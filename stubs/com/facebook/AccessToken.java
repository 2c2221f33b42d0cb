/*
 * Stand-in for the Facebook SDK's AccessToken. It stands for the signed-in profile, the Graph
 * "me" JSON that the sign-in screen returned, which GraphRequest.newMeRequest answers with.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken sCurrent;

    final JSONObject mProfile;

    public AccessToken(JSONObject profile) {
        mProfile = profile;
    }

    /** Makes the token current (null: signed out) and tells the started AccessTokenTrackers. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = sCurrent;
        sCurrent = token;
        AccessTokenTracker.notifyChanged(old, token);
    }
}
