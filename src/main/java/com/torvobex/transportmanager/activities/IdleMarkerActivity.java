/*
 * Shows one idle vehicle as a map marker, with a custom info window holding its number, driver
 * name, mobile, logged time and a driver image. onCreate reads these values from the starting
 * intent's extras, sets MAP_COMPLETE_RUN_DECISION to true and requests the map. onMapReady enables
 * traffic and, when allowed, the my-location layer, then starts Bitmap_downloader. Its
 * onPostExecute calls MapPoint, which places the marker using the coordinates from onCreate and
 * the icon the download set. Back clears the flag and returns to IdleVehicleActivity.
 */
package com.torvobex.transportmanager.activities;

import android.Manifest;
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

public class IdleMarkerActivity extends ParentActivity implements OnMapReadyCallback {

	String apikeyString;
	int width;
	int height;
	Bitmap icon;
	Bitmap school_icon;
	/**
	 * Built during field initialisation with this activity. It fetches the marker bitmaps and
	 * loads the driver image into the info window.
	 */
	public com.torvobex.transportmanager.lazzyloading.ImageLoader imageLoader = new ImageLoader(this);
	GoogleMap googleMap;
	Context context;
	JSONObject responseObject;
	String name, vehicle_number, mobile, logged_time;
	Double latitude, longitude;
	String url, school_url, bus_url, image_url;
	UrlContainer urlContainer;
	ProgressDialog progressDialog;
	JSONObject objJsonObject = new JSONObject();
	LinearLayout navigation_lt;

	Toolbar toolbar;
	TextView toolbar_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idle_marker);
		context = this;
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
		navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
		toolbar_tv.setText(context.getResources().getString(R.string.idle_vehicle_txt));
		menu_sliding.setSlidingEnabled(false);
		urlContainer = new UrlContainer();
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

		// Each extra is read in its own try block, so one failure does not stop the rest. If
		// getExtras() returns null, every read throws and the fields stay null. For a missing key,
		// Bundle.getString returns null and getDouble returns 0.0.
		try {
			vehicle_number = getIntent().getExtras().getString("vehicle_number");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			name = getIntent().getExtras().getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mobile = getIntent().getExtras().getString("mobile");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			logged_time = getIntent().getExtras().getString("loc_current_time");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			latitude = getIntent().getExtras().getDouble("latitude");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			longitude = getIntent().getExtras().getDouble("longitude");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			url = getIntent().getExtras().getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays true while this map is open; onBackPressed clears it again.
		Status_Class.MAP_COMPLETE_RUN_DECISION = true;
		getSreenDimanstions();

		// googleMap is unusable until onMapReady runs, so everything that touches the map starts
		// from there.
		MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment));
		mapFragment.getMapAsync(this);
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		googleMap.setTrafficEnabled(true);
		// The my-location layer needs both the per-user location_enable preference and a granted
		// ACCESS_FINE_LOCATION permission. The lint suppression above relies on this runtime
		// check.
		if (getLocationStatus()) {
			if (checkPermissionLocation()) {
				googleMap.setMyLocationEnabled(true);
			}
		}
		// MapPoint runs from the download's onPostExecute, once the icon is in.
		new Bitmap_downloader().execute();
	}

	public void MapPoint() {
		// Runs on the UI thread from onPostExecute, after onMapReady has set googleMap.
		MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
		try {
			// Scales the downloaded icon to 100 by 100 pixels. If the download failed, icon is
			// null and createScaledBitmap throws, so the catch falls back to the pin_red drawable.
			BitmapDescriptor icons = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, 100, 100, false));
			markerOptions.icon(icons);
		} catch (Exception e) {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));
			e.printStackTrace();
		}
		googleMap.addMarker(markerOptions);
		// Centres the camera on the same point at zoom level 15, without animation.
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
		googleMap.moveCamera(cu);
		
		try {
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoContents(Marker arg0) {

					// The map asks for contents only when getInfoWindow returns null, and
					// getInfoWindow here always returns a full view, so this is not used.
					return null;
				}

				@Override
				public View getInfoWindow(Marker arg0) {

					// The popup is inflated afresh each time the info window is shown and filled
					// from the fields read from the intent extras.
					String ns = Context.LAYOUT_INFLATER_SERVICE;
					LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(ns);
					View v = layoutInflater.inflate(R.layout.map_popup_untracked, null);
					TextView vehicle_number_tv = (TextView) v.findViewById(R.id.vehicle_number_tv);
					TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
					TextView mobile_tv = (TextView) v.findViewById(R.id.mobileTV);
					TextView loggedtime_tv = (TextView) v.findViewById(R.id.loggedTimeTV);

					vehicle_number_tv.setText(vehicle_number);
					name_tv.setText(name);
					mobile_tv.setText(mobile);
					loggedtime_tv.setText(logged_time);

					ImageView driver = (ImageView) v.findViewById(R.id.driver);
					imageLoader.DisplaycustomImage(url, driver);
					return v;

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean getLocationStatus() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String user_id = preferences.getString("user_id", "");
		// The preferences file is per user. For example, user id 42 reads
		// Notification_Enable_Pref42, and with no stored user id the name is just
		// Notification_Enable_Pref. The flag defaults to false.
		SharedPreferences Notification_pref = getSharedPreferences("Notification_Enable_Pref" + user_id, Context.MODE_PRIVATE);
		return Notification_pref.getBoolean("location_enable", false);
	}

	public boolean checkPermissionLocation() {
		// Returns true only when fine location is granted; coarse location alone does not count.
		int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Downloads the marker bitmaps off the UI thread, then draws the marker once they are in.
	 */
	public class Bitmap_downloader extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and gathers the image paths: logo_idle for the marker icon and
			// logo_map_logo for school_icon. Each path is appended to the domain from
			// UrlContainer.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IdleMarkerActivity.this);
			school_url = prefs.getString("logo_map_logo", null);
			bus_url = prefs.getString("logo_idle", null);
			image_url = urlContainer.Domain_url;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// An exception from either download skips the rest of the block. icon stays null
				// only when the first download fails, and MapPoint then uses the red pin.
				icon = imageLoader.getBitmap_with_actualsize(image_url + bus_url);
				school_icon = imageLoader.getBitmap_with_actualsize(image_url + school_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so MapPoint can add the marker and move the camera directly.
			MapPoint();
		}
	}

	private void getSreenDimanstions() {
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}

	@Override
	public void onBackPressed() {
		// Clears the flag set in onCreate and opens IdleVehicleActivity explicitly rather than
		// relying on the back stack, then finishes this screen.
		Status_Class.MAP_COMPLETE_RUN_DECISION = false;
		Intent intent = new Intent(this, IdleVehicleActivity.class);
		startActivity(intent);
		finish();
	}
}
