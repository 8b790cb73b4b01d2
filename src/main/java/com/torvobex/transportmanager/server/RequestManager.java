package com.torvobex.transportmanager.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Base of the server calls. Subclasses fill requestJsonObject in onPreExecute; the background step
 * posts it to URL, keeps the reply text in responseString and, when it is a JSON object, in
 * responseJsonObject (null otherwise); onPostExecute then parses and calls requestCallback.
 */
public abstract class RequestManager extends AsyncTask<Void, Void, Void> {

    protected Context context;
    protected String URL;
    protected Object requestObject;
    protected CallBack requestCallback;
    protected JSONObject requestJsonObject = new JSONObject();
    protected String responseString;
    protected JSONObject responseJsonObject;
    protected Object responseObject;

    @Override
    protected Void doInBackground(Void... params) {
        responseString = postJson(URL, requestJsonObject);
        if (responseString != null) {
            try {
                responseJsonObject = new JSONObject(responseString);
            } catch (Exception e) {
                Log.e("RequestManager", URL + " " + e);
            }
        }
        return null;
    }

    /** POSTs the JSON as the request body (15 s timeouts); returns the reply text, or null. */
    public static String postJson(String url, JSONObject json) {
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);
            HttpPost post = new HttpPost(url);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.e("RequestManager", url + " " + e);
            return null;
        }
    }
}
