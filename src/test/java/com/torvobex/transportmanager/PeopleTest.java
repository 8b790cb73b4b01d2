/*
 * Tests the driver, helper and teacher list screens against StubServer's data: the rows they show,
 * search by first name, empty lists when a reply has no usable result, and the mobile number
 * update screen. change() is the shared update path. It opens a list, taps a named row, saves a
 * number, and then checks both the stored record and the reopened list. next() follows the most
 * recently started intent by launching that activity itself, because Robolectric records starts
 * but does not run them.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.torvobex.transportmanager.activities.DriverListActivity;
import com.torvobex.transportmanager.activities.HelperList;
import com.torvobex.transportmanager.activities.TeacherListActivity;
import com.torvobex.transportmanager.activities.UpdateDriverInfoActivity;
import com.torvobex.transportmanager.stub.StubServer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Driver, helper and teacher lists, their search, and the mobile number update screens. */
public class PeopleTest extends AppTest {

    @Test
    public void driverMobileUpdate() throws Exception {
        // The driver edit screen also shows the stored email and date in its details text.
        Activity edit = change(DriverListActivity.class, "drivers", "id", "21", "Biju Thomas", "9895111121");
        String details = ((TextView) edit.findViewById(R.id.details_tv)).getText().toString();
        assertTrue(details, details.contains("biju.thomas@drivers.example") && details.contains("2018-04-02"));
    }

    @Test
    public void helperMobileUpdate() throws Exception {
        change(HelperList.class, "helpers", "helper_id", "41", "Lakshmi Iyer", "9895111141");
    }

    @Test
    public void teacherMobileUpdate() throws Exception {
        Activity edit = change(TeacherListActivity.class, "teachers", "teacher_id", "51", "Priya Nair", "9895111151");
        assertEquals("Class Teacher", ((TextView) edit.findViewById(R.id.details_tv)).getText().toString());
    }

    @Test
    public void searchFiltersByFirstNameOnly() {
        signIn("manager", "manager123");
        // Matching is case-insensitive and works on any part of the first name: "AR" finds three
        // names that contain "ar".
        search(DriverListActivity.class, "AR", "Arun", "Karim", "Farhan");
        search(HelperList.class, "an", "Susan");
        search(TeacherListActivity.class, "a", "Priya", "Rahul", "Anita");
        // "Thomas" is Biju's last name: not matched.
        ListView rows = search(DriverListActivity.class, "thomas");
        SearchView view = searchView((Activity) rows.getContext());
        // Clearing the query brings back all 11 drivers.
        view.setQuery("", false);
        assertEquals(11, rows.getAdapter().getCount());
    }

    @Test
    public void searchPassesOverPeopleWithoutAFirstName() throws Exception {
        signIn("manager", "manager123");
        synchronized (StubServer.class) {
            // Drops the name field from the first driver and the first helper. Search must skip
            // these records and still return the same matches.
            StubServer.data().getJSONArray("drivers").getJSONObject(0).remove("driver_name");
            StubServer.data().getJSONArray("helpers").getJSONObject(0).remove("helper_name");
        }
        search(DriverListActivity.class, "AR", "Arun", "Karim", "Farhan");
        search(HelperList.class, "an", "Susan");
    }

