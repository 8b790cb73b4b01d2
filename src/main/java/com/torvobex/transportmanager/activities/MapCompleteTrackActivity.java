/*
 * Shows one vehicle's trip on a Google Map and then keeps that vehicle's marker moving to its
 * latest reported position. onCreate starts webServiceCall, whose TarckSingleVehicleCall reports
 * back through requestCompleted. That callback starts Bitmap_downloader to fetch the bus and
 * school icons, and its onPostExecute calls drawRouteOnMap. drawRouteOnMap places the vehicle,
 * school and numbered pickup markers and fits the camera. It also sends the pickup points in
 * chunks through ReadTask and ParserTask, which draw red driving polylines. It then starts a
 * polling loop in which the run Runnable launches CurrentPosTask, whose onPostExecute animates the
 * vehicle marker and schedules the next run, as long as the shared
 * Status_Class.MAP_COMPLETE_RUN_DECISION flag stays true.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.gcm.PathJSONParser;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.TarckSingleVehicleCall;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallBack so that the single-vehicle request can hand its marker list to
 * requestCompleted.
 */
public class MapCompleteTrackActivity extends ParentActivity implements CallBack {
    GoogleMap googleMap;
    Context context;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ProgressBar loading_pb;
    private int width, height;
    LatLng  lastbus;
    Bitmap icon, school_icon;
    String school_url, bus_url, image_url;
    /**
     * Holds the list from the first request, with the vehicle at index 0, the school at index 1
     * and pickup points after that; CurrentPosTask later replaces it with an empty list.
     */
    private ArrayList<VehicleLocationMarker> markers;
    public ImageLoader imageLoader = new ImageLoader(this);
    UrlContainer urlContainer;
    String customeridString, apikeyString, vehicle_id, driverimage, Driver_name;
    Marker newmark;
    /**
     * Index 0 holds the vehicle marker added by drawRouteOnMap; CurrentPosTask reads it on every
     * poll, so polling relies on drawRouteOnMap having run first.
     */
    ArrayList<Marker> vehiclemarker = new ArrayList<>();
    /**
     * objJsonObject is reused as the request body for every poll, and responseObject carries the
     * parsed reply from CurrentPosTask's background thread to its onPostExecute.
     */
    JSONObject objJsonObject = new JSONObject(), responseObject, objJsonObject1;
    /**
     * Created while the activity is constructed, so runnables posted here run on the main thread;
     * onDestroy removes run from it.
     */
    Handler handler = new Handler();
    LatLng school;
    MarkerOptions mp = new MarkerOptions(), mp1 = new MarkerOptions(), marker;
     ArrayList<LatLng> markersList = new ArrayList<>();
    /**
     * Filled by drawRouteOnMap with the pickup positions only, so the directions requests never
     * include the vehicle or the school.
     */
    ArrayList<LatLng> pickup_points_directional_map = new ArrayList<>();
    /**
     * Chooses which screen onBackPressed opens.
     */
    boolean redirection=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_track);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.trackSingle));
        menu_sliding.setSlidingEnabled(false);
        context = this;
        urlContainer = new UrlContainer();
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), android.graphics.PorterDuff.Mode.SRC_IN);
        try {
            // The extra is absent when the screen is opened without it, so the default false sends
            // the back button to the running-vehicles list.
            redirection=getIntent().getBooleanExtra("redirection",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be true before polling starts, because run only launches CurrentPosTask while this
        // flag is set; onBackPressed clears it.
        Status_Class.MAP_COMPLETE_RUN_DECISION = true;
        // width and height are later used as the box size for the bounds camera update in
        // drawRouteOnMap.
        getSreenDimanstions();
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment);
        googleMap = mapFragment.getMap();
        googleMap.setTrafficEnabled(true);
        // The my-location layer is turned on only when the user's location preference is on and
        // fine location is already granted; no permission is requested here.
        if (getLocationStatus()) {

            if(checkPermissionLocation())  {

                googleMap.setMyLocationEnabled(true);
            }
        }
        webServiceCall();

        // The navigation button opens the sliding menu if it is closed and closes it if it is
        // open.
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


    /**
     * Runs on the main thread after the icon download, and only once markers is filled. Each entry
     * becomes a marker, and every position is added to a bounds builder. Pickup points also go to
     * displayPredefinedMap for road routes. The camera is then fitted to all points, and the first
     * poll is posted one second later.
     */
    private void drawRouteOnMap() {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions options = new PolylineOptions();
        options.geodesic(true);
        options.width(5);

        PolylineOptions options2 = new PolylineOptions();
        options2.geodesic(true);
        options2.width(5);

        for (int i = 0; i < markers.size(); i++) {
            VehicleLocationMarker temp = markers.get(i);

            marker = new MarkerOptions();
            // Entry 0 is the vehicle; its position is also kept in lastbus.
            if (i == 0) {
                try {
                    try {
                        // Bitmap_downloader has filled icon and school_icon before it calls this.
                        BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, 100, 100, false));
                        marker.icon(icons);
                    } catch (Exception e) {
                        // If the download left icon null or scaling fails, the red pin resource is
                        // used instead.
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));
                        e.printStackTrace();
                    }
                    marker.position(temp.getLatLng());
                    lastbus = new LatLng(temp.getLatLng().latitude, temp.getLatLng().longitude);
                } catch (Exception e) {
                    // Setting i to the list size ends the loop after this pass; the rest of the
                    // pass then takes the non-vehicle branches, because i is no longer 0.
                    i = markers.size();
                    e.printStackTrace();
                }
            } else if (i == 1) {

                // Entry 1 is the school, drawn with the downloaded school logo or the red pin on
                // failure.
                try {
                    BitmapDescriptor icon_school = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(school_icon, 100, 100, false));
                    marker.icon(icon_school);
                } catch (Exception e) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));
                    e.printStackTrace();
                }
                marker.position(temp.getLatLng());
                school = temp.getLatLng();

            } else {
                // Entries from index 2 on are pickup points; they are gathered for the directions
                // requests.
                pickup_points_directional_map.add(temp.getLatLng());
                IconGenerator iconFactory = new IconGenerator(context);
                iconFactory.setStyle(IconGenerator.STYLE_GREEN);
                iconFactory.setTextAppearance(R.style.iconGenText);

                // The label is the index minus one, so entry 2 shows "1", entry 3 shows "2", and
                // so on.
                marker.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon((i - 1) + "")));

                marker.position(temp.getLatLng());


            }
            marker.title(temp.getVehicleInfo());
            if (i == 0) {
                Driver_name = temp.getVehicleDriver();

                // Replaces the image URL taken from the intent in webServiceCall with the domain
                // plus the vehicle entry's profile path.
                driverimage = urlContainer.Domain_url + temp.getProfile();
            }
            // The snippet must stay non-empty for the custom popup below; CurrentPosTask later
            // rewrites it for the vehicle marker with the converted time.
            marker.snippet(temp.getVehicleDriver() + "\n" + temp.getTime());
            if (i == 0) {
                // Only the vehicle marker is kept, because it is the only one that polling moves.
                vehiclemarker.add(googleMap.addMarker(marker));
            } else {
                googleMap.addMarker(marker);
            }



            builder.include(temp.getLatLng());

        }
        try {
            // Directions are requested only when at least one pickup point follows the vehicle and
            // school entries.
            if (markers.size()>2) {
                displayPredefinedMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // build() throws IllegalStateException when no point was included, for example with an
        // empty list. Bitmap_downloader.onPostExecute catches this and hides the progress bar.
        LatLngBounds bounds = builder.build();
        try {
            // The progress bar shown in webServiceCall is hidden here once the markers are placed.
            cancelProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Every marker with a non-blank snippet gets the map_popup layout, and all of them
            // show the same driverimage, the vehicle driver's picture.
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker arg0) {
                    int size = 0;
                    View v = null;
                    try {
                        // A null snippet throws here, which leaves size at 0, so that marker falls
                        // back to the default window.
                        size = arg0.getSnippet().trim().length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (size != 0) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = inflater.inflate(R.layout.map_popup, null);

                        TextView title = (TextView) v.findViewById(R.id.title);
                        title.setText(arg0.getTitle());
                        TextView address = (TextView) v.findViewById(R.id.distance);
                        address.setText(arg0.getSnippet());

                        ImageView driver = (ImageView) v.findViewById(R.id.driver);

                        imageLoader.DisplaycustomImage(driverimage, driver);

                    }
                    return v;
                }

                // Returning null from both methods makes the map show its default info window.
                @Override
                public View getInfoContents(Marker arg0) {

                    return null;
                }
            });
            // Fits all marker positions into a box the size of the screen, with 120 pixels of
            // padding on each side.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    bounds, width, height, 120));
            // Starts the polling loop; later polls are scheduled by CurrentPosTask.onPostExecute.
            handler.postDelayed(run, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable run = new Runnable() {
        // Created once with the activity and used for every connectivity check in the loop.
        DialogUtility dialogUtility = new DialogUtility(MapCompleteTrackActivity.this);

        @Override
        public void run() {

           // When offline, this runnable reposts itself every 8 s without checking the flag. When
           // online, it starts a CurrentPosTask only while MAP_COMPLETE_RUN_DECISION is true. Only
           // that task's onPostExecute schedules the next poll, so clearing the flag stops the
           // loop at the next online tick. Once the screen is destroyed, however it was left, the
           // loop ends here, also for a run that a poll still in flight posts.
           if (isDestroyed()) {
               return;
           }
           if (dialogUtility.isInternetConnected()) {
               try {
                   if (Status_Class.MAP_COMPLETE_RUN_DECISION) {
                       try {
                            new CurrentPosTask().execute();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           } else {

               try {
                   // While offline, the loop retries every 8 seconds without starting a request.
                   handler.postDelayed(run, 8000);
               } catch (Exception e) {
                                   e.printStackTrace();
               }
           }
        }
    };


    /**
     * Sends the initial request for the vehicle's track. Without a network connection it only
     * shows the settings alert, so no markers are drawn and the polling loop never starts. Without
     * a stored customer id it hides the progress bar and asks the user to log in again.
     */
    private void webServiceCall() {

        DialogUtility dialogUtility = new DialogUtility(context);
        if (dialogUtility.isInternetConnected()) {

            showProgressBar();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            customeridString = preferences.getString("customer_id", null);
            apikeyString = preferences.getString("api_key", null);
            if (customeridString != null) {
                Intent intent = getIntent();
                RequestObject request = new RequestObject();
                request.vehicleid = intent.getStringExtra("vehicle_id");

                // This image URL is used only until drawRouteOnMap replaces it with the one built
                // from the vehicle entry.
                driverimage = intent.getStringExtra("url");
                // With no vehicle_id extra no request is sent, and the progress bar shown above
                // stays visible.
                if (request.vehicleid != null) {
                    // vehicle_id is kept in a field because every CurrentPosTask puts it into its
                    // request body.
                    vehicle_id = request.vehicleid;
                    Log.e(customeridString + "......." + vehicle_id, "newvalueeeeeee");
                    try {
                        // The progress bar is passed to the call, and this activity is passed as
                        // the callback that receives the result in requestCompleted.
                        TarckSingleVehicleCall call = new TarckSingleVehicleCall(context, request, this, loading_pb);
                        call.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    cancelProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();
            }
        } else {
            dialogUtility.showInternetSettingsAlert();
        }
    }
    /**
     * Clears the polling flag so the loop stops at its next online tick, then opens the
     * notifications screen when the screen was opened with redirection set and the
     * running-vehicles list otherwise, and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (redirection) {
            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
            Intent intent = new Intent(MapCompleteTrackActivity.this, NotificationActivity.class);
            startActivity(intent);
            finish();
        } else {
            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
            Intent intent = new Intent(MapCompleteTrackActivity.this, RunningVehiclesActivity.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onResume() {
         super.onResume();

    }

    /**
     * Reads the full display size in pixels for the camera fit in drawRouteOnMap.
     */
    private void getSreenDimanstions() {
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    /**
     * Receives the result of the single-vehicle request. A non-null result goes on to the icon
     * download, and a null one just hides the progress bar.
     */
    @Override
    public void requestCompleted(Object responseObject) {
        Log.e(getLocalClassName(), "Callback in " + getLocalClassName());
        if (responseObject != null) {
            // The result is expected to be an ArrayList of VehicleLocationMarker; any other
            // non-null type throws ClassCastException here.
            markers = (ArrayList<VehicleLocationMarker>) responseObject;
            // The route is drawn by the download's onPostExecute, once the icons are in.
            new Bitmap_downloader().execute();
        } else

        {
            try {
                cancelProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Takes the plain arithmetic mean of each coordinate; for example (10, 20) and (12, 24) give
     * (11, 22).
     */
    private LatLng midPoint(double lat1, double long1, double lat2,
                                double long2) {
            return new LatLng((lat1 + lat2) / 2, (long1 + long2) / 2);

    }

    /**
     * The sine and cosine calls treat the arguments as radians. The atan2 bearing is turned into
     * degrees and shifted into the range 0 up to 360, then returned as 360 minus that value.
     */
    private double angleBteweenCoordinate(double lat1, double long1, double lat2,
                                          double long2) {

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;
        // For example, a bearing of 90 becomes 270, and a bearing of 0 becomes 360.
        brng = 360 - brng;

        return brng;

    }




    /**
     * Copies the pickup points into markersList and splits them into chunks of at most 23 points.
     * Each chunk is sent to the directions service through its own ReadTask, so each chunk's
     * polyline is drawn whenever its reply arrives.
     */
    private void displayPredefinedMap() {

        markersList = new ArrayList<>();
        ArrayList<LatLng> markerssubList = new ArrayList<>();

        int start = 0;
        int limit = 23;
        int end = start + limit;
        if (pickup_points_directional_map != null) {
            for (int m = 0; m < pickup_points_directional_map.size(); m++) {
                LatLng temp_lat_lng = pickup_points_directional_map.get(m);
                markersList.add(temp_lat_lng);

            }
            Log.e("finalvalueeeeees", markersList.toString());

            // The remainder is never negative, so the chunk count is always size / 23 + 1; for
            // example, 30 points give 2 chunks.
            int loops = markersList.size() / limit;
            int i;
            int remainder = markersList.size() % limit;
            if (remainder >= 0) {
                i = loops + 1;
            } else {
                i = loops;

            }
            Log.e("loops", i + "");
            for (int k = 0; k < i; k++) {
                String directionsUrl = null;
                markerssubList = new ArrayList<>();
                // Indices past the end of markersList throw and are skipped; for 30 points the
                // second chunk asks for indices 22 to 44 but only gets 22 to 29.
                for (int j = start; j < end; j++) {

                    try {

                        markerssubList.add(markersList.get(j));
                        Log.e(markersList.get(j).toString(), "each values");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    start++;

                }
                // Stepping back one makes each chunk after the first start with the last point of
                // the one before, so the drawn routes meet; with 30 points the chunks are 0 to 22
                // and 22 to 29.
                start--;
                end = start + limit;
                Log.e(markerssubList.toString(), "subvalues");
                try {


                    // With 23 points the second chunk holds only point 22, and the URL then uses
                    // that single point as both origin and destination.
                    directionsUrl = getMapsApiDirectionsUrl(markerssubList);

                } catch (Exception e) {
                    // If building the URL throws, directionsUrl stays null and the ReadTask below
                    // still runs; its download then returns nothing and no polyline is drawn.
                    Toast.makeText(this, getResources().getString(R.string.Please_try_after_some_time), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                ReadTask downloadTask = new ReadTask();
                downloadTask.execute(directionsUrl);
            }
        }

    }

    /**
     * Builds a Directions API request from the first point as origin, the last as destination, and
     * every point, first and last included, as unoptimized waypoints joined by "|". For two points
     * (1.0,2.0) and (3.0,4.0) the query reads
     * origin=1.0,2.0&destination=3.0,4.0&waypoints=optimize:false|1.0,2.0|3.0,4.0&key=…&sensor=false.
     * An empty list throws IndexOutOfBoundsException at the origin.
     */
    private String getMapsApiDirectionsUrl(List<LatLng> markersLatLonList) {

        String waypoints = "waypoints=optimize:false|";
        for (int i = 0; i < markersLatLonList.size(); i++) {
            // The first and third branches append the same text, so only the last point is left
            // without a trailing "|".
            if ((markersLatLonList.size() - 2 == i)) {
                waypoints += markersLatLonList.get(i).latitude
                        + "," + markersLatLonList.get(i).longitude + "|";

            } else if ((markersLatLonList.size() - 1 == i)) {
                waypoints += markersLatLonList.get(i).latitude
                        + "," + markersLatLonList.get(i).longitude;
            } else {
                waypoints += markersLatLonList.get(i).latitude
                        + "," + markersLatLonList.get(i).longitude + "|";
            }
        }
        // The API key is read from a string resource.
        String key = "key=" + context.getString(R.string.server_key);

        String sensor = "sensor=false";
        String params = waypoints + "&" + key + "&" + sensor;

        String origin = "origin="
                + String.valueOf(markersLatLonList.get(0).latitude
                + "," + markersLatLonList.get(0).longitude);


        String destination = "destination="
                + String.valueOf(markersLatLonList.get(markersLatLonList.size() - 1).latitude
                + "," + markersLatLonList.get(markersLatLonList.size() - 1).longitude);


        String output = "json";
        String url =
                "https://maps.googleapis.com/maps/api/directions/" + output + "?" + origin + "&"
                        + destination + "&" + params;
        Log.e("URL", url);
        return url;
    }

    /**
     * Moves the marker in a straight line from its current position to toPosition over 3000 ms,
     * one frame every 16 ms on a handler of its own. At the end it shows or hides the marker as
     * hideMarker asks.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                                   final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();

        Projection proj = googleMap.getProjection();
        // The start point goes through the map projection to screen pixels and back, so it is
        // snapped to the pixel under the current camera.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {

            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // A linear interpolator returns its input, so t is the elapsed fraction; at 1500
                // ms t is 0.5 and the marker sits halfway.
                float t = interpolator.getInterpolation((float) elapsed / 3000);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // About 60 frames per second; frames stop once t reaches 1.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {

                        marker.setVisible(false);
                    } else {

                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Fetches the full text of a URL with HttpURLConnection; ReadTask uses it for the directions
     * replies.
     */
    public class HttpConnection {

        /**
         * Runs on ReadTask's background thread. Exceptions from connecting or reading are logged
         * rather than rethrown, and data then stays empty.
         */
        public String readUrl(String mapsApiDirectionsUrl) throws IOException {
            String data = "";
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(mapsApiDirectionsUrl);

                // Creating an http connection to communcate with url
                urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                // readLine drops the line breaks, so the lines are joined without separators; a
                // JSON reply parses the same way.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();
                br.close();
            } catch (Exception e) {
                Log.d("Excptn while rding url", e.toString());
            } finally {
                if (iStream != null) {
                    iStream.close();
                }
                urlConnection.disconnect();
            }

            return data;
        }
    }

    /**
     * Downloads one directions reply off the main thread and hands the text to a new ParserTask,
     * so parsing also runs in the background.
     */
    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {

            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                // Only the first URL is read; on failure data stays empty, and the parser then
                // produces nothing.
                data = http.readUrl(url[0]);
                Log.e("DATA", data);
            } catch (Exception e) {
                Log.e("ReadTask Async", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Turns a directions reply into route point lists with PathJSONParser in the background and
     * draws the result as a red polyline on the main thread.
     */
    private class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            Log.e("KKKKKKKKKKKKK", jsonData[0]);
            try {
                jObject = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                // The parser returns one list per route, each holding point maps with "lat" and
                // "lng" string values.
                routes = parser.parse(jObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null if the text is not valid JSON or the parser throws.
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {

            ArrayList<LatLng> points = new ArrayList<LatLng>();
            PolylineOptions polyLineOptions = null;
            try {

                for (int i = 0; i < routes.size(); i++) {
                    points = new ArrayList<LatLng>();
                    // Each pass replaces polyLineOptions, so the single polyline added after the
                    // loop holds the last route's points.
                    polyLineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = routes.get(i);

                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    polyLineOptions.addAll(points);
                    polyLineOptions.width(7);
                    polyLineOptions.color(Color.RED);

                }
                // A null routes list or a bad coordinate throws inside the try; the empty catch
                // then ends the method without drawing anything.
                if (polyLineOptions != null) {
                    googleMap.addPolyline(polyLineOptions);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Performs one poll: it posts the customer id, API key, vehicle id and device language as
     * JSON, moves the vehicle marker and camera to the reported position, and always schedules the
     * next run four seconds later.
     */
    public class CurrentPosTask extends AsyncTask<String, String, String> {
        /**
         * The endpoint is read from urlContainer when each task is created.
         */
        String URLforsingle_track = urlContainer.SinglTrackContinuousURL;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request; put overwrites the same keys each time,
            // so the shared body never grows between polls.
            try {
                Log.e(vehicle_id + "valueeee", "fgfffffffff");
                objJsonObject.put("customer_id", customeridString);
                objJsonObject.put("api_key", apikeyString);
                objJsonObject.put("vehicle_id", vehicle_id);


                String language_Trans = Locale.getDefault().getLanguage();
                objJsonObject.put("language", language_Trans);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                HttpClient httpClient = new DefaultHttpClient();
                // Only the connection timeout is set, to 10 seconds.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpPost httpPost = new HttpPost(URLforsingle_track);

                StringEntity se = new StringEntity(objJsonObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                httpPost.setEntity(se);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                int statusCode = httpResponse.getStatusLine().getStatusCode();

                // Any status other than 200 is thrown and caught below, so responseObject is not
                // changed by that poll.
                if (statusCode == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);

                    responseObject =
                            new JSONObject(responseString);
                    Log.e("responseJsonObject", responseObject.toString());
                } else {
                    throw new Exception("Internet error " + statusCode);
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

            }

            // The result is passed through the responseObject field, so the return value is always
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // responseObject is not cleared between polls, so after a failed request it still
            // holds the previous reply, and that position is applied again.
            if (responseObject != null) {
                // Replaces the route list from the first request with an empty list; drawing is
                // not repeated, so the shown markers stay.
                markers = new ArrayList<VehicleLocationMarker>();

                try {
                    // Throws JSONException when the reply has no "result" key, so such a reply
                    // takes the error toast path and moves nothing.
                    responseObject.getString("result");

                    // A time that does not parse becomes null and is shown as "null" in the
                    // snippet.
                    String time = TimeConversion(responseObject.getString("time"));
                    Double temp_latitude = responseObject.getDouble("latitude");
                    Double temp_longitude = responseObject.getDouble("longitude");
                    LatLng temp = new LatLng(temp_latitude, temp_longitude);
                    // Keeps the user's current zoom and only recenters on the new position.
                    float targetZoom = googleMap.getCameraPosition().zoom;
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(temp_latitude, temp_longitude))
                            .zoom(targetZoom)
                            .build();
                    vehiclemarker.get(0).setSnippet(Driver_name + "\n" + time);
                    // The marker animation and the camera animation both last 3000 ms, so the
                    // camera follows the marker.
                    animateMarker(vehiclemarker.get(0), temp, false);
                    Log.d("animate marker", "=animating");
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
                    lastbus = new LatLng(temp_latitude, temp_longitude);

                } catch (JSONException e) {
                    Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
                    Log.e("ERROR", context.getString(R.string.InvalideResponse) + " " + e.getMessage());
                }

            }
            Log.d("inside", "");
            try {
                // Posted even when the reply was bad, so the loop goes on; run then checks the
                // flag and whether the screen is destroyed.
                handler.postDelayed(run, 4000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the bus and school logos named in preferences, then draws the route on the main
     * thread. The icons must exist before drawRouteOnMap scales them, which is why drawing waits
     * for this task.
     */
    public class Bitmap_downloader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MapCompleteTrackActivity.this);
            // These paths are stored relative to the domain held in urlContainer and are appended
            // to it below.
            school_url = preference.getString("logo_map_logo", null);
            bus_url = preference.getString("logo_map_bus", null);
            image_url = urlContainer.Domain_url;


            Log.e(school_url + bus_url + image_url, "dudeuderdh");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed download leaves the icon null or unchanged, and drawRouteOnMap then
                // falls back to the red pin.
                icon = imageLoader.getBitmap_with_actualsize(image_url + bus_url);
                school_icon = imageLoader.getBitmap_with_actualsize(image_url + school_url);

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // An exception from drawing, such as an empty marker list, is caught here so that
                // the progress bar is still hidden.
                drawRouteOnMap();
            } catch (Exception e) {
                cancelProgressBar();
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts a 24-hour time to 12-hour form with the default locale's AM/PM markers; "14:05:09"
     * gives "2:05:09 PM" in English. Text that does not parse returns null. The default parser is
     * lenient, so "25:00:00" rolls over to "1:00:00 AM".
     */
    public static String TimeConversion(String time) {
        String convertedtime = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
            Date dateObj = sdf.parse(time);

            convertedtime = new SimpleDateFormat("h:mm:ss a").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return convertedtime;
    }

    /**
     * Looks up the stored user id, then the location_enable flag in that user's notification
     * preference file; it returns false when the flag was never stored.
     */
    public boolean getLocationStatus() {

        SharedPreferences spref =
                PreferenceManager.getDefaultSharedPreferences(context);
        String user_id = spref.getString("user_id", "");

        SharedPreferences sp = getSharedPreferences("Notification_Enable_Pref" + user_id, Context.MODE_PRIVATE);
        return sp.getBoolean("location_enable", false);
    }

    /**
     * Only checks the current grant of fine location and returns true just when it is granted;
     * nothing is requested from the user.
     */
    public boolean checkPermissionLocation() {

        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void showProgressBar() {

        loading_pb.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {

        loading_pb.setVisibility(View.GONE);
    }

    /**
     * Removing the pending run stops the loop between polls; a poll still in flight may post run
     * again, and run then returns at its isDestroyed check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(run);
        Log.e("destroyed", "Mapcompletetrackactivity");
    }
}
