/*
 * Builds the walk-in step of a new booking, collecting kilometres done, the registration number
 * and the replacement-vehicle choice into the shared NewBooking singleton and then opening
 * Step5Activity. Walk-ins have no pickup date or slot, so both are recorded as "N/A" and the
 * calling fragment is set to the walk-in constant. The replacement-vehicle dialog follows the
 * pickup step's pattern, with the switch opening it and its buttons recording the choice.
 */
package com.evnenix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.evnenix.R;
import com.evnenix.constants.Constants;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.models.ConnectionModel;
import com.evnenix.views.Step5Activity;

public class fragment_step4_walkin extends Fragment {
    /**
     * Same singleton the pickup step writes, so values set here replace any left by that step.
     */
    public NewBooking newBooking = NewBooking.getInstance();
    private TextView action_done_walkin;
    private Dialog dialog;
    private SwitchButton toggleReplacement;
    private TextView dialog_confirm, dialog_cancel;
    private Boolean toggle = false;
    private ConnectionModel connectionModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step4_walkin, container, false);
        final EditText kmsDone = (EditText) view.findViewById(R.id.kms_done_walkin);
        final EditText registrationNo = (EditText) view.findViewById(R.id.registration_no_walkin);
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
                // Strips spaces as typed, and the nested setText call ends after one pass because
                // no space remains.
                if(registrationNo.getText().toString().contains(" ")){
                    registrationNo.setText(registrationNo.getText().toString().replaceAll(" ", ""));
                    registrationNo.setSelection(registrationNo.getText().length());
                }

            }
        });

        action_done_walkin = (TextView) view.findViewById(R.id.action_done_walkin);
        action_done_walkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty, and otherwise only the first empty one, kms
                // before registration, gets an error message.
                if (!TextUtils.isEmpty(kmsDone.getText().toString()) && !TextUtils.isEmpty(registrationNo.getText().toString())){
                    newBooking.setKmsDone(kmsDone.getText().toString());
                    // The "N/A" placeholders replace any date or slot an earlier pickup attempt
                    // left in the singleton.
                    newBooking.setTimeSlot("N/A");
                    newBooking.setPickUpDate("N/A");
                    newBooking.setCallingFragment(Constants.CALLING_FRAGMENT_WALKIN);
                    newBooking.setRegistrationNo(registrationNo.getText().toString());
                    Intent screenChangeIntent = new Intent(getContext(),Step5Activity.class);
                    startActivity(screenChangeIntent);
                } else if(TextUtils.isEmpty(kmsDone.getText().toString())){
                    kmsDone.setError("Please Enter KMS Done");
                    // Each failure branch also writes the field's current empty text into the
                    // booking.
                    newBooking.setKmsDone(kmsDone.getText().toString());
                } else if(TextUtils.isEmpty(registrationNo.getText().toString())){
                    registrationNo.setError("Please Enter Your Vehicle's registration no.");
                    newBooking.setRegistrationNo(registrationNo.getText().toString());
                }
            }
        });

        // Built once per view and then only shown and hidden by the switch and its own buttons.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_replacement_vehicle);

        // initializing listener for dialog cancel button
        dialog_cancel = (TextView) dialog.findViewById(R.id.action_cancel_replacement);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle = false;
                // Unchecking here fires the switch listener, which only restores the hint colour,
                // so hiding is done below.
                if (toggleReplacement.isChecked()) {
                    toggleReplacement.setChecked(false);
                }
                newBooking.setReplacementVehicleStatus(false);
                if (toggleReplacement.isChecked()) {
                    toggleReplacement.setChecked(false);
                }
                // hide keeps the dialog for the next time the switch is checked.
                dialog.hide();
            }
        });

        // initializing listener for dialog confirm button
        dialog_confirm = (TextView) dialog.findViewById(R.id.action_confirm_replacement);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle = true;
                // Confirm leaves the switch checked and records the replacement vehicle as wanted.
                newBooking.setReplacementVehicleStatus(true);
                dialog.hide();
            }
        });

        // Assigned after the dialog listeners that read it, which is fine because those listeners
        // run only after this method returns.
        toggleReplacement = (SwitchButton) view.findViewById(R.id.toggle_relpacement_vehicle_walkin);
        toggleReplacement.setBackColorRes(R.color.hint);
        toggleReplacement.setThumbColorRes(R.color.white);
        toggleReplacement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the pickup step, unchecking does not hide the dialog. Only the dialog's
                // cancel and confirm buttons close it.
                if(isChecked){
                    dialog.show();
                    toggleReplacement.setBackColorRes(R.color.colorPrimary);

                } else {
                    toggleReplacement.setBackColorRes(R.color.hint);
                }

            }
        });
        return  view;
    }
}
