/*
 * Fetches the customer's vehicle list for the student-list screen and hands the parsed result to
 * the callback. The list view is hidden and the progress bar shown before the request, and the two
 * are swapped back when the reply arrives. Parsing is left to Parser.parseStudentVehicleListVJson.
 * On a JSONException a toast shows the server's message and the error is logged. The callback is
 * called whether or not parsing worked.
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

public class VehicleListCallforstudentList extends RequestManager {

    ProgressBar progressBar;
    ListView listView;

    /**
     * Both views must be non-null, because onPreExecute and onPostExecute toggle them without
     * checks.
     */
    public VehicleListCallforstudentList(Context context, Object object, CallBack callback, ProgressBar progressBar, ListView listView) {
        UrlContainer container = new UrlContainer();
        requestCallback = callback;
        this.context = context;
        this.progressBar = progressBar;
        this.listView = listView;
        this.requestObject = object;
        URL = container.vehiclelist_for_studentlist;
    }

    @Override
    protected void onPreExecute() {
        // The views are swapped before the request body is built, so the spinner shows even if
        // building the body fails.
        showProgressBar();

        RequestObject obj = (RequestObject) requestObject;
        try {
            requestJsonObject.put("customer_id", obj.custId);
            requestJsonObject.put("api_key", obj.api_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(Void result) {
        cancelProgressBar();
        // With no reply, or when the parser throws, responseObject keeps its earlier value for the
        // callback.
        if (responseJsonObject != null) {

            try {
                responseObject = Parser.parseStudentVehicleListVJson(responseJsonObject, context);

            } catch (JSONException e) {

                // On a parse failure the server's "message" is shown, or, if "message" is missing
                // too, that the reply was invalid.
                try {
                    // KeyConst.TOAST_MESSAGE is a shared static field, so this overwrites whatever
                    // message another call left there.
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

        requestCallback.requestCompleted(responseObject);
    }

    /**
     * showProgressBar and cancelProgressBar are exact opposites: one hides the list and shows the
     * bar, the other restores the list and hides the bar.
     */
    public void showProgressBar() {

        listView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        listView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }
}
