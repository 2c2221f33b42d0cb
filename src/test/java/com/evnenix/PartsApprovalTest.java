/*
 * Covers parts approval in two ways. The first test registers two bookings with TestBackend and
 * feeds both as pushes into LocalModel. It then checks that PartsApprovalActivity shows the later
 * one, moves to ApprovalNextActivity, ticks the pending complaint, submits, and confirms that only
 * the shown booking's complaint changed on the backend. The second test drives
 * PartsApprovalAdapter directly with one reused view holder. It checks that rebinding shows each
 * complaint's own state and that the listener hears only taps.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.PartsApproval;
import com.evnenix.views.ApprovalNextActivity;
import com.evnenix.views.PartsApprovalActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Approve parts (the approval screens; the push itself is tested elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class PartsApprovalTest {

    @Before
    public void setUp() {
        TestBackend.get();
        AppEventsController.appController = null;
    }

    /** A booking of that model whose pending clutch plate and approved mirror await approval. */
    private static JSONObject booking(String maker, JSONObject model, String registrationNumber) throws Exception {
        // The order matters: complaint 0 is the pending clutch plate (300 labour + 1200 parts =
        // 1500), and complaint 1 is the approved mirror (50 + 250 = 300). Later assertions read
        // complaint 0.
        JSONArray complaints = new JSONArray()
                .put(new JSONObject().put("labour", 300).put("partCost", 1200).put("status", "PENDING")
                        .put("part", new JSONArray().put(new JSONObject().put("partname", "Clutch plate"))))
                .put(new JSONObject().put("labour", 50).put("partCost", 250).put("status", "APPROVED")
                        .put("part", new JSONArray().put(new JSONObject().put("partname", "Mirror"))));
        // pickuptimestamp is sent as a string of the current time in milliseconds.
        return new JSONObject().put("manufacturerid", maker)
                .put("modelid", model.getString("_id")).put("registrationnumber", registrationNumber)
                .put("kmsdone", "3000").put("pickuptimestamp", String.valueOf(System.currentTimeMillis()))
                .put("mainstatus", "In Progress").put("substatus", "Vehicle Inspected")
                .put("complaints", complaints);
    }

    @Test
    public void approvesTheTickedComplaintsOfTheLastPushedBooking() throws Exception {
        String maker = WorkshopCustomer.manufacturerId();
        JSONObject model = WorkshopCustomer.model(maker);
        // Registers one customer holding both bookings of the same model, told apart only by
        // registration number.
        new WorkshopCustomer(new JSONArray().put(booking(maker, model, "KA-APPROVAL-1"))
                .put(booking(maker, model, "KA-APPROVAL-2")));

        // Each push carries its booking with the maker as an id; the second one is shown.
        JSONObject booking = null;
        for (String registrationNumber : new String[] {"KA-APPROVAL-1", "KA-APPROVAL-2"}) {
            // held() returns the backend's copy of the booking, which carries fields such as
            // jobcardno. manufacturerid is then replaced with the maker id.
            booking = WorkshopCustomer.held(registrationNumber).put("manufacturerid", maker);
            Bundle push = new Bundle();
            push.putString("tittle", "Parts approval");
            push.putString("message", "Parts of your vehicle need your approval");
            push.putString("data", booking.toString());
            // After the loop, booking holds KA-APPROVAL-2, the booking the screen is expected to
            // show.
            AppEventsController.getInstance().getModelFacade().getLocalModel().partsApprovalArrayList(push);
        }

        PartsApprovalActivity activity = Robolectric.setupActivity(PartsApprovalActivity.class);
        // The job card number comes from the backend's copy, so it matches only if the screen
        // shows that booking.
        assertEquals(booking.getString("jobcardno"),
                ((TextView) activity.findViewById(R.id.text_CardNo)).getText().toString());
        assertEquals(model.getString("name"),
                ((TextView) activity.findViewById(R.id.booking_confirm_ModelLName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parts_approval_layout).getVisibility());

        activity.findViewById(R.id.take_me_there).performClick();
        // The intent is replayed into ApprovalNextActivity so its extras reach the approval list.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalNextActivity.class.getName(), next.getComponent().getClassName());
        ApprovalNextActivity approval = Robolectric.buildActivity(ApprovalNextActivity.class, next).setup().get();
        RecyclerView rows = approval.findViewById(R.id.parts_list_recyclerView);
        // Rows are bound asynchronously, so the test waits until both are laid out.
        TestBackend.await(() -> rows.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            CompoundButton box = row.findViewById(R.id.part_checked);
            // Row order is not assumed. Rows are told apart by their parts text, shown as the
            // uppercased list "[MIRROR]".
            if (((TextView) row.findViewById(R.id.approval_parts)).getText().toString().equals("[MIRROR]")) {
                assertTrue(box.isChecked());
                assertFalse(box.isEnabled());
            } else {
                // The pending row's total is 300 + 1200 = 1500. Tapping its label ticks it for
                // approval.
                assertEquals("1500", ((TextView) row.findViewById(R.id.total_cost)).getText().toString());
                row.findViewById(R.id.checkbox_text).performClick();
            }
        }

        approval.findViewById(R.id.button_claim_warranty).performClick();
        // ProgressDialog is itself an AlertDialog, so the instanceof check skips it and waits for
        // the dialog shown after the reply.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Complaint 0 of the second booking is approved, while the first booking stays pending.
        // This shows the submit applied only to the shown booking.
        assertEquals("APPROVED", WorkshopCustomer.held("KA-APPROVAL-2").getJSONObject("cpsid")
                .getJSONArray("complaints").getJSONObject(0).getString("status"));
        assertEquals("PENDING", WorkshopCustomer.held("KA-APPROVAL-1").getJSONObject("cpsid")
                .getJSONArray("complaints").getJSONObject(0).getString("status"));
    }

    @Test
    public void aRecycledRowShowsItsOwnComplaintAndReportsOnlyTaps() {
        // ArrayMap does not keep insertion order, so positions are taken through indexOfKey
        // instead of being assumed.
        ArrayMap<String, PartsApproval> complaints = new ArrayMap<>();
        for (String status : new String[] {"PENDING", "APPROVED"}) {
            PartsApproval complaint = new PartsApproval();
            complaint.setApprovalStatus(status);
            complaint.setTotalpartlist(new ArrayList<>(Arrays.asList("Chain")));
            complaint.setTotalcost(400);
            complaints.put(status, complaint);
        }
        List<String> reports = new ArrayList<>();
        // The listener records "id:approved". Here the id is the map key, so a tap on the pending
        // row logs "PENDING:true".
        PartsApprovalAdapter adapter = new PartsApprovalAdapter(complaints,
                (id, position, approved) -> reports.add(id + ":" + approved));
        PartsApprovalAdapter.MyPartsAdapterViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        CompoundButton box = holder.itemView.findViewById(R.id.part_checked);
        int pending = complaints.indexOfKey("PENDING");

        // Binding pending, then approved, then pending again on one holder checks that the
        // approved row's checked and disabled box does not carry over.
        adapter.onBindViewHolder(holder, pending);
        adapter.onBindViewHolder(holder, complaints.indexOfKey("APPROVED"));
        assertTrue(box.isChecked());
        assertFalse(box.isEnabled());
        adapter.onBindViewHolder(holder, pending);
        assertFalse(box.isChecked());
        assertTrue(box.isEnabled());
        // A tap on the row ticks the complaint, and the tick survives a rebind. The single report
        // shows that binds alone notify nothing.
        holder.itemView.performClick();
        adapter.onBindViewHolder(holder, pending);
        assertTrue(box.isChecked());
        assertEquals("[PENDING:true]", reports.toString());
    }
}
