/*
 * Exercises the settings, language, notification-sound and about screens, and the two profile
 * network calls, under Robolectric. Each test signs in first, then opens screens through open,
 * which adds FLAG_ACTIVITY_SINGLE_TOP to an explicit intent. It reads back what the app wrote from
 * the private preference files reached through pref. Navigation is checked through next, which
 * pops one started intent per call, so each tap that launches a screen is matched by exactly one
 * next. Network calls get a callback that stores the reply in a one-element array, and the test
 * polls it with waitUntil.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.AboutusActivity;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.activities.LanguagesActivity;
import com.torvobex.transportmanager.activities.LoginActivity;
import com.torvobex.transportmanager.activities.NotificationsettingsActivity;
import com.torvobex.transportmanager.activities.SettingsActivity;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.Profiledetailscall;
import com.torvobex.transportmanager.server.updateprofileimagecall;
import com.torvobex.transportmanager.stub.StubServer;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Settings, language, notification sounds, about, and the profile calls (issue 11). */
public class SettingsTest extends AppTest {

    /**
     * Robolectric's application context, used by every helper below, so the preferences read here
     * are the same files the activities write.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds an explicit intent with FLAG_ACTIVITY_SINGLE_TOP and hands it to the inherited start
     * helper; the generic return lets callers find views without casting the activity.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return start(screen, new Intent(app(), screen).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Opens a private preference file whose name is the given name with "11" appended, so
     * "Language_pref" reads the file "Language_pref11"; callers pass the name without the suffix.
     */
    static SharedPreferences pref(String name) {
        return app().getSharedPreferences(name + "11", Context.MODE_PRIVATE);
    }

    /**
     * Pops the next started intent from the shadow, so two calls in a row see two different
     * launches; if nothing was started, getComponent is called on null and throws.
     */
    static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsWritesSwitchesAndOpensItsScreens() {
        signIn("manager", "manager123");
        SettingsActivity settings = open(SettingsActivity.class);
        // After sign-in the notification switch starts on and location off, so one click on each
        // flips both and should write both keys at once.
        Switch notification = settings.findViewById(R.id.switch_notification), location = settings.findViewById(R.id.switch_location);
        assertTrue(notification.isChecked());
        assertFalse(location.isChecked());
        notification.performClick();
        location.performClick();
        assertFalse(pref("Notification_Enable_Pref").getBoolean("notification_enable", true));
        assertTrue(pref("Notification_Enable_Pref").getBoolean("location_enable", false));
        // A freshly opened settings screen shows the switch off, so the state is read back from
        // preferences rather than taken from the layout.
        assertFalse(open(SettingsActivity.class).<Switch>findViewById(R.id.switch_notification).isChecked());

        settings.findViewById(R.id.settings_language_lt).performClick();
        assertEquals(LanguagesActivity.class.getName(), next(settings));
        // Opening the language screen finishes settings, which is why a new settings screen is
        // opened before tapping the sound row.
        assertTrue(settings.isFinishing());
        SettingsActivity again = open(SettingsActivity.class);
        again.findViewById(R.id.settings_sound_lt).performClick();
        assertEquals(NotificationsettingsActivity.class.getName(), next(again));
        LanguagesActivity languages = open(LanguagesActivity.class);
        // Back on the language screen must launch settings explicitly, not just finish.
        languages.onBackPressed();
        assertEquals(SettingsActivity.class.getName(), next(languages));
    }

