/*
 * Holds the shared string and integer constants for the app's server calls. These are a base
 * address, relative endpoint paths, JSON keys for request and response payloads, stored-preference
 * names, and keys and integer codes passed between screens. Every member is static and final, so
 * the values are fixed once the class initializes, and only BASE_URL can differ from one run to
 * the next. Several keys share the same string, so fields with different names can stand for one
 * JSON key.
 */
package com.evnenix.constants;

public class Constants {
	
	 /**
	  * Read once from the system property evnenix.baseurl when the class initializes, falling back
	  * to the built-in default, so setting the property later does not change this field. The
	  * endpoint paths below have no leading slash. Joining one to this value therefore gives a
	  * single separator only while the value ends in a slash, as the default does.
	  */
	 public static final String BASE_URL                            = System.getProperty("evnenix.baseurl", "http://203.0.113.10/evnenix/");

	/*********************************************************************************************************************************************
	 SERVER  URL
	 *********************************************************************************************************************************************/
	
	public final static String URL_REGISTER 						= "user/create.json";
	
	/**
	 * Login and registration each have a social and a manual variant on separate paths: URL_LOGIN
	 * here against URL_MANUAL_LOGIN below, and URL_REGISTER against URL_MANUAL_REGISTER.
	 */
	public final static String URL_LOGIN 							= "user/login.json";
	
	public final static String URL_VALIDATE_OTP 					= "user/validateotp.json";
	
	public final static String URL_RESEND_OTP 						= "user/resendotp.json";
	
	/**
	 * Pickup and walk-in bookings are created under different prefixes, pickupbooking/ and
	 * walkinbooking/, while listing and updating go under booking/.
	 */
	public final static String URL_CREATE_PICKUP_BOOKING           	= "pickupbooking/create.json";
	 
	public final static String URL_GET_ALL_BOOKING          		= "booking/all.json";
	
	public final static String URL_GET_USERS_ALL_BOOKINGS          	= "booking/allmybooking.json";
	
	public static final String URL_UPDATE_BOOKING_DETAILS         	= "booking/update.json";
	
	public static final String URL_CREATE_WALKIN_BOOKING          	= "walkinbooking/create.json";
	
	/**
	 * Despite the WARRANTY name, this path sits under booking/dropoff/complete/, while the next
	 * constant is the path under booking/warrantyclaim/.
	 */
	public static final String URL_WARRANTY_PARTS          			= "booking/dropoff/complete/all.json";
	
	public static final String URL_WARRANTY_PARTS_EMAIL          	= "booking/warrantyclaim/create.json";
	
	/**
	 * Unlike its neighbours this is a bare word with no slash or .json suffix, so it reads as a
	 * key rather than a path; it is matched with exactly this spelling.
	 */
	public final static String JSON_AVAILABLE_SLOTS					= "availablity";
	
	/**
	 * Ends in a slash instead of .json, so on its own it is a prefix rather than a complete path
	 * like the ones around it.
	 */
	public static final String JSON_ALL_SLOT       					= "operations/allslots/";
	
	public final static String URL_MANUAL_LOGIN                    	= "user/manual/login.json";
	
	public final static String URL_MANUAL_REGISTER                 	= "user/manual/create.json";
	
	/**
	 * This and the next three hold JSON keys, not paths, even though they sit among the endpoint
	 * paths.
	 */
	public final static String JSON_PART_PRICE                     	= "estimate";
	
	public final static String JSON_PARTS_REPLACED                 	= "partsreplaced";
	
	public final static String JSON_JOB_CARD_NO                    	= "jobcardno";
	
	/**
	 * Upper case, unlike the other keys; JSON keys compare case-sensitively, so this matches only
	 * FILETYPE written exactly so.
	 */
	public final static String JSON_UPLOAD_FILETYPE                	= "FILETYPE";
	
	
	/**
	 * Despite the JSON_ prefix this is an endpoint path in the same form as the URL_ constants,
	 * relative to BASE_URL.
	 */
	public final static String JSON_PARTS_APPROVAL                 	= "operation/partsapproval.json";
	
	public final static String URL_GET_BOOKING_COUNT               	= "booking/count.json";
	
	/*********************************************************************************************************************************************
	GET SUCCESS STATUS AFTER RESULT
	*********************************************************************************************************************************************/
	
