/*
 * Runs the app from its login screen as an ordinary JUnit test so it can be launched from the
 * command line. It reads the credentials from system properties, turns on the NFC feature and
 * signs in through the login form. It then starts whichever screen login launched, waits until no
 * progress bar is visible, and prints that screen's visible texts. busy and print both walk the
 * view tree recursively from the screen's root.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README, not part of the tests): the server stand-in and the app from its launcher screen on a
 * device with NFC; signs in as -Dlogin.user / -Dlogin.password and prints what the screen it opens shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("login.user"), password = System.getProperty("login.password");
        // The usage message appears when the password property is not given.
        assertNotNull("give -Dlogin.user=NAME -Dlogin.password=PASSWORD", password);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // setup takes the activity through create, start and resume, so its views exist before the
        // fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        String welcome = login.getString(R.string.Login_Successfully);
        // The success toast does not end the wait on its own; the wait ends when a screen is
        // launched, or when a different toast signals a refusal.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > 0 && !welcome.equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("Sign-in refused: " + ShadowToast.getTextOfLatestToast());
        }
        // The class is loaded from the launched intent's component name and started with that same
        // intent, so any extras login added reach the screen.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // busy is checked over the whole decor view, so a progress bar anywhere on the screen
        // keeps the wait going.
        waitUntil(() -> !busy(screen.getWindow().getDecorView()));
        System.out.println("\n" + user + " signed in; " + next.getComponent().getShortClassName() + " shows:");
        print(screen.findViewById(android.R.id.content));
        System.out.println();
    }

    /**
     * A ProgressBar counts only while shown; a group is busy if any descendant is; any other view
     * is never busy.
     */
    private static boolean busy(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        boolean busy = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            busy |= busy(((ViewGroup) view).getChildAt(i));
        }
        return busy;
    }

    /** One line per group of texts side by side, e.g. a tile's label and its count. */
    private static void print(View view) {
        // Hidden groups and plain views print nothing themselves. The visible texts of direct
        // children are joined after a two-space indent with ": ", so children "Students" and "7"
        // print "  Students: 7". Each child is printed recursively inside the loop, so nested
        // lines appear before their parent's line.
        if (!(view instanceof ViewGroup) || !view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            CharSequence text = child instanceof TextView && child.isShown() ? ((TextView) child).getText() : "";
            if (text.length() > 0) {
                line.append(line.length() > 0 ? ": " : "  ").append(text);
            }
            print(child);
        }
        if (line.length() > 0) {
            System.out.println(line);
        }
    }
}
