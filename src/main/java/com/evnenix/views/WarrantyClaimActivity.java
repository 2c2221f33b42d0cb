/*
 * Shows the logged-in user's warranties in a pull-to-refresh list and opens a detail screen when a
 * card is chosen. onCreate copies the stored auth token into CurrentUser, registers this screen
 * with the shared ConnectionModel and, only when the saved login flag is true, asks
 * AppEventsController for the warranty event. The result arrives through updateActivity, which
 * reads the list from the shared LocalModel rather than from any argument. Swipe refresh repeats
 * the same request, and the registration made in onCreate is undone in onDestroy.
 */
package com.evnenix.views;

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

import com.evnenix.ClaimMyWarrantyAdapter;
import com.evnenix.R;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.dataobjects.MyWarranty;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.models.LocalModel;

import java.util.ArrayList;

public class WarrantyClaimActivity extends AppCompatActivity implements ActivityUpdateListener,SwipeRefreshLayout.OnRefreshListener,
        ClaimMyWarrantyAdapter.OnCardInteractionListener{

    private LocalModel localModel;
    private ConnectionModel connectionModel;

    private boolean loginStatus;

    private RecyclerView recyclerView_warranty;
    private RecyclerView.Adapter mWarrantyAdapter;
    private LinearLayoutManager mLayoutManager;

    private RelativeLayout error_layout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<MyWarranty> myWarrantyArrayList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_claim);

        // When nothing is stored, the fallback literal "Auth Token" is still set on CurrentUser,
        // so a token value is always present.
        SharedPreferences mShared_Authentication= getSharedPreferences("AuthPrefName", MODE_PRIVATE);
        String authToken=mShared_Authentication.getString("Authorization", "Auth Token");
        //Setting Auth Token to CurrentUser instance.
        CurrentUser.getInstance().setmToken(authToken);

        // Both models come from the same facade, so the list read later in updateActivity is the
        // one the controller's request fills.
        localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
        connectionModel.registerView(this);

        SharedPreferences mSharedPreferencesLogin = getSharedPreferences("LoginPrefName", MODE_PRIVATE);
        // The flag defaults to false, so a missing preference shows the error layout and sends no
        // request. It is read only here, so onRefresh keeps using this value for the life of the
        // screen.
        loginStatus = mSharedPreferencesLogin.getBoolean("LoginStatus", false);

        // This single layout serves as the view for being logged out, for an empty list and for a
        // failed request.
        error_layout = (RelativeLayout) findViewById(R.id.error_layout_warranty);

        //Recycler View Initializations
        recyclerView_warranty = (RecyclerView)findViewById(R.id.recycler_claim_warranty);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView_warranty.setLayoutManager(mLayoutManager);
        progressBar=(ProgressBar)findViewById(R.id.ProgressBarTwo);

        // Swipe refresh Layout(SRL) initializations
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_circle);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        FloatingActionButton fab_create_booking = (FloatingActionButton)findViewById(R.id.fab_create_booking_in);
        fab_create_booking.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        fab_create_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent screenChangeIntent = new Intent(WarrantyClaimActivity.this, Step2Activity.class);
                startActivity(screenChangeIntent);
            }
        });

        // The centre progress bar marks only the first load; updateActivity hides it on success or
        // error.
        if(loginStatus){
            progressBar.setVisibility(View.VISIBLE);
            AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_CLAIM_WARRANTY,null,this);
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
    public void updateActivity(int event, int status) {
        // Only the warranty event is handled. Both handled statuses stop the swipe spinner and
        // dismiss the current task's progress dialog, so either the first load or a refresh ends.
        // Any other status leaves the indicators as they are.
        switch (event){
            case NetworkEvents.EVENT_CLAIM_WARRANTY:
                if(status==NetworkEvents.EVENT_TYPE_SUCCESS){
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    connectionModel.getCurrentTask().dismissProgressDialog();
                    // An empty list, for example size 0, leaves the adapter unchanged and shows
                    // the error layout.
                    if (localModel.getMyWarrantyArrayList().size()>0){
                        myWarrantyArrayList = localModel.getMyWarrantyArrayList();
                        error_layout.setVisibility(View.GONE);
                        recyclerView_warranty.setVisibility(View.VISIBLE);
                        // A new adapter is built on each success, with this activity as its card
                        // listener, so card taps reach OnWarranty.
                        mWarrantyAdapter = new ClaimMyWarrantyAdapter(myWarrantyArrayList,WarrantyClaimActivity.this);
                        recyclerView_warranty.setAdapter(mWarrantyAdapter);
                    }
                    else{
                        error_layout.setVisibility(View.VISIBLE);
                    }
                }
                else if(status==NetworkEvents.EVENT_TYPE_ERROR) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    error_layout.setVisibility(View.VISIBLE);
                    connectionModel.getCurrentTask().dismissProgressDialog();
                    // The toast shows fixed text and does not use connectionModel's error message.
                    Toast.makeText(this,"Oops! Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Called when the user uses the pull gesture on top of the layout.
    @Override
    public void onRefresh() {
        // Sends event 8 again when logged in. Only the swipe spinner shows, and updateActivity
        // clears it; logged out, nothing is sent and the spinner stops here.
        if(loginStatus){
            AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_CLAIM_WARRANTY,null,this);
        }
        else{
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    // OnWarranty opens another activity with the detailed warranty.
    @Override
    public void OnWarranty(MyWarranty myWarranty) {
        Intent screenChangeIntent = new Intent(WarrantyClaimActivity.this, DetailsWarrantyActivity.class);
        Bundle data=new Bundle();
        // The chosen warranty travels as a Serializable extra under the key "WARRANTY", and the
        // receiving screen needs that same key to read it back.
        data.putSerializable("WARRANTY",myWarranty);
        screenChangeIntent.putExtras(data);
        startActivity(screenChangeIntent);
    }
}