	/**
	 * Success response
	 */
	public static final int SUCCESSFUL_RESPONSE                     = 0;
	
	/**
	 * Error response
	 */
	public static final int ERROR                           		= 1;
	 
	/**
	 * Exception occurred response
	 */
	public static final int EXCEPTION                               = 2;
	
	
	/*********************************************************************************************************************************************
	DATABASE NAME
	*********************************************************************************************************************************************/
	
	public static final String AUTH_TOKEN_PREF_NAME                 = "AuthPrefName";
	
	/**
	 * The four names in this group are distinct strings, so none aliases another.
	 */
	public static final String REG_DATABASE_PREF_NAME               = "RegPrefName";
	
	public static final String LOGIN_DATABASE_PREF_NAME             = "LoginPrefName";
	
	
	public static final String SOCIAL_PROFILE                       = "SocialProfile";
	
	/*********************************************************************************************************************************************
	 JSON KEYS
	*********************************************************************************************************************************************/
	
    /*********************************************************************************************************************************************
	 HEADER JSON KEYS
	*********************************************************************************************************************************************/
	
	/**
	 * Content-Type
	 */
	public final static String JSON_CONTENT_TYPE                    = "Content-Type";
	
	/**
	 * Authorization
	 */
	public final static String JSON_AUTHORIZATION                   = "Authorization";
	
    
    /*********************************************************************************************************************************************
	 REGISTRATION JSON KEYS
	*********************************************************************************************************************************************/
	
	/**
	 * platform
	 */
	public final static String JSON_PLATFORM                        = "platform";
	
	/**
	 * socialid
	 */
	public final static String JSON_SOCIALID                        = "socialid";
	
	/**
	 * first_name
	 */
	public final static String JSON_FIRSTNAME                       = "first_name";
	
	/**
	 * last_name
	 */
	public final static String JSON_LASTNAME                        = "last_name";
	
	/**
	 * Full name
	 */
	public final static String JSON_FULLNAME                        = "fullname";
	
	/**
	 * phonenumber
	 */
	public final static String JSON_PHONENUMBER                     = "phonenumber";
	
	/**
	 * email
	 */
	public final static String JSON_EMAIL                           = "email";
	
	/**
	 * password
	 */
	public final static String JSON_PASSWORD                        = "password";
	
	/**
	 * picture
	 */
	public final static String JSON_PICTURE                         = "picture";
	
	/**
	 * gcmkey
	 */
	public final static String JSON_GCMKEY                          = "gcmkey";

	/**
	 * Holds the same string as JSON_lOCATION further down, so the two fields are interchangeable
	 * as keys.
	 */
	public final static String JSON_LOCATION                         = "location";

	/*********************************************************************************************************************************************
	RESPONSE JSON KEYS
	*********************************************************************************************************************************************/
	
	/**
	 * _id
	 */
	public final static String JSON_RESPONSE_ID                     = "_id"; 
	
	/**
	 * firstname
	 */
	public final static String JSON_APPFIRSTNAME                    = "firstname";
	
	/**
	 * lastname
	 */
	public final static String JSON_APPLASTNAME                     = "lastname";
	
	/**
	 * address
	 */
	public final static String JSON_ADDRESS                         = "address";
	
	/**
	 * token
	 */
	public final static String JSON_TOKEN                           = "token";
	
	/**
	 * user
	 */
	public final static String JSON_USER                            = "user";
	
	/**
	 * type
	 */
	public final static String JSON_TYPE                            = "type";
	

	/**
	 * jsonpostdata
	 */
	public final static String JSON_POST_DATA                       = "jsonpostdata";

	/*********************************************************************************************************************************************
	 BOOKING RESPONSE JSON KEYS
	*********************************************************************************************************************************************/
	
	/**
	 * id
	 */
	public final static String JSON_ID                              = "id";
	
	/**
	 * manufacturerid
	 */
	public final static String JSON_MANUFACTURERID                  = "manufacturerid";
	
	/**
	 * modelid
	 */
	public final static String JSON_MODELID                         = "modelid";

	/**
	 * modelid
	 */
	public final static String JSON_MODEL_ID                         = "modelid";
	
