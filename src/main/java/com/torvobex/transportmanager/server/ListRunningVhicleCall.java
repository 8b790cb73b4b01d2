/*
 * Loads a customer's running-vehicle list from listVehicleURl and passes
 * Parser.parseRunningVJson's result to the callback. The list view is hidden and a progress bar is
 * shown while the request is out. The post-execute hook restores both views before it looks at the
 * reply.
 */
package com.torvobex.transportmanager.server;

import android.app.ProgressDialog;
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

public class ListRunningVhicleCall extends RequestManager {

	ProgressDialog progressDialog;
	ListView listView;
	ProgressBar progressBar;
	protected void onPreExecute() {
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		RequestObject request = (RequestObject)requestObject;
		try {
			requestJsonObject.put("customer_id", request.custId);
			requestJsonObject.put("api_key", request.api_key);
			// Only the "fleet-manager" role sends user_id, and every other role sends just
			// customer_id and api_key. A null userRole makes equals throw.
			if (request.userRole.equals("fleet-manager")) {
				requestJsonObject.put("user_id", request.user_id);
			}
			Log.e("Running_buslist_URL", URL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {
		// The views are restored before the null check, so a null response still hides the
		// progress bar.
		listView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// A parse failure leaves responseObject unassigned here. It toasts the server "message",
		// or that the reply was invalid when that key is absent.
		if (responseJsonObject!=null) {
			try {
				responseObject= Parser.parseRunningVJson(responseJsonObject,context);
			} catch (JSONException e) {
				try { 
					// KeyConst.TOAST_MESSAGE is static, so this text stays visible to any other
					// reader until the next overwrite.
					KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
				} catch (JSONException e1) {  
					KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
					e1.printStackTrace();
				}
				Toast.makeText(context, KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();
				Log.e("ERROR", context.getString(R.string.InvalideResponse)+" "+e.getMessage());
			}
		}
		// Runs even when responseJsonObject is null, and the callback then gets responseObject
		// unchanged.
		requestCallback.requestCompleted(responseObject);

	};
	
	public ListRunningVhicleCall(Context context,Object obj, CallBack callback, ListView listView,
			ProgressBar progressBar) {
		UrlContainer urlconst=new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.listView = listView;
		this.progressBar = progressBar;
		this.requestObject=obj;
		this.URL=urlconst.listVehicleURl;   
	}
 
}
