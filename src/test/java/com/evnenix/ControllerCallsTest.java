/*
 * Sends controller events straight through AppEventsController.handleEvent, with a JSON body and a
 * bare Activity, and records every status that the connection model reports back to this test as
 * its registered listener. `fire` blocks until the event reports a status, then each test checks
 * the reported list, the stored response code, or what the backend now holds.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.LocalModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The controller calls that no screen sends reach the backend and report their status. */
@RunWith(RobolectricTestRunner.class)
public class ControllerCallsTest implements ActivityUpdateListener {

    /**
     * Reports in arrival order, each as "event:status", so a whole run can be compared as one list
     * string.
     */
    private final List<String> mReports = new ArrayList<String>();
    private LocalModel mLocalModel;
    private Activity mActivity;

    @Before
    public void setUp() {
        TestBackend.get();
        AppEventsController.appController = null;
        // Registration must follow the reset above, because it attaches this test to the new
        // controller's connection model.
        AppEventsController.getInstance().getModelFacade().getConnModel().registerView(this);
        mLocalModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // A bare Activity is enough to serve as the context argument of handleEvent.
        mActivity = Robolectric.setupActivity(Activity.class);
    }

    @Override
    public void updateActivity(int event, int status) {
        mReports.add(event + ":" + status);
    }

    /** Fires the event with that body and waits for its report. */
    private void fire(int event, JSONObject body) {
        Bundle data = new Bundle();
        // The controller reads the request body from the "jsonpostdata" string extra.
        data.putString("jsonpostdata", body.toString());
        AppEventsController.getInstance().handleEvent(event, data, mActivity);
        // Waits for status 0 or 1 for this event; the tests then require 0 and nothing else in the
        // list.
        TestBackend.await(() -> mReports.contains(event + ":0") || mReports.contains(event + ":1"));
    }

    /** A signed-in customer, with the token where RemoteModel reads it. */
    private WorkshopCustomer customer(JSONArray bookings) throws Exception {
        WorkshopCustomer customer = new WorkshopCustomer(bookings);
        customer.signIn();
        CurrentUser.getInstance().setmToken(RuntimeEnvironment.getApplication()
                .getSharedPreferences("AuthPrefName", 0).getString("Authorization", null));
        return customer;
    }

    @Test
    public void allBookingsIsAnsweredForTheUser() throws Exception {
        customer(new JSONArray());
        fire(4, new JSONObject());
        assertEquals("[4:0]", mReports.toString());
        // The stored response code must be HTTP 200, as well as the reported status being 0.
        assertEquals(200, mLocalModel.getResponsecode());
    }

    @Test
    public void bookingUpdateChangesTheHeldBooking() throws Exception {
        String maker = WorkshopCustomer.manufacturerId();
        customer(new JSONArray().put(new JSONObject().put("manufacturerid", maker)
                .put("modelid", WorkshopCustomer.model(maker).getString("_id"))
                .put("registrationnumber", "KA-UPD-17").put("kmsdone", "1200")));
        // The held booking's backend _id is the key that the update body names.
        String id = WorkshopCustomer.held("KA-UPD-17").getString("_id");

        // The update body changes only kmsdone, from 1200 to 4321. The assertion then reads the
        // booking back from the backend.
        fire(6, new JSONObject().put("bookingid", id).put("kmsdone", "4321"));
        assertEquals("[6:0]", mReports.toString());
        assertEquals("4321", WorkshopCustomer.held("KA-UPD-17").getString("kmsdone"));
    }

    @Test
    public void socialLoginGivesTheUserAToken() throws Exception {
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        // Clears any token first, so the non-null token checked after the login can only have come
        // from this call.
        CurrentUser.getInstance().setmToken(null);
        fire(11, new JSONObject().put("email", customer.email).put("platform", "facebook"));
        assertEquals("[11:0]", mReports.toString());
        assertEquals(200, mLocalModel.getResponsecode());
        assertNotNull(CurrentUser.getInstance().getmToken());
    }
}
