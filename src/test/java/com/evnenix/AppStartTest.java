/*
 * Starts SplashActivity under Robolectric and checks which screen the app opens next. Before each
 * test, the package is given a signature. Each start then lets the main looper run one second of
 * virtual time. The cases are a first-time user with the SMS permission, a user with stored
 * registration and login, and a user who refuses the permission.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.gcm.RegistrationIntentService;
import com.evnenix.models.LocalModel;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.LaunchActivity;
import com.evnenix.views.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The app's start at SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The application Robolectric provides; the tests inspect its preferences and its started
     * activities and services.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each start sees a package with one signature.
     */
    @Before
    public void installSigned() {
        // An installed app is signed; Robolectric's package has no signature of its own.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo("com.evnenix").signatures =
                new Signature[] {new Signature("00")};
    }

    /** Starts the launcher and lets its splash timer run out. */
    private SplashActivity start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // One second of virtual time runs the splash timer's delayed work without real waiting. If
        // the delay were longer, no activity would have started by the time the tests check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    private String nextScreen(SplashActivity splash) {
        // Throws NullPointerException when no activity was started, so the refusal test calls
        // getNextStartedActivity directly.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void unregisteredUserGetsSignInAndRegistration() {
        shadowOf(mApp).grantPermissions(Manifest.permission.RECEIVE_SMS);
        SplashActivity splash = start();

        // With the permission granted and no stored registration, the splash goes to
        // LaunchActivity.
        assertEquals(LaunchActivity.class.getName(), nextScreen(splash));
        LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // The start also loads the bundled catalogue and the time slots into LocalModel, so both
        // must be non-empty.
        assertFalse(localModel.getModels().isEmpty());
        assertFalse(localModel.getTimeSlotId().isEmpty());
        // The start also launches the service that fetches the GCM registration token.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void registeredUserGoesHomeWithProfile() {
        shadowOf(mApp).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // File names and keys are literal strings here, so they must match the constants the app
        // reads.
        mApp.getSharedPreferences("RegPrefName", Context.MODE_PRIVATE).edit()
                .putBoolean("registrationstatus", true).commit();
        // The name and email stored here are what the start copies into CurrentUser, as the
        // assertions below check.
        mApp.getSharedPreferences("LoginPrefName", Context.MODE_PRIVATE).edit()
                .putBoolean("LoginStatus", true).putString("platform", "manual")
                .putString("name", "Meena Iyer").putString("email", "meena@example.com").commit();
        SplashActivity splash = start();

        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
        assertEquals("Meena Iyer", CurrentUser.getInstance().getmName());
        assertEquals("meena@example.com", CurrentUser.getInstance().getmEmail());
    }

    @Test
    public void refusedSmsPermissionStays() {
        // No permission is granted, so the splash asks for RECEIVE_SMS instead of moving on.
        SplashActivity splash = start();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECEIVE_SMS, request.requestedPermissions[0]);
        // Takes the permission dialog's started activity off the queue, so the later null check
        // sees only what follows the refusal.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog

        // Feeds back a refusal under the same request code the activity used.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals("Access Denied", ShadowToast.getTextOfLatestToast());
        // After a refusal the splash starts no screen and stays open instead of finishing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
