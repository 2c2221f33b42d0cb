/*
 * Stand-in for the Facebook SDK's Profile: the signed-in user's public profile, kept as the Graph
 * "me" JSON that the sign-in screen returned.
 */
package com.facebook;

public class Profile {

    private static Profile sCurrent;

    final String mJson;

    public Profile(String json) {
        mJson = json;
    }

    /** Makes the profile current (null: signed out) and tells the started ProfileTrackers. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrent;
        sCurrent = profile;
        ProfileTracker.notifyChanged(old, profile);
    }
}
