/*
 * Stand-in for the Facebook SDK's LoginManager. Signing in starts FacebookSignInActivity for a
 * result; the Activity passes the result to the CallbackManager, which brings it here: a profile
 * makes it the current AccessToken and Profile and goes to onSuccess, none goes to onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /** Request code of the sign-in screen (fits the 16 bits a FragmentActivity allows). */
    private static final int REQUEST_CODE = 0xface;

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String profile = data == null ? null : data.getStringExtra(FacebookSignInActivity.EXTRA_PROFILE);
                if (resultCode != Activity.RESULT_OK || profile == null) {
                    callback.onCancel();
                    return;
                }
                AccessToken token;
                try {
                    token = new AccessToken(new JSONObject(profile));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                    return;
                }
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(profile));
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    /** The sign-in screen is told the permissions asked for; it grants whatever its result carries. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookSignInActivity.class)
                .putStringArrayListExtra(FacebookSignInActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions)),
                REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
