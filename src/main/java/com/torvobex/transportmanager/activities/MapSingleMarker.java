/*
 * Shows one vehicle, passed in the launching Intent under "Vehicle", as a single marker on a
 * Google map with traffic drawn, then animates the camera onto it. onCreate does all the work: it
 * places the camera, builds the marker icon from a remote image, falling back to a bundled red
 * pin, and installs an info window adapter that shows the marker's title, snippet and the driver's
 * photo. The user's own location layer is turned on only when a per-user preference and the
 * fine-location permission both allow it. Back starts the available-vehicle list and finishes this
 * screen.
 */
package com.torvobex.transportmanager.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class MapSingleMarker extends ParentActivity {
    GoogleMap googleMap;
    MarkerOptions marker;
    private int width;
    private int height;
    LinearLayout navigation_lt;
    Toolbar toolbar;
    Context context;
    TextView toolbar_tv;
    UrlContainer urlContainer;
    private ArrayList<VehicleLocationMarker> markers;
    /**
     * Assigned only when a vehicle was passed in; the info window adapter set in that same branch
     * reuses it to load the driver photo.
     */
    ImageLoader imageLoader;
    /**
     * Taken from the passed vehicle when the adapter is installed, so every info window on this
     * map shows this one photo.
     */
    String driverimage;
    Bitmap icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parked_vehicle_marker);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.parked_vehicle_txt));
        // The side menu can't be dragged open here; it opens only through the navigation_lt click
        // handler below.
        menu_sliding.setSlidingEnabled(false);
        urlContainer = new UrlContainer();
        getSreenDimanstions();
        MapFragment mapFragment = (MapFragment) this.getFragmentManager().findFragmentById(R.id.mapFragment);
        googleMap = mapFragment.getMap();
        googleMap.setTrafficEnabled(true);
        // Both checks must pass: the user's saved location setting from getLocationStatus and a
        // granted ACCESS_FINE_LOCATION permission.
        if (getLocationStatus() && checkPermissionLocation()) {
            googleMap.setMyLocationEnabled(true);
        }
        AvailableVehicle vehicle = (AvailableVehicle) getIntent().getSerializableExtra("Vehicle");
        // With no vehicle extra the map stays at its default camera with no marker and no custom
        // info window; only the menu handler is wired.
        if (vehicle != null) {
            Log.e("", "" + vehicle.getLongitude() + vehicle.getLatitude());
            LatLng mapCenter = new LatLng(vehicle.getLatitude(), vehicle.getLongitude());
            // Jumps to the vehicle at zoom 13 right away, so the map is already near it before the
            // 2-second animation at the end of this branch.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 13));
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            String school_url = preference.getString("logo_map_logo", null);
            String bus_url = preference.getString("logo_available", null);
            // The icon URL is the domain from UrlContainer followed by the path stored under
            // "logo_available".
            String image_url = urlContainer.Domain_url;
            Log.e(school_url+bus_url+image_url, "dudeuderdh");
            imageLoader = new ImageLoader(context);
            try {
                // Any exception from fetching or scaling the icon lands in the catch below, which
                // adds the same marker with the bundled pin_red drawable instead.
                icon = imageLoader.getBitmap_with_actualsize(image_url + bus_url);
                // The fetched bitmap is scaled to exactly 100 x 100 pixels, without filtering,
                // whatever its original size.
                BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, 100, 100,
                        false));
                // The snippet holds four lines joined by newlines: driver name, driver number,
                // time and place. The info window adapter prints it as-is and uses its length to
                // decide whether to draw at all.
                googleMap.addMarker(new MarkerOptions().icon(icons).position(mapCenter).title(vehicle.getVehicleNumber()).snippet(vehicle.getDriverName()+"\n"+vehicle.getDriverNumber()+"\n"+vehicle.getTime()+"\n"+vehicle.getPlace()));
            }catch (Exception e){
                e.printStackTrace();
                googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red)).position(mapCenter).title(vehicle.getVehicleNumber()).snippet(vehicle.getDriverName()+"\n"+vehicle.getDriverNumber()+"\n"+vehicle.getTime()+"\n"+vehicle.getPlace()));
            }
            try{
                Log.e(vehicle.getDriverName()+"\n"+vehicle.getDriverNumber()+"\n"+vehicle.getPlace(),"newvaluess");
            }catch (Exception e){
                e.printStackTrace();
            }
            // Same target and zoom as the initial jump, but bearing 90 rotates the view so east
            // points up.
            final CameraPosition cameraPosition = CameraPosition.builder().target(mapCenter).zoom(13).bearing(90).build();
            driverimage = vehicle.getDriverImage();
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    View v = null;
                    ImageView driver;
                    int size=0;
                    try{
                        size = arg0.getSnippet().trim().length();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (size!=0) {
                        LayoutInflater layinflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = layinflator.inflate(R.layout.map_popup, null);

                        TextView title = (TextView) v.findViewById(R.id.title);
                        title.setText(arg0.getTitle());

                        TextView address = (TextView) v.findViewById(R.id.distance);
                        address.setText(arg0.getSnippet());
                        driver = (ImageView) v.findViewById(R.id.driver);
                        imageLoader.DisplaycustomImage(driverimage,driver);
                    }
                    return v;
                }
                @Override
                public View getInfoContents(Marker arg0) {
                    return null;
                }
            });
            // Animates over 2000 ms to the rotated camera position, with no completion callback.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
        }
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the menu: it closes when open and opens when closed.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AvailableVehicleActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Returns bounds just large enough to hold both points, or null when either point is null.
     */
    private LatLngBounds createLatLngBoundsObject(LatLng firstLocation, LatLng secondLocation) {
        if (firstLocation != null && secondLocation != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(firstLocation).include(secondLocation);
            return builder.build();
        }
        return null;
    }
    private void getSreenDimanstions() {
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed", "MapSingleMarker");
    }
    /**
     * The preference file name depends on the logged-in user: for user_id "42" it reads
     * "Notification_Enable_Pref42". A missing "location_enable" key reads as false, so the
     * location layer stays off.
     */
    public boolean getLocationStatus() {
        SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String user_id = shared_preferences.getString("user_id", "");
        SharedPreferences prefs = getSharedPreferences("Notification_Enable_Pref" + user_id, Context.MODE_PRIVATE);
        return prefs.getBoolean("location_enable", false);
    }
    /**
     * Only fine location is checked; coarse location alone returns false.
     */
    public boolean checkPermissionLocation() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
