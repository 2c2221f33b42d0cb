package com.evnenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.evnenix.views.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does, with Robolectric as the Android host: SplashActivity, the
 * RECEIVE_SMS permission allowed, against the backend replacement (started here unless the setting
 * evnenix.baseurl points at one), and prints the screen that opens. Not part of the test suite:
 * run it with mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        if (System.getProperty("evnenix.baseurl") == null) {
            TestBackend.get();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // An installed app is signed; Robolectric's package has no signature of its own.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evnenix").signatures = new Signature[] {new Signature("00")};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Evnenix started, server " + System.getProperty("evnenix.baseurl") + ", screen: "
                + (next == null ? "SplashActivity" : next.getComponent().getClassName()));
    }
}
