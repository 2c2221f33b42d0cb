package com.evnenix.models;

import com.evnenix.listeners.ConnListener;
import com.evnenix.net.NetworkAsyncTask;

/**
 * Class holding the connection state
 * 
 * 
 */
public class ConnectionModel extends BaseModel {

	/**
	 * Result code for an error
	 */
	public static final int ERROR = -1;

	/**
	 * Result code for a request that completed normally.
	 */
	public static final int SUCCESS = 0;

	/**
	 * This refers to the request been aborted due to a thrown exception.
	 */
	public static final int EXCEPTION = 1;

	/**
	 * The task last set, or null if none has been set.
	 */
	private NetworkAsyncTask currentTask;
	private String connectionErrorMessage;
	/**
	 * Stays false until setIsDeviceOnline is called.
	 */
	private boolean isDeviceOnline = false;

	public ConnListener getListener() {
		return listener;
	}

	public void setListener(ConnListener listener) {
		this.listener = listener;
	}

	private ConnListener listener;

	public ConnectionModel() {
		super();
	}

	/**
	 * @return the connectionErrorMessage
	 */
	public String getConnectionErrorMessage() {
		return connectionErrorMessage;
	}

	/**
	 * @param connectionErrorMessage
	 *        the connectionErrorMessage to set
	 */
	public void setConnectionErrorMessage(String connectionErrorMessage) {
		this.connectionErrorMessage = connectionErrorMessage;
	}

	/**
	 * @return the currentTask
	 */
	public NetworkAsyncTask getCurrentTask() {
		return currentTask;
	}

	/**
	 * @param currentTask
	 *        the currentTask to set
	 */
	public void setCurrentTask(NetworkAsyncTask currentTask) {
		this.currentTask = currentTask;
	}

	public void setIsDeviceOnline(boolean isOnline) {
		this.isDeviceOnline = isOnline;
	}

	public boolean isDeviceOnline() {
		return isDeviceOnline;
	}
}
