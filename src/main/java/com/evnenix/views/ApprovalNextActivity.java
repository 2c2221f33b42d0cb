/*
 * Shows one parts-approval request from the local model's complaint list and lets the user tick
 * complaints and submit them. The constructor takes the local model from the AppEventsController
 * singleton, and onCreate fills the header and a RecyclerView from that model. Each adapter
 * checkbox calls onPartApproved, which keeps a list of the ticked complaint ids. The approve
 * button posts that list with the booking id through AppEventsController. The result comes back to
 * updateActivity because onCreate registers this screen with the connection model, and onDestroy
 * unregisters it.
 */
package com.evnenix.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnenix.PartsApprovalAdapter;
import com.evnenix.R;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.PartsApproval;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.models.LocalModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ApprovalNextActivity extends AppCompatActivity implements
		ActivityUpdateListener,  PartsApprovalAdapter.PartsClaimListener{

	private LinearLayoutManager linearLayoutManager;
	private RecyclerView recycler_parts_replaced;
	private ConnectionModel connectionModel;
	private LocalModel localModel;
	private PartsApproval partsApproval;

	private PartsApprovalAdapter ViewAdapter;
	/**
	 * Index into the local model's complaint list that onCreate uses to pick partsApproval; as an
	 * int field it starts at 0.
	 */
	int i ;

	/**
	 * Complaint ids currently ticked in the adapter, in the order they were ticked; the approve
	 * button sends exactly these.
	 */
	ArrayList<String> currentSelectedItems = new ArrayList<>();

	/**
	 * Replaced in onCreate by the local model's own map, so this empty map only lasts until then.
	 */
	private ArrayMap<String, PartsApproval> ComplainArrayMap = new ArrayMap<>();


	/**
	 * Taken at construction rather than in onCreate, so localModel is already set when onCreate
	 * reads the complaint list and manufacturer map.
	 */
	public ApprovalNextActivity(){

		localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the Calligraphy library apply its custom fonts to every
		// view this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_warranty_service);

		connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
		// Registration is what routes network results to updateActivity; onDestroy undoes it.
		connectionModel.registerView(this);



		// Every header field below comes from this one complaint record.
		partsApproval = localModel.getComplainArrayList().get(i);
		TextView approvePart = (TextView)findViewById(R.id.parts_to_be_approve);
		approvePart.setText(getResources().getString(R.string.under_approval));

		Button approve = (Button)findViewById(R.id.button_claim_warranty);
		approve.setText(getResources().getString(R.string.confirm_approve));


		ImageView warranty_manufacturerLogo = (ImageView) findViewById(R.id.warranty_manufacturerLogo);
		// If the manufacturer map has no entry for the make id, get returns null and the getLogo
		// call fails.
		warranty_manufacturerLogo.setImageBitmap(localModel.getMyManufacturerArrayMap()
				.get(partsApproval.getMakeId()).getLogo());
		TextView warranty_confirm_ModelLName = (TextView) findViewById(R.id.warranty_confirm_ModelLName);
		warranty_confirm_ModelLName.setText(partsApproval.getModelName());
		TextView warranty_date = (TextView) findViewById(R.id.warranty_date);
		warranty_date.setText(partsApproval.getDateOfBooking());
		TextView warranty_CardNo = (TextView) findViewById(R.id.warranty_CardNo);
		warranty_CardNo.setText(partsApproval.getJobCardNo());
		recycler_parts_replaced = (RecyclerView) findViewById(R.id.parts_list_recyclerView);

		linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recycler_parts_replaced.setLayoutManager(linearLayoutManager);
		recycler_parts_replaced.setHasFixedSize(true);

		// The adapter gets the whole complaint map and this activity as its PartsClaimListener, so
		// checkbox changes reach onPartApproved.
		ComplainArrayMap = localModel.getComplainArrayMap();
		ViewAdapter = new PartsApprovalAdapter(ComplainArrayMap,this);
		recycler_parts_replaced.setAdapter(ViewAdapter);
		ViewAdapter.notifyDataSetChanged();



		approve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle eventData = new Bundle();
				JSONObject postData = new JSONObject();
				try{

					// For booking B with ticked ids c1 and c2, the body is {"bookingid": B,
					// "complaints": ["c1", "c2"]}; with nothing ticked, complaints is an empty
					// array.
					postData.put("bookingid", partsApproval.getBookingId());
					JSONArray jsonArray = new JSONArray();

					for(int i=0;i<currentSelectedItems.size();i++){

						jsonArray.put(currentSelectedItems.get(i).toString());
					}

					postData.put("complaints",jsonArray);


				}catch (Exception e){
					// A JSON error is only logged, and the request still goes out with whatever
					// fields were put before it.
					e.printStackTrace();
				}
				eventData.putString("jsonpostdata",postData.toString());
				// event 12: submit the approved complaints
				AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_PARTS_APPROVAL,
						eventData,ApprovalNextActivity.this);

			}
		});
	}

	@Override
	protected void onDestroy() {
		connectionModel.unregisterView(this);
		super.onDestroy();
	}

	@Override
	public void updateActivity(int modelBroadcastId, int eventType) {


		// Only results for the parts-approval event are handled; any other broadcast id is
		// ignored.
		switch (modelBroadcastId){

			case NetworkEvents.EVENT_PARTS_APPROVAL:
				switch(eventType){

					case NetworkEvents.EVENT_TYPE_SUCCESS:
						// The progress dialog belongs to the connection model's current task, so
						// it is closed first on both outcomes.
						connectionModel.getCurrentTask().dismissProgressDialog();
						AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalNextActivity.this);
						View alertView = getLayoutInflater().inflate(R.layout.dialog_message,null);
						TextView heading = (TextView) alertView.findViewById(R.id.dialog_heading);
						heading.setText(getResources().getString(R.string.approval_heading));
						TextView message = (TextView)alertView.findViewById(R.id.dialog_message);
						message.setText(getResources().getString(R.string.approval_message));
						final Button close_button = (Button) alertView.findViewById(R.id.action_button);
						close_button.setText(getResources().getString(R.string.action_close));
						TextView message_2 = (TextView) alertView.findViewById(R.id.dialog_message_2);
						message_2.setVisibility(View.GONE);
						final AlertDialog alertDialog = builder.create();
						alertDialog.setView(alertView);

						alertDialog.show();
						// The listener is set after show, which still works because it is attached
						// to the inflated button, not to the dialog builder.
						close_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});



						break;

					case NetworkEvents.EVENT_TYPE_ERROR:
						connectionModel.getCurrentTask().dismissProgressDialog();
						Toast.makeText(ApprovalNextActivity.this,"Oops! Something went wrong. Please try again.",Toast.LENGTH_LONG).show();
						break;

				}

				break;

		}

	}

	@Override
	public void onPartApproved(String partid, int position, boolean isChecked) {


		// Unticking removes only the first matching id, so the list mirrors the checkboxes only if
		// each tick and untick arrives once.
		if(isChecked){
			currentSelectedItems.add(partid);
		}else{
			currentSelectedItems.remove(partid);
		}


	}
}
