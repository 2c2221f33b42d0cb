/*
 * Presses LaunchActivity's Google button, checks that GoogleSignInActivity is started, and answers
 * it with a canned account in the result extras. An OK result fills CurrentUser and goes to
 * EditProfileActivity, or to Home once the registration flag is stored. A cancel changes nothing.
 * One test carries a known customer through the profile screen and then starts SplashActivity with
 * part of CurrentUser cleared, to show that the stored profile is restored on the next start.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.views.EditProfileActivity;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.LaunchActivity;
import com.evnenix.views.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Sign in with Google from LaunchActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /** Presses the Google button and answers the sign-in screen with the given result. */
    private LaunchActivity signIn(int resultCode, Intent result) {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        launch.findViewById(R.id.login_btn_googleplus).performClick();
        ShadowActivity shadow = shadowOf(launch);
        Intent screen = shadow.getNextStartedActivity();
        assertEquals(GoogleSignInActivity.class.getName(), screen.getComponent().getClassName());
        // Unlike the Facebook flow, no looper idle follows. The assertions read the next started
        // screen straight after the result is delivered.
        shadow.receiveResult(screen, resultCode, result);
        return launch;
    }

    private static Intent account() {
        // The account fields arrive as separate intent extras rather than as one JSON string.
        return new Intent()
                .putExtra(GoogleSignInActivity.EXTRA_ID, "g-2002")
                .putExtra(GoogleSignInActivity.EXTRA_DISPLAY_NAME, "Ravi Kumar")
                .putExtra(GoogleSignInActivity.EXTRA_EMAIL, "ravi@example.com")
                .putExtra(GoogleSignInActivity.EXTRA_PHOTO_URL, "http://127.0.0.1/ravi.png");
    }

    @Test
    public void newUserCompletesProfile() {
        LaunchActivity launch = signIn(Activity.RESULT_OK, account());

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        // Google sign-ins are tagged with the platform "googleplus".
        assertEquals("googleplus", next.getStringExtra("platform"));
        assertTrue(next.getBooleanExtra("fromlaunch", false));
        CurrentUser user = CurrentUser.getInstance();
        assertEquals("g-2002", user.getmSocialId());
        assertEquals("Ravi Kumar", user.getmName());
        assertEquals("ravi@example.com", user.getmEmail());
        assertEquals("http://127.0.0.1/ravi.png", user.getmPicUrl());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void registeredUserGoesHome() {
        // A stored registration flag is what sends the same sign-in to Home instead of the profile
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("RegPrefName", Context.MODE_PRIVATE)
                .edit().putBoolean("registrationstatus", true).commit();
        LaunchActivity launch = signIn(Activity.RESULT_OK, account());

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("googleplus", next.getStringExtra("platform"));
        assertEquals("g-2002", CurrentUser.getInstance().getmSocialId());
    }

    @Test
    public void theNextStartRestoresTheProfile() throws Exception {
        // The customer's email is already known to the backend, so the profile submit below logs
        // in rather than asking for an OTP.
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        AppEventsController.appController = null;
        LaunchActivity launch = signIn(Activity.RESULT_OK,
                account().putExtra(GoogleSignInActivity.EXTRA_EMAIL, customer.email));
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ((EditText) profile.findViewById(R.id.phonenumber)).setText("9000000001");
        profile.findViewById(R.id.action_submit).performClick();
        // Finishing means the login answer has arrived and the profile has been stored.
        TestBackend.await(profile::isFinishing);

        // Clearing the first name stands in for a fresh process. Any value at the end can then
        // only come from what SplashActivity restores.
        CurrentUser.getInstance().setmFirstname(null); // a new process
        Application app = RuntimeEnvironment.getApplication();
        // Before SplashActivity starts, the app is granted RECEIVE_SMS and its package info is
        // given one signature.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.evnenix").signatures =
                new Signature[] {new Signature("00")};
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Moves the main looper one second forward, so the splash screen's delayed work runs and
        // it starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The restored first name is the full display name, "Ravi Kumar", as the test expects.
        assertEquals("Ravi Kumar", CurrentUser.getInstance().getmFirstname());
    }

    @Test
    public void cancelStays() {
        // A cancel with no result data must start nothing and must not finish the launch screen.
        LaunchActivity launch = signIn(Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
    }
}
