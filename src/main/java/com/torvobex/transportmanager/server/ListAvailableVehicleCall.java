/*
 * Requests the list of available (parked) vehicles. onPreExecute hides the ListView, shows the
 * progress bar and fills requestJsonObject. onPostExecute restores the views, parses
 * responseJsonObject with Parser.parseAvailableVJson and hands responseObject to the CallBack. A
 * parse failure leads to a toast carrying the server's message, or the invalid-response string,
 * set through the shared static KeyConst.TOAST_MESSAGE.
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

public class ListAvailableVehicleCall extends RequestManager
{

    ListView listView;
    ProgressBar progressBar;

    protected void onPreExecute()
    {
    	// The views are swapped inline here, unlike the calls that use show and cancel helper
    	// methods.
    	listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
		RequestObject request_object = (RequestObject) requestObject;
        try
        {
            requestJsonObject.put("customer_id",request_object.custId);
            requestJsonObject.put("api_key", request_object.api_key);

            // A null userRole would throw before any logging. Only "fleet-manager" sends user_id,
            // and every other role is scoped by customer_id alone.
            if(request_object.userRole.equals("fleet-manager"))
            requestJsonObject.put("user_id",request_object.user_id);
            Log.e("Parked_buslist_URL", URL);
            // Log the request without the api key
            JSONObject loggedInput = new JSONObject(requestJsonObject.toString());
            // Because the change is made to a fresh copy, api_key still goes out in the real
            // request body while the log line leaves it out.
            loggedInput.remove("api_key");
            Log.e("input" , loggedInput.toString());
         }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    protected void onPostExecute(Void result)
    {
     listView.setVisibility(View.VISIBLE);
     progressBar.setVisibility(View.GONE);
        if(responseJsonObject != null)
        {
            try
            {
                // Parsing needs context as well as the reply JSON.
                responseObject = Parser.parseAvailableVJson(responseJsonObject,context);
            }
            catch (JSONException e)
            {
                try
                {
                    // When the response lacks a message, the toast says the reply was invalid.
                    KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
                }
                catch (JSONException e1)
                {
                    // The getString call above throws when the reply has no "message" key, which
                    // is how control reaches this fallback text.
                    KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
                    e1.printStackTrace();
                }
                Toast.makeText(context,KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();

                Log.e("ERROR" , context.getString(R.string.InvalideResponse)+" "+e.getMessage());
            }
        }
        // This is reached whether the reply was missing, parsed or rejected, so the callback must
        // handle a null or earlier responseObject.
        requestCallback.requestCompleted(responseObject);
    }

    /**
     * The URL is fixed here from UrlContainer, so every instance of this class posts to the same
     * endpoint.
     */
    public ListAvailableVehicleCall(Context mContext, Object mRequestObject, CallBack mrequestCallback, ListView listView, ProgressBar progressBar)
    {
    	UrlContainer  urlContainer = new UrlContainer();
        this.requestCallback = mrequestCallback;
        this.context = mContext;
        this.listView = listView;
        this.progressBar = progressBar;
		requestObject = mRequestObject;
		URL = urlContainer.listAvailableVehicleURl;
	}

}
