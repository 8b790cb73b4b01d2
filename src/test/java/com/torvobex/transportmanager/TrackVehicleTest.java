/*
 * Drives the single-vehicle tracking screen under Robolectric with the stub server: it checks the
 * vehicle, school, start, pickup and end markers, the red route through the stops, the moves that
 * follow polls, and what refused or incomplete replies leave behind. open() starts the screen as a
 * vehicle row would and returns its map, while track() runs the screen's request task directly
 * with one key removed from the parsed reply. The serial AsyncTask executor is blocked with
 * latches to order the request, the reply and the icon download. Stub data is edited or read under
 * the StubServer class lock, and close() tears down any screen still open. A last test feeds the
 * path parser a route reply and checks the joined points.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.torvobex.transportmanager.activities.MapCompleteTrackActivity;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.gcm.PathJSONParser;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.TarckSingleVehicleCall;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Track one running vehicle from its row: vehicle, school, numbered stops, the route, and the polls that move it. */
public class TrackVehicleTest extends AppTest {
    private ActivityController<MapCompleteTrackActivity> screen;

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    // The Intent a row of the running vehicles list starts.
    private GoogleMap open(String vehicleId) {
        // The url extra is a driver picture path on the app's domain, built the same way the list
        // row builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapCompleteTrackActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("vehicle_id", vehicleId)
                .putExtra("url", new UrlContainer().Domain_url + "uploads/drivers/21.png");
        screen = Robolectric.buildActivity(MapCompleteTrackActivity.class, intent).setup();
        // The map lives in a platform MapFragment, not the support one, so it is looked up through
        // getFragmentManager().
        return ((MapFragment) screen.get().getFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
    }

    @Test
    public void showsVehicleSchoolStopsAndRouteAndFollowsPolls() {
        signIn("manager", "manager123");
        JSONObject bus = Maps.vehicles().get(0);
        LatLng start = Maps.at(bus);
        GoogleMap map = open("1");
        List<Marker> m = map.getMarkers();
        // Six markers in this order: vehicle, school, trip start, two pickups, trip end.
        waitUntil(() -> m.size() == 6);
        String[] titles = {"KL-07-BQ-4101", "Destination: Green Valley School", "Trip Start Point: Vyttila Depot",
                "Pickup: Palarivattom", "Pickup: Edappally", "Trip End Point: Green Valley School"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], m.get(i).getTitle());
        assertEquals(start, m.get(0).getPosition());
        assertTrue(Maps.shows(m.get(0), "logo_map_bus"));
        assertTrue(Maps.shows(m.get(1), "logo_map_logo"));
        assertEquals(new LatLng(10.0027, 76.3058), m.get(3).getPosition());
        // Before the first poll the snippet is driver name, mobile and a last line of 38.
        assertTrue(m.get(0).getSnippet().startsWith("Biju Thomas\n9895000021\n") && m.get(0).getSnippet().endsWith("\n38"));

        // The route runs from the trip start through each pickup to the trip end, in order.
        waitUntil(() -> map.getPolylines().size() == 1);
        Polyline route = map.getPolylines().get(0);
        assertEquals(Color.RED, route.getColor());
        // Walks the route's points, moving next on each time a point is near marker next, starting
        // from the trip start at index 2; ending at m.size() means every stop from index 2 to 5
        // was passed in order.
        int next = 2;
        for (LatLng p : route.getPoints()) {
            if (next < m.size() && Maps.near(p, m.get(next).getPosition())) next++;
        }
        assertEquals(m.size(), next);
        assertTrue(Maps.near(route.getPoints().get(route.getPoints().size() - 1), m.get(5).getPosition()));

        m.get(0).showInfoWindow();
        assertEquals("KL-07-BQ-4101", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
        // The marker glides to each polled position (overshooting it by less than one 16 ms frame).
        waitUntil(() -> !Maps.near(m.get(0).getPosition(), start) && Maps.near(m.get(0).getPosition(), Maps.at(bus)));
        // After a poll the snippet's last line becomes a clock time, for example 9:05:07 AM.
        assertTrue(m.get(0).getSnippet().matches("Biju Thomas\n9895000021\n\\d{1,2}:\\d\\d:\\d\\d [AP]M"));
        assertTrue(Maps.near(map.getCameraPosition().target, m.get(0).getPosition()));
    }

    @Test
    public void refusedRepliesLeaveTheMapAsItWas() throws Exception {
        signIn("manager", "manager123");
        // Vehicle 999 does not exist, so the request is refused with a toast and no markers are
        // drawn.
        GoogleMap none = open("999");
        waitUntil(() -> "Vehicle not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, none.getMarkers().size());
        assertEquals(View.GONE, screen.get().findViewById(R.id.loading_pb).getVisibility());
        // Closed here so the second open() replaces screen without leaving the first one running.
        close();

        JSONObject bus = Maps.vehicles().get(0);
        GoogleMap map = open("1");
        waitUntil(() -> map.getMarkers().size() == 6);
        Marker vehicle = map.getMarkers().get(0);
        LatLng at = vehicle.getPosition();
        String key = Maps.user("11").getString("api_key");
        Maps.user("11").put("api_key", "revoked");
        // A revoked key makes the poll fail with the InvalideResponse toast while the marker keeps
        // its position.
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.InvalideResponse).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(at, vehicle.getPosition());
        // Polling goes on: with the key accepted again the vehicle moves.
        Maps.user("11").put("api_key", key);
        waitUntil(() -> !Maps.near(vehicle.getPosition(), at) && Maps.near(vehicle.getPosition(), Maps.at(bus)));
    }

    @Test
    public void aPickupWithoutCoordinatesIsLeftOffTheMap() throws Exception {
        signIn("manager", "manager123");
        synchronized (StubServer.class) {
            // Nulls the second entry of the first route's second stop, so that pickup has no
            // coordinates and only five markers are drawn.
            StubServer.data().getJSONArray("routes").getJSONObject(0).getJSONArray("stops").getJSONArray(1).put(1, JSONObject.NULL);
        }
        GoogleMap map = open("1");
        List<Marker> m = map.getMarkers();
        waitUntil(() -> m.size() == 5);
        String[] titles = {"KL-07-BQ-4101", "Destination: Green Valley School", "Trip Start Point: Vyttila Depot",
                "Pickup: Edappally", "Trip End Point: Green Valley School"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], m.get(i).getTitle());
    }

