/*
 * Handles incoming push messages as queued background work, turning each into an in-app broadcast
 * and, when enabled, a system notification. enqueueWork queues an intent under SERVICE_JOB_ID, and
 * onHandleWork passes it to onHandleIntent. That method copies the extras into instance fields,
 * broadcasts them and checks a per-user enable flag before calling sendNotification.
 * sendNotification picks the tap target by whether a customer id is stored and picks tone,
 * vibration and light by message type. On Android 8 and later, useChannel attaches a matching
 * channel before the notification is posted.
 */
package com.torvobex.transportmanager.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.LoginActivity;
import com.torvobex.transportmanager.activities.NotificationActivity;
import com.torvobex.transportmanager.reqres.RequestObject;

import java.util.Arrays;

public class GCMIntentService extends JobIntentService {

    /**
     * Prefix of every channel id built in useChannel; on its own it is never used as a channel id.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "150";
    public static final String NOTIFICATION_CHANNEL_NAME = "Transport Manager";
    String Type;
    String message, message_id, message_time, message_date, notification_android_link, user_id;
    NotificationManager mNotificationManager;
    /**
     * Every notification is posted under this single id, so a new message replaces the one still
     * shown instead of adding another.
     */
    public static final int NOTIFICATION_ID = 2000;
    NotificationCompat.Builder builder;
    DataInsert datainsert;
    static final int SERVICE_JOB_ID = 1500;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GCMIntentService.class, SERVICE_JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }

    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Only an intent with extras is read. The fields are overwritten on each call and used by
        // the broadcast and notification below.
        if (!extras.isEmpty()) {
            message = extras.getString("message");
            message_id = extras.getString("message_id");
            Type = extras.getString("type");
            message_date = extras.getString("message_date");
            message_time = extras.getString("message_time");
            notification_android_link = extras.getString("notification_android_link");
            user_id = extras.getString("user_id");
            // An empty or missing "message" skips both the broadcast and the notification.
            if (!TextUtils.isEmpty(message)) {
                Log.e("GCM Message", message + "0000" + Type+ "usetrid"+ user_id + "timeee" + message_time + "notification_android_link" + notification_android_link);
                Log.e(message_time + message_date + message + Type, "GCm valuessssss");
                Intent intent_gcm_text_changing_intent = new Intent();
                // The broadcast goes out whether or not notifications are enabled. The type is
                // sent under "message_type" and the link under "notify_link".
                intent_gcm_text_changing_intent.setAction("transport_manager_in_notification");
                intent_gcm_text_changing_intent.putExtra("message", message);
                intent_gcm_text_changing_intent.putExtra("message_id", message_id);
                intent_gcm_text_changing_intent.putExtra("message_type", Type);
                intent_gcm_text_changing_intent.putExtra("message_date", message_date);
                intent_gcm_text_changing_intent.putExtra("message_time", message_time);
                intent_gcm_text_changing_intent.putExtra("notify_link", notification_android_link);
                sendBroadcast(intent_gcm_text_changing_intent);
                // The enable flag lives in a preference file named per stored user id. With no id,
                // Java concatenation gives "Notification_Enable_Prefnull". The flag defaults to
                // true, so a user who never changed it gets notifications.
                String userid = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", null);
                SharedPreferences enablePref = getSharedPreferences("Notification_Enable_Pref" + userid, Context.MODE_PRIVATE);
                boolean notification_enable = enablePref.getBoolean("notification_enable", true);
                if (notification_enable) {
                    sendNotification(message, Type, notification_android_link);
                }
            }
        }
        // Reached for every intent, including ones with no message, once the work above is done.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * With a stored customer id, a tap opens NotificationActivity with the link and message, and
     * user tone and vibration preferences apply. Without one, a tap opens LoginActivity and fixed
     * default sounds are used.
     */
    private void sendNotification(String msg, String Type, String link) {
        Intent notificationIntent;
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String cust_id, api_key;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        cust_id = prefs.getString("customer_id", null);
        api_key = prefs.getString("api_key", null);
        RequestObject request = new RequestObject();
        request.custId = cust_id;
        request.api_key = api_key;
        if (cust_id != null) {
            Log.e("found", "fafsafasf");
            // While NotificationActivity's visibility flag is true, nothing is posted; the earlier
            // broadcast is the only delivery.
            if (!NotificationActivity.Notificationvisibilitystatus) {
                try {
                    notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                    notificationIntent.putExtra("notify_link", link);
                    notificationIntent.putExtra("message", msg);
                    notificationIntent.putExtra("redirection", true);
                    // CLEAR_TOP brings an existing NotificationActivity in the task to the front
                    // and closes the activities above it.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_UPDATE_CURRENT with request code 0 keeps one pending intent and
                    // replaces its extras, so it always carries the latest message and link.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.newicon)
                                    .setContentTitle("Transport Manager")
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(msg))
                                    .setContentText(msg);
                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setAutoCancel(true);
                    // Only exactly "danger" uses the emergency preferences and a red light; every
                    // other type, or none, uses the normal ones.
                    if ("danger".equals(Type)) {
                        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        String userid = defaultPrefs.getString("user_id", null);
                        // The emergency tone comes from a per-user file; until
                        // "notification_tone_set" is true, the bundled emergency_tone resource is
                        // used. Vibration comes from a separate per-user file shared with the
                        // normal branch and defaults to on. The pattern {1, 1500} waits 1 ms, then
                        // vibrates for 1500 ms.
                        SharedPreferences tonePref = getSharedPreferences("Notification_pref_emergency" + userid, Context.MODE_PRIVATE);
                        String notificationtone = tonePref.getString("notificationtone", null);
                        boolean notification_tone_set = tonePref.getBoolean("notification_tone_set", false);
                        SharedPreferences sharePref = getSharedPreferences("Notification_pref_vibration" + userid, Context.MODE_PRIVATE);
                        boolean notification_vibration = sharePref.getBoolean("notification_vibration", true);
                        if (notification_tone_set) {
                            mBuilder.setSound(Uri.parse(notificationtone));
                        } else {
                            mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.emergency_tone));
                        }
                        if (notification_vibration) {
                            mBuilder.setVibrate(new long[]{1, 1500});
                        }
                        // The LED blinks 3000 ms on and 3000 ms off, red here.
                        mBuilder.setLights(Color.RED, 3000, 3000);
                    } else {
                        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        String userid = defaultPrefs.getString("user_id", null);
                        // Same reads as the danger branch, but from the normal tone file, with
                        // normal_tone as the fallback and a green light.
                        SharedPreferences tonePref = getSharedPreferences("Notification_pref_normal" + userid, Context.MODE_PRIVATE);
                        String notificationtone = tonePref.getString("notificationtone", null);
                        boolean notification_tone_set = tonePref.getBoolean("notification_tone_set", false);
                        SharedPreferences sharePref = getSharedPreferences("Notification_pref_vibration" + userid, Context.MODE_PRIVATE);
                        boolean notification_vibration = sharePref.getBoolean("notification_vibration", true);
                        if (notification_tone_set) {
                            mBuilder.setSound(Uri.parse(notificationtone));
                        } else {
                            mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.normal_tone));
                        }
                        if (notification_vibration) {
                            mBuilder.setVibrate(new long[]{1, 1500});
                        }
                        mBuilder.setLights(Color.GREEN, 3000, 3000);
                    }
                    // From Android 8 (API 26) a notification needs a channel, whose sound, vibration
                    // and lights replace the builder's.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Must run after sound, vibration and lights are set, because useChannel
                        // reads them back from a built notification.
                        useChannel(mBuilder);
                    }
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("errrrrrrrrrrrrrrr", "founddddddddinsideNotifyactivity");
                }
            }
        } else {
            try {
                notificationIntent = new Intent(getApplicationContext(), LoginActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.newicon)
                                .setContentTitle("Transport Manager")
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(msg))
                                .setContentText(msg);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                // No user preferences are read here: danger gets the emergency tone and red light,
                // every other type gets the normal tone and green light, and both always vibrate.
                if ("danger".equals(Type)) {
                    mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.emergency_tone));
                    mBuilder.setVibrate(new long[]{1, 1500});
                    mBuilder.setLights(Color.RED, 3000, 3000);
                } else {
                    mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.normal_tone));
                    mBuilder.setVibrate(new long[]{1, 1500});
                    mBuilder.setLights(Color.GREEN, 3000, 3000);
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    useChannel(mBuilder);
                }
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts the builder on a channel with its tone, vibration and light: one channel per such choice. */
    private void useChannel(NotificationCompat.Builder builder) {
        // Built once only to read back the chosen sound, vibration and light, which the channel
        // must copy.
        Notification chosen = builder.build();
        // A channel's sound and vibration are fixed once created, so the id encodes them. With
        // default prefs, the danger path gives "150", the emergency_tone URI, "[1, 1500]" and
        // "-65536" (Color.RED) joined together. Any change of tone, vibration or colour therefore
        // yields a new channel.
        String id = NOTIFICATION_CHANNEL_ID + chosen.sound + Arrays.toString(chosen.vibrate) + chosen.ledARGB;
        NotificationChannel channel = new NotificationChannel(id, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(chosen.sound, chosen.audioAttributes);
        // A null vibrate array, as when vibration is turned off, disables vibration on the
        // channel.
        channel.enableVibration(chosen.vibrate != null);
        channel.setVibrationPattern(chosen.vibrate);
        channel.enableLights(true);
        channel.setLightColor(chosen.ledARGB);
        builder.setChannelId(id);
        // Creating an id that already exists keeps that channel's sound and vibration, so repeated
        // messages with the same settings share one channel.
        mNotificationManager.createNotificationChannel(channel);
    }
}
