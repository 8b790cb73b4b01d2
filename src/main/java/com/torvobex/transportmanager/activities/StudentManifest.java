/*
 * Shows the student list for one trip and lets a manager mark attendance, either one student at a
 * time or many at once. onCreate reads the trip from the launching Intent and calls
 * getStudentList, which POSTs through a Volley queue and fills students and students_copy for the
 * recycler adapter. setMenu and setMenuVisibility then decide whether the select-all item shows,
 * using the trip type, the attendance_button extra and each student's status flag. That item opens
 * an action mode whose mark action runs showDialogMarkAll and then MarkAllAttendance. A single
 * mark arrives from the adapter through onMethodCallback and runs AttendanceMark, and either path
 * restarts this activity with the same extras when it succeeds.
 */
package com.torvobex.transportmanager.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.CustomSpinnerAdaptor;
import com.torvobex.transportmanager.adapters.TripStaticsRecyclerViewAdaptor;
import com.torvobex.transportmanager.buisnessobject.TripStatisticsStudentList;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.DriverListRequest;
import com.torvobex.transportmanager.classes.SpinnerModel;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapter callbacks. AdapterCallback delivers a single-student mark together with
 * its dialog views, and AdaptorCommunicator delivers the current bulk selection. Most fields are
 * shared between the Volley listeners, the action mode and the async task, so each one holds
 * whatever the last call wrote.
 */
