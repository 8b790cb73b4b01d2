/*
 * Shows the list of drivers for NFC driver cards. It posts the customer id, API key and device
 * language to a server URL and turns each entry of the returned list into a Driver. The user can
 * narrow the list with a search query or with a card print status tab. onCreate binds the views
 * and the bottom tab bar, then starts the request. The Volley response builds the adapter over
 * driver_list and only then enables item taps, search filtering and status filtering on real data.
 * Both filters rebuild driver_list from driver_list_copy. Tapping a row opens the driver's details
 * and closes this screen, and each resume checks that NFC is switched on.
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
import android.util.Log;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.buisnessobject.Driver;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.adapters.DriverListNFCAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVDriverListNFCActivity extends ParentActivity {


    /**
     * Set to this activity in onCreate and used wherever a Context is needed, including inside the
     * anonymous listener classes.
     */
    Context context;
    /**
     * driver_list is the list the adapter shows and driver_list_copy holds every driver from the last response.
     * Filters rebuild driver_list in place from driver_list_copy and never reassign it, because the adapter keeps its
     * own reference to driver_list and notifyDataSetChanged only sees changes made to that same list object.
     */
    List driver_list, driver_list_copy, driver_list_status_copy;
    /**
     * Created only after a successful response; until then it is null, which the search listener
     * checks before filtering.
     */
    DriverListNFCAdaptor tvDriverListNFCAdaptor;
    /**
     * loading_pb and driver_list_lv are shown in turn by showProgressBar and cancelProgressBar,
     * never both at once.
     */
    ProgressBar loading_pb;
    ListView driver_list_lv;
    /**
     * Created per screen in onCreate and stopped in onDestroy, so pending requests belong to this
     * screen only.
     */
    RequestQueue requestQueue;
    UrlContainer urlContainer;
    /**
     * requestObject is the POST body; responseObject and jsonArray are overwritten on each
     * response and read only inside onResponse.
     */
    JSONObject responseObject, requestObject;
    JSONArray jsonArray;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    LinearLayout layoutBottomSheet;
    BottomSheetBehavior sheetBehavior;

    /**
     * Eight status tabs, all bound in bottomToolBar: the layouts take the clicks, and
     * buttonAnimation resizes the text views to mark the selected tab.
     */
    LinearLayout all_lt, request_lt, printing_lt, printed_lt, updated_lt, packed_lt, shipped_lt, delivered_lt;
    TextView all_tv, request_tv, printing_tv, printed_tv, updated_tv, packed_tv, shipped_tv, delivered_tv;
    ImageView all_iv, request_iv, printing_iv, printed_iv, updated_iv, packed_iv, shipped_iv, delivered_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.activity_tvdriver_list_nfc);

        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.drivercard_txt));

        setSupportActionBar(toolbar);
        // The toolbar shows its title through toolbar_tv, so the action bar's own title is turned
        // off to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner with the list's pressed colour; SRC_IN keeps the
        // drawable's shape and replaces only its colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        driver_list_lv = (ListView) findViewById(R.id.driver_list_lv);

        layoutBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // The tabs must be bound here, before the request is queued, because the response calls
        // buttonAnimation, which writes to the tab text views.
        bottomToolBar();

        urlContainer = new UrlContainer();
        requestQueue = Volley.newRequestQueue(context);
        // The stored customer id and API key are null when absent; org.json's put removes a key
        // whose value is null, so the request then goes out without that field.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String cust_id = prefs.getString("customer_id", null);
        String api_key = prefs.getString("api_key", null);
        // Two-letter language code of the device locale, for example "en", sent as the language
        // field of the request.
        String language_Trans = Locale.getDefault().getLanguage();
        // The request only gets queued here; its listeners run later on the main thread, after
        // onCreate has returned.
        getDriverList(cust_id, api_key, language_Trans);

        // Opens the inherited sliding menu when it is closed and closes it when it is showing.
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

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The bottom sheet is never allowed to stay hidden
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver_menu, menu);

        // The search field is the action view of the action_search item in driver_menu.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Integer.MAX_VALUE lifts the SearchView's default width limit so the expanded field can
        // stretch across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(context.getResources().getString(R.string.enter_text_txt));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only takes focus off the field, because filtering already ran on each
                // text change. Returning false leaves the default submit handling to the
                // SearchView.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the response arrives there is no adapter to notify, so typed text changes
                // nothing then, and it is not applied once the list loads.
                if (tvDriverListNFCAdaptor != null) {
                    filter(newText);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    public void getDriverList(final String cust_id, final String api_key, final String language_trans) {
        // The list stays hidden behind the spinner until one of the two listeners calls
        // cancelProgressBar.
        showProgressBar();
        String driverlist_URL = driverListURL();
        // Fresh lists on each call; the adapter built in onResponse is bound to this new
        // driver_list, so filters and item clicks work on the latest response.
        driver_list = new ArrayList();
        driver_list_copy = new ArrayList();
        driver_list_status_copy = new ArrayList();
        requestObject = new JSONObject();
        // A JSONException from put is only printed; the request is still sent with whatever fields
        // were added.
        try {
            requestObject.put("customer_id", cust_id);
            requestObject.put("api_key", api_key);
            requestObject.put("language", language_trans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("tvdriverlist_URL", driverlist_URL);

        // POST with the JSON body. Volley delivers both listeners on the main thread, so they can
        // touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, driverlist_URL, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner goes away before parsing, so the list area is visible whether
                // parsing succeeds or fails.
                cancelProgressBar();
                try {
                    boolean result = response.getBoolean("result");
                    // message is read even when result is true, so a successful reply without a
                    // message string throws and ends in the invalid-response toast with nothing
                    // listed.
                    String message = response.getString("message");
                    if (result) {
                        // Each entry must carry all seven fields read below. Every Driver goes
                        // into both lists, so driver_list_copy keeps the full set while
                        // driver_list is later narrowed.
                        jsonArray = response.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            responseObject = jsonArray.getJSONObject(i);
                            Driver driver = new Driver();
                            driver.setDriver_id(responseObject.getString("id"));
                            driver.setFirstname(responseObject.getString("driver_name"));
                            driver.setLastname(responseObject.getString("driver_last_name"));
                            driver.setMobile(responseObject.getString("driver_mobile"));
                            driver.setNationality(responseObject.getString("driver_nationality"));
                            driver.setCard_print_status(responseObject.getString("card_print_status"));

                            driver.setProfilepic(responseObject.getString("driver_profile_pic"));
                            driver_list.add(driver);
                            driver_list_copy.add(driver);
                        }

                        // The adapter gets the very driver_list object that filter and
                        // statusFilter later clear and refill.
                        tvDriverListNFCAdaptor = new DriverListNFCAdaptor(context, R.layout.driverlist_nfc_content, driver_list);
                        driver_list_lv.setAdapter(tvDriverListNFCAdaptor);

                        // A fresh load shows every driver, so the "all" tab is marked as selected.
                        buttonAnimation("all");

                        // The click listener is only set here, so rows first become tappable once
                        // a load has succeeded.
                        driver_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position is looked up in driver_list, not driver_list_copy, so after a search or
                                // status filter the tapped row still maps to the driver shown on
                                // it.
                                openDriver((Driver) driver_list.get(position));
                            }
                        });

                    } else {
                        // With result false, the server's message is shown as is, and the list
                        // stays empty and without an adapter.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A missing or mistyped field aborts the whole loop. Drivers already added
                    // stay in driver_list and driver_list_copy, but no adapter is attached to show them.
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressBar();
                // Reached on timeouts and on network or HTTP errors; DialogUtility turns the
                // VolleyError into the text shown.
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });
        // One attempt of 5000 ms, not resent: a server that does not answer gets the error toast
        // after 5 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        // Queued on this screen's own queue, which onDestroy stops.
        requestQueue.add(jsonObjectRequest);
    }

    /** The list of drivers; the transport manager's DriverListNFCActivity lists from its own. */
    protected String driverListURL() {
        // Protected and not final, so a subclass can point the same screen at another endpoint;
        // here it returns UrlContainer.tagVendorDriverCardURL.
        return urlContainer.tagVendorDriverCardURL;
    }

    protected void openDriver(Driver driver) {
        // Only the driver id is passed to the details screen, as the "driver_id" extra.
        Intent intent = new Intent(TVDriverListNFCActivity.this, TVDriverDetailsActivity.class);
        intent.putExtra("driver_id", driver.getDriver_id());
        // SINGLE_TOP reuses a details activity already at the top of the task instead of stacking
        // a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish takes this list off the back stack once the details screen is started.
        finish();
    }

    public void filter(String charText) {
        // Lowercasing the query in the default locale lets it match the lowercased names. For
        // example, "Ali" becomes "ali" and matches a driver named "Ali Khan" through "ali khan".
        charText = charText.toLowerCase(Locale.getDefault());
        driver_list.clear();
        // The search always runs over the full driver_list_copy, so the status tab highlight is reset to
        // "all" to match what is listed. Any status selection is dropped.
        buttonAnimation("all");
        // An empty query, as when the search field is cleared, restores every loaded driver.
        if (charText.length() == 0) {
            driver_list.addAll(driver_list_copy);
        } else {
            for (int i = 0; i < driver_list_copy.size(); i++) {
                Driver driver = (Driver) driver_list_copy.get(i);
                String name = driver.getFirstname() + " " + driver.getLastname();
                // The id is compared as stored, without lowercasing, against the lowercased query.
                // The name is "firstname lastname" lowercased, so a query spanning both parts,
                // such as "ali k", still matches.
                if (driver.getDriver_id().contains(charText) || name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    driver_list.add(driver);
                }

            }
        }
        // Redraws the rows from the rebuilt driver_list, which by now holds only the matches.
        tvDriverListNFCAdaptor.notifyDataSetChanged();

    }

    /**
     * Each tab keeps only drivers whose lowercased card_print_status equals one fixed text.
     * Requested needs "new request", printing needs "printing now" and updated needs "card id
     * updated". Printed, packed, shipped and delivered need their own names.
     */
    public void statusFilter(String status) {
        // With no drivers loaded the call does nothing, not even a toast, while the caller still
        // moves the tab highlight.
        if (driver_list_copy.size() > 0) {
            driver_list.clear();
            // Filtering starts from driver_list_copy, not from the current driver_list, so a
            // status tab drops any search result and considers every loaded driver.
            switch (status) {
                case "all":
                    driver_list.addAll(driver_list_copy);
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    // Replays the ListView's layout animation so the changed rows appear animated.
                    driver_list_lv.startLayoutAnimation();
                    break;
                case "requested":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        // The match is exact after lowercasing: "New Request" matches, while "New
                        // Request " with a trailing space does not.
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("new request")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    // The empty-result toast only informs; the empty list stays on screen until
                    // another tab or search is chosen.
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No New Request for cards", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "printing":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("printing now")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No Cards are Printing Now", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "printed":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("printed")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No Printed Cards", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "updated":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("card id updated")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No Updated Cards", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "packed":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("packed")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No Packed cards", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "shipped":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("shipped")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No Shipped cards", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "delivered":
                    for (int i = 0; i < driver_list_copy.size(); i++) {
                        Driver driver = (Driver) driver_list_copy.get(i);
                        if (driver.getCard_print_status().toLowerCase(Locale.getDefault()).equals("delivered")) {
                            driver_list.add(driver);
                        }
                    }
                    tvDriverListNFCAdaptor.notifyDataSetChanged();
                    driver_list_lv.startLayoutAnimation();
                    if (driver_list.size() == 0) {
                        Toast.makeText(context, "No Delivered cards", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The screen's own request queue: its threads end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen, so the dialog comes
        // back as long as NFC is still off.
        if (!isNFCEnabled()) {
            showNFCDailog();
        }
    }

    @Override
    public void onBackPressed() {
        // callTagVendor is inherited; if it throws, the exception is printed, finish is skipped
        // and this screen stays open.
        try {
            callTagVendor();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE frees the list's space for the spinner.
        driver_list_lv.setVisibility(View.GONE);
    }

    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        driver_list_lv.setVisibility(View.VISIBLE);
    }

    public boolean isNFCEnabled() {
        // A device without NFC hardware has no default adapter, so the check returns false and the
        // dialog is shown there too.
        final NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        final NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        return false;
    }

    public void EnableNFC() {
        // ACTION_NFC_SETTINGS exists from API 16 (JELLY_BEAN); older versions are sent to the
        // wireless settings page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public void showNFCDailog() {
        // Not cancellable, so Back or a tap outside cannot dismiss it; its single OK button
        // dismisses it and opens the settings.
        new AlertDialog.Builder(context, R.style.PermisionDialogStyle)
                .setMessage(R.string.nfc_disabled)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EnableNFC();
                            }
                        })
                .setCancelable(false).create().show();
    }

    /**
     * Looks up each tab's layout, label and icon, then wires each layout to filter the list by its
     * status and mark itself as selected.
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
            public void onClick(View v) {
                // Filter first, then highlight. Both calls take the same key, which must match the
                // case labels in statusFilter and buttonAnimation, or the click does nothing.
                statusFilter("all");
                buttonAnimation("all");

            }
        });

        request_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("requested");
                buttonAnimation("requested");
            }
        });

        printing_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("printing");
                buttonAnimation("printing");
            }
        });

        printed_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("printed");
                buttonAnimation("printed");
            }
        });

        updated_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("updated");
                buttonAnimation("updated");
            }
        });

        packed_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("packed");
                buttonAnimation("packed");
            }
        });

        shipped_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("shipped");
                buttonAnimation("shipped");
            }
        });

        delivered_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter("delivered");
                buttonAnimation("delivered");
            }
        });
    }

    /**
     * Marks the selected tab by setting its label to 14sp and all seven other labels to 12sp. An
     * unknown title leaves every size unchanged.
     */
    public void buttonAnimation(String title) {
        switch (title) {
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

            default:
                break;
        }
    }
}
