/*
 * Checks that screens which issue cards store the UID of a card held to the device. nfcDevice
 * reports NFC present and enabled and signs in as the manager before every test; card builds the
 * tag intent for a UID, and ActivityController.newIntent hands it to a running screen as the
 * device would. Expected ids are the UID bytes read as one unsigned number with byte 0 lowest,
 * written in decimal. row, toast, loaded and dialog read back a stored server row, the latest
 * toast, a loaded list and the open dialog.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.BusAssistantListNFCActivity;
import com.torvobex.transportmanager.activities.DriverListNFCActivity;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.activities.StudentDetailsNFCActivity;
import com.torvobex.transportmanager.activities.StudentList;
import com.torvobex.transportmanager.activities.StudentListNFCActivity;
import com.torvobex.transportmanager.activities.StudentMifareUpdateActivity;
import com.torvobex.transportmanager.activities.TripDetailsNFCActivity;
import com.torvobex.transportmanager.activities.TripListNFCActivity;
import com.torvobex.transportmanager.stub.StubServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Cards issued on an NFC device: a card held to the device reaches the screen as a tag intent and its id is saved. */
public class NFCCardTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void nfcDevice() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Both the package feature and the adapter's hardware flag are set and the adapter
        // enabled; one test turns it off to see the screen's warning.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        signIn("manager", "manager123");
    }

    /** The intent the device delivers for a card with this UID (Tag built as the platform builds a mock tag). */
    private static Intent card(int... uid) {
        byte[] id = new byte[uid.length];
        for (int i = 0; i < uid.length; i++) {
            // Narrowing to byte makes 0xFF into -1 here; the expected "255" shows that the screens
            // read it back unsigned.
            id[i] = (byte) uid[i];
        }
        // createMockTag is a hidden platform method, called by reflection with no tech lists, no
        // extras and a zero handle, so the tag carries only its UID.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[0]), ClassParameter.from(Bundle[].class, new Bundle[0]),
                ClassParameter.from(long.class, 0L));
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    private static JSONObject row(String table, String key, String value) throws Exception {
        synchronized (StubServer.class) {
            for (int i = 0; i < StubServer.data().getJSONArray(table).length(); i++) {
                JSONObject o = StubServer.data().getJSONArray(table).getJSONObject(i);
                // A copy is returned, so later server changes do not alter a row the test already
                // holds.
                if (o.getString(key).equals(value)) return new JSONObject(o.toString());
            }
        }
        throw new AssertionError(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after the match keeps a later wait from matching this same toast.
        ShadowToast.reset();
    }

    private static ListView loaded(Activity a, int list) {
        ListView l = a.findViewById(list);
        // The adapter is set only once the list has loaded, so its presence marks the load as
        // done.
        waitUntil(() -> l.getAdapter() != null);
        return l;
    }

    private static String dialog() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Reported as "title|message", or null when no dialog exists or it was dismissed.
        return d == null || !d.isShowing() ? null : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    @Test
    public void studentMifareUpdateSavesTheCardHeldToTheDevice() throws Exception {
        Intent intent = new Intent(app, StudentMifareUpdateActivity.class).putExtra("admission_number", "GV1002")
                .putExtra("first_name", "Diya Thomas").putExtra("student_mifare_card_id", "")
                .putExtra("position_id_spinner", 2).putExtra("postion_of_listelement", 1);
        ActivityController<StudentMifareUpdateActivity> c = Robolectric.buildActivity(StudentMifareUpdateActivity.class, intent).setup();
        StudentMifareUpdateActivity screen = c.get();
        // The screen enables foreground dispatch while it is set up, so held cards are delivered
        // to it.
        assertSame(screen, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());
        // a card with NDEF content is not an id card: nothing is sent
        c.newIntent(card(1, 2, 3, 6).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[] {new NdefMessage(NdefRecord.createTextRecord("en", "x"))}));
        // Idling runs whatever the NDEF intent posted before the shown card id is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(screen, R.id.mifare_tv));
        // {0x04, 0xA1} read with byte 0 lowest is 41220, the card of bus assistant Lakshmi: refused, the old id shows again
        c.newIntent(card(0x04, 0xA1));
        toast("This card is already given to Lakshmi");
        // After the refusal the shown id is still the empty one the screen started with.
        assertEquals("", text(screen, R.id.mifare_tv));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // 0x44332211 = 68·16777216 + 51·65536 + 34·256 + 17 = 1144201745, the id the server then
        // holds.
        c.newIntent(card(0x11, 0x22, 0x33, 0x44));
        waitUntil(screen::isFinishing);
        assertEquals("1144201745", row("students", "student_id", "302").getString("student_mifare_card_id"));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentList.class.getName(), back.getComponent().getClassName());
        // The spinner and row positions given to this screen are passed back unchanged, and
        // clearCache is set true.
        assertEquals(2, back.getIntExtra("position_id_spinner", 0));
        assertEquals(1, back.getIntExtra("postion_of_listelement", 0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("clearCache", false));
    }

    @Test
    public void aStudentPickedFromTheCardListGetsTheCard() throws Exception {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        start(StudentListNFCActivity.class, new Intent());
        // With the adapter disabled the list screen shows the nfc_disabled alert.
        assertEquals(app.getString(R.string.nfc_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        StudentListNFCActivity list = start(StudentListNFCActivity.class, new Intent());
        ListView rows = loaded(list, R.id.student_list);
        assertEquals(8, rows.getCount());
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("301", open.getStringExtra("student_id"));
        assertEquals("studentlistNFC", open.getStringExtra("from"));
        ActivityController<StudentDetailsNFCActivity> c = Robolectric.buildActivity(StudentDetailsNFCActivity.class, open).setup();
        StudentDetailsNFCActivity details = c.get();
        waitUntil(() -> text(details, R.id.FirstET).equals("Aarav Menon"));
        // The stored id before the new card is one less than the new card's value.
        assertEquals("36132482833930756", text(details, R.id.mifare_tv));
        assertEquals("Palarivattom", text(details, R.id.pickup_point_tv));
        // a 7-byte UID, byte 0 lowest
        c.newIntent(card(0x05, 0x5A, 0x2B, 0x3C, 0x4D, 0x5E, 0x80));
        // 0x805E4D3C2B5A05 = 128·2^48 + 94·2^40 + 77·2^32 + 60·2^24 + 43·2^16 + 90·256 + 5 =
        // 36132482833930757.
        toast("Card updated successfully");
        // Unlike the update screen, this one stays open after a save and shows the new id.
        assertFalse(details.isFinishing());
        assertEquals("36132482833930757", row("students", "student_id", "301").getString("student_mifare_card_id"));
        assertEquals("36132482833930757", text(details, R.id.mifare_tv));
        details.findViewById(R.id.cancelBtn).performClick();
        // Opened with from "studentlistNFC", cancel goes back to the card list.
        assertEquals(StudentListNFCActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // opened from StudentList's card button: back there at the same class and row
        StudentDetailsNFCActivity fromList = start(StudentDetailsNFCActivity.class, new Intent(open).putExtra("from", "studentlist")
                .putExtra("position_id_spinner", 3).putExtra("postion_of_listelement", 5));
        fromList.findViewById(R.id.cancelBtn).performClick();
        Intent back = shadowOf(fromList).getNextStartedActivity();
        assertEquals(StudentList.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("position_id_spinner", 0));
        assertEquals(5, back.getIntExtra("postion_of_listelement", 0));
    }

    @Test
    public void aDriverPickedFromTheListGetsTheCard() throws Exception {
        ActivityController<DriverListNFCActivity> c = Robolectric.buildActivity(DriverListNFCActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
        DriverListNFCActivity screen = c.get();
        ListView rows = loaded(screen, R.id.driver_list_lv);
        // Eleven drivers are listed before any card is held.
        assertEquals(11, rows.getCount());
        // cards held while no driver is picked go to no one: before the first pick, and after its dialog is closed
        c.newIntent(card(9, 9));
        shadowOf(rows).performItemClick(1);
        // The title is the driver and the message begins with the current card id, empty before a
        // save.
        String shown = "Salim Ali|Card ID: \nHold the card to the back of the device";
        waitUntil(() -> shown.equals(dialog()));
        ShadowAlertDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // This card is 7 + 7·256 = 1799; the earlier one was 9 + 9·256 = 2313.
        c.newIntent(card(7, 7));
        shadowOf(rows).performItemClick(1);
        waitUntil(() -> shown.equals(dialog()));
        // 1 + 2·256 + 3·65536 + 5·16777216 = 84083201.
        c.newIntent(card(0x01, 0x02, 0x03, 0x05));
        toast("Card updated successfully");
        // After a save the dialog shows again with the new id.
        waitUntil(() -> dialog().startsWith("Salim Ali|Card ID: 84083201\n"));
        assertEquals("84083201", row("drivers", "id", "22").getString("driver_mifare_card_id"));
        // Neither 2313 nor 1799 reached any driver, so both cards held without a picked driver
        // were ignored.
        assertFalse(StubServer.data().getJSONArray("drivers").toString().matches(".*\"(2313|1799)\".*"));
        screen.onBackPressed();
        // Back from this list goes to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBusAssistantFoundBySearchGetsTheCardNoOneElseHas() throws Exception {
        ActivityController<BusAssistantListNFCActivity> c = Robolectric.buildActivity(BusAssistantListNFCActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
        BusAssistantListNFCActivity screen = c.get();
        ListView rows = loaded(screen, R.id.student_list);
        assertEquals(3, rows.getCount());
        Toolbar toolbar = screen.findViewById(R.id.toolBar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("georg", false);
        assertEquals(1, rows.getCount());
        shadowOf(rows).performItemClick(0);
        waitUntil(() -> "Susan George|Card ID: \nHold the card to the back of the device".equals(dialog()));
        // 67305985 is driver Biju's card
        c.newIntent(card(1, 2, 3, 4));
        // 1 + 2·256 + 3·65536 + 4·16777216 gives 67305985, already held by a driver, so this card
        // is refused.
        toast("This card is already given to Biju");
        // The refused card leaves the assistant's stored id empty.
        assertEquals("", row("helpers", "helper_id", "43").getString("helper_mifare_card_id"));
        c.newIntent(card(0xFF));
        // The one-byte UID 0xFF is stored as 255.
        waitUntil(() -> dialog().startsWith("Susan George|Card ID: 255\n"));
        assertEquals("255", row("helpers", "helper_id", "43").getString("helper_mifare_card_id"));
    }

    @Test
    public void aBusAssistantRowShowsTheMobileNumber() {
        BusAssistantListNFCActivity screen = Robolectric.buildActivity(BusAssistantListNFCActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
        ListView rows = loaded(screen, R.id.student_list);
        TextView mobile = rows.getAdapter().getView(0, null, rows).findViewById(R.id.busassistant_mobile_tv);
        assertEquals("9895000041", mobile.getText().toString());
    }

    @Test
    public void aGreenCardIsSavedToTheTripPickedFromTheList() throws Exception {
        // The path extra "greencard" chooses which trip card is handled; it travels to the details
        // screen and back.
        TripListNFCActivity list = start(TripListNFCActivity.class, new Intent().putExtra("path", "greencard"));
        ListView rows = loaded(list, R.id.trip_list_lv);
        shadowOf(rows).performItemClick(2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("greencard", open.getStringExtra("path"));
        ActivityController<TripDetailsNFCActivity> c = Robolectric.buildActivity(TripDetailsNFCActivity.class, open).setup();
        TripDetailsNFCActivity details = c.get();
        waitUntil(() -> text(details, R.id.trip_name_tv).equals("Route A Afternoon Drop"));
        assertEquals("Green Card", text(details, R.id.toolbar_tv));
        c.newIntent(card(0x2A));
        // 0x2A is 42, saved as green_card_id while trip_card_id stays empty.
        waitUntil(() -> text(details, R.id.mifare_tv).equals("42"));
        JSONObject trip = row("trips", "trip_id", "93");
        assertEquals("42", trip.getString("green_card_id"));
        assertEquals("", trip.getString("trip_card_id"));
        details.onBackPressed();
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(TripListNFCActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("greencard", back.getStringExtra("path"));
        // a trip the server does not know: its message
        start(TripDetailsNFCActivity.class, new Intent(open).putExtra("trip_id", "999"));
        // For a trip id the server does not have, the screen shows the server's message as a
        // toast.
        toast("Trip not found");
    }
}
