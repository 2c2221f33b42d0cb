/*
 * Runs RegistrationIntentService once and checks its results. It should store a push token on
 * CurrentUser, set SENT_TOKEN_TO_SERVER in the default preferences, and send exactly one
 * REGISTRATION_COMPLETE local broadcast.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.gcm.QuickstartPreferences;
import com.evnenix.gcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void storesTokenAndBroadcastsCompletion() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so a non-null key afterwards shows that the service set it.
        CurrentUser.getInstance().setmGcmkey(null);
        // A one-element array lets the anonymous receiver count deliveries.
        final int[] completions = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions[0]++;
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        // handleIntent runs the service's work on the test thread, so it has finished when the
        // call returns.
        Robolectric.buildIntentService(RegistrationIntentService.class,
                new Intent(app, RegistrationIntentService.class)).create().handleIntent();
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CurrentUser.getInstance().getmGcmkey());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        // Exactly one completion broadcast; a second delivery would fail here.
        assertEquals(1, completions[0]);
    }
}
