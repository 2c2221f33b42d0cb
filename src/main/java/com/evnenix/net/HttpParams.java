/*
 * Carries one request's settings from the caller to NetworkAsyncTask: the URL, the method, headers
 * held in a Bundle of string values, and an optional body.
 */
package com.evnenix.net;

import android.os.Bundle;

/**
 * One server request: its URL, method, headers and body.
 */
public class HttpParams {

	private String requestURL;
	private String requestMethod;
	/**
	 * Each key becomes a header name with its string value. Null means no extra headers are sent.
	 */
	private Bundle requestProperty;
	/**
	 * Null means no output stream is opened and nothing is written.
	 */
	private String requestData;

	public String getRequestURL() {
		return requestURL;
	}

	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public Bundle getRequestProperty() {
		return requestProperty;
	}

	public void setRequestProperty(Bundle requestProperty) {
		this.requestProperty = requestProperty;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}
}
