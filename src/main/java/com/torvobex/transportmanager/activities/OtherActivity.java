/*
 * Shows a list of other vehicles fetched from the server and lets the user re-sort it or open one
 * vehicle on a map screen. onCreate calls init, which reads the customer id, API key, user id and
 * role from default shared preferences and starts a ListOtherVehicleCall with this activity as its
 * CallBack. requestCompleted then stores the returned list and binds it to a new adapter. The
 * three sort buttons reorder that same list in place, and a row tap reads the tapped entry from it
 * by position. Where back navigation goes depends on the redirection extra read at start.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.OthersVehicleCustomAdapter;
import com.torvobex.transportmanager.buisnessobject.OthersVehicle;
import com.torvobex.transportmanager.comparators.OtherDiriverNameComparator;
import com.torvobex.transportmanager.comparators.OtherVNUMComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListOtherVehicleCall;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description: simple activity to show the list of other vehicles ,Menu activty
 */
public class OtherActivity extends ParentActivity implements CallBack {
    ListView listview;
    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    OthersVehicleCustomAdapter adapter;
    ProgressBar loading_pb;
    /**
     * Null until requestCompleted delivers a response; it is also the adapter's backing list, so
     * in-place sorts change what the rows show and keep row positions equal to list indexes.
     */
    ArrayList<OthersVehicle> arrayList;
    /**
     * Read from the launching intent's "redirection" extra; a missing extra yields false, so a
     * normal launch keeps the home route in onBackPressed.
     */
    Boolean redirection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        try {
            redirection = getIntent().getBooleanExtra("redirection", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init must run before the listeners below because it assigns navigation_lt, which the
        // menu click listener dereferences.
        init();
        listview = (ListView) findViewById(R.id.lVOthers);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, UnTrackedMarkerActivity.class);
                // If UnTrackedMarkerActivity is already on top of the task it is reused rather
                // than stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // position indexes arrayList directly; this is correct because the adapter shows
                // this same list object and every sort here reorders it in place.
                intent.putExtra("latitude", arrayList.get(position).getLatitude());
                intent.putExtra("longitude", arrayList.get(position).getLongitude());
                intent.putExtra("vehicle_number", arrayList.get(position).getVehicleNumber());
                intent.putExtra("name", arrayList.get(position).getDriverName());
                intent.putExtra("mobile", arrayList.get(position).getDriverNumber());
                intent.putExtra("last_tracked_time", arrayList.get(position).getTime());
                intent.putExtra("url", arrayList.get(position).getDriverImage());
                startActivity(intent);
                // Finishing here means back from the marker screen does not return to this list.
                finish();
            }
        });
        Button btnVehicleType = (Button) findViewById(R.id.btnVehicleType);
        Button btnDistance = (Button) findViewById(R.id.btnDistance);
        Button btnRunningTime = (Button) findViewById(R.id.btnRunningTime);
        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (arrayList != null) {
                        // Uses OthersVehicle's own compareTo ordering; the null check makes taps
                        // before the response arrives do nothing. The adapter still holds this
                        // list, so a redraw is enough.
                        Collections.sort(arrayList);//as we have implemented comparable
                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (arrayList != null) {
                        Collections.sort(arrayList, new OtherDiriverNameComparator());
                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnRunningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This handler has no null check: a tap before the response arrives makes
                    // Collections.sort throw a NullPointerException, which the catch prints.
                    Collections.sort(arrayList, new OtherVNUMComparator());
                    adapter.notifyDataSetChanged();
                    listview.startLayoutAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menu_sliding comes from ParentActivity; a tap closes the menu when it is open
                // and opens it otherwise.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
    }

    /**
     * Description:init method to create view from custom layout and
     * make a service call to fetch the list of other vehicles
     */
    public void init() {
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.other_veh_str));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the spinner's indeterminate drawable with list_background_pressed; SRC_IN keeps
        // the drawable's shape and replaces its colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        listview = (ListView) findViewById(R.id.lVOthers);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only customer_id gates the request; api_key may still be null and is passed on as is,
        // while user_id and user_role fall back to an empty string and "customer".
        String custID = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        String user_id = preferences.getString("user_id", "");
        String user_role = preferences.getString("user_role", "customer");

        if (custID != null) {
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;
            // The call gets this activity as its CallBack plus the list and spinner views; the
            // result is handled in requestCompleted.
            ListOtherVehicleCall call = new ListOtherVehicleCall(context, request, this, listview, loading_pb);
            call.execute();
        } else {
            // Without a stored customer id no request is made, so the list stays empty and the
            // guarded sort buttons do nothing.
            Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: opened with redirection=true, back starts NotificationActivity and finishes
        // this screen; otherwise ParentActivity's callHome handles it.
        if (redirection) {
            Intent intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
            finish();
        } else {
            callHome();
        }

    }

    @Override
    public void requestCompleted(Object responseObject) {
        // A null response leaves any earlier list and adapter in place.
        if (responseObject != null) {
            // Unchecked cast: the response is taken to be an ArrayList of OthersVehicle, and each
            // response gets a fresh adapter bound to it.
            arrayList = (ArrayList<OthersVehicle>) responseObject;
            adapter = new OthersVehicleCustomAdapter(context, arrayList);
            listview.setAdapter(adapter);
        }
    }
}
