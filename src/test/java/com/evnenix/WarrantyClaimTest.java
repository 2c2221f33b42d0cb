/*
 * Checks the warranty-claim flow and the parts adapter under Robolectric against the shared
 * in-process backend. setUp starts that backend, sets the static controller to null and puts the
 * first catalogue maker into the logo map. The flow test loads a completed booking whose two
 * complaints hold three parts, plus one booking left at its defaults, and signs in. It then
 * expects only the completed booking to be listed, ticks two parts, submits, and reads the claimed
 * parts back from the backend before following the confirmation home. The adapter test binds one
 * holder to two positions in turn to show that the tick follows the item, not the view.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.views.DetailsWarrantyActivity;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.WarrantyClaimActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Claim a warranty. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyClaimTest {

    private String mMaker;

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
        AppEventsController.appController = null;
        mMaker = WorkshopCustomer.manufacturerId();
        WorkshopCustomer.showLogo(AppEventsController.getInstance().getModelFacade().getLocalModel(), mMaker);
    }

    @Test
    public void claimsTheTickedPartsOfACompletedBooking() throws Exception {
        String model = WorkshopCustomer.model(mMaker).getString("_id");
        // The first complaint carries Brake pad and Brake cable and the second carries Chain, so
        // the details list should show 2 + 1 = 3 part rows.
        JSONArray complaints = new JSONArray()
                .put(new JSONObject().put("labour", 300).put("partCost", 1200).put("status", "APPROVED")
                        .put("part", new JSONArray().put(part("Brake pad")).put(part("Brake cable"))))
                .put(new JSONObject().put("labour", 100).put("partCost", 400).put("status", "APPROVED")
                        .put("part", new JSONArray().put(part("Chain"))));
        // Only KA-WARRANTY-1 has mainstatus "Completed". KA-WARRANTY-2 gives no status at all, so
        // it keeps whatever a new booking gets.
        WorkshopCustomer customer = new WorkshopCustomer(new JSONArray()
                .put(new JSONObject().put("manufacturerid", mMaker).put("modelid", model)
                        .put("registrationnumber", "KA-WARRANTY-1").put("kmsdone", "5400")
                        .put("pickuptimestamp", String.valueOf(System.currentTimeMillis()))
                        .put("mainstatus", "Completed").put("substatus", "Ready for pickup")
                        .put("complaints", complaints))
                .put(new JSONObject().put("manufacturerid", mMaker).put("modelid", model)
                        .put("registrationnumber", "KA-WARRANTY-2").put("kmsdone", "800")
                        .put("pickuptimestamp", String.valueOf(System.currentTimeMillis()))));
        customer.signIn();

        WarrantyClaimActivity activity = Robolectric.setupActivity(WarrantyClaimActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_claim_warranty);
        TestBackend.await(() -> list.getChildCount() > 0);
        // Exactly one item: the booking that is not completed must not be offered for a claim.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(WorkshopCustomer.held("KA-WARRANTY-1").getString("jobcardno"),
                ((TextView) card.findViewById(R.id.claim_jobCardNo)).getText().toString());

        card.findViewById(R.id.cv_claim).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // A details screen opened and left before: it no longer hears the results.
        Robolectric.buildActivity(DetailsWarrantyActivity.class, details).setup().destroy();
        // This second instance has to get the parts and answer the claim alone, which the
        // single-dialog count further down confirms.
        DetailsWarrantyActivity claim = Robolectric.buildActivity(DetailsWarrantyActivity.class, details).setup().get();
        RecyclerView parts = claim.findViewById(R.id.parts_list_recyclerView);
        TestBackend.await(() -> parts.getChildCount() == 3);
        // Rows are matched by part name, not by position, so the order in which the screen lists
        // the parts does not matter. Every part except Brake cable gets ticked.
        for (int i = 0; i < 3; i++) {
            View row = parts.findViewHolderForAdapterPosition(i).itemView;
            String name = ((TextView) row.findViewById(R.id.parts_to_be_replaced)).getText().toString();
            if (!name.equals("Brake cable")) {
                row.findViewById(R.id.text_to_checkbox).performClick();
            }
        }

        claim.findViewById(R.id.button_claim_warranty).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait passes over it and stops at the
        // first other dialog.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The backend's booking must hold exactly the two ticked names, Brake pad then Chain, as
        // its claimed parts.
        assertEquals("[\"Brake pad\",\"Chain\"]",
                WorkshopCustomer.held("KA-WARRANTY-1").getJSONArray("partsunderwarranty").toString());

        // Only one non-progress dialog was shown, so the destroyed first details screen did not
        // answer as well.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation's action button should start HomeActivity.
        confirmation.findViewById(R.id.action_button).performClick();
        Intent home = shadowOf(claim).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aRecycledPartRowShowsItsOwnTick() {
        List<String> reports = new ArrayList<>();
        MyPartsAdapter adapter = new MyPartsAdapter(new ArrayList<>(Arrays.asList("Brake pad", "Chain")),
                (part, position, ticked) -> reports.add(part + ":" + ticked));
        // A single holder with a bare FrameLayout as parent is bound to positions 0 and 1 in turn,
        // which copies how RecyclerView reuses one view for different items.
        MyPartsAdapter.MyPartsAdapterViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        CompoundButton box = holder.itemView.findViewById(R.id.part_checked_box);
        View row = holder.itemView.findViewById(R.id.text_to_checkbox);

        adapter.onBindViewHolder(holder, 0);
        row.performClick();
        // Trace: the click at position 0 ticks Brake pad. After rebinding to Chain the box must
        // read unchecked. The second click ticks Chain, and after rebinding to 0 Brake pad is
        // checked again. The report list holds exactly the two clicks, so binding alone must not
        // call the listener.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(box.isChecked());
        row.performClick();
        adapter.onBindViewHolder(holder, 0);
        assertTrue(box.isChecked());
        assertEquals("[Brake pad:true, Chain:true]", reports.toString());
    }

    /**
     * The part entry of a complaint, with only its "partname".
     */
    private static JSONObject part(String name) throws Exception {
        return new JSONObject().put("partname", name);
    }
}
