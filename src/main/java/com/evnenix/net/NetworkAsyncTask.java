/*
 * Runs one HTTP request off the main thread and reports back to the caller's Handler on the main
 * thread. onPreExecute registers the task with ConnectionModel as the current task and can show a
 * modal progress dialog. doInBackground sends the request and parses the reply as a JSON array or
 * object. onPostExecute records the status code in LocalModel and posts the result. The dialog is
 * not closed here; the receiver calls dismissProgressDialog.
 */
package com.evnenix.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evnenix.constants.Constants;
import com.evnenix.controllers.AppEventsController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request to the server and hands the parsed reply, whatever its status, to the return
 * handler; when no reply can be had, the handler gets the Exception instead.
 */
public class NetworkAsyncTask extends AsyncTask<HttpParams, Void, Object> {

	private Context context;
	private String progressText;
	private Handler returnHandler;
	private boolean showProgress;
	private ProgressDialog progressDialog;
	private int responseCode;

	public NetworkAsyncTask(Context context, String progressText, Handler returnHandler, boolean showProgress) {
		this.context = context;
		this.progressText = progressText;
		this.returnHandler = returnHandler;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		// Registering the task lets views reach it later, as Step5Activity does to close its
		// dialog.
		AppEventsController.getInstance().getModelFacade().getConnModel().setCurrentTask(this);
		if (showProgress) {
			// Indeterminate and not cancelable, so the user cannot back out while the request
			// runs.
			progressDialog = ProgressDialog.show(context, null, progressText, true, false);
		}
	}

	@Override
	protected Object doInBackground(HttpParams... params) {
		HttpParams httpParams = params[0];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(httpParams.getRequestURL()).openConnection();
			// Allows 15 s to connect and 30 s per read. A timeout ends in the catch and reaches
			// the handler as an exception.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(httpParams.getRequestMethod());
			Bundle headers = httpParams.getRequestProperty();
			if (headers != null) {
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.getString(key));
				}
			}
			if (httpParams.getRequestData() != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(httpParams.getRequestData().getBytes("UTF-8"));
				out.close();
			}
			responseCode = connection.getResponseCode();
			// A status of 400 or above is read from the error stream. A server error body is
			// therefore still parsed and delivered as SUCCESSFUL_RESPONSE, with its code stored.
			InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The error stream can be null when there is no body. The loop then reads nothing, and
			// parsing the empty text throws.
			for (int n; in != null && (n = in.read(buffer)) != -1; ) {
				reply.write(buffer, 0, n);
			}
			connection.disconnect();
			String text = reply.toString("UTF-8").trim();
			// Only a leading '[' selects JSONArray. Anything else, plain text included, goes to
			// JSONObject and throws if it is not an object.
			return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		Message msg = returnHandler.obtainMessage();
		if (result instanceof Exception) {
			msg.what = Constants.EXCEPTION;
		} else {
			// The code is stored only for parsed replies. After an exception, LocalModel keeps the
			// code from the earlier request.
			AppEventsController.getInstance().getModelFacade().getLocalModel().setResponsecode(responseCode);
			msg.what = Constants.SUCCESSFUL_RESPONSE;
		}
		msg.obj = result;
		returnHandler.sendMessage(msg);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
