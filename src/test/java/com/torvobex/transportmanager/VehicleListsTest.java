/*
 * Opens each vehicle, pickup and device-health screen as a user would, from a HomeActivity
 * dashboard tile or its sliding menu, and checks row text, the order after each sort button and
 * the intent a row or button click launches. Every test starts signed in through the @Before
 * method, which keeps the intent used to start HomeActivity. Rows are read by inflating each
 * adapter view afresh, and a sort is checked by clicking its button and at once rereading one
 * column. Error paths are reached by clearing the shadow connectivity manager's active network,
 * storing a wrong API key or removing the customer id; RunningDriverTimeComparator is also
 * exercised directly on RunningVehicle objects built in the test.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.AvailableVehicleActivity;
import com.torvobex.transportmanager.activities.DeviceHealthActivity;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.activities.IdleMarkerActivity;
import com.torvobex.transportmanager.activities.IdleVehicleActivity;
import com.torvobex.transportmanager.activities.MapCompleteTrackActivity;
import com.torvobex.transportmanager.activities.MapSingleMarker;
import com.torvobex.transportmanager.activities.NeverTrackedVehicle;
import com.torvobex.transportmanager.activities.OffDuTyActivity;
import com.torvobex.transportmanager.activities.OtherActivity;
import com.torvobex.transportmanager.activities.PickupsAsignedActivity;
import com.torvobex.transportmanager.activities.PickupsUnAssignedActivity;
import com.torvobex.transportmanager.activities.ReportActivity;
import com.torvobex.transportmanager.activities.RunningVehiclesActivity;
import com.torvobex.transportmanager.activities.UnTrackedMarkerActivity;
import com.torvobex.transportmanager.activities.Vehicle_full_information;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.buisnessobject.RunningVehicle;
import com.torvobex.transportmanager.comparators.RunningDriverTimeComparator;
import com.torvobex.transportmanager.stub.StubServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The vehicle and pickup lists, opened as the app opens them, against the server stand-in. */
public class VehicleListsTest extends AppTest {

    /**
     * Home intent returned by signIn, reused by tile and by the menu test to start HomeActivity
     * signed in.
     */
    private Intent home;

    @Before
    public void login() {
        home = signIn("manager", "manager123");
    }

