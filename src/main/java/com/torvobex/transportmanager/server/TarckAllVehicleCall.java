/*
 * Builds a request for the positions of all of a customer's vehicles and turns the server's reply
 * into a list of map markers for the callback. onPreExecute fills requestJsonObject from the
 * RequestObject, and onPostExecute reads the reply the superclass leaves in responseJsonObject. On
 * success the whole reply is first posted on the default EventBus, and then one
 * VehicleLocationMarker is built per entry of "list". On a false "result" a toast is shown and
 * null is handed on. On a JSON error the markers built so far are handed on.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.TrackAllResponseObjectEvent;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.VehicleLocationMarker;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TarckAllVehicleCall extends RequestManager{

	@Override
	protected void onPreExecute() {
		RequestObject obj = (RequestObject) requestObject;
		try {
			requestJsonObject.put("customer_id", obj.custId);
			requestJsonObject.put("api_key", obj.api_key);
			// userRole must not be null, since equals is called on it and only JSONException is
			// caught here; only the "fleet-manager" role sends user_id.
			if(obj.userRole.equals("fleet-manager"))
			{
				requestJsonObject.put("user_id", obj.user_id);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Void result) 
	{

		// With no reply at all, responseObject is left as it was and still goes to the callback
		// below.
		if (responseJsonObject != null) {
			ArrayList<VehicleLocationMarker> markers = new ArrayList<VehicleLocationMarker>();

			try 
			{
				String message =  responseJsonObject.getString("message");
				Boolean success = responseJsonObject.getBoolean("result");
	
				if (success) {

					// The event is posted before any marker is parsed, so subscribers get the
					// reply even when a later field is missing and the catch below runs.
					EventBus.getDefault().post(new TrackAllResponseObjectEvent(responseJsonObject));
					
						// One ResponseObject is reused for every vehicle; each marker takes its
						// values as constructor arguments before the next iteration overwrites
						// them.
						ResponseObject obj = new ResponseObject();
						
						obj.destination = responseJsonObject.getString("destination");
						obj.dest_lat = responseJsonObject.getDouble("dest_lat");
						obj.dest_long = responseJsonObject.getDouble("dest_long");
						
						JSONArray array = responseJsonObject.getJSONArray("list");

						// One marker per vehicle in the list
						for (int i = 0; i < array.length(); i++) {

							JSONObject jsonObject = array.getJSONObject(i);

							obj.driverId = jsonObject.getString("driver_id");
							obj.first_name = jsonObject.getString("name");
							obj.driverContactsString = jsonObject.getString("driver_mobile");
							obj.vehicle_number = jsonObject
									.getString("vehicle_number");
							obj.currentTime = jsonObject
									.getString("cur_time");
							obj.currentDate = jsonObject
									.getString("cur_date");

							DateFormat timeFormat;
							try {
								// Reformats the 24-hour time and prefixes the date, e.g. cur_time
								// "14:05:09" becomes cur_date + " 2:05:09 PM"; toUpperCase keeps
								// the AM/PM marker upper case. If parsing fails, currentTime keeps
								// the raw cur_time with no date.
								timeFormat = new SimpleDateFormat("HH:mm:ss");
								Date time = timeFormat.parse(obj.currentTime);
								DateFormat displayFormat = new SimpleDateFormat("h:mm:ss a");
								obj.currentTime = obj.currentDate+" "+displayFormat.format(time).toUpperCase();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							
							obj.latitude = jsonObject.getDouble("latitude");
							obj.longitude = jsonObject
									.getDouble("longitude");
							obj.imei = jsonObject.getString("imei");
							obj.metering_status = jsonObject.getString("status");
							obj.profile_pic_url = jsonObject.getString("driver_profile_pic");
							
							// The marker title is the vehicle number and the snippet is the driver
							// name and mobile on two lines; every marker carries the same
							// destination.
							markers.add(new VehicleLocationMarker(new LatLng(
									obj.latitude, obj.longitude),
									obj.vehicle_number,
									obj.first_name
											+ "\n"
											+ obj.driverContactsString,
									obj.currentTime,
									""+obj.driverId,
									obj.imei,
									new LatLng(obj.dest_lat, obj.dest_long),
									obj.destination,
									obj.metering_status,
									obj.profile_pic_url));
						}

				} else {
					Toast.makeText(context,
							context.getString(R.string.NoData)+message,
							Toast.LENGTH_SHORT).show();
					// A false "result" hands the callback null rather than an empty list.
					markers = null;
				}

			} catch (JSONException e) {
				// A missing key inside the loop ends parsing here, but the markers already added
				// are still assigned below, so the callback may get a partial list.
				Toast.makeText(context,
						context.getString(R.string.InvalideResponse),
						Toast.LENGTH_SHORT).show();
				Log.e("ERROR",
						context.getString(R.string.InvalideResponse) + " "
								+ e.getMessage());
			}

			responseObject = markers;

		}

		requestCallback.requestCompleted(responseObject);

	}
	
	/**
	 * The URL comes from UrlContainer.TrackAllURL; requestObject must be a RequestObject for
	 * onPreExecute's cast.
	 */
	public TarckAllVehicleCall(Context context, Object object, CallBack callback) {
        UrlContainer container = new UrlContainer();
        requestCallback = callback;
        this.context = context;
        this.requestObject = object;
         URL = container.TrackAllURL;
    }

}
