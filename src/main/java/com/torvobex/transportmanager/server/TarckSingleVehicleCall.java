/*
 * Requests the live position of one vehicle and turns the reply into map markers: one per entry of
 * "list", then the destination, the trip start, the pickup points of a predefined route and the
 * trip end. Unlike the all-vehicles call, customer_id and api_key come from the default
 * SharedPreferences, and only vehicle_id comes from the RequestObject. Nearly every read has its
 * own try, so a missing key leaves that one field at its default and parsing goes on. The progress
 * bar is shown and hidden only while Status_Class.tracksinglevehicle_run_status is false. The
 * callback is called in every case.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TarckSingleVehicleCall extends RequestManager {
    /**
     * Supplied by the constructor and toggled in onPreExecute and onPostExecute only when the
     * run-status flag is false.
     */
    ProgressBar progressBar;
    /**
     * Kept as fields so each value survives its own try block; success starts false, so a reply
     * without "result" takes the failure branch.
     */
    String message;
    boolean success;

    @Override
    protected void onPreExecute() {
        // Showing and hiding both test the same static flag, so the bar is hidden again only if
        // the flag has not changed between the two calls.
        if (!Status_Class.tracksinglevehicle_run_status) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestObject obj = (RequestObject) requestObject;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Missing preferences give null; the request still goes out with whatever put makes of
            // a null value.
            String custID = sp.getString("customer_id", null);
            String api_key = sp.getString("api_key", null);
            requestJsonObject.put("customer_id", custID);
            requestJsonObject.put("api_key", api_key);
            requestJsonObject.put("vehicle_id", obj.vehicleid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!Status_Class.tracksinglevehicle_run_status) {
            progressBar.setVisibility(View.GONE);
        }


        if (responseJsonObject != null) {
            ArrayList<VehicleLocationMarker> markers = new ArrayList<VehicleLocationMarker>();
            // obj holds only the destination, which is shared by every vehicle marker; per-vehicle
            // data goes into the fresh ResponseObject made in each iteration.
            ResponseObject obj = new ResponseObject();


            try {
                message = responseJsonObject.getString("message");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                success = responseJsonObject.getBoolean("result");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            // A non-success reply, or one without "result", shows the server message and leaves
            // responseObject as it was.
            if (success) {

                // An empty default means that a missing "school" makes the three reads below fail
                // and be caught, leaving the destination fields at their ResponseObject defaults.
                JSONObject schoolJsonObject = new JSONObject();
                try {
                    schoolJsonObject = responseJsonObject.getJSONObject("school");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    obj.destination = schoolJsonObject.getString("destination");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    obj.dest_lat = schoolJsonObject.getDouble("dest_lat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    obj.dest_long = schoolJsonObject.getDouble("dest_long");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty default means that a missing "list" gives no vehicle markers, while the
                // destination and trip markers are still added.
                JSONArray array = new JSONArray();


                try {
                    array = responseJsonObject.getJSONArray("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v("listt", String.valueOf(array));

                // One marker per vehicle in the list
                for (int i = 0; i < array.length(); i++) {
                    ResponseObject vehicle = new ResponseObject();
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = array.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {


                        vehicle.driverId = jsonObject.getString("driver_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        vehicle.first_name = jsonObject.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.driverContactsString = jsonObject.getString("mobile");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.currentDate = jsonObject.getString("loc_current_date");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // TimeConversion returns null when the time can't be parsed, so
                        // currentTime may be null here.
                        vehicle.currentTime = TimeConversion(jsonObject.getString("loc_current_time"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.speed = jsonObject.getString("speed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.latitude = jsonObject.getDouble("latitude");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.longitude = jsonObject
                                .getDouble("longitude");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.imei = jsonObject.getString("vehicle_imei");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.vehicle_number = jsonObject.getString("vehicle_number");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicle.profile_pic = jsonObject.getString("profile_pic");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // The snippet here is the converted time and the speed on two lines, and the
                    // metering status is passed as an empty string.
                    markers.add(new VehicleLocationMarker(new LatLng(
                            vehicle.latitude, vehicle.longitude),
                            vehicle.vehicle_number,
                            vehicle.first_name
                                    + "\n"
                                    + vehicle.driverContactsString,
                            vehicle.currentTime
                                    + "\n"
                                    + vehicle.speed,
                            "" + vehicle.driverId,
                            vehicle.imei,
                            new LatLng(obj.dest_lat, obj.dest_long),
                            obj.destination
                            , "", vehicle.profile_pic));

                }
                // The destination marker is always added after the vehicle markers on the success
                // path, even when "school" was missing. It passes null where vehicle markers pass
                // the destination LatLng.
                markers.add(new VehicleLocationMarker(new LatLng(obj.dest_lat, obj.dest_long), "Destination: " + obj.destination
                        , "", "", "", "", null, "", "", ""));

                //trip_start_point
                try {
                    // Any missing trip_start key skips the whole trip-start marker, since all four
                    // reads share one try.
                    JSONObject trip_start = responseJsonObject.getJSONObject("trip_start");

                    Double trip_start_latitude = trip_start.getDouble("trip_start_latitude");
                    Log.v("trip_start_latitude", String.valueOf(trip_start_latitude));

                    Double trip_start_longitude = trip_start.getDouble("trip_start_longitude");
                    String trip_start_point = trip_start.getString("trip_start_point");
                    String trip_start_time = trip_start.getString("trip_start_time");

                    markers.add(new VehicleLocationMarker(new LatLng(trip_start_latitude, trip_start_longitude),
                            "Trip Start Point: " + trip_start_point, "", "", "", "", null, "", "", ""));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                // A single ResponseObject is reused for every pickup point; its three fields are
                // overwritten on each iteration, null included, so no value carries over from the
                // previous point.
                ResponseObject pickupPoint = new ResponseObject();

                JSONObject predefined_JsonObject = new JSONObject();
                // Both checks are needed: has rejects a missing key, and isNull rejects an
                // explicit JSON null, which getJSONObject would otherwise fail on.
                if (responseJsonObject.has("predefined_route") && !responseJsonObject.isNull("predefined_route")) {
                    try {
                        predefined_JsonObject = responseJsonObject.getJSONObject("predefined_route");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray pickup_pointArray = new JSONArray();
                    try {
                        pickup_pointArray = predefined_JsonObject.getJSONArray("pickup_points");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < pickup_pointArray.length(); i++) {

                        JSONObject tempJsonObject = new JSONObject();
                        try {
                            tempJsonObject = pickup_pointArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Boxed Doubles that start null, so a failed read stays null and the check
                        // below can drop the point.
                        Double temp_pickup_latitude = null;
                        try {
                            temp_pickup_latitude = tempJsonObject.getDouble("latitude");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Double temp_pickup_longitude = null;
                        try {
                            temp_pickup_longitude = tempJsonObject.getDouble("longitude");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String temp_pickup_pickup_point = null;
                        try {
                            temp_pickup_pickup_point = tempJsonObject.getString("pickup_point");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        pickupPoint.latitude = temp_pickup_latitude;
                        pickupPoint.longitude = temp_pickup_longitude;
                        pickupPoint.pickup_point = temp_pickup_pickup_point;

                        // A pickup point without both coordinates gets no marker.
                        if (pickupPoint.latitude != null && pickupPoint.longitude != null) {
                            markers.add(new VehicleLocationMarker(new LatLng(pickupPoint.latitude, pickupPoint.longitude), "Pickup: " + pickupPoint.pickup_point
                                    , "", "", "", "", null, "", "", ""));
                        }

                    }

                }


                //trip_end_point
                try {
                    // As with the trip start, any missing trip_end key skips only this marker.
                    JSONObject trip_end = responseJsonObject.getJSONObject("trip_end");

                    Double trip_end_latitude = trip_end.getDouble("trip_end_latitude");
                    Double trip_end_longitude = trip_end.getDouble("trip_end_longitude");
                    String trip_end_point = trip_end.getString("trip_end_point");
                    String trip_end_time = trip_end.getString("trip_end_time");

                    markers.add(new VehicleLocationMarker(new LatLng(trip_end_latitude, trip_end_longitude),
                            "Trip End Point: " + trip_end_point, "", "", "", "", null, "", "", ""));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // The marker order is vehicles, destination, trip start, pickups, trip end; e.g. 2
                // vehicles, 3 pickups with coordinates and both trip ends give 2 + 1 + 1 + 3 + 1 =
                // 8 markers.
                responseObject = markers;

            } else {
                // On failure responseObject is not changed, so the callback gets whatever value it
                // already held.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }

        }

        requestCallback.requestCompleted(responseObject);
    }

    public TarckSingleVehicleCall(Context context, Object object,
                                  CallBack callback, ProgressBar progressBar) {
        UrlContainer container = new UrlContainer();
        requestCallback = callback;
        this.context = context;
        this.progressBar = progressBar;
        this.requestObject = object;
        // The URL comes from UrlContainer.SinglTrackURL; progressBar must be non-null unless the
        // run-status flag is true.
        URL = container.SinglTrackURL;
    }

    /**
     * Converts a 24-hour time to 12-hour form, e.g. "7:30:00" to "7:30:00 AM" and "19:30:00" to
     * "7:30:00 PM". The "H" pattern accepts one- or two-digit hours, and the AM/PM text is left in
     * the default locale's case. It returns null on a ParseException.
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

}
