/*
 * Loads a list of vehicles for the logged-in customer and shows it in a ListView with three sort
 * buttons. init reads the customer id, API key, user id and role from the default
 * SharedPreferences and, when a customer id exists, starts a ListNeverTrackedVehicleCall with this
 * activity as its CallBack. requestCompleted stores the returned list and wraps it in a fresh
 * adapter. The sort buttons reorder that same list in place and redraw it, so they do nothing
 * until a response has arrived. init must run before the listeners are attached, because it
 * assigns navigation_lt.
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
import com.torvobex.transportmanager.adapters.NeverTrackedVehicleCustomAdapter;
import com.torvobex.transportmanager.buisnessobject.OthersVehicle;
import com.torvobex.transportmanager.comparators.OtherDiriverNameComparator;
import com.torvobex.transportmanager.comparators.OtherVNUMComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListNeverTrackedVehicleCall;

import java.util.ArrayList;
import java.util.Collections;

public class NeverTrackedVehicle extends ParentActivity implements CallBack {

    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ListView listview;
    ProgressBar loading_pb;
    /**
     * Both stay null until requestCompleted gets a non-null response; they are always assigned
     * together, so a non-null arrayList means an adapter exists.
     */
    ArrayList<OthersVehicle> arrayList;
    NeverTrackedVehicleCustomAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_never_tracked_vehicle);

        // Runs first: it looks up navigation_lt, which is used below, and it sends the request.
        init();

        listview = (ListView) findViewById(R.id.lVOthers);

        Button btnVehicleType = (Button) findViewById(R.id.btnVehicleType);
        Button btnDistance = (Button) findViewById(R.id.btnDistance);
        Button btnRunningTime = (Button) findViewById(R.id.btnRunningTime);

        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Taps made before the response arrives find a null list and are ignored.
                    if (arrayList != null) {
                        // Sorts the shared list in place by the elements' natural ordering, then
                        // asks the adapter to redraw and replays the list's layout animation.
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
                        // Same in-place sort as above, but ordered by OtherDiriverNameComparator.
                        Collections.sort(arrayList,
                                new OtherDiriverNameComparator());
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
                        // Same in-place sort, ordered by OtherVNUMComparator.
                        Collections.sort(arrayList, new OtherVNUMComparator());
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
        toolbar_tv.setText(context.getResources().getString(R.string.NeverTracked));

        listview = (ListView) findViewById(R.id.lVOthers);


        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // SRC_IN keeps the spinner's shape but paints it entirely in the list_background_pressed
        // colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String custID = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        // With nothing stored, user_id falls back to an empty string and user_role to "customer",
        // while the API key may stay null.
        String user_id = preferences.getString("user_id", "");
        String user_role = preferences.getString("user_role", "customer");

        // No stored customer id means no login data: the user gets a toast, no request is sent,
        // and the list stays empty.
        if (custID != null) {
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;
            // The list view and spinner go to the call, and this activity is passed as the
            // CallBack through whose requestCompleted the response returns.
            ListNeverTrackedVehicleCall call = new ListNeverTrackedVehicleCall(context, request,
                    this, listview, loading_pb);
            call.execute();

        } else {
            Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through callHome instead of the default finish.
        callHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed", "OtherActivity");
    }

    @Override
    public void requestCompleted(Object responseObject) {
        Log.e(getLocalClassName(), "Callback" + getLocalClassName());
        if (responseObject != null) {
            // The cast is unchecked: the response must be an ArrayList of OthersVehicle. A null
            // response leaves any earlier list and adapter in place.
            arrayList = (ArrayList<OthersVehicle>) responseObject;
            // A new adapter is built for each response and replaces the previous one on the list
            // view.
            adapter = new NeverTrackedVehicleCustomAdapter(context, arrayList);
            listview.setAdapter(adapter);
        }
    }
}
