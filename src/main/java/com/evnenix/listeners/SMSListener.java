/*
 * Callback that receives the text of one incoming message as a string.
 */
package com.evnenix.listeners;

public interface SMSListener {
    public void messageReceived(String messageText);
}
