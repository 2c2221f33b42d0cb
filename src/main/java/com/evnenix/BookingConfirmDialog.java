/*
 * Shows a summary of the pending booking held in the shared NewBooking singleton and sends it as a
 * create-booking event through AppEventsController when the finish button is tapped. The
 * constructor drops the title bar and makes the window wrap its content on a transparent
 * background. onCreate turns the calling fragment into a booking type, fills the views from
 * NewBooking and LocalModel lookup maps, and wires the button. createBooking switches on the
 * bookingType that onCreate set, so it must run after onCreate.
 */
package com.evnenix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.models.LocalModel;

import org.json.JSONObject;

public class BookingConfirmDialog extends Dialog {

    /**
     * Set only in onCreate from the calling fragment; if neither constant matches, it keeps the
     * int default 0.
     */
    private int bookingType;

    public interface CreateChallengeDialogListener {

        public void onDialogIndividualClick(Dialog dialog);

        public void onDialogGlobalClick(Dialog dialog);
    }

    CreateChallengeDialogListener mListener;

    /**
     * Taken from the model facade when the dialog is constructed; it supplies the model-name,
     * manufacturer-name and time-slot lookups used in onCreate.
     */
    LocalModel mLocalModel = AppEventsController.getInstance().getModelFacade().getLocalModel();

    private NewBooking mBooking = NewBooking.getInstance();

    public BookingConfirmDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, and setContentView only runs
        // later in onCreate, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_booking_details);

        if (NewBooking.getInstance().getCallingFragment() == Constants.CALLING_FRAGMENT_PICKUP) {

            bookingType = Constants.BOOKING_TYPE_PICKUP;

        } else if (NewBooking.getInstance().getCallingFragment() == Constants.CALLING_FRAGMENT_WALKIN) {

            bookingType = Constants.BOOKING_TYPE_WALKIN;
        }

        TextView ItemName = (TextView) findViewById(R.id.booking_confirm_ItemName);
        if (mBooking != null) {
            // The map is keyed by whatever getModelName returns.
            String modelName = mLocalModel.getMyModelsArrayMap().get(mBooking.getModelName()).getName();
            // Joins manufacturer name and model name with two spaces, e.g. "Maker" and "Model"
            // give "Maker  Model"; both come from LocalModel maps keyed by values stored on the
            // booking.
            ItemName.setText(mLocalModel.getManufacturerName().get(mBooking.getManufacturerId()) + "  " + modelName);
        }

        LinearLayout booking_confirm_address_layout = (LinearLayout) findViewById(R.id.booking_confirm_address_layout);
        // The address row is hidden only when bookingType holds 2; every other value, including
        // the unset 0, leaves it visible.
        if (bookingType == 2) {
            booking_confirm_address_layout.setVisibility(View.GONE);
        }

        ImageView booking_confirm_manufacturerLogo = (ImageView) findViewById(R.id.booking_confirm_manufacturerLogo);
        booking_confirm_manufacturerLogo.setImageBitmap(NewBooking.getInstance().getManufacturerLogo());

        TextView registrationNo = (TextView) findViewById(R.id.booking_confirm_RegistrationNo);
        registrationNo.setText(mBooking.getRegistrationNo());

        TextView dateOfBooking = (TextView) findViewById(R.id.booking_confirm_dateOfBooking);
        dateOfBooking.setText(mBooking.getDobooking());

        TextView pickupSlot = (TextView) findViewById(R.id.booking_confirm_timeSlot);
        // The label is looked up by the booking's stored slot, while createBooking sends that raw
        // slot value as pickuptime.
        pickupSlot.setText(mLocalModel.getTimeSlotString().get(mBooking.getTimeSlot()));

        Button actionFinish = (Button) findViewById(R.id.booking_confirm_action_finish);
        actionFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBooking();
            }
        });
    }

    /**
     * Reads the singleton at tap time, serialises the body under "jsonpostdata" and passes it, the
     * event id and this dialog's context to handleEvent. The pickup body adds coordinates and
     * pickup time fields to the vehicle fields that both types send. A bookingType outside the two
     * cases sends nothing, and the dialog is not dismissed here.
     */
    public void createBooking() {
        NewBooking newBooking = NewBooking.getInstance();

        switch (bookingType) {
            case Constants.BOOKING_TYPE_PICKUP:
                try {
                    Bundle rqBundle = new Bundle();

                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("latitude", newBooking.getLat());
                    jsonParam.put("longitude", newBooking.getLng());
                    jsonParam.put("address", newBooking.getmAddress());
                    jsonParam.put("replacementvehicle", newBooking.getReplacementVehicleStatus());
                    jsonParam.put("pickuptime", newBooking.getTimeSlot());
                    jsonParam.put("pickuptimestamp", newBooking.getPickUpDate());
                    jsonParam.put("manufacturerid", newBooking.getManufacturerId());
                    jsonParam.put("modelid", newBooking.getModelId());
                    jsonParam.put("kmsdone", newBooking.getKmsDone());
                    jsonParam.put("registrationnumber", newBooking.getRegistrationNo());
                    rqBundle.putString("jsonpostdata", jsonParam.toString());

                    AppEventsController.getInstance().handleEvent(
                            NetworkEvents.EVENT_ID_CREATE_PICKUP_BOOKING,
                            rqBundle,
                            BookingConfirmDialog.this.getContext()
                    );
                } catch (Exception e) {
                    // A failure while building the JSON or dispatching is only printed, so no
                    // error reaches the user and the dialog stays open.
                    e.printStackTrace();
                }
                break;

            case Constants.BOOKING_TYPE_WALKIN:
                try {
                    Bundle rqBundle = new Bundle();

                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("address", newBooking.getmAddress());
                    jsonParam.put("replacementvehicle", newBooking.getReplacementVehicleStatus());
                    jsonParam.put("manufacturerid", newBooking.getManufacturerId());
                    jsonParam.put("modelid", newBooking.getModelId());
                    jsonParam.put("kmsdone", newBooking.getKmsDone());
                    jsonParam.put("registrationnumber", newBooking.getRegistrationNo());
                    rqBundle.putString("jsonpostdata", jsonParam.toString());

                    AppEventsController.getInstance().handleEvent(
                            NetworkEvents.EVENT_ID_CREATE_WALKIN_BOOKING,
                            rqBundle,
                            BookingConfirmDialog.this.getContext()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

}
