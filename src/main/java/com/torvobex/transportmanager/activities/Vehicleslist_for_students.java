/*
 * Lists the customer's vehicles on two tabs, pick-up and drop. onCreate makes a Volley queue,
 * reads the starting tab index and calls init. init builds the tab fragments first and then posts
 * customer id, api key and device language to the vehicle list URL. The response's list is sorted
 * by trip_type into two lists that are handed to the fragments. The progress bar shows while the
 * request is out, and the queue stops when the activity is destroyed.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
import com.torvobex.transportmanager.adapters.TabsPagerAdapter;
import com.torvobex.transportmanager.adapters.Vehiclelistadapter_for_studentlist;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.fragments.DropFragment;
import com.torvobex.transportmanager.fragments.PickUpFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vehicleslist_for_students extends ParentActivity {

    LinearLayout navigation_lt;
    Toolbar toolbar;
    TextView toolbar_tv;
    /**
     * Both of these are overwritten on each response: jsonArray holds the latest "list", and
     * responseObject holds the entry being parsed.
     */
    JSONArray jsonArray;
    Context context;
    JSONObject requestObject, responseObject;
    RequestQueue requestQueue;
    TabLayout tabLayout;
    ProgressBar loading_pb;
    ListView listview;
    boolean result;
    /**
     * Carries the fragments added in setFragments, so page 0 is pick-up and page 1 is drop.
     */
    ViewPager viewPager;
    UrlContainer urlContainer;
    TabsPagerAdapter tabsPagerAdapter;
    Vehiclelistadapter_for_studentlist adapter;
    /**
     * trip_type holds the trip type of the entry currently being parsed and is reused for each
     * entry.
     */
    String message, trip_type;
    ArrayList<AvailableVehicle> arrayList, pickUpList, dropList;
    /**
     * Index of the tab to open first, from the "tab_postion" extra, defaulting to 0 (pick-up).
     */
    int tab_postion;
    PickUpFragment pickUpFragment;
    DropFragment dropFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicleslist_for_students);
        context = Vehicleslist_for_students.this;
        urlContainer = new UrlContainer();
        // The queue and URL holder must exist before init, because init goes straight into
        // getTripStatics, which reads both.
        requestQueue = Volley.newRequestQueue(context);

         // Read before init because setFragments, called from init, selects this page.
         tab_postion=getIntent().getIntExtra("tab_postion",0);

        init();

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


    public void init() {
        context = Vehicleslist_for_students.this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.statistics));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        // The fragments are created before the request is sent, so they already exist when the
        // response arrives and setList can reach them.
        setFragments();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String custID = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        // getLanguage gives the device's language code, for example "en", which is sent as
        // "language".
        String language_Trans = Locale.getDefault().getLanguage();
        if (custID != null) {
            getTripStatics(custID, api_key, language_Trans);
        } else {
            Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_SHORT).show();
        }
    }


    public void getTripStatics(String cust_ID, String api_key, String language_Trans) {

        showProgressBar();
        // Fresh lists on each call keep a repeated request from adding to the results of an
        // earlier one.
        pickUpList = new ArrayList<>();
        dropList = new ArrayList<>();
        requestObject = new JSONObject();
        try {
            requestObject.put("customer_id", cust_ID);
            // A null api_key leaves the key out of the body entirely, because org.json's put
            // removes the name when the value is null.
            requestObject.put("api_key", api_key);
            requestObject.put("language", language_Trans);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tripStatics_URL = urlContainer.vehiclelist_for_studentlist;
        Log.e("URL", tripStatics_URL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, tripStatics_URL, requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden before parsing, so it also disappears when the
                        // body turns out to be malformed.
                        cancelProgressBar();
                        try {
                            // A missing "result" or "message" throws JSONException and is only
                            // printed, so the user sees no list and no toast.
                            result = response.getBoolean("result");
                            message = response.getString("message");

                            // When result is false, the server's message is shown in a long toast
                            // and the fragments are left as they were.
                            if (result) {

                                jsonArray = response.getJSONArray("list");
                                AvailableVehicle vehicle;


                                // Any missing field in an entry throws and ends the loop. The
                                // setList calls below are then skipped, so entries parsed before
                                // the failure are never shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    responseObject = jsonArray.getJSONObject(i);
                                    vehicle = new AvailableVehicle();
                                    // The picture field holds a path that is appended to the
                                    // domain. For example, "pics/7.jpg" becomes Domain_url
                                    // followed by "pics/7.jpg".
                                    vehicle.setDriverImage(urlContainer.Domain_url + responseObject.getString("driver_profile_pic"));
                                    vehicle.setDriverName(responseObject.getString("name"));
                                    vehicle.setDriverNumber(responseObject.getString("driver_mobile"));
                                    // The name spans two lines, type above number. A type "Bus"
                                    // and number "12" give "Bus", a line break, then "12".
                                    vehicle.setVehicleName(responseObject.getString("vehicle_type")+"\n"+responseObject.getString("vehicle_number"));
                                    vehicle.setId("" + responseObject.getString("driver_id"));
                                    vehicle.setTrip_name(responseObject.getString("trip_name"));
                                    vehicle.setImei(responseObject.getString("vehicle_imei"));
                                    vehicle.setVehicleNumber(responseObject.getString("vehicle_number"));
                                    trip_type=responseObject.getString("trip_type");
                                    vehicle.setVehicle_type(responseObject.getString("vehicle_type"));
                                    vehicle.setstudent_count(responseObject.getString("student_count"));
                                    // Joins shift and trip type with a hyphen, so shift "Morning"
                                    // with "pickup" becomes "Morning-pickup".
                                    vehicle.settripdetails(responseObject.getString("shift_name")+"-" +trip_type);
                                    vehicle.setShift_name(responseObject.getString("shift_name"));
                                    vehicle.settripid(responseObject.getString("trip_id"));
                                    vehicle.setTrip_time(responseObject.getString("trip_start_time"));
                                    vehicle.setTrip_type(trip_type);

                                    // The match is exact and case-sensitive, so an entry whose
                                    // type is, say, "Pickup" or is empty goes into neither list.
                                    if(trip_type.equals("pickup")){
                                        pickUpList.add(vehicle);
                                    }else if(trip_type.equals("drop")){
                                        dropList.add(vehicle);
                                    }
                                }

                                if(pickUpFragment!=null) {
                                    pickUpFragment.setList(pickUpList);
                                }

                                if(dropFragment!=null) {

                                    dropFragment.setList(dropList);
                                }


                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressBar();
                // The toast text is whatever DialogUtility derives from the Volley error, and the
                // spinner is hidden first.
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });
        // One attempt that times out after 5 s; the POST is not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public void onBackPressed() {
           // If callHome throws, finish is skipped and the exception is only printed, so the
           // screen stays open.
           try {
               callHome();
               finish();
           }catch (Exception e){
               e.printStackTrace();
           }

    }


    /**
     * The fragments are added pick-up first and drop second, which is what makes tab_postion 0 and
     * 1 mean those tabs. The tabs are linked to the pager before the adapter is set.
     */
    public void setFragments() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pickUpFragment = new PickUpFragment();
        dropFragment = new DropFragment();
        tabLayout.setupWithViewPager(viewPager);
        tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        tabsPagerAdapter.addFragment(pickUpFragment, context.getResources().getString(R.string.hpick_up_txt));
        tabsPagerAdapter.addFragment(dropFragment, context.getResources().getString(R.string.hdrop_txt));
        viewPager.setAdapter(tabsPagerAdapter);
        viewPager.setCurrentItem(tab_postion,true);
    }

    /**
     * Called at the start of getTripStatics; each of the request's two listeners undoes it with
     * cancelProgressBar.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        // GONE rather than INVISIBLE, so the hidden spinner no longer takes up space in the
        // layout.
        loading_pb.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue made in onCreate stops its threads with the screen.
        requestQueue.stop();
    }
}
