package com.evnenix.models;

import com.evnenix.listeners.ActivityUpdateListener;

import java.util.ArrayList;

/**
 * Keeps the views registered for updates and tells each of them of an event's result.
 */
public class BaseModel {

	private ArrayList<ActivityUpdateListener> views = new ArrayList<ActivityUpdateListener>();

	public void registerView(ActivityUpdateListener view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	public void unregisterView(ActivityUpdateListener view) {
		views.remove(view);
	}

	/**
	 * Calls updateActivity on every registered view; a view may unregister itself meanwhile.
	 */
	public void notifyView(int eventId, int status) {
		for (ActivityUpdateListener view : new ArrayList<ActivityUpdateListener>(views)) {
			view.updateActivity(eventId, status);
		}
	}
}