    /** Clicks a dashboard tile and starts the screen it opens. */
    private <T extends Activity> T tile(int tile, Class<T> screen) {
        // Starts a fresh HomeActivity on each call, so tiles from different tests do not share
        // one.
        Activity h = start(HomeActivity.class, home);
        h.findViewById(tile).performClick();
        return start(screen, next(h, screen));
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Takes the queued launch without waiting, so the click must have started it already. If
        // nothing was launched, i is null and getComponent throws; a launch of another screen
        // fails the class-name check here.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ListView list(Activity a, int id) {
        ListView lv = a.findViewById(id);
        // List adapters are set only after the data arrives, so reading rows must wait for this.
        waitUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    /** The text of one view in every row, in the order shown. */
    private static List<String> col(ListView lv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        return l;
    }

    private static List<String> sorted(Activity a, int button, ListView lv, int id) {
        // The column is read right after the click with no wait, so the sort must apply during the
        // click.
        a.findViewById(button).performClick();
        return col(lv, id);
    }

    private static List<String> l(String... s) {
        return Arrays.asList(s);
    }

    private static String n(int last) {
        // Zero-pads single digits: n(1) gives "KL-07-BQ-4101" and n(11) gives "KL-07-BQ-4111";
        // values above 99 give a longer suffix.
        return "KL-07-BQ-41" + (last < 10 ? "0" : "") + last;
    }

    @Test
    public void runningVehiclesSortAndOpenTheirTrack() {
        Activity a = tile(R.id.iVrunningVehicle, RunningVehiclesActivity.class);
        ListView lv = list(a, R.id.lVRunningVehicle);
        assertEquals(l(n(1), n(2), n(3)), col(lv, R.id.vehicleNumberTv));
        assertEquals(l("Bus", "Mini Bus", "Van"), col(lv, R.id.vehicleNameTV));
        assertEquals(l("Biju Thomas", "Joseph Mathew", "Salim Ali"), sorted(a, R.id.btn_driver, lv, R.id.drivername_tv));
        assertEquals(l(n(1), n(2), n(3)), sorted(a, R.id.btnVehicleType, lv, R.id.vehicleNumberTv));
        // latest fix first: 4102 at 09:59:45, 4101 at 09:59:30, 4103 at 09:59:10 (shifted to now)
        assertEquals(l(n(2), n(1), n(3)), sorted(a, R.id.btnRunningTime, lv, R.id.vehicleNumberTv));
        // After the running-time sort, row 0 is 4102, so the track map opens for vehicle id "2"
        // with that driver's image URL.
        lv.performItemClick(null, 0, 0);
        Intent i = next(a, MapCompleteTrackActivity.class);
        assertEquals("2", i.getStringExtra("vehicle_id"));
        assertEquals("http://school.tenant-india.example/uploads/drivers/22.png", i.getStringExtra("url"));
    }

    @Test
    public void runningTimeSortIsChronological() {
        List<RunningVehicle> l = new ArrayList<>();
        // A plain text compare puts "9:05:00 AM" above "11:59:00 PM"; the expected result is by
        // time of day, latest first.
        for (String t : l("9:05:00 AM", "1:00:00 PM", "10:00:00 AM", "11:59:00 PM")) {
            RunningVehicle v = new RunningVehicle();
            v.setRunningTime(t);
            l.add(v);
        }
        Collections.sort(l, new RunningDriverTimeComparator());
        List<String> times = new ArrayList<>();
        for (RunningVehicle v : l) times.add(v.getRunningTime());
        assertEquals(l("11:59:00 PM", "1:00:00 PM", "10:00:00 AM", "9:05:00 AM"), times);
    }

    @Test
    public void parkedVehicleRowOpensItsMarker() {
        Activity a = tile(R.id.iVavailableVehicle, AvailableVehicleActivity.class);
        ListView lv = list(a, R.id.lVAvailableVehicle);
        assertEquals(l(n(6), n(7)), col(lv, R.id.AVLI_vehicleNameTV));
        assertEquals(l("Deepak Rao", "Vinod Menon"), col(lv, R.id.AVLI_driverNameTV));
        // Row 1 passes its whole AvailableVehicle as the Serializable "Vehicle" extra, so the
        // marker screen gets id, coordinates and place together.
        lv.performItemClick(null, 1, 1);
        AvailableVehicle v = (AvailableVehicle) next(a, MapSingleMarker.class).getSerializableExtra("Vehicle");
        assertEquals("7", v.getvehicle_id());
        assertEquals(10.1076, v.getLatitude(), 1e-9);
        assertEquals("Aluva Depot", v.getPlace());
    }

    @Test
    public void scheduledTripsShowTripAndSort() {
        Activity a = tile(R.id.iVoffduty, OffDuTyActivity.class);
        ListView lv = list(a, R.id.lVOffDuty);
        assertEquals(l(n(1), n(2), n(6), n(7)), col(lv, R.id.ODLI_vehicleNumberTV));
        // Each row shows the trip type and time joined by a hyphen, e.g. "drop-1:30 PM".
        assertEquals(l("drop-1:30 PM", "drop-1:35 PM", "drop-4:30 PM", "drop-5:10 PM"), col(lv, R.id.pickup_tv));
        assertEquals(l("Afternoon", "Afternoon", "Evening", "Evening"), col(lv, R.id.shift_name_tv));
        assertEquals(l(n(1), n(6), n(2), n(7)), sorted(a, R.id.btnVehicleType, lv, R.id.ODLI_vehicleNumberTV));
        assertEquals(l(n(1), n(2), n(6), n(7)), sorted(a, R.id.btnRunningTime, lv, R.id.ODLI_vehicleNumberTV));
        // On this screen the btnDistance button orders rows by driver name.
        assertEquals(l("Biju Thomas", "Deepak Rao", "Salim Ali", "Vinod Menon"), sorted(a, R.id.btnDistance, lv, R.id.ODLI_driverNameTV));
    }

    @Test
    public void untrackedVehiclesSortAndOpenTheirMarker() {
        Activity a = tile(R.id.iVother, OtherActivity.class);
        ListView lv = list(a, R.id.lVOthers);
        assertEquals(l(n(8), n(9)), col(lv, R.id.OTLI_vehicleNumberTV));
        assertEquals(l(n(9), n(8)), sorted(a, R.id.btnVehicleType, lv, R.id.OTLI_vehicleNumberTV));
        assertEquals(l(n(8), n(9)), sorted(a, R.id.btnRunningTime, lv, R.id.OTLI_vehicleNumberTV));
        lv.performItemClick(null, 1, 1);
        Intent i = next(a, UnTrackedMarkerActivity.class);
        assertEquals(n(9), i.getStringExtra("vehicle_number"));
        assertEquals(10.0159, i.getExtras().getDouble("latitude"), 1e-9);
        assertEquals(76.357, i.getExtras().getDouble("longitude"), 1e-9);
        assertEquals("Gopal Krishnan", i.getStringExtra("name"));
        assertEquals("9895000029", i.getStringExtra("mobile"));
        // The last tracked time is compared with the row's own text rather than a fixed string.
        assertEquals(col(lv, R.id.last_tracked_time_tv).get(1), i.getStringExtra("last_tracked_time"));
    }

    @Test
    public void idleVehiclesOpenTheirMarkerOnlyOnline() {
        Activity a = tile(R.id.iVIdle, IdleVehicleActivity.class);
        ListView lv = list(a, R.id.lVOthers);
        assertEquals(l(n(4), n(5)), col(lv, R.id.OTLI_vehicleNumberTV));
        assertEquals(l("Arun Pillai", "Karim Hassan"), sorted(a, R.id.btnDistance, lv, R.id.OTLI_driverNameTV));
        lv.performItemClick(null, 0, 0);
        Intent i = next(a, IdleMarkerActivity.class);
        assertEquals(10.0027, i.getExtras().getDouble("latitude"), 1e-9);
        assertEquals("Arun Pillai", i.getStringExtra("name"));
        assertEquals(col(lv, R.id.tracked_time_tv).get(0), i.getStringExtra("loc_current_time"));
        // After offline(), the same click starts nothing and toasts NoInternet instead.
        offline();
        lv.performItemClick(null, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.NoInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void neverTrackedVehiclesSort() {
        Activity a = tile(R.id.iVneverTracked, NeverTrackedVehicle.class);
        ListView lv = list(a, R.id.lVOthers);
        assertEquals(l("VAN-12", "BUS-50"), col(lv, R.id.OTLI_vehicleNameTV));
        // The vehicle type sort puts 4111 ahead of 4110, the reverse of number order.
        assertEquals(l(n(11), n(10)), sorted(a, R.id.btnVehicleType, lv, R.id.OTLI_vehicleNumberTV));
        assertEquals(l("Eldho Varghese", "Naveen Shenoy"), sorted(a, R.id.btnDistance, lv, R.id.OTLI_driverNameTV));
    }

    @Test
    public void assignedPickupsShowResponseAndSortByIt() {
        Activity a = tile(R.id.iVpickAssigned, PickupsAsignedActivity.class);
        ListView lv = list(a, R.id.lVPickAssiged);
        assertEquals(l(n(1), n(2), n(4), n(6), n(7)), col(lv, R.id.vehicleNumberTV));
        // Expected status icons of the first four rows in default order: 4101 accepted, 4102 and
        // 4104 queued, 4106 rejected.
        int[] icons = {R.drawable.accepted_icon_list, R.drawable.queue_icon_list, R.drawable.queue_icon_list, R.drawable.rejected_icon_list};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], icon(lv.getAdapter().getView(i, null, lv).findViewById(R.id.pick_status_img_id)));
        }
        assertEquals("10:30 AM", col(lv, R.id.txttime).get(0));
        // Each status button brings rows of that status to the front: accepted puts 4101 first,
        // queue puts 4102 and 4104 first, rejected puts 4106 first.
        assertEquals(l(n(1), n(7), n(2), n(4), n(6)), sorted(a, R.id.btn_acceptedID, lv, R.id.vehicleNumberTV));
        assertEquals(l(n(2), n(4), n(1), n(7), n(6)), sorted(a, R.id.btn_queueID, lv, R.id.vehicleNumberTV));
        assertEquals(l(n(6), n(2), n(4), n(1), n(7)), sorted(a, R.id.btn_rejectedID, lv, R.id.vehicleNumberTV));
    }

