/*
 * Exercises email login at ManualLoginActivity against TestBackend. logIn builds the screen with a
 * CallingActivity extra, fills both fields and taps login. nextScreen waits for the screen to
 * finish, then reads the activity it started. A successful login should store the login flag, the
 * email and an Authorization value in preferences, and should start a screen only from the live
 * login screen, not from one already destroyed. Failing field checks should set an error on the
 * field and leave the connection model with no current task.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.ManualLoginActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Email login at ManualLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ManualLoginTest {

    @Before
    public void setUp() {
        TestBackend.get();
        AppEventsController.appController = null;
    }

    private static ManualLoginActivity logIn(int callingActivity, String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualLoginActivity.class)
                .putExtra("CallingActivity", callingActivity);
        // Built from the intent so the CallingActivity extra is visible when the activity is
        // created.
        ManualLoginActivity activity = Robolectric.buildActivity(ManualLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click runs the field checks. A request is sent only if they pass.
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    private static String nextScreen(ManualLoginActivity activity) {
        // The screen finishes after a successful login, so waiting on that ensures the next screen
        // has been started before it is read.
        TestBackend.await(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightPasswordSavesTheLoginAndOpensHome() throws Exception {
        // A customer built from an empty JSON array. The test logs in as its email with "secret1".
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        // A login screen opened from step 5 and left: it no longer hears the results.
        ManualLoginActivity left = Robolectric.buildActivity(ManualLoginActivity.class,
                new Intent().putExtra("CallingActivity", 2)).setup().destroy().get();
        ManualLoginActivity activity = logIn(1, customer.email, "secret1");

        // Started from screen 1, a successful login leads to HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextScreen(activity));
        // The destroyed screen started nothing, so the login result reached only the live screen.
        assertNull(shadowOf(left).getNextStartedActivity());
        SharedPreferences login = activity.getSharedPreferences("LoginPrefName", 0);
        assertTrue(login.getBoolean("LoginStatus", false));
        assertEquals(customer.email, login.getString("email", null));
        // The Authorization value is stored in a separate preference file from the login flag.
        assertNotNull(activity.getSharedPreferences("AuthPrefName", 0).getString("Authorization", null));
    }

    @Test
    public void aFieldThatFailsItsCheckSendsNothing() {
        // Three forms fail in turn: empty email, an email with no "@", and an empty password.
        for (String[] form : new String[][] {{"", "secret1"}, {"rider.example.com", "secret1"}, {"rider@example.com", ""}}) {
            ManualLoginActivity activity = logIn(1, form[0], form[1]);
            // No current task on the connection model means no request was issued.
            assertNull(AppEventsController.getInstance().getModelFacade().getConnModel().getCurrentTask());
            // The error belongs on the password field when the password is empty, and on the email
            // field otherwise.
            EditText field = activity.findViewById(form[1].isEmpty() ? R.id.password : R.id.email);
            assertNotNull(field.getError());
        }
    }
}
