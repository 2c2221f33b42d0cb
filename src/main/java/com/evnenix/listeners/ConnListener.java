package com.evnenix.listeners;

/**
 * This interface is to be implemented by the components who are interested
 * in connection events.
 * 
 * 
 */
public interface ConnListener {
	/**
	 * Called when a connection is made.
	 */
	public void onConnection();
}
