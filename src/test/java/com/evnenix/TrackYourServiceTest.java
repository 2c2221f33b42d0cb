/*
 * Checks the service-tracking screens of the app under Robolectric against the in-process backend
 * that TestBackend runs. Each test makes sure that backend is running, sets the static
 * AppEventsController.appController to null before getInstance() is called, and puts the first
 * catalogue maker into the local model's logo map. The list test loads bookings through
 * WorkshopCustomer, signs in, opens TrackYourServiceActivity and waits for the rows. It then
 * changes a booking on the backend and drives a refresh. The details tests build
 * DetailsTrackActivity straight from a MyBookings extra and check which stage rows are ticked and
 * which are dimmed.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.MyBookings;
import com.evnenix.models.LocalModel;
import com.evnenix.views.DetailsTrackActivity;
import com.evnenix.views.TrackYourServiceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Track your service. */
@RunWith(RobolectricTestRunner.class)
public class TrackYourServiceTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It spaces the two bookings'
     * pickup times apart.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private LocalModel mLocalModel;
    private String mMaker;

    @Before
    public void setUp() throws Exception {
        // Starts the shared backend on first use and sets the evnenix.baseurl property, so it has
        // to run before any screen or request is made.
        TestBackend.get();
        AppEventsController.appController = null;
        mLocalModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // Taken from the first entry of the app's raw manufacturer catalogue; booking() and
        // track() use it, so every booking names a maker that is in the logo map.
        mMaker = WorkshopCustomer.manufacturerId();
        WorkshopCustomer.showLogo(mLocalModel, mMaker);
    }

    @Test
    public void listsTheBookingsNewestFirstRefreshesAndTracksOne() throws Exception {
        long now = System.currentTimeMillis();
        // KA-TRACK-1 is picked up three days back (now − 259,200,000 ms) and KA-TRACK-2 one day
        // back, so KA-TRACK-2 is the one expected first.
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray()
                .put(booking("KA-TRACK-1", now - 3 * DAY, "Service Booked"))
                .put(booking("KA-TRACK-2", now - DAY, "Vehicle Inspected")));
        customer.signIn();
        // The test never sets a jobcardno, so it reads the card number back from the booking the
        // backend holds.
        String newest = WorkshopCustomer.held("KA-TRACK-2").getString("jobcardno");

        TrackYourServiceActivity activity = Robolectric.setupActivity(TrackYourServiceActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_trackService);
        // Requests finish off the main thread, so await idles the main looper until both rows are
        // laid out, giving up after 30 seconds.
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals(newest, cardNo(list, 0));
        assertEquals(WorkshopCustomer.held("KA-TRACK-1").getString("jobcardno"), cardNo(list, 1));

        // The workshop moves the newest booking on; a pull shows it.
        customer.workshop(new JSONArray().put(new JSONObject().put("jobcardno", newest).put("substatus", "Washing")));
        // The old adapter is kept so the wait below can tell a reload from the first load;
        // counting rows alone would pass at once, because both loads have two rows.
        RecyclerView.Adapter before = list.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // Puts the spinner into the state a pull gesture leaves it in, so the assertion after the
        // reload shows that the activity turned it off.
        swipe.setRefreshing(true);
        activity.onRefresh();
        TestBackend.await(() -> list.getAdapter() != before && list.getChildCount() == 2);
        assertFalse(swipe.isRefreshing());

        // Robolectric records the started intent instead of launching it, so the details screen is
        // built by hand from that intent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsTrackActivity.class.getName(), details.getComponent().getClassName());
        DetailsTrackActivity track = Robolectric.buildActivity(DetailsTrackActivity.class, details).setup().get();
        assertEquals(newest, ((TextView) track.findViewById(R.id.text_CardNo)).getText().toString());
        // After the "Washing" update the washing stage counts as reached, and quality check and
        // pickup do not.
        assertStage(track, R.id.washing_image, R.id.washing_layout, true);
        assertStage(track, R.id.quality_image, R.id.quality_layout, false);
        assertStage(track, R.id.pickup_image, R.id.pickup_layout, false);
    }

    @Test
    public void signedOutUserSeesTheErrorLayout() {
        // No sign-in happens in this test, so the screen has to show its error layout and attach
        // no adapter.
        TrackYourServiceActivity activity = Robolectric.setupActivity(TrackYourServiceActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_trackService)).getAdapter());
    }

    @Test
    public void aJustBookedServiceTicksOnlyTheFirstStage() {
        DetailsTrackActivity track = track("Service Booked");
        assertStage(track, R.id.service_booked_image, R.id.booked_layout, true);
        assertStage(track, R.id.vehicle_receive_image, R.id.received_layout, false);
        assertStage(track, R.id.washing_image, R.id.washing_layout, false);
    }

    @Test
    public void aQualityCheckLeavesOnlyThePickupUnticked() {
        DetailsTrackActivity track = track("Quality Check");
        assertStage(track, R.id.quality_image, R.id.quality_layout, true);
        assertStage(track, R.id.pickup_image, R.id.pickup_layout, false);
    }

    /** The details screen of a booking at that sub status. */
    private DetailsTrackActivity track(String subStatus) {
        // The booking exists only in memory and travels as the BOOKING extra, so these tests need
        // neither backend data nor a sign-in.
        MyBookings booking = new MyBookings();
        booking.setManufacturerid(mMaker);
        booking.setCardNo("JC1");
        booking.setSubStatus(subStatus);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsTrackActivity.class)
                .putExtra("BOOKING", booking);
        return Robolectric.buildActivity(DetailsTrackActivity.class, intent).setup().get();
    }

    /**
     * Builds an entry for WorkshopCustomer's "bookings". It has no jobcardno, so WorkshopCustomer
     * tags it with the customer's email. The pickup time goes in as a decimal string of epoch
     * milliseconds, and the model is the maker's first in the raw catalogue.
     */
    private JSONObject booking(String registration, long pickup, String substatus) throws Exception {
        return new JSONObject().put("manufacturerid", mMaker)
                .put("modelid", WorkshopCustomer.model(mMaker).getString("_id"))
                .put("registrationnumber", registration).put("kmsdone", "1200")
                .put("pickuptimestamp", String.valueOf(pickup))
                .put("mainstatus", "In Progress").put("substatus", substatus);
    }

    private static String cardNo(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so call
        // this only after await has seen the rows.
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) card.findViewById(R.id.text_jobCardNo)).getText().toString();
    }

    /** A stage reached shows its tick at full opacity; a later one has no tick and is dimmed. */
    private static void assertStage(DetailsTrackActivity track, int image, int row, boolean reached) {
        // A reached stage shows VISIBLE at alpha 1, and a later stage GONE at alpha 0.3. Alpha is
        // compared within 0.001 because it is a float.
        assertEquals(reached ? View.VISIBLE : View.GONE, track.findViewById(image).getVisibility());
        assertEquals(reached ? 1f : 0.3f, track.findViewById(row).getAlpha(), 0.001f);
    }
}
