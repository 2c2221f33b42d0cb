/*
 * Turns view events into network requests. A view calls handleEvent with an event id from
 * NetworkEvents, a Bundle of input and its Context. fireEvents then maps that id to one method on
 * the remote model of a shared ModelFacade and passes along the NetworkResponseHandler constant
 * paired with that request. A single lazily created instance holds the facade, so every caller
 * goes through the same one, and nothing is returned to the caller.
 */
package com.evnenix.controllers;

import android.content.Context;
import android.os.Bundle;

import com.evnenix.constants.NetworkEvents;
import com.evnenix.models.ModelFacade;
import com.evnenix.net.NetworkResponseHandler;

public class AppEventsController {
	public static final String TAG                                      = "Application Controller";	
	/**
	 * Null until the first getInstance call creates the one instance; later calls hand back this
	 * same object.
	 */
	public static AppEventsController appController=null;	
	
	/**
	 * Built once in the constructor and never replaced, so all requests share one facade.
	 */
	private ModelFacade modelFacade;
	
	/**
	 * Private, so the only way to obtain an instance is getInstance.
	 */
	private AppEventsController() {
		modelFacade= new ModelFacade();
	}
	
	/**
	 * To get instance of AppEventsController
	 * @return AppEventsController
	 */
	public static AppEventsController getInstance()
	{
		if(appController==null)
		{
			appController= new AppEventsController();
		}		
		return appController;
	}		
	
	/**
	 * @return returns the model facade held by this controller
	 */
	public ModelFacade getModelFacade() {
		return modelFacade;
	}
	
	/**
	 * Function to handle any event coming from a view by firing the matching network request
	 * @param eventId specified event ID to handle
	 * @param eventData Bundle object has input required by requested service
	 * @param context activity context triggered event
	 */
	public void handleEvent(int eventId, Bundle eventData, Context context)
	{	
		// Passes everything straight through; the handler constant chosen in fireEvents is what
		// ties each request to the handling of its reply.
		fireEvents(eventId, eventData, context);
	}
	
	/**
	 * Method to fire service events; failures are ignored
	 * @param eventId
	 * @param eventData
	 * @param context
	 */
	 private void fireEvents(int eventId, Bundle eventData, Context context)
	 {
		// Ids without a case, such as 16, do nothing. EVENT_TYPE_SUCCESS and EVENT_TYPE_ERROR are
		// 0 and 1, the same numbers as EVENT_ID_REGISTER and EVENT_ID_VALIDATE_OTP, so passing one
		// of them here would fire registration or OTP validation.
		switch(eventId)
		{		
		case NetworkEvents.EVENT_ID_REGISTER:
			try
			{
			  // The try also covers getRemoteModel(), so an exception from fetching the model is
			  // caught as well as one from the call, and the event ends with nothing reported from
			  // here.
			  modelFacade.getRemoteModel().registerUser(eventData, NetworkResponseHandler.REGISTERUSER_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			// Each case ends in break; without it control would fall into the next case and fire a
			// second request.
			break;
			
		case NetworkEvents.EVENT_ID_VALIDATE_OTP:
			try
			{
			  modelFacade.getRemoteModel().validateOTP(eventData, NetworkResponseHandler.VALIDATE_OTP_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_RESEND_OTP:
			try
			{
			  modelFacade.getRemoteModel().resendOTP(eventData, NetworkResponseHandler.RESENDOTP_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_CREATE_PICKUP_BOOKING:
			try
			{
			  // Pickup and walk-in bookings use different remote methods and handler constants;
			  // the walk-in case below mirrors this one.
			  modelFacade.getRemoteModel().createNewPickupBooking(eventData, NetworkResponseHandler.CREATE_NEW_PICKUP_BOOKING, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_GET_ALL_BOOKINGS:
			try
			{
			  modelFacade.getRemoteModel().getAllBookings(eventData, NetworkResponseHandler.GET_ALL_BOOKINGS, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_GET_USERS_ALL_BOOKINGS:
			try
			{
			  modelFacade.getRemoteModel().getUsersAllBookings(eventData, NetworkResponseHandler.GET_USERS_ALL_BOOKINGS, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_UPDATE_BOOKING_DETAILS:
			try
			{
			  modelFacade.getRemoteModel().updateBookingDetails(eventData, NetworkResponseHandler.UPDATE_BOOKING_DETAILS, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_CREATE_WALKIN_BOOKING:
			try
			{
			  modelFacade.getRemoteModel().createNewWalkinBooking(eventData, NetworkResponseHandler.CREATE_NEW_WALKIN_BOOKING, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_CLAIM_WARRANTY:
			try
			{
			  modelFacade.getRemoteModel().claimWarranty(eventData, NetworkResponseHandler.CLAIM_WARRANTY_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_WARRANTY_SEND_EMAIL:
			try
			{
			  modelFacade.getRemoteModel().sendWarrantyEmail(eventData, NetworkResponseHandler.WARRANTY_EMAIL_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_GET_AVAILABLE_SLOT:
			try
			{
			  modelFacade.getRemoteModel().getavailableSlot(eventData, NetworkResponseHandler.AVAILABLE_SLOT_HANDLER,context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_LOGIN:
			try
			{		  
			  // Social login and manual login go to separate methods and handlers, LOGIN_HANDLER
			  // here and LOGIN_MANUAL_USER_HANDLER below.
			  modelFacade.getRemoteModel().login(eventData, NetworkResponseHandler.LOGIN_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_PARTS_APPROVAL:
			try
			{		  
			  modelFacade.getRemoteModel().sendpatsForApproval(eventData, NetworkResponseHandler.PARTS_APPROVAL_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_MANUAL_REGISTER:
			try
			{		  
			  modelFacade.getRemoteModel().registerManualUser(eventData, NetworkResponseHandler.REGISTER_MANUAL_USER_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_MANUAL_LOGIN:
			try
			{		  
			  modelFacade.getRemoteModel().loginManualUser(eventData, NetworkResponseHandler.LOGIN_MANUAL_USER_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
			
		case NetworkEvents.EVENT_ID_BOOKING_COUNT:
			try
			{		  
			  modelFacade.getRemoteModel().getBookingsCount(eventData, NetworkResponseHandler.BOOKING_COUNT_HANDLER, context);	
			}
			catch(Exception exception)
			{      
					
			}
			break;
		}
	 }// end of fireEvents() method
}
