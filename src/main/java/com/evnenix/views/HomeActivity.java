/*
 * Main screen with a navigation drawer that leads to booking, service tracking, rate cards,
 * locations, warranty claims, store rating and logout. onCreate wires the views and click
 * handlers, then asks the event controller for available time slots over a six-day window. onStart
 * fills the shared LocalModel from bundled raw JSON files when its manufacturer, model or
 * time-slot data is empty. onResume switches the header between the signed-in user from the
 * CurrentUser singleton and a guest view, based on a flag in shared preferences. Logout clears
 * that flag and the registration flag, then restarts the activity so onResume redraws the guest
 * state.
 */
package com.evnenix.views;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.pkmmte.view.CircularImageView;
import com.evnenix.R;
import com.evnenix.EvnenixApplication;
import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.dataobjects.Notification;
import com.evnenix.gcm.GcmMessageHandler;
import com.evnenix.models.ConnectionModel;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private boolean loginStatus;
    private TextView action_login;
    private TextView header;
    private CurrentUser currentUser;
    private TextView text_hello_username;
    private TextView text_hello_sub;
    private CircularImageView userPic;
    private MenuItem action_logout;
    private TextView track;

    private TextView ratecards;
    private TextView aservice;

    private TextView views;
    private Dialog dialogLogout;
    private ConnectionModel connectionModel;
    private LocalModel localModel;
    private ArrayMap<String, String> manufacturers = new ArrayMap<String, String>();
    private String jsonDataString;
    private TextView yourservice;
    private long maxTimestamp;
    private long minTimestamp;
    private TextView book;
    private int newNotificationsCount;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font substitution to
        // every view this activity inflates; it has to happen here, before any layout is set.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized first so the LoginManager used by the logout dialog is
        // ready when the dialog is confirmed.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        currentUser = CurrentUser.getInstance();
        // Both models come from the shared AppEventsController facade, so data that onStart loads
        // into localModel is the same data other screens using that facade see.
        connectionModel= AppEventsController.getInstance().getModelFacade().getConnModel();
        localModel= AppEventsController.getInstance().getModelFacade().getLocalModel();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; syncState
        // makes the icon match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Time-slot window: minTimestamp is now and maxTimestamp is six days later, both in epoch
        // milliseconds; for example, a start of day 1 at 10:00 gives an end of day 7 at 10:00.
        // loadtimeslots has to run after both are set because it reads them.
        Calendar calendar = Calendar.getInstance();
        minTimestamp = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE,6);
        maxTimestamp = calendar.getTimeInMillis();
        loadtimeslots();

        // The logout entry is taken by position, so this depends on it staying the fifth item of
        // the drawer menu; onResume shows or hides it.
        action_logout = navigationView.getMenu().getItem(4);
        track = (TextView)findViewById(R.id.track);
        yourservice = (TextView)findViewById(R.id.yourservice);

        aservice = (TextView)findViewById(R.id.aservice);
        book = (TextView) findViewById(R.id.book);
        views = (TextView) findViewById(R.id.views);
        ratecards = (TextView) findViewById(R.id.ratecards);
        ratecards = (TextView) findViewById(R.id.ratecards);
        // The profile picture and name views live in the drawer header, not in the main layout, so
        // they are looked up through the header view.
        userPic = (CircularImageView)navigationView.getHeaderView(0).findViewById(R.id.userProfilePic);
        header = (TextView)navigationView.getHeaderView(0).findViewById(R.id.username);
        action_login = (TextView) toolbar.findViewById(R.id.action_login);
        text_hello_username = (TextView) findViewById(R.id.text_hello_username);
        text_hello_sub = (TextView) findViewById(R.id.text_hello_sub);
        // The logout confirmation dialog is built once here and shown only from the drawer's
        // logout entry; touches outside it don't close it, so the user has to pick confirm or
        // cancel.
        dialogLogout = new Dialog(this);
        dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogout.setContentView(R.layout.dialog_logout);
        dialogLogout.setCanceledOnTouchOutside(false);


        TextView dialogOk = (TextView)dialogLogout.findViewById(R.id.action_confirm_logout);
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes both flags synchronously, so the restarted activity below reads
                // LoginStatus as false in onResume. Clearing the registration flag also means a
                // later social sign-in in LaunchActivity goes to profile editing again.
                getSharedPreferences("LoginPrefName", MODE_PRIVATE).edit().putBoolean("LoginStatus",false).commit();
                getSharedPreferences("RegPrefName", MODE_PRIVATE).edit().putBoolean("registrationstatus",false).commit();
               //logout from facebook
                LoginManager.getInstance().logOut();
                EvnenixApplication.userLoggedIn=false;

                // The dialog is dismissed before finish so its window is not left attached to a
                // finishing activity.
                dialogLogout.dismiss();

                // Finishing and then starting the same intent gives a fresh instance, whose
                // onResume shows the guest header and hides the logout entry.
                finish();
                startActivity(getIntent());

            }
        });
        TextView dialogCancel = (TextView)dialogLogout.findViewById(R.id.action_cancel_logout);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLogout.dismiss();
            }
        });
        action_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(HomeActivity.this,ManualLoginActivity.class);
                // The extra tells ManualLoginActivity that it was opened from this screen.
                loginIntent.putExtra("CallingActivity",Constants.CALLING_ACTIVITY_HOME);
                startActivity(loginIntent);
            }
        });

        // The booking tile and the rate-card tile both open Step2Activity, as does the drawer's
        // rate-card entry.
        FrameLayout book_layout = (FrameLayout)findViewById(R.id.action_book);
        book_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent screenChangeIntent = new Intent(HomeActivity.this, Step2Activity.class);
                startActivity(screenChangeIntent);
            }
        });

        FrameLayout trackService_layout = (FrameLayout)findViewById(R.id.action_trackservice);
        trackService_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent screenChangeIntent = new Intent(HomeActivity.this, TrackYourServiceActivity.class);
                startActivity(screenChangeIntent);
            }
        });

        FrameLayout viewRatecard_layout = (FrameLayout)findViewById(R.id.action_viewratecards);
        viewRatecard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent screenChangeIntent = new Intent(HomeActivity.this, Step2Activity.class);
                startActivity(screenChangeIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login flag is read again on every resume, so the header updates after returning from
        // ManualLoginActivity without recreating this screen.
        loginStatus = getSharedPreferences("LoginPrefName",MODE_PRIVATE).getBoolean("LoginStatus",false);
        // Signed in: the greeting and drawer header use the first name held in CurrentUser, the
        // login button is hidden, logout is shown, and the picture is fetched in the background
        // while the previous image stays. Signed out: all of these revert to the guest defaults.
        if(loginStatus){
            text_hello_username.setText("Hello "+currentUser.getmFirstname()+",");
            header.setText(currentUser.getmFirstname());
            action_login.setVisibility(View.GONE);
            action_logout.setVisible(true);
            new DownloadImageAsyncTask(userPic).execute(currentUser.getmPicUrl());
        }
        else {
            userPic.setImageResource(R.mipmap.ic_action_defaultuser);
            text_hello_username.setText("Welcome");
            header.setText("Guest");
            action_login.setVisibility(View.VISIBLE);
            action_logout.setVisible(false);
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; the activity is left only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Entries that open a screen set navIntent, which is started after the switch; the store
        // and logout entries act inline and leave it null.
        Intent navIntent = null;

        switch (id) {

            case R.id.nav_servicehistory:
                navIntent =  new Intent(this, TrackYourServiceActivity.class);
                break;
            case R.id.nav_ratecards:
                navIntent =  new Intent(this, Step2Activity.class);
                break;
            case R.id.nav_locateus:
                navIntent =  new Intent(this, LocateUsActivity.class);
                break;
            case R.id.nav_claimwarranty:
                navIntent =  new Intent(this, WarrantyClaimActivity.class);
                break;
            case R.id.nav_rateourapp:
                // The store app is tried through a market URI. If no activity handles it,
                // ActivityNotFoundException is caught and the web store page for the same package
                // name opens instead.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in a task of its own and keep it out of the history
                // stack, so leaving it returns to this screen.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.nav_logout:
                dialogLogout.show();
                break;
        }
        if (navIntent != null){
            startActivity(navIntent);
        }
        // The drawer is closed for every entry, and returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public int getNewNotificationsCount() {
        return newNotificationsCount;
    }

    /**
     * Called with a new count and the push payload. It removes the system notification posted
     * under the GCM handler's id, plays the default notification sound, stores the count and asks
     * the framework to rebuild the options menu.
     */
    public void setNewNotificationsCount(int newNotificationsCount, Bundle data) {
        NotificationManager mgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mgr.cancel(GcmMessageHandler.MESSAGE_NOTIFICATION_ID);
        // Any exception while looking up or playing the sound is caught and only printed, so the
        // count is still updated.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.newNotificationsCount = newNotificationsCount;
        invalidateOptionsMenu();
        // A missing message or id falls back to an empty string. Title and timestamp are read
        // without that check, so they are null when the payload lacks them.
        Notification mNotification = new Notification();
        if(data.containsKey("message")){
            mNotification.setDescription(data.getString("message"));
        }
        else {mNotification.setDescription("");}
        if(data.containsKey("id")){
            mNotification.setId(data.getString("id"));

        }else {mNotification.setId("");}
        mNotification.setTitle(data.getString("title"));
        mNotification.setCreatedOn(data.getString("timestamp"));
        Log.d("Bundle",data.toString());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each block below fills one part of localModel from a raw JSON file only when that part
        // is empty, so later starts reuse data already loaded. A JSONException ends that block
        // early and keeps whatever was added before it.
        if (localModel.getMyManufacturerArrayMap().isEmpty()) {
            jsonDataString = GenericUtils.readTextFromRawFile(this, R.raw.manufacturer);
            try {
                JSONArray manufacturersArray = new JSONArray(jsonDataString);
                for (int i = 0; i < manufacturersArray.length(); i++) {
                    JSONObject tempObject = manufacturersArray.getJSONObject(i);
                    Manufacturer manufacturer = new Manufacturer();
                    manufacturer.setManufacturername(tempObject.getString("name"));
                    manufacturer.setManufacturerid(tempObject.getString("_id"));
                    // The logo drawable is found by a name built from the manufacturer name, which
                    // is lowercased; for example, Xyz gives xyz. Drawable names can't hold spaces,
                    // so the one two-word name that needs it is mapped to royal instead.
                    String url;
                    if(manufacturer.getManufacturername().equals("Royal Enfield"))
                    {
                        url = "royal";
                    }else
                    {
                        url = manufacturer.getManufacturername().toLowerCase();
                    }
                    // getIdentifier returns 0 when no drawable has that name.
                    int imageResource = getResources().getIdentifier(url , "drawable", getPackageName());
                    Bitmap Icon = BitmapFactory.decodeResource(getResources(), imageResource);
                    manufacturer.setLogo(Icon);
                    // Entries are keyed by manufacturer id, so a repeated id replaces the earlier
                    // entry; after the loop the whole array is also passed to loadManufacturers.
                    localModel.getMyManufacturerArrayMap().put(manufacturer.getManufacturerid(), manufacturer);
                }
                localModel.loadManufacturers(manufacturersArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (localModel.getModels().isEmpty()) {
            jsonDataString = GenericUtils.readTextFromRawFile(this, R.raw.models);
            try {
                JSONArray modelsArray = new JSONArray(jsonDataString);
                localModel.loadModels(modelsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (localModel.getTimeSlotId().isEmpty()) {
            jsonDataString = GenericUtils.readTextFromRawFile(this, R.raw.timeslots);
            try {
                JSONArray timeSlotArray = new JSONArray(jsonDataString);
                localModel.loadTimeSlots(timeSlotArray);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Sends both ends of the time window as a JSON string under the jsonpostdata key with the
     * available-slot event, passing this activity along; what happens with the reply is up to the
     * event controller.
     */
    public void loadtimeslots(){
        Bundle eventData = new Bundle();
        JSONObject postData = new JSONObject();
        try {
            postData.put("nexttimestamp",minTimestamp);
            postData.put("todaytimestamp",maxTimestamp);
        } catch (Exception ex) { ex.printStackTrace();}

        eventData.putString("jsonpostdata", postData.toString());
        AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_GET_AVAILABLE_SLOT, eventData, this);
    }

    // Async task for downloading profile picture.
    private class DownloadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The view is held so onPostExecute, which runs on the main thread, can set the downloaded
         * bitmap on it.
         */
        private ImageView picImageView;
        private Bitmap picBitmap;

        public DownloadImageAsyncTask(ImageView imgView) {
            picImageView = imgView;
        }

        /**
         * Runs off the main thread: it opens the URL, decodes the stream into a bitmap and closes
         * the connection. A malformed URL or a network error is an IOException, so the result
         * becomes null; decodeStream also yields null for data it can't decode.
         */
        protected Bitmap doInBackground(String... params) {
            String bitmapUrl = params[0];
            try {
                URL imageURL = new URL(bitmapUrl);
                HttpURLConnection connection = (HttpURLConnection) imageURL
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                picBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

            } catch (IOException e) {
                Log.e("error", "Downloading Image Failed" + "--"+e.toString());
                picBitmap = null;
            }
            return picBitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap leaves the view unchanged, so the default or earlier picture remains.
            if (bitmap != null) {
                picImageView.setImageBitmap(bitmap);
            }
        }
    }

}
