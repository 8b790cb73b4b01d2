/*
 * The application object records itself in a static field when the app starts. It creates one
 * Volley RequestQueue on the first addToRequestQueue call. getInstance returns null before
 * onCreate has run.
 */
package com.torvobex.transportmanager.realmdatabase;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The application: holds the app-wide Volley request queue. */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag is what Volley's cancelAll(tag) matches, so requests of one caller can be
        // cancelled together.
        req.setTag(tag);
        requestQueue.add(req);
    }
}
