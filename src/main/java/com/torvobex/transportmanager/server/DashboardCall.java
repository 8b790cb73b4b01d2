/*
 * Fetches dashboard data for a customer. onPreExecute shows the progress bar and builds the
 * request JSON. onPostExecute hides the bar, parses responseJsonObject with
 * Parser.parseDashbordJson and passes responseObject to the CallBack, whether or not parsing
 * succeeded.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.Parser;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;

public class DashboardCall extends RequestManager
{
    UrlContainer urlContainer = new UrlContainer();
    ProgressBar progressBar;

    protected void onPreExecute()
    {
        progressBar.setVisibility(View.VISIBLE);
        RequestObject obj = (RequestObject) requestObject;
        try
        {
            requestJsonObject.put("customer_id", obj.custId);
            requestJsonObject.put("api_key",obj.api_key);
            // userRole must be non-null because equals is called on it. Only the "fleet-manager"
            // role adds user_id, so every other role sends just customer_id and api_key.
            if(obj.userRole.equals("fleet-manager"))
            requestJsonObject.put("user_id",obj.user_id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    protected void onPostExecute(Void result)
    {
        // INVISIBLE keeps the bar's space in the layout, while the list calls use GONE.
        progressBar.setVisibility(View.INVISIBLE);
        if (responseJsonObject != null)
        {
            try
            {
                responseObject = Parser.parseDashbordJson(responseJsonObject);
            }
            catch (JSONException e)
            {
                // After a parse error, responseObject keeps whatever value it held before, and the
                // callback below still receives that value.
                Toast.makeText(context,context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
            }
        }

        requestCallback.requestCompleted(responseObject);
    }

    public DashboardCall(Context mContext, Object requestObject, CallBack mrequestCallback,ProgressBar progressBar)
    {
        this.requestCallback = mrequestCallback;
        this.context = mContext;
        this.requestObject = requestObject;
        this.progressBar = progressBar;
        URL= urlContainer.DashbordURl;
    }

}
