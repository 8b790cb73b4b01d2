/*
 * Tests the list of students by class and the student update screen. rows reads two text views
 * from each row, and waitForRows polls until the first row starts with the expected text. student
 * finds a record in StubServer's data under the class lock, and next polls for and pops the next
 * started intent. The update screen gets the spinner and row positions in its extras and hands
 * them back in the intent that reopens the list, which then restores the same class.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.StudentList;
import com.torvobex.transportmanager.activities.StudentupdateActivity;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Students by class and the student update screen. */
public class StudentListTest extends AppTest {

    /** Name and mobile of each row shown, in order. */
    static List<String> rows(Activity sl) {
        // Each entry is the row's first text view, holding the name, and its second, holding the
        // mobile, joined by a space.
        ListView lv = sl.findViewById(R.id.driverListview);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView is called with no view to reuse, so each row is built fresh from the
            // adapter's data.
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            l.add(((TextView) row.findViewById(R.id.AVLI_vehicletypeTV)).getText() + " " + ((TextView) row.findViewById(R.id.AVLI_vehicleNameTV)).getText());
        }
        return l;
    }

    static void waitForRows(Activity sl, String first) {
        ListView lv = sl.findViewById(R.id.driverListview);
        // Checking the first row matters because after a class change the old rows stay until the
        // new reply arrives, so a non-zero count alone would pass too early.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && rows(sl).get(0).startsWith(first));
    }

    static JSONObject student(String id) throws Exception {
        synchronized (StubServer.class) {
            JSONArray s = StubServer.data().getJSONArray("students");
            // Returns the first record whose student_id matches, or null if none does.
            for (int i = 0; i < s.length(); i++) if (s.getJSONObject(i).getString("student_id").equals(id)) return s.getJSONObject(i);
        }
        return null;
    }

    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent the poll popped, since
        // getNextStartedActivity removes it from the shadow.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void classListAndStudentUpdate() throws Exception {
        signIn("manager", "manager123");
        // With no extras the list opens on the first class.
        Activity sl = start(StudentList.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        waitForRows(sl, "Aarav");
        assertEquals(Arrays.asList("Aarav Menon 9746000301", "Diya Thomas 9746000302", "Sara Joseph 9746000307"), rows(sl));
        Spinner classes = sl.findViewById(R.id.spinner);
        assertEquals(3, classes.getAdapter().getCount());

        // Selecting position 1 reloads the list for the second class.
        classes.setSelection(1);
        waitForRows(sl, "Ishaan");
        assertEquals(Arrays.asList("Ishaan Pillai 9746000303", "Meher Khan 9746000304", "Zoya Ahmed 9746000308"), rows(sl));
        ListView lv = sl.findViewById(R.id.driverListview);
        // Taps the second row of the second class.
        lv.performItemClick(null, 1, 0);
        Intent i = next(sl);
        assertEquals(StudentupdateActivity.class.getName(), i.getComponent().getClassName());

        // Started with the intent the list launched, so the screen shows the tapped student's
        // fields.
        Activity up = start(StudentupdateActivity.class, i);
        assertEquals("Meher Khan", ((TextView) up.findViewById(R.id.name_tv)).getText().toString());
        // The details line holds the class and the email, separated by a newline.
        assertEquals("Grade 2 B\nmeher.k@family.example", ((TextView) up.findViewById(R.id.details_tv)).getText().toString());
        assertEquals("9746000304", ((EditText) up.findViewById(R.id.mobileET)).getText().toString());
        ((EditText) up.findViewById(R.id.mobileET)).setText("9746000999");
        up.findViewById(R.id.updateBtn).performClick();
        Intent back = next(up);
        // The server's record for student 304 now holds the new number.
        assertEquals("9746000999", student("304").getString("student_mobile"));

        // The intent back to the list restores spinner position 1, and the edited student's row
        // shows the new number in the same place.
        Activity again = start(StudentList.class, back);
        waitForRows(again, "Ishaan");
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("Meher Khan 9746000999", rows(again).get(1));
        assertEquals(1, back.getIntExtra("postion_of_listelement", -1));
    }

    @Test
    public void refusedUpdateAndCancel() throws Exception {
        signIn("manager", "manager123");
        // The update intent is built by hand, carrying spinner position 2 and row 1 to be handed
        // back.
        Intent i = new Intent().putExtra("student_id", "301").putExtra("first_name", "Aarav Menon").putExtra("student_mobile", "9746000301")
                .putExtra("position_id_spinner", 2).putExtra("postion_of_listelement", 1);
        Activity up = start(StudentupdateActivity.class, i);
        ((EditText) up.findViewById(R.id.mobileET)).setText("12");
        up.findViewById(R.id.updateBtn).performClick();
        // A two-digit mobile is refused with a toast; no screen is launched and the server record
        // is unchanged.
        waitUntil(() -> "Enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(up).getNextStartedActivity());
        assertEquals("9746000301", student("301").getString("student_mobile"));

        up.findViewById(R.id.cancelBtn).performClick();
        // Cancel returns to the list with both positions unchanged and leaves the server data
        // untouched.
        Intent back = next(up);
        assertEquals(StudentList.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("position_id_spinner", -1));
        assertEquals(1, back.getIntExtra("postion_of_listelement", -1));
        assertEquals("9746000301", student("301").getString("student_mobile"));
    }
}
