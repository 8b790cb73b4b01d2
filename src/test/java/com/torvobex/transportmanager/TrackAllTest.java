/*
 * Drives the track-all-vehicles screen under Robolectric against the in-process stub server,
 * checking the Listing tab's rows and the Map tab's markers, then editing the stub's vehicle data
 * between polls to see markers re-matched, marked untracked or left alone. open() holds the
 * screen's first background reply until setup finishes, map() waits for the Map tab's GoogleMap,
 * and tracked() picks the vehicles the screen is expected to show. The stub's data is shared with
 * the server thread, so each edit or read of it takes the StubServer class lock. Each test signs
 * in first, and every screen a test opens is torn down in close() unless the test already did so.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torvobex.transportmanager.activities.MapTrackAllActivity;
import com.torvobex.transportmanager.activities.TrackAllMapFragment;
import com.torvobex.transportmanager.classes.TrackAllResponseObjectEvent;
import com.torvobex.transportmanager.classes.TrackContinuousResponse;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Track all vehicles from the dashboard tile: the Listing and Map tabs, and the poll that moves the markers. */
public class TrackAllTest extends AppTest {
    /**
     * The open screen; close() destroys it after each test, and a test that closes it early sets
     * it to null so it is not destroyed twice.
     */
    private ActivityController<MapTrackAllActivity> screen;

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    // The first reply is held until the screen is shown and its tabs listen, as on a device where the first frame comes first.
    private MapTrackAllActivity open() {
        // AsyncTask.execute(Runnable) runs on the shared serial executor, so this task blocks
        // every background task queued after it (including the screen's first request) until
        // countDown() runs after setup().
        CountDownLatch shown = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                shown.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapTrackAllActivity.class);
        screen = Robolectric.buildActivity(MapTrackAllActivity.class, intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
        shown.countDown();
        return screen.get();
    }

