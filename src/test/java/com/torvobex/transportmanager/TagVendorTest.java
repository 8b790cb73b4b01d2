/*
 * Covers the tag vendor's home, card issue lists, card logs and card details with the NFC feature
 * present and enabled. vendor runs before every test: it sets the feature, the app's NFC
 * preference flag and the adapter state, then signs in as the vendor and keeps the returned home
 * intent. next checks the class of the next started intent and open starts that screen with it, so
 * each tap that launches a screen is followed by one next or open. list waits for a list's
 * adapter, col reads one text view per row, and details joins three texts with the log count.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.tvactivities.TVBusAssistantCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVBusAssistantLogDetailsActivity;
import com.torvobex.transportmanager.tvactivities.TVDriverCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVDriverDetailsActivity;
import com.torvobex.transportmanager.tvactivities.TVDriverListNFCActivity;
import com.torvobex.transportmanager.tvactivities.TVGreenCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVGreenLogDetailsActivity;
import com.torvobex.transportmanager.tvactivities.TVStudentCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVStudentDetailsActivity;
import com.torvobex.transportmanager.tvactivities.TVStudentListNFCActivity;
import com.torvobex.transportmanager.tvactivities.TVStudentLogDetailsActivity;
import com.torvobex.transportmanager.tvactivities.TVTripCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TagVendorActivity;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The tag vendor's home, card issue lists, card logs and card details, on a device with NFC, against the stand-in. */
public class TagVendorTest extends AppTest {

    /**
     * The intent returned by the vendor's sign-in; tests start home with it.
     */
    private Intent home;

