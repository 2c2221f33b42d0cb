/*
 * Builds HTTP requests to the app's backend, one public method per endpoint, and hands each one to
 * a NetworkAsyncTask to run. Every method follows the same path. It builds a ConnectivityHandler
 * from the caller's context and returnHandler and checks isOnline. It then fills an HttpParams
 * with a URL (Constants.BASE_URL plus an endpoint constant), an HTTP verb, a header Bundle and,
 * for most POST/PUT calls, the JSON string stored under the "jsonpostdata" key of data. Results
 * never come back as return values; they reach the caller only through returnHandler.
 * Token-protected calls read the token from the CurrentUser singleton at call time, and no method
 * reads or writes instance fields, so calls can be made in any order on one instance.
 */
package com.evnenix.models;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evnenix.constants.Constants;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.net.ConnectivityHandler;
import com.evnenix.net.HttpParams;
import com.evnenix.net.NetworkAsyncTask;

import org.json.JSONObject;

/**
 * Every method returns void right after starting the request, so callers must handle responses in
 * the Handler they pass in, not in code that runs after the call.
 */
public class RemoteModel {
	private ProgressBar progressBar;
	/**
	 * Tag for the Log.v calls in this class; getUsersAllBookings logs under its own literal tag
	 * instead.
	 */
	public static final String TAG = "Remote Model";
	