    @Test
    public void aReplyWithoutItsResultCallsBackWithNothing() {
        signIn("manager", "manager123");
        assertNull(track("result"));
    }

    @Test
    public void aReplyWithoutItsListStillGivesTheSchoolAndTheStops() {
        signIn("manager", "manager123");
        // With "list" removed the callback still gets five markers: school first, then the trip
        // start, the pickups and the trip end, Palarivattom at index 2.
        ArrayList<?> markers = (ArrayList<?>) track("list");
        assertEquals(5, markers.size());
        assertEquals("Destination: Green Valley School", ((VehicleLocationMarker) markers.get(0)).getVehicleInfo());
        assertEquals("Pickup: Palarivattom", ((VehicleLocationMarker) markers.get(2)).getVehicleInfo());
    }

    // The screen's call for vehicle 1, with the key taken out of the stand-in's reply; returns what it calls back with.
    private static Object track(String key) {
        // got[1] tells whether the callback has run at all, so a callback with null in got[0] can
        // be told apart from one not yet made.
        Object[] got = new Object[2];
        RequestObject request = new RequestObject();
        request.vehicleid = "1";
        new TarckSingleVehicleCall(RuntimeEnvironment.getApplication(), request, o -> {
            got[0] = o;
            got[1] = true;
        }, new ProgressBar(RuntimeEnvironment.getApplication())) {
            @Override
            protected Void doInBackground(Void... params) {
                // The superclass fetches and parses the reply first; the key is removed afterwards
                // so the result handling sees the reply without it.
                super.doInBackground(params);
                responseJsonObject.remove(key);
                return null;
            }
        }.execute();
        waitUntil(() -> got[1] != null);
        return got[0];
    }