    @Before
    public void vendor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // commit writes synchronously, so the flag is stored before any activity reads it.
        app.getSharedPreferences("nfc_present_or_not", 0).edit().putBoolean("is_nfc", true).commit();
        nfc(true);
        home = signIn("vendor", "vendor123");
    }

    private static void nfc(boolean on) {
        // Sets the enabled state on the shadow of the default adapter, which is looked up after
        // vendor has set the NFC feature.
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(on);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // If nothing was started, getComponent is called on null and the test fails there.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        return start(screen, next(from, screen));
    }

    private static ListView list(Activity a, int id) {
        ListView lv = a.findViewById(id);
        // Adapters are set only after the server replies, so callers read filled lists.
        waitUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    private static List<String> col(ListView lv, int id) {
        List<String> l = new ArrayList<>();
        // The count comes from the ListView and each row view is built fresh from the adapter.
        for (int i = 0; i < lv.getCount(); i++) l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        return l;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The details screen's holder, second line, card status and number of log entries. */
    private static String details(Activity d) {
        // The log list's adapter is waited for first, so the three texts are read after the
        // details reply has arrived.
        int logs = list(d, R.id.card_log_lv).getCount();
        return text(d, R.id.driver_name_tv) + "|" + text(d, R.id.driver_id_tv) + "|" + text(d, R.id.driver_mobile_tv) + "|" + logs;
    }

    @Test
    public void homeShowsCountsAndOpensCardLists() {
        TagVendorActivity h = start(TagVendorActivity.class, home);
        // Polls until the student count is filled, then reads all nine counts in the order of ids.
        waitUntil(() -> !text(h, R.id.student_card_count_tv).isEmpty());
        int[] ids = {R.id.student_card_count_tv, R.id.driver_card_count_tv, R.id.new_request_count_tv, R.id.printing_now_count_tv,
                R.id.printed_count_tv, R.id.card_id_updated_count_tv, R.id.packed_count_tv, R.id.shipped_count_tv, R.id.delivered_count_tv};
        List<String> counts = new ArrayList<>();
        for (int id : ids) counts.add(text(h, id));
        assertEquals(Arrays.asList("7", "3", "5", "2", "3", "1", "2", "2", "2"), counts);
        h.findViewById(R.id.driver_card_lt).performClick();
        // The driver card row launches the driver list with only FLAG_ACTIVITY_SINGLE_TOP set, and
        // home finishes.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, next(h, TVDriverListNFCActivity.class).getFlags());
        assertTrue(h.isFinishing());
    }

    @Test
    public void cardIssueListsFilterByTabAndSearchAndOpenDetails() {
        TagVendorActivity h = start(TagVendorActivity.class, home);
        h.findViewById(R.id.student_card_lt).performClick();
        TVStudentListNFCActivity s = open(h, TVStudentListNFCActivity.class);
        // With NFC enabled, the list shows no NFC alert, in contrast to the last test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ListView lv = list(s, R.id.student_list);
        assertEquals(7, lv.getCount());
        // Tab clicks filter the same list in place, so lv is read again without reloading.
        s.findViewById(R.id.printed_lt).performClick();
        assertEquals(Arrays.asList("Aarav Menon"), col(lv, R.id.student_name_tv));
        s.findViewById(R.id.request_lt).performClick();
        assertEquals(Arrays.asList("Diya Thomas"), col(lv, R.id.student_name_tv));
        // The filter ignores case, so "ROHAN" matches; "307" then matches by student id, and the
        // tapped row passes student_id 307.
        s.filter("ROHAN");
        assertEquals(Arrays.asList("Rohan Das"), col(lv, R.id.student_name_tv));
        s.filter("307");
        lv.performItemClick(null, 0, 0);
        assertEquals("307", shadowOf(s).peekNextStartedActivity().getStringExtra("student_id"));
        TVStudentDetailsActivity d = open(s, TVStudentDetailsActivity.class);
        // Holder, id line, card status and four log entries.
        assertEquals("Sara Joseph|GV1007|Card ID Updated|4", details(d));
        d.onBackPressed();
        next(d, TVStudentListNFCActivity.class);

        // Drivers: an empty tab says so; a row opens the driver's card.
        TVDriverListNFCActivity dl = start(TVDriverListNFCActivity.class, new Intent());
        ListView dlv = list(dl, R.id.driver_list_lv);
        assertEquals(3, dlv.getCount());
        dl.findViewById(R.id.packed_lt).performClick();
        // An empty tab leaves no rows and shows a toast naming the tab.
        assertEquals(0, dlv.getCount());
        assertEquals("No Packed cards", ShadowToast.getTextOfLatestToast());
        dl.findViewById(R.id.printing_lt).performClick();
        dlv.performItemClick(null, 0, 0);
        // A row on the printing tab passes driver_id 22 to the details screen.
        assertEquals("22", shadowOf(dl).peekNextStartedActivity().getStringExtra("driver_id"));
        assertEquals("Salim Ali|9895000022|Printing Now|2", details(open(dl, TVDriverDetailsActivity.class)));
    }

    @Test
    public void cardLogsFromTheMenuListTheirCards() {
        TagVendorActivity h = start(TagVendorActivity.class, home);
        ListView menu = h.findViewById(R.id.lVSliding_menu);
        // Menu row 1 holds the card log entries; the row view is built once and each of its
        // sub-layouts is clicked in turn, every click launching from home.
        View row = menu.getAdapter().getView(1, null, menu);

        row.findViewById(R.id.sub_layout1).performClick();
        TVStudentCardLogActivity students = open(h, TVStudentCardLogActivity.class);
        ListView lv = list(students, R.id.student_list);
        assertEquals(6, lv.getCount());
        lv.performItemClick(null, 0, 0);
        // Tapping the first student log row opens its details, which show two log entries.
        TVStudentLogDetailsActivity sd = open(students, TVStudentLogDetailsActivity.class);
        assertEquals("Meher Khan|GV1004|Printing Now|2", details(sd));
        sd.onBackPressed();
        next(sd, TVStudentCardLogActivity.class);

        row.findViewById(R.id.sub_layout3).performClick();
        TVBusAssistantCardLogActivity helpers = open(h, TVBusAssistantCardLogActivity.class);
        lv = list(helpers, R.id.busassistant_list_lv);
        assertEquals(Arrays.asList("Lakshmi Iyer"), col(lv, R.id.busassistant_name_tv));
        lv.performItemClick(null, 0, 0);
        // The bus assistant log's only row opens its details, which show three log entries.
        assertEquals("Lakshmi Iyer|9895000041|Packed|3", details(open(helpers, TVBusAssistantLogDetailsActivity.class)));

        row.findViewById(R.id.sub_layout2).performClick();
        TVDriverCardLogActivity drivers = open(h, TVDriverCardLogActivity.class);
        lv = list(drivers, R.id.busassistant_list_lv);
        assertEquals(Arrays.asList("Salim Ali", "Biju Thomas"), col(lv, R.id.driver_name_tv));
        // The filter ignores case, so "BIJU" leaves one driver.
        drivers.filter("BIJU");
        assertEquals(Arrays.asList("Biju Thomas"), col(lv, R.id.driver_name_tv));
        drivers.onBackPressed();
        // Back from the driver card log launches home.
        next(drivers, TagVendorActivity.class);

        row.findViewById(R.id.sub_layout4).performClick();
        lv = list(open(h, TVTripCardLogActivity.class), R.id.busassistant_list_lv);
        assertEquals(Arrays.asList("Route A Morning Pickup"), col(lv, R.id.trip_name_tv));
        row.findViewById(R.id.sub_layout5).performClick();
        TVGreenCardLogActivity green = open(h, TVGreenCardLogActivity.class);
        assertEquals("Green Card Log", text(green, R.id.toolbar_tv));
        lv = list(green, R.id.busassistant_list_lv);
        assertEquals(Arrays.asList("Route C Morning Pickup", "Route A Morning Pickup"), col(lv, R.id.trip_name_tv));
        lv.performItemClick(null, 0, 0);
        // The first green card row passes trip_id 97.
        assertEquals("97", shadowOf(green).peekNextStartedActivity().getStringExtra("trip_id"));
        TVGreenLogDetailsActivity gd = open(green, TVGreenLogDetailsActivity.class);
        assertEquals("Route C Morning Pickup|Joseph Mathew|Printed|2", details(gd));
        gd.onBackPressed();
        next(gd, TVGreenCardLogActivity.class);

        // The customer's settings hide the green card log.
        h.getSharedPreferences("menu_customisation_pref", 0).edit().putString("settings_green_card", "0").commit();
        h = start(TagVendorActivity.class, home);
        menu = h.findViewById(R.id.lVSliding_menu);
        assertEquals(View.GONE, menu.getAdapter().getView(1, null, menu).findViewById(R.id.sub_layout5).getVisibility());
    }

    @Test
    public void aStudentListServerThatNeverAnswersIsGivenUpAfterOneTry() throws Exception {
        TVStudentListNFCActivity s = start(TVStudentListNFCActivity.class, new Intent());
        list(s, R.id.student_list);
        // A loopback socket on a free port that is never accepted or answered, so the list request
        // hangs until the app's timeout.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            Field url = TVStudentListNFCActivity.class.getDeclaredField("urlContainer");
            url.setAccessible(true);
            ((UrlContainer) url.get(s)).tagVendorStudentCardURL = "http://127.0.0.1:" + silent.getLocalPort() + "/api/tagvendor/students";
            s.getStudentList("1", "tv-key", "en");
            waitUntil(() -> s.getString(R.string.error_timeout).equals(ShadowToast.getTextOfLatestToast()));
            // On timeout the screen shows the timeout toast and hides its progress bar; the socket
            // is closed after these checks.
            assertEquals(View.GONE, s.findViewById(R.id.loading_pb).getVisibility());
        }
    }

    @Test
    public void refusedKeyUnknownCardAndNfcOff() {
        TVStudentDetailsActivity d = start(TVStudentDetailsActivity.class, new Intent().putExtra("student_id", "999"));
        // An unknown student id gives a toast and leaves the log list without an adapter.
        waitUntil(() -> "No record found for this id".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) d.findViewById(R.id.card_log_lv)).getAdapter());

        // A wrong api_key in the default preferences makes home's count call fail, so the count
        // stays empty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("api_key", "wrong").commit();
        TagVendorActivity h = start(TagVendorActivity.class, home);
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(h, R.id.student_card_count_tv));
        // Cleared so the next wait cannot match the toast home has already shown.
        ShadowToast.reset();
        // With NFC disabled, the list screen shows the NFC-disabled alert as well as the
        // refused-key toast.
        nfc(false);
        TVStudentListNFCActivity s = start(TVStudentListNFCActivity.class, new Intent());
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) s.findViewById(R.id.student_list)).getAdapter());
        AlertDialog nfcOff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.nfc_disabled), shadowOf(nfcOff).getMessage().toString());
        assertTrue(nfcOff.isShowing());
    }
}