	//For Register new user
	public void registerUser(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			// Connectivity is checked before any request object is built, so nothing is prepared
			// or sent when offline.
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
		    
			if (connHandler.isOnline()) 
			{
					HttpParams httpParams = new HttpParams(); 
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_REGISTER);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  // Every method in this class sets this JSON Content-Type, including the GET
					  // calls that carry no body.
					  requestHeaders.putString("Content-Type", "application/json");
					  httpParams.setRequestProperty(requestHeaders);
					  
					// The caller must store the already-serialized JSON under "jsonpostdata";
					// Bundle.getString returns null when the key is absent, and that null is what
					// setRequestData then receives.
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					Log.v(TAG,"Request Data At Register New User");
					
					// The last argument is true here and in most methods; only
					// getUsersAllBookings, claimWarranty and getavailableSlot pass false, and what
					// it controls is defined inside NetworkAsyncTask.
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				// Offline case: the method shows a long Toast and returns normally without
				// throwing, and this method itself posts nothing to returnHandler.
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Register Manual user
	public void registerManualUser(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
		    
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					// Same request shape as registerUser but against the manual-registration
					// endpoint; like registerUser and both login methods, it sends no
					// Authorization header.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_MANUAL_REGISTER);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					// This log message is the same text registerUser uses, so the two requests
					// cannot be told apart in the log by message alone.
					Log.v(TAG,"Request Data At Register New User");
					
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For manual Login
		public void loginManualUser(Bundle data,Handler returnHandler, Context context) throws Exception
		{
				ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
			  
				if (connHandler.isOnline()) 
				{
						
						HttpParams httpParams = new HttpParams(); 
						// This class never writes the token in CurrentUser; the token-protected
						// methods below only read whatever value it holds when they are called.
						httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_MANUAL_LOGIN);
						httpParams.setRequestMethod("POST");
						
						 Bundle requestHeaders = new Bundle();
						  requestHeaders.putString("Content-Type", "application/json");
						  httpParams.setRequestProperty(requestHeaders);
						
						String postData = data.getString("jsonpostdata");
						httpParams.setRequestData(postData);
						
						NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
					    networkAsyncTask.execute(httpParams);
				}
				else
				{
					Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
				}
		}

	
	//For Validate OTP
	public void validateOTP(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
		  
			if (connHandler.isOnline()) 
			{
					
					HttpParams httpParams = new HttpParams(); 
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_VALIDATE_OTP);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  // The header value is exactly what getmToken returns, with no scheme prefix
					  // added, and it is read fresh from the singleton on every call.
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					// Logs the full request body at verbose level under TAG.
					Log.v(TAG,"Request Data At Validate Otp=====>"+postData);
					
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Resend OTP
	public void resendOTP(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
		  
			if (connHandler.isOnline()) 
			{
					HttpParams httpParams = new HttpParams(); 
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_RESEND_OTP);
					// PUT with headers only: no request data is set on httpParams, so the server
					// receives no body for this call.
					httpParams.setRequestMethod("PUT");
					Log.v(TAG,"Request URL AT Resend OTP=====>"+httpParams);
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					  
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	

	
	//For Creating Pickup Booking
	public void createNewPickupBooking(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
		   
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					// POST to the pickup-booking endpoint; the booking JSON comes from the
					// caller's "jsonpostdata" entry and is passed through unchanged.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_CREATE_PICKUP_BOOKING);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					// The body is logged before the task starts, so the log shows what was sent
					// even if the request later fails.
					Log.v(TAG,"Request Data At Pickup Booking=====>"+postData);
					
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Creating Walkin Booking
	public void createNewWalkinBooking(Bundle data,Handler returnHandler, Context context) throws Exception
	{

			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);   
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					// Same shape as createNewPickupBooking, differing only in the endpoint
					// constant and the log text.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_CREATE_WALKIN_BOOKING);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					Log.v(TAG,"Request Data At walkin Booking=====>"+postData);
					
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Get all Bookings
	public void getAllBookings(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler); 
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_GET_ALL_BOOKING);
					// GET with a fixed URL and no body: nothing from data is attached, so every
					// call requests the same resource, with the Authorization header as the only
					// per-user input.
					httpParams.setRequestMethod("GET");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);

					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams); 
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Get Bookings count
	public void getBookingsCount(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler); 
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					// Same fixed-URL GET pattern as getAllBookings, pointed at the booking-count
					// endpoint.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_GET_BOOKING_COUNT);
					httpParams.setRequestMethod("GET");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);

					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams); 
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Get all  User Spesific Bookings
	public void getUsersAllBookings(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler); 
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					// Same fixed-URL GET pattern again; what makes the result user-specific is not
					// visible in this request beyond the Authorization header.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_GET_USERS_ALL_BOOKINGS);
					httpParams.setRequestMethod("GET");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					  // Logs only the header names, such as "[Content-Type, Authorization]"
					  // (Bundle key order is not guaranteed), and not the token value.
					  Log.d("get all my bookings",requestHeaders.keySet().toString());
					// Passes false as the last argument, unlike the booking create and update
					// calls.
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, false);
				    networkAsyncTask.execute(httpParams); 
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Update Booking Details
	public void updateBookingDetails(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
			if (connHandler.isOnline()) 
			{				
					HttpParams httpParams = new HttpParams(); 
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_UPDATE_BOOKING_DETAILS);
					// PUT carrying the updated booking JSON, which is read inline from
					// "jsonpostdata" rather than through a local variable.
					httpParams.setRequestMethod("PUT");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					httpParams.setRequestData(data.getString("jsonpostdata"));
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Claim Warranty: fetches all completed drop-off bookings
	public void claimWarranty(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler); 
			
			if (connHandler.isOnline()) 
			{
				
					HttpParams httpParams = new HttpParams(); 
					// GET only, with no body; the POST that files a claim is made separately by
					// sendWarrantyEmail.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_WARRANTY_PARTS);
					httpParams.setRequestMethod("GET");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);

					// Passes false as the last argument, as getUsersAllBookings does.
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, false);
				    networkAsyncTask.execute(httpParams);
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//For Send Email (creates a warranty claim)
	public void sendWarrantyEmail(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
			if (connHandler.isOnline()) 
			{				
					HttpParams httpParams = new HttpParams(); 
					// POST whose body is the caller's claim JSON taken from "jsonpostdata".
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_WARRANTY_PARTS_EMAIL);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					// The full claim body is written to the verbose log before sending.
					Log.v(TAG,"Post Data For Send Email=====>"+postData);
					
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams); 
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//for available Slot
	public void getavailableSlot(Bundle data,Handler returnHandler,Context context)throws Exception
	{
		ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler); 
		// Parsing happens before the connectivity check, so a missing "jsonpostdata" key or
		// malformed JSON throws from here even when offline, and the Toast branch is never
		// reached.
		String postData = data.getString("jsonpostdata");
		JSONObject json = new JSONObject(postData);
		if (connHandler.isOnline()) 
		{
				HttpParams httpParams = new HttpParams(); 
				// The two timestamps form path segments: with nexttimestamp "200" and
				// todaytimestamp 100, the URL is BASE_URL + JSON_ALL_SLOT + "200/100.json".
				// getString throws JSONException if nexttimestamp is absent, while get accepts any
				// type for todaytimestamp and converts it to text through concatenation.
				httpParams.setRequestURL(Constants.BASE_URL + Constants.JSON_ALL_SLOT+json.getString("nexttimestamp")+"/"+json.get("todaytimestamp")+".json");
				httpParams.setRequestMethod("GET");
				
				Bundle requestHeaders = new Bundle();
				  requestHeaders.putString("Content-Type", "application/json");
				  requestHeaders.putString("Authorization", CurrentUser.getInstance().getmToken() );
				  httpParams.setRequestProperty(requestHeaders);

				// The slot query runs with the false flag, like the other list fetches.
				NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, false);
			    networkAsyncTask.execute(httpParams); 
		}
		else
		{
			Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
		}
	}
	
	//for user Login
	public void login(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
			
			if (connHandler.isOnline()) 
			{				
					HttpParams httpParams = new HttpParams(); 
					// Plain login sends only Content-Type, since these credential calls come
					// before any token is read from CurrentUser.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.URL_LOGIN);
					httpParams.setRequestMethod("POST");
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					
					// Runs with the true flag, like registration and manual login.
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams); 
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}
	
	//Send Parts For Approval
	public void sendpatsForApproval(Bundle data,Handler returnHandler, Context context) throws Exception
	{
			ConnectivityHandler connHandler = new ConnectivityHandler(context,returnHandler);
			if (connHandler.isOnline()) 
			{				
					HttpParams httpParams = new HttpParams(); 
					// The endpoint constant is appended as is; the parts-approval path is not
					// built from values in data.
					httpParams.setRequestURL(Constants.BASE_URL + Constants.JSON_PARTS_APPROVAL);
					httpParams.setRequestMethod("PUT");	
					
					Bundle requestHeaders = new Bundle();
					  requestHeaders.putString("Content-Type", "application/json");
					  // Only Content-Type is set here, so this PUT carries no Authorization
					  // header, unlike resendOTP and updateBookingDetails.
					  httpParams.setRequestProperty(requestHeaders);
					  
					String postData = data.getString("jsonpostdata");
					
					httpParams.setRequestData(postData);
					// The approval body is logged in full at verbose level before the task starts.
					Log.v(TAG,"Post Data For Approval=====>"+postData);
					
					NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(context, "Connecting...", returnHandler, true);
				    networkAsyncTask.execute(httpParams); 
			}
			else
			{
				Toast.makeText(context, "Oops!! It seems your network is no longer available.", Toast.LENGTH_LONG).show();
			}
	}

}