    /**
     * getMapAsync is asked again on each poll of waitUntil until a callback has set map[0],
     * because the map fragment may not be attached on the first pass.
     */
    private static GoogleMap map(MapTrackAllActivity a) {
        GoogleMap[] map = new GoogleMap[1];
        waitUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof TrackAllMapFragment && map[0] == null) {
                    ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> map[0] = m);
                }
            }
            return map[0] != null;
        });
        return map[0];
    }

    /**
     * A vehicle counts as tracked only if its tracked_at is non-empty; optString gives "" when the
     * key is missing, so those vehicles are left out.
     */
    private static List<JSONObject> tracked() {
        List<JSONObject> tracked = new ArrayList<>();
        for (JSONObject v : Maps.vehicles()) {
            if (!v.optString("tracked_at").isEmpty()) tracked.add(v);
        }
        return tracked;
    }

    private static int pos(JSONObject v) {
        // Takes the same lock the tests hold while editing StubServer data, so the position read
        // is consistent with the server thread.
        synchronized (StubServer.class) {
            return v.optInt("pos");
        }
    }

    /** Hears what the screen sends its tabs: the vehicle list and the first update. */
    public static class Ear {
        /**
         * Keeps the latest list event; update keeps only the first event that carries a message,
         * ignoring empty ones.
         */
        TrackAllResponseObjectEvent list;
        TrackContinuousResponse update;

        @Subscribe
        public void onList(TrackAllResponseObjectEvent e) {
            list = e;
        }

        @Subscribe
        public void onUpdate(TrackContinuousResponse e) {
            if (update == null && e.message != null) update = e;
        }
    }

    @Test
    public void listsAndMapsEveryTrackedVehicleAndPollsMoveMarkersByImei() throws Exception {
        signIn("manager", "manager123");
        MapTrackAllActivity a = open();
        ListView list = a.findViewById(R.id.lVTrackAll);
        GoogleMap map = map(a);
        List<JSONObject> tracked = new ArrayList<>();
        for (JSONObject v : Maps.vehicles()) {
            if (!v.optString("tracked_at").isEmpty()) tracked.add(v);
        }
        // One extra marker beyond the tracked vehicles: the school marker checked below.
        waitUntil(() -> list.getAdapter().getCount() == tracked.size() && map.getMarkers().size() == tracked.size() + 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("KL-07-BQ-4101", ((TextView) row.findViewById(R.id.Vehicle_Type_TV)).getText().toString());
        assertEquals("Biju Thomas", ((TextView) row.findViewById(R.id.Driver_name_TV)).getText().toString());
        assertEquals("9895000021", ((TextView) row.findViewById(R.id.Driver_Mobile_TV)).getText().toString());
        assertEquals("Running", ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
        // Status text shown in a row mapped to the icon its marker must use; Idle and Parked share
        // one icon.
        Map<String, String> logos = Map.of("Running", "logo_map_bus", "Idle", "logo_available", "Parked", "logo_available", "Untracked", "logo_untracked");
        for (int i = 0; i < tracked.size(); i++) {
            JSONObject v = tracked.get(i);
            // Markers are found by title, which is the vehicle number plus the "split" separator;
            // the snippet ends with "split" and the row's status, so row i and marker i must
            // agree.
            Marker m = Maps.marker(map, v.getString("vehicle_number") + "split");
            String status = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.status_tv)).getText().toString();
            assertEquals(Maps.at(v), m.getPosition());
            assertTrue(m.getSnippet().endsWith("split" + status));
            assertTrue(Maps.shows(m, logos.get(status)));
        }
        Marker school = Maps.marker(map, "Green Valley School");
        assertEquals(new LatLng(10.0158, 76.3419), school.getPosition());
        assertTrue(Maps.shows(school, "logo_map_logo"));

        // The next polls list the vehicles in another order, and one of them has stopped reporting.
        JSONObject bus = tracked.get(0), van = tracked.get(2);
        // Reversing the stub's vehicle array changes the order of the next replies, so a van that
        // still reaches its own new position proves markers are matched by vehicle identity, not
        // by list index.
        Marker busMarker = Maps.marker(map, "KL-07-BQ-4101split"), vanMarker = Maps.marker(map, "KL-07-BQ-4103split");
        LatLng before = vanMarker.getPosition();
        assertFalse(Maps.shows(busMarker, "logo_untracked"));
        synchronized (StubServer.class) {
            JSONArray vs = StubServer.data().getJSONArray("vehicles"), reversed = new JSONArray();
            for (int i = vs.length() - 1; i >= 0; i--) reversed.put(vs.get(i));
            StubServer.data().put("vehicles", reversed);
            // An old tracked_at makes the bus count as Untracked in the next replies.
            bus.put("tracked_at", "2000-01-01 00:00:00");
        }
        // Opening the bus's info window now lets the assertions below read the content it shows
        // after the update.
        busMarker.showInfoWindow();
        waitUntil(() -> Maps.shows(busMarker, "logo_untracked") && !vanMarker.getPosition().equals(before)
                && vanMarker.getPosition().equals(Maps.at(van)));
        assertTrue(busMarker.getSnippet().startsWith("Biju Thomas\n9895000021split2000-01-01 12:00:00 AMsplit"));
        // The info window shows the snippet with each "split" turned into a line break.
        assertEquals("Biju Thomas\n9895000021\n2000-01-01 12:00:00 AM\nUntracked",
                ((TextView) map.getInfoWindow().findViewById(R.id.distance)).getText().toString());
        assertEquals("KL-07-BQ-4101", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
        // After the reversal the bus is the last tracked vehicle, so the last row must switch to
        // Untracked.
        waitUntil(() -> "Untracked".equals(((TextView) list.getAdapter().getView(tracked.size() - 1, null, list)
                .findViewById(R.id.status_tv)).getText().toString()));
    }

    @Test
    public void refusedKeyShowsNoDataAndNeverPolls() throws Exception {
        signIn("manager", "manager123");
        // Saves user 11's key and the first vehicle's tracked_at so the key can be restored and
        // tracked_at compared at the end.
        String key = Maps.user("11").getString("api_key"), at = Maps.vehicles().get(0).getString("tracked_at");
        Maps.user("11").put("api_key", "revoked");
        MapTrackAllActivity a = open();
        GoogleMap map = map(a);
        waitUntil(() -> "No data: Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.loading_pb).getVisibility());
        // With the key accepted again, a poll would now move the vehicles: none comes.
        Maps.user("11").put("api_key", key);
        // Lets 12 s of uptime pass so any poll the screen had scheduled would have run.
        long end = SystemClock.uptimeMillis() + 12000;
        waitUntil(() -> SystemClock.uptimeMillis() > end);
        assertEquals(0, ((ListView) a.findViewById(R.id.lVTrackAll)).getAdapter().getCount());
        assertEquals(0, map.getMarkers().size());
        // The first vehicle's tracked_at must still equal the value read before the screen opened.
        assertEquals(at, Maps.vehicles().get(0).getString("tracked_at"));
    }

    @Test
    public void mapTabAnswersWhileItsIconsDownload() throws Exception {
        signIn("manager", "manager123");
        MapTrackAllActivity a = open();
        // Work queued ahead of the icon download (the app's background tasks run one at a time) holds it
        // until the list is shown, or 5 s.
        CountDownLatch shown = new CountDownLatch(1);
        AtomicBoolean held = new AtomicBoolean();
        // Queued after the screen's own tasks on the serial executor; held becomes true only if
        // shown is counted down within 5 s, which means the queued icon download waited here while
        // the list was already filled.
        AsyncTask.execute(() -> {
            try {
                held.set(shown.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ListView list = a.findViewById(R.id.lVTrackAll);
        GoogleMap map = map(a);
        List<JSONObject> tracked = tracked();
        waitUntil(() -> list.getAdapter().getCount() == tracked.size());
        shown.countDown();
        // Markers appear only once the blocking task is released and the icons can load.
        waitUntil(() -> map.getMarkers().size() == tracked.size() + 1);
        assertTrue("the screen waited for the icon download", held.get());
        assertTrue(Maps.shows(Maps.marker(map, "KL-07-BQ-4101split"), "logo_map_bus"));
        assertTrue(Maps.shows(Maps.marker(map, "Green Valley School"), "logo_map_logo"));
    }

    @Test
    public void aVehicleThatStartsReportingLeavesTheOthersMoving() throws Exception {
        signIn("manager", "manager123");
        MapTrackAllActivity a = open();
        GoogleMap map = map(a);
        List<JSONObject> tracked = tracked();
        waitUntil(() -> map.getMarkers().size() == tracked.size() + 1);
        // KL-07-BQ-4110 has never been tracked; giving it a path and the first tracked vehicle's
        // tracked_at makes it a reporting vehicle listed first after the reversal.
        JSONObject fresh = Maps.vehicle("KL-07-BQ-4110"), van = Maps.vehicle("KL-07-BQ-4103");
        Marker vanMarker = Maps.marker(map, "KL-07-BQ-4103split");
        LatLng before = vanMarker.getPosition();
        // A never tracked vehicle starts reporting and is listed first in the next polls; it has no marker.
        synchronized (StubServer.class) {
            JSONArray vs = StubServer.data().getJSONArray("vehicles"), reversed = new JSONArray();
            for (int i = vs.length() - 1; i >= 0; i--) reversed.put(vs.get(i));
            StubServer.data().put("vehicles", reversed);
            fresh.put("path", new JSONArray().put(new JSONArray().put(9.9816).put(76.2999)))
                    .put("tracked_at", tracked.get(0).getString("tracked_at"));
        }
        waitUntil(() -> !vanMarker.getPosition().equals(before) && vanMarker.getPosition().equals(Maps.at(van)));
        // The marker count stays at tracked + 1: the newly reporting vehicle gets no marker, yet
        // the van still moves.
        assertEquals(tracked.size() + 1, map.getMarkers().size());
    }

    // The map can become ready only after the vehicle list and a first update have come (a slow map on a device).
    @Test
    public void aMapReadyAfterTheFirstUpdateShowsEveryVehicle() throws Exception {
        signIn("manager", "manager123");
        Ear ear = new Ear();
        // Registered before open() so both the list event and the first update are caught;
        // unregistered in finally so the subscriber does not outlive this test.
        EventBus.getDefault().register(ear);
        MapTrackAllActivity a;
        try {
            a = open();
            waitUntil(() -> ear.list != null && ear.update != null);
        } finally {
            EventBus.getDefault().unregister(ear);
        }
        TrackAllMapFragment late = new TrackAllMapFragment();
        // commitNow attaches the new fragment at once, so the captured events can be fed to it
        // before its map is requested.
        a.getSupportFragmentManager().beginTransaction().add(late, "late").commitNow();
        late.onTrack(ear.list);
        late.onContinuousTrack(ear.update);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) late.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> map[0] = m);
        List<JSONObject> tracked = tracked();
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == tracked.size() + 1);
        // Looks up the marker of every tracked vehicle by its title key.
        for (JSONObject v : tracked) Maps.marker(map[0], v.getString("vehicle_number") + "split");
    }

    @Test
    public void leavingOtherThanByBackEndsThePolls() throws Exception {
        signIn("manager", "manager123");
        MapTrackAllActivity a = open();
        GoogleMap map = map(a);
        List<JSONObject> tracked = tracked();
        waitUntil(() -> map.getMarkers().size() == tracked.size() + 1);
        JSONObject van = Maps.vehicle("KL-07-BQ-4103");
        Marker vanMarker = Maps.marker(map, "KL-07-BQ-4103split");
        LatLng before = vanMarker.getPosition();
        waitUntil(() -> !vanMarker.getPosition().equals(before) && vanMarker.getPosition().equals(Maps.at(van)));
        // Left through the menu, or rotated: the screen is destroyed without a Back press.
        close();
        screen = null;
        int at = pos(van);
        long end = SystemClock.uptimeMillis() + 12000;
        waitUntil(() -> SystemClock.uptimeMillis() > end);
        // The van's stub position must not have advanced during the 12 s wait.
        assertEquals(at, pos(van));
    }
}