    @Test
    public void screenAnswersWhileItsIconsDownload() {
        signIn("manager", "manager123");
        // The app's background tasks run one at a time. The vehicle's request waits until the screen is up;
        // work queued after it holds the icon download until the vehicle's reply is shown, or 5 s.
        CountDownLatch opened = new CountDownLatch(1), shown = new CountDownLatch(1);
        AtomicBoolean held = new AtomicBoolean();
        // First blocker, queued before the screen opens, holds the vehicle request on the serial
        // executor until opened is counted down.
        AsyncTask.execute(() -> {
            try {
                opened.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        GoogleMap map = open("1");
        // Second blocker, queued after the screen's request, holds the icon download; held is true
        // only if shown is counted down within 5 s.
        AsyncTask.execute(() -> {
            try {
                held.set(shown.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        opened.countDown();
        // The progress bar is hidden once the reply is handled, while the icon download still
        // waits.
        waitUntil(() -> screen.get().findViewById(R.id.loading_pb).getVisibility() == View.GONE);
        shown.countDown();
        // Markers appear only after the blocker is released and the icons are downloaded.
        waitUntil(() -> map.getMarkers().size() == 6);
        assertTrue("the screen waited for the icon download", held.get());
        assertTrue(Maps.shows(map.getMarkers().get(0), "logo_map_bus"));
        assertTrue(Maps.shows(map.getMarkers().get(1), "logo_map_logo"));
    }

    @Test
    public void leavingOtherThanByBackEndsThePolls() {
        signIn("manager", "manager123");
        JSONObject bus = Maps.vehicles().get(0);
        LatLng start = Maps.at(bus);
        GoogleMap map = open("1");
        waitUntil(() -> map.getMarkers().size() == 6);
        Marker vehicle = map.getMarkers().get(0);
        waitUntil(() -> !Maps.near(vehicle.getPosition(), start) && Maps.near(vehicle.getPosition(), Maps.at(bus)));
        // Left through the menu, which finishes it, or closed by the system: destroyed without a Back press.
        close();
        screen = null;
        // Reads the bus's stub position under the lock shared with the server thread, then checks
        // it is unchanged after 12 s with no screen.
        int at;
        synchronized (StubServer.class) {
            at = bus.optInt("pos");
        }
        long end = SystemClock.uptimeMillis() + 12000;
        waitUntil(() -> SystemClock.uptimeMillis() > end);
        synchronized (StubServer.class) {
            assertEquals(at, bus.optInt("pos"));
        }
    }

    @Test
    public void pathParserJoinsTheDecodedStepsOfEachRoute() throws Exception {
        JSONObject reply = new JSONObject("{\"status\":\"OK\",\"routes\":[{\"legs\":["
                + "{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_flwFn`faV_mqNvxq`@\"}}]},"
                + "{\"steps\":[{\"polyline\":{\"points\":\"??\"}}]}]},"
                + "{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"~ps|U_p~iF\"}}]}]}]}");
        // Two routes come back; the first joins the decoded points of its three steps across two
        // legs into one list.
        List<List<HashMap<String, String>>> routes = new PathJSONParser().parse(reply);
        assertEquals(2, routes.size());
        // Expected lat/lng strings, in order, for the first route's five points.
        String[][] first = {{"38.5", "-120.2"}, {"40.7", "-120.95"}, {"40.7", "-120.95"}, {"43.252", "-126.453"}, {"0.0", "0.0"}};
        assertEquals(first.length, routes.get(0).size());
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i][0], routes.get(0).get(i).get("lat"));
            assertEquals(first[i][1], routes.get(0).get(i).get("lng"));
        }
        assertEquals("-120.2", routes.get(1).get(0).get("lat"));
        assertEquals("38.5", routes.get(1).get(0).get("lng"));
        // A reply with no routes gives an empty list.
        assertEquals(0, new PathJSONParser().parse(new JSONObject("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}")).size());
    }
}
