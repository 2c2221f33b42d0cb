package com.evnenix.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.evnenix.R;
import com.evnenix.EvnenixApplication;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.PartsApprovalActivity;

/**
 * Class for handling GCM notifications
 * 
 * 
 */
public class GcmMessageHandler extends GcmListenerService {

	/**
	 * Fixed id given to the message notification, so a new message replaces
	 * the previous one in the notification drawer
	 */
	public static final int MESSAGE_NOTIFICATION_ID = 435345;

	/**
	 * Only a visible HomeActivity reacts to a message, with a sound and a count increase. Any
	 * other visible activity ignores it. A system notification is posted only while no activity is
	 * visible.
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {

		// if the app is visible and top view is the main activity, play a sound
		// and update its notification count
		if (EvnenixApplication.isActivityVisible()) {
			Activity currentActivity = EvnenixApplication.getCurrentActivity();
			if (currentActivity instanceof HomeActivity) {
				try {
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					// Any failure while playing the sound is caught, so the notification count
					// below is still updated.
					Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
					r.play();
				} catch (Exception e) {
					e.printStackTrace();
				}
				HomeActivity mainActivity = (HomeActivity) currentActivity;
				// Each message raises the count by exactly one, and its payload goes along with
				// it.
				mainActivity.setNewNotificationsCount(mainActivity.getNewNotificationsCount() + 1, data);
			}

		} else {
			createNotification(data);

		}

	}

	/**
	 * This method will display a system notification that opens the parts
	 * approval screen.
	 * 
	 */
	private void createNotification(Bundle data) {
		// extract the notification text
		String tittle = data.getString("tittle");
		String content = data.getString("message");
		Context context = getBaseContext();
		Log.d("Notification Data", data.toString());
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("TYPE", "GCM");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent approvalIntent = new Intent(this, PartsApprovalActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, approvalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			// A payload that cannot be parsed into parts approvals is only logged, so the
			// notification is still shown.
			AppEventsController.getInstance().getModelFacade().getLocalModel().partsApprovalArrayList(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_servicepluslogo).setContentTitle(tittle).setColor(getResources().getColor(R.color.colorPrimary)).setContentText(content)
				.setSound(alarmSound).setAutoCancel(true);

		mBuilder.setContentIntent(pendingIntent);

		// display the notification
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());

	}
}
