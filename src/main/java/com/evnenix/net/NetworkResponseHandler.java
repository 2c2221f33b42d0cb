/*
 * Turns the results of network calls into view notifications. Each public static Handler receives
 * a Message whose what is Constants.SUCCESSFUL_RESPONSE, with the reply in obj, or
 * Constants.EXCEPTION, with an Exception in obj. On success some handlers copy token and user
 * fields into the CurrentUser singleton or load a parsed JSON array into the local model, then
 * call notifyView on the ConnectionModel with an event id and a success or error type. On an
 * exception every handler stores the exception message on the ConnectionModel before notifying
 * with the error type, so the view can read that message when it reacts. Four success paths also
 * read the last HTTP response code from the local model rather than from the message.
 */
package com.evnenix.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evnenix.constants.Constants;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.models.ConnectionModel;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkResponseHandler {
	public static final String TAG = "Network Response";

	/**
	 * These fields are built in the static initializer, and a Handler made with the no-argument
	 * constructor binds to the Looper of the creating thread. The class must therefore first be
	 * loaded on a thread that has a Looper, such as the main thread, or the constructor throws and
	 * class initialization fails. Every handleMessage then runs on that thread.
	 */
	public final static Handler REGISTER_MANUAL_USER_HANDLER = registerManualUserHandler();
	public final static Handler LOGIN_MANUAL_USER_HANDLER = loginManualUserHandler();
	public final static Handler REGISTERUSER_HANDLER = registerUserHandler();
	public final static Handler VALIDATE_OTP_HANDLER = validateOtpHandler();
	public final static Handler RESENDOTP_HANDLER = resendOtpHandler();
	public final static Handler CREATE_NEW_PICKUP_BOOKING = createNewPickupBookingHandler();
	public final static Handler CREATE_NEW_WALKIN_BOOKING = createNewWalkinBookingHandler();
	public final static Handler GET_ALL_BOOKINGS = getAllBookingsHandler();
	public final static Handler BOOKING_COUNT_HANDLER = getBookingsCountHandler();
	public final static Handler GET_USERS_ALL_BOOKINGS = getUsersAllBookingsHandler();
	public final static Handler UPDATE_BOOKING_DETAILS = updateBookingDetailsHandler();
	public final static Handler CLAIM_WARRANTY_HANDLER = claimwarrantyHandler();
	public final static Handler WARRANTY_EMAIL_HANDLER = warrantyEmailHandler();
	public final static Handler AVAILABLE_SLOT_HANDLER = slotHandler();
	public final static Handler LOGIN_HANDLER = loginHandler();
	public final static Handler PARTS_APPROVAL_HANDLER = approvalHandler();
	

	// for register event ..
	private static Handler registerUserHandler() {
		// Handles the register reply. It stores the session token and user id, then reports
		// success or error for EVENT_ID_REGISTER depending on the response code kept in the local
		// model.
		Handler registerUserHandler= new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The ConnectionModel is looked up again for each message rather than captured
				// once, so notifications go to whatever model the facade holds when the message is
				// handled.
				ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
				switch (msg.what) {

				case Constants.SUCCESSFUL_RESPONSE:
					JSONObject dataObj;
					// obj is logged with toString() before any check, so a success message must
					// carry a non-null obj.
					Log.d("response==", msg.obj.toString());
					// Worked example: {"token":"abc","user":{"_id":"u1"}} sets the token to "abc"
					// and the id to "u1". If either key is missing, getString throws, the empty
					// catch swallows it, and the handler goes on to the response-code check with
					// whatever fields were already set.
					try {
						dataObj=(JSONObject) msg.obj;
						CurrentUser user = CurrentUser.getInstance();
						user.setmToken(dataObj.getString("token"));
						user.setmId(dataObj.getJSONObject("user").getString("_id"));
						
					} catch (Exception e) {
					}

					// The conflict check runs after the parse, so a 409 reply that still carries a
					// token and id leaves them stored in CurrentUser while the error type is
					// reported. Any other stored code, such as 200 or 201, gives success.
					if (AppEventsController.getInstance().getModelFacade().getLocalModel().getResponsecode() == HttpURLConnection.HTTP_CONFLICT) {
						connModel.notifyView(NetworkEvents.EVENT_ID_REGISTER, NetworkEvents.EVENT_TYPE_ERROR);
					} else {
						connModel.notifyView(NetworkEvents.EVENT_ID_REGISTER, NetworkEvents.EVENT_TYPE_SUCCESS);
					}
					break;

				// The message is set before notifyView so that a listener reacting to the error
				// finds the new text and not a stale one. obj must be an Exception, or the cast
				// throws.
				case Constants.EXCEPTION:
					Exception ex = (Exception) msg.obj;
					connModel.setConnectionErrorMessage(ex.getMessage());
					connModel.notifyView(NetworkEvents.EVENT_ID_REGISTER, NetworkEvents.EVENT_TYPE_ERROR);
					break;

				default:
					break;

				}

			}

		};
		
		return registerUserHandler;
	}

	// for manual registration

	private static Handler registerManualUserHandler() {
		// Handles the manual registration reply for EVENT_ID_MANUAL_REGISTER. Unlike the plain
		// register handler, it checks for a conflict before touching the reply body.
		Handler registerManualUserHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
				switch (msg.what) {

				case Constants.SUCCESSFUL_RESPONSE:
				// On a 409 stored in the local model, the body is not parsed at all, so
				// CurrentUser keeps its previous token and id.
				if(AppEventsController.getInstance().getModelFacade().getLocalModel().getResponsecode() == HttpURLConnection.HTTP_CONFLICT)
				{
					connModel.notifyView(NetworkEvents.EVENT_ID_MANUAL_REGISTER, NetworkEvents.EVENT_TYPE_ERROR);
				}
				else{
					JSONObject dataObj;
					try {
						dataObj=(JSONObject) msg.obj;
						CurrentUser user = CurrentUser.getInstance();
						user.setmToken(dataObj.getString("token"));
						user.setmId(dataObj.getJSONObject("user").getString("_id"));
					} catch (Exception e) {
						// A parse failure is only logged. Control falls through to the success
						// notification below, with the token or id possibly not updated.
						Log.d("response==", e.getMessage());
					}
					// Success is sent for every non-409 reply, whether or not the fields above
					// were read.
					connModel.notifyView(NetworkEvents.EVENT_ID_MANUAL_REGISTER, NetworkEvents.EVENT_TYPE_SUCCESS);
					}
					break;

				case Constants.EXCEPTION:
					Exception ex = (Exception) msg.obj;
					connModel.setConnectionErrorMessage(ex.getMessage());
					connModel.notifyView(NetworkEvents.EVENT_ID_MANUAL_REGISTER, NetworkEvents.EVENT_TYPE_ERROR);
					break;

				default:
					break;

				}

			}

		};

		return registerManualUserHandler;
	}


	// for login manual user

	private static Handler loginManualUserHandler() {
		// Handles the manual login reply for EVENT_ID_MANUAL_LOGIN. It fills the CurrentUser
		// token, email, name and id from the reply, unless the stored response code is 412.
		Handler loginManualUserHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
				JSONObject user;
				
				switch (msg.what) {

				case Constants.SUCCESSFUL_RESPONSE:
					Log.d("response==", msg.obj.toString());
					// HTTP_PRECON_FAILED is 412. In that case the body is not parsed and
					// CurrentUser is left as it was.
					if (AppEventsController.getInstance().getModelFacade().getLocalModel()
							.getResponsecode() == HttpURLConnection.HTTP_PRECON_FAILED) {
						connModel.notifyView(
								NetworkEvents.EVENT_ID_MANUAL_LOGIN,
								NetworkEvents.EVENT_TYPE_ERROR);
					} else {
						JSONObject dataObj;
						try {
							dataObj=(JSONObject) msg.obj;
							// The nested "user" object must be present with "email", "fullname"
							// and "_id" keys, and the top level must have "token". Fields are set
							// in order, so a missing later key leaves the earlier ones already
							// updated.
							user = dataObj.getJSONObject("user");
							
							CurrentUser currentUser = CurrentUser.getInstance();
							currentUser.setmToken(dataObj.getString("token"));
							currentUser.setmEmail(user.getString("email"));
							currentUser.setmName(user.getString("fullname"));
							// Both the name and the first name take the same "fullname" value. For
							// example, "Ana Ruiz" is stored whole in each, not split.
							currentUser.setmFirstname(user.getString("fullname"));
							currentUser.setmId(dataObj.getJSONObject("user").getString("_id"));
							
							// Placed inside the try, so success is sent only after every field
							// above parses. If a field is missing, failure is sent instead.
							connModel.notifyView(
									NetworkEvents.EVENT_ID_MANUAL_LOGIN,
									NetworkEvents.EVENT_TYPE_SUCCESS);
						} catch (Exception e) {
							Log.d("response==", e.getMessage());
							connModel.notifyView(NetworkEvents.EVENT_ID_MANUAL_LOGIN, NetworkEvents.EVENT_TYPE_ERROR);
						}

					}

					break;

				case Constants.EXCEPTION:
					Exception ex = (Exception) msg.obj;
					connModel.setConnectionErrorMessage(ex.getMessage());
					connModel.notifyView(NetworkEvents.EVENT_ID_MANUAL_LOGIN,
							NetworkEvents.EVENT_TYPE_ERROR);
					break;

				default:
					break;

				}

			}

		};

		return loginManualUserHandler;
	}
	
	
	
	// for validation of OTP
		private static Handler validateOtpHandler() {
			// Handles the OTP check for EVENT_ID_VALIDATE_OTP. It reports success for any stored
			// response code except 412.
			Handler validateOtpHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					ConnectionModel connModel = AppEventsController.getInstance()
							.getModelFacade().getConnModel();
					
					// This switch has no default, so any what other than the two handled values is
					// ignored, the same as the explicit default in the other handlers.
					switch (msg.what) {

					case Constants.SUCCESSFUL_RESPONSE:
						Log.d("response==", msg.obj.toString());

						if (AppEventsController.getInstance().getModelFacade()
								.getLocalModel().getResponsecode() == HttpURLConnection.HTTP_PRECON_FAILED) {
							// A fixed user-facing message replaces whatever error text was stored
							// before, so the view shows a prompt rather than a server or exception
							// message.
							connModel.setConnectionErrorMessage("Please enter a valid OTP code.");
							connModel.notifyView(NetworkEvents.EVENT_ID_VALIDATE_OTP,
									NetworkEvents.EVENT_TYPE_ERROR);
						} else
							connModel.notifyView(NetworkEvents.EVENT_ID_VALIDATE_OTP,
									NetworkEvents.EVENT_TYPE_SUCCESS);
						break;

					case Constants.EXCEPTION:
						Exception ex = (Exception) msg.obj;
						connModel.setConnectionErrorMessage(ex.getMessage());
						connModel.notifyView(NetworkEvents.EVENT_ID_VALIDATE_OTP,
								NetworkEvents.EVENT_TYPE_ERROR);
						break;
					}
				}
			};
			return validateOtpHandler;
		}

	
		
		// for resending OTP
		private static Handler resendOtpHandler() {
			// Handles the resend-OTP reply for EVENT_ID_RESEND_OTP.
			Handler resendOtpHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					ConnectionModel connModel = AppEventsController.getInstance()
							.getModelFacade().getConnModel();
					
					switch (msg.what) {

					case Constants.SUCCESSFUL_RESPONSE:
						Log.d("response==", msg.obj.toString());

							// The body and the stored response code are not inspected. Any success
							// message, whatever its content, is reported as success.
							connModel.notifyView(NetworkEvents.EVENT_ID_RESEND_OTP,
									NetworkEvents.EVENT_TYPE_SUCCESS);
						break;

					case Constants.EXCEPTION:
						Exception ex = (Exception) msg.obj;
						connModel.setConnectionErrorMessage(ex.getMessage());
						connModel.notifyView(NetworkEvents.EVENT_ID_RESEND_OTP,
								NetworkEvents.EVENT_TYPE_ERROR);
						break;
					}
				}
			};
			return resendOtpHandler;
		}

		

	// create booking for pick up
	private static Handler createNewPickupBookingHandler() {
		// Handles the pickup booking reply. The reply is only logged, and success is reported for
		// EVENT_ID_CREATE_PICKUP_BOOKING without reading any field.
		Handler createNewPickupBookingHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
				switch (msg.what) {

				case Constants.SUCCESSFUL_RESPONSE:
					Log.d("response=....=>>", msg.obj.toString());
					connModel.notifyView(NetworkEvents.EVENT_ID_CREATE_PICKUP_BOOKING, NetworkEvents.EVENT_TYPE_SUCCESS);
					
					break;

				case Constants.EXCEPTION:
					Exception ex = (Exception) msg.obj;
					connModel.setConnectionErrorMessage(ex.getMessage());
					connModel.notifyView(NetworkEvents.EVENT_ID_CREATE_PICKUP_BOOKING, NetworkEvents.EVENT_TYPE_ERROR);
					break;

				default:
					break;

				}

			}

		};

		return createNewPickupBookingHandler;
	}

	// create booking for walk in
		private static Handler createNewWalkinBookingHandler() {
			// Handles the walk-in booking reply in the same way as the pickup handler, with
			// EVENT_ID_CREATE_WALKIN_BOOKING.
			Handler createNewWalkinBookingHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
					switch (msg.what) {

					case Constants.SUCCESSFUL_RESPONSE:
						Log.d("response=....=>>", msg.obj.toString());
						connModel.notifyView(NetworkEvents.EVENT_ID_CREATE_WALKIN_BOOKING, NetworkEvents.EVENT_TYPE_SUCCESS);
						
						break;

					case Constants.EXCEPTION:
						Exception ex = (Exception) msg.obj;
						connModel.setConnectionErrorMessage(ex.getMessage());
						connModel.notifyView(NetworkEvents.EVENT_ID_CREATE_WALKIN_BOOKING, NetworkEvents.EVENT_TYPE_ERROR);
						break;

					default:
						break;

					}

				}

			};

			return createNewWalkinBookingHandler;
		}
	
			
		///get all the bookings
				private static Handler getAllBookingsHandler() {
					// Reports the result of fetching all bookings for EVENT_ID_GET_ALL_BOOKINGS.
					// The reply is logged but not stored in any model here.
					Handler getAllBookingsHandler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
							switch (msg.what) {

							case Constants.SUCCESSFUL_RESPONSE:
								Log.d("response==", msg.obj.toString());
								connModel.notifyView(NetworkEvents.EVENT_ID_GET_ALL_BOOKINGS, NetworkEvents.EVENT_TYPE_SUCCESS);
								break;

							case Constants.EXCEPTION:
								Exception ex = (Exception) msg.obj;
								connModel.setConnectionErrorMessage(ex.getMessage());
								connModel.notifyView(NetworkEvents.EVENT_ID_GET_ALL_BOOKINGS, NetworkEvents.EVENT_TYPE_ERROR);
								break;

							default:
								break;

							}

						}

					};

					return getAllBookingsHandler;
				}
				
				
				
				
				//get customer's booking count
				private static Handler getBookingsCountHandler() {
					// Reads the booking count into CurrentUser and notifies with a status that
					// depends on whether the count could be read.
					Handler bookingCountHandler= new Handler() {

						@Override
						public void handleMessage(Message msg) {
							ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
							switch (msg.what) {

							case Constants.SUCCESSFUL_RESPONSE:
								Log.d("response==", msg.obj.toString());
								JSONObject dataObj;
								// The status starts as success and is changed only in the catch,
								// so one notifyView call below covers both outcomes.
								int countStatus = NetworkEvents.EVENT_TYPE_SUCCESS;
								try {
									// Worked example: {"count": 7} gives getString "7" and then 7.
									// If parsing fails, the stored count stays as it was and
									// failure is reported.
									dataObj=(JSONObject) msg.obj;
									CurrentUser user = CurrentUser.getInstance();
									// Integer.parseInt accepts only whole numbers. A count of
									// "7.5" or "" throws NumberFormatException, which the catch
									// turns into the error type.
									user.setCount(Integer.parseInt(dataObj.getString("count")));
								} catch (Exception e) {
									countStatus = NetworkEvents.EVENT_TYPE_ERROR;
								}
								
									// The success path notifies with the literal id 15, while the
									// exception path below uses EVENT_ID_BOOKING_COUNT.
									connModel.notifyView(15, countStatus);
									
								break;

							case Constants.EXCEPTION:
								Exception ex = (Exception) msg.obj;
								connModel.setConnectionErrorMessage(ex.getMessage());
								connModel.notifyView(NetworkEvents.EVENT_ID_BOOKING_COUNT, NetworkEvents.EVENT_TYPE_ERROR);
								break;

							default:
								break;

							}

						}

					};

					return bookingCountHandler;
				}


					//get user's all bookings
						private static Handler getUsersAllBookingsHandler() {
							// Parses the user's bookings as a JSON array, hands it to the local
							// model, and notifies with id 5 and a status that reflects whether
							// parsing worked.
							Handler getUsersBookingsHandler = new Handler() {

								@Override
								public void handleMessage(Message msg) {
									ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
									switch (msg.what) {

									case Constants.SUCCESSFUL_RESPONSE:
										Log.d("response==", msg.obj.toString());
										int bookingsStatus = NetworkEvents.EVENT_TYPE_SUCCESS;
										try {
											// The reply is parsed again from msg.obj.toString(),
											// so obj may be a JSONArray or its JSON text. On a
											// parse failure the booking list is not reloaded, and
											// failure is reported.
											JSONArray myBookingsArray = new JSONArray(msg.obj.toString());
											Log.d("Net Res Hand", "My Booking array length-->" + myBookingsArray.length());
											// The list is loaded only after the whole array has
											// parsed, so a malformed reply never partly replaces
											// the stored bookings.
											AppEventsController.getInstance().getModelFacade().getLocalModel().loadMyBookingList(myBookingsArray);
										} catch (Exception e) {
											e.printStackTrace();
											// Unlike the warranty and slot handlers, this path
											// also stores the parse error text, so the view gets a
											// message with the error type.
											connModel.setConnectionErrorMessage(e.getMessage());
											bookingsStatus = NetworkEvents.EVENT_TYPE_ERROR;
										}
										connModel.notifyView(5, bookingsStatus);
										break;

									case Constants.EXCEPTION:
										Exception ex = (Exception) msg.obj;
										connModel.setConnectionErrorMessage(ex.getMessage());
										connModel.notifyView(NetworkEvents.EVENT_ID_GET_USERS_ALL_BOOKINGS, NetworkEvents.EVENT_TYPE_ERROR);
										break;

									default:
										break;

									}

								}

							};

							return getUsersBookingsHandler;
						}
						