    @Test
    public void languageRowStoresItsCodeAndHoldsAfterTheNextSignIn() {
        signIn("manager", "manager123");
        // Rows are English, español, Arabic, Português; Arabic is picked last.
        String[] codes = {"en", "es", "ar", "pt"};
        // codes is indexed by row number, not by loop step, so row 3 is checked against "pt" and
        // row 2 against "ar".
        for (int row : new int[]{0, 1, 3, 2}) {
            LanguagesActivity languages = open(LanguagesActivity.class);
            ((ListView) languages.findViewById(R.id.attendanceListView)).performItemClick(null, row, row);
            assertEquals(codes[row], pref("Language_pref").getString("language", null));
            // Every pick returns to home, whichever row was tapped.
            assertEquals(HomeActivity.class.getName(), next(languages));
        }
        HomeActivity home = open(HomeActivity.class);
        // The Arabic toolbar text and the right-to-left layout show that the stored code is
        // applied to resources and configuration, not only saved.
        assertEquals("الرئيسية", ((TextView) home.findViewById(R.id.toolbar_tv)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getResources().getConfiguration().getLayoutDirection());

        // Log out (last menu row) puts English back; signing in again brings the user's language.
        ((ListView) home.findViewById(R.id.lVSliding_menu)).performItemClick(null, 10, 10);
        // Logging out opens login and returns the application's own resources to English, as
        // checked through R.string.home.
        assertEquals(LoginActivity.class.getName(), next(home));
        assertEquals("Home", app().getResources().getString(R.string.home));
        // The intent returned by signIn is started directly, the way the login screen would start
        // home.
        home = start(HomeActivity.class, signIn("manager", "manager123"));
        assertEquals("الرئيسية", ((TextView) home.findViewById(R.id.toolbar_tv)).getText().toString());
    }

    @Test
    public void notificationTonesArePickedClearedAndVibrationSet() throws Exception {
        signIn("manager", "manager123");
        NotificationsettingsActivity sounds = open(NotificationsettingsActivity.class);
        sounds.findViewById(R.id.norm_noti_change).performClick();
        Intent picker = shadowOf(sounds).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picker opens on the bundled normal tone, an android.resource URI built from the
        // package name and the raw resource id.
        assertEquals(Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.normal_tone),
                picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        // A three-byte temp file gives the tone saved from the picker a known size to check.
        File tone = File.createTempFile("tone", ".mp3");
        Files.write(tone.toPath(), new byte[]{1, 2, 3});
        // The media store answers the picked tone's file path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query on the media authority returns one row holding the temp file's path,
            // using the caller's own column names so the app's column lookup finds it.
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{tone.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // A content URI under the media authority, so resolving it reaches the provider registered
        // above.
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // Delivering RESULT_OK with the picked-URI extra runs the activity's result handler at
        // once.
        shadowOf(sounds).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        SharedPreferences normal = pref("Notification_pref_normal");
        assertTrue(normal.getBoolean("notification_tone_set", false));
        // Only the size is compared: the stored path must name a three-byte file, matching the
        // temp file's contents.
        assertEquals(3, new File(normal.getString("notificationtone", "")).length());
        // Picking the normal tone must leave the emergency preference file untouched.
        assertFalse(pref("Notification_pref_emergency").getBoolean("notification_tone_set", false));

        sounds.findViewById(R.id.norm_noti_clear).performClick();
        // The read defaults are true and null, so these assertions pass only if clear wrote false
        // and "" rather than removing the keys.
        assertFalse(normal.getBoolean("notification_tone_set", true));
        assertEquals("", normal.getString("notificationtone", null));
        sounds.findViewById(R.id.emerg_noti_change).performClick();
        // The emergency picker opens on its own bundled tone, not on the normal one.
        assertEquals(Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.emergency_tone),
                shadowOf(sounds).getNextStartedActivityForResult().intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        sounds.findViewById(R.id.switch_vibration).performClick();
        // The read default is true, so this passes only if the click wrote false.
        assertFalse(pref("Notification_pref_vibration").getBoolean("notification_vibration", true));
    }

    @Test
    public void theBundledToneOfferedFirstCanBePicked() throws Exception {
        signIn("manager", "manager123");
        NotificationsettingsActivity sounds = open(NotificationsettingsActivity.class);
        sounds.findViewById(R.id.emerg_noti_change).performClick();
        Intent picker = shadowOf(sounds).getNextStartedActivityForResult().intent;
        Uri bundled = picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
        // The bundled android.resource URI is fed back as the pick, the case where no media-store
        // provider answers.
        shadowOf(sounds).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, bundled));
        SharedPreferences emergency = pref("Notification_pref_emergency");
        assertTrue(emergency.getBoolean("notification_tone_set", false));
        try (InputStream tone = app().getResources().openRawResource(R.raw.emergency_tone)) {
            // The file at the stored path must match the raw resource byte for byte, so a file
            // copy of the bundled tone is kept, not only its URI.
            assertArrayEquals(tone.readAllBytes(), Files.readAllBytes(new File(emergency.getString("notificationtone", "")).toPath()));
        }
    }

