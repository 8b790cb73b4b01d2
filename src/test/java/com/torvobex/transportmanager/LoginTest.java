/*
 * Robolectric tests of sign-in on LoginActivity against StubServer. They check what is stored in
 * SharedPreferences after a good sign-in, that empty fields are caught before anything is sent,
 * and that each kind of refusal shows its message and restores the sign-in button. They also check
 * that home opens before slower follow-up calls finish, that the tag vendor home opens on an NFC
 * device, how the device id falls back, and the replies of several other server calls. Several
 * tests stop the server or edit its data under the StubServer.class lock, and restart it in a
 * finally block.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import com.torvobex.transportmanager.activities.HomeActivity;
import com.torvobex.transportmanager.activities.LoginActivity;
import com.torvobex.transportmanager.classes.PickupsAssignedRequest;
import com.torvobex.transportmanager.classes.PickupsAssignedResponse;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.AccountCall;
import com.torvobex.transportmanager.server.LoginCallSample;
import com.torvobex.transportmanager.server.PickupsAssignedCall;
import com.torvobex.transportmanager.server.logOutCall;
import com.torvobex.transportmanager.stub.StubServer;
import com.torvobex.transportmanager.tvactivities.TagVendorActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in on the launcher screen: LoginCall against the stand-in, the session it saves, the screen it opens. */
public class LoginTest extends AppTest {

