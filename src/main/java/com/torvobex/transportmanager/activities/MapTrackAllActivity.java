/*
 * Tracks all of a customer's vehicles: one first request through TarckAllVehicleCall, then a
 * repeating poll. Nothing is drawn here; results are posted on EventBus, as
 * TrackAllResponseObjectEvent for the first response and TrackContinuousResponse for each poll,
 * for the Listing and Map tab fragments to consume. After a non-null first response the run
 * Runnable starts 1 s later. Each round executes a CurrentPosTask that POSTs the credentials and
 * device language as JSON, and its onPostExecute posts run again 8 s later.
 * Status_Class.MAP_TRACK_ALL_RUN_DECISION gates the loop: set true in onCreate, cleared on back,
 * and onDestroy removes pending rounds.
 */
package com.torvobex.transportmanager.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.TabsPagerAdapter;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.classes.TrackAllResponseObjectEvent;
import com.torvobex.transportmanager.classes.TrackContinuousResponse;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.TarckAllVehicleCall;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MapTrackAllActivity extends ParentActivity implements CallBack {


    private int width;
    private int height;

    private FragmentTabHost tabHost;
    String school_url;
    String bus_url;
    String image_url;
    Bitmap icon;
    Bitmap school_icon;
    public ImageLoader imageLoader;
    byte[] imageAsBytes = null;
    UrlContainer urlContainer;
    private GoogleMap googleMap;
    ArrayList<VehicleLocationMarker> markers_new_markers;
    private MarkerOptions markerOptions_for_school, markerOptions;
    ArrayList<Marker> marker_list = new ArrayList<Marker>();
    ArrayList<String> Bus_number_new = new ArrayList<String>();
    ImageView driver;
    String driverimage;
    ProgressBar loading_pb;
    ArrayList<String> Bus_number = new ArrayList<String>();
    Context context;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute. A failed round
     * leaves it unchanged, so the previous response (or null before the first success) is posted
     * again.
     */
    JSONObject responsejsonObject;
    /**
     * One object shared by all rounds; each onPreExecute puts the same keys again, overwriting
     * their old values.
     */
    JSONObject objJsonObject = new JSONObject();
    private ActionBar actionBar;
    int school_marker_count = 0;
    /**
     * Created with the activity on the main thread, so run and each task it starts run on the main
     * thread.
     */
    Handler handler = new Handler();
    LinearLayout navigation_lt;
    Object responseObject;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    TextView toolbar_tv;
    TabLayout tabLayout;
    private String[] tabs = {"Listing", "Map"};
    private TabsPagerAdapter mAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trackallmain);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt=(LinearLayout)findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.trackAll));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner with the list pressed-background color.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        context = this;
        urlContainer = new UrlContainer();
        imageLoader = new ImageLoader(context);
        // Turns MAP_COMPLETE_RUN_DECISION off and turns on the flag that run checks before each
        // request.
        Status_Class.MAP_COMPLETE_RUN_DECISION = false;
        Status_Class.MAP_TRACK_ALL_RUN_DECISION = true;
        getSreenDimanstions();
        setFragments();
        webServiceCall();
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
    void setFragments() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Insertion order sets tab order: the listing tab comes first, then the map tab.
        mAdapter.addFragment(new TrackAllListingFragmnet(),context.getResources().getString(R.string.listing_txt));
        mAdapter.addFragment(new TrackAllMapFragment(),context.getResources().getString(R.string.map_txt));
        viewPager.setAdapter(mAdapter);

    }

    /**
     * Starts the poll loop 1000 ms after the first response has been posted.
     */
    private void drawMarkerOnMap() {
        handler.postDelayed(run, 1000);
    }

    /**
     * The spinner shows until requestCompleted or one of the early exits hides it. With no
     * connection an internet settings alert is shown. With no stored customer_id the user is told
     * to log in again. Neither case sends a request or starts the poll loop.
     */
    private void webServiceCall() {
        DialogUtility dialogUtility = new DialogUtility(context);
        loading_pb.setVisibility(View.VISIBLE);
        if (dialogUtility.isInternetConnected()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String cust_id = preferences.getString("customer_id", null);
            String api_key = preferences.getString("api_key", null);
            String user_id = preferences.getString("user_id", "");
            // A missing role defaults to "customer", so no user_id is added in the poll body.
            String user_role = preferences.getString("user_role", "customer");
            if (cust_id != null) {
                RequestObject request = new RequestObject();
                request.custId = cust_id;
                request.api_key = api_key;
                request.userRole = user_role;
                request.user_id = user_id;
                request.metering_status = "1";
                // Passing this activity as the CallBack routes the result to requestCompleted.
                TarckAllVehicleCall call = new TarckAllVehicleCall(context, request, this);
                call.execute();
            } else {
                loading_pb.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();
            }
        } else {
            loading_pb.setVisibility(View.GONE);
            dialogUtility.showInternetSettingsAlert();
        }
    }

    /**
     * Clearing the flag first makes any round already scheduled return without a request and
     * without rescheduling, so the loop ends.
     */
    @Override
    public void onBackPressed() {
        try {
            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
            callHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSreenDimanstions() {
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    @Override
    public void requestCompleted(Object responseObject) {
        // A null first response only hides the spinner; the poll loop is never started.
        if (responseObject != null) {
            EventBus.getDefault().post(new TrackAllResponseObjectEvent(responseObject));
            drawMarkerOnMap();
            loading_pb.setVisibility(View.GONE);
        } else {
            loading_pb.setVisibility(View.GONE);
        }
    }

    /**
     * One round of the poll loop. With no connection it retries after 8 seconds without a request.
     * Otherwise the task's onPostExecute schedules the next round. When the flag is false, or the
     * screen is destroyed, nothing is rescheduled and the loop stops.
     */
    Runnable run = new Runnable() {
        // Created once with the Runnable and reused for every connectivity check.
        DialogUtility dialogUtility = new DialogUtility(MapTrackAllActivity.this);

        @Override
        public void run() {
            // A task still running during onDestroy posts run again from onPostExecute after
            // removeCallbacks has run; this check ends such a late round.
            if (isDestroyed()) {
                return;
            }
            if(dialogUtility.isInternetConnected()){
                try {
                    if (Status_Class.MAP_TRACK_ALL_RUN_DECISION) {  //Condition to run this task
                        try {
                            // If the task can't be started, the round retries 8 s later; otherwise
                            // the task's onPostExecute schedules the next round.
                            new CurrentPosTask().execute();
                        } catch (Exception e) {
                            try {
                                handler.postDelayed(run, 8000);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (Status_Class.MAP_TRACK_ALL_RUN_DECISION) {
                try {
                    handler.postDelayed(run, 8000);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Next poll round 8000 ms after the previous response was posted.
     */
    private void change_marker_positions() {
        handler.postDelayed(run, 8000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending posts of run so no new round starts after the screen is gone.
        handler.removeCallbacks(run);
    }

    /**
     * Lets the tab fragments reach the activity's sliding menu.
     */
    public SlidingMenu getSlidingMenu() {
        return menu_sliding;
    }

    public class CurrentPosTask extends AsyncTask<String, String, String> {
        /**
         * The URL is read once from UrlContainer when the task is constructed.
         */
        private String URLforsingle = urlContainer.TrackAllURL;

        @Override
        protected void onPreExecute() {
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String cust_id = preferences.getString("customer_id", null);
                String api_key = preferences.getString("api_key", null);
                String user_id = preferences.getString("user_id", "");
                String user_role = preferences.getString("user_role", "customer");
                // Without a stored customer_id nothing is put, and the request still goes out with
                // whatever the shared object held from earlier rounds, or empty on the first
                // round.
                if (cust_id != null) {
                    objJsonObject.put("customer_id", cust_id);
                    objJsonObject.put("api_key", api_key);
                    // Only a "fleet-manager" role adds user_id, which limits the response to that
                    // user's vehicles. For other roles a user_id put in an earlier round stays in
                    // the shared object.
                    if (user_role.equals("fleet-manager")) {
                        objJsonObject.put("user_id", user_id);
                    }
                    // Two-letter language code of the device locale, e.g. "en".
                    String language_Trans = Locale.getDefault().getLanguage();
                    objJsonObject.put("language", language_Trans);
                    Log.e("continuse_trackall_URL", URLforsingle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // A new client for each round; the finally block shuts its connection manager so each
            // poll releases its connections.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Only the connection timeout is set (10000 ms); there is no read timeout.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpPost httpPost = new HttpPost(URLforsingle);
                StringEntity se = new StringEntity(objJsonObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient
                        .execute(httpPost);

                int statusCode = httpResponse.getStatusLine()
                        .getStatusCode();

                // A non-200 status becomes an exception caught by the generic catch below, so
                // responsejsonObject keeps its previous value.
                if (!(statusCode == HttpStatus.SC_OK)) {
                    throw new Exception("Internet error " + statusCode);
                } else {
                    String value = EntityUtils
                            .toString(httpResponse.getEntity(),
                                    HTTP.UTF_8);
                    responsejsonObject = new JSONObject(value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Always null; the parsed response goes through the responsejsonObject field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Posts every round, even when this poll failed, so subscribers must handle a null or
            // repeated response.
            EventBus.getDefault().post(new TrackContinuousResponse(responsejsonObject));
            try{
                change_marker_positions();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
