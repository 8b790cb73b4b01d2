/*
 * Holds one stored notification as six strings, set only in the constructor and read through
 * getters. The adapter binds the text, date, time and type, while the id and link ride along
 * unread there.
 */
package com.torvobex.transportmanager.gcm;

/**
 * <p>This Modelclass_Gcm get and set GCM  contains details  </p>
 *
 **/
public class Modelclass_Gcm {
    private String notify_id;
    private String notify_date;
    private String notification_text;
    private String notification_type;
    private String notification_time;
    private String notification_link;

    /**
     * Arguments go in the order id, date, text, type, time, link. All are strings, so a swapped
     * pair still compiles but lands in the wrong views.
     */
    public Modelclass_Gcm(String id, String notifi_date, String text, String type, String time,String link) {
        this.notify_id = id;
        this.notify_date = notifi_date;
        this.notification_text = text;
        this.notification_type = type;
        this.notification_time = time;
        this.notification_link = link;
    }

    public String getNotify_id() {
        return notify_id;
    }

    public String getNotify_date() {
        return notify_date;
    }

    public String getNotification_text() {
        return notification_text;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public String getNotification_link() {
        return notification_link;
    }
}
