/*
 * Robolectric tests drive AnnouncementActivity against StubServer. They sign in as the manager,
 * open the screen, and add and delete announcements through its dialogs. After each step they
 * check both the rows on screen and the count of announcements the server holds. The second test
 * checks that a refused add and a wrong API key each show the server's message and change nothing.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.AnnouncementActivity;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.stub.StubServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Announcements: latest, add, delete (issue 13). */
public class AnnouncementTest extends AppTest {

    static AnnouncementActivity open() {
        return start(AnnouncementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    static ListView list(AnnouncementActivity screen) {
        return screen.findViewById(R.id.driverListview);
    }

    static String title(AnnouncementActivity screen, int row) {
        // Each call asks the adapter for a fresh row view, with no view to reuse, and reads the
        // title from it, so it does not depend on which rows are laid out.
        return ((TextView) list(screen).getAdapter().getView(row, null, list(screen)).findViewById(R.id.FisrtNameTv)).getText().toString();
    }

    static int stored() {
        // The count is read under the StubServer.class lock, the same lock every test here takes
        // before touching the server's data.
        synchronized (StubServer.class) {
            return StubServer.data().optJSONArray("announcements").length();
        }
    }

    /**
     * Opens the compose dialog from the add menu item and fills both fields. It then presses the
     * positive button, which starts the add call.
     */
    static AlertDialog compose(AnnouncementActivity screen, String title, String content) {
        shadowOf(screen).clickMenuItem(R.id.action_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.compose_subject_et)).setText(title);
        ((EditText) dialog.findViewById(R.id.compose_content_et)).setText(content);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void latestAddAndDelete() {
        signIn("manager", "manager123");
        AnnouncementActivity screen = open();
        // The server starts each test with two announcements, and the list only reaches two rows
        // after the load reply arrives.
        waitUntil(() -> list(screen).getCount() == 2);
        assertEquals("Sports day", title(screen, 0));

        compose(screen, "Holiday", "No buses on Monday.");
        waitUntil(() -> list(screen).getCount() == 3);
        // The newly added announcement is expected at row 0, above the older ones.
        assertEquals("Holiday", title(screen, 0));
        assertEquals(3, stored());

        // Clicking a row opens a confirmation dialog, and its positive button sends the delete.
        list(screen).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list(screen).getCount() == 2);
        assertEquals("Sports day", title(screen, 0));
        assertEquals(2, stored());

        // Back from this screen starts HomeActivity, not just the previous screen.
        screen.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCallsShowTheServerMessage() {
        signIn("manager", "manager123");
        AnnouncementActivity screen = open();
        waitUntil(() -> list(screen).getCount() == 2);
        // Empty fields are still sent, and the server's refusal text is shown. Neither the list
        // nor the stored count grows.
        compose(screen, "", "");
        waitUntil(() -> "Enter a title and the content".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list(screen).getCount());
        assertEquals(2, stored());

        // A wrong stored api_key makes the next list load fail with the server's message, and the
        // new screen shows no rows.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("api_key", "wrong").commit();
        AnnouncementActivity refused = open();
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(refused).getCount());
    }
}
