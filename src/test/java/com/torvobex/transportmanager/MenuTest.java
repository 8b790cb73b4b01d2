/*
 * Checks the sliding menu each role sees by opening a screen's menu and walking it against a spec
 * string. walk drives the other helpers: open shows the menu and returns its ListView, row scrolls
 * a position into view, tap clicks it, and opened takes the next started intent and reduces it to
 * a short name. flags rewrites the menu flags in StubServer's data under the StubServer class
 * lock, so each test calls it before building the screen it walks. Separate tests cover row
 * recycling, logout and the double back press.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.activities.LoginActivity;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.stub.StubServer;
import com.torvobex.transportmanager.tvactivities.TagVendorActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** The sliding menu of each role: rows, entries that expand, rows the menu flags hide, the screen each opens; log out; back. */
public class MenuTest extends AppTest {

    /**
     * Sub-entry ids that walk tries, in this order, inside an expanded row; only visible ones are
     * recorded, so a spec lists a row's visible entries in this order, at most five.
     */
    private static final int[] ENTRIES = {R.id.sub_layout1, R.id.sub_layout2, R.id.sub_layout3, R.id.sub_layout4, R.id.sub_layout5};
    /**
     * RATE's screen is a market URI because that row's intent has data and no component, which
     * opened reports as the URI.
     */
    private static final String TOP = "Home>HomeActivity;Notifications>NotificationActivity;Vehicles>DeviceHealthActivity;",
            RATE = "Rate Us>market://details?id=com.torvobex.transportmanager;",
            END = "Settings>SettingsActivity;About Us>AboutusActivity;" + RATE + "Logout>LoginActivity",
            STUDENTS = "Student List[List by Class>StudentList|Statistics>Vehicleslist_for_students];",
            USERS = "Users[Driver List>DriverListActivity|Helper List>HelperList|Teacher List>TeacherListActivity];",
            LEAVES = "Leave List[Today's Leave>TodaysLeaveActivity|Pending List>LeaveActivity|Leave History>LeaveHistoryActivity];";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theTransportManagersMenu() throws Exception {
        // Reporting NFC as a system feature adds the Issue Card row to the manager's menu.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Trip Card and Green Card open the same screen and differ only by the path extra, which
        // opened appends after a space.
        walk(HomeTest.home(signIn("manager", "manager123")), TOP + STUDENTS + USERS + "Shift List>ShiftListActivity;" + LEAVES
                + "Issue Card[Student Cards>StudentListNFCActivity|Driver Cards>DriverListNFCActivity|Bus Assistant Cards>"
                + "BusAssistantListNFCActivity|Trip Card>TripListNFCActivity tripcard|Green Card>TripListNFCActivity greencard];" + END);
        // flags turned off after sign-in: the dashboard brings them to the menu it shows
        Intent intent = signIn("manager", "manager123");
        flags("0");
        // With every flag "0", Driver List, Today's Leave, Leave History and Student Cards remain,
        // so the flags do not control these entries.
        walk(HomeTest.home(intent), TOP + STUDENTS + "Users[Driver List>DriverListActivity];Shift List>ShiftListActivity;"
                + "Leave List[Today's Leave>TodaysLeaveActivity|Leave History>LeaveHistoryActivity];"
                + "Issue Card[Student Cards>StudentListNFCActivity];" + END);
        // Without NFC hardware the Issue Card row is gone even though flags("1") turns every flag
        // back on.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        flags("1");
        walk(HomeTest.home(signIn("manager", "manager123")), TOP + STUDENTS + USERS + "Shift List>ShiftListActivity;" + LEAVES + END);
    }

    @Test
    public void theFleetManagersMenu() throws Exception {
        // The fleet manager's last rows come in another order than END: Shift List first, About Us
        // before Settings.
        String end = "Shift List>ShiftListActivity;About Us>AboutusActivity;" + RATE + "Settings>SettingsActivity;Logout>LoginActivity";
        walk(HomeTest.home(signIn("fleet", "fleet123")), TOP + "Users[Driver List>DriverListActivity|Helper List>HelperList];" + end);
        flags("0");
        walk(HomeTest.home(signIn("fleet", "fleet123")), TOP + "Users[Driver List>DriverListActivity];" + end);
    }

