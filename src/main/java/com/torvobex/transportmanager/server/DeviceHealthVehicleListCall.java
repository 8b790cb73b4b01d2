/*
 * Loads the device-health vehicle list. While onPreExecute builds the request JSON,
 * showProgressBar hides the ListView behind the progress bar. onPostExecute swaps the two back,
 * parses responseJsonObject with Parser.parseDeviceHealthVehicleListVJson and gives responseObject
 * to the CallBack. If parsing fails, it shows a toast with the server's message, or a generic
 * invalid-response string if there is none. That text goes through the static
 * KeyConst.TOAST_MESSAGE, which the other list calls also write.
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

public class DeviceHealthVehicleListCall extends RequestManager
{
    UrlContainer urlContainer = new UrlContainer();
    ListView listView;
    ProgressBar progressBar;

    protected void onPreExecute()
    {
        showProgressBar();
        RequestObject request_object = (RequestObject) requestObject;
        try
        {
            requestJsonObject.put("customer_id", request_object.custId);
            requestJsonObject.put("api_key", request_object.api_key);

            // userRole must not be null here, since equals is called on it; only "fleet-manager"
            // adds user_id to the body.
            if (request_object.userRole.equals("fleet-manager"))
                requestJsonObject.put("user_id", request_object.user_id);
            Log.e("vehiclelist_URL", URL);
            // Log the request without the api key
            JSONObject loggedInput = new JSONObject(requestJsonObject.toString());
            // The copy is made by a toString round trip, so removing the key from it leaves
            // api_key in requestJsonObject. For example, {"customer_id":"c1","api_key":"k"} is
            // logged as {"customer_id":"c1"}.
            loggedInput.remove("api_key");
            Log.e("input" , loggedInput.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    protected void onPostExecute(Void result)
    {
        try
        {
            // Catching any exception here means a failure while restoring the views cannot stop
            // parsing or the callback from running.
            cancelProgressBar();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (responseJsonObject != null)
        {
            try
            {
                // context goes to the parser along with the JSON.
                responseObject = Parser.parseDeviceHealthVehicleListVJson(responseJsonObject, context);
            }
            catch (JSONException e)
            {
                try
                {
                    // If the response has no message, the toast says the reply was invalid.
                    KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
                }
                catch (JSONException e1)
                {
                    KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
                    e1.printStackTrace();
                }
                Toast.makeText(context, KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();

                Log.e("ERROR", context.getString(R.string.InvalideResponse) + " " + e.getMessage());
            }
        }

        // The callback runs on every path. When there was no response or parsing failed, it gets
        // whatever responseObject already held.
        requestCallback.requestCompleted(responseObject);
    }

    public DeviceHealthVehicleListCall(Context mContext, Object requestObject, CallBack mrequestCallback,
                                       ListView listView, ProgressBar progressBar)
    {
        this.requestCallback = mrequestCallback;
        this.context = mContext;
        this.listView = listView;
        this.progressBar = progressBar;
        this.requestObject = requestObject;
        URL = urlContainer.vehicleListURl;
    }

    /**
     * GONE takes the list out of the layout, so the progress bar can occupy that space.
     */
    public void showProgressBar()
    {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This is the reverse of showProgressBar and runs once the reply has arrived.
     */
    public void cancelProgressBar()
    {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
