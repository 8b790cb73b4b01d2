/*
 * Lists vehicles on a device-health screen and lets the user re-sort the list or open a vehicle.
 * init reads login values from default preferences and, when a customer id exists, starts
 * DeviceHealthVehicleListCall with this activity as its CallBack. requestCompleted receives the
 * list, stores it in arrayList and attaches the adapter. The three sort buttons reorder arrayList
 * in place and refresh the view. Tapping a row opens Vehicle_full_information, and the adapter's
 * callback opens ReportActivity with an IMEI; both finish this screen.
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
import com.torvobex.transportmanager.adapters.DeviceHealthAllVehicleListCustomAdaptor;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.comparators.AvailableDistanceComparator;
import com.torvobex.transportmanager.comparators.AvailableVehicleNumComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.DeviceHealthVehicleListCall;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceHealthActivity extends ParentActivity implements CallBack {

    Context context;
    ListView listview;
    ProgressBar loading_pb;
    /**
     * Null until requestCompleted delivers a list; the sort handlers check for null before
     * touching it.
     */
    ArrayList<AvailableVehicle> arrayList;
    /**
     * Built over the same arrayList instance, so sorting that list in place and calling
     * notifyDataSetChanged reorders the rows.
     */
    DeviceHealthAllVehicleListCustomAdaptor adapter;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_vehicle);
        // init sets context, which the click listeners below read when they run.
        init();
        listview = (ListView) findViewById(R.id.lVAvailableVehicle);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Action on list item of DeviceHealthAllVehicleListCustomAdaptor
                DialogUtility dialogUtility = new DialogUtility(context);
                // The details screen opens only when online. FLAG_ACTIVITY_SINGLE_TOP reuses an
                // instance already at the top, and finish removes this screen.
                if (dialogUtility.isInternetConnected()) {
                    Intent intent = new Intent(context, Vehicle_full_information.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The row position indexes arrayList directly, which works because the adapter
                    // shows that same list in the same order.
                    intent.putExtra("vehicle_id", arrayList.get(position).getvehicle_id());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                }
            }
        });

        Button btnVehicleType = (Button) findViewById(R.id.btnVehicleType);
        Button btnDistance = (Button) findViewById(R.id.btnDistance);
        Button btnRunningTime = (Button) findViewById(R.id.btnRunningTime);

        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Guards taps made before the list arrives. A non-null list implies the
                    // adapter exists, since requestCompleted sets both together.
                    if (arrayList != null) {
                        // Uses AvailableVehicle's own compareTo ordering.
                        Collections.sort(arrayList);
                        adapter.notifyDataSetChanged();
                        // Replays the list's layout animation so the new order is visibly redrawn.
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
                        // Same in-place sort and refresh as above, with a comparator instead of
                        // the natural order.
                        Collections.sort(arrayList, new AvailableDistanceComparator());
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
                    if (arrayList != null) {
                        // Same in-place sort and refresh, using AvailableVehicleNumComparator.
                        Collections.sort(arrayList, new AvailableVehicleNumComparator());
                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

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
        //initialize the toolbar
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.vehicles));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        listview = (ListView) findViewById(R.id.lVAvailableVehicle);
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);
        // A null customer id means no login is stored and no request is made. The api key may
        // still be null when a customer id exists, and the role defaults to "customer".
        String custID = prefrence.getString("customer_id", null);
        String api_key = prefrence.getString("api_key", null);
        String user_id = prefrence.getString("user_id", "");
        String user_role = prefrence.getString("user_role", "customer");
        if (custID != null) {
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;

            // The call receives the list view and progress bar, and reports its result through
            // requestCompleted on this activity.
            DeviceHealthVehicleListCall listCall = new DeviceHealthVehicleListCall(context, request, this, listview, loading_pb);
            listCall.execute();
        } else {
            Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // callHome comes from ParentActivity. This screen then finishes rather than staying on
            // the back stack.
            callHome();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(Object responseObject) {
        // A null response leaves any earlier list and adapter untouched.
        if (responseObject != null) {
            arrayList = (ArrayList<AvailableVehicle>) responseObject;
            DeviceHealthAllVehicleListCustomAdaptor.AdapterInterface listener = new DeviceHealthAllVehicleListCustomAdaptor.AdapterInterface() {
                @Override
                public void onClick(String value) {
                    try {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("imei", value);
                        startActivity(intent);
                        // Any exception while starting the report screen is ignored, and this
                        // screen stays open.
                        finish();
                    } catch (Exception ignored) {
                    }
                }
            };
            adapter = new DeviceHealthAllVehicleListCustomAdaptor(context, arrayList, listener);
            listview.setAdapter(adapter);
        }
    }
}
