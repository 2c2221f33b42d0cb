/*
 * Runs manual sign-up with OTP confirmation. Submit validates the four fields, dispatches them as
 * a manual-register event and builds the OTP dialog. That dialog is shown only when updateActivity
 * reports the register event as successful. The OTP can be typed or filled from an incoming SMS,
 * and verify is enabled only at exactly six characters. A successful OTP check stores the
 * registration and login flags, routes like the login screen and finishes. Results arrive through
 * ConnectionModel while this view is registered, and resume and pause are reported to
 * BackgroundCheck.
 */
package com.evnenix.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnenix.BackgroundCheck;
import com.evnenix.R;
import com.evnenix.SMSReceiver;
import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.listeners.SMSListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.utilities.Validation;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity implements ActivityUpdateListener {

    private ConnectionModel connectionModel;
    public CurrentUser currentUser;
    private int callingActivity;
    Button action_submit;
    EditText fullname, phonenumber, email, password;
    private TextView dialogButtonVerify, dialogButtonResend, dialogUserMobileNo;
    private EditText otp_box;
    private Dialog dialog;
    private String platform;
    private boolean fromLaunch;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The platform is fixed to "manual" and later written to the login preferences when OTP
        // validation succeeds.
        platform = "manual";
        // A missing "CallingActivity" extra means CALLING_ACTIVITY_HOME, and a missing
        // "fromlaunch" means false.
        callingActivity = getIntent().getIntExtra("CallingActivity", Constants.CALLING_ACTIVITY_HOME);
        fromLaunch = getIntent().getBooleanExtra("fromlaunch", false);
        connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // Registering here lets register, OTP and resend results reach updateActivity.
        connectionModel.registerView(this);

        //create the edit text fields
        fullname = (EditText) findViewById(R.id.name);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        action_submit = (Button) findViewById(R.id.signup_btn);
        currentUser = CurrentUser.getInstance();

        action_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (checkValidation()) {
                        Bundle eventData = new Bundle();
                        JSONObject postData = new JSONObject();
                        postData.put("gcmkey", currentUser.getmGcmkey());
                        // Appending "" turns the phone number into a String, while email, fullname
                        // and password go in as their Editable text.
                        postData.put("phonenumber", phonenumber.getText() + "");
                        postData.put("email", email.getText());
                        postData.put("fullname", fullname.getText());
                        postData.put("password", password.getText());
                        eventData.putString("jsonpostdata", postData.toString());
                        AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_MANUAL_REGISTER, eventData, RegisterActivity.this);
                        // The dialog is built right after dispatch but not shown. updateActivity
                        // calls dialog.show() on register success, so the dialog must already
                        // exist when that result arrives. Each valid click builds a new dialog.
                        createOtpDialog();
                    }
                } catch (Exception ex) {
                }
            }
        });
        // substring(37) keeps everything from offset 37 to the end, so the SMS must be at least 37
        // characters long. The listener writes into otp_box, which exists only after
        // createOtpDialog has run.
        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String messageText) {
                //message received, the OTP starts at offset 37
                otp_box.setText(messageText.substring(37));
            }
        });
    }

    public void createOtpDialog() {
        Log.d("Profile", "phonenumber---" + currentUser.getmPhonenumber());
        dialog = new Dialog(RegisterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_otpverify);
        // The dialog ignores outside touches and Back, so it closes only through dialog.dismiss()
        // after OTP validation succeeds.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        otp_box = (EditText) dialog.findViewById(R.id.otp_edittext);
        // OTPWatcher enables verify only when the box holds exactly six characters.
        otp_box.addTextChangedListener(OTPWatcher);
        dialogUserMobileNo = (TextView) dialog.findViewById(R.id.text_otp_mobile_no);
        // The message shows the number typed in the form, not the one stored in CurrentUser.
        dialogUserMobileNo.setText("We have sent an OTP to " + phonenumber.getText() + ",");
        dialogButtonVerify = (TextView) dialog.findViewById(R.id.action_verify);
        dialogButtonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent as an int, so leading zeros are dropped; for example, "012345"
                // goes out as 12345.
                int otp = Integer.parseInt(otp_box.getText().toString());
                try {
                    Bundle eventData = new Bundle();
                    JSONObject postData = new JSONObject();
                    postData.put("otpcode", otp);
                    eventData.putString("jsonpostdata", postData.toString());
                    AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_VALIDATE_OTP, eventData, RegisterActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        dialogButtonResend = (TextView) dialog.findViewById(R.id.action_resend);
        dialogButtonResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle eventData = new Bundle();
                    JSONObject postData = new JSONObject();
                    // A resend request carries a fixed text in the otpcode field instead of a
                    // code.
                    postData.put("otpcode", "Resend Otp Request");
                    eventData.putString("jsonpostdata", postData.toString());
                    AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_RESEND_OTP, eventData, RegisterActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void gotologin(View v) {
        // Forwards callingActivity so the login screen routes to the same destination, and
        // finishes this screen.
        Intent screenChangeIntent = new Intent(this, ManualLoginActivity.class);
        screenChangeIntent.putExtra("CallingActivity", callingActivity);
        startActivity(screenChangeIntent);
        finish();
    }

    /**
     * All six checks always run, and one failure is enough for false. For example, an empty phone
     * number fails both hasText and isPhoneNumber.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (!Validation.hasText(fullname))
            ret = false;
        if (!Validation.hasText(phonenumber))
            ret = false;
        if (!Validation.hasText(email))
            ret = false;
        if (!Validation.hasText(password))
            ret = false;
        if (!Validation.isEmailAddress(email, true))
            ret = false;
        if (!Validation.isPhoneNumber(phonenumber, true))
            ret = false;
        return ret;
    }

    @Override
    public void updateActivity(int event, int eventtype) {

        // Handles three events: OTP validation, OTP resend and registration. Any other event id
        // does nothing.
        switch (event) {
            case NetworkEvents.EVENT_ID_VALIDATE_OTP:

                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // The view is unregistered as soon as the OTP is accepted, ahead of
                        // finish, and onDestroy unregisters it again.
                        connectionModel.unregisterView(this);
                        SharedPreferences regPrefs = this.getSharedPreferences(
                                "RegPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor regEditor = regPrefs.edit();
                        regEditor.putBoolean("registrationstatus", true).apply();
                        // The dialog is dismissed before finish so its window does not outlive the
                        // activity.
                        dialog.dismiss();
                        Log.d("Home", "INSIDE Validation Dialog ACTIVITY");
                        SharedPreferences logoutPrefs = this.getSharedPreferences(
                                "LoginPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor logoutEditor = logoutPrefs.edit();
                        logoutEditor.putBoolean("LoginStatus", true);
                        logoutEditor.putString("platform", platform);
                        logoutEditor.putString("name", currentUser.getmName());
                        logoutEditor.putString("email", currentUser.getmEmail());
                        // commit writes these login values synchronously, unlike the apply calls
                        // used for the other preferences.
                        logoutEditor.commit();
                        // fromLaunch takes priority. Otherwise callingActivity picks Home or
                        // Step5, and any other value opens nothing before finish.
                        if (fromLaunch) {
                            Intent screenChangeIntent = new Intent(this, HomeActivity.class);
                            startActivity(screenChangeIntent);
                        } else {
                            switch (callingActivity) {
                                case Constants.CALLING_ACTIVITY_HOME:
                                    Intent screenChangeIntent = new Intent(this, HomeActivity.class);
                                    startActivity(screenChangeIntent);
                                    break;
                                case Constants.CALLING_ACTIVITY_STEP5:
                                    screenChangeIntent = new Intent(this, Step5Activity.class);
                                    startActivity(screenChangeIntent);
                                    break;
                            }
                        }
                        finish();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // The toast shows the connection model's own error message rather than
                        // fixed text.
                        Toast.makeText(this, connectionModel.getConnectionErrorMessage(), Toast.LENGTH_LONG).show();
                        break;
                }

                break;
            case NetworkEvents.EVENT_ID_RESEND_OTP:

                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        Toast.makeText(getBaseContext(), "You will receive new OTP shortly", Toast.LENGTH_LONG).show();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        Toast.makeText(this, "Oops! Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                        break;
                }

                break;

            case NetworkEvents.EVENT_ID_MANUAL_REGISTER:
                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        // The token is saved as soon as registration succeeds, before the OTP is
                        // confirmed.
                        SharedPreferences prefs = this.getSharedPreferences(
                                "AuthPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Authorization", CurrentUser.getInstance().getmToken());
                        editor.apply();
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // isPhoneNumber passed before dispatch, so the text is expected to parse
                        // as a long. Both the name and the first name get the full name.
                        currentUser.setmPhonenumber(Long.parseLong(phonenumber.getText().toString()));
                        currentUser.setmEmail(email.getText().toString());
                        currentUser.setmName(fullname.getText().toString());
                        currentUser.setmFirstname(fullname.getText().toString());
                        // Shows the dialog built in the submit click.
                        dialog.show();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        Toast.makeText(this, "Oops! The email address you have entered is already registered.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is reported to BackgroundCheck, so the two calls stay paired for
        // this screen.
        BackgroundCheck.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundCheck.activityPaused();
    }

    @Override
    protected void onDestroy() {
        connectionModel.unregisterView(this);
        super.onDestroy();
    }

    /**
     * Only afterTextChanged acts, and it runs after every edit. Six characters enable verify, and
     * five or seven disable it, so deleting a digit disables it again.
     */
    private final TextWatcher OTPWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 6) {
                dialogButtonVerify.setEnabled(true);
            } else {
                dialogButtonVerify.setEnabled(false);
            }
        }
    };
}
