/*
 * Each test drives the real sign-up or login screen against TestBackend, set up to produce one
 * failure. It waits for the toast the screen shows, then reads either the HTTP status LocalModel
 * recorded or the error message on ConnectionModel. Stopping the server and removing the network
 * are undone or scoped per test, so later tests still find a backend.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.models.ConnectionModel;
import com.evnenix.views.ManualLoginActivity;
import com.evnenix.views.RegisterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The server calls' error paths, through the screens' own calls: a taken email (409), a wrong
 * password (412), a login reply without the user's name, no server listening, and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorPathsTest {

    /**
     * One toast text covers a wrong password, a reply without the user's name, and no server
     * listening.
     */
    private static final String WRONG_LOGIN = "Oops! Email/Password is wrong";

    @Before
    public void setUp() {
        TestBackend.get();
        AppEventsController.appController = null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RegisterActivity signUp(String email, String phone) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        type(activity, R.id.name, "Ravi Kumar");
        type(activity, R.id.phonenumber, phone);
        type(activity, R.id.email, email);
        type(activity, R.id.password, "secret9");
        // The click runs the field checks and, if online, sends the sign-up request.
        activity.findViewById(R.id.signup_btn).performClick();
        return activity;
    }

    private static void logIn(String email, String password) {
        ManualLoginActivity activity = Robolectric.setupActivity(ManualLoginActivity.class);
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    private static void awaitToast(String text) {
        // Waits until the latest toast has exactly this text.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int responseCode() {
        // The status code of the last reply, as recorded by LocalModel.
        return AppEventsController.getInstance().getModelFacade().getLocalModel().getResponsecode();
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws Exception {
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        // The customer's email is already registered, so sign-up must fail with 409.
        signUp(customer.email, "9812345670");
        awaitToast("Oops! The email address you have entered is already registered.");
        assertEquals(409, responseCode());
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        logIn(customer.email, "not-the-password");
        awaitToast(WRONG_LOGIN);
        assertEquals(412, responseCode());
    }

    @Test
    public void aLoginReplyWithoutTheUsersNameFailsTheLogin() throws Exception {
        String email = "noname" + System.nanoTime() + "@example.com";
        // A temporary workshop file with one user that has an email and a password but no name.
        // deleteOnExit removes it when the JVM exits.
        File workshop = File.createTempFile("workshop", ".json");
        workshop.deleteOnExit();
        Files.write(workshop.toPath(), new JSONObject().put("users", new JSONArray().put(new JSONObject()
                .put("email", email).put("password", "secret1"))).toString().getBytes(StandardCharsets.UTF_8));
        TestBackend.get().loadWorkshop(workshop);
        logIn(email, "secret1");
        awaitToast(WRONG_LOGIN);
        // The reply itself is 200, yet login still fails: the failure comes from the missing name
        // in its content, not from the status.
        assertEquals(200, responseCode());
    }

    @Test
    public void noServerListeningFailsWithTheConnectionError() {
        ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // The backend is restarted in finally, so later tests have a server even if the wait
        // fails.
        TestBackend.get().stop();
        try {
            logIn("nobody@example.com", "secret1");
            awaitToast(WRONG_LOGIN);
        } finally {
            TestBackend.get().start();
        }
        // The stored message must mention "refused", as a connection to a port nobody listens on
        // is refused.
        assertTrue(connModel.getConnectionErrorMessage(), connModel.getConnectionErrorMessage().contains("refused"));
    }

    @Test
    public void noNetworkToastsAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen's online check fails before anything is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A ten-digit number starting with 97, unique through nanoTime.
        String phone = "97" + String.valueOf(System.nanoTime()).substring(0, 8);
        signUp("offline" + System.nanoTime() + "@example.com", phone);
        // The offline toast is shown at once on the click, so no wait is needed.
        assertEquals("Oops!! It seems your network is no longer available.", ShadowToast.getTextOfLatestToast());
        // No OTP exists for the phone, so no sign-up request reached the backend.
        assertNull(TestBackend.get().getOtp(phone));
    }
}
