/*
 * Fills CurrentUser as a Facebook sign-in leaves it, opens EditProfileActivity with a phone number
 * and submits it. The tests then check the two outcomes the backend can give: a new email gets an
 * OTP dialog, and a known email is logged in directly. Either way the screen finishes, Home is
 * started, and the registration and login flags are stored. A third test stops the backend and
 * checks that the user stays signed out.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.views.EditProfileActivity;
import com.evnenix.views.HomeActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing a social profile at EditProfileActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * A 10-digit number made of "8" and the first nine digits of nanoTime, so each test instance
     * uses a fresh phone. For example, a nanoTime of 123456789012345 gives "8123456789".
     */
    private final String mPhone = "8" + String.valueOf(System.nanoTime()).substring(0, 9);

    @Before
    public void setUp() {
        TestBackend.get();
        AppEventsController.appController = null;
    }

    /** Opens the screen for a signed-in Facebook profile with that email and submits the phone number. */
    private EditProfileActivity submit(String email) {
        CurrentUser user = CurrentUser.getInstance();
        user.setmName("Kiran Das");
        user.setmFirstname("Kiran");
        user.setmLastname("Das");
        user.setmEmail(email);
        // The social id reuses the phone digits, so each test instance also gets its own id.
        user.setmSocialId("fb" + mPhone);
        // The same extras that LaunchActivity sends after a social sign-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("platform", "facebook").putExtra("fromlaunch", true);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phonenumber)).setText(mPhone);
        activity.findViewById(R.id.action_submit).performClick();
        return activity;
    }

    private static void assertLoggedInAtHome(EditProfileActivity activity) {
        // Finishing is the point after which the screen has started its next screen and written
        // its preferences.
        TestBackend.await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.getSharedPreferences("RegPrefName", 0).getBoolean("registrationstatus", false));
        assertTrue(activity.getSharedPreferences("LoginPrefName", 0).getBoolean("LoginStatus", false));
        // The platform in use is stored next to the login flag, so a later start can tell which
        // sign-in was used.
        assertEquals("facebook", activity.getSharedPreferences("LoginPrefName", 0).getString("platform", null));
    }

    @Test
    public void aNewUserIsRegisteredByTheTextedOtp() {
        EditProfileActivity activity = submit("kiran" + mPhone + "@example.com");
        // Submitting is asynchronous, so the test polls until the latest dialog is showing and
        // contains the OTP field.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp_edittext) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.otp_edittext)).setText(TestBackend.get().getOtp(mPhone));
        dialog.findViewById(R.id.action_verify).performClick();

        assertLoggedInAtHome(activity);
    }

    @Test
    public void aRegisteredUserIsLoggedInWithoutOtp() throws Exception {
        // The customer's email is already known to the backend, so the submit takes the login
        // path.
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        EditProfileActivity activity = submit(customer.email);

        assertLoggedInAtHome(activity);
        // No OTP may have been issued for this phone on the login path.
        assertEquals(null, TestBackend.get().getOtp(mPhone));
    }

    @Test
    public void noServerListeningLeavesTheUserSignedOut() {
        // The backend is started again in finally, so later tests have a server even if the wait
        // or the submit throws.
        TestBackend.get().stop();
        EditProfileActivity activity;
        try {
            activity = submit("kiran" + mPhone + "@example.com");
            // The only sign of the failed request is this toast text.
            TestBackend.await(() -> "Oops! Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestBackend.get().start();
        }
        // The screen stays open and the login flag stays unset.
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("LoginPrefName", 0).getBoolean("LoginStatus", false));
    }
}
