/*
 * Requests the full details of one vehicle and hands the parsed result to the callback. The scroll
 * view is hidden and the progress bar shown before the request, and both are restored afterwards.
 * The body carries customer_id, api_key and vehicle_id, plus user_id only for the "fleet-manager"
 * role. Parsing is done by Parser.parseVehiclefullinformation. On a JSONException a toast shows
 * the server's message or the invalid-reply text, and the callback always runs.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.KeyConst;
import com.torvobex.transportmanager.classes.Parser;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle_info_call extends RequestManager {


    ProgressBar progressBar;
    ScrollView scrollView;

    /**
     * scrollView and progressBar must be non-null, because both are toggled without checks.
     */
    public Vehicle_info_call(Context context, Object object, CallBack callback, ScrollView scrollView, ProgressBar progressBar) {
        UrlContainer container = new UrlContainer();
        requestCallback = callback;
        this.context = context;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.requestObject = object;
        URL = container.vehicleinfourl;
    }

    @Override
    protected void onPreExecute() {
        showProgressBar();

        RequestObject obj = (RequestObject) requestObject;
        try {
            requestJsonObject.put("customer_id", obj.custId);
            requestJsonObject.put("api_key", obj.api_key);
            requestJsonObject.put("vehicle_id", obj.vehicleid);
            // userRole must not be null, since equals is called on it and only JSONException is
            // caught.
            if (obj.userRole.equals("fleet-manager")) {
                requestJsonObject.put("user_id", obj.user_id);
            }

            Log.e("busdetailslist_URL", URL);
            // log the request without the api key
            JSONObject loggedInput = new JSONObject(requestJsonObject.toString());
            loggedInput.remove("api_key");
            Log.e("input", loggedInput.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(Void result) {
        cancelProgressBar();
        if (responseJsonObject != null) {

            try {
                // If the parser throws, responseObject keeps its earlier value, and that value
                // reaches the callback.
                responseObject = Parser.parseVehiclefullinformation(responseJsonObject, context);

            } catch (JSONException e) {

                try {
                    // A missing "message" shows that the reply was invalid.
                    KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
                } catch (JSONException e1) {
                    KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
                    e1.printStackTrace();
                }
                Toast.makeText(context, KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();

                Log.e("ERROR",
                        context.getString(R.string.InvalideResponse) + " "
                                + e.getMessage());

            }

        }
        // Logs the raw reply, including "null" when there was none, before the callback runs.
        Log.e("device health call response=","" +responseJsonObject);

        requestCallback.requestCompleted(responseObject);

    }

    /**
     * Mirrors cancelProgressBar: the scroll view and the progress bar are always in opposite
     * states.
     */
    public void showProgressBar() {
        scrollView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        scrollView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }

}