    @Test
    public void aboutShowsVersionLinksAndGoesHome() {
        signIn("manager", "manager123");
        // Started without the SINGLE_TOP flag that open adds.
        AboutusActivity about = start(AboutusActivity.class, new Intent(app(), AboutusActivity.class));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.textView_version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.privacy_policy_tv)).getText().toString().contains("Privacy Policy"));
        about.findViewById(R.id.facebook).performClick();
        // The link row launches an intent whose data is the URI parsed from the facebook_link
        // string resource.
        assertEquals(Uri.parse(about.getString(R.string.facebook_link)), shadowOf(about).getNextStartedActivity().getData());
        about.onBackPressed();
        // Back from about launches home explicitly.
        assertEquals(HomeActivity.class.getName(), next(about));
    }

    @Test
    public void theProfileShowsOnceItsReplyIsIn() {
        signIn("manager", "manager123");
        Activity screen = open(SettingsActivity.class);
        RequestObject request = new RequestObject();
        request.custId = "1";
        request.api_key = "tm-4f2a9c71";
        request.user_id = "11";
        LinearLayout profile = new LinearLayout(screen);
        ProgressBar loading = new ProgressBar(screen);
        // A one-element array lets the lambda hand the reply back; waitUntil polls until the
        // callback has run.
        Object[] reply = new Object[1];
        new Profiledetailscall(screen, request, o -> reply[0] = o, profile, loading).execute();
        waitUntil(() -> reply[0] != null);
        // Once the reply is in, the call hides the progress bar and shows the profile layout it
        // was given.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, profile.getVisibility());
    }

    @Test
    public void profileCallsReachTheServer() throws Exception {
        signIn("manager", "manager123");
        Activity screen = open(SettingsActivity.class);
        RequestObject request = new RequestObject();
        request.custId = "1";
        request.api_key = "tm-4f2a9c71";
        request.user_id = "11";
        Object[] reply = new Object[1];
        new Profiledetailscall(screen, request, o -> reply[0] = o, new LinearLayout(screen), new ProgressBar(screen)).execute();
        waitUntil(() -> reply[0] != null);
        // A valid key yields a list with one profile entry.
        assertEquals(1, ((ArrayList<?>) reply[0]).size());

        // Base64 of four bytes beginning a PNG signature, enough for the call to send an image
        // field.
        request.image = Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        new updateprofileimagecall(screen, request, o -> reply[0] = o, new ProgressBar(screen)).execute();
        // reply[0] still holds the earlier list, so the wait is for a JSONObject, not for
        // non-null.
        waitUntil(() -> reply[0] instanceof JSONObject);
        String path = ((JSONObject) reply[0]).getString("user_profile_pic");
        assertTrue(((JSONObject) reply[0]).getBoolean("result"));
        // The server's data is read under the StubServer class lock, and the stored picture path
        // must equal the one the call returned.
        synchronized (StubServer.class) {
            assertEquals(path, StubServer.data().getJSONArray("users").getJSONObject(0).getString("user_profile_pic"));
        }

        request.api_key = "wrong";
        // With a wrong key the callback is expected to receive null, so reply[0] cannot signal
        // completion and a separate done flag is used.
        boolean[] done = new boolean[1];
        new Profiledetailscall(screen, request, o -> {
            reply[0] = o;
            done[0] = true;
        }, new LinearLayout(screen), new ProgressBar(screen)).execute();
        waitUntil(() -> done[0]);
        assertNull(reply[0]);
        assertEquals("Invalid customer id or api key", ShadowToast.getTextOfLatestToast());
    }
}
