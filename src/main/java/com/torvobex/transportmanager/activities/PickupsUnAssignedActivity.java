/*
 * Shows unassigned pickups fetched from the server and lets the user re-sort them with three
 * buttons. init reads only the customer id and API key from default shared preferences and starts
 * a ListUnAssigenedCall with this activity as its CallBack. requestCompleted then keeps the
 * returned list and binds it to a new UnAssignedAdapter. Each sort button reorders that list in
 * place and refreshes the adapter, without a layout animation.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.UnAssignedAdapter;
import com.torvobex.transportmanager.buisnessobject.PickUpsUnassigned;
import com.torvobex.transportmanager.comparators.UnAssignedPickupsDropComparator;
import com.torvobex.transportmanager.comparators.UnAssignedPickupsPoinComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListUnAssigenedCall;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description:Unassigned pickups view page
 */
public class PickupsUnAssignedActivity extends ParentActivity implements CallBack {
    ListView listview;
    Context context;
    UnAssignedAdapter adapter;
    /**
     * Null until a non-null response arrives; shared with the adapter, so in-place sorts change
     * the displayed order.
     */
    ArrayList<PickUpsUnassigned> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_unassigned);
        // init has already assigned listview before the lookup below and has started the request.
        init();


        listview = (ListView)findViewById(R.id.lVNotTrackable);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        Button btnVehicleType=(Button)findViewById(R.id.btnVehicleType);

        Button btnDistance=(Button)findViewById(R.id.btnDistance);
        Button btnRunningTime=(Button)findViewById(R.id.btnRunningTime);
        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(arrayList!=null)
                    {
                        // Orders by PickUpsUnassigned's own compareTo; before a response, the null
                        // check turns the tap into a no-op.
                        Collections.sort(arrayList);
                        adapter.notifyDataSetChanged();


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
                    if(arrayList!=null)
                    {
                        // Same in-place sort and redraw, with the ordering defined by
                        // UnAssignedPickupsPoinComparator.
                        Collections.sort(arrayList,new UnAssignedPickupsPoinComparator());
                        adapter.notifyDataSetChanged();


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
                    if(arrayList!=null)
                    {
                        // Same pattern again, with the ordering defined by
                        // UnAssignedPickupsDropComparator.
                        Collections.sort(arrayList,new UnAssignedPickupsDropComparator());
                        adapter.notifyDataSetChanged();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Description:Initializing
     * and fetching the unassigned pickups
     * based on customer id and apikey
     */
    public void init(){
        context=this;
        listview = (ListView)findViewById(R.id.lVNotTrackable);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String custID = preferences.getString("customer_id",null);
        String api_key = preferences.getString("api_key",null);

        // Only a stored customer id triggers the request; unlike the other list screens, no user
        // id, role or spinner is passed to the call.
        if(custID!=null){
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            ListUnAssigenedCall call = new ListUnAssigenedCall(context,request,this);
            call.execute();
        }else{
            // The message is a literal string here, not a string resource.
            Toast.makeText(context,"Sorry,please logout and login again",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        callHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("LOG", "AvailableVehicleActivity Activity Destory");
    }

    @Override
    public void requestCompleted(Object responseObject) {
        // Logged at error level on every callback, including null responses.
        Log.e(getLocalClassName(),"Callback in "+ getLocalClassName());
        if(responseObject!=null){
            // Raw cast: the response is taken to be a list of PickUpsUnassigned without a type
            // check.
            arrayList = (ArrayList) responseObject;
            Log.e("Size Of unasigne list",""+arrayList.size());
            adapter = new UnAssignedAdapter(context,arrayList);
            // Each non-null response replaces the adapter; a null response leaves the previous
            // list shown.
            listview.setAdapter(adapter);
        }
    }

}