    @Test
    public void theTagVendorsMenu() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The tag vendor's home is its own screen, so it is started directly instead of through
        // HomeTest.home.
        walk(start(TagVendorActivity.class, signIn("vendor", "vendor123")), "Home>TagVendorActivity;Issued Cards Log["
                + "Student Card Log>TVStudentCardLogActivity|Driver Card Log>TVDriverCardLogActivity|Bus Assistant Card Log>"
                + "TVBusAssistantCardLogActivity|Trip Card Log>TVTripCardLogActivity|Green Card Log>TVGreenCardLogActivity];" + END);
        flags("0");
        walk(start(TagVendorActivity.class, signIn("vendor", "vendor123")),
                "Home>TagVendorActivity;Issued Cards Log[Student Card Log>TVStudentCardLogActivity];" + END);
    }

    @Test
    public void aRowRecycledForUsersOrLeavesOpensThatRowsScreens() {
        HomeActivity home = HomeTest.home(signIn("manager", "manager123"));
        ListView list = open(home);
        // getView(0, null) builds a fresh row; passing it as convertView for position 4, the Users
        // row after three TOP rows and Student List, checks that entry clicks are rebound to the
        // row now shown.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(4, row, list).findViewById(R.id.sub_layout1).performClick();
        assertEquals("DriverListActivity", opened(home));
        // The same view rebound for position 6, Leave List, must open that row's third entry.
        list.getAdapter().getView(6, row, list).findViewById(R.id.sub_layout3).performClick();
        assertEquals("LeaveHistoryActivity", opened(home));
    }

    @Test
    public void aUsersRowWithoutTeachersRecycledForLeavesShowsLeaveHistory() throws Exception {
        Intent intent = signIn("manager", "manager123");
        flags("0");
        ListView list = open(HomeTest.home(intent));
        // With the flags off the Users row has only Driver List, so its third entry slot is
        // hidden.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.sub_layout3).getVisibility());
        // Rebound as Leave List the slot must be visible again, since Leave History keeps
        // sub_layout3 even while Pending List is hidden.
        assertEquals(View.VISIBLE, list.getAdapter().getView(6, row, list).findViewById(R.id.sub_layout3).getVisibility());
    }

    @Test
    public void loggingOutEndsTheSession() {
        HomeActivity home = HomeTest.home(signIn("manager", "manager123"));
        ListView list = open(home);
        tap(list, list.getCount() - 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(home.getString(R.string.Logout_msg), ShadowToast.getTextOfLatestToast());
        // Logout empties the default preferences but leaves the separate menu_customisation_pref
        // file and its stored flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        assertEquals("1", app.getSharedPreferences("menu_customisation_pref", 0).getString("settings_teacher_role", null));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        HomeActivity home = HomeTest.home(signIn("manager", "manager123"));
        home.onBackPressed();
        assertEquals(home.getString(R.string.Back_pressed_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After 2.1 s the two-second window has passed, so this press counts as a first press
        // again and does not finish.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This press comes 1.5 s after the previous one, inside the window, so the screen
        // finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Sets every menu flag of the customer in the stand-in's data. */
    private static void flags(String value) throws Exception {
        synchronized (StubServer.class) {
            // Only the first customer's settings object changes, and every key in it gets the same
            // value.
            JSONObject settings = StubServer.data().getJSONArray("customers").getJSONObject(0).getJSONObject("settings");
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                settings.put(keys.next(), value);
            }
        }
    }

    /**
     * Taps every row of the screen's menu and every entry a row shows once expanded; rows ";"-separated, each
     * "Label>Screen" or "Label[Entry>Screen|...]".
     */
    private static void walk(ParentActivity screen, String menu) {
        String[] rows = menu.split(";");
        ListView list = open(screen);
        // The row count must match the spec exactly before any label is compared.
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            // The label is the text before the first ">" or "[": "Users[Driver List>..." gives
            // "Users".
            String label = rows[i].split("[>\\[]")[0];
            assertEquals(label, text(row(list, i), R.id.tVSliding_menu_item_name));
            boolean expands = rows[i].endsWith("]");
            // Entries start hidden; tapping an expandable row is what shows them.
            assertFalse(row(list, i).findViewById(R.id.sub_entries).isShown());
            tap(list, i);
            String opened = opened(screen);
            if (!expands) {
                assertEquals(rows[i], label + ">" + opened);
                continue;
            }
            // Tapping an expandable row must start no screen.
            assertNull(opened);
            List<String> shown = new ArrayList<>();
            for (int id : ENTRIES) {
                View entry = row(list, i).findViewById(id);
                if (entry.isShown()) {
                    entry.performClick();
                    // Child 1 of an entry view holds its text; opened then takes the intent that
                    // entry's click started.
                    shown.add(((TextView) ((ViewGroup) entry).getChildAt(1)).getText() + ">" + opened(screen));
                }
            }
            // Rebuilding the row from the shown entries checks both which entries are visible and
            // their order.
            assertEquals(rows[i], label + "[" + String.join("|", shown) + "]");
        }
    }

    private static ListView open(ParentActivity screen) {
        screen.menu_sliding.showMenu();
        // Idling the main looper runs the work showMenu posted, so the list is laid out before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.lVSliding_menu);
    }

    /** The row at a position, scrolled into view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes count from the first visible row: position 9 with row 4 first visible is
        // child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        // Idling lets the click's posted work, such as starting a screen or expanding the row,
        // finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last tap started: its class (and "path" extra), or the address it views; null if none. */
    private static String opened(ParentActivity screen) {
        // Robolectric removes the intent it returns, so each call reports only what started since
        // the previous call.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return next == null ? null : String.valueOf(next.getData());
        }
        String path = next.getStringExtra("path");
        // Everything up to the last dot is stripped, then " " and the path extra are added when
        // present.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (path == null ? "" : " " + path);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
