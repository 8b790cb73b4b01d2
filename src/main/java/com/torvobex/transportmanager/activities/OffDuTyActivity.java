/*
 * Fetches a vehicle list for the logged-in customer and shows it in a ListView that can be
 * re-sorted three ways. init reads the stored customer id, API key, user id and role, adds a
 * metering_status of "1", and starts a ListOffDutyCall with this activity as its CallBack.
 * requestCompleted keeps the returned list and builds a new OffDutyCustomAdapter around it. The
 * sort buttons reorder that list in place and redraw it, and they are ignored until a response has
 * set arrayList. init runs before the listeners are attached, because navigation_lt is assigned
 * there.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.OffDutyCustomAdapter;
import com.torvobex.transportmanager.buisnessobject.OffDutyVehicle;
import com.torvobex.transportmanager.comparators.OffDutyDistanceComparator;
import com.torvobex.transportmanager.comparators.OffDutyDriverTimeComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListOffDutyCall;

import java.util.ArrayList;
import java.util.Collections;

public class OffDuTyActivity extends ParentActivity implements CallBack {

    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ListView listview;
    ProgressBar loading_pb;
    /**
     * Null until a non-null response arrives; requestCompleted assigns it together with adapter,
     * so the sort handlers never find a list without an adapter.
     */
    ArrayList<OffDutyVehicle> arrayList;
    OffDutyCustomAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_duty);

        // Must come before the listeners: it assigns navigation_lt and listview and sends the
        // request.
        init();

        Button btnVehicleType = (Button) findViewById(R.id.btnVehicleType);
        Button btnDistance = (Button) findViewById(R.id.btnDistance);
        Button btnRunningTime = (Button) findViewById(R.id.btnRunningTime);

        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (arrayList != null) {
                        // Sorts in place by the elements' natural ordering, then redraws the rows
                        // and replays the list's layout animation.
                        Collections.sort(arrayList);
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
            public void onClick(View arg0) {
                try {
                    if (arrayList != null) {
                        // Same in-place sort, ordered by OffDutyDistanceComparator.
                        Collections.sort(arrayList, new OffDutyDistanceComparator());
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
                        // Same in-place sort, ordered by OffDutyDriverTimeComparator.
                        Collections.sort(arrayList, new OffDutyDriverTimeComparator());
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

                // Calls toggle on the sliding menu when it is showing; otherwise showMenu opens
                // it.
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
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.offduty_veh_str));

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // SRC_IN recolours the whole spinner with list_background_pressed and keeps its shape.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);


        listview = (ListView) findViewById(R.id.lVOffDuty);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String custID = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        // With nothing stored, user_id defaults to an empty string and user_role to "customer".
        String user_id = preferences.getString("user_id", "");
        String user_role = preferences.getString("user_role", "customer");

        // Without a stored customer id no request is sent; a short toast asks the user to log in
        // again, and the list stays empty.
        if (custID != null) {
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;
            // This field is the only one set here that init in NeverTrackedVehicle does not set.
            request.metering_status = "1";
            // The list view and spinner go to the call, and this activity is passed as the
            // CallBack through whose requestCompleted the response returns.
            ListOffDutyCall call = new ListOffDutyCall(context, request, this, listview, loading_pb);
            call.execute();

        } else {
            Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to callHome instead of the default finish.
        callHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed", "Scheduledtrips");
    }

    @Override
    public void requestCompleted(Object responseObject) {
        Log.e(getLocalClassName(), "Callback" + getLocalClassName());
        if (responseObject != null) {
            // Unchecked cast: the response must be an ArrayList of OffDutyVehicle. A null response
            // keeps whatever list was shown before.
            arrayList = (ArrayList<OffDutyVehicle>) responseObject;
            adapter = new OffDutyCustomAdapter(context, arrayList);
            listview.setAdapter(adapter);
        }
    }
}
