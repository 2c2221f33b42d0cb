/*
 * Tracks which activity is in front and whether any activity is visible, in static fields shared
 * by the whole process. The fields are filled by lifecycle callbacks registered once in onCreate.
 * A resume sets both fields, a pause clears only the visibility flag, and a destroy clears the
 * activity only if it is still the one stored.
 */
package com.evnenix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Static fields keep this state shared across the whole process.
 */
public class EvnenixApplication extends Application {

    public static GoogleApiClient mGoogleClient;

    public static boolean userLoggedIn;

    private static Activity currentActivity;

    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                activityVisible = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // currentActivity is kept on pause, so getCurrentActivity can return a paused
                // activity while isActivityVisible is false.
                activityVisible = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When A opens B, B resumes before A is destroyed. The check keeps B stored in
                // that case; clearing without it would drop the newer activity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

}
