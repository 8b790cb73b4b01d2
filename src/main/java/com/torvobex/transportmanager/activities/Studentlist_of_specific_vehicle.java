/*
 * Shows the attendance statistics of one vehicle's trip and opens a filtered student list when a
 * count is tapped. onCreate reads the trip extras, wires one tap handler per count, may clear the
 * image cache, then starts StudentCountAsyncTask if a connection is available. The task fetches
 * the JSON off the UI thread into the shared jsonResponse field, and onPostExecute hands it to
 * parseJson, which fills the count TextViews. The tap handlers later read those same TextViews
 * back as integers, so nothing can be opened before a successful load. Tapping a count and
 * pressing back both start another activity and finish this one.
 */
package com.torvobex.transportmanager.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.CustomSpinnerAdaptor;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.DriverListRequest;
import com.torvobex.transportmanager.classes.SpinnerModel;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Studentlist_of_specific_vehicle extends ParentActivity {

    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    Context context;
    JSONObject objJsonObject;
    HashMap<String, String> map;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
     * AsyncTask orders these, so no extra locking is used for this field.
     */
    String jsonResponse;
    TextView output = null;
    CustomSpinnerAdaptor adapter;
    Spinner SpinnerExample;
    ArrayList<HashMap<String, String>> driverList;
    String vehicle_details;
    ProgressDialog progressDialog;
    DriverListRequest driverListRequest;
    JSONObject responseObject;
    public ImageLoader imageLoader;
    Toolbar toolbar;
    TextView toolbar_tv;
    ProgressBar loading_pb;
    ScrollView scrollView;
    LinearLayout navigation_lt;
    TextView vehicle_tv, trip_details_tv, reserved_tv, seating_tv, present_tv, absent_tv
            , leave_tv, manifest_tv;
    LinearLayout vehicle_tv_layout, trip_details_tv_layout, reserved_tv_layout
            , seating_tv_layout, present_tv_layout, absent_tv_layout
            , leave_tv_layout, manifest_tv_layout;
    UrlContainer urlContainer;
    String trip_id;
    String trip_details;
    String trip_type;
    /**
     * Set only when a response carries the key, so it stays null until then and is forwarded as
     * null by the reserved, seating and absent handlers.
     */
    String settings_two_factor_attendance;
    /**
     * Defaults to 0 when the launching intent has no tab_position extra, and is handed on
     * unchanged to every activity started from here.
     */
    int tab_postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.student_count_layout);

        Intent intent = getIntent();
        // The catch also covers a missing trip_type extra: trip_type is then null, and logging a
        // null message can throw, which is swallowed here so startup continues.
        try {
            trip_type = intent.getStringExtra("trip_type");
            tab_postion = intent.getIntExtra("tab_position", 0);
            Log.v("trip_type", trip_type);
            Log.v("tab_position", String.valueOf(tab_postion));

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        context = this;

        urlContainer = new UrlContainer();

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        // Concatenating with empty strings just yields the resource text as the title.
        toolbar_tv.setText(""
                + context.getResources().getString(R.string.trip_statistics) + "");

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner drawable with the pressed-list colour; SRC_IN keeps the
        // drawable's shape and replaces its colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context
                , R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        vehicle_tv = (TextView) findViewById(R.id.vehicle_tv);
        trip_details_tv = (TextView) findViewById(R.id.trip_details_tv);
        reserved_tv = (TextView) findViewById(R.id.reserved_tv);
        seating_tv = (TextView) findViewById(R.id.seating_tv);
        present_tv = (TextView) findViewById(R.id.present_tv);
        absent_tv = (TextView) findViewById(R.id.absent_tv);
        leave_tv = (TextView) findViewById(R.id.leave_tv);
        manifest_tv = (TextView) findViewById(R.id.manifest_tv);

        vehicle_tv_layout = (LinearLayout) findViewById(R.id.vehicle_tv_layout);
        trip_details_tv_layout = (LinearLayout) findViewById(R.id.trip_details_tv_layout);

        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // menu_sliding is inherited from ParentActivity; the click closes the menu when it
                // is open and opens it otherwise.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });

        reserved_tv_layout = (LinearLayout) findViewById(R.id.reserved_tv_layout);

        reserved_tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any failure, including parsing a blank or non-numeric count before statistics
                // arrive, lands in the catch below, so the tap simply does nothing.
                try {
                    String text_value = reserved_tv.getText().toString().trim();
                    Integer integer_text_value = Integer.parseInt(text_value);

                    // Only a positive count opens the list, e.g. "0" stays here while "12" opens
                    // StudentManifest.
                    if (integer_text_value > 0) {

                        Intent intent = new Intent(Studentlist_of_specific_vehicle.this, StudentManifest.class);
                        // SINGLE_TOP reuses an existing StudentManifest instance if it is already
                        // on top instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("trip_type", trip_type);
                        // The attendance_button extra tells StudentManifest which list it is
                        // showing; the url extra below selects the matching endpoint from
                        // UrlContainer.
                        intent.putExtra("attendance_button", "reserved");
                        intent.putExtra("settings_two_factor_attendance", settings_two_factor_attendance);
                        intent.putExtra("url", urlContainer.reserved_student_url);
                        intent.putExtra("title", "" + context.getString(R.string.trip_statistics) + " - " + context.getString(R.string.reserved_text) + "");
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);

                        // Finishing removes this screen from the back stack, so returning here
                        // relies on the next screen starting it again with the trip extras.
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        seating_tv_layout = (LinearLayout) findViewById(R.id.seating_tv_layout);

        seating_tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Same pattern as the reserved handler, but reads the seating count and sends
                    // the seating URL and label.
                    String text_value = seating_tv.getText().toString().trim();
                    Integer integer_text_value = Integer.parseInt(text_value);

                    if (integer_text_value > 0) {

                        Intent intent = new Intent(Studentlist_of_specific_vehicle.this, StudentManifest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("trip_type", trip_type);
                        intent.putExtra("attendance_button", "seating");
                        intent.putExtra("settings_two_factor_attendance", settings_two_factor_attendance);
                        intent.putExtra("url", urlContainer.seating_student_url);
                        intent.putExtra("title", "" + context.getString(R.string.trip_statistics) + " - " + context.getString(R.string.seating_text) + "");
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        present_tv_layout = (LinearLayout) findViewById(R.id.present_tv_layout);

        present_tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    String text_value = present_tv.getText().toString().trim();
                    Integer integer_text_value = Integer.parseInt(text_value);

                    if (integer_text_value > 0) {

                        Intent intent = new Intent(Studentlist_of_specific_vehicle.this, StudentManifest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("trip_type", trip_type);
                        // Present passes an empty attendance_button and sends no two-factor
                        // setting, unlike the reserved, seating and absent handlers.
                        intent.putExtra("attendance_button", "");
                        intent.putExtra("url", urlContainer.present_student_url);
                        intent.putExtra("title", "" + context.getString(R.string.trip_statistics) + " - " + context.getString(R.string.present_string) + "");
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        absent_tv_layout = (LinearLayout) findViewById(R.id.absent_tv_layout);

        absent_tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Absent mirrors the reserved handler, including the two-factor setting, with
                    // the absent URL and title.
                    String text_value = absent_tv.getText().toString().trim();
                    Integer integer_text_value = Integer.parseInt(text_value);

                    if (integer_text_value > 0) {

                        Intent intent = new Intent(Studentlist_of_specific_vehicle.this, StudentManifest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("trip_type", trip_type);
                        intent.putExtra("attendance_button", "absent");
                        intent.putExtra("settings_two_factor_attendance", settings_two_factor_attendance);
                        intent.putExtra("url", urlContainer.absent_student_url);
                        intent.putExtra("title", "" + context.getString(R.string.trip_statistics) + " - " + context.getString(R.string.absent_text) + "");
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        leave_tv_layout = (LinearLayout) findViewById(R.id.leave_tv_layout);

        leave_tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Leave, like present, passes an empty attendance_button and no two-factor
                    // setting.
                    String text_value = leave_tv.getText().toString().trim();
                    Integer integer_text_value = Integer.parseInt(text_value);

                    if (integer_text_value > 0) {

                        Intent intent = new Intent(Studentlist_of_specific_vehicle.this, StudentManifest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("trip_type", trip_type);
                        intent.putExtra("attendance_button", "");
                        intent.putExtra("url", urlContainer.leave_student_url);
                        intent.putExtra("title", "" + context.getString(R.string.trip_statistics) + " - " + context.getString(R.string.leave_text) + "");
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        manifest_tv_layout = (LinearLayout) findViewById(R.id.manifest_tv_layout);
        // Hidden from the start and never shown again in this class, so its handler below cannot
        // be reached through a tap while it stays gone.
        manifest_tv_layout.setVisibility(View.GONE);

        manifest_tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    String text_value = manifest_tv.getText().toString().trim();
                    Integer integer_text_value = Integer.parseInt(text_value);

                    if (integer_text_value > 0) {

                        Intent intent = new Intent(Studentlist_of_specific_vehicle.this, StudentManifest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("trip_type", trip_type);
                        intent.putExtra("attendance_button", "");
                        intent.putExtra("url", urlContainer.manifest_student_url);
                        intent.putExtra("title", "" + context.getString(R.string.trip_statistics) + " - " + context.getString(R.string.manifest_text) + "");
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        imageLoader = new ImageLoader(context);

        // The trip fields are read here, after the listeners are attached; that still works
        // because the listeners read the fields only when clicked.
        intent = getIntent();
        trip_id = intent.getStringExtra("trip_id");
        vehicle_details = intent.getStringExtra("vehicle");
        trip_details = intent.getStringExtra("trip_details");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The clearCache preference is a one-shot flag: when true the image cache is cleared and
        // the flag is written back to false so later launches skip it.
        Boolean doClear = sharedPreferences.getBoolean("clearCache", false);

        if (doClear) {

            imageLoader.clearCache();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("clearCache", false); // Storing boolean - true/false
            // commit writes synchronously, so the reset flag is stored before the network request
            // begins.
            editor.commit();
        }


        // check internet availablity
        DialogUtility dialogUtilit = new DialogUtility(context);
        // Without a connection no request is made, the settings alert is shown instead, and the
        // counts keep their layout defaults.
        Boolean isnet = dialogUtilit.isInternetConnected();

        if (isnet) {

            // trip_id is captured by the task constructor at this point, so later changes to the
            // field do not affect this request.
            new StudentCountAsyncTask(trip_id).execute();

        } else {

            dialogUtilit.showInternetSettingsAlert();
        }

    }

    /**
     * Reads the top-level result flag, message and optional two-factor setting, then the six
     * counts from the statistics object. A missing or wrongly typed key throws JSONException,
     * caught below; because the TextViews are set only after all six counts are read, a bad
     * response leaves them all unchanged, though a two-factor setting found earlier may already be
     * saved.
     */
    private void parseJson(String jsonResponse) {

        // Parse json text
        try {

            JSONObject jsonObject = new JSONObject(jsonResponse);
            Boolean result = jsonObject.getBoolean("result");

            String message = jsonObject.getString("message");

            if (jsonObject.has("settings_two_factor_attendance")) {
                // The setting is both kept in the field for the tap handlers and stored in the
                // default preferences under the same key.
                settings_two_factor_attendance = jsonObject.getString("settings_two_factor_attendance");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("settings_two_factor_attendance", settings_two_factor_attendance);
                edit.commit();
            }

            JSONObject statistics = jsonObject.getJSONObject("statistics");

            String reserved = statistics.getString("reserved");
            String seating = statistics.getString("seating");
            String present = statistics.getString("present");
            String absent = statistics.getString("absent");
            String leave = statistics.getString("leave");
            String manifest = statistics.getString("manifest");

            // String concatenation turns a missing vehicle or trip_details extra into the literal
            // text "null" rather than throwing.
            vehicle_tv.setText("" + vehicle_details + "");
            trip_details_tv.setText("" + trip_details + "");
            // Counts are shown as received; the tap handlers later parse this exact text, so a
            // non-integer value from the server makes its row untappable.
            reserved_tv.setText("" + reserved + "");
            seating_tv.setText("" + seating + "");
            present_tv.setText("" + present + "");
            absent_tv.setText("" + absent + "");
            leave_tv.setText("" + leave + "");
            manifest_tv.setText("" + manifest + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back navigation goes to Vehicleslist_for_students with the trip type instead of popping the
     * stack, since earlier screens may already have been finished.
     */
    @Override
    public void onBackPressed() {

        try {

            Intent intent = new Intent(this, Vehicleslist_for_students.class);
            intent.putExtra("trip_type", trip_type);
            // The tab is sent under the key "tab_postion", which is the key a receiver must use to
            // read it.
            intent.putExtra("tab_postion", tab_postion);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs a single request: onPreExecute on the UI thread reads the customer id and shows the
     * spinner, doInBackground performs the call, and onPostExecute restores the content and parses
     * the response.
     */
    class StudentCountAsyncTask extends AsyncTask<Void, Void, Void> {

        String customer_id = null;
        String api_key = null;
        String tripid;

        public StudentCountAsyncTask(String trip_id) {
            tripid = trip_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences prefs_sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // customer_id is read here on the UI thread, while the api_key is read separately
            // inside doInBackground.
            customer_id = prefs_sharedpreferences.getString("customer_id", null);

            showProgressBar();
        }

        @Override
        protected Void doInBackground(Void... params) {

            driverListRequest = new DriverListRequest(context);
            SharedPreferences prefs_sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // This local api_key shadows the task's api_key field, which therefore stays null.
            String api_key = prefs_sharedpreferences.getString("api_key", null);
            // The raw response goes into the activity's jsonResponse field rather than being
            // returned through AsyncTask's result type.
            jsonResponse = driverListRequest.webServiceCall_student_insidebus(customer_id, api_key, tripid);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is hidden and the content shown before parsing, so a failed parse still
            // leaves the scroll view visible with its previous texts.
            cancelProgressBar();

            // driverList is replaced with an empty list on every completion.
            driverList = new ArrayList<>();

            // A null response skips parsing entirely, leaving the counts as they were, so the tap
            // handlers keep failing to parse and open nothing.
            if (jsonResponse != null) {
                parseJson(jsonResponse);
            }
        }
    }

    /**
     * Swaps the content for the spinner; paired with cancelProgressBar, which reverses both
     * visibilities.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }
}
