/*
 * Drives the notification history screen and the push-message path under Robolectric, signed in as
 * the manager before each test. Helpers open the screen, wait for the RecyclerView to reach an
 * expected row count, read row text, and collect the notification ids StubServer holds for user
 * 11. Swipes and taps are built from raw touch events, so they pass through the screen's own touch
 * handling. Tests cover paging on scroll, the offline first page, deletions mirrored in
 * StubServer's data, link routing, and how a push becomes either a live row with a dialog or a
 * system notification whose channel follows stored tone and vibration preferences.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.ChatActivity;
import com.torvobex.transportmanager.activities.LeaveActivity;
import com.torvobex.transportmanager.activities.MapCompleteTrackActivity;
import com.torvobex.transportmanager.activities.NotificationActivity;
import com.torvobex.transportmanager.activities.OtherActivity;
import com.torvobex.transportmanager.activities.ReportActivity;
import com.torvobex.transportmanager.activities.Vehicle_full_information;
import com.torvobex.transportmanager.gcm.GCMIntentService;
import com.torvobex.transportmanager.stub.StubServer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notification history (paging, cache, delete, links) and push messages, against the stand-in's notifications. */
public class NotificationTest extends AppTest {
    /**
     * Application context used to build intents and to reach system services and shared
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signInManager() {
        signIn("manager", "manager123");
    }

    private NotificationActivity open() {
        return start(NotificationActivity.class, new Intent(app, NotificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Blocks until the adapter exists, reports exactly count items and has at least one laid-out
     * child, so later getChildAt calls find a row.
     */
    private static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.msg_listview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    private static String text(RecyclerView rv, int row) {
        // Indexes visible child views, not adapter positions, so row 0 is whatever row is
        // currently at the top of the screen.
        return ((TextView) rv.getChildAt(row).findViewById(R.id.textView_Left_Notification_Text)).getText().toString();
    }

