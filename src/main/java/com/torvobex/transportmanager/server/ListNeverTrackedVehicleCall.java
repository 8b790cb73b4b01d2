/*
 * Requests the list of vehicles that have never been tracked. showProgressBar and the Activity's
 * indeterminate progress cover the wait while onPreExecute builds the request JSON. onPostExecute
 * undoes both, parses responseJsonObject with Parser.parseNeverTrackedVJson and reports
 * responseObject to the CallBack. Failure text is put in the static KeyConst.TOAST_MESSAGE and
 * shown as a long toast.
 */
package com.torvobex.transportmanager.server;

import android.app.Activity;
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
import org.json.JSONObject;

public class ListNeverTrackedVehicleCall extends RequestManager 
{	
	ListView listView;
	ProgressBar progressBar;

	// Called first
	protected void onPreExecute() 
	{
        // The line after this casts context to Activity, so this call requires an Activity context
        // and throws ClassCastException with any other kind.
        showProgressBar();
		((Activity) context).setProgressBarIndeterminateVisibility(true);
		RequestObject request_object = (RequestObject) requestObject;
		try {
			requestJsonObject.put("customer_id",request_object.custId);
			requestJsonObject.put("api_key", request_object.api_key);
			// userRole must be set before execution, or equals throws NullPointerException. Only
			// fleet managers add user_id.
			if(request_object.userRole.equals("fleet-manager"))
			requestJsonObject.put("user_id",request_object.user_id);
			Log.e("n_tracked_buslist_URL", URL);
			// Log the request without the api key
			JSONObject loggedInput = new JSONObject(requestJsonObject.toString());
			// Removing the key from this detached copy leaves the outgoing requestJsonObject
			// unchanged; only the log omits api_key.
			loggedInput.remove("api_key");
			Log.e("input" , loggedInput.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// Called at last
	protected void onPostExecute(Void result) 
	{
		cancelProgressBar();
		((Activity) context).setProgressBarIndeterminateVisibility(false);
		
		if(responseJsonObject != null)
		{
			try 
			{
				// context is handed to the parser along with the reply.
				responseObject = Parser.parseNeverTrackedVJson(responseJsonObject,context);
			}
			catch (JSONException  e)
			{
				try {
					// Without a message key, the toast says the reply was invalid.
					KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
				} catch (JSONException e1) {
					// This text is used only when the reply lacks a "message" string, because
					// getString throws in that case.
					KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
					e1.printStackTrace();
				}
				Toast.makeText(context,KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();
				
				Log.e("ERROR" , context.getString(R.string.InvalideResponse)+" "+e.getMessage());
			}
		}
		// The callback always runs. After a missing reply or a failed parse, responseObject is
		// whatever it held before.
		requestCallback.requestCompleted(responseObject);
	}

	public ListNeverTrackedVehicleCall(Context mContext, Object mRequestObject, CallBack mrequestCallback, ListView listView , ProgressBar progressBar)
	{
		UrlContainer  urlContainer = new UrlContainer();
		requestCallback = mrequestCallback;
		context = mContext;
		requestObject = mRequestObject;
		this.listView = listView;
		this.progressBar = progressBar;
		URL = urlContainer.neverTrackedURL;
        Log.e("neverTrackedURL",URL);
	}

    public void showProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Restores the list and hides the bar, the reverse of showProgressBar.
     */
    public void cancelProgressBar()
    {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

}
