/*
 * Sends a pickup assignment made of customer, driver, contact number and pickup point. The reply's
 * result and message strings are wrapped in a PickupsAssignedResponse for the callback. It drives
 * no progress views and takes no view arguments.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.PickupsAssignedRequest;
import com.torvobex.transportmanager.classes.PickupsAssignedResponse;
import com.torvobex.transportmanager.classes.UrlContainer;

import org.json.JSONException;

public class PickupsAssignedCall extends RequestManager {

	protected void onPreExecute() {
		PickupsAssignedRequest  reObj = (PickupsAssignedRequest)requestObject;
		try {
			requestJsonObject.put("customer_id", reObj.custId);
			// The request's devierId field is sent under the key "driver_id".
			requestJsonObject.put("driver_id", reObj.devierId);
			requestJsonObject.put("pickupContactNumber", reObj.pickupContactNumber);
			requestJsonObject.put("pickup_point", reObj.pickupPoint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {
		if (responseJsonObject!=null) {
			PickupsAssignedResponse response = new PickupsAssignedResponse();
			try {
				response.result=responseJsonObject.getString("result");
				response.message=responseJsonObject.getString("message");
			} catch (JSONException e) {
				Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
				Log.e("ERROR", context.getString(R.string.InvalideResponse)+" "+e.getMessage());
			}   
			// Assigned even after a JSONException, so the callback can get a response with result
			// set but message unset, for example when only "message" is missing.
			responseObject=response;
			
		}

		// With a null reply the callback gets responseObject unchanged.
		requestCallback.requestCompleted(responseObject);

	};
	
	public PickupsAssignedCall(Context context,Object obj, CallBack callback) {
		UrlContainer urlconst=new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.requestObject=obj;
		this.URL=urlconst.pickUpsURL;
	}
    
}