    private static List<String> serverIds() throws Exception {
        List<String> ids = new ArrayList<>();
        // Holds the StubServer.class lock, which the tests also take when they edit
        // StubServer.data(), so the array is read in one consistent state.
        synchronized (StubServer.class) {
            JSONArray all = StubServer.data().getJSONArray("notifications");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("user_id").equals("11")) ids.add(all.getJSONObject(i).getString("notification_id"));
        }
        return ids;
    }

    /** A finger from (x0, y) to (x1, y) on the view, as the touch screen reports it. */
    private static void drag(View v, float x0, float x1, float y) {
        // All events share down time t, and each MOVE comes 10 ms after the last and a tenth
        // further along. From x0 = 900 to x1 = 100, the third move is at 900 + (-800)·3/10 = 660.
        // With x0 equal to x1 the sequence is a tap with no sideways motion.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
    }

    private static void settle() {
        // Waits 1.5 s of wall time, which gives any further page load the chance to arrive before
        // the test checks that none did.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void historyPagesAsTheListScrollsToItsEnd() {
        // The first page holds 10 rows, and the newest notification comes first.
        RecyclerView rv = rows(open(), 10);
        assertEquals("Panic button pressed on KL-07-BQ-4104", text(rv, 0));
        assertEquals("09:55:00 AM", ((TextView) rv.getChildAt(0).findViewById(R.id.gcm_layout_time)).getText().toString());
        // Scrolling past the end loads the next page, which brings the total to 12.
        rv.scrollBy(0, 5000);
        rows((Activity) rv.getContext(), 12);
        // Leaving the end and reaching it again once every page is in must not fetch or duplicate
        // rows, so the count stays 12 after settling.
        rv.scrollBy(0, -5000);
        rv.scrollBy(0, 5000);
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheCachedFirstPage() {
        RecyclerView rv = rows(open(), 10);
        rv.scrollBy(0, 5000);
        rows((Activity) rv.getContext(), 12);
        // With no active network the app sees itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The reopened screen shows the 10 cached rows of the first page, not the 12 that were
        // loaded online.
        RecyclerView cached = rows(open(), 10);
        assertEquals(app.getString(R.string.Internet_down_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("Panic button pressed on KL-07-BQ-4104", text(cached, 0));
    }

    @Test
    public void swipeDeletesOneAndClearAllDeletesTheLoaded() throws Exception {
        NotificationActivity screen = open();
        RecyclerView rv = rows(screen, 10);
        View first = rv.getChildAt(0);
        // Drags from 90% to 10% of the width across the middle of the first row, which is a
        // right-to-left swipe.
        drag(rv, rv.getWidth() * 0.9f, rv.getWidth() * 0.1f, first.getTop() + first.getHeight() / 2f);
        waitUntil(() -> "1 notification deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(serverIds().contains("131"));
        // The swiped row is gone and the list now holds 9.
        assertEquals("New message from Priya Nair", text(rows(screen, 9), 0));

        // Clear-all deletes only the 9 loaded rows. Ids 142 and 143, which belong to the unloaded
        // second page, stay on the server and then appear as the new 2-row list.
        shadowOf(screen).clickMenuItem(R.id.action_clear);
        waitUntil(() -> "9 notifications deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("142", "143"), serverIds());
        assertEquals("Low battery on KL-07-BQ-4107", text(rows(screen, 2), 0));
    }

    @Test
    public void afterClearAllATapOpensItsTargetOnce() {
        NotificationActivity screen = open();
        rows(screen, 10);
        shadowOf(screen).clickMenuItem(R.id.action_clear);
        // No swipe happened in this test, so all 10 first-page rows are deleted.
        waitUntil(() -> "10 notifications deleted".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rv = rows(screen, 2);
        View first = rv.getChildAt(0);
        // Equal start and end x at the row's middle make a tap.
        drag(rv, first.getWidth() / 2f, first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
        assertEquals(ReportActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A second lookup returns null, which shows the tap started exactly one activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void tapOpensWhatTheLinkPointsTo() {
        NotificationActivity screen = open();
        RecyclerView rv = rows(screen, 10);
        View first = rv.getChildAt(0);
        // A tap at x = 100 on the top row, whose link leads to the track screen for vehicle 4.
        drag(rv, 100, 100, first.getTop() + first.getHeight() / 2f);
        Intent track = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapCompleteTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("4", track.getStringExtra("vehicle_id"));
        assertTrue(track.getBooleanExtra("redirection", false));

        // Each entry holds a link, the activity it must open, an extra key and the expected value.
        // Both orderings of the message link give message_to_id 14, the id that is not the
        // signed-in user 11.
        Object[][] links = {{"message/141/14/11", ChatActivity.class, "message_to_id", "14"}, {"message/141/11/14", ChatActivity.class, "message_to_id", "14"},
                {"leave/121/302", LeaveActivity.class, "redirection", true}, {"untracked", OtherActivity.class, "redirection", true},
                {"vehicle/1", Vehicle_full_information.class, "vehicle_id", "1"}, {"health/356938035643808", ReportActivity.class, "imei", "356938035643808"}};
        for (Object[] link : links) {
            // Launching the screen with notify_link and redirection makes it route at once and
            // finish itself, without showing the list.
            NotificationActivity tapped = start(NotificationActivity.class, new Intent(app, NotificationActivity.class)
                    .putExtra("notify_link", (String) link[0]).putExtra("message", "m").putExtra("redirection", true));
            Intent next = shadowOf(tapped).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals(link[3], next.getExtras().get((String) link[2]));
            assertTrue(tapped.isFinishing());
        }
    }

    /**
     * Builds the intent a GCM receive broadcast carries, addressed by category to this app, for
     * user 11 with link track/4.
     */
    private Intent push(String type, String message) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("message", message)
                .putExtra("type", type).putExtra("message_date", "2024-05-06").putExtra("message_time", "2024-05-06 10:30 AM")
                .putExtra("notification_android_link", "track/4").putExtra("user_id", "11");
    }

    /** The GCM host: broadcasts the message to the app's receiver, then runs the work the receiver enqueued. */
    private void deliver(Intent push) throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clears jobs left by earlier deliveries, so the wait below sees only this broadcast's
        // job.
        jobs.cancelAll();
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendOrderedBroadcast(push, null);
        waitUntil(() -> !jobs.getAllPendingJobs().isEmpty());
        // The first pending job must be the one for GCMIntentService.
        assertEquals(GCMIntentService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        // onHandleWork is not public, so reflection opens it and runs the service's work
        // synchronously with the same push, instead of waiting for the scheduler.
        Method work = GCMIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, push);
    }

    @Test
    public void aPushOnAnEmptyHistoryShowsItsRowWhenAskedTo() throws Exception {
        synchronized (StubServer.class) {
            // Empties the notifications of every user, so the screen opens with no history.
            StubServer.data().put("notifications", new JSONArray());
        }
        NotificationActivity screen = open();
        waitUntil(() -> "No Notifications".equals(ShadowToast.getTextOfLatestToast()));
        // What the push service broadcasts to the open screen.
        app.sendBroadcast(new Intent("transport_manager_in_notification").putExtra("message", "Trip started").putExtra("message_id", "150")
                .putExtra("message_type", "info").putExtra("message_date", "2024-05-06").putExtra("message_time", "2024-05-06 10:30 AM")
                .putExtra("notify_link", "track/4"));
        // The in-screen broadcast first raises a dialog, and the row appears only after its
        // confirm button is pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("Trip started", text(rows(screen, 1), 0));
    }

    @Test
    public void pushShowsASystemNotificationOrALiveRow() throws Exception {
        // Keeps the controller so the test can pause the screen later and change where pushes go.
        ActivityController<NotificationActivity> open = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup();
        RecyclerView rv = rows(open.get(), 10);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(push("danger", "Bus KL-07-BQ-4104 broke down"));
        // While the screen is resumed, the push adds an 11th row live.
        rows(open.get(), 11);
        // The new row goes to position 0, so the list is scrolled to the top before reading it.
        rv.scrollToPosition(0);
        assertEquals("Bus KL-07-BQ-4104 broke down", text(rows(open.get(), 11), 0));
        // Only the clock part of message_time is shown.
        assertEquals("10:30 AM", ((TextView) rv.getChildAt(0).findViewById(R.id.gcm_layout_time)).getText().toString());
        // The danger type selects the danger icon resource.
        assertEquals(R.drawable.danger_icon_image, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.gcm_layout_image)).getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // In the foreground the push shows a dialog and posts no system notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Once paused, the next push is posted as a system notification under
        // GCMIntentService.NOTIFICATION_ID.
        open.pause();
        deliver(push("danger", "Panic button pressed"));
        Notification shown = shadowOf(nm).getNotification(GCMIntentService.NOTIFICATION_ID);
        NotificationChannel channel = nm.getNotificationChannel(shown.getChannelId());
        // The last path segment of the channel's sound URI is a resource id, which must resolve to
        // emergency_tone.
        assertEquals("emergency_tone", app.getResources().getResourceEntryName(Integer.parseInt(channel.getSound().getLastPathSegment())));
        assertEquals(1500, channel.getVibrationPattern()[1]);
        // The pending intent of the notification carries the push's link, so tapping it reaches
        // the routing path tested above.
        assertEquals("track/4", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("notify_link"));

        // The preference file names end in the user id 11. A custom tone is set and vibration is
        // turned off, and the next channel must reflect both.
        app.getSharedPreferences("Notification_pref_normal11", 0).edit().putString("notificationtone", "file:///sdcard/tone.mp3")
                .putBoolean("notification_tone_set", true).commit();
        app.getSharedPreferences("Notification_pref_vibration11", 0).edit().putBoolean("notification_vibration", false).commit();
        deliver(push("info", "Trip started"));
        channel = nm.getNotificationChannel(shadowOf(nm).getNotification(GCMIntentService.NOTIFICATION_ID).getChannelId());
        assertEquals("file:///sdcard/tone.mp3", channel.getSound().toString());
        assertFalse(channel.shouldVibrate());
    }
}
