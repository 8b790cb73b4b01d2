/*
 * Shows one untracked vehicle's last known position on a Google map, with a marker whose window
 * gives the vehicle number, name, mobile, last tracked time and a driver photo. onCreate copies
 * these values, the coordinates and the photo url from intent extras into fields, sets
 * Status_Class.MAP_COMPLETE_RUN_DECISION to true and requests the map. Control then passes to
 * onMapReady, which switches on map layers and starts Bitmap_downloader. Its onPostExecute calls
 * MapPoint, which reads the shared fields to place the marker and info window. Back clears the
 * flag again and opens one of two screens, chosen by the "redirection" extra.
 */
package com.torvobex.transportmanager.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import org.json.JSONObject;

public class UnTrackedMarkerActivity extends ParentActivity implements OnMapReadyCallback
{
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    Context context;
    GoogleMap googleMap;
    public ImageLoader imageLoader = new ImageLoader(this);
    JSONObject objJsonObject = new JSONObject();

    int width, height;
    Bitmap icon;
    Bitmap school_icon;
    UrlContainer urlContainer;
    ProgressDialog progressDialog;
    JSONObject responseObject;
    String apikeyString, url;
    Double latitude, longitude;
    String school_url, bus_url, image_url;
    String vehicle_number, name, mobile, last_tracked_time;
    /**
     * Chooses the screen Back opens: NotificationActivity when true, OtherActivity when false or
     * absent.
     */
    boolean redirection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_untracked_marker);
        context = UnTrackedMarkerActivity.this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.untrackedvehicle_txt));
        menu_sliding.setSlidingEnabled(false);
        urlContainer = new UrlContainer();
        navigation_lt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (menu_sliding.isMenuShowing())
                {
                    menu_sliding.toggle();
                } else
                {
                    menu_sliding.showMenu();
                }
            }
        });

        try
        {
            // getBooleanExtra falls back to false, so without this extra Back leads to
            // OtherActivity.
            redirection = getIntent().getBooleanExtra("redirection", false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Each extra is read in its own try, so one failure, such as getExtras() returning
            // null, leaves only that field unset and the later reads still run.
            vehicle_number = getIntent().getExtras().getString("vehicle_number");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            name = getIntent().getExtras().getString("name");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            mobile = getIntent().getExtras().getString("mobile");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            last_tracked_time = getIntent().getExtras().getString("last_tracked_time");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Bundle.getDouble gives 0.0 for a missing key, so a missing coordinate puts the
            // marker at 0 on that axis instead of failing.
            latitude = getIntent().getExtras().getDouble("latitude");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            longitude = getIntent().getExtras().getDouble("longitude");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            url = getIntent().getExtras().getString("url");

        } catch (Exception e)
        {
            e.printStackTrace();
        }


        // Stays raised while this screen is open; both Back branches lower it before leaving.
        Status_Class.MAP_COMPLETE_RUN_DECISION = true;
        getSreenDimanstions();
        // getMapAsync calls onMapReady on the main thread once the map is ready, and googleMap is
        // not used before then.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onBackPressed()
    {
            //For Home back mechanism
            if (redirection)
            {
                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                Intent i = new Intent(UnTrackedMarkerActivity.this, NotificationActivity.class);
                startActivity(i);
                finish();
            } else
            {
                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                Intent i = new Intent(UnTrackedMarkerActivity.this, OtherActivity.class);
                startActivity(i);
                finish();
            }
    }

    /**
     * Stores the default display's size in pixels in width and height.
     */
    private void getSreenDimanstions()
    {
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();    // deprecated
        height = display.getHeight();  // deprecated

    }


    /**
     * Lint is silenced because the permission check is in checkPermissionLocation, which lint does
     * not follow.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;

        // The my-location layer is turned on only when the stored preference flag is on and fine
        // location is granted; otherwise the map has no such layer.
        if (!getLocationStatus())
        {
            //dont do anything
        } else
        {
            if (checkPermissionLocation())
            {
                googleMap.setMyLocationEnabled(true);
            }
        }

        // Traffic is drawn whatever the location settings are.
        googleMap.setTrafficEnabled(true);
        // MapPoint runs from the download's onPostExecute, once the icon is in.
        new Bitmap_downloader().execute();
    }


    /**
     * Places the marker at latitude and longitude with the downloaded bus icon, moves the camera
     * there at zoom 15 without animation, and installs the info window adapter. It needs googleMap
     * to have been set by onMapReady.
     */
    public void MapPoint()
    {
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
        try
        {
            // If icon is still null, the scaling throws and the catch falls back to pin_red.
            // Forced to 100 x 100 px whatever the source aspect ratio, with no filtering.
            BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, 100, 100, false));
            markerOptions.icon(icons);
        } catch (Exception e)
        {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));
            e.printStackTrace();
        }
        googleMap.addMarker(markerOptions);
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
        googleMap.moveCamera(cu);


        try
        {
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                // Never used, because getInfoWindow always returns a view and the map asks for
                // contents only when that view is null.
                @Override
                public View getInfoContents(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker arg0) {

                    // A new popup view is inflated each time a window opens, filled from the
                    // fields copied in onCreate.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.map_popup_untracked, null);
                    TextView vehicle_number_tv = (TextView) v.findViewById(R.id.vehicle_number_tv);
                    TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
                    TextView mobile_tv = (TextView) v.findViewById(R.id.mobileTV);
                    TextView loggedtime_tv = (TextView) v.findViewById(R.id.loggedTimeTV);
                    vehicle_number_tv.setText(vehicle_number);
                    name_tv.setText(name);
                    mobile_tv.setText(mobile);
                    loggedtime_tv.setText(last_tracked_time);

                    ImageView driver = (ImageView) v.findViewById(R.id.driver);
                    // The driver photo comes from the "url" extra through the shared ImageLoader.
                    imageLoader.DisplaycustomImage(url, driver);
                    return v;
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //checking Location Reuqestor
    public boolean getLocationStatus()
    {
        // The flag is kept in a per-user preferences file named "Notification_Enable_Pref"
        // followed by the stored user_id, and it defaults to false.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String user_id = sp.getString("user_id", "");
        SharedPreferences locationPref_Androidv = getSharedPreferences("Notification_Enable_Pref" + user_id, Context.MODE_PRIVATE);
        return locationPref_Androidv.getBoolean("location_enable", false);
    }

    public boolean checkPermissionLocation()
    {
        // Only fine location counts, so coarse permission alone returns false.
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * onPreExecute reads the icon paths from preferences on the calling thread. doInBackground
     * loads both bitmaps, and on error it only logs, leaving them null. onPostExecute places the marker.
     */
    public class Bitmap_downloader extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before the download; both logo paths are later appended to
            // urlContainer.Domain_url.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnTrackedMarkerActivity.this);
            school_url = sp.getString("logo_map_logo", null);
            bus_url = sp.getString("logo_untracked", null);
            image_url = urlContainer.Domain_url;
            Log.e("untracked_bus_url", image_url + bus_url);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls)
        {
            // Both loads share one try, so if the bus icon load throws, the school icon is not
            // tried.
            try
            {
                icon = imageLoader.getBitmap_with_actualsize(image_url + bus_url);
                school_icon = imageLoader.getBitmap_with_actualsize(image_url + school_url);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread, so MapPoint can work on the map; it is called whether or
            // not the downloads succeeded.
            MapPoint();
        }
    }
}
