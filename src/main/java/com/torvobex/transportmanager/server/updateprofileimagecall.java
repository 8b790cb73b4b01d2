/*
 * Uploads a user's profile picture along with customer_id, api_key and user_id taken from a
 * RequestObject. A progress bar shows while the request runs. The raw reply JSON, not a parsed
 * responseObject, goes to ImageCallBack.requestImageCompleted. requestCallback is never set here,
 * so this call reports only through requestImageCallback.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;

public class updateprofileimagecall extends RequestManager {
    ProgressBar progressBar;

    ImageCallBack requestImageCallback;

    public updateprofileimagecall(Context context, Object object, ImageCallBack imageCallBack, ProgressBar progressBar) {
        UrlContainer container = new UrlContainer();
        // Only the image callback is stored; the inherited requestCallback stays unset.
        requestImageCallback = imageCallBack;

        this.context = context;
        this.requestObject = object;
        this.progressBar = progressBar;
        URL = container.tmprofileimageupdate_url;


    }

    @Override
    protected void onPreExecute() {
        // progressBar must be non-null here, as this call has no guard, unlike the hide in
        // onPostExecute.
        progressBar.setVisibility(View.VISIBLE);
        RequestObject object = (RequestObject) requestObject;
        try {
            requestJsonObject.put("customer_id", object.custId);
            requestJsonObject.put("user_profile_pic", object.image);
            requestJsonObject.put("api_key", object.api_key);
            requestJsonObject.put("user_id", object.user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(Void result) {

        // The catch-all lets the image callback below run even when hiding the bar throws.
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // responseJsonObject is passed as is, so the callback must handle null when no reply was
        // received.
        requestImageCallback.requestImageCompleted(responseJsonObject);

    }
}
