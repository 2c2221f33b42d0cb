/*
 * Stand-in for Facebook's sign-in screen, which LoginManager starts for a result. Whoever plays
 * the user answers as the screen would: a sign-in returns RESULT_OK with EXTRA_PROFILE, the Graph
 * "me" JSON of the signed-in user as a string, e.g.
 * {"id":"1","name":"A B","first_name":"A","last_name":"B","email":"a@b.c",
 * "picture":{"data":{"url":"http://..."}}}; Back (or no profile) cancels. A test hands that
 * result Intent to the Activity that started the screen. EXTRA_PERMISSIONS holds the read
 * permissions asked for.
 */
package com.facebook.login;

import android.app.Activity;

public class FacebookSignInActivity extends Activity {

    public static final String EXTRA_PROFILE = "com.facebook.login.PROFILE";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
}
