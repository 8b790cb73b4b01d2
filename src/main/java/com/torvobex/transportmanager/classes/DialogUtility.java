/*
 * Checks for an active network, shows a dialog that sends the user to wireless settings, and maps
 * a Volley error to a user text from string resources. The two instance methods share the stored
 * context, while getErrorMessage is static and takes its own.
 */
package com.torvobex.transportmanager.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torvobex.transportmanager.R;

/**
 * Connectivity check, the "enable internet" alert and user texts for Volley errors. The constructor
 * only keeps the context (it may run before the Activity is attached).
 */
public class DialogUtility {

    /**
     * Must be an Activity context for showInternetSettingsAlert: the dialog needs a window, and
     * startActivity is called without FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    public DialogUtility(Context context) {
        this.context = context;
    }

    public boolean isInternetConnected() {
        // Returns false when the service is missing or there is no active network. isConnected
        // reports a network link, not that a server is reachable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user there is no connection and offers the system network settings. */
    public void showInternetSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.internet_alert_title)
                .setMessage(R.string.internet_alert_msg)
                .setPositiveButton(R.string.internet_alert_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.internet_alert_cancel, null)
                .show();
    }

    /**
     * Any other error falls through to the generic server text, including AuthFailureError,
     * ServerError, a plain NetworkError and a null error, since instanceof is false for null.
     */
    public static String getErrorMessage(Context context, VolleyError error) {
        int res;
        if (error instanceof TimeoutError) {
            res = R.string.error_timeout;
        } else if (error instanceof NoConnectionError) {
            res = R.string.error_no_connection;
        } else if (error instanceof ParseError) {
            res = R.string.InvalideResponse;
        } else {
            res = R.string.error_server;
        }
        return context.getString(res);
    }
}
