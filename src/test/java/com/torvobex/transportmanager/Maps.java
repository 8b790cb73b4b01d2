package com.torvobex.transportmanager;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the map screens' tests compare with: the stand-in's vehicles, their positions and the logos the app shows. */
final class Maps {

    static List<JSONObject> vehicles() {
        synchronized (StubServer.class) {
            List<JSONObject> l = new ArrayList<>();
            JSONArray a = StubServer.data().optJSONArray("vehicles");
            for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
            l.sort((x, y) -> Integer.compare(x.optInt("vehicle_id"), y.optInt("vehicle_id")));
            return l;
        }
    }

    static JSONObject vehicle(String number) {
        for (JSONObject v : vehicles()) if (v.optString("vehicle_number").equals(number)) return v;
        throw new AssertionError("no vehicle " + number);
    }

    /** The driver's name and mobile, on two lines. */
    static String driver(JSONObject v) {
        synchronized (StubServer.class) {
            JSONArray a = StubServer.data().optJSONArray("drivers");
            for (int i = 0; i < a.length(); i++) {
                JSONObject d = a.optJSONObject(i);
                if (d.optString("id").equals(v.optString("driver_id")))
                    return d.optString("driver_name") + " " + d.optString("driver_last_name") + "\n" + d.optString("driver_mobile");
            }
            throw new AssertionError("no driver " + v);
        }
    }

    static JSONObject user(String id) {
        synchronized (StubServer.class) {
            JSONArray a = StubServer.data().optJSONArray("users");
            for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("user_id").equals(id)) return a.optJSONObject(i);
            return null;
        }
    }

    /** Where the stand-in now places the vehicle: its point on its recorded path. */
    static LatLng at(JSONObject v) {
        synchronized (StubServer.class) {
            JSONArray p = v.optJSONArray("path").optJSONArray(v.optInt("pos"));
            return new LatLng(p.optDouble(0), p.optDouble(1));
        }
    }

    /** Within 1e-4 degrees (about 10 m): a route point after 1e-5 rounding, or a marker at the end of its glide. */
    static boolean near(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }

    static Marker marker(GoogleMap map, String titleStart) {
        for (Marker m : map.getMarkers()) if (m.getTitle() != null && m.getTitle().startsWith(titleStart)) return m;
        throw new AssertionError("no marker " + titleStart);
    }

    /** Whether the marker's icon is the logo the app downloaded from the URL kept in the given setting. */
    static boolean shows(Marker m, String logoSetting) {
        String url = new UrlContainer().Domain_url
                + PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(logoSetting, null);
        return m.getIcon().getBitmap() != null
                && shadowOf(m.getIcon().getBitmap()).getDescription().contains("/" + url.hashCode());
    }
}
