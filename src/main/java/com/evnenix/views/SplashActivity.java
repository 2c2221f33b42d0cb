/*
 * Acts as the launch screen: it loads the stored auth token, starts GCM registration when Google
 * Play services are usable, restores the signed-in user's profile into the shared CurrentUser from
 * saved preferences, and seeds the shared LocalModel with bundled model and time-slot JSON. It
 * then posts a delayed task that, on Android M and later, first asks for the RECEIVE_SMS
 * permission. Navigation happens in check(), reached either from that task or from
 * onRequestPermissionsResult after a grant. check() opens HomeActivity or LaunchActivity depending
 * on a registration flag read during onCreate.
 */
package com.evnenix.views;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.gcm.QuickstartPreferences;
import com.evnenix.gcm.RegistrationIntentService;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Permission constants.
     */
    private static final int REQUEST_SMS = 123;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Delay in milliseconds before the splash task in onCreate runs.
     */
    private int SPLASH_TIMER = 1000;
    private String jsonDataString;
    /**
     * Holds the process-wide CurrentUser singleton that the profile restore below fills in.
     */
    private CurrentUser currentUser = CurrentUser.getInstance();
    private JSONObject socialProfileObj;
    private boolean loginStatus;
    private boolean registrationStatus;
    private boolean isLoginStatus;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Set by checkPlayServices: true only when services report SUCCESS.
     */
    private boolean isGooglePlayAvailable;
    /**
     * Created while the activity is constructed on the main thread, so the delayed splash task
     * runs on the main thread; onDestroy clears it.
     */
    private Handler splashHandler = new Handler();

    /**
     * The Entry point of the app.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is copied into CurrentUser before any other screen runs. When nothing is
        // stored, the fixed default string is used, never null.
        SharedPreferences pref = getSharedPreferences("AuthPrefName", MODE_PRIVATE);
        CurrentUser.getInstance().setmToken(pref.getString("Authorization", "This is auth tocken"));
        setContentView(R.layout.activity_splash);
        // play service
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            // GCM registration is started only when checkPlayServices returns true, so a
            // resolvable error shows its dialog and skips registration while the splash still goes
            // on.
            startService(intent);
        }
        try {
            // Logs a Base64 SHA digest of each signing certificate of "com.evnenix". Lookup or
            // digest failures are only logged, and startup continues.
            PackageInfo info = getPackageManager().getPackageInfo("com.evnenix", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("signature---->>>", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, e.getMessage(), e);
        }

        // LocalModel comes from the controller's facade and is shared with later screens such as
        // Step2Activity and Step3Activity.
        LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        SharedPreferences prefs = getSharedPreferences("LoginPrefName", MODE_PRIVATE);
        // With no saved login (default false), the whole profile restore and the receiver
        // registration are skipped.
        isLoginStatus = prefs.getBoolean("LoginStatus", false);
        if (isLoginStatus) {
            try {
                // A missing platform entry counts as a manual login.
                String platform = prefs.getString("platform", "manual");
                if (platform.equals("manual")) {
                    // Manual logins fill both name and first name from the same "name" key; a
                    // missing key leaves them null.
                    currentUser.setmName(prefs.getString("name", null));
                    currentUser.setmFirstname(prefs.getString("name", null));
                    currentUser.setmEmail(prefs.getString("email", null));
                } else {    //Social Login
                    String socialProfile = prefs.getString("SocialProfile", null);
                    // Any parse or missing-key JSONException in this branch jumps to the catch at
                    // 161, so fields after the failing one stay unset. The receiver below is still
                    // registered.
                    socialProfileObj = new JSONObject(socialProfile);

                    if (platform.equals("facebook")) {
                        // getString throws when a key is absent. For example, without "first_name"
                        // neither the last name nor the picture URL is set.
                        currentUser.setmSocialId(socialProfileObj.getString("id"));
                        currentUser.setmName(socialProfileObj.getString("name"));
                        currentUser.setmFirstname(socialProfileObj.getString("first_name"));
                        currentUser.setmLastname(socialProfileObj.getString("last_name"));
                        if (socialProfileObj.has("email")) {
                            currentUser.setmEmail(socialProfileObj.getString("email"));
                        }
                        if (socialProfileObj.has("birthday")) {
                            try {
                                // Birthdays arrive as month/day/year, e.g. "07/04/1990". They are
                                // stored in Date.toString form, e.g. "Wed Jul 04 00:00:00 <zone>
                                // 1990", not in their input form. A parse failure leaves the
                                // birthday unset.
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                Date birthDate = sdf.parse(socialProfileObj.getString("birthday"));
                                currentUser.setmBirthday(birthDate.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Without a birthday in the profile, the current date and time are
                                // stored instead.
                                currentUser.setmBirthday(new Date().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The picture URL is read from the nested picture.data.url path.
                        currentUser.setmPicUrl(socialProfileObj.getJSONObject("picture").getJSONObject("data").getString("url"));

                    } else {
                        //GOOGLE  PROFILE  OBJECT
                        currentUser.setmSocialId(socialProfileObj.getString("id"));
                        currentUser.setmName(socialProfileObj.getString("displayName"));
                        currentUser.setmFirstname(socialProfileObj.getJSONObject("name").getString("givenName"));
                        currentUser.setmLastname(socialProfileObj.getJSONObject("name").getString("familyName"));
                        if (socialProfileObj.has("email")) {
                            currentUser.setmEmail(socialProfileObj.getString("email"));
                        }
                        if (socialProfileObj.has("birthday")) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                Date birthDate = sdf.parse(socialProfileObj.getString("birthday"));
                                currentUser.setmBirthday(birthDate.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                currentUser.setmBirthday(new Date().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The stored image URL gets the character "0" appended before it is saved.
                        currentUser.setmPicUrl(socialProfileObj.getJSONObject("image").getString("url") + "0");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logs whether the sentTokenToServer flag in the default preferences was set when a
            // REGISTRATION_COMPLETE local broadcast arrives. It is registered only on a signed-in
            // start.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    boolean sentToken = sharedPreferences
                            .getBoolean("sentTokenToServer", false);
                    if (sentToken) {
                        Log.d("Token Sent-", "" + sentToken);
                    } else {
                        Log.d("Token Error-", "" + sentToken);
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        }
        // Models are parsed only while the shared LocalModel has none, so later launches in the
        // same process skip the work. A parse failure leaves it empty, so the next launch retries.
        if (localModel.getModels().isEmpty()) {
            /**
             * Parsing manufacturer and model information and storing them internally.
             */
            // Read models.json from res/raw/models
            jsonDataString = GenericUtils.readTextFromRawFile(this, R.raw.models);
            try {
                JSONArray modelsArray = new JSONArray(jsonDataString);
                localModel.loadModels(modelsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Loading Time slots
        if (localModel.getTimeSlotId().isEmpty()) {
            // Read timeslots.json from res/raw/timeslots
            jsonDataString = GenericUtils.readTextFromRawFile(this, R.raw.timeslots);
            try {
                JSONArray timeSlotArray = new JSONArray(jsonDataString);
                localModel.loadTimeSlots(timeSlotArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences registrationPreference = getSharedPreferences("RegPrefName", MODE_PRIVATE);
        // Read before the timer is posted, so check() uses this value whenever it runs.
        registrationStatus = registrationPreference.getBoolean("registrationstatus", false);
        // Create a Handler to wait SPLASH_TIMER milliseconds before the Splash Layout is removed.
        splashHandler.postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            /**
             * Requests the RECEIVE_SMS permission if it is not granted yet, otherwise changes the screen.
             */
            public void run() {
                // Below Android M, the permission is granted at install time, so the screen
                // changes right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int receiveSmsPermission = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
                    if (receiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
                        // The answer comes back through onRequestPermissionsResult with
                        // REQUEST_SMS; no navigation happens here.
                        requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS},
                                REQUEST_SMS);
                    } else {
                        check();
                    }
                } else {
                    check();
                }
            }

        }, SPLASH_TIMER);
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the Play services dialog and
     * returns false while the activity stays open. Any other error finishes the activity, and if
     * onDestroy runs before the timer fires, the pending splash task is removed and no screen
     * opens.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
                isGooglePlayAvailable = false;

            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
                return false;
            }
            return false;
        }
        isGooglePlayAvailable = true;
        return true;
    }

    /**
     * Used for granting the RECEIVE_SMS permission.
     *
     * @param requestCode  The request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     *                     Checking whether received RECEIVE_SMS permission access is granted or not.
     *                     If granted calling check() method to change the screen.
     *                     Else shows an error message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SMS:
                // An empty result array, as when the request is cancelled, counts as a denial.
                // After a denial the toast shows and the splash screen stays, because check() is
                // not called.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    check();
                else {
                    Toast.makeText(this, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Codes other than REQUEST_SMS go to the superclass, so fragments can still
                // receive their own results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered (signed-out start) does nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // A splash left before its timer starts no screen.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks the registration status and redirects accordingly to the launch screen or home screen.
     */
    public void check() {
        Intent screenChangeIntent;
        // True sends a registered user to HomeActivity; false, including when no flag is stored,
        // opens LaunchActivity.
        if (registrationStatus) {
            screenChangeIntent = new Intent(SplashActivity.this, HomeActivity.class);
        } else {
            screenChangeIntent = new Intent(SplashActivity.this, LaunchActivity.class);
        }
        startActivity(screenChangeIntent);
        // finish() drops the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
