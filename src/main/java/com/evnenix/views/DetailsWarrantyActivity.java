/*
 * Shows one warranty record passed in by the launching intent, lists its replaced parts with
 * checkboxes, and submits a claim for the ticked parts. The adapter reports each checkbox change
 * to onPartAdded, which keeps the list of selected part ids. The claim button posts that list with
 * the booking id through AppEventsController, and the connection model reports the outcome back to
 * updateActivity because onCreate registers this screen. On success the close button of the
 * confirmation dialog returns to a fresh HomeActivity task.
 */
package com.evnenix.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnenix.MyPartsAdapter;
import com.evnenix.R;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.MyWarranty;
import com.evnenix.listeners.ActivityUpdateListener;
import com.evnenix.models.ConnectionModel;
import com.evnenix.models.LocalModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsWarrantyActivity extends AppCompatActivity implements
		ActivityUpdateListener, MyPartsAdapter.PartsClaimListener{

	private LinearLayoutManager linearLayoutManager;
	private RecyclerView recycler_parts_replaced;
	private ConnectionModel connectionModel;
	private LocalModel localModel;
	private MyWarranty myWarranty;

	private MyPartsAdapter ViewAdapter;

	/**
	 * Part ids of the warranty record, shown by the adapter; the ids that are sent come from
	 * currentSelectedItems instead.
	 */
	private ArrayList<String> myPartArrayList;

	/**
	 * Part ids currently ticked, in tick order; this is the only input to the claim body apart
	 * from the booking id.
	 */
	ArrayList<String> currentSelectedItems = new ArrayList<>();


	/**
	 * Set at construction so onCreate can read the manufacturer map at once.
	 */
	public DetailsWarrantyActivity(){

		localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_warranty_service);

		connectionModel = AppEventsController.getInstance().getModelFacade().getConnModel();
		// Registering routes network results for this screen to updateActivity until onDestroy
		// unregisters it.
		connectionModel.registerView(this);

		// Any failure while filling the header or the list, such as a missing extra or
		// manufacturer, is only logged, and the screen stays with whatever views were filled
		// before it.
		try {

			// The record arrives as a Serializable extra under "WARRANTY".
			myWarranty = (MyWarranty) getIntent().getSerializableExtra("WARRANTY");

			ImageView warranty_manufacturerLogo = (ImageView) findViewById(R.id.warranty_manufacturerLogo);
			warranty_manufacturerLogo.setImageBitmap(localModel.getMyManufacturerArrayMap()
					.get(myWarranty.getManufacturerID()).getLogo());
			TextView warranty_confirm_ModelLName = (TextView) findViewById(R.id.warranty_confirm_ModelLName);
			warranty_confirm_ModelLName.setText(myWarranty.getModelName());
			TextView warranty_date = (TextView) findViewById(R.id.warranty_date);
			warranty_date.setText(myWarranty.getDateCreated());
			TextView warranty_CardNo = (TextView) findViewById(R.id.warranty_CardNo);
			warranty_CardNo.setText(myWarranty.getJobCardNo());
			recycler_parts_replaced = (RecyclerView) findViewById(R.id.parts_list_recyclerView);

			linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			recycler_parts_replaced.setLayoutManager(linearLayoutManager);
			recycler_parts_replaced.setHasFixedSize(true);

			myPartArrayList = myWarranty.getPartsArrayList();
			// This activity is passed as the adapter's PartsClaimListener, so ticks reach
			// onPartAdded.
			ViewAdapter = new MyPartsAdapter(myPartArrayList,DetailsWarrantyActivity.this);
			recycler_parts_replaced.setAdapter(ViewAdapter);
			ViewAdapter.notifyDataSetChanged();

		}catch (Exception e){
			e.printStackTrace();
		}

		final Button button_claim_warranty = (Button) findViewById(R.id.button_claim_warranty);
		button_claim_warranty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle eventData = new Bundle();
				JSONObject postData = new JSONObject();
				try{

					// With booking B and ticked parts p1 and p2, the body is {"bookingid": B,
					// "parts": ["p1", "p2"]}; with none ticked, parts is an empty array.
					postData.put("bookingid", myWarranty.getBookingID());
					JSONArray jsonArray = new JSONArray();

					for(int i=0;i<currentSelectedItems.size();i++){

						jsonArray.put(currentSelectedItems.get(i).toString());
					}

					postData.put("parts",jsonArray);


				}catch (Exception e){
					// The event is still sent after a caught error, carrying only the fields put
					// before it.
					e.printStackTrace();
				}
				eventData.putString("jsonpostdata",postData.toString());
				// event 9: submit the warranty claim for the selected parts
				AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_WARRANTY_SEND_EMAIL,
						eventData,DetailsWarrantyActivity.this);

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


		switch (modelBroadcastId){

			// Only the warranty-claim event is handled here; other broadcast ids are ignored.
			case NetworkEvents.EVENT_WARRANTY_SEND_EMAIL:
				switch(eventType){

					case NetworkEvents.EVENT_TYPE_SUCCESS:
						// The current task's progress dialog is closed before either outcome is
						// shown.
						connectionModel.getCurrentTask().dismissProgressDialog();
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						View alertView = getLayoutInflater().inflate(R.layout.dialog_message,null);
						TextView heading = (TextView) alertView.findViewById(R.id.dialog_heading);
						heading.setText(getResources().getString(R.string.warranty_heading));
						TextView message = (TextView)alertView.findViewById(R.id.dialog_message);
						message.setText(getResources().getString(R.string.warranty_message));
						final Button close_button = (Button) alertView.findViewById(R.id.action_button);
						close_button.setText(getResources().getString(R.string.action_close));
						TextView message_2 = (TextView) alertView.findViewById(R.id.dialog_message_2);
						message_2.setVisibility(View.GONE);
						final AlertDialog alertDialog = builder.create();
						alertDialog.setView(alertView);

						alertDialog.show();
						close_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								// CLEAR_TASK with NEW_TASK starts HomeActivity as the root of a
								// new task, dropping this screen and everything under it from the
								// back stack.
								Intent screenChangeIntent = new Intent(DetailsWarrantyActivity.this,HomeActivity.class);
								screenChangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(screenChangeIntent);
								finish();

							}
						});



						break;

					case NetworkEvents.EVENT_TYPE_ERROR:
						connectionModel.getCurrentTask().dismissProgressDialog();
						// Unlike success, an error keeps the user on this screen with the ticked
						// parts unchanged, so they can try again.
						Toast.makeText(this,"JSON Data Issue", Toast.LENGTH_LONG).show();

						break;

				}

				break;

		}
	}

	@Override
	public void onPartAdded(String partid, int position, boolean isChecked) {

		// Unticking removes the first equal id; ticking adds one each time, so the list relies on
		// each checkbox event arriving once.
		if(isChecked){
			currentSelectedItems.add(partid);
		}else{
			currentSelectedItems.remove(partid);
		}


	}
}
