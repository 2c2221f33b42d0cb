/*
 * Builds the pickup step of a new booking, writing the pickup date, time slot, kilometres done,
 * registration number and replacement-vehicle choice into the shared NewBooking singleton before
 * opening Step5Activity. onCreateView reads slot labels and per-date availability from the local
 * model, then wires a replacement-vehicle dialog, a single-choice slot list dialog and a date
 * picker limited to today through six days ahead. The slot label travels from the list click into
 * slotPicker, and is turned into a slot id through localModel.getTimeSlotId() when confirm or done
 * is pressed. The fragment registers with the connection model when its view is created and
 * unregisters when the view is destroyed, and updateActivity handles booking-count results in
 * between.
 */
package com.evnenix.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;
import com.evnenix.R;
import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;
import com.evnenix.views.Step5Activity;

import java.util.ArrayList;
import java.util.Calendar;

public class fragment_step4_pickup extends Fragment implements AdapterView.OnItemClickListener,ActivityUpdateListener {
    /**
     * Same singleton instance the walk-in step writes, so whichever step finishes last decides the
     * values that reach step 5.
     */
    public NewBooking newBooking = NewBooking.getInstance();
    private Dialog dialog_replacement;
    /**
     * Keyed by the formatted date string that the date picker produces, and read into
     * slotAvailability when a date is chosen.
     */
    private ArrayMap<String, Integer> slotArrayMap;
    private TextView dialog_confirm, dialog_cancel, dialog_confirm_slot, dialog_cancel_slot;
    private Boolean toggle = false;
    private LocalModel localModel;
    private ConnectionModel connectionModel;
    private ArrayList<String> mSlots;
    private SwitchButton toggleReplacement;
    /**
     * Holds the map value for the last chosen date, and becomes null if that date string is not a
     * key in slotArrayMap.
     */
    private Integer slotAvailability = 0;
    private EditText datePicker, slotPicker;
    private String thisSlotId;
    /**
     * minTimestamp and maxTimestamp bound the date picker's selectable range through dateRange in
     * onBuildDone.
     */
    private long timestamp, minTimestamp, maxTimestamp;
    public CurrentUser currentUser;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        this.connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // Registration lets the connection model call updateActivity, and onDestroyView must undo
        // it so no callback reaches a torn-down view.
        this.connectionModel.registerView(this);

        // mSlots backs the slot list adapter, and onItemClick indexes it by row position, so its
        // order is the displayed order.
        mSlots = this.localModel.getSlots();
        slotArrayMap = this.localModel.getSlotsArrayMap();
        View view = inflater.inflate(R.layout.fragment_step4_pickup, container, false);
        // The dialog is built once per view and then only shown and hidden, so its button
        // listeners are wired a single time here.
        dialog_replacement = new Dialog(getContext());
        dialog_replacement.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_replacement.setContentView(R.layout.dialog_replacement_vehicle);


