/*
 * Requests the off-duty vehicle list. onPreExecute swaps the ListView for the progress bar and
 * fills requestJsonObject. onPostExecute swaps them back, parses responseJsonObject with
 * Parser.parseOffDutyJson and passes responseObject to the CallBack. On parse failure it shows a
 * toast through the shared static KeyConst.TOAST_MESSAGE.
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
import org.json.JSONObject;

public class ListOffDutyCall extends RequestManager 
{	
	ListView listView;
	ProgressBar progressBar;

	// Called first
	protected void onPreExecute() 
	{
		// The views are toggled directly here; this class has no showProgressBar helper.
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		RequestObject request_object = (RequestObject) requestObject;
		try 
		{
			requestJsonObject.put("customer_id",request_object.custId);
			requestJsonObject.put("api_key",request_object.api_key);
			// Calling equals on userRole means it must be non-null. A "fleet-manager" request also
			// includes user_id.
			if(request_object.userRole.equals("fleet-manager"))
			 requestJsonObject.put("user_id",request_object.user_id);
			 
			Log.e("Scheduled_triplist_URL", URL);
			// Log the request without the api key
			JSONObject loggedInput = new JSONObject(requestJsonObject.toString());
			// The logged copy is a separate JSONObject, so api_key remains in the request that is
			// sent.
			loggedInput.remove("api_key");
			Log.e("input" , loggedInput.toString());
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}

	// Called at last
	protected void onPostExecute(Void result) 
	{
		listView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		if(responseJsonObject != null)
		{
			try 
			{
				// If this throws, responseObject is not replaced and the callback below receives
				// its earlier value.
				responseObject = Parser.parseOffDutyJson(responseJsonObject,context);
			}
			catch (JSONException  e) 
			{
				// Parse failures only show a toast and nothing is logged. A missing message key
				// shows that the reply was invalid.
				try {
					KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
				} catch (JSONException e1) {
					KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
					e1.printStackTrace();
				}
				Toast.makeText(context,KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();
			}
		}
		// The callback fires whether or not a reply arrived, so the receiver must cope with a null
		// responseObject.
		requestCallback.requestCompleted(responseObject);

	}

	public ListOffDutyCall(Context mContext, Object mRequestObject, CallBack mrequestCallback, ListView listView , ProgressBar progressBar) 
	{

		UrlContainer  urlContainer = new UrlContainer();
		requestCallback = mrequestCallback;
		context = mContext;
		this.listView = listView;
		this.progressBar = progressBar;
		requestObject = mRequestObject;
		URL = urlContainer.OffDutyURL;
	}

}
