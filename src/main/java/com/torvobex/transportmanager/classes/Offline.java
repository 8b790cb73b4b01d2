package com.torvobex.transportmanager.classes;

import android.content.Context;

/** Keeps the last raw reply of a call, under the call's name, for use without a connection. */
public class Offline {

    public static void saveOfflineResponse(String key, String json, Context context) {
        context.getSharedPreferences("offline_responses", Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }
}
