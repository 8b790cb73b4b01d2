/*
 * Loads the idle-vehicle list for the logged-in customer and shows it in a list that the user can
 * re-sort and tap through to a map screen. onCreate calls init, which reads the login values from
 * the default shared preferences and starts a ListIdleVehicleCall with this activity as its
 * CallBack. requestCompleted then stores the returned list in arrayList and binds a new
 * IdleVehicleCustomAdaptor to it. The three sort buttons reorder that same list in place and
 * refresh the adapter. Tapping a row passes that vehicle's details to IdleMarkerActivity and
 * closes this screen.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.IdleVehicleCustomAdaptor;
import com.torvobex.transportmanager.buisnessobject.IdleVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListIdleVehicleCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IdleVehicleActivity extends ParentActivity implements CallBack {
    ListView listview;
    Toolbar toolbar;
    TextView toolbar_tv;
    /**
     * Null until a non-null response arrives; the adapter holds this same list object, so an
     * in-place sort shows up once notifyDataSetChanged is called.
     */
    ArrayList<IdleVehicle> arrayList;
    Context context;
    ProgressBar loading_pb;
    LinearLayout navigation_lt;
    /**
     * Created only in requestCompleted, together with arrayList, so it is non-null whenever
     * arrayList is.
     */
    IdleVehicleCustomAdaptor adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idle_vehicle);
        // init must run after setContentView, because it looks up views and passes the ListView
        // and ProgressBar to the network call.
        init();
        listview = (ListView) findViewById(R.id.lVOthers);

        listview.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        DialogUtility dialogUtility = new DialogUtility(context);
                        // The connection is checked before the map screen opens; with no
                        // connection only a short toast is shown and the list stays.
                        if (dialogUtility.isInternetConnected()) {
                            try {
                                Intent intent = new Intent(context, IdleMarkerActivity.class);
                                // SINGLE_TOP reuses an IdleMarkerActivity already at the top of
                                // the task instead of stacking a second one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Every extra comes from the row at the tapped position, which
                                // matches the adapter because both read the same list.
                                intent.putExtra("latitude", arrayList.get(position).getLatitude());
                                intent.putExtra("longitude", arrayList.get(position).getLongitude());

                                intent.putExtra("vehicle_number", arrayList.get(position).getVehicleNumber());
                                intent.putExtra("name", arrayList.get(position).getDriverName());
                                intent.putExtra("mobile", arrayList.get(position).getDriverNumber());
                                intent.putExtra("loc_current_time", arrayList.get(position).getTime());
                                intent.putExtra("url", arrayList.get(position).getDriverImage());

                                startActivity(intent);
                                // This screen is closed once the map screen starts, so it is not
                                // left beneath it.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.NoInternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        /* sort button code */

        final Button btnVehicleType = (Button) findViewById((R.id.btnVehicleType));
        Button btnDistance = (Button) findViewById(R.id.btnDistance);
        Button btnRunningTime = (Button) findViewById(R.id.btnRunningTime);

        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Before the first response there is nothing to sort, and the tap does
                    // nothing.
                    if (arrayList != null) {
                        Collections.sort(arrayList, new Comparator<IdleVehicle>() {
                            @Override
                            public int compare(IdleVehicle lhs, IdleVehicle rhs) {
                                // String.compareTo orders by UTF-16 values, so it is
                                // case-sensitive: "Bus" (B = 66) sorts before "auto" (a = 97).
                                return lhs.getVehicleName().compareTo(rhs.getVehicleName());
                            }
                        });

                        // Any exception thrown while sorting, for example by a null name, goes to
                        // the catch below, so the refresh and the animation are skipped.
                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        btnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (arrayList != null) {
                        Collections.sort(arrayList, new Comparator<IdleVehicle>() {
                            @Override
                            public int compare(IdleVehicle lhs, IdleVehicle rhs) {
                                // Orders the rows by driver name, using the same case-sensitive
                                // string comparison.
                                return lhs.getDriverName().compareTo(rhs.getDriverName());
                            }
                        });

                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        btnRunningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (arrayList != null) {
                        Collections.sort(arrayList, new Comparator<IdleVehicle>() {
                            @Override
                            public int compare(IdleVehicle lhs, IdleVehicle rhs) {
                                // Vehicle numbers are compared as strings, so "10" sorts before
                                // "9".
                                return lhs.getVehicleNumber().compareTo(rhs.getVehicleNumber());
                            }
                        });

                        adapter.notifyDataSetChanged();
                        listview.startLayoutAnimation();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sliding menu if it is closed and closes it if it is open.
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
        toolbar_tv.setText(context.getResources().getString(R.string.idle_veh_str));
        // Assigned here rather than only in onCreate, because the call below receives this
        // ListView.
        listview = (ListView) findViewById(R.id.lVOthers);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the loading spinner with the pressed-list colour; SRC_IN keeps the spinner's shape
        // and replaces its colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing customer_id is taken to mean the user is not logged in, so no request is sent;
        // user_id defaults to "" and user_role to "customer".
        String custID = sharedPreferences.getString("customer_id", null);
        String api_key = sharedPreferences.getString("api_key", null);

        String user_id = sharedPreferences.getString("user_id", "");
        String user_role = sharedPreferences.getString("user_role", "customer");

        if (custID != null) {
            RequestObject requestObject=new RequestObject();
            requestObject.custId=custID;
            requestObject.api_key=api_key;
            requestObject.userRole= user_role;
            requestObject.user_id= user_id;
            // The request runs with this activity as its callback, so the result comes back
            // through requestCompleted.
            ListIdleVehicleCall call = new ListIdleVehicleCall(context, requestObject, this, listview, loading_pb);
            call.execute();
        } else {
            Toast toast = Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen via callHome rather than to the previous activity.
        this.callHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("destroyed", "OtherActivity");

    }

    @Override
    public void requestCompleted(Object responseObject) {
        Log.e(this.getLocalClassName(), "Callback" + this.getLocalClassName());
        // A null response leaves the current list and adapter unchanged.
        if (responseObject != null) {
            // The unchecked cast assumes the call always returns an ArrayList of IdleVehicle.
            arrayList = (ArrayList<IdleVehicle>) responseObject;
            adapter = new IdleVehicleCustomAdaptor(context, arrayList);
            listview.setAdapter(adapter);
        }
    }
}
