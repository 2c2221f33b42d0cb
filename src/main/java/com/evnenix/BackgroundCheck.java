package com.evnenix;

/**
 * Whether a screen that waits for an OTP is showing.
 */
public class BackgroundCheck {

    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
