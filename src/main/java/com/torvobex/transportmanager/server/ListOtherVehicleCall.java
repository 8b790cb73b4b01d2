/*
 * Requests the other-vehicle list and hands the parsed result to a callback, showing a progress
 * bar in place of the list view while the call is pending. The pre-execute hook hides the list,
 * shows the bar and fills the inherited requestJsonObject. The post-execute hook restores both
 * views, parses responseJsonObject with Parser.parseOtherVJson and then always calls
 * requestCompleted. Both views must be passed to the constructor, because each hook uses them
 * without a null check.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.KeyConst;
import com.torvobex.transportmanager.classes.Parser;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;

public class ListOtherVehicleCall extends RequestManager {

	ListView listView;
	ProgressBar progressBar;
	
	protected void onPreExecute() { 
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		RequestObject request = (RequestObject)requestObject;
		try {  
			// For role "fleet-manager" the body carries customer_id, api_key and user_id, but for
			// any other role only the first two. userRole must be non-null, or equals throws.
			requestJsonObject.put("customer_id", request.custId);
			requestJsonObject.put("api_key", request.api_key);
			if (request.userRole.equals("fleet-manager")) {
				requestJsonObject.put("user_id", request.user_id);
			}

			Log.e("untracked_buslist_URL", URL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (responseJsonObject!=null) {
			try {
				// On a JSONException responseObject keeps its previous value, and that value is
				// what the callback receives.
				responseObject= Parser.parseOtherVJson(responseJsonObject,context);
				
			} catch (JSONException e) {
				// If "message" is also missing, the toast says the reply was invalid.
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
		// Also reached when responseJsonObject is null, in which case no toast is shown.
		requestCallback.requestCompleted(responseObject);

	};
	
	public ListOtherVehicleCall(Context context,Object obj, CallBack callback, ListView listView,
			ProgressBar progressBar) { 
		UrlContainer urlconst =new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.listView = listView;
		this.progressBar = progressBar;
		this.requestObject=obj;
		this.URL=urlconst.otherVehicleURL;
	} 
  
}
