/*
 * Sends the customer id, taken from requestObject, which must be a String, with listType
 * "count_request" to UrlContainer.loginURl. The reply is not read, and whatever responseObject
 * holds is passed to the callback unchanged.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;

import com.torvobex.transportmanager.classes.UrlContainer;

import org.json.JSONException;

public class logOutCall extends RequestManager{

    @Override
    protected void onPreExecute() {
        // A requestObject that isn't a String throws a ClassCastException here, outside the
        // JSONException catch.
        String object = (String) requestObject;
        try {

            requestJsonObject.put("customer_id", object);
            requestJsonObject.put("listType", "count_request");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (responseJsonObject != null) {


        }

        requestCallback.requestCompleted(responseObject);
    }

    public logOutCall(Context context, Object object, CallBack callback) {
        UrlContainer container = new UrlContainer();
        requestCallback = callback;
        this.context = context;
        this.requestObject = object;
        URL = container.loginURl;
    }
}
