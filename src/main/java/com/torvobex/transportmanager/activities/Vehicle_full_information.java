/*
 * Shows the full record of one vehicle. onCreate reads the vehicle id and a redirection flag from
 * the launching Intent, then init binds the views. If a customer id is stored, init builds a
 * RequestObject from stored preferences and runs a Vehicle_info_call, passing this activity as its
 * CallBack. requestCompleted later copies the first record of the returned list into the text
 * views. The redirection flag is read again by onBackPressed to choose which screen to return to.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.DeviceHealthAllVehicleListCustomAdaptor;
import com.torvobex.transportmanager.buisnessobject.Vehicle_full_information_modelclass;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.Vehicle_info_call;

import java.util.ArrayList;

public class Vehicle_full_information extends ParentActivity implements CallBack{

    LinearLayout navigation_lt;
    Toolbar toolbar;
    TextView toolbar_tv,vehicle_sim_telephone_no_tv,vehicle_status_tv,vehicle_device_type_tv,vehicle_tax_start_date_tv,
            vehicle_permit_end_date_tv,vehicle_permit_start_date_tv,vehicle_insurance_end_date_tv,vehicle_insurance_start_date_tv,
            vehicle_imei_tv,vehicle_type_code_tv,vehicle_number_tv,vehicle_engine_no_tv,vehicle_chaise_no_tv,vehicle_model_no_tv,
            vehicle_model_make_tv,vehicle_seat_capacity_tv,vehicle_mode_tv,vehicle_fuel_type_tv,vehicle_simcard_no_tv,vehicleName_tv,
            vehicle_tax_end_date_tv;
    Context context;
    ProgressBar loading_pb;
    ScrollView scrollView;
    DeviceHealthAllVehicleListCustomAdaptor adapter;

    ArrayList<Vehicle_full_information_modelclass> arrayList;

    /**
     * Taken from the "vehicle_id" extra and null when the launcher set none; init sends it
     * unchanged as the request's vehicle id.
     */
    String vehicle_id;
    /**
     * Stays false unless the launcher passed "redirection" as true; onBackPressed uses it to pick
     * NotificationActivity over DeviceHealthActivity.
     */
    Boolean redirection=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_info_layout);
        vehicle_id=getIntent().getStringExtra("vehicle_id");
        try {
            redirection=getIntent().getBooleanExtra("redirection",false);
        }catch (Exception e){
            e.printStackTrace();
        }
        // init has to run before the listener is set, because it is what assigns navigation_lt;
        // without it setOnClickListener would hit a null field.
        init();
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the side menu is showing calls toggle, and a tap while it is hidden
                // calls showMenu.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
    }

    public void init(){
        context = Vehicle_full_information.this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt=(LinearLayout)findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.title_activity_vehicle_info));

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // SRC_IN paints the spinner in the list_background_pressed colour while keeping the
        // drawable's own transparency.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        vehicle_sim_telephone_no_tv = (TextView) findViewById(R.id.vehicle_sim_telephone_no_tv);
        vehicle_simcard_no_tv = (TextView) findViewById(R.id.vehicle_simcard_no_tv);
        vehicle_status_tv = (TextView) findViewById(R.id.vehicle_status_tv);
        vehicle_device_type_tv = (TextView) findViewById(R.id.vehicle_device_type_tv);
        vehicle_tax_end_date_tv = (TextView) findViewById(R.id.vehicle_tax_end_date_tv);
        vehicle_permit_end_date_tv = (TextView) findViewById(R.id.vehicle_permit_end_date_tv);
        vehicle_permit_start_date_tv = (TextView) findViewById(R.id.vehicle_permit_start_date_tv);
        vehicle_insurance_end_date_tv = (TextView) findViewById(R.id.vehicle_insurance_end_date_tv);
        vehicle_insurance_start_date_tv = (TextView) findViewById(R.id.vehicle_insurance_start_date_tv);
        vehicle_imei_tv = (TextView) findViewById(R.id.vehicle_imei_tv);
        vehicle_type_code_tv = (TextView) findViewById(R.id.vehicle_type_tv);
        vehicle_number_tv = (TextView) findViewById(R.id.vehicle_number_tv);
        vehicle_engine_no_tv = (TextView) findViewById(R.id.vehicle_engine_no_tv);
        vehicle_chaise_no_tv = (TextView) findViewById(R.id.vehicle_chaise_no_tv);
        vehicle_model_no_tv = (TextView) findViewById(R.id.vehicle_model_no_tv);
        vehicle_model_make_tv = (TextView) findViewById(R.id.vehicle_model_make_tv);
        vehicle_seat_capacity_tv = (TextView) findViewById(R.id.vehicle_seat_capacity_tv);
        vehicle_tax_start_date_tv = (TextView) findViewById(R.id.vehicle_tax_start_date_tv);
        vehicle_mode_tv = (TextView) findViewById(R.id.vehicle_mode_tv);
        vehicle_fuel_type_tv = (TextView) findViewById(R.id.vehicle_fuel_type_tv);

        // The defaults decide what is sent when a key was never stored: customer_id and api_key
        // become null, user_id becomes "" and user_role becomes "customer".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String custID = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        String user_id = preferences.getString("user_id", "");
        String user_role = preferences.getString("user_role", "customer");

        // Only the customer id gates the request, so a missing api_key is still sent as null. With
        // no customer id, no call is made, a long toast asks the user to log in again, and the
        // views keep their layout text.
        if (custID != null) {
            RequestObject request = new RequestObject();
            request.custId = custID;
            request.api_key = api_key;
            request.userRole = user_role;
            request.user_id = user_id;
            request.vehicleid = vehicle_id;
            // The scroll view and progress bar go to the call along with the request, and this
            // activity is the CallBack whose requestCompleted receives the result.
            Vehicle_info_call call = new Vehicle_info_call(context, request, this, scrollView, loading_pb);
            call.execute();
        }
        else Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {
        // Both branches start a new target screen and then finish this one, so back leads to a
        // fixed screen rather than to whatever was below in the stack.
        if(redirection){
            Intent intent = new Intent(Vehicle_full_information.this, NotificationActivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(Vehicle_full_information.this, DeviceHealthActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    Log.e("destroyed","vehiclefullinfo");
    }



    @Override
    public void requestCompleted(Object responseObject) {
        Log.e(getLocalClassName(), "Callback in " + getLocalClassName());
        if (responseObject != null) {
            try {
                // The cast is unchecked. A response that is not an ArrayList throws
                // ClassCastException, which the catch below prints, and the views are left
                // untouched.
                arrayList = (ArrayList) responseObject;


                // Only element 0 is read. An empty list throws IndexOutOfBoundsException here and
                // nothing is filled. A failure on a later line leaves the fields above it already
                // set, because they are written one by one in this order.
                vehicle_sim_telephone_no_tv.setText(arrayList.get(0).get_vehicle_sim_telephone_no());
                vehicle_simcard_no_tv.setText(arrayList.get(0).get_vehicle_simcard_no());
                vehicle_status_tv.setText(arrayList.get(0).get_vehicle_status());
                vehicle_device_type_tv.setText(arrayList.get(0).get_vehicle_device_type());
                vehicle_tax_end_date_tv.setText(arrayList.get(0).get_vehicle_tax_end_date());
                vehicle_permit_end_date_tv.setText(arrayList.get(0).get_vehicle_permit_end_date());
                vehicle_permit_start_date_tv.setText(arrayList.get(0).get_vehicle_permit_start_date());
                vehicle_insurance_end_date_tv.setText(arrayList.get(0).get_vehicle_insurance_end_date());
                vehicle_insurance_start_date_tv.setText(arrayList.get(0).get_vehicle_insurance_start_date());
                vehicle_imei_tv.setText(arrayList.get(0).get_vehicle_imei());
                // The vehicle type goes into the field named for the type code, which is bound to
                // the vehicle_type_tv view.
                vehicle_type_code_tv.setText(arrayList.get(0).get_vehicle_type());
                vehicle_number_tv.setText(arrayList.get(0).get_vehicle_number());
                vehicle_engine_no_tv.setText(arrayList.get(0).get_vehicle_engine_no());
                vehicle_chaise_no_tv.setText(arrayList.get(0).get_vehicle_chaise_no());
                vehicle_model_no_tv.setText(arrayList.get(0).get_vehicle_model_no());
                vehicle_model_make_tv.setText(arrayList.get(0).get_vehicle_model_make());
                vehicle_seat_capacity_tv.setText(arrayList.get(0).get_vehicle_seat_capacity());
                vehicle_tax_start_date_tv.setText(arrayList.get(0).get_vehicle_tax_start_date());
                vehicle_mode_tv.setText(arrayList.get(0).get_vehicle_mode());
                vehicle_fuel_type_tv.setText(arrayList.get(0).get_vehicle_fuel_type());

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("valuesssss", arrayList.toString());
        }
    }
}