    /**
     * Shared by every test here; preferences and system services are read through this application
     * context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signInSavesTheSessionAndOpensHome() throws Exception {
        assertEquals(HomeActivity.class.getName(), signIn("manager", "manager123").getComponent().getClassName());
        SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("1", session.getString("customer_id", null));
        assertEquals("tm-4f2a9c71", session.getString("api_key", null));
        assertEquals("transport-manager", session.getString("user_role", null));
        assertEquals("Green Valley School", session.getString("customer_first_name", null));
        // The session keeps the customer id, api key and role but never the password.
        assertNull(session.getString("password", null));
        assertEquals("1", app.getSharedPreferences("menu_customisation_pref", 0).getString("settings_trip_card", null));
        // the GCM registration id went to the server as the device token
        String token = app.getSharedPreferences("GCM_preference", 0).getString("GCM_ID", null);
        // The token stored on the device must equal the device_token saved for user 11 on the
        // server.
        assertEquals(token, user("11").getString("device_token"));
    }

    @Test
    public void aUserWithoutALastNameSignsIn() throws Exception {
        synchronized (StubServer.class) {
            // Removing the field is done under the server lock, and sign-in must still reach
            // HomeActivity.
            user("11").remove("user_last_name");
        }
        assertEquals(HomeActivity.class.getName(), signIn("manager", "manager123").getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.etUserName), password = login.findViewById(R.id.etPassword);
        password.setText("manager123");
        login.findViewById(R.id.btnLogin).performClick();
        // An empty user name is caught in the form, and its error is set on the field itself.
        assertEquals(login.getString(R.string.Username_not_empty_msg), String.valueOf(name.getError()));
        name.setText("manager");
        // A password of one space also counts as empty. The user name error is cleared once that
        // field is filled.
        password.setText(" ");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.password_not_empty_msg), String.valueOf(password.getError()));
        assertNull(name.getError());
        long end = System.currentTimeMillis() + 1000;
        // The looper runs for a second of real time so that any call started by mistake would have
        // time to open a screen or store a GCM id.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app.getSharedPreferences("GCM_preference", 0).getString("GCM_ID", null));
    }

    @Test
    public void aRefusedSignInSaysWhyAndGivesTheButtonBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each refused() call resets the toasts and waits for its own message and for the button
        // to come back.
        refused(login, "manager", "manager12", "Invalid user name or password");
        // Without the NFC feature on the device, the vendor's sign-in is refused with this
        // message.
        refused(login, "vendor", "vendor123", "device doesn't support nfc");
        synchronized (StubServer.class) {
            // With the green card setting missing, the sign-in reply is treated as invalid.
            StubServer.data().getJSONArray("customers").getJSONObject(0).getJSONObject("settings").remove("settings_green_card");
        }
        refused(login, "manager", "manager123", login.getString(R.string.InvalideResponse));
        StubServer.reset();
        // reset() restores the removed setting before the server is stopped, so only the
        // connection error remains.
        StubServer.stop();
        try {
            refused(login, "manager", "manager123", login.getString(R.string.error_no_connection));
        } finally {
            StubServer.start();
        }
        // After all four refusals the same screen can still sign in, which shows the button was
        // handed back each time.
        type(login, "manager", "manager123");
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void homeOpensWhileTheMapIconsAreStillLoading() throws Exception {
        new ImageLoader(app).clearCache();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Once the sign-in is answered, the stand-in holds every later call (the icons) for 4 s.
        Thread hold = new Thread(() -> {
            try {
                while (true) {
                    synchronized (StubServer.class) {
                        if (!user("11").optString("device_token").isEmpty()) {
                            Thread.sleep(4000);
                            return;
                        }
                    }
                    Thread.sleep(1);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        hold.start();
        type(login, "manager", "manager123");
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        // The home Intent arrived while the thread was still holding the lock, so opening home did
        // not wait for the held calls.
        assertTrue(hold.isAlive());
        hold.join();
    }

    @Test
    public void aFailedPushRegistrationGivesTheButtonBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The static sender id is replaced through reflection before the click, and push
        // registration's failure must show the no-connection message and give the button back.
        Field sender = LoginActivity.class.getDeclaredField("GCM_SENDER_ID");
        sender.setAccessible(true);
        sender.set(null, "");
        refused(login, "manager", "manager123", login.getString(R.string.error_no_connection));
    }

    @Test
    public void withoutPhoneStateTheDeviceIdIsTheAndroidId() {
        // Without READ_PHONE_STATE permission, getDeviceIdUnique must return the ANDROID_ID value
        // set on the next line.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b86");
        assertEquals("5f3a9c2e71d04b86", LoginActivity.getDeviceIdUnique(app));
    }

    @Test
    public void aTagVendorOnADeviceWithNfcGetsTheTagVendorHome() {
        // Only with the NFC feature declared on does the vendor account open TagVendorActivity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertEquals(TagVendorActivity.class.getName(), signIn("vendor", "vendor123").getComponent().getClassName());
    }

    @Test
    public void theUnusedCallsPostToTheirUrlsAndCallBack() {
        List<String> replies = new ArrayList<>();
        List<Object> called = new ArrayList<>();
        RequestObject account = new RequestObject();
        account.custId = "1";
        PickupsAssignedRequest pickup = new PickupsAssignedRequest();
        pickup.custId = "1";
        // Each anonymous subclass copies responseString before the normal onPostExecute runs, and
        // that is what lets the raw reply be checked.
        new AccountCall(app, account, called::add) {
            protected void onPostExecute(Void v) {
                replies.add(responseString);
                super.onPostExecute(v);
            }
        }.execute();
        new logOutCall(app, "1", called::add) {
            protected void onPostExecute(Void v) {
                replies.add(responseString);
                super.onPostExecute(v);
            }
        }.execute();
        new LoginCallSample(app, "manager", called::add) {
            protected void onPostExecute(Void v) {
                replies.add(responseString);
                super.onPostExecute(v);
            }
        }.execute();
        new PickupsAssignedCall(app, pickup, called::add).execute();
        // Four callbacks are expected, one per call, before the replies are compared.
        waitUntil(() -> called.size() == 4);
        String none = "{\"result\":false,\"message\":\"Enter your user name and password\"}";
        // The first two replies report an empty user name and password. The sample login call gets
        // the invalid-credentials reply instead.
        assertEquals(List.of(none, none, none.replace("Enter your user name and password", "Invalid user name or password")), replies);
        // the pickup call goes to api/pickup/assigned, which asks for the api key it does not send
        PickupsAssignedResponse reply = (PickupsAssignedResponse) called.get(3);
        assertEquals("false Invalid customer id or api key", reply.result + " " + reply.message);
    }

    @Test
    public void logOutSendsTheCustomerIdWithItsRequestType() {
        JSONObject[] sent = new JSONObject[1];
        new logOutCall(app, "1", o -> { }) {
            protected void onPostExecute(Void v) {
                // The request body is captured after the call completes, so its fields can be
                // checked once sent[0] is set.
                sent[0] = requestJsonObject;
                super.onPostExecute(v);
            }
        }.execute();
        waitUntil(() -> sent[0] != null);
        assertEquals("1", sent[0].optString("customer_id"));
        assertEquals("count_request", sent[0].optString("listType"));
    }

    private static void type(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Signs in, waits for the message and for the sign-in label to come back, and checks nothing opened. */
    private static void refused(LoginActivity login, String name, String password, String message) {
        // Clearing earlier toasts keeps an older message from satisfying the wait below.
        ShadowToast.reset();
        type(login, name, password);
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // The sign-in label's alpha back at 1 is taken as the button being usable again.
        waitUntil(() -> login.findViewById(R.id.signin_tv).getAlpha() == 1f);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    static JSONObject user(String id) throws Exception {
        synchronized (StubServer.class) {
            JSONObject u = null;
            // The loop ends at the first user whose user_id matches. If none matches,
            // getJSONObject throws JSONException once the index passes the end of the array.
            for (int i = 0; u == null || !u.getString("user_id").equals(id); i++) {
                u = StubServer.data().getJSONArray("users").getJSONObject(i);
            }
            return u;
        }
    }
}
