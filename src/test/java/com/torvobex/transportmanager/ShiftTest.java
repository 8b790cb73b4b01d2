/*
 * Drives the shift list and its edit dialog. load starts ShiftListActivity and polls until its
 * adapter is set. open clicks a row and returns the dialog it shows, and pick opens a time picker
 * from a dialog button, sets a time and confirms it. refused submits and checks the latest toast.
 * A successful submit is detected by the screen starting an activity, and that intent is used to
 * reload the list, while the saved times are read from StubServer's data.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.ShiftListActivity;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shift list and the shift time change dialog. */
public class ShiftTest extends AppTest {

    @Test
    public void changedTimesAreSavedAndShown() throws Exception {
        signIn("fleet", "fleet123");
        // The list's context is the activity itself, so the screen is recovered from the loaded
        // list.
        ShiftListActivity screen = (ShiftListActivity) load().getContext();
        Dialog edit = open(screen, 0);
        // Hours are given in 24-hour form; 6 and 30 appear on the button as "6:30 AM".
        pick(edit, R.id.start_time, 6, 30);
        pick(edit, R.id.end_time, 10, 15);
        assertEquals("6:30 AM", ((Button) edit.findViewById(R.id.start_time)).getText().toString());
        edit.findViewById(R.id.submit).performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        JSONObject shift = StubServer.data().getJSONArray("shifts").getJSONObject(0);
        // The server receives zero-padded times with seconds, so 6:30 is stored as "06:30:00".
        assertEquals("06:30:00 10:15:00", shift.getString("shift_start_time") + " " + shift.getString("shift_end_time"));
        Intent again = shadowOf(screen).getNextStartedActivity();
        // Reloading with the intent the screen started; row joins id, name, start and end with
        // spaces.
        assertEquals("81 Morning 6:30 AM 10:15 AM", row(load(again), 0));
    }

    @Test
    public void changedTimesAreSentInLatinDigitsWhateverTheLocale() throws Exception {
        signIn("fleet", "fleet123");
        Locale locale = Locale.getDefault();
        // Switching the default locale to Arabic (Egypt) checks that the submitted times do not
        // follow the locale's digit formatting.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            ShiftListActivity screen = (ShiftListActivity) load().getContext();
            Dialog edit = open(screen, 0);
            pick(edit, R.id.start_time, 6, 30);
            pick(edit, R.id.end_time, 10, 15);
            edit.findViewById(R.id.submit).performClick();
            waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        } finally {
            // Restored in finally, before the assertions, so neither a failure nor an exception
            // leaves the locale changed for later tests.
            Locale.setDefault(locale);
        }
        JSONObject shift = StubServer.data().getJSONArray("shifts").getJSONObject(0);
        assertEquals("06:30:00 10:15:00", shift.getString("shift_start_time") + " " + shift.getString("shift_end_time"));
    }

    @Test
    public void badTimesAreRefused() throws Exception {
        signIn("manager", "manager123");
        synchronized (StubServer.class) {
            // Shift 1's start and shift 2's end are overwritten with hour:minute values without
            // seconds, and opening those rows and submitting must be refused with the start-time
            // and end-time messages.
            StubServer.data().getJSONArray("shifts").getJSONObject(1).put("shift_start_time", "13:00");
            StubServer.data().getJSONArray("shifts").getJSONObject(2).put("shift_end_time", "18:00");
        }
        ShiftListActivity screen = (ShiftListActivity) load().getContext();
        refused(open(screen, 1), R.string.Please_Enter_valid_start_time);
        refused(open(screen, 2), R.string.Please_Enter_valid_end_time);
        Dialog edit = open(screen, 0);
        // The end stays untouched while the start moves, so the same end yields the invalid-end
        // message at 10:00 and the one-hour minimum message at 8:45.
        pick(edit, R.id.start_time, 10, 0);
        refused(edit, R.string.Invalid_end_time);
        pick(edit, R.id.start_time, 8, 45);
        refused(edit, R.string.shift_must_have_minimum_1hr_duration_txt);
        // Nothing was saved: shift 0 still starts at 07:00:00 and no reload was started.
        assertEquals("07:00:00", StubServer.data().getJSONArray("shifts").getJSONObject(0).getString("shift_start_time"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aChangeThatCannotBeSentSaysSoAndClosesTheDialog() throws Exception {
        signIn("manager", "manager123");
        ShiftListActivity screen = (ShiftListActivity) load().getContext();
        Dialog edit = open(screen, 0);
        pick(edit, R.id.end_time, 10, 15);
        // With the server stopped, submit must fail; finally restarts it so later tests find it
        // running.
        StubServer.stop();
        try {
            edit.findViewById(R.id.submit).performClick();
            waitUntil(() -> screen.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast()));
            // After the no-connection toast the dialog is dismissed and no reload is started.
            assertFalse(edit.isShowing());
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            StubServer.start();
        }
    }

    private static void refused(Dialog edit, int message) {
        edit.findViewById(R.id.submit).performClick();
        // The expected text is resolved through the dialog's context, the same resources the app
        // uses for its toast.
        assertEquals(edit.getContext().getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static Dialog open(ShiftListActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        // The adapter's real row view is passed as the clicked view so the item listener gets a
        // row it can read; the id argument is 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog edit, int button, int hour, int minute) {
        edit.findViewById(button).performClick();
        // The button opens a TimePickerDialog, which becomes the latest dialog; updateTime
        // followed by the positive button fires the time-set listener.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListView load() {
        return load(new Intent());
    }

    private static ListView load(Intent intent) {
        ListView list = start(ShiftListActivity.class, intent).findViewById(R.id.list);
        // The adapter is set only after the server replies, so callers always get a filled list.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String row(ListView list, int position) {
        // A fresh row view is built with no view to reuse, and its four text views are joined with
        // spaces.
        View v = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.idtext, R.id.nametext, R.id.start_time_text, R.id.end_time_text})
            s.append(' ').append(((TextView) v.findViewById(id)).getText());
        return s.toString().trim();
    }
}
