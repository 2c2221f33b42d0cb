/*
 * Shows the progress of a service booking as a fixed track of eight stages, from booked to pickup.
 * onCreate reads the booking from the launching intent, fills the header from it and the local
 * model's manufacturer map, and then marks the stage track. Stages that come after the booking's
 * sub status lose their tick image and are faded, so the last bright stage is the current one. A
 * sub status that matches none of the listed strings leaves the track exactly as the layout draws
 * it.
 */
package com.evnenix.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.MyBookings;
import com.evnenix.models.LocalModel;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailsTrackActivity extends AppCompatActivity {

    /**
     * Stage name copied from the booking; it is compared by exact, case-sensitive string equality.
     */
    private String subStatus;
    private MyBookings bookings;
    private LocalModel localModel;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_track_service);

        // The booking must be passed as a Serializable extra under "BOOKING"; without it, the next
        // line fails on null.
        bookings = (MyBookings) getIntent().getSerializableExtra("BOOKING");
        subStatus = bookings.getSubStatus();
        localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();

        ImageView confirm_manufacturerLogo = (ImageView) findViewById(R.id.confirm_manufacturerLogo);
        // The logo is found by the booking's manufacturer id in the local model's map, so that
        // manufacturer must already be loaded there.
        confirm_manufacturerLogo.setImageBitmap(localModel.getMyManufacturerArrayMap()
                .get(bookings.getManufacturerid()).getLogo());
        TextView modelName = (TextView) findViewById(R.id.booking_confirm_ModelLName);
        modelName.setText( bookings.getModelName());
        TextView jobcardno = (TextView) findViewById(R.id.text_CardNo);
        jobcardno.setText(bookings.getCardNo());


        // Tick images, one per stage, in track order from booked to pickup.
        ImageView service_booked_image = (ImageView) findViewById(R.id.service_booked_image);
        ImageView vehicle_receive_image = (ImageView) findViewById(R.id.vehicle_receive_image);
        ImageView vehicle_inspected_image = (ImageView) findViewById(R.id.vehicle_inspected_image);
        ImageView waiting_image = (ImageView) findViewById(R.id.waiting_image);
        ImageView inprogress_image = (ImageView) findViewById(R.id.inprogress_image);
        ImageView washing_image = (ImageView) findViewById(R.id.washing_image);
        ImageView quality_image = (ImageView) findViewById(R.id.quality_image);
        ImageView pickup_image = (ImageView) findViewById(R.id.pickup_image);

        // Row layouts in the same order; a faded row has alpha 0.3, and the booked row is never
        // faded by any branch.
        LinearLayout booked_layout = (LinearLayout) findViewById(R.id.booked_layout);
        LinearLayout received_layout = (LinearLayout) findViewById(R.id.received_layout);
        LinearLayout inspected_layout = (LinearLayout) findViewById(R.id.inspected_layout);
        LinearLayout waiting_layout = (LinearLayout) findViewById(R.id.waiting_layout);
        LinearLayout process_layout = (LinearLayout) findViewById(R.id.process_layout);
        LinearLayout washing_layout = (LinearLayout) findViewById(R.id.washing_layout);
        LinearLayout quality_layout = (LinearLayout) findViewById(R.id.quality_layout);
        LinearLayout pickup_layout = (LinearLayout) findViewById(R.id.pickup_layout);


        // Stages after the current sub status lose their tick and are dimmed
        if(subStatus.equals("Service Booked"))
        {

            // At "Service Booked", all seven stages after booked are reset, which leaves only the
            // first row bright.
            vehicle_receive_image.setVisibility(View.GONE);
            vehicle_inspected_image.setVisibility(View.GONE);
            waiting_image.setVisibility(View.GONE);
            inprogress_image.setVisibility(View.GONE);
            washing_image.setVisibility(View.GONE);
            quality_image.setVisibility(View.GONE);
            pickup_image.setVisibility(View.GONE);

            received_layout.setAlpha(0.3f);
            inspected_layout.setAlpha(0.3f);
            waiting_layout.setAlpha(0.3f);
            process_layout.setAlpha(0.3f);
            washing_layout.setAlpha(0.3f);
            quality_layout.setAlpha(0.3f);
            pickup_layout.setAlpha(0.3f);
        }
        else if(subStatus.equals("Vehicle Recieved"))
        {
            // At the received stage, six later stages are reset, so the booked and received rows
            // stay bright with their ticks.
            vehicle_inspected_image.setVisibility(View.GONE);
            waiting_image.setVisibility(View.GONE);
            inprogress_image.setVisibility(View.GONE);
            washing_image.setVisibility(View.GONE);
            quality_image.setVisibility(View.GONE);
            pickup_image.setVisibility(View.GONE);


            inspected_layout.setAlpha(0.3f);
            waiting_layout.setAlpha(0.3f);
            process_layout.setAlpha(0.3f);
            washing_layout.setAlpha(0.3f);
            quality_layout.setAlpha(0.3f);
            pickup_layout.setAlpha(0.3f);
        }

        else if(subStatus.equals("Vehicle Inspected"))
        {
            // At "Vehicle Inspected", three rows stay bright and the five later ones are hidden
            // and faded.
            waiting_image.setVisibility(View.GONE);
            inprogress_image.setVisibility(View.GONE);
            washing_image.setVisibility(View.GONE);
            quality_image.setVisibility(View.GONE);
            pickup_image.setVisibility(View.GONE);


            waiting_layout.setAlpha(0.3f);
            process_layout.setAlpha(0.3f);
            washing_layout.setAlpha(0.3f);
            quality_layout.setAlpha(0.3f);
            pickup_layout.setAlpha(0.3f);
        }

        else if(subStatus.equals("Waiting for Service"))
        {
            // At "Waiting for Service", the first four stages stay bright and the remaining four
            // are reset.
            inprogress_image.setVisibility(View.GONE);
            washing_image.setVisibility(View.GONE);
            quality_image.setVisibility(View.GONE);
            pickup_image.setVisibility(View.GONE);


            process_layout.setAlpha(0.3f);
            washing_layout.setAlpha(0.3f);
            quality_layout.setAlpha(0.3f);
            pickup_layout.setAlpha(0.3f);
        }
        else if(subStatus.equals("Service in Progress"))
        {
            // At "Service in Progress", only washing, quality and pickup are reset.
            washing_image.setVisibility(View.GONE);
            quality_image.setVisibility(View.GONE);
            pickup_image.setVisibility(View.GONE);


            washing_layout.setAlpha(0.3f);
            quality_layout.setAlpha(0.3f);
            pickup_layout.setAlpha(0.3f);
        }
        else if(subStatus.equals("Washing"))
        {
            // At "Washing", six of the eight stages stay bright; only quality check and pickup are
            // reset.
            quality_image.setVisibility(View.GONE);
            pickup_image.setVisibility(View.GONE);


            quality_layout.setAlpha(0.3f);
            pickup_layout.setAlpha(0.3f);
        }
        else if(subStatus.equals("Quality Check"))
        {
            // At "Quality Check", only pickup is reset; any other value, such as a pickup status,
            // falls through and leaves all eight stages ticked and bright.
            pickup_image.setVisibility(View.GONE);

            pickup_layout.setAlpha(0.3f);
        }

    }
}
