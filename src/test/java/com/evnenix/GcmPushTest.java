/*
 * Builds a parts-approval push Bundle and passes it to GcmMessageHandler.onMessageReceived under
 * two conditions. While HomeActivity is showing, the push only raises Home's new-notification
 * count. After Home has been paused and stopped, the handler stores the complaint in the local
 * model and posts a notification that opens PartsApprovalActivity.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.PartsApproval;
import com.evnenix.gcm.GcmMessageHandler;
import com.evnenix.models.LocalModel;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.PartsApprovalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parts-approval push: GcmMessageHandler.onMessageReceived. */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    /** A parts-approval push for one complaint of booking b-77. */
    private static Bundle push(String complaintId) {
        Bundle data = new Bundle();
        // The push carries three keys, "tittle", "message" and "data", with the booking itself as
        // a JSON string under data.
        data.putString("tittle", "Parts approval");
        data.putString("message", "Approve the parts for JC-77");
        // One complaint with labour 300 and partCost 1200. The complaint id is passed in, so each
        // test looks up its own entry.
        data.putString("data", "{\"_id\":\"b-77\",\"manufacturerid\":\"m-1\",\"jobcardno\":\"JC-77\","
                + "\"pickuptimestamp\":\"1754000000000\",\"modelid\":{\"name\":\"Splendor\"},"
                + "\"cpsid\":{\"complaints\":[{\"_id\":\"" + complaintId + "\",\"labour\":300,"
                + "\"partCost\":1200,\"status\":\"pending\",\"part\":[{\"partname\":\"Brake shoe\"}]}]}}");
        return data;
    }

    @Test
    public void homeShowingCountsThePush() {
        TestBackend.get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The count is read before the push, so the check does not depend on what Home shows at
        // startup.
        int before = home.getNewNotificationsCount();

        Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("sender", push("c-1"));

        assertEquals(before + 1, home.getNewNotificationsCount());
    }

    @Test
    public void otherwiseFillsComplaintsAndNotifies() {
        TestBackend.get();
        // The user has left the app.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();

        Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("sender", push("c-2"));

        LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // The complaint map is keyed by the complaint's _id, and the booking id comes from the
        // outer _id.
        PartsApproval complaint = localModel.getComplainArrayMap().get("c-2");
        assertEquals("b-77", complaint.getBookingId());
        // The total cost is labour plus part cost: 300 + 1200 = 1500.
        assertEquals(1500, (int) complaint.getTotalcost());
        assertTrue(localModel.getComplainArrayList().contains(complaint));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the handler's fixed id, and its content intent must
        // open the parts approval screen.
        Notification notification = shadowOf(manager).getNotification(GcmMessageHandler.MESSAGE_NOTIFICATION_ID);
        assertEquals(PartsApprovalActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