/**
 * Reports the result of a booking update for EVENT_ID_UPDATE_BOOKING_DETAILS. The reply is logged,
 * but nothing from it is stored.
 */
private static Handler updateBookingDetailsHandler() {
	
	Handler updateBookingDetailsHandler = new Handler() {

									@Override
									public void handleMessage(Message msg) {
										ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
										switch (msg.what) {

										case Constants.SUCCESSFUL_RESPONSE:
											Log.d("response==", msg.obj.toString());
											connModel.notifyView(NetworkEvents.EVENT_ID_UPDATE_BOOKING_DETAILS, NetworkEvents.EVENT_TYPE_SUCCESS);
											break;

										case Constants.EXCEPTION:
											Exception ex = (Exception) msg.obj;
											connModel.setConnectionErrorMessage(ex.getMessage());
											connModel.notifyView(NetworkEvents.EVENT_ID_UPDATE_BOOKING_DETAILS, NetworkEvents.EVENT_TYPE_ERROR);
											break;

										default:
											break;

										}

									}

								};

								return updateBookingDetailsHandler;
	
	
}




						//for claim for warranty
						private static Handler claimwarrantyHandler() {
							// Parses the warranty list as a JSON array into the local model and
							// notifies with id 8. Exceptions go to EVENT_CLAIM_WARRANTY.
							Handler claimwarrantyHandler = new Handler() {

								@Override
								public void handleMessage(Message msg) {
									ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
									switch (msg.what) {

									case Constants.SUCCESSFUL_RESPONSE:
										// Unlike most success paths here, obj is not logged first,
										// so nothing is written to the log on a successful reply.
										int warrantyStatus = NetworkEvents.EVENT_TYPE_SUCCESS;
										try {
											// Same parsing as the bookings list. A malformed reply
											// leaves the warranty list as it was, and event 8
											// reports failure.
											JSONArray myWarrantyArray = new JSONArray(msg.obj.toString());
											
											AppEventsController.getInstance().getModelFacade().getLocalModel().loadMyWarrantiesArrayList(myWarrantyArray);
										
										} catch (Exception e) {
											e.printStackTrace(); 
											warrantyStatus = NetworkEvents.EVENT_TYPE_ERROR;
										}
										
											// No error message is set when parsing fails, so the
											// ConnectionModel keeps whatever text an earlier call
											// stored.
											connModel.notifyView(8, warrantyStatus);
											break;

									case Constants.EXCEPTION:
										Exception ex = (Exception) msg.obj;
										connModel.setConnectionErrorMessage(ex.getMessage());
										connModel.notifyView(NetworkEvents.EVENT_CLAIM_WARRANTY, NetworkEvents.EVENT_TYPE_ERROR);
										break;

									default:
										break;

									}

								}

							};

							return claimwarrantyHandler;
						}

						
						//for checking the warranty status from the email given
						private static Handler warrantyEmailHandler() {
							// Reports the result of the warranty email request for
							// EVENT_WARRANTY_SEND_EMAIL. The reply body is neither logged nor
							// read, so any success message is success.
							Handler warrantyEmailHandler = new Handler() {

								@Override
								public void handleMessage(Message msg) {
									ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
									switch (msg.what) {

									case Constants.SUCCESSFUL_RESPONSE:
											connModel.notifyView(NetworkEvents.EVENT_WARRANTY_SEND_EMAIL, NetworkEvents.EVENT_TYPE_SUCCESS);
											break;

									case Constants.EXCEPTION:
										Exception ex = (Exception) msg.obj;
										connModel.setConnectionErrorMessage(ex.getMessage());
										connModel.notifyView(NetworkEvents.EVENT_WARRANTY_SEND_EMAIL, NetworkEvents.EVENT_TYPE_ERROR);
										break;

									default:
										break;

									}

								}

							};

							return warrantyEmailHandler;
						}
						
						
						//get available slots
						private static Handler slotHandler() {
							// Loads the available slots into the local model from a JSON array
							// reply and notifies with id 10. A transport exception goes to
							// EVENT_GET_AVAILABLE_SLOT instead.
							Handler slotHandler = new Handler() {

								@Override
								public void handleMessage(Message msg) {
									ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
									switch (msg.what) {

									case Constants.SUCCESSFUL_RESPONSE:
											int slotsStatus = NetworkEvents.EVENT_TYPE_SUCCESS;
											try {
												// If the reply is not a JSON array, the slots are
												// not reloaded, and event 10 reports failure.
												JSONArray slotsArray = new JSONArray(msg.obj.toString());
												// loadAllSlots runs only after the whole array has
												// parsed, so a bad reply leaves the stored slots
												// untouched.
												AppEventsController.getInstance().getModelFacade().getLocalModel().loadAllSlots(slotsArray);
												}catch (Exception e) {
												e.printStackTrace();
												slotsStatus = NetworkEvents.EVENT_TYPE_ERROR;
											}
										
											connModel.notifyView(10, slotsStatus);
											break;

									case Constants.EXCEPTION:
										Exception ex = (Exception) msg.obj;
										connModel.setConnectionErrorMessage(ex.getMessage());
										connModel.notifyView(NetworkEvents.EVENT_GET_AVAILABLE_SLOT, NetworkEvents.EVENT_TYPE_ERROR);
										break;

									default:
										break;

									}

								}

							};

							return slotHandler;
						}

						
						// for login 

						private static Handler loginHandler() {
							// Handles the login reply. It stores the token and user id in
							// CurrentUser and notifies with id 11, or with EVENT_LOGIN on a
							// transport exception.
							Handler loginHandler = new Handler() {

								@Override
								public void handleMessage(Message msg) {
									ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
									switch (msg.what) {

									case Constants.SUCCESSFUL_RESPONSE:
										Log.d("response==", msg.obj.toString());
										JSONObject dataObj;
										int loginStatus = NetworkEvents.EVENT_TYPE_SUCCESS;
										try {
											// A parse failure reports failure for event 11, as the
											// token or id were not updated. Unlike the manual
											// login, no response code is checked.
											dataObj=(JSONObject) msg.obj;
											CurrentUser user = CurrentUser.getInstance();
											user.setmToken(dataObj.getString("token"));
											// The id is set after the token. If "user" or "_id" is
											// missing, the new token is already stored while the
											// error type is reported.
											user.setmId(dataObj.getJSONObject("user").getString("_id"));
										} catch (Exception e) {
											loginStatus = NetworkEvents.EVENT_TYPE_ERROR;
										}
										
											connModel.notifyView(11, loginStatus);
											
										break;

									case Constants.EXCEPTION:
										Exception ex = (Exception) msg.obj;
										connModel.setConnectionErrorMessage(ex.getMessage());
										connModel.notifyView(NetworkEvents.EVENT_LOGIN, NetworkEvents.EVENT_TYPE_ERROR);
										break;

									default:
										break;

									}

								}

							};

							return loginHandler;
						}
			
						
						//approving the parts for the warranty
						private static Handler approvalHandler() {
							// Reports the parts approval result for EVENT_PARTS_APPROVAL. Like the
							// warranty email handler, it ignores the reply body and gives success
							// for any successful response.
							Handler approvalHandler = new Handler() {

								@Override
								public void handleMessage(Message msg) {
									ConnectionModel connModel = AppEventsController.getInstance().getModelFacade().getConnModel();
									switch (msg.what) {

									case Constants.SUCCESSFUL_RESPONSE:
										
										connModel.notifyView(NetworkEvents.EVENT_PARTS_APPROVAL, NetworkEvents.EVENT_TYPE_SUCCESS);
										break;

									case Constants.EXCEPTION:
										Exception ex = (Exception) msg.obj;
										connModel.setConnectionErrorMessage(ex.getMessage());
										connModel.notifyView(NetworkEvents.EVENT_PARTS_APPROVAL, NetworkEvents.EVENT_TYPE_ERROR);
										break;

									default:
										break;

									}

								}

							};

							return approvalHandler;
						}
					
}
