/*
 * Lets a signed-in user enter an address and confirm the booking. The login check runs before any
 * layout is set, so a signed-out user never sees this screen. The activity listens to
 * ConnectionModel from setup until onDestroy. On success it closes the dialog and returns to
 * HomeActivity. On an error it shows the connection's message and leaves the dialog open for
 * another try.
 */
package com.evnenix.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnenix.BookingConfirmDialog;
import com.evnenix.R;
import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Booking step 5: the address and the finish. A signed-out user is sent to ManualLoginActivity,
 * which opens this screen again after the login or sign-up. BookingConfirmDialog sends event 3
 * (pickup) or 7 (walk-in), and the result comes back to updateActivity.
 */
public class Step5Activity extends AppCompatActivity implements ActivityUpdateListener {
    private ConnectionModel connectionModel;
    private BookingConfirmDialog confirmDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the login check, so onDestroy's unregisterView has a model even when the
        // activity finishes early.
        connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // A missing LOGIN_STATUS flag counts as signed out.
        if (!getSharedPreferences(Constants.LOGIN_DATABASE_PREF_NAME, MODE_PRIVATE).getBoolean(Constants.LOGIN_STATUS, false)) {
            Intent loginIntent = new Intent(this, ManualLoginActivity.class);
            loginIntent.putExtra(Constants.CALLING_ACTIVITY, Constants.CALLING_ACTIVITY_STEP5);
            startActivity(loginIntent);
            finish();
            // Returning here skips registerView, so an activity that finishes early never receives
            // booking events.
            return;
        }
        setContentView(R.layout.activity_step5);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        connectionModel.registerView(this);

        final EditText address = (EditText) findViewById(R.id.text_address);
        findViewById(R.id.action_confirm_booking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address text is copied, untrimmed, into the shared NewBooking on each tap,
                // before the dialog is created.
                NewBooking.getInstance().setmAddress(address.getText().toString());
                confirmDialog = new BookingConfirmDialog(Step5Activity.this);
                confirmDialog.show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        connectionModel.unregisterView(this);
        super.onDestroy();
    }

    @Override
    public void updateActivity(int event, int eventtype) {
        // Event ids other than the two booking ones are ignored.
        switch (event) {
            case NetworkEvents.EVENT_ID_CREATE_PICKUP_BOOKING:
            case NetworkEvents.EVENT_ID_CREATE_WALKIN_BOOKING:
                // Uses the task that NetworkAsyncTask.onPreExecute last registered to close its
                // progress dialog before either outcome is handled.
                connectionModel.getCurrentTask().dismissProgressDialog();
                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        // Non-null here, because these events are sent from the dialog that a tap
                        // creates.
                        confirmDialog.dismiss();
                        Toast.makeText(this, R.string.step5_booking_made, Toast.LENGTH_LONG).show();
                        Intent homeIntent = new Intent(this, HomeActivity.class);
                        // CLEAR_TOP removes the booking steps above an existing HomeActivity in
                        // the back stack, and finish removes this screen as well.
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        finish();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        // The confirm dialog stays open, so the user can confirm again.
                        Toast.makeText(this, connectionModel.getConnectionErrorMessage(), Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
}
