/*
 * Shows a searchable list of bus assistants with their card print status, fetched from a server
 * when the screen is created. onCreate sets up the toolbar, spinner and menu toggle, reads the
 * customer id and api key from default shared preferences, and calls getBusAssistantList. That
 * method posts these values with the device language and fills two lists from the JSON reply. The
 * adapter shows one list, which filter rebuilds from the other on each change of search text.
 * Tapping a row opens the details screen for that assistant and closes this one.
 */
package com.torvobex.transportmanager.tvactivities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.torvobex.transportmanager.buisnessobject.BusAssistant;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.adapters.BusAssistantListNFCAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses menu_sliding and callTagVendor without declaring them, so both come from ParentActivity or
 * its ancestors.
 */
public class TVBusAssistantCardLogActivity extends ParentActivity {
    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;

    ListView busassistant_list_lv;
    RequestQueue requestQueue;
    JSONObject requestObject;
    JSONArray jsonArray;
    JSONObject responseObject;
    Dialog progressDialog;
    UrlContainer urlContainer;
    /**
     * busAssistantList is the list the adapter displays and filter rewrites in place.
     * busAssistantListCopy keeps every record from the last successful reply and is only read by
     * filter. Both are raw Lists holding BusAssistant objects.
     */
    List busAssistantList, busAssistantListCopy;
    BusAssistantListNFCAdaptor tvBusAssistantLogAdaptor;
    EditText search_et;
    ProgressBar loading_pb;
    LinearLayout navigation_lt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvbus_assistant_card_log);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        toolbar_tv.setText(context.getResources().getString(R.string.busassistant_card_log_txt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner with the pressed-list colour, using SRC_IN so only the
        // drawable's own pixels take the colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        busassistant_list_lv = (ListView) findViewById(R.id.busassistant_list_lv);

        urlContainer = new UrlContainer();
        requestQueue = Volley.newRequestQueue(context);

        // The navigation area toggles the inherited sliding menu: it hides the menu when shown and
        // opens it otherwise.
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

        // Either value is null if it was never stored, and it is passed on unchanged into the
        // request body.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cust_id = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        // Sends the two-letter language code of the default locale, such as "en".
        String language_Trans = Locale.getDefault().getLanguage();

        getBusAssistantList(cust_id, api_key, language_Trans);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driver_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Without the maximum width the expanded SearchView would not fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(context.getResources().getString(R.string.enter_text_txt));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false leaves submit handling to SearchView; filtering already happened
                // as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter only exists after a successful reply, so text typed before then is
                // ignored rather than calling notifyDataSetChanged on null.
                if (tvBusAssistantLogAdaptor != null) {
                    filter(newText);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public void getBusAssistantList(String cust_id, String api_key, String language_trans) {
        showProgressBar();
        String helperlist_URL = urlContainer.tagVendorHelperCardLogURL;
        // Fresh lists on every call, so a repeated call drops earlier results; they stay empty
        // until the reply is parsed.
        busAssistantList = new ArrayList();
        busAssistantListCopy = new ArrayList();
        requestObject = new JSONObject();
        try {
            requestObject.put("customer_id", cust_id);
            requestObject.put("api_key", api_key);
            requestObject.put("language", language_trans);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("helperlog_URL", helperlist_URL);
        // Volley runs both listeners on the main thread, so they may touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, helperlist_URL, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cancelProgressBar();
                try {
                    // Every getString and getBoolean here throws JSONException if its key is
                    // missing. That jumps to the invalid-response toast, and any rows already
                    // added stay in the lists without an adapter.
                    boolean result = response.getBoolean("result");
                    String message = response.getString("message");
                    if (result) {

                        jsonArray = response.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            responseObject = jsonArray.getJSONObject(i);
                            // The same BusAssistant instance goes into both lists, so filtering
                            // moves references and never copies records.
                            BusAssistant busAssistant = new BusAssistant();
                            busAssistant.setBusassistant_id(responseObject.getString("helper_id"));
                            busAssistant.setFirstname(responseObject.getString("helper_name"));
                            busAssistant.setLastname(responseObject.getString("helper_last_name"));
                            busAssistant.setMobile(responseObject.getString("helper_mobile"));
                            busAssistant.setProfile_pic(responseObject.getString("helper_profile_pic"));
                            busAssistant.setEmail(responseObject.getString("helper_email"));
                            busAssistant.setNationality(responseObject.getString("helper_nationality"));
                            busAssistant.setCard_print_status(responseObject.getString("card_print_status"));
                            busAssistant.setCard_print_updated_date(responseObject.getString("card_print_updated_date"));
                            busAssistantList.add(busAssistant);
                            busAssistantListCopy.add(busAssistant);
                        }

                        // The adapter wraps busAssistantList itself, which is why filter's
                        // in-place edits appear after notifyDataSetChanged.
                        tvBusAssistantLogAdaptor = new BusAssistantListNFCAdaptor(context, R.layout.busassistantlist_nfc_content, busAssistantList);
                        busassistant_list_lv.setAdapter(tvBusAssistantLogAdaptor);
                        busassistant_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the filtered list, so after a search the tap
                                // resolves to the row actually shown.
                                BusAssistant busAssistant = (BusAssistant) busAssistantList.get(position);
                                Intent intent = new Intent(TVBusAssistantCardLogActivity.this, TVBusAssistantLogDetailsActivity.class);
                                intent.putExtra("busassistant_id", busAssistant.getBusassistant_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                // With finish, this screen leaves the back stack once the details
                                // screen opens.
                                finish();
                            }
                        });

                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressBar();
                // On network or HTTP failure the spinner is hidden and the list shown, even if
                // empty, before the error toast.
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });
        // One attempt of 5 seconds, not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Keeps an assistant if the lowercased query is in its id or its lowercased "first last" name.
     * For example, "Ali" becomes "ali" and matches "Ali Khan" through "ali khan". The id is not
     * lowercased, so its capital letters never match.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing and refilling in place keeps the adapter's list reference valid.
        busAssistantList.clear();
        // An empty query restores every record in original reply order.
        if (charText.length() == 0) {
            busAssistantList.addAll(busAssistantListCopy);
        } else {
            for (int i = 0; i < busAssistantListCopy.size(); i++) {
                BusAssistant busAssistant = (BusAssistant) busAssistantListCopy.get(i);
                String name = busAssistant.getFirstname() + " " + busAssistant.getLastname();
                if (busAssistant.getBusassistant_id().contains(charText) || name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    busAssistantList.add(busAssistant);
                }
            }
        }
        // Without this call the ListView would keep drawing rows from the old contents.
        tvBusAssistantLogAdaptor.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The screen's own request queue: its threads end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If callTagVendor throws, the stack trace is printed and finish is skipped, so the screen
        // stays open.
        try {
            callTagVendor();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While loading, the list is hidden so stale rows cannot be tapped.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        busassistant_list_lv.setVisibility(View.GONE);
    }

    /**
     * Called from both the success and error paths, so the spinner never stays up after a reply or
     * failure.
     */
    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        busassistant_list_lv.setVisibility(View.VISIBLE);
    }
}
