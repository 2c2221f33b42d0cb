/*
 * Stand-in for the Facebook SDK's ProfileTracker: from startTracking to stopTracking, it hears
 * every change of the current Profile (sign-in, log-out).
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> sTracking = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        sTracking.add(this);
    }

    public void stopTracking() {
        sTracking.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(sTracking)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