    @Test
    public void unassignedPickupsListAndSort() {
        Context c = RuntimeEnvironment.getApplication();
        // Started directly with an explicit intent rather than from a dashboard tile.
        Activity a = start(PickupsUnAssignedActivity.class, new Intent(c, PickupsUnAssignedActivity.class));
        ListView lv = list(a, R.id.lVNotTrackable);
        assertEquals(l("Mrs. Das", "Mr. Khan"), col(lv, R.id.UALI_nameTV));
        assertEquals("Pickup point : Panampilly Nagar", col(lv, R.id.UALI_pickupTV).get(0));
        assertEquals(l("Mr. Khan", "Mrs. Das"), sorted(a, R.id.btnRunningTime, lv, R.id.UALI_nameTV));
        // Read after the sort, so row 0 is now Mr. Khan's.
        assertEquals("Drop point : Edappally", col(lv, R.id.UALI_dropTV).get(0));
    }

    @Test
    public void callAndSmsTheDriverFromARow() {
        Activity a = tile(R.id.iVrunningVehicle, RunningVehiclesActivity.class);
        ListView lv = list(a, R.id.lVRunningVehicle);
        // One row view is built and reused for all three clicks below, so its button listeners
        // stay bound.
        View row = lv.getAdapter().getView(0, null, lv);
        // Without CALL_PHONE the first click only requests the permission, which shows up as a
        // started REQUEST_PERMISSIONS intent.
        row.findViewById(R.id.callBtn).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same button dials the driver's number.
        row.findViewById(R.id.callBtn).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:9895000021", i.getDataString());
        row.findViewById(R.id.msgBtn).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:9895000021", i.getDataString());
        assertEquals("Vehicle Tracking Body ", i.getStringExtra("sms_body"));
    }

