/*
 * Tests of the three leave screens against the leaves StubServer seeds, with the manager signed in
 * before each test. They cover approving and rejecting pending leaves, including through a row
 * view reused for another position. They also cover refusals and lost connections, today's leaves
 * with and without action buttons, and leave history for yesterday and for a picked date. list()
 * waits until the adapter holds the expected number of rows and the ListView has laid out the same
 * number of children. row() finds a row by its header text among those children, and status()
 * reads a leave's status straight from the server data.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.LeaveActivity;
import com.torvobex.transportmanager.activities.LeaveHistoryActivity;
import com.torvobex.transportmanager.activities.TodaysLeaveActivity;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pending leaves (approve, reject), today's leaves and leave history against the stand-in's leaves. */
public class LeaveTest extends AppTest {

    @Before
    public void signInManager() {
        signIn("manager", "manager123");
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // SINGLE_TOP matches how the screens are opened from elsewhere in the app.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private static ListView list(Activity a, int rows) {
        ListView list = a.findViewById(R.id.listview);
        // Checking the child count as well as the adapter count makes sure the rows are laid out,
        // because row() searches the laid-out children, not the adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static View row(ListView list, String student) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.header_text)).getText().toString().equals(student)) return row;
        }
        // A missing name fails the test with an assertion naming the student instead of returning
        // null.
        throw new AssertionError("no row for " + student);
    }

    private static String status(String leaveId) throws Exception {
        synchronized (StubServer.class) {
            for (int i = 0; i < StubServer.data().getJSONArray("leaves").length(); i++) {
                JSONObject l = StubServer.data().getJSONArray("leaves").getJSONObject(i);
                if (l.getString("leave_id").equals(leaveId)) return l.getString("leave_status");
            }
        }
        // null means no leave in the server data has this id.
        return null;
    }

    @Test
    public void pendingLeaveIsApprovedAndLeavesTheReopenedList() throws Exception {
        LeaveActivity screen = open(LeaveActivity.class);
        ListView list = list(screen, 2);
        row(list, "Diya Thomas").findViewById(R.id.accept_button).performClick();
        // Approving finishes the screen; the screen then restarts itself, and that Intent is read
        // on the next lines.
        waitUntil(screen::isFinishing);
        assertEquals("Leave approved", ShadowToast.getTextOfLatestToast());
        assertEquals("approved", status("121"));
        Intent again = shadowOf(screen).getNextStartedActivity();
        // The reopened list has one row left, the leave that is still pending.
        row(list(start(LeaveActivity.class, again), 1), "Sara Joseph");
    }

    @Test
    public void recycledRowActsOnItsNewLeave() throws Exception {
        ListView list = list(open(LeaveActivity.class), 2);
        // The ListView wraps the leave adapter in a HeaderViewListAdapter, so getView is called on
        // the inner adapter directly.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, list);
        // Passing position 0's view as the view to reuse for position 1 must give back the same
        // view. Its button must then act on the leave now bound to it, 122, and leave 121
        // untouched.
        assertEquals(row, rows.getView(1, row, list));
        row.findViewById(R.id.reject_button).performClick();
        waitUntil(() -> "Leave rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rejected", status("122"));
        assertEquals("pending", status("121"));
    }

    @Test
    public void refusedRequestsShowTheServerMessage() throws Exception {
        LeaveActivity screen = open(LeaveActivity.class);
        View row = row(list(screen, 2), "Diya Thomas");
        synchronized (StubServer.class) {
            // The leave is rejected on the server after the list has loaded, so the screen still
            // offers Accept. The approval is refused with the server's message, and the screen
            // stays open.
            StubServer.data().getJSONArray("leaves").getJSONObject(0).put("leave_status", "rejected");
        }
        row.findViewById(R.id.accept_button).performClick();
        waitUntil(() -> "This leave is already rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("rejected", status("121"));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("api_key", "wrong").commit();
        LeaveActivity refused = open(LeaveActivity.class);
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        // A refused load never sets an adapter, so getAdapter() stays null rather than holding an
        // empty list.
        assertNull(((ListView) refused.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void pendingListShowsWhyItCouldNotLoad() throws Exception {
        // With the server stopped, the pending list shows the no-connection message and sets no
        // adapter.
        StubServer.stop();
        try {
            LeaveActivity screen = open(LeaveActivity.class);
            waitUntil(() -> screen.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((ListView) screen.findViewById(R.id.listview)).getAdapter());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void todaysLeavesOfferButtonsOnlyWhenPending() throws Exception {
        TodaysLeaveActivity screen = open(TodaysLeaveActivity.class);
        ListView list = list(screen, 2);
        // A leave that is not pending has no accept button in its row at all, not just a hidden
        // one.
        assertNull(row(list, "Meher Khan").findViewById(R.id.accept_button));
        row(list, "Diya Thomas").findViewById(R.id.reject_button).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("rejected", status("121"));
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(TodaysLeaveActivity.class.getName(), again.getComponent().getClassName());
        // After the rejection the reopened list still has two rows, and the rejected leave has
        // lost its buttons.
        assertNull(row(list(start(TodaysLeaveActivity.class, again), 2), "Diya Thomas").findViewById(R.id.accept_button));
    }

    @Test
    public void todaysRowsAreRecycledOnlyForTheirKindAndActOnTheirNewLeave() throws Exception {
        ListView list = list(open(TodaysLeaveActivity.class), 2);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Pending and non-pending rows report different view types, so a row of one kind is never
        // reused for the other.
        assertNotEquals(rows.getItemViewType(0), rows.getItemViewType(1));

        synchronized (StubServer.class) {
            // Making the third leave pending as well gives two rows of the same type, which lets
            // position 0's view be reused for position 1. The reject then acts on leave 123, not
            // 121.
            StubServer.data().getJSONArray("leaves").getJSONObject(2).put("leave_status", "pending");
        }
        list = list(open(TodaysLeaveActivity.class), 2);
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, list);
        assertEquals(row, rows.getView(1, row, list));
        row.findViewById(R.id.reject_button).performClick();
        waitUntil(() -> "Leave rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rejected", status("123"));
        assertEquals("pending", status("121"));
    }

    @Test
    public void historyShowsYesterdayThenAPickedDateWithoutLeaves() {
        LeaveHistoryActivity screen = open(LeaveHistoryActivity.class);
        ListView list = list(screen, 2);
        // The batch header joins the two batch fields with a space.
        assertEquals("Grade 3 Grade 3 A", ((TextView) row(list, "Rohan Das").findViewById(R.id.batch_header)).getText().toString());
        row(list, "Ishaan Pillai");

        screen.findViewById(R.id.date_image).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Three days back is a date on which the server has no leaves, so the list empties and "No
        // records found" is shown.
        day.add(Calendar.DATE, -3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "No records found".equals(ShadowToast.getTextOfLatestToast()));
        list(screen, 0);
    }

    @Test
    public void historyOfAPickedDateThatFailsShowsTheErrorNotTheEarlierDate() throws Exception {
        LeaveHistoryActivity screen = open(LeaveHistoryActivity.class);
        list(screen, 2);
        StubServer.stop();
        try {
            screen.findViewById(R.id.date_image).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -3);
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> screen.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast()));
            // When the picked date fails, the list is emptied instead of keeping the two rows from
            // the earlier date.
            list(screen, 0);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void historyAsksForYesterdayInLatinDigitsWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // The Arabic locale is set before the screen opens, and the two expected rows must still
        // come back. The default locale is restored in the finally block so later tests are not
        // affected.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            ListView list = list(open(LeaveHistoryActivity.class), 2);
            row(list, "Rohan Das");
            row(list, "Ishaan Pillai");
        } finally {
            Locale.setDefault(locale);
        }
    }
}
