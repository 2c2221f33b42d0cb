package com.evnenix.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnenix.MyBookingsAdapter;
import com.evnenix.R;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.dataobjects.MyBookings;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.models.LocalModel;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the logged-in user's bookings. The list is requested through AppEventsController event 5
 * and filled in when updateActivity is called back with that same event. A pull-to-refresh sends
 * event 5 again.
 */
public class TrackYourServiceActivity extends AppCompatActivity implements ActivityUpdateListener,
        SwipeRefreshLayout.OnRefreshListener, MyBookingsAdapter.BookingCardActionListener{

    private LocalModel localModel;
    private ConnectionModel connectionModel;
    private boolean loginStatus;
    private RecyclerView recycler_trackService;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<MyBookings> myBookingsList;
    private RelativeLayout error_layout;
    private ProgressBar progressBar;

    // overriding attachBaseContext(Context newBuse) and wrapping it bring about the calligraphy
    @Override
    protected void attachBaseContext(Context newBuse) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBuse));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_your_service);
        //Getting Auth token from Shared Preferences.
        SharedPreferences mShared_Authentication= getSharedPreferences("AuthPrefName", MODE_PRIVATE);
        // If no token was ever saved, the default string "Auth Token" is stored in CurrentUser
        // instead. Whether the user is logged in is read separately below.
        String authToken=mShared_Authentication.getString("Authorization", "Auth Token");
        //Setting Auth Token to CurrentUser instance.
        CurrentUser.getInstance().setmToken(authToken);
        localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        // Registered before event 5 is raised below, so the result can be delivered to
        // updateActivity.
        connectionModel.registerView(this);
        //Getting the boolean value from SharedPrefs as to know whether the user has logged in or not. Based on this, further request is sent to the server
        SharedPreferences mSharedPreferencesLogin = getSharedPreferences("LoginPrefName", MODE_PRIVATE);
        // A missing key counts as logged out. In that case no request is sent and only the error
        // layout is shown.
        loginStatus = mSharedPreferencesLogin.getBoolean("LoginStatus", false);
            error_layout = (RelativeLayout) findViewById(R.id.error_layout);
        // Recycler view initializations
        recycler_trackService = (RecyclerView) findViewById(R.id.recycler_trackService);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_trackService.setLayoutManager(mLayoutManager);
        progressBar=(ProgressBar)findViewById(R.id.ProgressBar);

        // Swipe refresh Layout(SRL) initializations
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        FloatingActionButton fab_create_booking = (FloatingActionButton)findViewById(R.id.fab_create_booking);
        fab_create_booking.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        fab_create_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent screenChangeIntent = new Intent(TrackYourServiceActivity.this, Step2Activity.class);
                startActivity(screenChangeIntent);
            }
        });

        //If user has logged in, his/her booking requests are fetched from server and displayed on the screen(in RecyclerView).
        if(loginStatus){
            progressBar.setVisibility(View.VISIBLE);
            // Event 5 must match the case handled in updateActivity.
            AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_GET_USERS_ALL_BOOKINGS,null,this);
        }

        else{
            error_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        connectionModel.unregisterView(this);
        super.onDestroy();
    }

    @Override
    public void updateActivity(int event, int code) {
        // Only event 5 is handled here; any other event number is ignored.
        switch (event){
            case NetworkEvents.EVENT_ID_GET_USERS_ALL_BOOKINGS:
                // handling the successful response from server.
                if(code==NetworkEvents.EVENT_TYPE_SUCCESS){
                    // Clears both indicators, because the request may have come from onCreate
                    // (progress bar) or from a swipe (refresh spinner).
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    connectionModel.getCurrentTask().dismissProgressDialog();
                    // An empty list shows the error layout instead of the list.
                    if (localModel.getMyBookingsArrayList().size()>0){
                        myBookingsList = localModel.getMyBookingsArrayList();
                        error_layout.setVisibility(View.GONE);
                        recycler_trackService.setVisibility(View.VISIBLE);
                        // Each successful response replaces the adapter with one built over the
                        // model's current list.
                        mAdapter = new MyBookingsAdapter(myBookingsList,TrackYourServiceActivity.this);
                        recycler_trackService.setAdapter(mAdapter);
                    }
                    else{
                        error_layout.setVisibility(View.VISIBLE);
                    }
                }
                //When the network call fails.
                else if(code==NetworkEvents.EVENT_TYPE_ERROR){
                    swipeRefreshLayout.setRefreshing(false);
                    connectionModel.getCurrentTask().dismissProgressDialog();
                    progressBar.setVisibility(View.GONE);
                    error_layout.setVisibility(View.VISIBLE);
                    // The toast text comes from the connection model rather than being fixed here.
                    Toast.makeText(this,connectionModel.getConnectionErrorMessage(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    // onTrackBooking opens another activity with the detailed history of the booking.
    @Override
    public void onTrackBooking(MyBookings myBookings) {
        Intent screenChangeIntent = new Intent(TrackYourServiceActivity.this, DetailsTrackActivity.class);
        Bundle data=new Bundle();
        // The booking travels as a Serializable under the key "BOOKING". DetailsTrackActivity has
        // to read the same key.
        data.putSerializable("BOOKING",myBookings);
        screenChangeIntent.putExtras(data);
        startActivity(screenChangeIntent);
    }
    // onRefresh() is overriding method of Swipe RefreshLayout.
    // Method is called when user uses pull gesture on top of the layout.
    @Override
    public void onRefresh() {
        // Sends the same event 5 request when logged in. The swipe spinner is the only indicator
        // shown, and updateActivity turns it off; logged out, nothing is sent and it stops here.
        if(loginStatus){
            AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_GET_USERS_ALL_BOOKINGS,null,this);
        }
        else{
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