        // initializing listener for dialog cancel button
        dialog_cancel = (TextView) dialog_replacement.findViewById(R.id.action_cancel_replacement);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle = false;
                // Unchecking the switch fires its change listener with false, which hides the
                // dialog and restores the hint colour.
                if (toggleReplacement.isChecked()) {
                    toggleReplacement.setChecked(false);
                }
                newBooking.setReplacementVehicleStatus(false);
                // hide keeps the dialog object alive so checking the switch again can show it.
                dialog_replacement.hide();
            }
        });

        // initializing listener for dialog confirm button
        dialog_confirm = (TextView) dialog_replacement.findViewById(R.id.action_confirm_replacement);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle = true;
                newBooking.setReplacementVehicleStatus(true);
                dialog_replacement.hide();
            }
        });

        //Initializing the Time Slots Dialog Box
        AlertDialog.Builder slotDialogBuilder = new AlertDialog.Builder(getContext());

        // Inflated without a parent because the view is handed to the alert dialog rather than
        // attached to this fragment's layout.
        final View slotView = inflater.inflate(R.layout.dialog_time_slot, null);
        slotDialogBuilder.setView(slotView);


        ListView slotList = (ListView) slotView.findViewById(R.id.slot_list);
        ArrayAdapter<String> slotAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_checked, mSlots) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is restyled with the condensed font at 18 scaled pixels after the
                // default row view is built.
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                text.setTypeface(custom_font);
                text.setTextSize(18);

                return view;
            }
        };
        slotList.setAdapter(slotAdapter);
        // Single choice with the checked row layout shows a checkmark on the last clicked slot.
        slotList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A click only copies the slot label into slotPicker; the booking takes the label's slot
        // when confirm or done is pressed.
        slotList.setOnItemClickListener(this);

        slotDialogBuilder.setCancelable(true);
        // Built once and reused, and hide keeps the checked row between openings.
        final android.app.AlertDialog slotDialog = slotDialogBuilder.create();
        slotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog_confirm_slot = (TextView) slotView.findViewById(R.id.action_confirm_slot);
        dialog_confirm_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slotPicker is only filled by a row click, so an empty field means no slot was
                // picked yet.
                if(!TextUtils.isEmpty(slotPicker.getText().toString())){
                    slotDialog.hide();
                    String thisSlot = slotPicker.getText().toString();
                    // The label shown in slotPicker is the lookup key for the slot id stored in
                    // the booking.
                    thisSlotId = localModel.getTimeSlotId().get(thisSlot);
                    newBooking.setTimeSlot(thisSlotId);
                } else{
                    Toast.makeText(getContext(),"Please select a time slot ",Toast.LENGTH_SHORT).show();
                }
            }
        });


        //Date Picker
        Calendar calendar = Calendar.getInstance();
        timestamp = calendar.getTimeInMillis();
        minTimestamp = calendar.getTimeInMillis();
        // The picker's range therefore covers seven calendar days including today, for example the
        // 10th through the 16th.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        maxTimestamp = calendar.getTimeInMillis();

        final com.rey.material.app.Dialog.Builder builder_datePicker;
        // theme 0 is the light theme
        if (ThemeManager.getInstance().getCurrentTheme() == 0) {
            builder_datePicker = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    // Both theme branches handle clicks the same way and differ only in the dialog
                    // style they pass to the builder.
                    DatePickerDialog datePickerDialog = (DatePickerDialog) fragment.getDialog();
                    Calendar calendar = Calendar.getInstance();
                    // set changes only the year, month and day, so the stored pickup time keeps
                    // the current hour and minute.
                    calendar.set(datePickerDialog.getYear(), datePickerDialog.getMonth(), datePickerDialog.getDay());

                    // The same formatted string is shown in the field, saved as the booking date
                    // and used as the availability key below.
                    String finaldate = GenericUtils.getFormattedDate(GenericUtils.getFormattedDateNew(calendar.getTimeInMillis()));
                    newBooking.setPickUpDate(Long.toString(calendar.getTimeInMillis()));
                    newBooking.setDobooking(finaldate);
                    datePicker.setText(finaldate);

                    slotAvailability = slotArrayMap.get(finaldate);
                    // The base builder runs after the booking fields are updated, so a chosen date
                    // is recorded before the dialog finishes its action.
                    super.onPositiveActionClicked(fragment);

                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }

                @Override
                protected void onBuildDone(com.rey.material.app.Dialog dialog) {
                    super.onBuildDone(dialog);
                    ((DatePickerDialog) dialog).dateRange(minTimestamp, maxTimestamp);
                }
            };
        } else {
            // Used for any theme other than 0.
            builder_datePicker = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    DatePickerDialog datePickerDialog = (DatePickerDialog) fragment.getDialog();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(datePickerDialog.getYear(), datePickerDialog.getMonth(), datePickerDialog.getDay());

                    String finaldate = GenericUtils.getFormattedDate(GenericUtils.getFormattedDateNew(calendar.getTimeInMillis()));
                    newBooking.setPickUpDate(Long.toString(calendar.getTimeInMillis()));
                    newBooking.setDobooking(finaldate);
                    datePicker.setText(finaldate);

                    slotAvailability = slotArrayMap.get(finaldate);
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }

                @Override
                protected void onBuildDone(com.rey.material.app.Dialog dialog) {
                    super.onBuildDone(dialog);
                    ((DatePickerDialog) dialog).dateRange(minTimestamp, maxTimestamp);
                }
            };
        }

        builder_datePicker.positiveAction("OK")
                .negativeAction("CANCEL");
        // One dialog fragment is created per view and shown again on each tap of the date field.
        final DialogFragment fragment_datePicker = DialogFragment.newInstance(builder_datePicker);

        datePicker = (EditText) view.findViewById(R.id.action_datepicker);
        datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child fragment manager ties the picker to this fragment rather than to the
                // host activity.
                fragment_datePicker.show(getChildFragmentManager(), null);
            }
        });

        slotPicker = (EditText) view.findViewById(R.id.action_slotPicker);
        slotPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slotDialog.show();
            }
        });


        toggleReplacement = (SwitchButton) view.findViewById(R.id.toggle_relpacement_vehicle_pickup);
        toggleReplacement.setBackColorRes(R.color.hint);
        toggleReplacement.setThumbColorRes(R.color.white);
        toggleReplacement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the replacement dialog, and the choice is recorded only by that
                // dialog's buttons; unchecking, including when cancel unchecks it, hides the
                // dialog.
                if(isChecked){
                    dialog_replacement.show();
                    toggleReplacement.setBackColorRes(R.color.colorPrimary);

                } else {
                        dialog_replacement.hide();
                        toggleReplacement.setBackColorRes(R.color.hint);
                    }

            }
        });

        final EditText kmsDone = (EditText) view.findViewById(R.id.text_kmsDone);
        final EditText registrationNo = (EditText) view.findViewById(R.id.text_registrationNo);

        registrationNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText re-enters this watcher, but the second pass finds no space and stops, so
                // the recursion ends after one round; for example "KA 01 AB" becomes "KA01AB" with
                // the cursor moved to position 6.
                if(registrationNo.getText().toString().contains(" ")){
                    registrationNo.setText(registrationNo.getText().toString().replaceAll(" ", ""));
                    registrationNo.setSelection(registrationNo.getText().length());
                }

            }
        });
        TextView action_done = (TextView) view.findViewById(R.id.action_done);
        action_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four fields must be filled, and otherwise only the first empty one, in the
                // order kms, registration, date, slot, gets an error message.
                if (!TextUtils.isEmpty(kmsDone.getText().toString()) && !TextUtils.isEmpty(registrationNo.getText().toString())
                        && !TextUtils.isEmpty(datePicker.getText().toString()) && !TextUtils.isEmpty(slotPicker.getText().toString())){
                    newBooking.setKmsDone(kmsDone.getText().toString());
                    newBooking.setRegistrationNo(registrationNo.getText().toString());
                    // The slot id is looked up again from the label, so the booking gets it even
                    // if the slot dialog was closed without pressing confirm.
                    newBooking.setTimeSlot(localModel.getTimeSlotId().get(slotPicker.getText().toString()));
                    newBooking.setCallingFragment(Constants.CALLING_FRAGMENT_PICKUP);
                    Intent screenChangeIntent = new Intent(getContext(),Step5Activity.class);
                    startActivity(screenChangeIntent);

                } else if(TextUtils.isEmpty(kmsDone.getText().toString())){
                    kmsDone.setError("Please Enter KMS Done");
                } else if(TextUtils.isEmpty(registrationNo.getText().toString())){
                    registrationNo.setError("Please Enter Your Vehicle's registration no.");
                }else if(TextUtils.isEmpty(datePicker.getText().toString())){
                    datePicker.setError("Please Select A pickup date");
                } else if(TextUtils.isEmpty(slotPicker.getText().toString())){
                    slotPicker.setError("Please Select A Time Slot");
                }
            }
        });



        return view;
        }

        ;

    @Override
    public void onDestroyView() {
        // Unregistering before super pairs with registerView in onCreateView.
        this.connectionModel.unregisterView(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Only the label is copied here, and the slot id is resolved later from this text.
        slotPicker.setText(mSlots.get(position));

    }

    @Override
    public void updateActivity(int event, int eventtype) {
        // Only the booking-count event is handled; any other event falls through with no effect.
        switch(event){


            case NetworkEvents.EVENT_ID_BOOKING_COUNT:
                switch (eventtype){

                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        // The current task's progress dialog is dismissed on both success and
                        // error.
                        this.connectionModel.getCurrentTask().dismissProgressDialog();
                        currentUser = CurrentUser.getInstance();

                        // With a count of 21 or more the date field is disabled so no new pickup
                        // date can be picked; a count of exactly 20 leaves it enabled.
                        if(currentUser.getCount() > 20){
                            datePicker.setEnabled(false);
                        }



                        break;

                    case NetworkEvents.EVENT_TYPE_ERROR:
                        this.connectionModel.getCurrentTask().dismissProgressDialog();
                        break;
                }



                break;
        }

    }
}