    @Test
    public void vehiclesMenuOpensDetailsAndDeviceHealth() throws Exception {
        Activity h = start(HomeActivity.class, home);
        ((ListView) h.findViewById(R.id.lVSliding_menu)).performItemClick(null, 2, 2);
        Activity a = start(DeviceHealthActivity.class, next(h, DeviceHealthActivity.class));
        ListView lv = list(a, R.id.lVAvailableVehicle);
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals("Arun Pillai", sorted(a, R.id.btnDistance, lv, R.id.AVLI_driverNameTV).get(0));
        assertEquals(n(1), sorted(a, R.id.btnRunningTime, lv, R.id.AVLI_vehicleNameTV).get(0));
        assertEquals(l("Bus", "Bus", "Bus", "Bus", "Bus", "Mini Bus"), sorted(a, R.id.btnVehicleType, lv, R.id.AVLI_vehicletypeTV).subList(0, 6));

        lv.performItemClick(null, 0, 0);
        Activity d = start(Vehicle_full_information.class, next(a, Vehicle_full_information.class));
        JSONObject v = StubServer.data().getJSONArray("vehicles").getJSONObject(0);
        waitUntil(() -> ((TextView) d.findViewById(R.id.vehicle_number_tv)).getText().toString().equals(n(1)));
        // Checks every field of the first vehicle that has a matching view: key "x" maps to view
        // "x_tv", except vehicle_type_code, which maps to vehicle_type_tv. The key vehicle_type is
        // skipped because its view shows the code, and keys with no view are skipped; exactly 20
        // fields must match.
        JSONArray keys = v.names();
        int shown = 0;
        for (int k = 0; k < keys.length(); k++) {
            String key = keys.getString(k), name = key.equals("vehicle_type_code") ? "vehicle_type_tv" : key + "_tv";
            int id = d.getResources().getIdentifier(name, "id", d.getPackageName());
            TextView tv = d.findViewById(id);
            if (tv == null || key.equals("vehicle_type")) continue;
            assertEquals(key, v.getString(key), tv.getText().toString());
            shown++;
        }
        assertEquals(20, shown);

        // The message button of row 0 opens the device report for that vehicle's IMEI.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.AVLI_msgBtn).performClick();
        Intent i = next(a, ReportActivity.class);
        assertEquals("356938035643801", i.getStringExtra("imei"));
        Activity r = start(ReportActivity.class, i);
        TextView level = r.findViewById(R.id.textView1);
        // The report loads asynchronously; the battery text reading "100%" marks it as filled.
        waitUntil(() -> level.getText().toString().equals("100%"));
        assertEquals("Charged", text(r, R.id.textView2));
        assertEquals("12.6v", text(r, R.id.textView3));
        assertEquals("Vyttila", text(r, R.id.textView7));
        assertEquals(r.getString(R.string.disable_txt), text(r, R.id.panicimagebutton));
        assertEquals(r.getString(R.string.running_txt), text(r, R.id.statusimagebutton));
        assertEquals("Good", text(r, R.id.textViewgps10));
        assertEquals(R.drawable.hundredperc, icon(r.findViewById(R.id.imageViewbatery)));
        assertEquals(R.drawable.battery_charged, icon(r.findViewById(R.id.imageView2)));
    }

