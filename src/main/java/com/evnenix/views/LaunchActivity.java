/*
 * Sign-in screen offering Facebook, Google, email login, or going straight to the home screen.
 * Both social flows start another activity and come back through onActivityResult: Google results
 * are read directly under RC_SIGN_IN, and Facebook results pass through callbackManager to the
 * registered callback, which then requests the profile from the Graph API. Either way the profile
 * fills the shared CurrentUser singleton, along with a JSON copy. The user then goes to
 * HomeActivity if the registration flag in shared preferences is set, and otherwise to
 * EditProfileActivity marked as coming from launch, and this activity finishes so back does not
 * return to it.
 */
package com.evnenix.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.evnenix.R;
import com.evnenix.dataobjects.CurrentUser;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity implements  GoogleApiClient.OnConnectionFailedListener {

    private CallbackManager callbackManager;
    private ProgressBar progressBar;
    private TextView action_btn_facebook_login;
    private TextView action_btn_skip;
    private TextView action_btn_googleplus_login;
    public CurrentUser currentUser;
    private String TAG = getClass().getSimpleName();
    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken;
    private ProfileTracker profileTracker;
    private String platform;
    private TextView login_email;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Request code that marks a Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 0;
    private boolean mIntentInProgress;

    private ConnectionResult mConnectionResult;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the launching intent; it is null when no such extra was sent.
        platform=getIntent().getStringExtra("platform");
        // The SDK has to be initialized before the callback manager and LoginManager below are
        // used.
        FacebookSdk.sdkInitialize(getApplicationContext());

        Typeface roboto_bold = Typeface.createFromAsset(getAssets(),"fonts/RobotoCondensed-Bold.ttf");

        callbackManager = CallbackManager.Factory.create();
        // The callback fires only after onActivityResult forwards the login result to
        // callbackManager. A success passes the token on to fetch the profile, a cancel logs out
        // to drop any partial session, and an error leaves the screen as it is.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "LoginSuccess");
                 accessToken = loginResult.getAccessToken();
                fetchFaceboookProfile(accessToken);
            }

            @Override
            public void onCancel() {
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onError(FacebookException ex) {
            }
        });
        setContentView(R.layout.activity_launch);

        currentUser = CurrentUser.getInstance();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
               .requestEmail()
               .build();

// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.
           mGoogleApiClient = new GoogleApiClient.Builder(this)
                 .enableAutoManage(this,this)
                 .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
              .build();


        // The Google client built just above is auto-managed, connecting and disconnecting with
        // this activity's lifecycle and reporting unresolved failures to onConnectionFailed; this
        // button starts its sign-in flow.
        action_btn_googleplus_login = (TextView) findViewById(R.id.login_btn_googleplus);
        action_btn_googleplus_login.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 googlePlusLogin();
                 }
            });
        login_email = (TextView)findViewById(R.id.login_btn);
        login_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goLogin = new Intent(view.getContext(), ManualLoginActivity.class);
                startActivity(goLogin);
            }
        });
        // Keeps accessToken current whenever the SDK changes the token, such as after a login or
        // logout; both trackers are stopped in onDestroy.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken old, AccessToken newToken) {
                accessToken=newToken;
                if (accessToken != null)
                    Log.d(TAG, "inside access token");
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile old, Profile newProfile) {
                Log.d(TAG, "inside profile");
            }
        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        action_btn_facebook_login = (TextView) findViewById(R.id.login_btn_facebook);
        action_btn_facebook_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the public profile and email permissions; the user can decline email,
                // which is why the profile parser checks for it before reading it.
                LoginManager.getInstance().logInWithReadPermissions(LaunchActivity.this, Arrays.asList("public_profile", "email"));
            }
        });

        progressBar=(ProgressBar)findViewById(R.id.progressbar);
        action_btn_skip=(TextView) findViewById(R.id.action_skip);

        action_btn_facebook_login.setTypeface(roboto_bold);
        action_btn_googleplus_login.setTypeface(roboto_bold);
        action_btn_skip.setTypeface(roboto_bold);
        login_email.setTypeface(roboto_bold);
   }

    /**
     * Requests the signed-in user's own profile with the token. The fields parameter has to list
     * every key read in the callback, because getString throws JSONException for a missing key;
     * picture.type(large) is what yields the nested picture.data.url. The spinner shown here is
     * hidden on success or on an empty response.
     */
    private void fetchFaceboookProfile(AccessToken accessToken) {
        progressBar.setVisibility(View.VISIBLE);
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        JSONObject resp = response.getJSONObject();
                        // A failed request carries no profile data
                        if (resp == null) {
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        Log.d("Facebook Profile", "" + resp.toString());
                        try{
                            currentUser.setmSocialId(resp.getString("id"));
                            currentUser.setmName(resp.getString("name"));
                            currentUser.setmFirstname(resp.getString("first_name"));
                            currentUser.setmLastname(resp.getString("last_name"));
                            if(resp.has("email")) currentUser.setmEmail(resp.getString("email"));
                            currentUser.setmPicUrl(resp.getJSONObject("picture").getJSONObject("data").getString("url"));
                            progressBar.setVisibility(View.GONE);
                            currentUser.setProfileJson(resp.toString());

                            Intent screenChangeIntent;
                            // The registration flag picks the destination: true goes straight
                            // home, false sends the user to fill in the profile with fromlaunch
                            // set. Logout in HomeActivity clears this flag.
                            boolean regStatus = getSharedPreferences("RegPrefName",MODE_PRIVATE).getBoolean("registrationstatus",false);
                            if(regStatus){
                                screenChangeIntent = new Intent(LaunchActivity.this, HomeActivity.class);
                                screenChangeIntent.putExtra("platform","facebook");
                            }else {
                                screenChangeIntent = new Intent(LaunchActivity.this, EditProfileActivity.class);
                                screenChangeIntent.putExtra("platform","facebook");
                                screenChangeIntent.putExtra("fromlaunch",true);
                            }
                            startActivity(screenChangeIntent);
                                // Finishing removes this screen from the back stack.
                                finish();

                        }

                        catch (JSONException ex){ex.printStackTrace();}
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,email,gender,link,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();



    }
    @Override
    protected void onDestroy() {
        // The trackers are stopped before the activity is destroyed so they no longer receive
        // token or profile changes.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
        super.onDestroy();
    }

    /**
     * Opens the home screen without signing in and closes this screen; it takes a View so it
     * matches a click handler's signature.
     */
    public void gotosomewhere(View v){
        Intent screenChangeIntent = new Intent(this, HomeActivity.class);
        startActivity(screenChangeIntent);
        finish();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are handled under RC_SIGN_IN, and every result is also handed to
        // callbackManager, which acts only on Facebook's own request codes.
        if (requestCode == RC_SIGN_IN) {
           GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

           getProfileInformation(result);
        }
       callbackManager.onActivityResult(requestCode, resultCode, data);
       }
    

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {

    }
    /**
     * Only a successful result routes onward. A failed or cancelled sign-in leaves the user on
     * this screen, and any exception is printed and swallowed.
     */
    private void getProfileInformation(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                currentUser.setmSocialId(acct.getId());
                currentUser.setmName(acct.getDisplayName());
                // The full display name also serves as the first name, so a two-word display name
                // appears whole in the home greeting.
                currentUser.setmFirstname(acct.getDisplayName());
                currentUser.setmEmail(acct.getEmail());
                // Kept in the Google layout that SplashActivity reads back at the next start.
                JSONObject profile = new JSONObject().put("id", acct.getId())
                        .put("displayName", acct.getDisplayName()).put("email", acct.getEmail())
                        .put("name", new JSONObject().put("givenName", acct.getDisplayName()).put("familyName", ""));
                // Accounts without a profile photo have no photo URL
                if (acct.getPhotoUrl() != null) {
                    currentUser.setmPicUrl(acct.getPhotoUrl().toString());
                    profile.put("image", new JSONObject().put("url", currentUser.getmPicUrl()));
                }
                currentUser.setProfileJson(profile.toString());

                Intent screenChangeIntent;
                // Same routing as the Facebook flow, but tagged with the googleplus platform.
                boolean regStatus = getSharedPreferences("RegPrefName",MODE_PRIVATE).getBoolean("registrationstatus",false);
                if(regStatus){
                    screenChangeIntent = new Intent(LaunchActivity.this, HomeActivity.class);
                    screenChangeIntent.putExtra("platform","googleplus");
                }else {
                    screenChangeIntent = new Intent(LaunchActivity.this, EditProfileActivity.class);
                    screenChangeIntent.putExtra("platform","googleplus");
                    screenChangeIntent.putExtra("fromlaunch",true);
                }
                startActivity(screenChangeIntent);
                finish();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Starts the Google account picker; its result comes back to onActivityResult under
     * RC_SIGN_IN.
     */
    private void googlePlusLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


}
