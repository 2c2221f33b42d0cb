/*
 * Shows the model chosen in the previous step with its manufacturer logo and rate, and offers a
 * button to go on to Step4Activity. All inputs come from the NewBooking singleton filled by
 * Step2Activity; the model itself is looked up by name in the shared LocalModel. The manufacturer
 * and model ids are also passed to the next screen as intent extras.
 */
package com.evnenix.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.Models;
import com.evnenix.dataobjects.NewBooking;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Step3Activity extends AppCompatActivity {
    private NewBooking newBooking;
    private Models mModel;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step3);
        ImageView manufacturerLogo = (ImageView) findViewById(R.id.step3_manufacturer_icon);
        // Retrieving NewBooking object
        newBooking = NewBooking.getInstance();
        // Retrieving logo
        Bitmap logo = newBooking.getManufacturerLogo();
        TextView bookService = (TextView) findViewById(R.id.action_bookservice);
        final String manufacturerID = newBooking.getManufacturerId();
        final String modelID = newBooking.getModelId();
        // The models map is keyed by model name, so a name missing from it gives null.
        mModel = AppEventsController.getInstance().getModelFacade().getLocalModel().getMyModelsArrayMap().get(newBooking.getModelName());
        TextView step3_model_name = (TextView) findViewById(R.id.step3_model_name);
        TextView rateText = (TextView) findViewById(R.id.rate);
        // When no model is found, the name and rate views keep their layout text.
        if (mModel != null) {
            step3_model_name.setText(mModel.getName());
            // The rate is prefixed with the Indian rupee sign, for example "₹" followed by the
            // rate.
            rateText.setText("\u20b9" + mModel.getRate());
        }
        newBooking.setModelId(modelID);
        bookService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent screenChangeIntent = new Intent(Step3Activity.this, Step4Activity.class);
                // The ids captured at creation are sent as extras, besides staying in NewBooking.
                screenChangeIntent.putExtra("manufacturerid", manufacturerID);
                screenChangeIntent.putExtra("modelid", modelID);
                startActivity(screenChangeIntent);
            }
        });
        manufacturerLogo.setImageBitmap(logo);
        // Setting up the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above makes the action bar non-null, so the up arrow can be
        // enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
