/*
 * Decodes each PDU of an incoming SMS broadcast. It passes the body of any message whose sender
 * address contains "SRVPLS" to a static SMSListener, but only while BackgroundCheck reports an
 * activity visible.
 */
package com.evnenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.evnenix.listeners.SMSListener;

public class SMSReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it; bindListener must run before a matching
     * message arrives while an activity is visible.
     */
    private static SMSListener mListener;

    public SMSReceiver(){}

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();

        Object[] pdus = (Object[]) data.get("pdus");

        for(int i=0;i<pdus.length;i++){
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdus[i]);

            String sender = smsMessage.getDisplayOriginatingAddress();
            if (sender.contains("SRVPLS")) {
                String messageBody = smsMessage.getMessageBody();

                if (BackgroundCheck.isActivityVisible()) {
                    mListener.messageReceived(messageBody);
                }
            }
        }

    }

    public static void bindListener(SMSListener listener) {
        mListener = listener;
    }

}
