/*
 * Shows a health report for one tracked device. onCreate binds the toolbar and report views, then
 * Report builds a request from stored customer credentials and the IMEI passed in the launching
 * Intent, and runs a ReportingCall with this activity as its CallBack. requestCompleted copies the
 * returned ResponseObject fields into the text and image views, choosing battery icons from the
 * status strings and the charge percentage. Back navigation goes to either the notification screen
 * or the device health screen, depending on the redirection extra.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ReportingCall;

public class ReportActivity extends ParentActivity implements CallBack {

    ImageView device_battery_level;
    ScrollView scrollView;

    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    /**
     * Battery charge percentage parsed from the last response; it decides which battery level icon
     * is shown.
     */
    int value;
    Context context;
    ProgressBar loading_pb;
    SharedPreferences sharedPreferencesfordevice;
    /**
     * Set from the launching Intent's "redirection" extra; true sends the Back button to
     * NotificationActivity instead of DeviceHealthActivity.
     */
    Boolean redirection = false;

    TextView device_battery_tv1, device_battery_tv2, vehicle_battery_voltage_tv1, pending_messages_tv1, rfid_tv1,
            currenlocation_tv1, last_message_tv1, Gps_quality_tv;
    TextView panic_alarm_tv, current_status_tv;
    ImageView  device_batteryImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlayout);
        context = this;
        try {
            redirection = getIntent().getBooleanExtra("redirection", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.health));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the spinner's indeterminate drawable with the pressed list colour; SRC_IN keeps
        // the drawable's shape and replaces only its colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        scrollView = (ScrollView) findViewById(R.id.scrollView);


        // init has to run before Report because the response handler writes into the views that
        // init looks up.
        init();
        Report();

        navigation_lt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the sliding menu inherited from ParentActivity: it closes the menu when
                // it is open and opens it otherwise.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
    }

    private void init() {
        Gps_quality_tv = (TextView) findViewById(R.id.textViewgps10);
        device_battery_tv1 = (TextView) findViewById(R.id.textView1);
        device_battery_tv2 = (TextView) findViewById(R.id.textView2);
        vehicle_battery_voltage_tv1 = (TextView) findViewById(R.id.textView3);
        pending_messages_tv1 = (TextView) findViewById(R.id.textView4);
        rfid_tv1 = (TextView) findViewById(R.id.textView5);
        currenlocation_tv1 = (TextView) findViewById(R.id.textView7);
        last_message_tv1 = (TextView) findViewById(R.id.textView9);
        device_batteryImageView = (ImageView) findViewById(R.id.imageView2);
        panic_alarm_tv = (TextView) findViewById(R.id.panicimagebutton);
        current_status_tv = (TextView) findViewById(R.id.statusimagebutton);
        device_battery_level = (ImageView) findViewById(R.id.imageViewbatery);

    }

    /**
     * Reads customer_id and api_key from the default shared preferences (null when never stored)
     * and the imei extra from the Intent. With no connection it shows the settings alert and sends
     * no request.
     */
    private void Report() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cust_id = preferences.getString("customer_id", null);
        String api_key = preferences.getString("api_key", null);
        DialogUtility dialogUtility = new DialogUtility(this);
        if (dialogUtility.isInternetConnected()) {
            Intent intent = getIntent();
            try {
                RequestObject request = new RequestObject();
                request.custId = cust_id;
                request.api_key = api_key;
                request.imei = intent.getStringExtra("imei");
                // The scroll view and progress bar are handed to the call together with this
                // activity as CallBack; requestCompleted expects the result as a ResponseObject.
                ReportingCall Call = new ReportingCall(this, request, this, scrollView, loading_pb);
                Call.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogUtility.showInternetSettingsAlert();
        }

    }


    @Override
    public void onBackPressed() {
        // Both branches start the target with FLAG_ACTIVITY_SINGLE_TOP and then call finish, so
        // this screen leaves the back stack either way.
        if (redirection) {
            Intent notificationIntent = new Intent(this.getApplicationContext(), NotificationActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(notificationIntent);
            finish();
        } else {
            Intent deviceHealthIntent = new Intent(this.getApplicationContext(), DeviceHealthActivity.class);
            deviceHealthIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(deviceHealthIntent);
            finish();
        }

    }

    @Override
    public void requestCompleted(Object reponse) {

        Log.e("inside call back", "jolly");
        ResponseObject response = (ResponseObject) reponse;
        Log.e(getLocalClassName(), "Callback in " + getLocalClassName());
        // A null response leaves every view untouched.
        if (response != null) {
            Log.e("not null", "");
            try {
                // The charge level is parsed first, so a non-numeric or null value throws before
                // any view changes, and the catch skips the whole update. A null status string
                // later on stops the update at that point in the same way, leaving the remaining
                // views as they were.
                value = Integer.parseInt(response.battery_charge_level);
                device_battery_tv1.setText(response.battery_charge_level + "%");
                device_battery_tv2.setText(response.battery_charge_status);
                vehicle_battery_voltage_tv1.setText(response.battery_voltage + "v");
                pending_messages_tv1.setText(response.pending_gprs_packets);

                // Only these three statuses change the icon; any other value keeps the previous
                // image.
                if (response.battery_charge_status.equals("Charged")) {
                    device_batteryImageView.setImageResource(R.drawable.battery_charged);
                } else if (response.battery_charge_status.equals("Charging")) {
                    device_batteryImageView.setImageResource(R.drawable.battery_charging);
                } else if (response.battery_charge_status.equals("Discharging")) {
                    device_batteryImageView.setImageResource(R.drawable.battery_discharging);
                }

                currenlocation_tv1.setText(response.current_address);


                // Panic status "0" shows the disabled text and "1" the enabled text; the metering
                // block below works the same way for "Running" and "Parked". Any other value
                // leaves the text unchanged.
                if (response.panic_status.equals("0")) {
                    panic_alarm_tv.setText(getApplicationContext().getString(R.string.disable_txt));
                } else if (response.panic_status.equals("1")) {
                    panic_alarm_tv.setText(getApplicationContext().getString(R.string.enable_txt));
                }

                if (response.metering_status.equals("Running")) {
                    current_status_tv.setText(getApplicationContext().getString(R.string.running_txt));
                } else if (response.metering_status.equals("Parked")) {
                    current_status_tv.setText(getApplicationContext().getString(R.string.parked_txt));
                }


                // The ranges cover every integer: up to 20, 21 to 49, 50 to 74, 75 to 94, and 95
                // or more each select one drawable. For example, a charge of 60 passes only the 50
                // to 74 test and shows sevetyfivebattery.
                if (value <= 20) {
                    device_battery_level.setImageResource(R.drawable.zerobattery);
                }
                if ((value > 20) && (value < 50)) {
                    device_battery_level.setImageResource(R.drawable.twentyfivebattery);
                }
                if ((value >= 50) && (value < 75)) {
                    device_battery_level.setImageResource(R.drawable.sevetyfivebattery);
                }
                if ((value >= 75) && (value < 95)) {
                    device_battery_level.setImageResource(R.drawable.seventyfiveperc);
                }
                if ((value >= 95)) {
                    device_battery_level.setImageResource(R.drawable.hundredperc);
                }


                // Date and time are joined with one space; a null part appears as the text "null"
                // because of string concatenation.
                last_message_tv1.setText(response.logged_date + " " + response.logged_time);
                Gps_quality_tv.setText(response.Gps_Quality);


            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("result", "" + response.imei);
        }


    }
}
