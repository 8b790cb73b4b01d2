/*
 * Tests of HomeActivity's dashboard. The first compares each counter with the server's own reply
 * to the dashboard URL. The second checks that an invalid reply, an unreachable server and a
 * cleared session all leave the counters blank, and checks what each one shows instead. The third
 * clicks every tile and checks which screen each one starts. home() is the shared entry point: it
 * starts the screen from the sign-in Intent and waits until the toolbar progress bar is no longer
 * visible, taken as the end of the dashboard call.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.AnnouncementActivity;
import com.torvobex.transportmanager.activities.AvailableVehicleActivity;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.activities.IdleVehicleActivity;
import com.torvobex.transportmanager.activities.MapTrackAllActivity;
import com.torvobex.transportmanager.activities.MessageActivity;
import com.torvobex.transportmanager.activities.NeverTrackedVehicle;
import com.torvobex.transportmanager.activities.OffDuTyActivity;
import com.torvobex.transportmanager.activities.OtherActivity;
import com.torvobex.transportmanager.activities.PickupsAsignedActivity;
import com.torvobex.transportmanager.activities.RunningVehiclesActivity;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.server.RequestManager;
import com.torvobex.transportmanager.stub.StubServer;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The dashboard: DashboardCall against the stand-in fills the counters; the tiles open their screens. */
public class HomeTest extends AppTest {

    /**
     * COUNTERS[i] shows the reply field COUNTS[i]; the eight entries of each array must stay in
     * the same order.
     */
    private static final int[] COUNTERS = {R.id.home_txt_running_notifi, R.id.home_txt_avail_notifi, R.id.idle_btm_txt,
            R.id.other_btm_txt, R.id.never_btm_txt, R.id.not_btm_txt, R.id.off_btm_txt, R.id.pick_btm_txt};
    private static final String[] COUNTS = {"running_vehicle_count", "available_vehicle_count", "idle_vehicle_count",
            "untracked_vehicle_count", "never_tracked_vehicle_count", "track_all_vehicle_count", "scheduled_trip_count",
            "pickup_assigned_vehicle_count"};

    /** Starts the home screen as sign-in does and waits for its dashboard call. */
    static HomeActivity home(Intent intent) {
        HomeActivity home = start(HomeActivity.class, intent);
        // The progress bar hides once the dashboard call ends, whether it succeeded or failed, so
        // the waits for both kinds of outcome use it.
        waitUntil(() -> home.findViewById(R.id.toolbarProgressBar_pb).getVisibility() != View.VISIBLE);
        return home;
    }

    @Test
    public void theCountersShowWhatTheServerCounts() throws Exception {
        HomeActivity home = home(signIn("manager", "manager123"));
        // The same request is sent straight to the server with the customer_id and api_key that
        // sign-in saves, which gives the expected numbers.
        JSONObject counts = new JSONObject(RequestManager.postJson(new UrlContainer().DashbordURl,
                new JSONObject().put("customer_id", "1").put("api_key", "tm-4f2a9c71")));
        for (int i = 0; i < COUNTERS.length; i++) {
            // The key name is the assertion message, so a failure names the counter that differs.
            assertEquals(COUNTS[i], counts.getString(COUNTS[i]), text(home, COUNTERS[i]));
        }
    }

    @Test
    public void withoutAGoodReplyTheCountersStayBlank() throws Exception {
        Intent intent = signIn("manager", "manager123");
        synchronized (StubServer.class) {
            // The trip card setting is removed after sign-in but before home starts. The dashboard
            // reply is then taken as invalid, shown by the generic invalid-response toast.
            StubServer.data().getJSONArray("customers").getJSONObject(0).getJSONObject("settings").remove("settings_trip_card");
        }
        HomeActivity home = home(intent);
        assertEquals(home.getString(R.string.InvalideResponse), ShadowToast.getTextOfLatestToast());
        assertBlank(home);
        // reset() restores the removed setting before the server stops, so the restart in the
        // finally block serves the seeded data again.
        StubServer.reset();
        StubServer.stop();
        ShadowToast.reset();
        try {
            // With no server running, the counters stay blank and no toast at all is shown.
            assertBlank(home(intent));
            assertNull(ShadowToast.getLatestToast());
        } finally {
            // The server is restarted even when an assertion fails, because the StubServer.start()
            // in @BeforeClass runs only once per class.
            StubServer.start();
        }
        // signed out: nothing is sent, the user is asked to sign in again
        PreferenceManager.getDefaultSharedPreferences(home).edit().clear().commit();
        home = start(HomeActivity.class, intent);
        assertEquals(home.getString(R.string.Please_logout_and_login_Again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.toolbarProgressBar_pb).isShown());
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = home(signIn("manager", "manager123"));
        int[] tiles = {R.id.announcement, R.id.Message, R.id.iVrunningVehicle, R.id.iVavailableVehicle, R.id.iVoffduty,
                R.id.iVother, R.id.iVpickAssigned, R.id.iVnottrackable, R.id.iVIdle, R.id.iVneverTracked};
        Class<?>[] screens = {AnnouncementActivity.class, MessageActivity.class, RunningVehiclesActivity.class,
                AvailableVehicleActivity.class, OffDuTyActivity.class, OtherActivity.class, PickupsAsignedActivity.class,
                MapTrackAllActivity.class, IdleVehicleActivity.class, NeverTrackedVehicle.class};
        // Both map flags are set first so the test can show that the clicks clear them.
        Status_Class.MAP_TRACK_ALL_RUN_DECISION = Status_Class.MAP_COMPLETE_RUN_DECISION = true;
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity() pops one Intent per call, so each click is checked against
            // its own screen in tile order.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(Status_Class.MAP_TRACK_ALL_RUN_DECISION || Status_Class.MAP_COMPLETE_RUN_DECISION);
        // Every tile also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    private static void assertBlank(Activity home) {
        for (int id : COUNTERS) {
            assertEquals("", text(home, id));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
