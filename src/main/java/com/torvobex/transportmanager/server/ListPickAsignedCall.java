/*
 * Fetches a customer's pickup list and returns Parser.parsePickupsJson's result through the
 * callback, with a progress bar shown in place of the list view meanwhile. The pre-execute hook
 * builds the body and the post-execute hook restores the views and parses the reply. The callback
 * is notified whether or not parsing worked.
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

public class ListPickAsignedCall extends RequestManager {

	ListView listView;
	ProgressBar progressBar;
	
	protected void onPreExecute() {   
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		RequestObject request = (RequestObject)requestObject;
		try {  
			// user_id is added only when userRole equals "fleet-manager", and a null userRole
			// throws here.
			requestJsonObject.put("customer_id", request.custId); 
			requestJsonObject.put("api_key", request.api_key);
			if (request.userRole.equals("fleet-manager")) {
				requestJsonObject.put("user_id", request.user_id);
			}
			Log.e("instant_trip_URL", URL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {
		
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (responseJsonObject!=null) {
			try {
				responseObject= Parser.parsePickupsJson(responseJsonObject,context); 
				
			} catch (JSONException e) {
				// The server's "message" is tried first and the invalid-response string is the
				// fallback. The text goes into the static KeyConst.TOAST_MESSAGE and is shown for
				// Toast.LENGTH_LONG, while responseObject stays unchanged.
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

		// A null responseJsonObject skips parsing and the toast but still reaches this call.
		requestCallback.requestCompleted(responseObject);

	};
	
	public ListPickAsignedCall(Context context,Object obj, CallBack callback, ListView listView,
			ProgressBar progressBar) { 
		UrlContainer urlconst=new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.listView = listView;
		this.progressBar=progressBar;
		this.requestObject=obj;
		this.URL=urlconst.pickUpsURL;
	}
}
