/*
 * Shows a fleet of vehicles as markers on a Google map and moves them as position updates arrive
 * over EventBus. The first event carries the vehicle list, and if the map is not ready yet,
 * onMapReady draws it later. Drawing first downloads four marker bitmaps in a background task.
 * When that task finishes, it calls drawMarkerOnMap again to add one marker per vehicle and a
 * single school marker, then moves the camera to fit all vehicles. Later continuous-track events
 * carry JSON updates; each vehicle's marker is found through its IMEI and gets a new icon, snippet
 * and animated position, while marker titles and snippets hold text pieces joined by "split".
 */
package com.torvobex.transportmanager.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.MessageEvent;
import com.torvobex.transportmanager.classes.TrackAllResponseObjectEvent;
import com.torvobex.transportmanager.classes.TrackAllVehicleLocationMarkerForUpdateLocation;
import com.torvobex.transportmanager.classes.TrackContinuousResponse;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.reqres.ResponseObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackAllMapFragment extends Fragment implements
        OnMapReadyCallback {

    private final static String TAG = "Trackallfragment";
    /**
     * Markers in the order vehicles were drawn; index i here and in Bus_number refers to the same
     * vehicle, which change_marker_positions relies on.
     */
    ArrayList<Marker> marker_list = new ArrayList<>();
    /**
     * Vehicle list from the last track event, held until the map is ready and cast to a list of
     * VehicleLocationMarker before drawing.
     */
    Object responseObject;
    private GoogleMap googleMap;
    private MarkerOptions markerOptions, markerOptions_for_school;
    ArrayList<VehicleLocationMarker> markers;
    /**
     * Last parsed set of position updates; reused when a continuous-track event carries no
     * message.
     */
    ArrayList<TrackAllVehicleLocationMarkerForUpdateLocation> markers_new_markers;
    JSONObject responsejsonObject;
    /**
     * Screen size in pixels, used as the viewport when the camera fits the vehicle bounds.
     */
    private int width, height;
    Context context;
    Bitmap icon;
    String bus_url, image_url, available_bus_url, school_url, driverimage, untracked_bus_url;
    ImageView driver;
    Bitmap school_icon, available_bus_icon, untracked_bus_icon;
    ArrayList<String> Bus_number_new = new ArrayList<>();
    byte[] imageAsBytes = null;
    UrlContainer urlContainer;
    /**
     * Vehicle numbers in marker order, parallel to marker_list.
     */
    ArrayList<String> Bus_number = new ArrayList<>();
    JSONObject objJsonObject = new JSONObject();
    /**
     * Set on the first draw request and never cleared, so the icons are downloaded once per
     * fragment instance.
     */
    Bitmap_downloader img_task;

    public ImageLoader imageLoader;
    Handler handler = new Handler();
    /**
     * Rises above zero once the first vehicle is drawn, so the school marker is added only once
     * for this fragment.
     */
    int school_marker_count = 0;
    /**
     * True when a vehicle list arrived before the map was ready, telling onMapReady to draw it.
     */
    boolean map_status = false;

    /**
     * Vehicle number to IMEI; searched in reverse by getKeyFromValue, because updates identify
     * vehicles only by IMEI.
     */
    Map VehicleNumber_Imei_Hashmap = new HashMap();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, kept for the image loader, preference reads and inflating the info
        // window.
        context = getActivity();
        imageLoader = new ImageLoader(context);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_track_all, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        urlContainer = new UrlContainer();

        //get the screen dimensions
        getSreenDimanstions();
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapFragment);
        // Until onMapReady is called back, googleMap stays null and onTrack defers drawing.
        mapFragment.getMapAsync(this);
    }

    private void getSreenDimanstions() {
        // get the screen dimensions.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Pixel size of the default display, used only as the camera viewport in drawMarkerOnMap.
        width = display.getWidth();
        height = display.getHeight();
    }

    /**
     * Applies markers_new_markers to the drawn markers: each update's IMEI is mapped back to a
     * vehicle number, whose index in Bus_number selects the marker in marker_list.
     */
    private void change_marker_positions() {

        for (TrackAllVehicleLocationMarkerForUpdateLocation vehicleLocationMarker : markers_new_markers) {

            for (int i = 0; i < Bus_number.size(); i++) {

                // An IMEI that is not a value in the map, a vehicle with no marker, gives null and
                // matches no bus number, so that update alone is skipped.
                Object vehiclenumber = getKeyFromValue(VehicleNumber_Imei_Hashmap, vehicleLocationMarker.getVeh_imei());

                if (Bus_number.get(i).equals(vehiclenumber)) {

                    // Same icon choice as in drawMarkerOnMap: Running uses the bus icon, Untracked
                    // its own icon, any other status the available icon; a null bitmap makes
                    // createScaledBitmap throw and the red pin is used.
                    if (vehicleLocationMarker.getMetering_status().equals("Running")) {

                        try {
                            BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, 100, 100, false));
                            marker_list.get(i).setIcon(icons);
                        } catch (Exception e) {
                            marker_list.get(i).setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.pin_red));
                            e.printStackTrace();
                        }
                    } else if (vehicleLocationMarker.getMetering_status().equals("Untracked")) {
                        try {

                            BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(untracked_bus_icon, 100, 100, false));
                            marker_list.get(i).setIcon(icons);

                        } catch (Exception e) {
                            marker_list.get(i).setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.pin_red));
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(available_bus_icon, 100, 100, false));
                            marker_list.get(i).setIcon(icons);

                        } catch (Exception e) {
                            marker_list.get(i).setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.pin_red));
                            e.printStackTrace();
                        }
                    }
                    // The driver part of the old snippet is kept and time and status are replaced,
                    // e.g. "Asplit9:00 AMsplitRunning" becomes "Asplit<new time>split<new
                    // status>".
                    String driverinfo = get_driver_info_from_marker_snippetvalue(marker_list.get(i).getSnippet());

                    marker_list.get(i).setSnippet(driverinfo + "split" + vehicleLocationMarker.getLogged_time() + "split" + vehicleLocationMarker.getMetering_status());
                    // Moves from the marker's current position, so a marker still sliding from an
                    // earlier update restarts from where it is.
                    animateMarker(marker_list.get(i), vehicleLocationMarker.getLatLng(), false, marker_list.get(i).getPosition());

                    // Ends the inner loop after the first matching vehicle number.
                    i = Bus_number.size();

                }
            }
        }
    }

    /**
     * Adds one marker per entry in markers, the school marker, the info-window adapter and the
     * camera move; any exception, including one from an empty list, ends in the outer catch.
     */
    private void drawMarkerOnMap() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        markerOptions = new MarkerOptions();
        markerOptions_for_school = new MarkerOptions();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        school_url = sharedPreferences.getString("logo_map_logo", null);
        bus_url = sharedPreferences.getString("logo_map_bus", null);
        available_bus_url = sharedPreferences.getString("logo_available", null);
        untracked_bus_url = sharedPreferences.getString("logo_untracked", null);
        // The four icon paths must be set before the downloader starts, since its doInBackground
        // appends them to this domain.
        image_url = urlContainer.Domain_url;
        Log.e("icon", image_url + school_url);
        try {
            // The first call only starts the download of all four bitmaps in the background. Its
            // onPostExecute calls this again, and the scaling below then sees them.
            if (img_task == null) {
                img_task = new Bitmap_downloader();
                img_task.execute();
                return;
            }
            try {
                // Each icon is scaled to 100 by 100 pixels; if its download failed the bitmap is
                // null, scaling throws, and the red pin resource is used instead.
                BitmapDescriptor icon_school = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(school_icon, 100, 100, false));
                markerOptions_for_school.icon(icon_school);

            } catch (Exception e) {
                markerOptions_for_school.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.pin_red));
                e.printStackTrace();
            }
            // markerOptions is one object reused for every vehicle; icon, position, title and
            // snippet are all set again before each addMarker call.
            for (VehicleLocationMarker vehicleLocationMarker : markers) {

                if (vehicleLocationMarker.getMeteringStatus().equals("Running")) {
                    try {
                        BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, 100, 100, false));
                        markerOptions.icon(icons);

                    } catch (Exception e) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.pin_red));
                        e.printStackTrace();
                    }
                } else if (vehicleLocationMarker.getMeteringStatus().equals("Untracked")) {

                    try {

                        BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(untracked_bus_icon, 100, 100, false));
                        markerOptions.icon(icons);

                    } catch (Exception e) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.pin_red));
                        e.printStackTrace();
                    }
                } else {
                    try {

                        BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(available_bus_icon, 100, 100, false));
                        markerOptions.icon(icons);

                    } catch (Exception e) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.pin_red));
                        e.printStackTrace();
                    }
                }

                markerOptions.position(vehicleLocationMarker.getLatLng());

                // Title holds vehicle info and profile, the profile being the driver image path
                // the info window loads; the snippet holds driver, time and status.
                markerOptions.title(vehicleLocationMarker.getVehicleInfo() + "split" + vehicleLocationMarker.getProfile());
                markerOptions.snippet(vehicleLocationMarker.getVehicleDriver() + "split" + vehicleLocationMarker.getTime() + "split" + vehicleLocationMarker.getMeteringStatus());
                marker_list.add(googleMap.addMarker(markerOptions));
                // Registered here so that later IMEI updates can find this marker.
                VehicleNumber_Imei_Hashmap.put(vehicleLocationMarker.getVehicleInfo(), vehicleLocationMarker.getImei());
                Bus_number.add(vehicleLocationMarker.getVehicleInfo());
                // Only the first vehicle's school name and position are used for the school
                // marker.
                if (school_marker_count == 0) {

                    markerOptions_for_school.title(vehicleLocationMarker.getschoolname());
                    markerOptions_for_school.position(vehicleLocationMarker.getschool());

                    googleMap.addMarker(markerOptions_for_school);
                    school_marker_count++;
                }
                builder.include(vehicleLocationMarker.getLatLng());

            }


            // With an empty list no point was included, so build() throws IllegalStateException
            // and the outer catch skips both the adapter and the camera move.
            LatLngBounds bounds = builder.build();

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker arg0) {
                    // The school marker has no snippet, so the exception leaves len at 0 and null
                    // is returned; the map then asks getInfoContents, also null, and shows its
                    // default window with the title.
                    int len = 0;
                    try {
                        len = arg0.getSnippet().trim().length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (len == 0) {

                        return null;
                    }
                    View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trackallmap_popup,
                            null);
                    TextView title = (TextView) v.findViewById(R.id.title);
                    String logged_time=get_loggedtime_from_marker_snippetvalue(arg0.getSnippet());
                    String driver_info = get_driver_info_from_marker_snippetvalue(arg0.getSnippet());
                    // getTrackStatusSnippet needs three pieces, and the snippets built in this
                    // class always have them.
                    String track_status=getTrackStatusSnippet(arg0.getSnippet());

                    String part1;
                    String part2 = "";
                    // A title "Xsplity" gives part1 "X" and part2 "y"; without a second piece
                    // part2 stays empty.
                    String[] parts = arg0.getTitle().split("split");
                    Log.e(parts[0] + "...", "part1");
                    part1 = parts[0];
                    try {
                        part2 = parts[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    title.setText(part1);
                    TextView address = (TextView) v.findViewById(R.id.distance);
                    address.setText(driver_info + "\n" + logged_time+"\n"+track_status);
                    driver = (ImageView) v.findViewById(R.id.driver);
                    driverimage = part2;

                    // The driver image URL is the domain URL plus the profile path taken from the
                    // title.
                    imageLoader.DisplaycustomImage(urlContainer.Domain_url + driverimage, driver);


                    return v;
                }

            });
            // Fits all vehicle positions into the screen-sized viewport with 150 pixels of
            // padding.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the marker from its current spot to toPosition over 4000 ms, one step per posted
     * frame.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean
            hideMarker, LatLng startposition) {

        // Calling showInfoWindow on an open window redraws it, so the new snippet text appears.
        if (marker != null && marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }

        // No animation runs when the position has not changed.
        if (!marker.getPosition().equals(toPosition)) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            Projection proj = googleMap.getProjection();
            // Converting to screen coordinates and back rounds the start position to a pixel.
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = 4000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // The interpolator is linear, so t is the elapsed fraction: after 1000 of 4000
                    // ms t is 0.25, and lat = 0.25 × target + 0.75 × start.
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {

                        // hideMarker decides visibility only once the animation has ended.
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;
        googleMap.setTrafficEnabled(true);
        // The my-location layer needs both the user's setting and the fine-location permission.
        if (getLocationStatus()) {
            if (checkPermissionLocation()) {
                googleMap.setMyLocationEnabled(true);
            }
        }

        // Draws a list that arrived through onTrack before the map was ready.
        if (responseObject != null && map_status) {
            markers = (ArrayList<VehicleLocationMarker>) responseObject;
            drawMarkerOnMap();
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, which Toast and all the map calls in the
     * handlers below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Toast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrack(TrackAllResponseObjectEvent event) {

        // The list is drawn at once if the map exists; otherwise map_status asks onMapReady to
        // draw it. A null list also sets map_status, but onMapReady then finds nothing to draw.
        responseObject = event.obj;
        if (responseObject != null && googleMap != null) {
            markers = (ArrayList<VehicleLocationMarker>) responseObject;
            drawMarkerOnMap();
            map_status = false;
        } else {
            map_status = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinuousTrack(TrackContinuousResponse event) {
        // Expects {"list":[{imei, cur_date, cur_time, latitude, longitude, status}, ...]}.
        ArrayList<TrackAllVehicleLocationMarkerForUpdateLocation> markers = new ArrayList<>();

        responsejsonObject = event.message;
        if (responsejsonObject != null) {
            try {
                // One ResponseObject serves as scratch for every item; its values are passed into
                // a new update object before the next item overwrites them.
                ResponseObject r = new ResponseObject();
                JSONArray array = responsejsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);

                    r.imei = item.getString("imei");
                    r.currentDate = item.getString("cur_date");
                    r.currentTime = item.getString("cur_time");
                    try {
                        // Turns 24-hour time into 12-hour time with the date, e.g. cur_time
                        // "14:05:09" becomes cur_date plus " 2:05:09 PM"; if parsing fails the raw
                        // time is kept.
                        SimpleDateFormat f1 = new SimpleDateFormat("HH:mm:ss");
                        Date d = f1.parse(r.currentTime);
                        SimpleDateFormat f2 = new SimpleDateFormat("h:mm:ss a");
                        r.currentTime = r.currentDate + " " + f2.format(d).toUpperCase();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    r.latitude = item.getDouble("latitude");
                    r.longitude = item.getDouble("longitude");
                    r.metering_status = item.getString("status");

                    markers.add(new TrackAllVehicleLocationMarkerForUpdateLocation(r.imei, new LatLng(r.latitude, r.longitude),
                            r.currentDate, r.currentTime, r.metering_status));
                }

            } catch (JSONException e) {
                // Items parsed before a bad item stay in the list and are still applied below.
                Log.e("ERROR", context.getString(R.string.InvalideResponse) + " " + e.getMessage());
            }
            // Kept apart from responseObject, which holds the vehicle list until the map is ready.
            markers_new_markers = markers;
        }
        // When the message is null, the last update list is applied again.
        try {
            change_marker_positions();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Fetches the four marker bitmaps off the UI thread into the fragment's fields, then draws on
     * the UI thread.
     */
    public class Bitmap_downloader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // An exception in one download skips the rest, leaving those bitmaps null, and their
            // markers fall back to the red pin.
            try {
                icon = imageLoader.getBitmap_with_actualsize(image_url + bus_url);
                school_icon = imageLoader.getBitmap_with_actualsize(image_url + school_url);
                available_bus_icon = imageLoader.getBitmap_with_actualsize(image_url + available_bus_url);
                untracked_bus_icon = imageLoader.getBitmap_with_actualsize(image_url + untracked_bus_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips drawing if the fragment was detached during the download, since
            // drawMarkerOnMap needs getActivity().
            if (isAdded()) {
                drawMarkerOnMap();
            }
        }
    }

    /**
     * Linear scan returning the first key whose value equals value, or null when none does; with
     * several matching keys, the map's iteration order decides which is returned.
     */
    public static Object getKeyFromValue(Map hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Returns the text before the first "split", e.g. "Asplit9:00 AMsplitRunning" gives "A"; a
     * value without "split" is returned whole.
     */
    public String get_driver_info_from_marker_snippetvalue(String value) {
        String part1;
        String[] parts = value.split("split");
        part1 = parts[0];
        try {
            String part2 = parts[1];
        } catch (Exception e) {
            e.printStackTrace();
        }


        return part1;
    }

    /**
     * Returns the second piece, or an empty string when the value has no "split".
     */
    public String get_loggedtime_from_marker_snippetvalue(String value) {

        String part2 = "";
        String[] parts = value.split("split");
        String part1 = parts[0];
        try {
            part2 = parts[1];
        } catch (Exception e) {
            e.printStackTrace();
        }


        return part2;
    }

    /**
     * Third piece of the snippet, the tracking status; a snippet with fewer than three pieces
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getTrackStatusSnippet(String snippet) {
        String parts[] = snippet.split("split");
        return parts[2];
    }

    @Override

    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // The host must be a MapTrackAllActivity, or the cast throws.
        if (isFragmentVisible && isResumed()) {
            ((MapTrackAllActivity) getActivity()).getSlidingMenu().setSlidingEnabled(false);
        }
    }

    /**
     * The setting lives in a per-user preferences file named from user_id, and it defaults to
     * false when unset.
     */
    public boolean getLocationStatus() {
        String user_id = "";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        user_id = pref.getString("user_id", "");
        SharedPreferences perf = context.getSharedPreferences("Notification_Enable_Pref" + user_id, Context.MODE_PRIVATE);
        return perf.getBoolean("location_enable", false);


    }

    public boolean checkPermissionLocation() {
        // Only fine location counts, so coarse permission alone gives false.
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
