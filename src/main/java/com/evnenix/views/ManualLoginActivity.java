/*
 * Runs the email and password login screen. A valid form is packed as JSON into a Bundle and
 * dispatched through AppEventsController as a manual-login event. The result comes back through
 * updateActivity, because the activity registers with the shared ConnectionModel in onCreate and
 * unregisters in onDestroy. On success it stores the token and login details in two
 * SharedPreferences files, routes to Home or Step5 according to the launch extras, and finishes.
 * On error it shows a toast.
 */
package com.evnenix.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evnenix.R;
import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.utilities.Validation;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ManualLoginActivity extends AppCompatActivity implements ActivityUpdateListener {
    private ConnectionModel connectionModel;
    public CurrentUser currentUser;
    private int callingActivity;
    Button action_submit;
    EditText email, password;

    private boolean fromLaunch;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the base context here, before any view is inflated, for its font
        // handling to reach this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_login);

        connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // Registering here is what lets the connection model call updateActivity with login
        // results, and onDestroy undoes it.
        connectionModel.registerView(this);

        // A missing "CallingActivity" extra means CALLING_ACTIVITY_HOME, and a missing
        // "fromlaunch" means false.
        callingActivity = getIntent().getIntExtra("CallingActivity", Constants.CALLING_ACTIVITY_HOME);
        fromLaunch = getIntent().getBooleanExtra("fromlaunch", false);

        //create the edit text fields
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        currentUser = CurrentUser.getInstance();

        action_submit = (Button) findViewById(R.id.login_btn);

        action_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nothing is sent unless every check passes. If a check fails, the click just
                    // returns.
                    if (checkValidation()) {
                        Bundle eventData = new Bundle();
                        JSONObject postData = new JSONObject();
                        postData.put("email", email.getText());
                        postData.put("password", password.getText());
                        eventData.putString("jsonpostdata", postData.toString());
                        // This activity is passed as the receiver, so the outcome arrives
                        // asynchronously through updateActivity rather than from this call.
                        AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_MANUAL_LOGIN, eventData, ManualLoginActivity.this);
                    }
                } catch (Exception ex) {
                }
            }
        });

    }

    public void gotoregister(View v) {
        // Forwards callingActivity so that, after signing up, the register screen routes to the
        // same destination. finish drops login from the back stack.
        Intent screenChangeIntent = new Intent(this, RegisterActivity.class);
        screenChangeIntent.putExtra("CallingActivity", callingActivity);
        startActivity(screenChangeIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        connectionModel.unregisterView(this);
        super.onDestroy();
    }

    /**
     * All three checks always run, without returning early, and the result is true only if none
     * failed. For example, an empty email fails both hasText and isEmailAddress.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (!Validation.hasText(email))
            ret = false;
        if (!Validation.isEmailAddress(email, true))
            ret = false;
        if (!Validation.hasText(password))
            ret = false;
        return ret;
    }

    @Override
    public void updateActivity(int event, int eventtype) {

        // Only EVENT_ID_MANUAL_LOGIN is handled here; any other event id passes through with no
        // effect.
        switch (event) {
            case NetworkEvents.EVENT_ID_MANUAL_LOGIN:

                switch (eventtype) {
                    case NetworkEvents.EVENT_TYPE_SUCCESS:
                        Log.d("here", "here");
                        // The progress dialog belongs to the connection model's current task and
                        // is dismissed on both outcomes.
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        // The token held by CurrentUser is stored under "Authorization".
                        SharedPreferences prefs = this.getSharedPreferences(
                                "AuthPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Authorization", CurrentUser.getInstance().getmToken());
                        editor.apply();

                        // A second preferences file records the login state, the platform "manual"
                        // and the user's name and email from CurrentUser. apply updates the
                        // in-memory values at once, so the next screen can read them.
                        SharedPreferences logoutPrefs = this.getSharedPreferences(
                                "LoginPrefName", MODE_PRIVATE);
                        SharedPreferences.Editor logoutEditor = logoutPrefs.edit();
                        logoutEditor.putBoolean("LoginStatus", true);
                        logoutEditor.putString("platform", "manual");
                        logoutEditor.putString("name", currentUser.getmName());
                        logoutEditor.putString("email", currentUser.getmEmail());
                        logoutEditor.apply();

                        // fromLaunch takes priority over callingActivity. With fromLaunch false
                        // and callingActivity set to CALLING_ACTIVITY_STEP5, Step5Activity opens.
                        // An unrecognised code opens nothing, and the screen still finishes.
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
                                default:
                                    break;
                            }
                        }
                        // Finishing removes the login screen, so Back from the next screen does
                        // not return here.
                        finish();
                        break;
                    case NetworkEvents.EVENT_TYPE_ERROR:
                        connectionModel.getCurrentTask().dismissProgressDialog();
                        Toast.makeText(this, "Oops! Email/Password is wrong", Toast.LENGTH_SHORT).show();
                        break;
                }

                break;

        }

    }

}