    @Test
    public void aListReplyWithoutAResultShowsNoRows() throws Exception {
        signIn("manager", "manager123");
        // The running test server is published as a system property. Its root handler is replaced
        // by one that answers 200 with JSON that has no result field.
        HttpServer server = (HttpServer) System.getProperties().get("transportmanager.stub.server");
        server.removeContext("/");
        server.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"List\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            assertEquals(0, load(HelperList.class).getAdapter().getCount());
            assertEquals(0, load(TeacherListActivity.class).getAdapter().getCount());
        } finally {
            // Restarts StubServer so later tests get the normal handlers back.
            StubServer.stop();
            StubServer.start();
        }
    }

    @Test
    public void refusedUpdatesKeepTheNumber() throws Exception {
        signIn("manager", "manager123");
        Intent intent = new Intent().putExtra("driver_id", "22").putExtra("first_name", "Salim").putExtra("mobile", "9895000022");
        Activity edit = start(UpdateDriverInfoActivity.class, intent);
        EditText mobile = edit.findViewById(R.id.mobileET);
        assertEquals("Salim", ((TextView) edit.findViewById(R.id.name_tv)).getText().toString());
        // Whitespace-only input counts as empty and sets an error on the field.
        mobile.setText("  ");
        edit.findViewById(R.id.updateBtn).performClick();
        assertEquals(edit.getString(R.string.mobile_not_empty_msg), String.valueOf(mobile.getError()));
        // This input passes the empty check but is refused with a toast. Nothing is started, and
        // the stored number of driver 22, the second record, is unchanged.
        mobile.setText("98-95");
        edit.findViewById(R.id.updateBtn).performClick();
        waitUntil(() -> "Enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("9895000022", StubServer.data().getJSONArray("drivers").getJSONObject(1).getString("driver_mobile"));
    }

    @Test
    public void listResultFalseShowsNoRows() {
        signIn("manager", "manager123");
        // With a wrong api_key, the driver and teacher lists show the server's message, while the
        // helper list shows its own "Result is false" text.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("api_key", "wrong").commit();
        assertEquals(0, load(DriverListActivity.class).getAdapter().getCount());
        assertEquals("Invalid customer id or api key", ShadowToast.getTextOfLatestToast());
        assertEquals(0, load(HelperList.class).getAdapter().getCount());
        assertEquals("Result is false", ShadowToast.getTextOfLatestToast());
        assertEquals(0, load(TeacherListActivity.class).getAdapter().getCount());
        assertEquals("Invalid customer id or api key", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the person's row, saves a new number and checks the stand-in's data and the reopened list. */
    private Activity change(Class<? extends Activity> list, String table, String idKey, String id, String name, String number) throws Exception {
        signIn("manager", "manager123");
        ListView rows = load(list);
        int i = names(rows).indexOf(name);
        // The row view comes from the adapter itself, so the click carries the same view a user
        // would tap.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, 0);
        Activity edit = next((Activity) rows.getContext());
        assertEquals(name, ((TextView) edit.findViewById(R.id.name_tv)).getText().toString());
        EditText mobile = edit.findViewById(R.id.mobileET);
        mobile.setText(number);
        edit.findViewById(R.id.updateBtn).performClick();
        // Peeks rather than takes, so next(edit) can still consume the intent below.
        waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(list.getName(), shadowOf(edit).peekNextStartedActivity().getComponent().getClassName());
        JSONObject row = null;
        // Scans records until the id matches. If the id is absent, getJSONObject goes out of range
        // and throws, so the test fails.
        for (int r = 0; row == null; r++) {
            JSONObject o = StubServer.data().getJSONArray(table).getJSONObject(r);
            if (o.getString(idKey).equals(id)) row = o;
        }
        // The column name is derived from the table name: "drivers" loses its last letter and
        // becomes "driver_mobile".
        assertEquals(number, row.getString(table.substring(0, table.length() - 1) + "_mobile"));
        // All three list screens use the driverListview id, so the reopened list is found the same
        // way.
        ListView again = (ListView) next(edit).findViewById(R.id.driverListview);
        waitUntil(() -> again.getAdapter() != null);
        View v = again.getAdapter().getView(names(again).indexOf(name), null, again);
        assertEquals(number, ((TextView) v.findViewById(R.id.driverMobileTV)).getText().toString());
        return edit;
    }

    private static ListView load(Class<? extends Activity> list) {
        ListView rows = start(list, new Intent()).findViewById(R.id.driverListview);
        waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    private static ListView search(Class<? extends Activity> list, String query, String... firstNames) {
        ListView rows = load(list);
        searchView((Activity) rows.getContext()).setQuery(query, false);
        List<String> shown = new ArrayList<>();
        // Compares only the first word of each displayed name.
        for (String n : names(rows)) shown.add(n.split(" ")[0]);
        assertEquals(List.of(firstNames), shown);
        return rows;
    }

    private static SearchView searchView(Activity a) {
        // Waits until the toolbar menu has been inflated and the search item exists.
        waitUntil(() -> ((Toolbar) a.findViewById(R.id.toolBar)).getMenu().findItem(R.id.action_search) != null);
        return (SearchView) ((Toolbar) a.findViewById(R.id.toolBar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    private static List<String> names(ListView rows) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            l.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.FisrtNameTv)).getText().toString());
        return l;
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Starts the recorded target class with the recorded intent, so any extras it carries
        // reach the new activity.
        return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }
}
