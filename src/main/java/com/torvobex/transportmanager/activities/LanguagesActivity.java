/*
 * Shows a list of language names; tapping one applies that locale to the app's resources, stores
 * its code in a per-user preferences file, and reopens the start screen for the user's role.
 * setLocale reloads the UI with the new configuration and finishes this activity. The saved code
 * is written after setLocale returns.
 */
package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.tvactivities.TagVendorActivity;

import java.util.Locale;

public class LanguagesActivity extends ParentActivity {

    /**
     * The display names pair by index with the codes below, so the two arrays must keep the same
     * length and order.
     */
    String languageArray[] = {"English", "español", "\u200e\u0644\u0639\u0631\u0628\u064a\u0629","Português"};

    /**
     * Position 2 maps to "ar", the one right-to-left language, which is why setLocale also sets
     * the layout direction.
     */
    String languageArray_keyword[] = {"en", "es", "ar","pt"};

    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ProgressBar loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        toolbar_tv.setText(context.getResources().getString(R.string.Language_and_input));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.activity_listview, languageArray);

        ListView listView = (ListView) findViewById(R.id.attendanceListView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {

                        // finish() inside setLocale only asks the system to close this activity,
                        // so the lines below still run and the choice is saved.
                        setLocale(languageArray_keyword[position]);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String userId= sharedPreferences.getString("user_id", null);

                        // The file name includes the user id, so each user keeps a separate
                        // language; with no stored id the name ends in "null".
                        SharedPreferences.Editor editor = getSharedPreferences("Language_pref"+userId, MODE_PRIVATE).edit();
                        editor.putString("language", languageArray_keyword[position]);
                        // commit writes synchronously, so the value is on disk before this handler
                        // returns.
                        editor.commit();

                    }
                });

/* navigation */
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
    }

    Locale myLocale;

    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        try {
            // On platforms without setLayoutDirection the error is caught, and only the locale
            // itself is applied.
            conf.setLayoutDirection(myLocale);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        conf.locale = myLocale;
        // This applies the new locale to this Resources object, so screens started afterwards load
        // strings for it.
        res.updateConfiguration(conf, dm);


        // user_role is inherited from ParentActivity; tag vendors go to TagVendorActivity and all
        // other roles go to HomeActivity.
        if (user_role.equals("tag-vendor")) {
            Intent refresh = new Intent(this, TagVendorActivity.class);
            refresh.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(refresh);
        } else {
            Intent refresh = new Intent(this, HomeActivity.class);
            refresh.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(refresh);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the settings screen and closes this one, instead of popping the back
        // stack.
        Intent intent=new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed", "LanguageActivity");
    }

}
