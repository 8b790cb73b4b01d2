/*
 * Posts customer_id and a listType to the login URL and returns the result through a CallBack. The
 * constructor stores the context, callback, request object and URL that onPreExecute and
 * onPostExecute later read.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;

import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;

public class AccountCall extends RequestManager {

	protected void onPreExecute() {
		RequestObject request = (RequestObject) requestObject;

		try {
			requestJsonObject.put("customer_id", request.custId);
			// listType is filled from metering_status because RequestObject has no listType field
			// of its own.
			requestJsonObject.put("listType", request.metering_status);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected void onPostExecute(Void result) {
		// No parsing happens here, so the callback gets responseObject exactly as the inherited
		// code left it.
		requestCallback.requestCompleted(responseObject);
	}

	public AccountCall(Context mContext, Object mRequestObject,
			CallBack mrequestCallback) {
		UrlContainer  urlContainer = new UrlContainer();
		requestCallback = mrequestCallback;
		context = mContext;
		requestObject = mRequestObject;
		this.URL = urlContainer.loginURl;
	}
}
