package com.evnenix.constants;

public class NetworkEvents {

	/**
	 * Application network events
	 */
	public static final int EVENT_ID_REGISTER                                          = 0;

	/**
	 * Validate otp
	 */
	public static final int EVENT_ID_VALIDATE_OTP                                     = 1;

	/**
	 * Resend otp
	 */
	public static final int EVENT_ID_RESEND_OTP                                        = 2;

	/**
	 * Event Id to create pickup booking
	 */
	public static final int EVENT_ID_CREATE_PICKUP_BOOKING                             = 3;

	/**
	 * Event Id to get all bookings
	 */
	public static final int EVENT_ID_GET_ALL_BOOKINGS                                  = 4;

	/**
	 * Event Id to get users all bookings
	 */
	public static final int EVENT_ID_GET_USERS_ALL_BOOKINGS                            = 5;

	/**
	 * Event Id to update booking details
	 */
	public static final int EVENT_ID_UPDATE_BOOKING_DETAILS                            = 6;

	/**
	 * Event Id to create walkin booking
	 */
	public static final int EVENT_ID_CREATE_WALKIN_BOOKING                             = 7;

	/**
	 * Event Id to claim warranty
	 */
	public static final int EVENT_CLAIM_WARRANTY                                       = 8;

	/**
	 * Event Id to send warranty email
	 */
	public static final int EVENT_WARRANTY_SEND_EMAIL                                  = 9;
    
	/**
	 * Event Id to get available slots
	 */
	public static final int EVENT_GET_AVAILABLE_SLOT                                   = 10;
	
	/**
	 * Login
	 */
	public static final int EVENT_LOGIN                                                = 11;
	
	/**
	 * Parts approval event
	 */
	public static final int EVENT_PARTS_APPROVAL                                       = 12;
	
	/**
	 * Register manual user
	 */
	public static final int EVENT_ID_MANUAL_REGISTER                                   = 13;
	
	/**
	 * Login manual user
	 */
	public static final int EVENT_ID_MANUAL_LOGIN                                      = 14;
	
	/**
	 * Booking count
	 */
	public static final int EVENT_ID_BOOKING_COUNT                                     = 15;
	
	/*********************************************************************************************************************************************
	EVENT TYPES
	*********************************************************************************************************************************************/
	
	/**
	 * Event type successful
	 */
	public static final int EVENT_TYPE_SUCCESS                                       = 0;
	
	/**
	 * Event type error
	 */
	public static final int EVENT_TYPE_ERROR                                         = 1;
}
