package com.evnenix.listeners;

/**
 * This interface is to be implemented by the components who are interested
 * in being told to update themselves.
 * 
 * 
 */
public interface ActivityUpdateListener {
	/**
	 * 
	 * @param eventId
	 *        Identifies the network event whose result this is.
	 * @param status
	 *        If the listener has a response to give, it would be either success
	 *        or failure. Appropriately, this variable can be used for such
	 *        purpose.
	 */
	public void updateActivity(int eventId, int status);
}
