/*
 * Shows the trips returned by a server as a searchable list and opens a trip's details when one is
 * tapped. onCreate sets the toolbar title from the "path" extra, reads the customer id and key
 * from default preferences and calls getTripList. getTripList posts them with Volley and, on
 * success, fills two lists and binds the adapter. Typing in the toolbar's search view runs filter,
 * which rebuilds the adapter's list from the full copy. onResume asks the user to switch NFC on
 * whenever it is off, and tapping a row forwards the path and trip id to TripDetailsNFCActivity.
 */
package com.torvobex.transportmanager.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.TripListNFCAdaptor;
import com.torvobex.transportmanager.buisnessobject.Trip;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripListNFCActivity extends ParentActivity
{
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    Context context;
    ListView trip_list_lv;
    TripListNFCAdaptor tripListNFCAdaptor;
    Dialog progressDialog;
    UrlContainer urlContainer;
    //volley
    JSONArray jsonArray;
    /**
     * requestObject is rebuilt for each request; responseObject holds only the array element
     * currently being parsed.
     */
    JSONObject requestObject, responseObject;
    RequestQueue requestQueue;
    //list
    List trip_list,trip_list_copy;
    Bundle bundle;
    /**
     * The "path" extra from the launching intent; it picks the title and is passed on to the
     * details screen.
     */
    String path;
    String text;
    ProgressBar loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triplistnfc);
        context = TripListNFCActivity.this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        // setTitle() also fills bundle and path from the intent, so the launching intent must carry a
        // "path" extra before this line runs.
        toolbar_tv.setText(context.getResources().getString(setTitle()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the spinner's indeterminate drawable with the pressed-list color; SRC_IN keeps the
        // drawable's shape and replaces its color.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        trip_list_lv = (ListView) findViewById(R.id.trip_list_lv);

        // Reads the same extra that setTitle already stored, so bundle and path keep the same
        // values.
        bundle = getIntent().getExtras();
        path = bundle.getString("path");





        urlContainer = new UrlContainer();
        requestQueue = Volley.newRequestQueue(context);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Either value is null when the key was never stored; org.json's put then drops that key
        // from the request instead of sending a null.
        String cust_id = sharedPreferences.getString("customer_id", null);
        String api_key = sharedPreferences.getString("api_key", null);
        // The ISO language code of the device locale, such as "en", sent as "language".
        String language_Trans = Locale.getDefault().getLanguage();

        // The request runs asynchronously, and the list stays hidden behind the spinner until a
        // response or an error arrives.
        getTripList(cust_id, api_key,language_Trans);

        // Toggles the inherited menu_sliding: it closes the menu when the menu is shown and opens
        // it otherwise.
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        getMenuInflater().inflate(R.menu.driver_menu, menu);
        MenuItem myActionMenuItemText = menu.findItem( R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItemText.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(context.getResources().getString(R.string.enter_text_txt));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, because filtering already ran on each text change;
                // returning false leaves the view's default handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The adapter exists only after a successful response, so typing before that
                // changes nothing.
                if(tripListNFCAdaptor!=null)
                {
                    filter(newText);
                }
                return false;

            }
        });
        return super.onCreateOptionsMenu(menu);

    }

    public void getTripList(String cust_id, String api_key,String language_trans)
    {
        showProgressBar();
        String triplist_URL = urlContainer.triplist;
        // Fresh lists on every call. trip_list backs the adapter and is changed in place by filter();
        // trip_list_copy always keeps the full result.
        trip_list = new ArrayList<>();
        trip_list_copy = new ArrayList<>();
        requestObject = new JSONObject();
        try
        {
            requestObject.put("customer_id", cust_id);
            requestObject.put("api_key", api_key);
            requestObject.put("language", language_trans);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.e("triplist_URL",triplist_URL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, triplist_URL, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                boolean result;
                String message;
                // Runs before parsing, so the list view reappears even when the reply is rejected
                // or cannot be parsed.
                cancelProgressBar();
                try
                {
                    result = response.getBoolean("result");
                    // Read before result is checked, so a reply without "message" throws here and
                    // nothing is shown in either case.
                    message = response.getString("message");
                    if (result)
                    {
                        jsonArray = response.getJSONArray("list");
                        // Every key read for each element is required; one missing key throws out
                        // of the loop before the adapter is set, leaving an empty list on screen.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            responseObject = jsonArray.getJSONObject(i);
                            Trip trip = new Trip();
                            trip.setTrip_id(responseObject.getString("trip_id"));
                            trip.setTrip_name(responseObject.getString("trip_name"));
                            trip.setDriver_name(responseObject.getString("driver_name"));
                            trip.setDriver_profile_pic(responseObject.getString("driver_profile_pic"));
                            trip.setTrip_type(responseObject.getString("trip_type"));
                            trip_list.add(trip);
                            trip_list_copy.add(trip);
                        }
                        // The adapter gets trip_list itself, which is what lets filter change the
                        // rows shown.
                        tripListNFCAdaptor = new TripListNFCAdaptor(context, R.layout.triplist_nfc_content, trip_list);
                        trip_list_lv.setAdapter(tripListNFCAdaptor);
                        trip_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
                            {
                                // Position i indexes the filtered trip_list, so it matches the row
                                // the user sees.
                                Trip trip = (Trip) trip_list.get(i);
                                Intent intent = new Intent(TripListNFCActivity.this,TripDetailsNFCActivity.class);
                                intent.putExtra("path",path);
                                intent.putExtra("trip_id",trip.getTrip_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                // Finishing here takes this list off the back stack, so Back from
                                // the details screen does not return to this instance.
                                finish();
                            }
                        });
                    }
                    else
                    {
                        // When result is false, the server's message is shown as it is and the
                        // list stays empty.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressBar();
                // Network, timeout and server errors all end here; DialogUtility turns the
                // VolleyError into the toast text.
                Toast.makeText(context, DialogUtility.getErrorMessage(context,error), Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout 5000 ms, one attempt, not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checked on every resume, so if the user comes back from NFC settings with NFC still off,
        // the dialog appears again.
        if (!isNFCEnabled())
        {
            showNFCDailog();
        }
    }

    @Override
    public void onBackPressed()
    {
        // If callHome throws, finish is skipped and the exception is only printed, leaving this
        // screen open.
        try
        {
            callHome();
            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Lower-cases the query with the device locale, then refills trip_list. An empty query brings
     * back all of trip_list_copy; otherwise each trip whose name, driver name or type contains the
     * query is kept. For example, "bus" keeps a trip named "School Bus 2" and one whose type is
     * "BUS".
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        trip_list.clear();
        if (charText.length() == 0)
        {
            trip_list.addAll(trip_list_copy);
        } else
        {
            for (int i = 0; i < trip_list_copy.size(); i++)
            {
                Trip trip = (Trip) trip_list_copy.get(i);
                if (trip.getTrip_name().toLowerCase(Locale.getDefault()).contains(charText) || trip.getDriver_name().toLowerCase(Locale.getDefault()).contains(charText) || trip.getTrip_type().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    trip_list.add(trip);
                }
            }
        }
        // The adapter holds trip_list itself, so the in-place change needs this notification.
        tripListNFCAdaptor.notifyDataSetChanged();
    }
    /**
     * An overload with no argument, separate from Activity.setTitle; it stores bundle and path
     * from the intent and returns the title's string resource: tripcard_txt when path is exactly
     * "tripcard" and greencard_txt for any other value.
     */
    public int setTitle()
    {
        bundle = getIntent().getExtras();
        path = bundle.getString("path");
        return path.equals("tripcard")?R.string.tripcard_txt:R.string.greencard_txt;
    }

    public void showProgressBar()
    {
        loading_pb.setVisibility(View.VISIBLE);
        trip_list_lv.setVisibility(View.GONE);
    }

    public void cancelProgressBar()
    {
        loading_pb.setVisibility(View.GONE);
        trip_list_lv.setVisibility(View.VISIBLE);
    }

    public boolean isNFCEnabled()
    {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        // getDefaultAdapter returns null on devices without NFC hardware, which counts as disabled
        // here.
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled())
        {
            return true;
        } else
        {
            return false;
        }
    }

    public void EnableNFC()
    {
        // ACTION_NFC_SETTINGS exists from API 16 on; older releases fall back to the wireless
        // settings screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
        } else
        {
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }

    }

    public void showNFCDailog()
    {
        // The dialog can't be cancelled, so OK is the only way to dismiss it, and OK always opens
        // the settings screen.
        new AlertDialog.Builder(context, R.style.PermisionDialogStyle).setMessage(R.string.nfc_disabled).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EnableNFC();
            }
        }).setCancelable(false).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue made in onCreate stops its threads with the screen.
        requestQueue.stop();
    }
}
