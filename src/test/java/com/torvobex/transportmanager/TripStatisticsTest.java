/*
 * Drives the student-transport screens end to end under Robolectric: the trip list with its pickup
 * and drop tabs, the per-trip count screen, and the student manifest where attendance is marked.
 * Each test moves between screens by taking the intent the current screen launched from its
 * Robolectric shadow and starting the target activity with it, so every step depends on what the
 * step before launched. Attendance results are read back from StubServer's JSON data under the
 * StubServer class lock. To reach error and timeout paths, tests put a different API key in
 * default shared preferences, stop the server, or hold that lock from another thread.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.StudentManifest;
import com.torvobex.transportmanager.activities.Studentlist_of_specific_vehicle;
import com.torvobex.transportmanager.activities.Vehicleslist_for_students;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.fragments.DropFragment;
import com.torvobex.transportmanager.fragments.PickUpFragment;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.VehicleListCallforstudentList;
import com.torvobex.transportmanager.stub.StubServer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trip statistics: pickup/drop tabs and their sorts, counts of a trip, the manifest and attendance marking. */
public class TripStatisticsTest extends AppTest {

    /**
     * Returns the root view of the first attached support fragment of the given class. The
     * activity must be an AppCompatActivity or the cast fails, and a missing fragment raises an
     * AssertionError rather than returning null.
     */
    static View tab(Activity a, Class<? extends Fragment> tab) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + tab);
    }

    /** The vehicle numbers the trip rows show, in order. */
    static List<String> vehicles(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Passing null as the convert view inflates a fresh row for each position, so rows
            // scrolled off screen are read too.
            String s = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.VSLI_vehicleTV)).getText().toString();
            // Keeps only the text after the first newline, e.g. "X\nKL-07-BQ-4101" gives
            // "KL-07-BQ-4101"; with no newline indexOf returns -1 and the whole text is kept.
            l.add(s.substring(s.indexOf('\n') + 1));
        }
        return l;
    }

    static ListView tripList(Activity vls, Class<? extends Fragment> tab) {
        ListView lv = tab(vls, tab).findViewById(R.id.trip_list_lv);
        // The adapter is set only once the trip list has loaded, so callers must not read rows
        // before this wait.
        waitUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view whose text is the given one (a menu or action mode button). */
    static boolean click(View v, String text) {
        // Only shown TextViews match, case-insensitively, so hidden copies of a label are skipped.
        // A match returns performClick's result, which is true only when a click listener ran; a
        // false result lets the search go on to later siblings.
        if (v.isShown() && v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static RecyclerView manifest(Activity sm) {
        RecyclerView rv = sm.findViewById(R.id.recyclerView);
        // Waits until each adapter item has a child view, so getChildAt(i) can be used for every
        // row position.
        waitUntil(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    static String flag(String student) throws Exception {
        // Reads under the StubServer class lock, the same lock tabSorts takes while editing the
        // data. Returns the stored attendance string of the first matching student, or null if no
        // student_id matches.
        synchronized (StubServer.class) {
            JSONArray s = StubServer.data().getJSONArray("students");
            for (int i = 0; i < s.length(); i++)
                if (s.getJSONObject(i).getString("student_id").equals(student)) return s.getJSONObject(i).getString("attendance");
        }
        return null;
    }

    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive launches; the one-element array lets the lambda hand the polled intent back.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void pickupTripCountsManifestAndMarkOne() throws Exception {
        signIn("manager", "manager123");
        Activity vls = start(Vehicleslist_for_students.class, new Intent());
        ListView pickups = tripList(vls, PickUpFragment.class);
        // Default pickup order is these three vehicles; the drop tab lists four trips.
        assertEquals(Arrays.asList("KL-07-BQ-4101", "KL-07-BQ-4102", "KL-07-BQ-4103"), vehicles(pickups));
        assertEquals(4, tripList(vls, DropFragment.class).getAdapter().getCount());

        // Clicking the first pickup row must launch the count screen with trip "91", type "pickup"
        // and tab position 0.
        pickups.performItemClick(null, 0, 0);
        Intent i = next(vls);
        assertEquals("91", i.getStringExtra("trip_id"));
        assertEquals("pickup", i.getStringExtra("trip_type"));
        assertEquals(0, i.getIntExtra("tab_position", -1));
        Activity slv = start(Studentlist_of_specific_vehicle.class, i);
        // The counts arrive asynchronously, and reserved_tv stays empty until they are filled.
        waitUntil(() -> !text(slv, R.id.reserved_tv).isEmpty());
        assertEquals("Morning-pickup\n7:15am", text(slv, R.id.trip_details_tv));
        // The counts, in order: reserved 3, seating 1, present 1, absent 1, leave 1.
        assertEquals(Arrays.asList("3", "1", "1", "1", "1"), Arrays.asList(text(slv, R.id.reserved_tv), text(slv, R.id.seating_tv),
                text(slv, R.id.present_tv), text(slv, R.id.absent_tv), text(slv, R.id.leave_tv)));

        // Tapping the seating count opens a manifest holding just the one seated student.
        slv.findViewById(R.id.seating_tv_layout).performClick();
        Intent seating = next(slv);
        StudentManifest sm = start(StudentManifest.class, seating);
        RecyclerView rv = manifest(sm);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Diya Thomas", ((TextView) rv.getChildAt(0).findViewById(R.id.TSR_nameTV)).getText().toString());

        // A refused mark (here a key the server does not know) shows the server's message and keeps the screen.
        PreferenceManager.getDefaultSharedPreferences(sm).edit().putString("api_key", "wrong").commit();
        rv.getChildAt(0).findViewById(R.id.TSR_markBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.markall_btn).performClick();
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sm).getNextStartedActivity());
        // Student 302's flag is unchanged at "1" after the refused mark.
        assertEquals("1", flag("302"));

        // With the key the server accepts, the same mark moves 302 from "1" to "2", finishes the
        // manifest and launches a reload of it.
        PreferenceManager.getDefaultSharedPreferences(sm).edit().putString("api_key", "tm-4f2a9c71").commit();
        rv.getChildAt(0).findViewById(R.id.TSR_markBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.markall_btn).performClick();
        Intent reload = next(sm);
        assertEquals("2", flag("302"));
        assertTrue(sm.isFinishing());
        StudentManifest again = start(StudentManifest.class, reload);
        waitUntil(() -> again.findViewById(R.id.loading_pb).getVisibility() == View.GONE);
        // After loading, the reloaded manifest leaves its adapter unset, matching the seating
        // count of 0 checked below.
        assertNull(((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter());
        // Back from the manifest relaunches the count screen, where the marked student has moved
        // from seating (1 to 0) to present (1 to 2).
        again.onBackPressed();
        Activity counts = start(Studentlist_of_specific_vehicle.class, next(again));
        waitUntil(() -> !text(counts, R.id.reserved_tv).isEmpty());
        assertEquals(Arrays.asList("0", "2"), Arrays.asList(text(counts, R.id.seating_tv), text(counts, R.id.present_tv)));
    }

    @Test
    public void dropTripMarkAllSelected() throws Exception {
        signIn("manager", "manager123");
        // Builds by hand the extras a drop-tab row click sends, with tab position 1.
        Intent i = new Intent().putExtra("trip_id", "93").putExtra("vehicle", "KL-07-BQ-4101").putExtra("trip_type", "drop")
                .putExtra("trip_details", "Afternoon-drop\n1:30pm").putExtra("tab_position", 1);
        Activity slv = start(Studentlist_of_specific_vehicle.class, i);
        waitUntil(() -> !text(slv, R.id.reserved_tv).isEmpty());
        // The reserved count opens a manifest of the trip's three reserved students.
        slv.findViewById(R.id.reserved_tv_layout).performClick();
        StudentManifest sm = start(StudentManifest.class, next(slv));
        assertEquals(3, manifest(sm).getAdapter().getItemCount());

        View decor = sm.getWindow().getDecorView();
        // The select-all button appears only once the manifest is ready, so the click is retried
        // until a matching shown view takes it.
        waitUntil(() -> click(decor, sm.getString(R.string.select_all_txt)));
        // Runs pending main-looper work so the Mark button shows after everything has been
        // selected.
        shadowOf(sm.getMainLooper()).idle();
        assertTrue(click(decor, sm.getString(R.string.mark_txt)));
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirmation text must contain the selected count, 3, with a space on each side.
        assertTrue(((TextView) d.findViewById(R.id.markall_students_tv)).getText().toString().contains(" 3 "));
        d.findViewById(R.id.markall_btn).performClick();
        next(sm);
        // Marking the drop trip sets each of the three students' flags to "3".
        assertEquals(Arrays.asList("3", "3", "3"), Arrays.asList(flag("301"), flag("302"), flag("303")));

        slv.onBackPressed();
        Intent back = next(slv);
        // Back from the count screen starts an intent whose "tab_postion" extra is 1, the same key
        // tabSorts passes to open the drop tab.
        assertEquals(1, back.getIntExtra("tab_postion", -1));
    }

    /** The manifest of the drop trip's reserved students (three rows). */
    static StudentManifest dropManifest() {
        // Signs in itself, so a test can call this with no other setup.
        signIn("manager", "manager123");
        Intent i = new Intent().putExtra("trip_id", "93").putExtra("vehicle", "KL-07-BQ-4101").putExtra("trip_type", "drop")
                .putExtra("trip_details", "Afternoon-drop\n1:30pm").putExtra("tab_position", 1);
        Activity slv = start(Studentlist_of_specific_vehicle.class, i);
        waitUntil(() -> !text(slv, R.id.reserved_tv).isEmpty());
        slv.findViewById(R.id.reserved_tv_layout).performClick();
        StudentManifest sm = start(StudentManifest.class, next(slv));
        manifest(sm);
        return sm;
    }

    @Test
    public void markAllThatTimesOutIsNotResent() throws Exception {
        StudentManifest sm = dropManifest();
        View decor = sm.getWindow().getDecorView();
        waitUntil(() -> click(decor, sm.getString(R.string.select_all_txt)));
        shadowOf(sm.getMainLooper()).idle();
        assertTrue(click(decor, sm.getString(R.string.mark_txt)));
        Dialog d = ShadowDialog.getLatestDialog();
        // held shows the helper thread owns the lock before the click; release lets it go.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        Thread slow = new Thread(() -> {
            // While this thread holds the StubServer class lock, server work that needs the lock
            // cannot proceed, so the mark request stalls.
            synchronized (StubServer.class) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        slow.start();
        held.await();
        try {
            // The stalled request must end in the timeout toast with the dialog dismissed.
            d.findViewById(R.id.markall_btn).performClick();
            waitUntil(() -> sm.getString(R.string.error_timeout).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(d.isShowing());
        } finally {
            // Releasing and joining in finally returns the server to the next test even when an
            // assertion fails.
            release.countDown();
            slow.join();
        }
    }

    @Test
    public void markOneThatCannotBeSentSaysSo() throws Exception {
        StudentManifest sm = dropManifest();
        // With the server stopped the mark request cannot connect; the finally block restarts it
        // for later tests.
        StubServer.stop();
        try {
            ((RecyclerView) sm.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.TSR_markBtn).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(R.id.markall_btn).performClick();
            waitUntil(() -> sm.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(d.isShowing());
            // A failed send must not launch the manifest reload.
            assertNull(shadowOf(sm).getNextStartedActivity());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void markingDateHasLatinDigitsWhateverTheLocale() {
        StudentManifest sm = dropManifest();
        Locale locale = Locale.getDefault();
        // Switches the JVM-wide default to an Arabic locale, where number formatting can use
        // non-Latin digits, then restores it in finally.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            // The marking date must equal the ISO form, e.g. "2024-03-05" style year-month-day, in
            // Latin digits.
            assertEquals(LocalDate.now().toString(), sm.getCurrentDate());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tabSorts() throws Exception {
        // Appends ten student ids, "90" to "99", to the sixth trip under the StubServer lock
        // before the list is requested, so that trip's data differs markedly from the others.
        synchronized (StubServer.class) {
            JSONObject trip = StubServer.data().getJSONArray("trips").getJSONObject(5);
            for (int n = 0; n < 10; n++) trip.getJSONArray("students").put("9" + n);
        }
        signIn("manager", "manager123");
        // The "tab_postion" extra set to 1 opens the activity on the drop tab, checked at the
        // ViewPager below.
        Activity vls = start(Vehicleslist_for_students.class, new Intent().putExtra("tab_postion", 1));
        ListView drops = tripList(vls, DropFragment.class);
        assertEquals(1, ((ViewPager) vls.findViewById(R.id.viewPager)).getCurrentItem());
        View tab = tab(vls, DropFragment.class);
        tab.findViewById(R.id.btnVehicleType).performClick();
        assertEquals(Arrays.asList("KL-07-BQ-4107", "KL-07-BQ-4101", "KL-07-BQ-4102", "KL-07-BQ-4106"), vehicles(drops));
        tab.findViewById(R.id.btnDistance).performClick();
        assertEquals(Arrays.asList("KL-07-BQ-4101", "KL-07-BQ-4106", "KL-07-BQ-4102", "KL-07-BQ-4107"), vehicles(drops));
        tab.findViewById(R.id.btntripTime).performClick();
        assertEquals(Arrays.asList("KL-07-BQ-4101", "KL-07-BQ-4102", "KL-07-BQ-4106", "KL-07-BQ-4107"), vehicles(drops));
        // Sorting by distance first leaves an order (4101, 4106, 4102, 4107) that differs from the
        // trip-time result, so the running-time check starts from a different order.
        tab.findViewById(R.id.btnDistance).performClick();
        tab.findViewById(R.id.btnRunningTime).performClick();
        assertEquals(Arrays.asList("KL-07-BQ-4101", "KL-07-BQ-4102", "KL-07-BQ-4106", "KL-07-BQ-4107"), vehicles(drops));
    }

    @Test
    public void tripListErrorsAreShown() throws Exception {
        signIn("manager", "manager123");
        // The preference is app-wide, so the next trip list request sends the wrong key and the
        // server's refusal message is toasted.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("api_key", "wrong").commit();
        start(Vehicleslist_for_students.class, new Intent());
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.stop();
        try {
            Activity vls = start(Vehicleslist_for_students.class, new Intent());
            waitUntil(() -> vls.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast()));
            // After a failed connection the pickup list gets no adapter.
            assertNull(((ListView) tab(vls, PickUpFragment.class).findViewById(R.id.trip_list_lv)).getAdapter());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void vehicleListCallReturnsTrips() {
        // A bare Activity hosts the call, which is run directly with its results collected into
        // got through the callback.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        RequestObject r = new RequestObject();
        r.custId = "1";
        r.api_key = "tm-4f2a9c71";
        new VehicleListCallforstudentList(a, r, got::add, new ProgressBar(a), new ListView(a)).execute();
        waitUntil(() -> !got.isEmpty());
        List<?> trips = (List<?>) got.get(0);
        // On success the callback receives a list of seven AvailableVehicle trips.
        assertEquals(7, trips.size());
        assertEquals("Morning-Route A-pickup", ((AvailableVehicle) trips.get(0)).gettripdetails());

        got.clear();
        r.api_key = "wrong";
        new VehicleListCallforstudentList(a, r, got::add, new ProgressBar(a), new ListView(a)).execute();
        waitUntil(() -> !got.isEmpty());
        // With a refused key the callback receives null and the server's message is toasted.
        assertNull(got.get(0));
        assertEquals("Invalid customer id or api key", ShadowToast.getTextOfLatestToast());
    }
}