public class StudentManifest extends ParentActivity
        implements TripStaticsRecyclerViewAdaptor.AdapterCallback, TripStaticsRecyclerViewAdaptor.AdaptorCommunicator {

    RecyclerView recyclerView;

    TextView vehicle_tv;
    TextView trip_details_tv;

    CustomSpinnerAdaptor adapter;

    String jsonResponse;
    Context context;
    Intent intent;
    JSONArray jsonArray;
    /**
     * requestObject is rebuilt before each Volley request, and both getStudentList and
     * MarkAllAttendance overwrite it; responseObject and jsonArray are reused while one list
     * response is parsed.
     */
    JSONObject responseObject, requestObject;
    JSONObject objJsonObject;

    /**
     * students holds the rows the adapter shows. students_copy gets the same objects after each load and is what
     * the mark-all filters read.
     */
    List students, students_copy;
    TripStaticsRecyclerViewAdaptor tripStaticsAdaptor;
    ArrayList<HashMap<String, String>> driverList;
    HashMap<String, String> map;
    DriverListRequest driverListRequest;
    ProgressBar loading_pb;

    /**
     * Each filter call replaces this list, and setMenu reads its size to see whether anyone is
     * left to mark in bulk.
     */
    List markAll_list;
    //URL ending points
    String url;
    /**
     * Set when the select-all item starts the contextual bar, and handed to the adapter built for
     * that bar.
     */
    ActionMode actionMode;

    /**
     * Created in onCreate and stopped in onDestroy; both Volley requests in this class are queued
     * on it.
     */
    RequestQueue requestQueue;

    UrlContainer urlContainer;

    public ImageLoader imageLoader;

    LayoutAnimationController animation;

    Toolbar toolbar;
    TextView toolbar_tv;

    String trip_id;
    String vehicle_details;
    String trip_details;
    String attendance_button;
    String attendance_button_absent;
    String title;
    String trip_type;
    String trip_typee;
    String student_id;
    /**
     * Set by onMethodCallback just before AttendanceMark starts; onPreExecute copies it into the
     * single-mark request body.
     */
    String student_idd;
    /**
     * Read from the tab_position extra with a default of 0, and passed back on every restart and
     * on back navigation.
     */
    int tab_postion;
    /**
     * Restored into the intent of the restart after a single mark only; the bulk-mark restart and
     * the back intent do not carry it.
     */
    String settings_two_factor_attendance;

    /**
     * The single-mark dialog supplied by the adapter; AttendanceMark's onPostExecute dismisses it.
     */
    Dialog mark_dialog;
    /**
     * The bulk confirmation dialog built in showDialogMarkAll; both Volley listeners in
     * MarkAllAttendance dismiss it.
     */
    Dialog dialog;

    LinearLayout content_lt;
    LinearLayout dialog_content_lt;
    LinearLayout navigation_lt;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Button cancel_btn;
    Button markall_btn;


    ProgressBar mark_dialog_pb;
    ProgressBar dialog_pb;


    TextView markall_student_tv;

    //JSONObject
    JSONObject objJson_upade_Object = new JSONObject();

    //attendance marking result
    JSONObject update_responseObject = new JSONObject();

    //SweetAlert
    SweetAlertDialog sweetAlertDialog;

    /**
     * Stays null until onCreateOptionsMenu runs, so the list response checks for null before
     * touching it.
     */
    MenuItem menuItem;

    String flag;
    /**
     * The result flag of the last list response. It is false until one arrives, which keeps the
     * select-all item hidden in onCreateOptionsMenu.
     */
    boolean result;
    String message;


    /**
     * Filled only through setActionMode from the adapter; the mark action in ActionBarCallBack
     * reads its size directly.
     */
    List selectAll_list;

    ProgressDialog progressDialog;

    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    TextView output = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_manifest);
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolBar);


        intent = getIntent();
        title = intent.getStringExtra("title");
        // Log.v rejects a null message with a NullPointerException, so a missing trip_type extra
        // ends up here. By then trip_type is null and tab_postion has already been read.
        try {

            trip_type = intent.getStringExtra("trip_type");
            tab_postion = intent.getIntExtra("tab_position", 0);

            Log.v("trip_type", trip_type);
            Log.v("tab_position", String.valueOf(tab_postion));
        } catch (NullPointerException e) {

            e.printStackTrace();
        }

        try {
            // getStringExtra returns null for a missing key, so the setting is simply null when
            // the launcher did not supply it.
            settings_two_factor_attendance = intent.getStringExtra("settings_two_factor_attendance");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        toolbar_tv.setText(title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because toolbar_tv shows the title extra instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner drawable with the app's pressed-list colour using
        // SRC_IN.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);


        urlContainer = new UrlContainer();
        imageLoader = new ImageLoader(context);
        // url is the list endpoint passed unchanged to getStudentList. The other trip extras are
        // shown here or echoed into the restart and back intents.
        url = intent.getStringExtra("url");
        trip_id = intent.getStringExtra("trip_id");
        trip_details = intent.getStringExtra("trip_details");
        vehicle_details = intent.getStringExtra("vehicle");
        attendance_button = intent.getStringExtra("attendance_button");


        vehicle_tv = (TextView) findViewById(R.id.vehicle_tv);
        trip_details_tv = (TextView) findViewById(R.id.trip_details_tv);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Loaded once here and applied to the recycler after each successful list load.
        animation = AnimationUtils.loadLayoutAnimation(context, R.anim.listview_animation);

        vehicle_tv.setText(vehicle_details);
        trip_details_tv.setText(trip_details);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean doClear = sharedPreferences.getBoolean("clearCache", false);
        // A true clearCache preference empties the image loader's cache once. Writing false back
        // means the next screen that opens skips the clear until the flag is set again.
        if (doClear) {


            imageLoader.clearCache();
            editor = sharedPreferences.edit();
            editor.putBoolean("clearCache", false);
            editor.commit();
        }


        requestQueue = Volley.newRequestQueue(context);

        // customer_id and api_key default to null when they are absent from preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cust_id = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        DialogUtility dialogUtility = new DialogUtility(context);
        // The list is requested only when DialogUtility reports a connection; otherwise the
        // settings alert shows and students stays null.
        if (dialogUtility.isInternetConnected()) {
            getStudentList(cust_id, trip_id, api_key, url);
        } else {
            dialogUtility.showInternetSettingsAlert();
        }


        // The navigation bar toggles the inherited menu_sliding: toggle when it is showing,
        // showMenu otherwise.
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.studentmanifest_menu, menu);
        menuItem = menu.findItem(R.id.action_selectall);


        // Hidden until a successful list response decides whether bulk marking applies; a reply
        // that came before the menu was made is applied here.
        menuItem.setVisible(result && !setMenu() && !setMenuVisibility());


        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // available is both the flag passed to the adapter and the return value, and it stays true
        // for the select-all case.
        boolean available = true;
        switch (item.getItemId()) {

            case R.id.action_selectall:


                // startActionMode calls ActionBarCallBack.onCreateActionMode, which inflates the
                // mark menu into the bar.
                actionMode = startActionMode(new ActionBarCallBack());

                // A new adapter over the same students list with the last argument true.
                // onDestroyActionMode builds one with false over the same list when the bar
                // closes, and the action mode is handed to the adapter after it is attached.
                tripStaticsAdaptor = new TripStaticsRecyclerViewAdaptor(context, students, trip_type, attendance_button, available);
                recyclerView.setAdapter(tripStaticsAdaptor);
                tripStaticsAdaptor.setActionMode(actionMode);


                break;

            default:
                // Any other item goes to ParentActivity, and its answer becomes the return value.
                available = super.onOptionsItemSelected(item);


        }

        return available;
    }

    /**
     * Posts the customer, trip, key and device language to url. On a true result, it turns each
     * list entry into a TripStatisticsStudentList, shows them, copies them into students_copy and
     * updates the select-all item. Both lists are new empty lists from the start, so the filters
     * see nothing until a response fills them.
     */
    public void getStudentList(String customer_id, String trip_id, String api_key, final String url) {

        showProgressBar();
        students = new ArrayList();
        students_copy = new ArrayList();
        requestObject = new JSONObject();
        try {
            // Android's org.json removes a key whose value is null, so a missing customer_id or
            // api_key preference leaves that field out of the body.
            requestObject.put("customer_id", customer_id);
            requestObject.put("trip_id", trip_id);
            requestObject.put("api_key", api_key);
            // getLanguage gives the bare language code of the default locale, such as "en".
            String language_Trans = Locale.getDefault().getLanguage();
            requestObject.put("language", language_Trans);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("URL", url);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden first, whatever the response holds.
                        cancelProgressBar();

                        try {

                            // If result is missing, getBoolean throws and result keeps its earlier
                            // value. If only message is missing, result is set but the list is not
                            // built.
                            result = response.getBoolean("result");
                            message = response.getString("message");


                            // A false result leaves the list empty; the message is stored but not
                            // shown.
                            if (result) {


                                jsonArray = response.getJSONArray("list");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    responseObject = jsonArray.getJSONObject(i);

                                    TripStatisticsStudentList studentList = new TripStatisticsStudentList();
                                    // student_id and student_name are required. If either is
                                    // missing, getString throws and the loop stops. Rows already
                                    // added stay in students, but the adapter and menu visibility below
                                    // are never set for this response.
                                    studentList.setStudent_id(responseObject.getString("student_id"));
                                    studentList.setName(responseObject.getString("student_name"));
                                    // Optional fields are set only when their key is present;
                                    // absent ones keep the object's defaults.
                                    if (responseObject.has("student_mifare_card_id")) {
                                        studentList.setMifare_card_id(responseObject.getString("student_mifare_card_id"));
                                    }
                                    if (responseObject.has("student_profilepicture")) {
                                        studentList.setProfile_picture(responseObject.getString("student_profilepicture"));
                                    }
                                    if (responseObject.has("student_mobile")) {
                                        studentList.setMobile(responseObject.getString("student_mobile"));
                                    }
                                    if (responseObject.has("student_email")) {
                                        studentList.setEmail(responseObject.getString("student_email"));
                                    }

                                    if (responseObject.has("student_admission_num")) {
                                        studentList.setAdmission_num(responseObject.getString("student_admission_num"));
                                    }

                                    if (responseObject.has("student_class")) {
                                        studentList.setStudent_class(responseObject.getString("student_class"));
                                    }

                                    if (responseObject.has("student_division")) {
                                        studentList.setStudent_division(responseObject.getString("student_division"));
                                    }


                                    // The status flag falls back to an empty string, so the
                                    // filters always have a string to compare. An empty flag
                                    // counts as markable in both filters.
                                    if (responseObject.has("attendance_status_flag")) {
                                        studentList.setAttendance_status_flag(responseObject.getString("attendance_status_flag"));
                                    } else {
                                        studentList.setAttendance_status_flag("");
                                    }

                                    if (responseObject.has("student_batch_name")) {
                                        studentList.setStudent_batch_name(responseObject.getString("student_batch_name"));
                                    }


                                    students.add(studentList);

                                }


                                // The adapter is built only after every entry has parsed, with the
                                // last argument false.
                                tripStaticsAdaptor = new TripStaticsRecyclerViewAdaptor(context, students, trip_type, attendance_button, false);
                                recyclerView.setAdapter(tripStaticsAdaptor);
                                // The layout animation is attached on each successful load.
                                recyclerView.setLayoutAnimation(animation);
                                // List copy of list

                                students_copy.addAll(students);
                                //Compare whether menu is visible or not
                                if (menuItem == null) {
                                    // The menu is not made yet; onCreateOptionsMenu applies the rule.
                                } else if (setMenu() || setMenuVisibility()) {
                                    // Hidden when setMenuVisibility says the trip and button pair
                                    // is not eligible, or setMenu finds nobody left to mark. For
                                    // example, a pickup trip with button seating whose students
                                    // all have flags 0, 2, 3 or 4 makes setMenu true. setMenu
                                    // reads students_copy, which is filled just above.
                                    menuItem.setVisible(false);
                                } else {
                                    menuItem.setVisible(true);

                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The raw response is logged after parsing, including false results and
                        // parse failures.
                        Log.e("response", response.toString());

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner hides and DialogUtility.getErrorMessage picks the toast
                // text for the error, leaving the list empty.
                cancelProgressBar();

                String toastMessage = DialogUtility.getErrorMessage(context, error);
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();


            }
        });

        // One attempt that times out after 5000 ms; the POST is not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                1.0f));

        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public void onMethodCallback(String student_id, final Dialog dialog, LinearLayout content_lt, ProgressBar mark_dialog_pb) {
        this.mark_dialog = dialog;
        this.content_lt = content_lt;
        this.mark_dialog_pb = mark_dialog_pb;
        this.student_idd = student_id;
        new StudentManifest.AttendanceMark().execute();

    }

    @Override
    public void setActionMode(List<TripStatisticsStudentList> list) {
        selectAll_list = list;

    }


    @Override
    public void onBackPressed() {


        try {


            Intent i = new Intent(this, Studentlist_of_specific_vehicle.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("trip_id", trip_id);
            i.putExtra("vehicle", vehicle_details);
            i.putExtra("trip_details", trip_details);
            i.putExtra("trip_type", trip_type);
            i.putExtra("tab_position", tab_postion);


            startActivity(i);

            finish();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Drives the contextual bar started from select-all: its menu offers the bulk mark, and
     * closing the bar returns the list to the normal adapter.
     */
    class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_mark:


                    // An empty selection shows a prompt instead of the dialog. Nothing finishes
                    // the mode, so the bar stays open either way.
                    if (selectAll_list.size() > 0) {
                        showDialogMarkAll(selectAll_list, mode);


                    } else {

                        Toast.makeText(context, context.getResources().getString(R.string.please_mark_a_student_txt), Toast.LENGTH_SHORT).show();
                    }

                    return true;

            }
            // Every other item is reported as handled too.
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.studentmanifest_markall_menu, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Leaving the action mode rebuilds the adapter with the flag false over the same list
            // students.
            tripStaticsAdaptor = new TripStaticsRecyclerViewAdaptor(context, students, trip_type, attendance_button, false);
            recyclerView.setAdapter(tripStaticsAdaptor);

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }
    }

    /**
     * The parameter students shadows the field, so the count shown and the ids sent come from the
     * selection passed in. The dialog fields are overwritten on each call.
     */
    public void showDialogMarkAll(final List students, final ActionMode mode) {

        // A fresh dialog with no title and a transparent window background, so only the layout's
        // own background shows.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.markall_dialog_content);
        markall_student_tv = (TextView) dialog.findViewById(R.id.markall_students_tv);
        markall_btn = (Button) dialog.findViewById(R.id.markall_btn);
        cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);

        dialog_pb = (ProgressBar) dialog.findViewById(R.id.dialog_pb);
        dialog_content_lt = (LinearLayout) dialog.findViewById(R.id.dialog_content_lt);


        // For a pickup trip with 3 selected, the text is do_you_want_mark_txt, then 3, then
        // students_as_reached_school_txt. Any other trip type uses
        // students_as_board_from_school_txt.
        if (trip_type.equals("pickup")) {
            markall_student_tv.setText(context.getResources().getString(R.string.do_you_want_mark_txt) + " " + students.size() + " " + context.getResources().getString(R.string.students_as_reached_school_txt));
        } else {
            markall_student_tv.setText(context.getResources().getString(R.string.do_you_want_mark_txt) + " " + students.size() + " " + context.getResources().getString(R.string.students_as_board_from_school_txt));
        }


        markall_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Credentials are read when the button is tapped, not when the dialog opened.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String cust_id = preferences.getString("customer_id", null);
                String api_key = preferences.getString("api_key", null);
                String user_id = preferences.getString("user_id", null);


                MarkAllAttendance(cust_id, api_key, students, user_id);
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Hides the dialog content behind its spinner and posts the selected ids as one JSON array
     * with today's date and a status flag from the trip type; on success it restarts the activity.
     * It uses dialog_content_lt and dialog_pb from showDialogMarkAll, so it needs that dialog
     * built first.
     */
    public void MarkAllAttendance(String customer_id, String api_key, List list, String user_id) {
        dialog_content_lt.setVisibility(View.INVISIBLE);
        dialog_pb.setVisibility(View.VISIBLE);

        List studentid_list = new ArrayList();

        // Only ids are sent; for example, rows with ids "11" and "12" become student_id
        // ["11","12"].
        for (int i = 0; i < list.size(); i++) {
            TripStatisticsStudentList studentList = (TripStatisticsStudentList) list.get(i);
            studentid_list.add(studentList.getStudent_id());


        }

        requestObject = new JSONObject();
        try {
            requestObject.put("customer_id", customer_id);
            requestObject.put("api_key", api_key);
            requestObject.put("student_id", new JSONArray(studentid_list));
            // The date is the device's current day in yyyy-MM-dd form, from getCurrentDate.
            requestObject.put("date", getCurrentDate());
            // pickup sends status_flag 2 and drop sends 3, the same values as the single mark; any
            // other type sends no flag.
            if (trip_type.equals("pickup")) {
                requestObject.put("status_flag", 2);
            } else if (trip_type.equals("drop")) {
                requestObject.put("status_flag", 3);
            }
            requestObject.put("app_type", "transport_manager");
            requestObject.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String markAll_URL = urlContainer.attendanceMarkAll;

        Log.e("markAll_URL", markAll_URL);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, markAll_URL, requestObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog closes before parsing, so a malformed reply leaves the list
                        // and the action bar as they were.
                        dialog.dismiss();

                        Log.e("result", response.toString());
                        try {
                            // The server message is toasted for both true and false results; only
                            // true restarts the screen.
                            Boolean results = response.getBoolean("result");
                            String message = response.getString("message");
                            Toast.makeText(StudentManifest.this, message, Toast.LENGTH_LONG).show();
                            // On success a fresh StudentManifest is started with the same extras
                            // so the list reloads, and this instance is finished.
                            if (results) {

                                Intent intent = new Intent(context, StudentManifest.class);
                                intent.putExtra("url", url);
                                intent.putExtra("trip_id", trip_id);
                                intent.putExtra("trip_type", trip_type);
                                intent.putExtra("vehicle", vehicle_details);
                                intent.putExtra("trip_details", trip_details);
                                intent.putExtra("attendance_button", attendance_button);
                                intent.putExtra("title", title);
                                intent.putExtra("tab_position", tab_postion);

                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog closes, while the action bar stays open with its selection.
                dialog.dismiss();
                String toastMessage = DialogUtility.getErrorMessage(context, error);
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();


            }
        });
        // A 5 s timeout and no retry: marking is not repeated, so a slow reply ends in the
        // timeout message.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                1.0f));
        requestQueue.add(jsonObjectRequest);


    }


    /**
     * Returns false only for four trip-type and button pairs: pickup with seating or absent, and
     * drop with absent or reserved. Every other pair returns true and hides select-all; for
     * example, drop with seating returns true. trip_type and attendance_button must be non-null,
     * since equals is called on them.
     */
    public boolean setMenuVisibility() {


        if ((trip_type.equals("pickup") && attendance_button.equals("seating")) || (trip_type.equals("pickup") && attendance_button.equals("absent")) ||
                (trip_type.equals("drop") && attendance_button.equals("absent")) || (trip_type.equals("drop") && attendance_button.equals("reserved"))) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns true when an eligible pair has nobody left to mark. Pickup pairs use
     * filterMarkAllPickUpStudents and drop pairs use filterMarkAllDropStudents. Pairs outside
     * those four return false, which leaves the decision to setMenuVisibility.
     */
    public boolean setMenu() {


        if ((trip_type.equals("pickup") && attendance_button.equals("seating")) || (trip_type.equals("pickup") && attendance_button.equals("absent"))) {
            List pickup_list = filterMarkAllPickUpStudents();
            // For example, a pickup trip whose students all carry flag 2 or 4 gives an empty list,
            // so this returns true.
            if (pickup_list.size() == 0) {
                return true;
            } else {
                return false;
            }

        } else if ((trip_type.equals("drop") && attendance_button.equals("absent")) || (trip_type.equals("drop") && attendance_button.equals("reserved"))) {

            List drop_list = filterMarkAllDropStudents();
            if (drop_list.size() == 0) {
                return true;

            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Keeps each student whose flag is not 0, 2, 3 or 4. With flags "1", "2" and "" the result
     * holds the first and third students.
     */
    public List filterMarkAllPickUpStudents() {
        markAll_list = new ArrayList();
        for (int i = 0; i < students_copy.size(); i++) {
            TripStatisticsStudentList studentList = (TripStatisticsStudentList) students_copy.get(i);
            if (studentList.getAttendance_status_flag().equals("0") || studentList.getAttendance_status_flag().equals("2") || studentList.getAttendance_status_flag().equals("3") ||

                    studentList.getAttendance_status_flag().equals("4")) {


            } else {
                markAll_list.add(studentList);
            }


        }


        return markAll_list;
    }

    /**
     * Like the pickup filter, except that flag 2 stays eligible: only 0, 3 and 4 are left out.
     * Flags "2" and "3" give a list holding just the first student.
     */
    public List filterMarkAllDropStudents() {
        markAll_list = new ArrayList();
        for (int i = 0; i < students_copy.size(); i++) {

            TripStatisticsStudentList studentList = (TripStatisticsStudentList) students_copy.get(i);
            Log.e("status_flag", studentList.getAttendance_status_flag());
            if (studentList.getAttendance_status_flag().equals("0") || studentList.getAttendance_status_flag().equals("3") || studentList.getAttendance_status_flag().equals("4")) {


            } else {

                markAll_list.add(studentList);

            }


        }

        return markAll_list;
    }

    /**
     * Sends one student's mark on a background thread with the Apache HTTP client. onPreExecute
     * builds the body on the UI thread, doInBackground posts it and stores the parsed reply, and
     * onPostExecute reports the reply and restarts on success. attendanceMark_URL is read from
     * urlContainer when the task object is created.
     */
    public class AttendanceMark extends AsyncTask<String, String, String> {
        String attendanceMark_URL = urlContainer.attendanceMark;


        protected void onPreExecute() {

            try {

                // The dialog content stays hidden behind its spinner until onPostExecute dismisses
                // the dialog.
                content_lt.setVisibility(View.INVISIBLE);
                mark_dialog_pb.setVisibility(View.VISIBLE);

                preferences = PreferenceManager.getDefaultSharedPreferences(StudentManifest.this);
                String custID = preferences.getString("customer_id", null);
                String api_key = preferences.getString("api_key", null);
                String user_id = preferences.getString("user_id", null);


                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());

                // Locale.US keeps the digits ASCII whatever the device locale is.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDate = df.format(c.getTime());

                Log.v("currentdate_manifest", currentDate);


                objJson_upade_Object.put("customer_id", custID);
                objJson_upade_Object.put("api_key", api_key);

                if (trip_type.equals("pickup")) {
                    objJson_upade_Object.put("status_flag", 2);
                } else if (trip_type.equals("drop")) {
                    objJson_upade_Object.put("status_flag", 3);
                }

                objJson_upade_Object.put("student_id", student_idd);
                objJson_upade_Object.put("date", currentDate);
                objJson_upade_Object.put("app_type", "transport_manager");
                objJson_upade_Object.put("user_id", user_id);


            } catch (JSONException e) {
                // After a JSON failure here the task still runs, with whatever the body already
                // holds.
                e.printStackTrace();
            }


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Kept when the request fails: no result, and the error as the message.
                update_responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                HttpClient httpClient = new DefaultHttpClient();

                // Only the connection timeout, 10000 ms, is set on this client.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

                // Making HTTP Post Request

                HttpPost httpPost = new HttpPost(attendanceMark_URL);

                // The body is the JSON text encoded as UTF-8.
                StringEntity se = new StringEntity(objJson_upade_Object.toString(), "UTF-8");


                Log.e("URL", attendanceMark_URL);


                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));

                httpPost.setEntity(se);

                // Blocks the worker thread until the server answers or the client gives up.
                HttpResponse httpResponse = httpClient.execute(httpPost);

                int status = httpResponse.getStatusLine().getStatusCode();

                // Any status other than 200 is thrown into the generic catch below, so
                // update_responseObject keeps the server error.
                if (status != HttpStatus.SC_OK) {
                    update_responseObject.put("message", getString(R.string.error_server));
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("Internet error " + status);
                }

                // On status 200 the whole body is read as UTF-8 and parsed. A body that is not a
                // JSON object throws JSONException before the assignment, so the fallback failure
                // object stays.
                String responseString = EntityUtils.toString(
                        httpResponse.getEntity(), HTTP.UTF_8);
                // The connection manager is shut down only after the entity has been read, since
                // reading needs the open connection.
                httpClient.getConnectionManager().shutdown();

                update_responseObject = new JSONObject(responseString);
                Log.e("update_responseObject", update_responseObject.toString());


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // onPostExecute ignores its argument; the reply travels through update_responseObject.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {


            // The single-mark dialog closes first in every case.
            mark_dialog.dismiss();
            // A failed request leaves a false result and the error, which is toasted.
            if (update_responseObject != null) {
                try {
                    // A reply missing result or message throws here, so nothing is toasted and the
                    // screen stays.
                    Boolean results = update_responseObject.getBoolean("result");
                    String message = update_responseObject.getString("message");
                    Toast.makeText(StudentManifest.this, message, Toast.LENGTH_LONG).show();
                    if (results) {

                        Intent intent = new Intent(context, StudentManifest.class);
                        intent.putExtra("url", url);
                        intent.putExtra("trip_id", trip_id);
                        intent.putExtra("trip_type", trip_type);
                        intent.putExtra("vehicle", vehicle_details);
                        intent.putExtra("trip_details", trip_details);
                        intent.putExtra("attendance_button", attendance_button);
                        intent.putExtra("title", title);
                        intent.putExtra("settings_two_factor_attendance", settings_two_factor_attendance);
                        intent.putExtra("tab_position", tab_postion);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Gives today's date on the device clock as yyyy-MM-dd, for example a four-digit year,
     * two-digit month and two-digit day joined by hyphens. It builds a new formatter on each call.
     */
    public String getCurrentDate() {

        Calendar c = Calendar.getInstance();


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.format(c.getTime());
    }

    public void showProgressBar() {
        // Shown when a list request starts.
        loading_pb.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        // GONE rather than INVISIBLE, so the spinner gives its space back to the list.
        loading_pb.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The superclass teardown runs before the queue is stopped.
        super.onDestroy();
        // The queue made in onCreate stops its threads with the screen.
        requestQueue.stop();
    }
}
