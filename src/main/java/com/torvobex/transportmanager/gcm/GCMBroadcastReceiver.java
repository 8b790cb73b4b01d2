/*
 * Forwards each received push intent to GCMIntentService's work queue and marks the broadcast as
 * handled with RESULT_OK.
 */
package com.torvobex.transportmanager.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Receives GCM push messages (com.google.android.c2dm.intent.RECEIVE) and hands them to GCMIntentService. */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The work is queued rather than done here, because onReceive runs on the main thread and
        // must return quickly.
        GCMIntentService.enqueueWork(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
