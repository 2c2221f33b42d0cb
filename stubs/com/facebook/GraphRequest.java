/*
 * Stand-in for the Facebook SDK's GraphRequest. The "me" request answers, on the main thread as
 * the SDK does, with the profile JSON of the token's sign-in, whatever fields were asked for; a
 * request without a token gets a response without JSON.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    /** Receives the answer of a request for one JSON object. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The stand-in answers with the whole profile, so the fields asked for go unused. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject me = mAccessToken == null ? null : mAccessToken.mProfile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
