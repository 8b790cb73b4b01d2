/*
 * Posts one string from requestObject as both username and password to the login URL, and passes
 * responseObject to the callback without reading the reply.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;

import com.torvobex.transportmanager.classes.UrlContainer;

import org.json.JSONException;

public class LoginCallSample extends RequestManager {

	
	protected void onPreExecute() {
		// requestObject must be a String here, or the cast throws ClassCastException.
		String reqObj = (String)requestObject; 
		try {
			
			requestJsonObject.put("username", reqObj);
			requestJsonObject.put("password", reqObj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {

		requestCallback.requestCompleted(responseObject);

	};
	
	public LoginCallSample(Context context,Object obj, CallBack callback) {
		UrlContainer urlconst=new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.requestObject=obj;
		this.URL=urlconst.loginURl;
	}
	
}
