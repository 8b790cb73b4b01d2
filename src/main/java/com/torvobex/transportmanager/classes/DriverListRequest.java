package com.torvobex.transportmanager.classes;

import android.content.Context;

import com.torvobex.transportmanager.server.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Blocking list requests for the people screens (drivers, helpers, teachers, students of a class or
 * of a trip). Call from a background thread; each returns the raw reply text, or null on failure.
 */
public class DriverListRequest {

    private final UrlContainer urlContainer = new UrlContainer();

    public DriverListRequest(Context context) {
    }

    public String webServiceCall(String customer_id, String api_key, String user_id, String user_role) {
        return post(urlContainer.driverlist, customer_id, api_key, "user_id", fleetManagerId(user_id, user_role));
    }

    public String webServiceCall_helper(String customer_id, String api_key, String user_id, String user_role) {
        return post(urlContainer.helper_url, customer_id, api_key, "user_id", fleetManagerId(user_id, user_role));
    }

    public String webServiceCall_teacher(String customer_id, String api_key) {
        return post(urlContainer.teacherlist, customer_id, api_key, null, null);
    }

    public String webServiceCall_student(String customer_id, String api_key, String class_id) {
        return post(urlContainer.student_list_url, customer_id, api_key, "class_id", class_id);
    }

    public String webServiceCall_student_insidebus(String customer_id, String api_key, String trip_id) {
        return post(urlContainer.student_list_insidebus_url, customer_id, api_key, "trip_id", trip_id);
    }

    // Like the other list calls, a fleet manager's lists are limited to that user.
    private static String fleetManagerId(String user_id, String user_role) {
        return "fleet-manager".equals(user_role) ? user_id : null;
    }

    private static String post(String url, String customer_id, String api_key, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("customer_id", customer_id);
            json.put("api_key", api_key);
            json.put("language", Locale.getDefault().getLanguage());
            if (key != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            return null;
        }
        return RequestManager.postJson(url, json);
    }
}
