/*
 * Shows a list of students fetched from a server, lets the user narrow it by search text or by
 * card print status, and opens one student's details on tap. onCreate reads the customer id and
 * API key from the default shared preferences and posts them with the device language. A
 * successful response fills two lists: a full copy and the list the adapter draws. The search box
 * and the eight bottom-sheet tabs each rebuild the drawn list from the full copy and tell the
 * adapter to redraw, while buttonAnimation enlarges the active tab's label. On every resume the
 * NFC adapter is checked, and a dialog pointing to system settings appears when it is missing or
 * off.
 */
package com.torvobex.transportmanager.tvactivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.buisnessobject.Students;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.adapters.StudentListNFCAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVStudentListNFCActivity extends ParentActivity {

    /**
     * Set to the activity itself at the start of onCreate, before any view or resource lookup;
     * toasts, dialogs, the request queue and the adapter all use it.
     */
    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt, layoutBottomSheet;
    /**
     * Both come from the default shared preferences and are null when never stored. They go into
     * the request body unchanged, and org.json's put drops a key whose value is null.
     */
    String cust_id, api_key;
    ListView listView;
    /**
     * jsonArray and responseObject only carry the most recent parsed response while onResponse
     * loops over it; nothing else reads them.
     */
    JSONArray jsonArray;
    /**
     * student_list is the list the adapter shows and must only be edited in place, because the adapter keeps
     * this reference; student_list_copy keeps every student from the last response and is the source each
     * filter rebuilds student_list from.
     */
    List<Students> student_list, student_list_copy, schools_list;
    /**
     * Stays null until the first successful response, which is why the search listener checks it
     * before filtering.
     */
    StudentListNFCAdaptor tvStudentListNFCAdaptor;
    /**
     * Created per screen in onCreate and stopped in onDestroy, so requests do not outlive the
     * activity.
     */
    RequestQueue requestQueue;
    JSONObject requestObject, responseObject;
    UrlContainer urlContainer;
    ProgressBar loading_pb;
    /**
     * Controls the bottom sheet that holds the status tabs; the callback set in onCreate keeps it
     * from staying hidden.
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * Each *_lt layout is a tappable status tab, and its *_tv label's text size marks which tab is
     * active.
     */
    LinearLayout all_lt, request_lt, printing_lt, printed_lt, updated_lt, packed_lt, shipped_lt, delivered_lt;
    ImageView all_iv, request_iv, printing_iv, printed_iv, updated_iv, packed_iv, shipped_iv, delivered_iv;
    TextView all_tv, request_tv, printing_tv, printed_tv, updated_tv, packed_tv, shipped_tv, delivered_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, since those views only exist once this layout
        // is inflated.
        setContentView(R.layout.activity_tvstudent_list_nfc);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.studentcard_txt));
        // The toolbar has to be the support action bar before getSupportActionBar is non-null; its
        // own title is hidden because toolbar_tv already shows the screen text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        listView = (ListView) findViewById(R.id.student_list);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner with the list's pressed colour; SRC_IN keeps the
        // drawable's shape and replaces its colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), android.graphics.PorterDuff.Mode.SRC_IN);
        layoutBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet is a child
        // of a CoordinatorLayout with a bottom sheet behavior in its layout params.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // Binds the tab views before the request is sent, because the response handler and filter
        // both call buttonAnimation, which writes to those TextViews.
        bottomToolBar();

        urlContainer = new UrlContainer();
        requestQueue = Volley.newRequestQueue(context);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        cust_id = preferences.getString("customer_id", null);
        api_key = preferences.getString("api_key", null);
        // Only the language part of the locale is sent, for example "en" for English regardless of
        // country.
        String language_Trans = Locale.getDefault().getLanguage();
        // The list is requested once per creation of the screen; nothing else in this activity
        // fetches it again.
        getStudentList(cust_id, api_key, language_Trans);


        // menu_sliding comes from ParentActivity; tapping the navigation area closes that menu
        // when it is showing and opens it otherwise.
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

        // Turning a hidden sheet back to collapsed keeps the status tabs reachable, since a swipe
        // down would otherwise leave no way to bring them back.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                //check for the bottom sheet state
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //Re-open the bottom sheet
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            // Nothing depends on the drag position, so slide events are ignored.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Sets up the search action in the toolbar; every text change filters the list, so no submit
     * step is needed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver_menu, menu);
        // Get the SearchView and set it up
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Lifts the default width cap so the expanded search field can span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(context.getResources().getString(R.string.enter_text_txt));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happened on each keystroke, so submit only drops focus;
                // returning false leaves the SearchView's default submit handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter the list when text is changed
                if (tvStudentListNFCAdaptor != null) {
                    filter(query);
                }
                return false;
            }
        });

        // Returning the superclass result lets the framework show the menu just inflated.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Posts the saved credentials and language, then fills the lists and wires up the list view on
     * success. The three lists are replaced as soon as this is called, so until the response lands
     * student_list_copy is empty and statusFilter ignores tab taps.
     */
    public void getStudentList(final String cust_id, final String api_key, final String lang_trans) {
        showProgressBar();
        // The endpoint comes from UrlContainer; this method only adds the JSON body and the retry
        // policy.
        String studentlist_URL = urlContainer.tagVendorStudentCardURL;
        student_list = new ArrayList<>();
        student_list_copy = new ArrayList<>();
        schools_list = new ArrayList<>();
        requestObject = new JSONObject();
        try {

            requestObject.put("customer_id", cust_id);
            requestObject.put("api_key", api_key);
            requestObject.put("language", lang_trans);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley's JsonObjectRequest sends requestObject as the JSON body and, with the default
        // queue, delivers both listeners on the main thread, so the views can be updated directly.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, studentlist_URL, requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden first, so the list view becomes visible whether
                        // the server reports success, failure or sends bad JSON.
                        cancelProgressBar();

                        try {
                            // getBoolean and getString throw JSONException when the key is
                            // missing, which jumps to the invalid-response toast below instead of
                            // the server message.
                            boolean result = response.getBoolean("result");
                            String message = response.getString("message");
                            if (result) {
                                jsonArray = response.getJSONArray("list");
                                // Each entry is copied into a new Students object field by field;
                                // an empty "list" array still sets the adapter with no rows, and
                                // student_list_copy stays empty.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    responseObject = jsonArray.getJSONObject(i);
                                    Students students = new Students();
                                    students.setId(responseObject.getString("student_id"));
                                    students.setName(responseObject.getString("student_name"));
                                    students.setAdmission_number(responseObject.getString("student_admission_num"));
                                    students.setProfile_pic(responseObject.getString("student_profilepicture"));
                                    students.setCard_print_status(responseObject.getString("card_print_status"));
                                    student_list.add(students);
                                }
                                // student_list_copy is filled only after every row parsed. If a row lacks a
                                // key, the JSONException aborts the loop, no adapter is set, and
                                // student_list_copy stays empty, so search and status taps do nothing.
                                student_list_copy.addAll(student_list);
                                // The adapter is built on student_list itself, so later clear/add
                                // on that same list followed by notifyDataSetChanged changes the
                                // rows shown.
                                tvStudentListNFCAdaptor = new StudentListNFCAdaptor(context, R.layout.mifare_student_listitem, student_list);
                                listView.setAdapter(tvStudentListNFCAdaptor);
                                // The whole list is on screen now, so the "all" tab is the one
                                // highlighted.
                                buttonAnimation("all");
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes student_list, the filtered list on screen, not
                                        // student_list_copy, so the tapped row and the opened student match
                                        // after a search or status filter.
                                        Students students = student_list.get(position);
                                        Intent details_nfc = new Intent(TVStudentListNFCActivity.this, TVStudentDetailsActivity.class);
                                        details_nfc.putExtra("student_id", students.getId());
                                        startActivity(details_nfc);
                                        // The details screen replaces this one, so pressing back
                                        // there does not return to this list through the back
                                        // stack.
                                        finish();
                                    }
                                });

                            } else {
                                // result false: the server's own message is shown and no adapter
                                // is set, so searches and tabs stay inert.
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON problem, including a single bad row, shows the generic
                            // message; students parsed before the failure stay in student_list but
                            // are never shown.
                            Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelProgressBar();
                        // DialogUtility turns the Volley error, such as a timeout after the 5 s
                        // below, into a message to show.
                        String message = DialogUtility.getErrorMessage(context, error);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // 5 * 1000 = 5000 ms, the socket timeout given to DefaultRetryPolicy.
        int socketTimeout = 5 * 1000; // 5 sec.
        // One attempt, not resent: after 5 s without a reply the error is shown.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // With zero retries the backoff multiplier never takes effect; it is passed only because
        // the constructor requires it.
        jsonObjectRequest.setRetryPolicy(policy);
        // Sending is asynchronous: this returns at once and the listeners above run later.
        requestQueue.add(jsonObjectRequest);
    }

    //search bar function
    public void filter(String charText) {
        // Query, id and name are all lowercased with the same default locale so the comparison
        // treats them alike.
        charText = charText.toLowerCase(Locale.getDefault());
        // Search and status tabs do not combine. Each rebuilds student_list from the whole of student_list_copy, so
        // searching drops the chosen status, and the highlight is reset to "all" to match.
        student_list.clear();
        buttonAnimation("all");
        /*search filter on id and name*/
        if (charText.length() == 0) {
            student_list.addAll(student_list_copy);
        } else {
            for (int i = 0; i < student_list_copy.size(); i++) {
                Students studentCustomers = student_list_copy.get(i);
                if (studentCustomers.getId().toLowerCase(Locale.getDefault()).contains(charText) ||
                        studentCustomers.getName().toLowerCase(Locale.getDefault()).contains(charText)) {

                    student_list.add(studentCustomers);
                }

            }
        }
        // The adapter reads student_list directly, so this redraws with the rebuilt contents.
        tvStudentListNFCAdaptor.notifyDataSetChanged();
    }


    //filter all states
    public void statusFilter(String status) {
        // student_list_copy is empty before the response arrives, on failure and for an empty list. This
        // guard keeps the taps away from the adapter, which may still be null. The tab highlight
        // still changes, because the click handler calls buttonAnimation on its own.
        if (student_list_copy.size() > 0) {
            student_list.clear();
            // Keys must match these labels. student_list is cleared before the switch, so any other key would
            // leave it empty without a refresh.
            switch (status) {
                case "all":
                    // "all" restores the full copy and never shows an empty toast, even though the
                    // copy is known to be non-empty here.
                    student_list.addAll(student_list_copy);
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    // Replays the ListView's layout animation, if the layout defines one, so a tab
                    // change is visibly different from a plain redraw.
                    listView.startLayoutAnimation();
                    break;
                case "requested":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("new request")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();

                    // The list is already redrawn empty before the toast explains why.
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_new_request_for_cards_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Same pattern as "requested": exact match on the lowercased status, redraw,
                // animate, then a toast if nothing matched.
                case "printing":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("printing now")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_cards_are_printing_now_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "printed":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("printed")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_printed_cards_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The server phrase here is "card id updated", so a status of just "updated" would
                // not match this tab.
                case "updated":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("card id updated")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_updated_cards_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "packed":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("packed")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_packed_cards_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "shipped":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("shipped")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_shipped_cards_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The last known status; any status outside these seven phrases appears only under
                // "all".
                case "delivered":
                    for (int i = 0; i < student_list_copy.size(); i++) {
                        Students studentCustomers = student_list_copy.get(i);
                        if (studentCustomers.getCard_print_status().toLowerCase(Locale.getDefault()).equals("delivered")) {
                            student_list.add(studentCustomers);
                        }
                    }
                    tvStudentListNFCAdaptor.notifyDataSetChanged();
                    listView.startLayoutAnimation();
                    if (student_list.size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_delivered_cards_txt), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }


        }
    }

    /**
     * callTagVendor is inherited from ParentActivity and runs before this screen closes; if it
     * throws, the exception is only printed and finish is skipped, so the screen stays open.
     */
    @Override
    public void onBackPressed() {
        try {
            callTagVendor();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stopping the queue keeps pending responses from being delivered to views that belong to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        // The screen's own request queue: its threads end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    //check the nfc enable or disabled
    protected void onResume() {
        super.onResume();
        // The enabled case needs no action; only the disabled case shows the dialog.
        if (isNFCEnabled()) {
        } else {
            showNFCDailog();
        }

    }

    /**
     * A device without NFC hardware gives a null default adapter, which counts as disabled, so the
     * dialog is shown there as well.
     */
    public boolean isNFCEnabled() {
        boolean nfcEnabled = false;

        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();

        if (adapter != null && adapter.isEnabled()) {
            nfcEnabled = true;
        }

        return nfcEnabled;
    }

    /**
     * Settings.ACTION_NFC_SETTINGS exists from API 16 (Jelly Bean); older versions fall back to
     * the general wireless settings screen.
     */
    public void EnableNFC() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * setCancelable(false) means back and outside taps do not close the dialog; the only way out
     * is OK, which also opens the settings screen.
     */
    public void showNFCDailog() {
        new AlertDialog.Builder(context, R.style.PermisionDialogStyle)
                .setMessage(R.string.nfc_disabled)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EnableNFC();
                    }
                }).setCancelable(false)
                .create()
                .show();
    }

    /**
     * Spinner and list swap visibility; GONE rather than INVISIBLE lets the spinner take the
     * list's space while loading.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Called from both response listeners, so the spinner never stays up after the request ends.
     */
    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every tab view and gives each tab a click handler that filters first and then moves
     * the highlight, so the highlight moves even when statusFilter does nothing because no data is
     * loaded yet.
     */
    public void bottomToolBar() {
        all_lt = (LinearLayout) findViewById(R.id.all_lt);
        request_lt = (LinearLayout) findViewById(R.id.request_lt);
        printing_lt = (LinearLayout) findViewById(R.id.printing_lt);
        printed_lt = (LinearLayout) findViewById(R.id.printed_lt);
        updated_lt = (LinearLayout) findViewById(R.id.updated_lt);
        packed_lt = (LinearLayout) findViewById(R.id.packed_lt);
        shipped_lt = (LinearLayout) findViewById(R.id.shipped_lt);
        delivered_lt = (LinearLayout) findViewById(R.id.delivered_lt);
        all_tv = (TextView) findViewById(R.id.all_tv);
        request_tv = (TextView) findViewById(R.id.requested_tv);
        printing_tv = (TextView) findViewById(R.id.printing_tv);
        printed_tv = (TextView) findViewById(R.id.printed_tv);
        updated_tv = (TextView) findViewById(R.id.updated_tv);
        packed_tv = (TextView) findViewById(R.id.packed_tv);
        shipped_tv = (TextView) findViewById(R.id.shipped_tv);
        delivered_tv = (TextView) findViewById(R.id.delivered_tv);
        all_iv = (ImageView) findViewById(R.id.all_iv);
        request_iv = (ImageView) findViewById(R.id.requested_iv);
        printing_iv = (ImageView) findViewById(R.id.printing_iv);
        printed_iv = (ImageView) findViewById(R.id.printed_iv);
        updated_iv = (ImageView) findViewById(R.id.updated_iv);
        packed_iv = (ImageView) findViewById(R.id.packed_iv);
        shipped_iv = (ImageView) findViewById(R.id.shipped_iv);
        delivered_iv = (ImageView) findViewById(R.id.delivered_iv);
        all_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("all");
                // The keys passed to statusFilter and buttonAnimation must match the case labels
                // of both switches.
                buttonAnimation("all");
            }
        });
        request_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("requested");
                buttonAnimation("requested");
            }
        });
        printing_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("printing");
                buttonAnimation("printing");
            }
        });
        printed_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("printed");
                buttonAnimation("printed");
            }
        });
        updated_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("updated");
                buttonAnimation("updated");
            }
        });
        packed_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("packed");
                buttonAnimation("packed");
            }
        });
        shipped_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("shipped");
                buttonAnimation("shipped");
            }
        });
        delivered_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter("delivered");
                buttonAnimation("delivered");
            }
        });

    }

    /**
     * Makes the chosen tab's label 14sp and the other seven 12sp. Example: "packed" sets packed_tv
     * to 14 and the rest to 12. A key that matches no case changes no size.
     */
    public void buttonAnimation(String stateString) {
        switch (stateString) {
            // Also called from filter and after a successful load, where the full list is shown
            // and "all" is the correct highlight.
            case "all":
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case "requested":
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case "printing":
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case "printed":
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case "updated":
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case "packed":
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case "shipped":
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            // Each case writes all eight labels, so the result does not depend on which tab was
            // highlighted before.
            case "delivered":
                delivered_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                all_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                request_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printing_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                printed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                updated_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                packed_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                shipped_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
        }

    }


}
