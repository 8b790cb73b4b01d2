/*
 * Opens the first row of each of three vehicle lists and checks the single marker on the screen
 * that row starts against the vehicle's JSON record: position, logo, info window text and camera.
 * openFirstRow signs in, waits for the list to fill, clicks row 0, starts the activity named by
 * the recorded intent, waits for exactly one marker and opens its info window. The tests then read
 * back the stub map's markers and info window view. With slowIcon, a background task blocks the
 * queue until the screen has started, so that starting the screen must not wait for the icon
 * download.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.torvobex.transportmanager.activities.AvailableVehicleActivity;
import com.torvobex.transportmanager.activities.IdleVehicleActivity;
import com.torvobex.transportmanager.activities.OtherActivity;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One parked, idle or untracked vehicle, opened from the first row of its list: its marker, logo and info window. */
public class VehicleOnMapTest extends AppTest {

    private static GoogleMap openFirstRow(Class<? extends Activity> list, int listId) throws Exception {
        return openFirstRow(list, listId, false);
    }

    // slowIcon: work queued ahead of the icon download (the app's background tasks run one at a time) holds
    // it until the screen has come up, or 5 s; the screen must come up first.
    private static GoogleMap openFirstRow(Class<? extends Activity> list, int listId, boolean slowIcon) throws Exception {
        signIn("manager", "manager123");
        Activity rows = start(list, new Intent(RuntimeEnvironment.getApplication(), list));
        ListView lv = rows.findViewById(listId);
        // The list may still be empty when start returns, and getView(0) needs at least one row.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Under Robolectric the click only records the intent on the shadow, so the test starts
        // that activity itself by its class name.
        Intent next = shadowOf(rows).getNextStartedActivity();
        CountDownLatch shown = new CountDownLatch(1);
        AtomicBoolean held = new AtomicBoolean(true);
        if (slowIcon) {
            AsyncTask.execute(() -> {
                try {
                    // held becomes false only if the 5 s wait runs out, that is, if the screen
                    // took that long to come up while this task blocked the queue.
                    held.set(shown.await(5, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // The latch is released only after start returns, so an icon download queued behind the
        // blocking task cannot finish while the screen is still starting.
        shown.countDown();
        GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
        waitUntil(() -> map.getMarkers().size() == 1);
        assertTrue("the screen waited for the icon download", held.get());
        // This fills map.getInfoWindow(), which text() reads; before it, the info window is null.
        map.getMarkers().get(0).showInfoWindow();
        return map;
    }

    private static String text(GoogleMap map, int id) {
        return ((TextView) map.getInfoWindow().findViewById(id)).getText().toString();
    }

    @Test
    public void parkedVehicle() throws Exception {
        GoogleMap map = openFirstRow(AvailableVehicleActivity.class, R.id.lVAvailableVehicle);
        Marker m = map.getMarkers().get(0);
        JSONObject v = Maps.vehicle(m.getTitle());
        assertEquals("Parked", v.getString("metering_status"));
        assertEquals(Maps.at(v), m.getPosition());
        assertTrue(Maps.shows(m, "logo_available"));
        assertTrue(text(map, R.id.distance).startsWith(Maps.driver(v) + "\n"));
        assertTrue(text(map, R.id.distance).endsWith("\n" + v.getString("place")));
        assertEquals(90, map.getCameraPosition().bearing, 0);
        assertEquals(Maps.at(v), map.getCameraPosition().target);
    }

    @Test
    public void idleVehicle() throws Exception {
        GoogleMap map = openFirstRow(IdleVehicleActivity.class, R.id.lVOthers);
        Marker m = map.getMarkers().get(0);
        // Idle and untracked vehicles are looked up by the number shown in the info window, not by
        // the marker title as for parked ones.
        JSONObject v = Maps.vehicle(text(map, R.id.vehicle_number_tv));
        assertEquals("0", v.getString("speed"));
        assertEquals(Maps.at(v), m.getPosition());
        assertTrue(Maps.shows(m, "logo_idle"));
        assertEquals(Maps.driver(v), text(map, R.id.name_tv) + "\n" + text(map, R.id.mobileTV));
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void untrackedVehicle() throws Exception {
        GoogleMap map = openFirstRow(OtherActivity.class, R.id.lVOthers);
        Marker m = map.getMarkers().get(0);
        JSONObject v = Maps.vehicle(text(map, R.id.vehicle_number_tv));
        assertEquals(Maps.at(v), m.getPosition());
        assertTrue(Maps.shows(m, "logo_untracked"));
        assertEquals(Maps.driver(v), text(map, R.id.name_tv) + "\n" + text(map, R.id.mobileTV));
        // Only tracked_at from its twelfth character on must appear in the logged-time text.
        assertTrue(text(map, R.id.loggedTimeTV).contains(v.getString("tracked_at").substring(11)));
    }

    @Test
    public void idleVehicleScreenComesUpWhileItsIconDownloads() throws Exception {
        GoogleMap map = openFirstRow(IdleVehicleActivity.class, R.id.lVOthers, true);
        assertTrue(Maps.shows(map.getMarkers().get(0), "logo_idle"));
    }

    @Test
    public void untrackedVehicleScreenComesUpWhileItsIconDownloads() throws Exception {
        GoogleMap map = openFirstRow(OtherActivity.class, R.id.lVOthers, true);
        assertTrue(Maps.shows(map.getMarkers().get(0), "logo_untracked"));
    }
}
