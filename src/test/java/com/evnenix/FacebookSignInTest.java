/*
 * Presses LaunchActivity's Facebook button, checks that FacebookSignInActivity is started with the
 * expected permissions, and hands back a canned result. Depending on the registration flag in
 * preferences, an OK result fills CurrentUser from the profile JSON and moves on to
 * EditProfileActivity or Home. A cancel leaves the launch screen where it is.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.views.EditProfileActivity;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.LaunchActivity;
import com.facebook.login.FacebookSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Sign in with Facebook from LaunchActivity. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    /**
     * Profile JSON as the sign-in screen returns it. id becomes the social id, and
     * picture.data.url becomes the picture URL.
     */
    private static final String PROFILE = "{\"id\":\"fb-1001\",\"name\":\"Asha Rao\",\"first_name\":\"Asha\","
            + "\"last_name\":\"Rao\",\"email\":\"asha@example.com\","
            + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/asha.png\"}}}";

    /** Presses the Facebook button and answers the sign-in screen with the given result. */
    private LaunchActivity signIn(int resultCode, Intent result) {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        launch.findViewById(R.id.login_btn_facebook).performClick();
        ShadowActivity shadow = shadowOf(launch);
        Intent screen = shadow.getNextStartedActivity();
        assertEquals(FacebookSignInActivity.class.getName(), screen.getComponent().getClassName());
        // The sign-in screen must be asked for exactly these two permissions, in this order.
        assertEquals(Arrays.asList("public_profile", "email"),
                screen.getStringArrayListExtra(FacebookSignInActivity.EXTRA_PERMISSIONS));
        // Delivers the result as if the sign-in screen had closed.
        shadow.receiveResult(screen, resultCode, result);
        // Runs the work posted to the main looper, so the next screen has been started before the
        // assertions look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return launch;
    }

    private static Intent profile() {
        return new Intent().putExtra(FacebookSignInActivity.EXTRA_PROFILE, PROFILE);
    }

    @Test
    public void newUserCompletesProfile() {
        LaunchActivity launch = signIn(Activity.RESULT_OK, profile());

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("facebook", next.getStringExtra("platform"));
        // fromlaunch marks the profile screen as reached from LaunchActivity.
        assertTrue(next.getBooleanExtra("fromlaunch", false));
        CurrentUser user = CurrentUser.getInstance();
        assertEquals("fb-1001", user.getmSocialId());
        assertEquals("Asha Rao", user.getmName());
        assertEquals("Rao", user.getmLastname());
        assertEquals("asha@example.com", user.getmEmail());
        assertEquals("http://127.0.0.1/asha.png", user.getmPicUrl());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void registeredUserGoesHome() {
        // A stored registration flag is what sends the same sign-in to Home instead of the profile
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("RegPrefName", Context.MODE_PRIVATE)
                .edit().putBoolean("registrationstatus", true).commit();
        LaunchActivity launch = signIn(Activity.RESULT_OK, profile());

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("facebook", next.getStringExtra("platform"));
        assertEquals("fb-1001", CurrentUser.getInstance().getmSocialId());
    }

    @Test
    public void cancelStays() {
        // A cancel with no result data must start nothing and must not finish the launch screen.
        LaunchActivity launch = signIn(Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
    }
}
