package com.torvobex.transportmanager.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.torvobex.transportmanager.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Posts a JSON body built by a screen (message threads, announcements) and hands the reply
 * object, or null when there is none, to its CallBack; progress shows while it runs.
 */
public class PostCall extends RequestManager {
    View progress;

    public PostCall(Context context, String url, JSONObject json, View progress, CallBack callBack) {
        this.context = context;
        this.URL = url;
        this.requestJsonObject = json;
        this.progress = progress;
        this.requestCallback = callBack;
    }

    @Override
    protected void onPreExecute() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Void result) {
        progress.setVisibility(View.GONE);
        requestCallback.requestCompleted(responseJsonObject);
    }

    /** The signed-in user's keys and the device language, as every call sends them. */
    public static JSONObject request(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        JSONObject json = new JSONObject();
        try {
            json.put("customer_id", preferences.getString("customer_id", "0"));
            json.put("api_key", preferences.getString("api_key", "0"));
            json.put("user_id", preferences.getString("user_id", "0"));
            json.put("language", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The reply's "list" when its result is true; otherwise toasts why and gives null. */
    public static JSONArray list(Context context, Object reply) {
        try {
            JSONObject json = (JSONObject) reply;
            if (json.getBoolean("result")) {
                return json.getJSONArray("list");
            }
            Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.InvalideResponse, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /** Toasts the reply's message; true when its result is true. */
    public static boolean done(Context context, Object reply) {
        try {
            JSONObject json = (JSONObject) reply;
            Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
            return json.getBoolean("result");
        } catch (Exception e) {
            Toast.makeText(context, R.string.InvalideResponse, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