	/**
	 * enginecapacity
	 */
	public final static String JSON_ENGINECAPACITY                  = "enginecapacity";
	
	/**
	 * registrationnumber
	 */
	public final static String JSON_REGISTRATION_NO                 = "registrationnumber";
	
	/**
	 * kmsdone
	 */
	public final static String JSON_KMS_DONE                        = "kmsdone";
	
	/**
	 * manufacturername
	 */
	public final static String JSON_MANUFACTURER_NAME               = "manufacturername";
	
	/**
	 * modelname
	 */
	public final static String JSON_MODEL_NAME                      = "modelname";
	
	/**
	 * picurl
	 */
	public final static String JSON_PICURL                          = "picurl";
	
	/**
	 * date
	 */
	public final static String JSON_DATE                            = "date";
	
	/**
	 * cpsid
	 */
	public final static String JSON_CPS_ID                            = "cpsid";
	
	/**
	 * time
	 */
	public final static String JSON_TIME                            = "time";
	
	/**
	 * timestamp
	 */
	public final static String JSON_TIMESTAMP                       = "timestamp";

	/**
	 * pickupdate
	 */
	public final static String JSON_PICKUP_DATE                     = "pickupdate";

	/**
	 * pickuptime
	 */
	public final static String JSON_PICKUP_TIME                     = "pickuptime";

	/**
	 * pickuptimestamp
	 */
	public final static String JSON_PICKUP_TIMESTAMP                = "pickuptimestamp";
	
	/**
	 * latitude
	 */
	public final static String JSON_LATITUDE                        = "latitude";
	
	/**
	 * longitude
	 */
	public final static String JSON_LONGITUDE                       = "longitude";
	
	/**
	 * location
	 */
	public final static String JSON_lOCATION                        = "location";
    
	/**
	 * birthday
	 */
	public final static String JSON_BIRTHDAY                       = "birthday";


	/**
	 * From here the values mix lowercase words with camelCase forms such as createdAt, updatedAt
	 * and partCost, and a key must match the payload's case exactly.
	 */
	public final static String JSON_BOOKING_STATUS                  = "bookingstatus";
	
	public final static String JSON_TRACKING_STATUS 				= "trackingstatus";
	
	public final static String JSON_STATUS_COLOR 					= "statuscolor";
	
	public final static String JSON_CREATED_AT 						= "createdAt";
	
	public final static String JSON_UPDATED_AT 						= "updatedAt";
	
	/**
	 * Named for approval, but the key itself is the generic status, so it matches any field called
	 * status in a payload.
	 */
	public final static String JSON_APPROVAL_STATUS 				= "status";
	
	public final static String JSON_MAIN_STATUS 					= "mainstatus";
	
	public final static String JSON_SUB_STATUS 						= "substatus";
	
    public final static String JSON_PART_NAME 						= "partname";
	
	public final static String JSON_PART_COST 						= "partCost";
	
	public final static String JSON_PART 							= "parts";
	
	public final static String JSON_NAME 							= "name";
	
	public final static String JSON_RATE 							= "rate";
	
	/*********************************************************************************************************************************************
	RESPONSE JSON KEYS
	*********************************************************************************************************************************************/
	
	/**
	 * data
	 */
	public final static String JSON_DATA                            = "data";
	
	/**
	 * _id
	 */
	public final static String JSON_BOOKING_ID                      = "_id";
	
	/**
	 * The key bookingid, distinct from JSON_BOOKING_ID, which is _id; the two read different
	 * fields.
	 */
	public final static String JSON_NEW_BOOKING_ID                      = "bookingid";
	
	/**
	 * otpcode
	 */
	public final static String JSON_OTP                             = "otpcode";
	
	/**
	 * birthdate
	 */
	public final static String JSON_BIRTHDATE                       = "birthdate";
	
	/**
	 * _id is also held by JSON_RESPONSE_ID and JSON_BOOKING_ID, so these three fields are one key
	 * under three names.
	 */
	public final static String JSON_COMPLAIN_ID                 = "_id";
	
	/**
	 * Named as an id, but the key is complaints, a different field from the _id held by
	 * JSON_COMPLAIN_ID.
	 */
	public final static String JSON_COMPLAINID                 	= "complaints";
	
	public final static String JSON_URL                 = "url";
	
