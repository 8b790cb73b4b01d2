/*
 * Builds the settings screen. The toolbar button opens or closes the sliding menu, and two rows
 * replace this screen with the language or notification-sound screen. Two switches read and write
 * booleans in a preferences file named after the signed-in user. Turning the location switch on
 * also asks for fine-location permission when it is not yet granted, and back leaves for the
 * vendor or home screen depending on the user's role.
 */
package com.torvobex.transportmanager.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.torvobex.transportmanager.R;

/**
 * Settings: opens the language and notification sound screens, and keeps the per-user switches
 * "Notification_Enable_Pref" + user_id: notification_enable (pushes) and location_enable (maps).
 */
public class SettingsActivity extends ParentActivity {

    SharedPreferences enablePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        // context is inherited from ParentActivity; it is read just below to open the default
        // preferences and later by the permission check in the switch listener.
        context = this;
        ((TextView) findViewById(R.id.toolbar_tv)).setText(R.string.action_settings);
        findViewById(R.id.navigation_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open menu is closed with toggle; a closed one is opened with showMenu.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
        findViewById(R.id.settings_language_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(LanguagesActivity.class);
            }
        });
        findViewById(R.id.settings_sound_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(NotificationsettingsActivity.class);
            }
        });

        // The file name is built from user_id, so each user keeps their own switches; with no
        // stored user_id the concatenation gives the text null, and all such sessions share that
        // one file.
        String user_id = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null);
        enablePref = getSharedPreferences("Notification_Enable_Pref" + user_id, MODE_PRIVATE);
        // enablePref must be assigned first, because bindSwitch reads it at once. Notifications
        // default to on and location to off until the user flips a switch.
        bindSwitch(R.id.switch_notification, "notification_enable", true);
        bindSwitch(R.id.switch_location, "location_enable", false);
    }

    /**
     * Shows the stored value of key, or byDefault when absent, and writes every later change back
     * with commit before the permission check runs.
     */
    void bindSwitch(int id, String key, boolean byDefault) {
        Switch aSwitch = (Switch) findViewById(id);
        // The value is set before the listener is attached, so showing the stored state neither
        // rewrites it nor asks for permission.
        aSwitch.setChecked(enablePref.getBoolean(key, byDefault));
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                enablePref.edit().putBoolean(key, isChecked).commit();
                // The maps show the own-location layer only with this permission granted.
                if (isChecked && key.equals("location_enable") && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The answer is delivered to this activity under request code 1; the switch
                    // stays on and the stored true is kept whatever the user answers.
                    ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            }
        });
    }

    /** Both screens come back here with a new SettingsActivity, so this one leaves the stack. */
    void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    public void onBackPressed() {
        // user_role comes from ParentActivity; only the exact value tag-vendor goes to
        // callTagVendor, and any other role goes home.
        if (user_role.equals("tag-vendor")) {
            callTagVendor();
        } else {
            callHome();
        }
    }
}
