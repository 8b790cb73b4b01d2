/*
 * Lists the customer's running vehicles and lets the user reorder them or open one on a map. init
 * reads the stored credentials and role, then starts a ListRunningVhicleCall with this activity as
 * CallBack. requestCompleted stores the returned list in arrayList and attaches a new adapter over
 * it. The three sort buttons reorder arrayList in place with different comparators and refresh the
 * list, and a row tap opens MapCompleteTrackActivity for the vehicle at that position. The sort
 * buttons do nothing until a non-null response has set arrayList.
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
import com.torvobex.transportmanager.adapters.RunningVehicleCustomAdapter;
import com.torvobex.transportmanager.buisnessobject.RunningVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.comparators.RunningDriverNameComparator;
import com.torvobex.transportmanager.comparators.RunningDriverTimeComparator;
import com.torvobex.transportmanager.comparators.RunningVehicleNumberComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListRunningVhicleCall;

import java.util.ArrayList;
import java.util.Collections;

public class RunningVehiclesActivity extends ParentActivity implements CallBack {
    ListView listview;
    /**
     * Null until the first non-null response. The adapter, the sort handlers and the row-click
     * handler all use it, so its order decides which vehicle a row position maps to.
     */
    ArrayList<RunningVehicle> arrayList;
    RunningVehicleCustomAdapter adapter;
    Button btnVehicleNumber, btn_driver, btnRunningTime;
    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ProgressBar loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_vehicles);
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.runn_veh_str));
        btnVehicleNumber = (Button) findViewById(R.id.btnVehicleType);
        btn_driver = (Button) findViewById(R.id.btn_driver);
        btnRunningTime = (Button) findViewById(R.id.btnRunningTime);
        // init binds listview, which the next statement uses, so it must run before the listeners
        // are attached.
        init();

        // position is used directly as an index into arrayList, so the row order and the list
        // order are assumed to agree, including after a sort.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                DialogUtility dialogUtility = new DialogUtility(context);
                // Without a connection only a short toast is shown and the map screen is not
                // opened.
                if (dialogUtility.isInternetConnected()) {
                    try {
                        Intent intent = new Intent(context, MapCompleteTrackActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Passes the vehicle's id and driver image under the "vehicle_id" and
                        // "url" keys, then finishes this activity so it leaves the back stack.
                        intent.putExtra("vehicle_id", arrayList.get(position).getVehicleId());
                        intent.putExtra("url", arrayList.get(position).getDriverImage());
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.NoInternet), Toast.LENGTH_SHORT).show();
                }

            }

        });

        btnVehicleNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (arrayList != null) {
                        // Sorts by vehicle number in place, then notifies the adapter and replays
                        // the list's layout animation so the new order is redrawn.
                        Collections.sort(arrayList,
                                new RunningVehicleNumberComparator());
                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (arrayList != null) {
                        // Same pattern as the vehicle number button, ordering by driver name.
                        Collections.sort(arrayList,
                                new RunningDriverNameComparator());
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
            public void onClick(View arg0) {
                try {
                    if (arrayList != null) {
                        // Same pattern again, ordering by running time.
                        Collections.sort(arrayList,
                                new RunningDriverTimeComparator());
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
        context = this;
        listview = (ListView) findViewById(R.id.lVRunningVehicle);
        listview = (ListView) findViewById(R.id.lVRunningVehicle);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat
                .getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String custID = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        // user_id defaults to an empty string and user_role to "customer" when never stored;
        // api_key may stay null.
        String user_id = preferences.getString("user_id", "");
        String user_role = preferences.getString("user_role", "customer");
        // A missing customer_id means no request is made, and a long toast asks the user to log
        // out and log in again.
        if (custID != null) {
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;
            // listview and loading_pb are passed to the call together with this activity as
            // CallBack, whose requestCompleted receives the result.
            ListRunningVhicleCall call = new ListRunningVhicleCall(context,
                    request, this, listview, loading_pb);
            call.execute();
        } else {
            Toast.makeText(context, getResources().getString(
                    R.string.Please_logout_and_login_Again),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed through callHome from ParentActivity; the default handling is not called.
        callHome();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestCompleted(Object responseObject) {
        // A null response keeps any existing list and adapter. Otherwise the response is cast to
        // ArrayList, and anything that is not an ArrayList throws ClassCastException here.
        if (responseObject != null) {
            arrayList = (ArrayList<RunningVehicle>) responseObject;
            // A new adapter is built for each response, so the sort handlers always notify the
            // adapter created over the current arrayList.
            adapter = new RunningVehicleCustomAdapter(context, arrayList);
            listview.setAdapter(adapter);
        }
    }

}