	/**
	 * labour
	 */
	public final static String JSON_LABOUR_COST                     = "labour";
	
	public final static String JSON_PARTS_UNDER_WARRANTY            = "partsunderwarranty";
	
	/**
	 * The names speak of from and to, but the keys are nexttimestamp and todaytimestamp; go by the
	 * values when matching a payload.
	 */
	public final static String JSON_FROM_TIMESTAMP            		= "nexttimestamp";
	
	public final static String JSON_TO_TIMESTAMP               		= "todaytimestamp";
	
	
	/*********************************************************************************************************************************************
	 * GCM JSON KEYS
	 *********************************************************************************************************************************************/
	public final static String JSON_GCM_TITLE                         = "tittle";

	
	public static final String FROM_LAUNCH 							= "fromlaunch";
	
	/**
	 * The .json suffix on its own, the ending that the complete endpoint paths above already
	 * include.
	 */
	public static final String JSON_DOT_JSON 						= ".json";
	
	
	/**
	 * GCM_TITLE is title, while JSON_GCM_TITLE above is spelled tittle; they are different strings
	 * and match different keys.
	 */
	public static final String GCM_TITLE 							= "title";
	/**
	 * The description is read from the key message, not from a key named description.
	 */
	public static final String GCM_DESCRIPTION 						= "message";
	
	
    public static final String NOT_APPLICABLE 						= "N/A";
	
	
	public final static String JSON_MANUFACTURER_ICON 				= "manufacturericon";
	
	/**
	 * The key TYPE is paired with the two values below, LAUNCH_GCM and LAUNCH_MAIN; value
	 * comparisons are exact and case-sensitive.
	 */
	public static final String LAUNCH_TYPE 							= "TYPE";
	public static final String LAUNCH_GCM 							= "GCM";
	public static final String LAUNCH_MAIN 							= "MAIN";
	
	/**
	 * Three keys in three case styles: all lowercase, camelCase and a leading capital. Each must
	 * be used with exactly this spelling.
	 */
	public static final String REGISTRATION_STATUS 					= "registrationstatus";
	public static final String USER_STATUS 			    			= "userStatus";
	public static final String LOGIN_STATUS 						= "LoginStatus";
	
	
	//#####################Calling Activity Constants#######################################
	
	public static final String CALLING_FRAGMENT 					= "callingfragment";
	/**
	 * The integer codes under CALLING_FRAGMENT, BOOKING_TYPE and CALLING_ACTIVITY all start at 1
	 * and overlap. For example, CALLING_FRAGMENT_PICKUP, BOOKING_TYPE_PICKUP and
	 * CALLING_ACTIVITY_HOME are each 1, so a number means nothing without the key it was stored
	 * under.
	 */
	public static final int CALLING_FRAGMENT_PICKUP 				= 1;
	public static final int CALLING_FRAGMENT_WALKIN 				= 2;
	
	public static final String BOOKING_TYPE 						= "bookingtype";
	/**
	 * Pickup is 1 and walk-in is 2 here, the same numbering as the calling-fragment codes above.
	 */
	public static final int BOOKING_TYPE_PICKUP 					= 1;
	public static final int BOOKING_TYPE_WALKIN 					= 2;
	
	public static final String CALLING_ACTIVITY 					= "CallingActivity";
	public static final int CALLING_ACTIVITY_HOME 					= 1;
	public static final int CALLING_ACTIVITY_STEP5 					= 2;
	
	
	/**
	 * The standard JSON media type, a value that fits the Content-Type header key held in
	 * JSON_CONTENT_TYPE.
	 */
	public static final String TYPE_JSON      = "application/json";
	
	public static final String REPLACEMENT_VEHICLE                  = "replacementvehicle";
	
	/**
	 * Lowercase and run together, so comparing against these needs exact case and no separator.
	 */
	public static final String PLATFORM_FACEBOOK                  	= "facebook";
	
	public static final String PLATFORM_GOOGLEPLUS                 	= "googleplus";
	
	
	/**
	 * BOOKING and WARRANTY are uppercase labels, unlike the lowercase JSON keys, so an exact
	 * comparison against booking would not match.
	 */
	public static final String BOOKING                  			= "BOOKING";
	
	public static final String WARRANTY                  			= "WARRANTY";
}
