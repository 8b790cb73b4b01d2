/*
 * Fetches unassigned pickups behind a blocking progress dialog and parses them with
 * Parser.parsepUnAssignedJson. It then passes the raw reply to Offline before notifying the
 * callback. The constructor takes no views, but context must be an Activity. Both hooks cast it to
 * toggle the window's indeterminate progress indicator.
 */
package com.torvobex.transportmanager.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.KeyConst;
import com.torvobex.transportmanager.classes.Offline;
import com.torvobex.transportmanager.classes.Parser;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;

public class ListUnAssigenedCall extends RequestManager {

	ProgressDialog progressDialog;
	protected void onPreExecute() {
		// Built non-cancelable so the user cannot dismiss it, and the dismiss in onPostExecute is
		// what closes it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Processing...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		((Activity) context).setProgressBarIndeterminateVisibility(true);
		RequestObject request = (RequestObject)requestObject;
		try {    
			// No user_id is sent for any role, and there is no role check.
			requestJsonObject.put("customer_id", request.custId);
			requestJsonObject.put("api_key", request.api_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		((Activity) context).setProgressBarIndeterminateVisibility(false);
		if (responseJsonObject!=null) {
			try {
				
				responseObject=  Parser.parsepUnAssignedJson(responseJsonObject,context);
				// Reached only after parsing succeeds, so an unparseable reply is never handed to
				// Offline.saveOfflineResponse.
				if (requestObject!=null) {
					Offline.saveOfflineResponse("ListUnAssigenedCall", responseString, context);
					
				}
				
			} catch (JSONException e) {
				try { 
					KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
				} catch (JSONException e1) { 
					KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
					e1.printStackTrace();
				}
				Toast.makeText(context, KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();
				Log.e("ERROR", context.getString(R.string.InvalideResponse)+" "+e.getMessage());
			}
		}
		// The callback fires on every path, including a null response.
		requestCallback.requestCompleted(responseObject);

	};
	
	public ListUnAssigenedCall(Context context,Object obj, CallBack callback) {  
		UrlContainer urlconst=new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.requestObject=obj;
		this.URL=urlconst.pickUpsUnAssignedURL;
		 
	}

}