    @Test
    public void deviceHealthOfALowOrSilentDevice() {
        Context c = RuntimeEnvironment.getApplication();
        Activity r = start(ReportActivity.class, new Intent(c, ReportActivity.class).putExtra("imei", "356938035643809"));
        // A 3% battery gets the empty-battery and discharging drawables.
        waitUntil(() -> text(r, R.id.textView1).equals("3%"));
        assertEquals(R.drawable.zerobattery, icon(r.findViewById(R.id.imageViewbatery)));
        assertEquals(R.drawable.battery_discharging, icon(r.findViewById(R.id.imageView2)));

        // never tracked: result false, its message, views as laid out
        Activity silent = start(ReportActivity.class, new Intent(c, ReportActivity.class).putExtra("imei", "356938035643810"));
        // The text is captured before the response arrives and must stay unchanged after the
        // failure toast.
        String before = text(silent, R.id.textView1);
        waitUntil(() -> "No data from this device yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, text(silent, R.id.textView1));

        offline();
        // Offline, the report screen shows an alert dialog at once, with no wait.
        start(ReportActivity.class, new Intent(c, ReportActivity.class).putExtra("imei", "356938035643801"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void listsRefuseAWrongKeyOrNoLogin() {
        Context c = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("api_key", "wrong").commit();
        Activity a = start(RunningVehiclesActivity.class, new Intent(c, RunningVehiclesActivity.class));
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the list without an adapter.
        assertNull(((ListView) a.findViewById(R.id.lVRunningVehicle)).getAdapter());

        // With no stored customer id the screen toasts the log-in-again message during start,
        // since it is checked without waiting.
        PreferenceManager.getDefaultSharedPreferences(c).edit().remove("customer_id").commit();
        start(IdleVehicleActivity.class, new Intent(c, IdleVehicleActivity.class));
        assertEquals(c.getString(R.string.Please_logout_and_login_Again), ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(View v) {
        // Compares by the resource id the drawable was created from, so it works only for
        // drawables loaded from a resource.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity manager reports no connection for the rest
        // of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
