/*
 * Shows the signed-in user's social profile (picture, name, email) beside an empty phone field,
 * then registers the user and verifies the phone by OTP. onCreate fills the form from the
 * CurrentUser singleton and registers the activity with the shared ConnectionModel, so network
 * results come back through updateActivity. It also binds an SMS listener that writes into the OTP
 * box. A valid submit stores the phone on CurrentUser, sends a register event and builds the OTP
 * dialog, which is shown only when registration succeeds. A verified OTP, or a register conflict,
 * writes login and registration flags to SharedPreferences and leaves the screen.
 */
package com.evnenix.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.pkmmte.view.CircularImageView;
import com.evnenix.BackgroundCheck;
import com.evnenix.R;
import com.evnenix.SMSReceiver;
import com.evnenix.EvnenixApplication;
import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.listeners.SMSListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.utilities.Validation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the view for ConnectionModel: every request it sends names this activity, and each
 * result comes back as an event and event type pair in updateActivity.
 */
public class EditProfileActivity extends AppCompatActivity implements ActivityUpdateListener{


    private String TAG = this.getClass().getSimpleName();
    private EditText phonenumber,email,username;
    private Button action_submit;
    /**
     * Read in onCreate; consulted only after OTP verification, and only when fromLaunch is false,
     * to pick the next screen.
     */
    private int callingActivity;
    /**
     * When true, both completion paths open HomeActivity whatever callingActivity holds.
     */
    private boolean fromLaunch;
    private ConnectionModel connectionModel;
    private CurrentUser currentUser;
    /**
     * Comes from the platform extra; if the extra is absent this is null, and JSONObject.put with
     * a null value leaves the key out of the register post.
     */
    private String platform;
    /**
     * Built by createOtpDialog on each valid submit, shown by a register success and dismissed by
     * an OTP success.
     */
    private Dialog dialog;
    /**
     * Assigned only inside createOtpDialog; the SMS listener writes the received code here.
     */
    private EditText otp_box;
    private TextView dialogUserMobileNo, dialogButtonVerify, dialogButtonResend;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before LoginManager is used in onBackPressed.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_edit_profile);

        //get parameters to know the previous screen to understand when this screen is called
        callingActivity = getIntent().getIntExtra("CallingActivity", Constants.CALLING_ACTIVITY_HOME);
        // Defaults to false when the screen is opened without the fromlaunch extra.
        fromLaunch = getIntent().getBooleanExtra("fromlaunch", false);

        connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // Registration is what lets the model call updateActivity; it is undone on the success
        // exits and in onDestroy.
        connectionModel.registerView(this);
        currentUser = CurrentUser.getInstance();
        platform = getIntent().getStringExtra("platform");

        CircularImageView userPic = (CircularImageView)findViewById(R.id.userpic);
        // The picture loads off the UI thread; if the download fails the view keeps its layout
        // image.
        new DownloadImageAsyncTask(userPic).execute(currentUser.getmPicUrl());

        username = (EditText)findViewById(R.id.username);
        username.setText(currentUser.getmName());

        email = (EditText)findViewById(R.id.email);
        email.setText(currentUser.getmEmail());

        // The phone field is not prefilled, so the user must type the number the OTP goes to.
        phonenumber = (EditText)findViewById(R.id.phonenumber);

        action_submit = (Button)findViewById(R.id.action_submit);
        action_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception here, for example a NumberFormatException from the phone parse,
                // ends the click with nothing sent and no message.
                try {
                    if (checkValidation() == true) {
                        Bundle eventData = new Bundle();
                        JSONObject postData = new JSONObject();

                        postData.put("gcmkey", currentUser.getmGcmkey());
                        // The typed number is stored on CurrentUser first, so the post and the
                        // dialog text read the same value; for example "9876543210" becomes
                        // 9876543210L.
                        currentUser.setmPhonenumber(Long.parseLong(phonenumber.getText().toString()));
                        // Concatenating with an empty string sends the phone as JSON text rather
                        // than a number.
                        postData.put("phonenumber", ""+currentUser.getmPhonenumber());
                        postData.put("email", currentUser.getmEmail());
                        postData.put("platform", platform);

                        postData.put("fullname", currentUser.getmName());
                        postData.put("birthdate", currentUser.getmBirthday());
                        postData.put("firstname", currentUser.getmFirstname());
                        postData.put("lastname", currentUser.getmLastname());
                        postData.put("socialid", currentUser.getmSocialId());
                        postData.put("picurl", currentUser.getmPicUrl());

                        Log.d("Create user-->", postData.toString());
                        eventData.putString("jsonpostdata", postData.toString());
                        // The register request names this activity, so its outcome arrives in
                        // updateActivity under EVENT_ID_REGISTER.
                        AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_REGISTER, eventData, EditProfileActivity.this);
                        // The dialog is built right after dispatch but stays hidden until the
                        // register success case calls show.
                        createOtpDialog();
                    }
                } catch (Exception e) {

                }
            }
        });

        // Bind OTP Broadcast Listener
        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String messageText) {
                // Everything from character index 37 to the end of the SMS becomes the code;
                // setting it fires OTPWatcher, so a six-character result enables Verify.
                otp_box.setText(messageText.substring(37));
            }
        });
    }

    /**
     * All three checks always run rather than stopping at the first failure, and the result is
     * true only when every field passes.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (!Validation.hasText(username))
            ret = false;
        if (!Validation.isEmailAddress(email, true))
            ret = false;
        if (!Validation.isPhoneNumber(phonenumber, true))
            ret = false;
        return ret;
    }

    /**
     * Fetches the image in doInBackground and sets it in onPostExecute, which runs on the UI
     * thread where view updates are allowed.
     */
    private class DownloadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView picImageView;
        private Bitmap picBitmap;

        public DownloadImageAsyncTask(ImageView imgView) {
            picImageView = imgView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            String bitmapUrl = params[0];
            try {
                URL imageURL = new URL(bitmapUrl);
                HttpURLConnection connection = (HttpURLConnection) imageURL.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and
                // onPostExecute treats that like a failed download.
                picBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
                Log.e("error", "Downloading Image Failed--" + e.toString());
                picBitmap = null;
            }
            return picBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                picImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Builds a fresh dialog and wires its controls but does not show it; updateActivity shows it
     * once registration succeeds.
     */
    public void createOtpDialog() {
        Log.d("Profile", "phonenumber---"+currentUser.getmPhonenumber());
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_otpverify);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close it, so the dialog stays up until OTP
        // verification dismisses it.
        dialog.setCancelable(false);
        otp_box = (EditText) dialog.findViewById(R.id.otp_edittext);
        // Verify is enabled or disabled by OTPWatcher whenever the code text changes.
        otp_box.addTextChangedListener(OTPWatcher);

        dialogUserMobileNo = (TextView) dialog.findViewById(R.id.text_otp_mobile_no);
        // Reads the number stored by the submit handler, so it matches what was posted.
        dialogUserMobileNo.setText("We have sent an OTP to " + currentUser.getmPhonenumber() +",");

        dialogButtonVerify = (TextView) dialog.findViewById(R.id.action_verify);
        dialogButtonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent as a JSON number; for example the text "482913" posts
                // {"otpcode":482913}.
                int otp = Integer.parseInt(otp_box.getText().toString());
                try {
                    Bundle eventData = new Bundle();
                    JSONObject postData = new JSONObject();
                    postData.put("otpcode", otp);
                    eventData.putString("jsonpostdata", postData.toString());
                    // The outcome returns through updateActivity under EVENT_ID_VALIDATE_OTP.
                    AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_VALIDATE_OTP, eventData, EditProfileActivity.this);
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
                    // A resend carries fixed text in the otpcode field; the event id alone tells
                    // it apart from a verify.
                    postData.put("otpcode", "Resend Otp Request");
                    eventData.putString("jsonpostdata", postData.toString());
                    // The outcome returns under EVENT_ID_RESEND_OTP and only shows a toast.
                    AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_RESEND_OTP, eventData, EditProfileActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A field rather than a local, so every dialog built by createOtpDialog attaches the same
     * watcher.
     */
    private final TextWatcher OTPWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s , int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s , int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // verify is enabled only for a complete 6-digit OTP
            if (s.length() == 6) {
                dialogButtonVerify.setEnabled(true);
            }
            else
                dialogButtonVerify.setEnabled(false);
        }
    };

    /**
     * event selects the request (0 create user, 1 verify OTP, 2 resend OTP). eventtype 0 is the
     * success path; type 1 is the failure path, for event 0 also an account already registered.
     */
    @Override
    public void updateActivity(int event, int eventtype) {
        switch (event) {
            case NetworkEvents.EVENT_ID_REGISTER:
                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        //Success == User Created in server
                        SharedPreferences prefs = getSharedPreferences("AuthPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Authorization", CurrentUser.getInstance().getmToken());
                        editor.apply();

                        // The progress dialog belongs to the model's current task and is dismissed
                        // before the OTP dialog appears.
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // Relies on the dialog built by createOtpDialog right after the register
                        // event was sent.
                        dialog.show();
                        break;
                    // A 409 (already registered) completes login without the OTP dialog, storing
                    // the same preferences as a verified OTP. Any other failure only says so.
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        if (AppEventsController.getInstance().getModelFacade().getLocalModel().getResponsecode() != HttpURLConnection.HTTP_CONFLICT) {
                            Toast.makeText(this, "Oops! Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // Unregistering before finish stops further model results reaching this
                        // instance.
                        connectionModel.unregisterView(this);

                        SharedPreferences prefs_auth = getSharedPreferences("AuthPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor editor_auth = prefs_auth.edit();
                        editor_auth.putString("Authorization", CurrentUser.getInstance().getmToken());
                        editor_auth.apply();

                        SharedPreferences prefs_Reg = getSharedPreferences("RegPrefName", MODE_PRIVATE);
                        prefs_Reg.edit().putBoolean("registrationstatus", true).apply();


                        SharedPreferences loginprefs = getSharedPreferences("LoginPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor login_editor = loginprefs.edit();
                        login_editor.putBoolean("LoginStatus", true);
                        login_editor.putString("SocialProfile", currentUser.getProfileJson());
                        login_editor.putString("platform", platform);
                        // commit writes synchronously, so the login flags are on disk before the
                        // next screen reads them.
                        login_editor.commit();
                        // Without fromLaunch the activity only finishes, returning to the previous
                        // screen; callingActivity is not consulted on this path.
                        if (fromLaunch) {
                            Intent screenChangeIntent = new Intent(this, HomeActivity.class);
                            startActivity(screenChangeIntent);
                        }
                        finish();

                        break;
                }
                break;
            case NetworkEvents.EVENT_ID_VALIDATE_OTP:
                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // Leaving the model's listeners before navigating means no later result
                        // reaches this finishing activity.
                        connectionModel.unregisterView(this);

                        //Saving Registration Status
                        SharedPreferences prefs_Reg = getSharedPreferences("RegPrefName", MODE_PRIVATE);
                        prefs_Reg.edit().putBoolean("registrationstatus", true).apply();

                        // This is the only place the dialog is dismissed.
                        dialog.dismiss();
                        Log.d("Home", "INSIDE Validation Dialog ACTIVITY");

                        SharedPreferences prefs = getSharedPreferences("LoginPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("LoginStatus", true);
                        editor.putString("SocialProfile", currentUser.getProfileJson());
                        editor.putString("platform", platform);
                        editor.commit();


                        // Launch flows always go to HomeActivity; otherwise callingActivity
                        // chooses between HomeActivity and Step5Activity.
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
                                    Intent booknowIntent = new Intent(this, Step5Activity.class);
                                    startActivity(booknowIntent);
                                    break;
                                // Any other calling value opens no screen, so finish simply
                                // returns to whatever is underneath.
                                default:break;
                            }
                        }
                        finish();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // A rejected code shows the model's own error text and leaves the dialog
                        // open for another try.
                        Toast.makeText(this, connectionModel.getConnectionErrorMessage(), Toast.LENGTH_LONG).show();
                        break;
                }
                break;

            case NetworkEvents.EVENT_ID_RESEND_OTP:
                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        //Success
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // A resend success only shows a toast; the dialog stays open and the SMS
                        // listener can fill in the new code.
                        Toast.makeText(getBaseContext(),"You will receive new OTP shortly", Toast.LENGTH_LONG).show();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        Toast.makeText(this, "Oops! Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                        break;
                }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the Facebook session is then logged out and
        // the app-wide flag cleared, so backing out also signs the user out.
        super.onBackPressed();
        LoginManager.getInstance().logOut();
        EvnenixApplication.userLoggedIn = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity as visible to BackgroundCheck, paired with activityPaused in
        // onPause.
        BackgroundCheck.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundCheck.activityPaused();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy makes sure the model stops calling updateActivity
        // on a destroyed activity, including when the user left by back press.
        connectionModel.unregisterView(this);
        super.onDestroy();
    }
}
