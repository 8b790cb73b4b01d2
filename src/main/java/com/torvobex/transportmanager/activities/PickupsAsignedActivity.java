/*
 * Shows the list of assigned pickups loaded from the server and lets the user re-sort it with
 * three buttons. init reads the customer id, API key, user id and role from default shared
 * preferences and, when a customer id exists, starts a ListPickAsignedCall with this activity as
 * its CallBack. requestCompleted then stores the returned list and binds it to a new adapter.
 * Sorts reorder that shared list in place and only redraw the adapter, and back always goes
 * through callHome.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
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
import com.torvobex.transportmanager.adapters.PickupAssignedCustomAdapter;
import com.torvobex.transportmanager.buisnessobject.PickUpAssigned;
import com.torvobex.transportmanager.comparators.PickUpQueueComparator;
import com.torvobex.transportmanager.comparators.PickupRejectedComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListPickAsignedCall;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description:Pickup page ,Menu activty
 */
public class PickupsAsignedActivity extends ParentActivity implements CallBack {

    ListView listView; Context context;
    Toolbar toolbar;TextView toolbar_tv;LinearLayout navigation_lt;
    PickupAssignedCustomAdapter adaptor;
    ProgressBar loading_pb;
    /**
     * Null until requestCompleted runs; the adapter is built on this same list, so sorting it in
     * place reorders the rows.
     */
    ArrayList<PickUpAssigned> arrayList ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickups_asigned);
// Runs first because it assigns listView and navigation_lt, which the listeners below dereference.
init();
        // Row taps trigger no action on this screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        Button btn_acceptedID=(Button)findViewById(R.id.btn_acceptedID);
        Button btn_queueID=(Button)findViewById(R.id.btn_queueID);
        Button btn_rejectedID=(Button)findViewById(R.id.btn_rejectedID);

        btn_acceptedID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(arrayList!=null)
                    {
                        // Orders by PickUpAssigned's own compareTo. adaptor is assigned in the
                        // same step as arrayList, so once the null check passes it is non-null
                        // too.
                        Collections.sort(arrayList);
                        adaptor.notifyDataSetChanged();
                        // Replays the list's layout animation so the new order is visible as a
                        // change.
                        listView.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_queueID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(arrayList!=null)
                    {
                        // Same in-place sort and redraw as above, with the ordering defined by
                        // PickUpQueueComparator.
                        Collections.sort(arrayList,new PickUpQueueComparator());
                        adaptor.notifyDataSetChanged();
                        listView.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_rejectedID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(arrayList!=null)
                    {
                        Collections.sort(arrayList,new PickupRejectedComparator());
                        adaptor.notifyDataSetChanged();
                        listView.startLayoutAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // menu_sliding comes from ParentActivity; a tap closes an open menu and opens a
                // closed one.
                if(menu_sliding.isMenuShowing())
                {
                    menu_sliding.toggle();
                }else{
                    menu_sliding.showMenu();
                }
            }
        });
    }

/**
 * Description:init method to create view and custom layout
 * and make a service call to get the pickup lists
 * */
    public void init(){
        context=this;
        toolbar = (Toolbar)findViewById(R.id.toolBar);
        toolbar_tv = (TextView)findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout)findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.pick_veh_str));
        loading_pb= (ProgressBar)findViewById(R.id.loading_pb);
        // Tints the spinner's indeterminate drawable; SRC_IN replaces its colour while keeping its
        // shape.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        listView = (ListView)findViewById(R.id.lVPickAssiged);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only customer_id decides whether the request is made; a missing api_key stays null,
        // while user_id defaults to an empty string and user_role to "customer".
        String custID = preferences.getString("customer_id",null);
        String api_key = preferences.getString("api_key",null);
        String user_id  = preferences.getString("user_id","");
        String user_role  = preferences.getString("user_role","customer");

        if(custID!=null){
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;
            // The call receives this activity as CallBack together with the list view and spinner;
            // results arrive in requestCompleted.
            ListPickAsignedCall call = new ListPickAsignedCall(context,request,this,listView,loading_pb);
            call.execute();
        }else{
            // With no stored customer id nothing is loaded, and the null checks keep the sort
            // buttons inactive.
            Toast.makeText(context,getResources().getString(R.string.Please_logout_and_login_Again),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        callHome();
    }

    @Override
    public void requestCompleted(Object responseObject) {
        // A null response keeps whatever list and adapter were set before; otherwise a new adapter
        // replaces the old one.
        if(responseObject!=null){
            arrayList = (ArrayList<PickUpAssigned>) responseObject;
            adaptor = new PickupAssignedCustomAdapter(context,arrayList);
            listView.setAdapter(adaptor);
        }
    }
}
