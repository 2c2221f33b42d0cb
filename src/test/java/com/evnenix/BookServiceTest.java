/*
 * Drives the booking flow across real activities under Robolectric, using the shared TestBackend
 * and WorkshopCustomer accounts. Each screen is built from the intent the previous one started,
 * which `next` pops from the application's started-activity queue, so every helper must consume
 * those intents in the order the app fires them. `openStep4` walks Home, step 2 and step 3;
 * `startStep4` waits until step 4 has its booking count; `finishAtStep5` completes the confirm
 * dialog and returns the Home it reopens. The assertions read back what the backend holds for each
 * registration number and compare it with the step 4 intent extras.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.fragments.fragment_step4_pickup;
import com.evnenix.fragments.fragment_step4_walkin;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.ManualLoginActivity;
import com.evnenix.views.Step2Activity;
import com.evnenix.views.Step3Activity;
import com.evnenix.views.Step4Activity;
import com.evnenix.views.Step5Activity;
import com.rey.material.app.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Book a service, Home's Book tile through steps 2 to 5 and the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {

    /**
     * Local model of the controller built in setUp; it holds the slot maps that the pickup
     * fragment fills and that the assertions read.
     */
    private LocalModel mLocalModel;

    @Before
    public void setUp() {
        // TestBackend is touched before the controller is reset, so the requests the screens make
        // below have a running backend to reach.
        TestBackend.get();
        // Clearing the static field keeps the next getInstance from handing back the controller
        // that an earlier test left behind, along with its model state.
        AppEventsController.appController = null;
        mLocalModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
    }

    @Test
    public void signedInUserBooksPickupAndWalkIn() throws Exception {
        // An empty bookings array gives a customer with no earlier bookings, which keeps the
        // pickup date field enabled.
        signIn(new WorkshopCustomer(new JSONArray()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home loads the slot map in the background, and step 4's date check reads that map, so
        // the test blocks here until at least one entry has arrived.
        TestBackend.await(() -> !mLocalModel.getSlotsArrayMap().isEmpty());

        Step4Activity step4 = openStep4(home);
        fragment_step4_pickup pickup = fragment(step4, fragment_step4_pickup.class);
        EditText date = pickup.getView().findViewById(R.id.action_datepicker);
        assertTrue(date.isEnabled());
        date.performClick();
        // The date picker is shown as a child DialogFragment of the pickup fragment, so the test
        // waits for that fragment and then takes its dialog.
        TestBackend.await(() -> !pickup.getChildFragmentManager().getFragments().isEmpty());
        DatePickerDialog datePicker = (DatePickerDialog) ((DialogFragment) pickup.getChildFragmentManager()
                .getFragments().get(0)).getDialog();
        // Picks a date one day ahead: 24 * 60 * 60 * 1000 = 86,400,000 ms. The L keeps the
        // arithmetic in long, matching currentTimeMillis.
        datePicker.date(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
        datePicker.findViewById(DatePickerDialog.ACTION_POSITIVE).performClick();
        // The slot map is keyed by the text the date field now shows, and that date must have at
        // least one free slot.
        assertTrue(mLocalModel.getSlotsArrayMap().get(date.getText().toString()) > 0);

        pickup.getView().findViewById(R.id.action_slotPicker).performClick();
        Dialog slots = ShadowDialog.getLatestDialog();
        // Taps the second slot in the list and confirms it, which puts that slot into the field.
        shadowOf((ListView) slots.findViewById(R.id.slot_list)).performItemClick(1);
        slots.findViewById(R.id.action_confirm_slot).performClick();
        // Another slot tapped and left without confirming: the booking takes the one the field shows.
        pickup.getView().findViewById(R.id.action_slotPicker).performClick();
        // Reuses the same Dialog object, because the second performClick shows that dialog again
        // rather than a new one.
        shadowOf((ListView) slots.findViewById(R.id.slot_list)).performItemClick(2);
        slots.cancel();
        ((EditText) pickup.getView().findViewById(R.id.text_kmsDone)).setText("1200");
        ((EditText) pickup.getView().findViewById(R.id.text_registrationNo)).setText("MH12AB1234");
        pickup.getView().findViewById(R.id.action_done).performClick();
        // Returns the Home that the confirm dialog starts, and the walk-in booking later starts
        // from it.
        home = finishAtStep5(step4, "12 Park Street, Pune");

        // Reads back the booking that the backend holds for the registration number typed above.
        JSONObject held = WorkshopCustomer.held("MH12AB1234");
        assertBooking(held, step4.getIntent(), "12 Park Street, Pune", "1200", false);
        // The held pickuptime must equal the id that getTimeSlotId gives for the slot label at
        // index 2, which is the item tapped last before cancelling.
        assertEquals(mLocalModel.getTimeSlotId().get(mLocalModel.getSlots().get(2)), held.getString("pickuptime"));
        // Round trip on the date: pickuptimestamp is parsed as epoch milliseconds, formatted again
        // with the two GenericUtils helpers, and must match the text in the date field.
        assertEquals(date.getText().toString(), GenericUtils.getFormattedDate(GenericUtils.getFormattedDateNew(
                Long.parseLong(held.getString("pickuptimestamp")))));

        // A second pass through Home and steps 2 and 3, this time finishing with the walk-in tab,
        // which needs no date or slot.
        step4 = openStep4(home);
        fragment_step4_walkin walkin = fragment(step4, fragment_step4_walkin.class);
        ((EditText) walkin.getView().findViewById(R.id.kms_done_walkin)).setText("800");
        ((EditText) walkin.getView().findViewById(R.id.registration_no_walkin)).setText("KA01XY9999");
        ((CompoundButton) walkin.getView().findViewById(R.id.toggle_relpacement_vehicle_walkin)).setChecked(true);
        // Checking the replacement toggle opens a dialog. Confirming it must close the dialog
        // before done is pressed.
        Dialog replacement = ShadowDialog.getLatestDialog();
        replacement.findViewById(R.id.action_confirm_replacement).performClick();
        assertFalse(replacement.isShowing());
        walkin.getView().findViewById(R.id.action_done_walkin).performClick();
        finishAtStep5(step4, "5 MG Road, Pune");
        held = WorkshopCustomer.held("KA01XY9999");
        assertBooking(held, step4.getIntent(), "5 MG Road, Pune", "800", true);
        // Only the walk-in booking is checked for bookingtype, which the test expects to be 2.
        assertEquals(2, held.getInt("bookingtype"));
    }

    @Test
    public void emptyKmsOrRegistrationNumberStopsStep4() {
        // Starts step 4 with no one signed in and no extras, because only the field checks are
        // under test.
        Step4Activity step4 = startStep4();
        fragment_step4_pickup pickup = fragment(step4, fragment_step4_pickup.class);
        pickup.getView().findViewById(R.id.action_done).performClick();
        // Pressing done with both fields empty reports the kms field first.
        assertEquals("Please Enter KMS Done",
                ((EditText) pickup.getView().findViewById(R.id.text_kmsDone)).getError().toString());

        fragment_step4_walkin walkin = fragment(step4, fragment_step4_walkin.class);
        ((EditText) walkin.getView().findViewById(R.id.kms_done_walkin)).setText("800");
        // With kms filled in and the registration number empty, the walk-in tab's own check
        // reports the registration field.
        walkin.getView().findViewById(R.id.action_done_walkin).performClick();
        assertEquals("Please Enter Your Vehicle's registration no.",
                ((EditText) walkin.getView().findViewById(R.id.registration_no_walkin)).getError().toString());
        // Neither failed done press may start step 5 or any other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signedOutUserLogsInAndComesBackToStep5() throws Exception {
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray());
        Step5Activity step5 = Robolectric.buildActivity(Step5Activity.class).setup().get();
        // With no signed-in user, step 5 finishes itself as soon as it is created and starts the
        // manual login screen instead.
        assertTrue(step5.isFinishing());
        Intent login = next(ManualLoginActivity.class);
        // The login intent tells the login screen which screen called it, and the test expects the
        // value 2.
        assertEquals(2, login.getIntExtra("CallingActivity", 0));

        ManualLoginActivity loginActivity = Robolectric.buildActivity(ManualLoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.email)).setText(customer.email);
        ((EditText) loginActivity.findViewById(R.id.password)).setText("secret1");
        loginActivity.findViewById(R.id.login_btn).performClick();
        // Login runs against the backend, and the login screen finishes once the answer arrives.
        TestBackend.await(loginActivity::isFinishing);
        // After login, the next started screen must be step 5 again. This time it stays open and
        // shows the address field.
        step5 = Robolectric.buildActivity(Step5Activity.class, next(Step5Activity.class)).setup().get();
        assertFalse(step5.isFinishing());
        assertTrue(step5.findViewById(R.id.text_address).isShown());
    }

    @Test
    public void moreThanTwentyBookingsDisableTheDate() throws Exception {
        JSONArray bookings = new JSONArray();
        // Builds 21 earlier bookings, one over twenty, each with its own registration number and
        // the same fixed pickup timestamp.
        for (int i = 0; i < 21; i++) {
            bookings.put(new JSONObject().put("registrationnumber", "OLD" + i).put("pickuptimestamp", "1500000000000"));
        }
        signIn(new WorkshopCustomer(bookings));
        Step4Activity step4 = startStep4();
        // startStep4 has already waited for the booking count, so the field's disabled state
        // reflects that count.
        assertFalse(fragment(step4, fragment_step4_pickup.class).getView()
                .findViewById(R.id.action_datepicker).isEnabled());
    }

    /** Signs in, with the token in CurrentUser as SplashActivity restores it. */
    private static void signIn(WorkshopCustomer customer) throws Exception {
        // SplashActivity restores the token from the preferences, so the test copies the
        // Authorization value saved by signIn into CurrentUser the same way. If nothing was saved,
        // the token is null.
        customer.signIn();
        CurrentUser.getInstance().setmToken(RuntimeEnvironment.getApplication()
                .getSharedPreferences("AuthPrefName", 0).getString("Authorization", null));
    }

    /** Home's Book tile, a maker and model in step 2, and step 3's book button. */
    private static Step4Activity openStep4(HomeActivity home) {
        // Each screen in the chain is built from the intent the previous one started, so these
        // steps must run in this order.
        home.findViewById(R.id.action_book).performClick();
        Step2Activity step2 = Robolectric.buildActivity(Step2Activity.class, next(Step2Activity.class)).setup().get();
        // Opens the maker list with left_nav and then takes the first model shown.
        step2.findViewById(R.id.left_nav).performClick();
        shadowOf((ListView) step2.findViewById(R.id.list_models)).performItemClick(0);
        Step3Activity step3 = Robolectric.buildActivity(Step3Activity.class, next(Step3Activity.class)).setup().get();
        step3.findViewById(R.id.action_bookservice).performClick();
        return startStep4(next(Step4Activity.class));
    }

    private static Step4Activity startStep4() {
        // An explicit intent with no extras, for tests that skip steps 2 and 3.
        return startStep4(new Intent(RuntimeEnvironment.getApplication(), Step4Activity.class));
    }

    /** Starts step 4 and waits for the booking count, whose result closes its progress dialog. */
    private static Step4Activity startStep4(Intent intent) {
        Step4Activity step4 = Robolectric.buildActivity(Step4Activity.class, intent).setup().get();
        // Right after setup the latest dialog is the progress dialog that the booking-count
        // request opened. Waiting for it to hide means the count has been applied.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestBackend.await(() -> !progress.isShowing());
        return step4;
    }

    /** Enters the address in step 5 and finishes in the confirm dialog; returns the Home it goes back to. */
    private static HomeActivity finishAtStep5(Activity step4, String address) {
        Step5Activity step5 = Robolectric.buildActivity(Step5Activity.class, next(Step5Activity.class)).setup().get();
        ((EditText) step5.findViewById(R.id.text_address)).setText(address);
        step5.findViewById(R.id.action_confirm_booking).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in step 5 must open the app's BookingConfirmDialog rather than a plain
        // dialog.
        assertTrue(confirm instanceof BookingConfirmDialog);
        confirm.findViewById(R.id.booking_confirm_action_finish).performClick();
        // The finish button sends the booking, and step 5 finishes only after the backend answers.
        // The dialog and the toast are checked after that point.
        TestBackend.await(step5::isFinishing);
        assertFalse(confirm.isShowing());
        assertEquals("Your booking is made", ShadowToast.getTextOfLatestToast());
        return Robolectric.buildActivity(HomeActivity.class, next(HomeActivity.class)).setup().get();
    }

    private static void assertBooking(JSONObject held, Intent step4, String address, String kms, boolean replacement)
            throws Exception {
        // The backend stores the maker and the model as objects, so their _id values are compared
        // with the plain ids that step 3 put in the step 4 intent.
        assertEquals(step4.getStringExtra("manufacturerid"), held.getJSONObject("manufacturerid").getString("_id"));
        assertEquals(step4.getStringExtra("modelid"), held.getJSONObject("modelid").getString("_id"));
        assertEquals(address, held.getString("address"));
        assertEquals(kms, held.getString("kmsdone"));
        assertEquals(replacement, held.getBoolean("replacementvehicle"));
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the requested class. If there is none, it throws
        // AssertionError naming the class, which fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Intent next(Class<? extends Activity> type) {
        // Pops the next intent from the application-wide queue, so each call consumes one start.
        // The call must also come after the click that fires that start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
