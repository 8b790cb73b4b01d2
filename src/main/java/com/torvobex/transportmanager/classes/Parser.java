/*
 * Turns the JSON bodies of the transport server's replies into the app's model objects: one
 * dashboard summary, and per-category lists of running, idle, available, off-duty, untracked and
 * never-tracked vehicles, assigned and unassigned pickups, student trips, device health, vehicle
 * details, a profile and a track-all listing. Most list parsers share one shape: they check the
 * top-level "message" and "result" keys, walk the "list" array, read each element into a scratch
 * ResponseObject, then copy those values into a new model object through its setters. Driver photo
 * paths are prefixed with UrlContainer.Domain_url. Clock strings are reformatted by the three
 * static time helpers at the end. Each parser returns a plain Object, so callers must cast it to
 * the ResponseObject or ArrayList type that the method builds.
 */
package com.torvobex.transportmanager.classes;

import android.content.Context;
import android.util.Log;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.buisnessobject.IdleVehicle;
import com.torvobex.transportmanager.buisnessobject.OffDutyVehicle;
import com.torvobex.transportmanager.buisnessobject.OthersVehicle;
import com.torvobex.transportmanager.buisnessobject.PickUpAssigned;
import com.torvobex.transportmanager.buisnessobject.PickUpsUnassigned;
import com.torvobex.transportmanager.buisnessobject.RunningVehicle;
import com.torvobex.transportmanager.buisnessobject.Vehicle_full_information_modelclass;
import com.torvobex.transportmanager.buisnessobject.profileModelclass;
import com.torvobex.transportmanager.reqres.ResponseObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parse methods. No instance is needed and nothing is shared between
 * calls except the fresh UrlContainer each method creates for the photo URL prefix.
 */
public class Parser {

    /**
     * Builds one ResponseObject holding the dashboard tile counts and the settings flags. Only the
     * track-all count is optional. Every other key is read with a throwing getter, so one missing
     * count or setting aborts the whole parse with JSONException.
     */
    public static Object parseDashbordJson(JSONObject responseJsonObject) throws JSONException {
        ResponseObject response = new ResponseObject();

        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // gives a count of 0 instead of an exception.
        if (!responseJsonObject.isNull("track_all_vehicle_count"))
              response.trackallvehicleCount = responseJsonObject.getInt("track_all_vehicle_count");
        else
              response.trackallvehicleCount = 0;

        // The remaining counts are required. Android's org.json getInt also accepts a numeric
        // string such as "7" and truncates a fractional number.
        response.runningvehicleCount = responseJsonObject.getInt("running_vehicle_count");
        response.idleVehicleCount = responseJsonObject.getInt("idle_vehicle_count");
        response.neverTrackedCount = responseJsonObject.getInt("never_tracked_vehicle_count");
        response.pickupsAssignedCount = responseJsonObject.getInt("pickup_assigned_vehicle_count");
        // The server's scheduled-trip count is what feeds offDutyCount.
        response.offDutyCount = responseJsonObject.getInt("scheduled_trip_count");
        response.availableVehicleCount = responseJsonObject.getInt("available_vehicle_count");
        response.otherVehicleCount = responseJsonObject.getInt("untracked_vehicle_count");
        response.pickup_unassignedCoun = responseJsonObject.getInt("unassigned_pickup_count");

        // The first four settings keys come from KeyConst constants and the last three are
        // literals. All seven are stored as strings exactly as received.
        response.settings_teacher_role = responseJsonObject.getString(KeyConst.settings_teacher_role);
        response.settings_busassistant_role = responseJsonObject.getString(KeyConst.settings_busassistant_role);
        response.settings_schooling_leave = responseJsonObject.getString(KeyConst.settings_schooling_leave);
        response.settings_classdivision = responseJsonObject.getString(KeyConst.settings_classdivision);
        response.settings_driver_attendance = responseJsonObject.getString("settings_driver_attendance");
        response.settings_trip_card= responseJsonObject.getString("settings_trip_card");
        response.settings_green_card  = responseJsonObject.getString("settings_green_card");



        return response;
    }

    /**
     * Builds the running-vehicle list. Every per-vehicle field is guarded by has(), so a sparse
     * element still yields a RunningVehicle whose unset properties keep their defaults. Only a
     * missing "list", "message" or "result", or a present key of the wrong type, aborts the parse.
     */
    public static Object parseRunningVJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<RunningVehicle> RunningVehiclesList = new ArrayList<RunningVehicle>();
        // The values are discarded. The calls only make the parse fail with JSONException when
        // either top-level key is missing or, for "result", not a boolean.
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");
        RunningVehicle runningVehicle = null;

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            runningVehicle = new RunningVehicle();

            // has() is also true for a key holding JSON null. In that case getString returns the
            // text "null" and getLong throws, which is why the numeric reads are wrapped.
            if (eachobject.has("driver_id"))
            {
                try {
                    // The id is the literal prefix text followed by the numeric driver id; for
                    // driver_id 42 the stored id is "r.driverId42".
                    runningVehicle.setId("r.driverId" + eachobject.getLong("driver_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (eachobject.has("imei"))
            {
                runningVehicle.setImei(eachobject.getString("imei"));
            }

            if (eachobject.has("name")) {
                try {
                    runningVehicle.setDriverName(eachobject.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (eachobject.has("vehicle_type"))
            {
                runningVehicle.setVehicleName(eachobject.getString("vehicle_type"));
            }

            if (eachobject.has("vehicle_number"))
            {
                runningVehicle.setrunningVehicleNumber(eachobject.getString("vehicle_number"));
            }

            // Only the relative picture path comes from the server. The full address is the
            // Domain_url prefix followed by that path.
            if (eachobject.has("profile_pic"))
            {
                runningVehicle.setDriverImage(mUrl.Domain_url + eachobject.getString("profile_pic"));
            }

            if (eachobject.has("mobile"))
            {
                try {
                    runningVehicle.setDriverNumber(eachobject.getString("mobile"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The date, drive time and address are stored with their display labels already
            // attached, so the model holds ready-to-show text rather than raw values.
            if (eachobject.has("loc_current_date"))
            {
                runningVehicle.setDate("Date : " + eachobject.getString("loc_current_date"));
            }
            if (eachobject.has("drive_time"))
            {
                runningVehicle.setDrivingTime("Time : " + eachobject.getString("drive_time"));
            }
            if (eachobject.has("curr_address"))
            {
                runningVehicle.setAddress("Address : " + eachobject.getString("curr_address"));
            }
            // The labelled destination text is stored through setVehicleNumber. The plain
            // registration number goes through setrunningVehicleNumber above.
            if (eachobject.has("destination"))
            {
                runningVehicle.setVehicleNumber("Destination: " + eachobject.getString("destination"));
            }

            // This uses the same setter as drive_time and runs after it, so when both keys are
            // present the stored text is "Duty Time: ..." and the drive time is lost.
            if (eachobject.has("duty_time"))
            {
                runningVehicle.setDrivingTime("Duty Time: " + eachobject.getString("duty_time"));
            }
            if (eachobject.has("expect_arrival_time"))
            {
                runningVehicle.setTime("Expected Arrival: " + eachobject.getString("expect_arrival_time"));
            }
            if (eachobject.has("running_time"))
            {
                // running_time is expected as 24-hour "H:mm:ss". TimeConversion returns null when
                // it does not parse, and that null is stored.
                runningVehicle.setRunningTime(Parser.TimeConversion(eachobject.getString("running_time")));
            }
            // The distance is read twice. getLong truncates for the labelled text, so 12.7 becomes
            // "Travelled Distance: 12", while the raw string "12.7" is stored unchanged for other
            // uses.
            if (eachobject.has("total_distance_traveled"))
            {
                runningVehicle.setDistance("Travelled Distance: " + eachobject.getLong("total_distance_traveled"));
                runningVehicle.setrunningDistance(eachobject.getString("total_distance_traveled"));
            }
            if (eachobject.has("place"))
            {
                runningVehicle.setPlace(eachobject.getString("place"));
            }

            if (eachobject.has("vehicle_id"))
            {
                runningVehicle.setVehicleId(eachobject.getString("vehicle_id"));
            }
            RunningVehiclesList.add(runningVehicle);
        }
        return RunningVehiclesList;
    }

    /**
     * Builds the available-vehicle list. Driver id, mobile, photo and name are optional; vehicle
     * number, type, IMEI, vehicle id, coordinates, place and location time/date are required, and
     * any one of them missing aborts the whole list.
     */
    public static Object parseAvailableVJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<AvailableVehicle> AvailableVehiclesList = new ArrayList<AvailableVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");
        AvailableVehicle availableVehicle = null;

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            availableVehicle = new AvailableVehicle();

            // Each optional field gets its own try, so one missing key is logged and skipped
            // without affecting the others.
            try {
                responseObject.driverId = eachobject.getString("driver_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                responseObject.driverContactsString = eachobject.getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            try {
                responseObject.profile_pic = eachobject.getString("profile_pic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseObject.vehicleName = eachobject.getString("vehicle_type");

            try {
                responseObject.driverName = eachobject.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            responseObject.imei = eachobject.getString("imei");
            responseObject.vehicle_id = eachobject.getString("vehicle_id");


            // getDouble accepts a JSON number or a numeric string. Anything else throws and ends
            // the parse.
            responseObject.latitude = eachobject.getDouble("latitude");
            responseObject.longitude = eachobject.getDouble("longitude");
            responseObject.place = eachobject.getString("place");

            responseObject.loc_current_time = eachobject.getString("loc_current_time");
            responseObject.loc_current_date = eachobject.getString("loc_current_date");


            availableVehicle.setLatitude(responseObject.latitude);
            availableVehicle.setLongitude(responseObject.longitude);
            // When profile_pic was missing, the prefix is joined with whatever the ResponseObject
            // field held initially.
            availableVehicle.setDriverImage(mUrl.Domain_url + responseObject.profile_pic);
            availableVehicle.setDriverName(responseObject.driverName);
            availableVehicle.setDriverNumber(responseObject.driverContactsString);
            availableVehicle.setVehicleNumber(responseObject.vehicle_number);
            // Concatenating with "" turns the id into a String, and a null id becomes the text
            // "null".
            availableVehicle.setId("" + responseObject.driverId);
            availableVehicle.setImei(responseObject.imei);
            availableVehicle.setVehicleName(responseObject.vehicleName);
            availableVehicle.setvehicle_id(responseObject.vehicle_id);
            availableVehicle.setPlace(responseObject.place);

            // Location time is reformatted to 12-hour form with seconds, for example "14:05:09"
            // becomes "2:05:09 PM". The date is stored as received.
            availableVehicle.setTime(Parser.TimeConversion(responseObject.loc_current_time));
            availableVehicle.setDate(responseObject.loc_current_date);
            AvailableVehiclesList.add(availableVehicle);
        }
        return AvailableVehiclesList;
    }

    /**
     * Builds the assigned-pickup list. Driver fields, pickup and drop points and driver_response
     * are required; vehicle number, pickup time and passenger details are optional. The context
     * must be non-null because it supplies the localized labels for the pickup and drop points.
     */
    public static Object parsePickupsJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<PickUpAssigned> PickUpAssignedList = new ArrayList<PickUpAssigned>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");
        PickUpAssigned pickUpAssigned = null;

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            pickUpAssigned = new PickUpAssigned();

            responseObject.driverId = eachobject.getString("driver_id");
            responseObject.driverName = eachobject.getString("name");
            responseObject.profile_pic = eachobject.getString("profile_pic");
            responseObject.driverContactsString = eachobject.getString("mobile");
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.imei = eachobject.getString("imei");

            if (eachobject.has("vehicle_number"))
            {
                responseObject.vehicle_number = eachobject.getString("vehicle_number");
            }
            if (eachobject.has("instant_pickup_pickup_time"))
            {
                // 24-hour "H:mm" pickup time shown as 12-hour time with AM/PM
                String[] timeParts = eachobject.getString("instant_pickup_pickup_time").split(":");
                // Worked through: "13:05" gives hour 13, time 1, minutes "05", and PM because 13
                // is at least 12, so "1:05 PM". "0:30" gives time 0, which becomes 12, so "12:30
                // AM". A value with no colon or non-digit parts throws an unchecked exception that
                // is not caught here.
                int hour = Integer.parseInt(timeParts[0].trim());
                int time = hour % 12;
                if (time == 0) {
                    time = 12;
                }
                // String.format with "%02d" pads the minutes to two digits, so "9:5" becomes "9:05
                // AM". The hour is not padded.
                responseObject.trip_time = (time + ":" + String.format("%02d", Integer.parseInt(timeParts[1].trim())) + " " + ((Integer.parseInt(timeParts[0].trim()) >= 12) ? "PM" : "AM"));
            }

            responseObject.pickup_point = eachobject.getString("pickup_point");
            responseObject.drop_point = eachobject.getString("drop_point");

            if(eachobject.has("passenger_name"))
            {
                responseObject.passenger_name = eachobject.getString("passenger_name");
            }

            if(eachobject.has("passenger_mob"))
            {
                responseObject.passenger_mob = eachobject.getString("passenger_mob");
            }

            // driver_response must be an integer, or a numeric string, and is passed to the model
            // unchanged.
            responseObject.driverResponse = eachobject.getInt("driver_response");



            pickUpAssigned.setDriverResponse(responseObject.driverResponse);
            pickUpAssigned.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            pickUpAssigned.setDriverName(responseObject.driverName);
            pickUpAssigned.setDriverNumber(responseObject.driverContactsString);
            // The label is loaded from the app's string resources and joined to the point name
            // with " : ", so the model holds display text.
            pickUpAssigned.setpickup(context.getString(R.string.btnPickupPoint) + " : " + responseObject.pickup_point);

            // A missing vehicle_number leaves the field null. It is replaced with an empty string
            // so the model never receives null for the number.
            if(responseObject.vehicle_number == null )
            {
                responseObject.vehicle_number="";
            }
            pickUpAssigned.setVehicleName(responseObject.vehicleName);
            // trip_time remains at its initial ResponseObject value when the pickup time key is
            // absent.
            pickUpAssigned.setTime(responseObject.trip_time);
            pickUpAssigned.setVehicleNumber(responseObject.vehicle_number);
            pickUpAssigned.setdrop(context.getString(R.string.btnDropPoint) + " : " + responseObject.drop_point);
            pickUpAssigned.setId("" + responseObject.driverId);
            pickUpAssigned.setImei(responseObject.imei);
            pickUpAssigned.setPassengerName(responseObject.passenger_name);
            pickUpAssigned.setPassengerMob(responseObject.passenger_mob);
            PickUpAssignedList.add(pickUpAssigned);
        }
        return PickUpAssignedList;
    }

    /**
     * Builds the unassigned-pickup list straight from each element without a ResponseObject. Every
     * field is optional, so an element with no known keys still adds an empty PickUpsUnassigned.
     * The Context argument is not read.
     */
    public static Object parsepUnAssignedJson(JSONObject responseJsonObject, Context context) throws JSONException {
        ArrayList<PickUpsUnassigned> PickUpAssignedList = new ArrayList<PickUpsUnassigned>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");
        PickUpsUnassigned pickUpAssigned = null;
        for (int i = 0; i < cmdArray.length(); i++)
        {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            pickUpAssigned = new PickUpsUnassigned();

            if (eachobject.has("id"))
            {
                // The id is read with getLong, so it must be a number or a numeric string. It is
                // then turned into a String by concatenation, so 17 becomes "17".
                pickUpAssigned.setId(""+eachobject.getLong("id"));
            }
            if (eachobject.has("name")) {
                pickUpAssigned.setName("" + eachobject.getString("name"));
            }
            if (eachobject.has("mobile")) {
                pickUpAssigned.setMobile("" + eachobject.getString("mobile"));
            }
            if (eachobject.has("pickup_time")) {
                pickUpAssigned.setPickup_time("" + eachobject.getString("pickup_time"));
            }
            if (eachobject.has("pickup_date")) {
                pickUpAssigned.setPickup_date("" + eachobject.getString("pickup_date"));
            }
            if (eachobject.has("pickup_point")) {
                pickUpAssigned.setPickup_point("" + eachobject.getString("pickup_point"));
            }
            if (eachobject.has("drop_point")) {
                pickUpAssigned.setDrop_point("" + eachobject.getString("drop_point"));
            }
            PickUpAssignedList.add(pickUpAssigned);
        }
        return PickUpAssignedList;
    }

    /**
     * Builds the off-duty list from trip records. Every field except trip_end_time is required.
     * The trip start time is shortened to hour and minute with AM/PM.
     */
    public static Object parseOffDutyJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<OffDutyVehicle> OffDutyList = new ArrayList<OffDutyVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            OffDutyVehicle offDutyVehicle_obj = new OffDutyVehicle();

            responseObject.driverName = eachobject.getString("name");
            // This endpoint uses driver_profile_pic, vehicle_imei and driver_mobile where the
            // running and idle endpoints use profile_pic, imei and mobile.
            responseObject.profile_pic = eachobject.getString("driver_profile_pic");
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            responseObject.imei = eachobject.getString("vehicle_imei");
            responseObject.driverContactsString = eachobject.getString("driver_mobile");
            responseObject.shift_name = eachobject.getString("shift_name");
            responseObject.shift_start_time = eachobject.getString("trip_start_time");
            try {
                responseObject.shift_end_time = eachobject.getString("trip_end_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseObject.trip_name = eachobject.getString("trip_name");
            responseObject.trip_type = eachobject.getString("trip_type");
            offDutyVehicle_obj.setVehicleNumber(responseObject.vehicle_number);
            offDutyVehicle_obj.setDriverImage(mUrl.Domain_url + responseObject.profile_pic);
            offDutyVehicle_obj.setDriverName(responseObject.driverName);
            offDutyVehicle_obj.setDriverNumber(responseObject.driverContactsString);
            offDutyVehicle_obj.setVehicleName(responseObject.vehicleName);
            // driver_id is not read in this method, so the id set here comes from the
            // ResponseObject's initial driverId value.
            offDutyVehicle_obj.setId("" + responseObject.driverId);
            offDutyVehicle_obj.setImei(responseObject.imei);
            offDutyVehicle_obj.setshift_name(responseObject.shift_name);
            // TracKAllTimeConversion drops the seconds: "07:30:00" becomes "7:30 AM". An
            // unparsable value becomes null.
            offDutyVehicle_obj.setshift_start_time(Parser.TracKAllTimeConversion(responseObject.shift_start_time));
            offDutyVehicle_obj.setTrip_name(responseObject.trip_name);
            offDutyVehicle_obj.set_trip_type(responseObject.trip_type);
            OffDutyList.add(offDutyVehicle_obj);
        }
        return OffDutyList;
    }

    /**
     * Builds the device-health list and reuses AvailableVehicle as its model. All eight fields are
     * required, and none of the location or time setters are called.
     */
    public static Object parseDeviceHealthVehicleListVJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<AvailableVehicle> modelclass_deviceHealthVehicle = new ArrayList<AvailableVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            AvailableVehicle HealthVehicle_obj = new AvailableVehicle();

            responseObject.driverId = eachobject.getString("driver_id");
            responseObject.driverContactsString = eachobject.getString("driver_mobile");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            responseObject.profile_pic = eachobject.getString("driver_profile_pic");
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.driverName = eachobject.getString("name");
            responseObject.imei = eachobject.getString("vehicle_imei");
            responseObject.vehicle_id = eachobject.getString("vehicle_id");

            HealthVehicle_obj.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            HealthVehicle_obj.setDriverName(responseObject.driverName);
            HealthVehicle_obj.setDriverNumber(responseObject.driverContactsString);
            HealthVehicle_obj.setVehicleName(responseObject.vehicleName);
            HealthVehicle_obj.setId("" + responseObject.driverId);
            HealthVehicle_obj.setImei(responseObject.imei);
            HealthVehicle_obj.setVehicleNumber(responseObject.vehicle_number);
            HealthVehicle_obj.setvehicle_id(responseObject.vehicle_id);

            modelclass_deviceHealthVehicle.add(HealthVehicle_obj);
        }
        return modelclass_deviceHealthVehicle;
    }

    /**
     * Builds the list of untracked ("other") vehicles. Driver id, name, photo, mobile and
     * coordinates are optional; vehicle type, vehicle number and last_tracked_time are required.
     */
    public static Object parseOtherVJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<OthersVehicle> OtherVehiclesList = new ArrayList<OthersVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            OthersVehicle othersVehicle_obj = new OthersVehicle();

            try {
                responseObject.driverId = eachobject.getString("driver_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                responseObject.driverName = eachobject.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                responseObject.profile_pic = eachobject.getString("profile_pic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            try {
                responseObject.driverContactsString = eachobject.getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A missing or non-numeric latitude or longitude leaves the ResponseObject's initial
            // value, which is then copied into the model.
            try {
                responseObject.latitude = eachobject.getDouble("latitude");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                responseObject.longitude = eachobject.getDouble("longitude");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            responseObject.last_tracked_time = eachobject.getString("last_tracked_time");

            // last_tracked_time is stored exactly as received, with no time conversion.
            othersVehicle_obj.setTime(responseObject.last_tracked_time);
            othersVehicle_obj.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            othersVehicle_obj.setDriverName(responseObject.driverName);
            othersVehicle_obj.setDriverNumber(responseObject.driverContactsString);
            othersVehicle_obj.setVehicleName(responseObject.vehicleName);
            othersVehicle_obj.setLongitude(responseObject.longitude);
            othersVehicle_obj.setLatitude(responseObject.latitude);
            othersVehicle_obj.setVehicleNumber(responseObject.vehicle_number);
            othersVehicle_obj.setId("" + responseObject.driverId);
            // imei is not read in this method, so the model receives the ResponseObject's initial
            // imei value.
            othersVehicle_obj.setImei(responseObject.imei);
            OtherVehiclesList.add(othersVehicle_obj);
        }
        return OtherVehiclesList;
    }

    /**
     * Builds the student-trip vehicle list, again on AvailableVehicle. All thirteen keys are
     * required. The type, number, shift, route and trip type are combined into display strings.
     */
    public static Object parseStudentVehicleListVJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<AvailableVehicle> modelclass_studentVehicle = new ArrayList<AvailableVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");
        for (int i = 0; i < cmdArray.length(); i++)
        {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            AvailableVehicle studentVehicle_obj = new AvailableVehicle();
            responseObject.driverId = eachobject.getString("driver_id");
            responseObject.driverContactsString = eachobject.getString("driver_mobile");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            responseObject.profile_pic = eachobject.getString("driver_profile_pic");
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.driverName = eachobject.getString("name");
            responseObject.imei = eachobject.getString("vehicle_imei");
            responseObject.student_count = eachobject.getString("student_count");

            responseObject.trip_type = eachobject.getString("trip_type");
            responseObject.shift_name= eachobject.getString("shift_name");
            responseObject.route_name= eachobject.getString("route_name");
            responseObject.trip_id = eachobject.getString("trip_id");

            // The trip start time is stored raw, not passed through a time helper.
            responseObject.trip_time = eachobject.getString("trip_start_time");


            studentVehicle_obj.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            studentVehicle_obj.setDriverName(responseObject.driverName);
            studentVehicle_obj.setDriverNumber(responseObject.driverContactsString);
            // The vehicle name becomes two lines, type then number, for example "Bus\nKA01AB1234".
            // The number is also stored on its own below.
            studentVehicle_obj.setVehicleName(""+responseObject.vehicleName+"\n"+responseObject.vehicle_number);
            studentVehicle_obj.setId("" + responseObject.driverId);
            studentVehicle_obj.setImei(responseObject.imei);
            studentVehicle_obj.setVehicleNumber(responseObject.vehicle_number);
            studentVehicle_obj.setstudent_count(responseObject.student_count);
            // Joined with hyphens in shift, route, type order: shift "Morning", route "R1" and
            // type "Pickup" give "Morning-R1-Pickup".
            studentVehicle_obj.settripdetails(responseObject.shift_name+"-"+responseObject.route_name+"-"+responseObject.trip_type);
            studentVehicle_obj.settripid(responseObject.trip_id);
            studentVehicle_obj.setTrip_time(responseObject.trip_time);
            studentVehicle_obj.setTrip_type(responseObject.trip_type);


            modelclass_studentVehicle.add(studentVehicle_obj);
        }
        return modelclass_studentVehicle;
    }


    /**
     * Builds the vehicle-detail list. Each element must carry all twenty keys, and every value is
     * kept as a string, dates and capacity included, with no parsing or reformatting.
     */
    public static Object parseVehiclefullinformation(JSONObject responseJsonObject, Context context) throws JSONException {
        ArrayList<Vehicle_full_information_modelclass> VehicleInfoList = new ArrayList<Vehicle_full_information_modelclass>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            Vehicle_full_information_modelclass vehicleInfo_obj = new Vehicle_full_information_modelclass();

            responseObject.vehicle_imei = eachobject.getString("vehicle_imei");
            responseObject.vehicle_type_code = eachobject.getString("vehicle_type_code");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            responseObject.vehicle_engine_no = eachobject.getString("vehicle_engine_no");
            responseObject.vehicle_chaise_no = eachobject.getString("vehicle_chaise_no");
            responseObject.vehicle_model_no = eachobject.getString("vehicle_model_no");
            responseObject.vehicle_model_make = eachobject.getString("vehicle_model_make");
            responseObject.vehicle_seat_capacity = eachobject.getString("vehicle_seat_capacity");
            responseObject.vehicle_tax_start_date = eachobject.getString("vehicle_tax_start_date");
            responseObject.vehicle_mode = eachobject.getString("vehicle_mode");
            responseObject.vehicle_fuel_type = eachobject.getString("vehicle_fuel_type");
            responseObject.vehicle_insurance_start_date = eachobject.getString("vehicle_insurance_start_date");
            responseObject.vehicle_insurance_end_date = eachobject.getString("vehicle_insurance_end_date");
            responseObject.vehicle_permit_start_date = eachobject.getString("vehicle_permit_start_date");
            responseObject.vehicle_permit_end_date = eachobject.getString("vehicle_permit_end_date");
            responseObject.vehicle_tax_end_date = eachobject.getString("vehicle_tax_end_date");
            responseObject.vehicle_status = eachobject.getString("vehicle_status");
            responseObject.vehicle_device_type = eachobject.getString("vehicle_device_type");
            responseObject.vehicle_simcard_no = eachobject.getString("vehicle_simcard_no");
            responseObject.vehicle_sim_telephone_no = eachobject.getString("vehicle_sim_telephone_no");

            vehicleInfo_obj.set_vehicle_imei(responseObject.vehicle_imei);
            // The type code is stored through set_vehicle_type, so the model's vehicle type holds
            // the code rather than a display name.
            vehicleInfo_obj.set_vehicle_type(responseObject.vehicle_type_code);
            vehicleInfo_obj.set_vehicle_number(responseObject.vehicle_number);
            vehicleInfo_obj.set_vehicle_engine_no(responseObject.vehicle_engine_no);
            vehicleInfo_obj.set_vehicle_chaise_no(responseObject.vehicle_chaise_no);
            vehicleInfo_obj.set_vehicle_model_no(responseObject.vehicle_model_no);
            vehicleInfo_obj.set_vehicle_model_make(responseObject.vehicle_model_make);
            vehicleInfo_obj.set_vehicle_seat_capacity(responseObject.vehicle_seat_capacity);
            vehicleInfo_obj.set_vehicle_tax_start_date(responseObject.vehicle_tax_start_date);
            vehicleInfo_obj.set_vehicle_mode(responseObject.vehicle_mode);
            vehicleInfo_obj.set_vehicle_fuel_type(responseObject.vehicle_fuel_type);
            vehicleInfo_obj.set_vehicle_insurance_start_date(responseObject.vehicle_insurance_start_date);
            vehicleInfo_obj.set_vehicle_insurance_end_date(responseObject.vehicle_insurance_end_date);
            vehicleInfo_obj.set_vehicle_permit_start_date(responseObject.vehicle_permit_start_date);
            vehicleInfo_obj.set_vehicle_permit_end_date(responseObject.vehicle_permit_end_date);
            vehicleInfo_obj.set_vehicle_tax_end_date(responseObject.vehicle_tax_end_date);
            vehicleInfo_obj.set_vehicle_status(responseObject.vehicle_status);
            vehicleInfo_obj.set_vehicle_device_type(responseObject.vehicle_device_type);
            vehicleInfo_obj.set_vehicle_simcard_no(responseObject.vehicle_simcard_no);
            vehicleInfo_obj.set_vehicle_sim_telephone_no(responseObject.vehicle_sim_telephone_no);



            VehicleInfoList.add(vehicleInfo_obj);
        }
        return VehicleInfoList;
    }


    /**
     * Reads one user profile. Here "list" is a single JSON object, not an array; an array in that
     * key throws. The result is still an ArrayList, always with exactly one element, so callers
     * can treat it like the other list parsers.
     */
    public static Object parseProfileview(JSONObject responseJsonObject, Context context) throws JSONException {
        ArrayList<profileModelclass> ProfileList = new ArrayList<profileModelclass>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");

        ResponseObject responseObject = new ResponseObject();
        JSONObject eachobject = responseJsonObject.getJSONObject("list");
        profileModelclass profile_obj = new profileModelclass();

        // All seventeen profile keys are required, and a missing one aborts the parse before any
        // model value is set.
        responseObject.user_id= eachobject.getString("user_id");
        responseObject.user_customer_id= eachobject.getString("user_customer_id");
        responseObject.user_name= eachobject.getString("user_name");
        responseObject.user_email= eachobject.getString("user_email");
        responseObject.user_mobile= eachobject.getString("user_mobile");
        responseObject.user_role= eachobject.getString("user_role");
        responseObject.user_status= eachobject.getString("user_status");
        responseObject.user_last_name= eachobject.getString("user_last_name");
        responseObject.user_dob= eachobject.getString("user_dob");
        responseObject.user_gender= eachobject.getString("user_gender");
        responseObject.user_address= eachobject.getString("user_address");
        responseObject.user_city= eachobject.getString("user_city");
        responseObject.user_profile_pic= eachobject.getString("user_profile_pic");
        responseObject.user_internal_no= eachobject.getString("user_internal_no");
        responseObject.user_joining_date= eachobject.getString("user_joining_date");
        responseObject.user_nationality= eachobject.getString("user_nationality");
        responseObject.user_email_verification= eachobject.getString("user_email_verification");


        profile_obj.setUser_id(responseObject.user_id);
        profile_obj.setUser_customer_id(responseObject.user_customer_id);
        profile_obj.setUser_name(responseObject.user_name);
        profile_obj.setUser_email(responseObject.user_email);
        profile_obj.setUser_mobile(responseObject.user_mobile);
        profile_obj.setUser_role(responseObject.user_role);
        profile_obj.setUser_status(responseObject.user_status);
        profile_obj.setUser_last_name(responseObject.user_last_name);
        profile_obj.setUser_dob(responseObject.user_dob);
        profile_obj.setUser_gender(responseObject.user_gender);
        profile_obj.setUser_address(responseObject.user_address);
        profile_obj.setUser_city(responseObject.user_city);
        // Unlike the vehicle parsers, the profile picture path is stored as received, without the
        // Domain_url prefix.
        profile_obj.setUser_profile_pic(responseObject.user_profile_pic);
        profile_obj.setUser_internal_no(responseObject.user_internal_no);
        profile_obj.setUser_joining_date(responseObject.user_joining_date);
        profile_obj.setUser_nationality(responseObject.user_nationality);
        profile_obj.setUser_email_verification(responseObject.user_email_verification);

        ProfileList.add(profile_obj);
        return ProfileList;
    }

    /**
     * Builds the track-all listing on OffDutyVehicle. Every key is required. The current time is
     * shortened to hour and minute, and the server "status" becomes the metering status.
     */
    public static Object parseTrackAlLListing(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<OffDutyVehicle> OffDutyList = new ArrayList<OffDutyVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            OffDutyVehicle offDutyVehicle_obj = new OffDutyVehicle();

            responseObject.driverId = eachobject.getString("driver_id");
            responseObject.driverName = eachobject.getString("name");
            responseObject.profile_pic = eachobject.getString("driver_profile_pic");
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            responseObject.imei = eachobject.getString("imei");
            responseObject.driverContactsString = eachobject.getString("driver_mobile");
            responseObject.currentDate = eachobject.getString("cur_date");
            // Logs the raw cur_time at error level before conversion. A missing cur_time throws
            // here, before the conversion line runs.
            Log.e("tarck_time",eachobject.getString("cur_time"));
            // "18:45:10" becomes "6:45 PM". A value without seconds fails to parse and yields
            // null.
            responseObject.currentTime = TracKAllTimeConversion(eachobject.getString("cur_time"));
            responseObject.metering_status = eachobject.getString("status");

            offDutyVehicle_obj.setVehicleNumber(responseObject.vehicle_number);
            offDutyVehicle_obj.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            offDutyVehicle_obj.setDriverName(responseObject.driverName);
            offDutyVehicle_obj.setDriverNumber(responseObject.driverContactsString);
            offDutyVehicle_obj.setVehicleName(responseObject.vehicleName);
            offDutyVehicle_obj.setId("" + responseObject.driverId);
            offDutyVehicle_obj.setImei(responseObject.imei);
            offDutyVehicle_obj.setMetering_status(responseObject.metering_status);

            offDutyVehicle_obj.setTime(responseObject.currentTime);
            offDutyVehicle_obj.setDate(responseObject.currentDate);

            OffDutyList.add(offDutyVehicle_obj);
        }
        return OffDutyList;
    }

    /**
     * Builds the idle-vehicle list. Vehicle type, number and IMEI are required; driver fields,
     * coordinates, logged time and location time are each optional in their own try.
     */
    public static Object parseIdleVJson(JSONObject responseJsonObject, Context context) throws JSONException {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<IdleVehicle> IdlevehicleList = new ArrayList<IdleVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray list = responseJsonObject.getJSONArray("list");
        IdleVehicle idlevehicle = null;
        for (int i = 0; i < list.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = list.getJSONObject(i);
            idlevehicle = new IdleVehicle();
            try
            {
                responseObject.driverId = eachobject.getString("driver_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try
            {
                responseObject.driverName = eachobject.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try
            {
                responseObject.profile_pic = eachobject.getString("profile_pic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseObject.vehicleName = eachobject.getString("vehicle_type");
            responseObject.vehicle_number = eachobject.getString("vehicle_number");
            responseObject.imei = eachobject.getString("imei");

            try
            {
                responseObject.driverContactsString = eachobject.getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try
            {
                responseObject.latitude = eachobject.getDouble("latitude");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try
            {
                responseObject.longitude = eachobject.getDouble("longitude");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try
            {
                // logged_time is kept as received, while loc_current_time below is reformatted.
                responseObject.logged_time = eachobject.getString("logged_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The catch covers only a missing key. A present but badly formed time does not throw,
            // because TrackedTimeConversion returns null, so null is stored.
            try
            {
                responseObject.loc_current_time = TrackedTimeConversion(eachobject.getString("loc_current_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            idlevehicle.setTime(responseObject.loc_current_time);
            idlevehicle.setLoggedTime(responseObject.logged_time);
            idlevehicle.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            idlevehicle.setDriverName(responseObject.driverName);
            idlevehicle.setDriverNumber(responseObject.driverContactsString);
            idlevehicle.setVehicleName(responseObject.vehicleName);
            idlevehicle.setLongitude(responseObject.longitude);
            idlevehicle.setLatitude(responseObject.latitude);
            idlevehicle.setVehicleNumber(responseObject.vehicle_number);
            idlevehicle.setId("" + responseObject.driverId);
            idlevehicle.setImei(responseObject.imei);
            IdlevehicleList.add(idlevehicle);
        }
        return IdlevehicleList;
    }

    /**
     * Builds the never-tracked list on OthersVehicle. This endpoint uses the user_name and
     * user_profile_pic keys, and every field is optional, so no element can abort the loop; only
     * the top-level keys can.
     */
    public static Object parseNeverTrackedVJson(JSONObject responseJsonObject, Context context) throws JSONException
    {
        UrlContainer mUrl = new UrlContainer();
        ArrayList<OthersVehicle> neverTrackedVList = new ArrayList<OthersVehicle>();
        responseJsonObject.getString("message");
        responseJsonObject.getBoolean("result");
        JSONArray cmdArray = responseJsonObject.getJSONArray("list");
        OthersVehicle othersVehicle = null;

        for (int i = 0; i < cmdArray.length(); i++) {
            ResponseObject responseObject = new ResponseObject();
            JSONObject eachobject = cmdArray.getJSONObject(i);
            othersVehicle = new OthersVehicle();

            try {
                responseObject.driverName = eachobject.getString("user_name");
            } catch (JSONException e) {e.printStackTrace();}

            try {
                responseObject.profile_pic = eachobject.getString("user_profile_pic");
            } catch (JSONException e) {e.printStackTrace();}

            try {
                responseObject.vehicle_number = eachobject.getString("vehicle_number");
            } catch (JSONException e) {e.printStackTrace();}

            try {
                // The type code is kept separately through setVehicleTypeCode. The vehicle name is
                // forced to an empty string below.
                responseObject.vehicle_type_code = eachobject.getString("vehicle_type_code");
            } catch (JSONException e) {e.printStackTrace();}

            try {
                responseObject.driverContactsString = eachobject.getString("mobile");
            } catch (JSONException e) {e.printStackTrace();}

            othersVehicle.setDriverImage( mUrl.Domain_url + responseObject.profile_pic);
            othersVehicle.setDriverName(responseObject.driverName);
            othersVehicle.setDriverNumber(responseObject.driverContactsString);
            othersVehicle.setVehicleTypeCode(responseObject.vehicle_type_code);
            othersVehicle.setVehicleNumber(responseObject.vehicle_number);
            othersVehicle.setVehicleName("");
            // Neither driver_id nor imei is read in this method, so both setters receive the
            // ResponseObject's initial values.
            othersVehicle.setId("" + responseObject.driverId);
            othersVehicle.setImei(responseObject.imei);
            neverTrackedVList.add(othersVehicle);
        }
        return neverTrackedVList;
    }


    /**
     * Converts a 24-hour "H:mm:ss" time to 12-hour "h:mm:ss a": "14:05:09" becomes "2:05:09 PM"
     * and "0:10:00" becomes "12:10:00 AM". The AM/PM text follows the device's default locale. A
     * string that does not start with that pattern, such as "14:05", returns null instead of
     * throwing.
     */
    public static String TimeConversion(String time)
    {

        String convertedtime = null;
        try
        {
            // SimpleDateFormat is lenient by default, so an out-of-range hour rolls over rather
            // than failing: "25:00:00" formats as "1:00:00 AM".
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
            Date dateObj = sdf.parse(time);
            convertedtime = new SimpleDateFormat("h:mm:ss a").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return  convertedtime;

    }

    /**
     * Same parsing as TimeConversion, but the output drops the seconds: "14:05:09" becomes "2:05
     * PM". The seconds must still be present in the input, or the result is null.
     */
    public static String TracKAllTimeConversion(String time)
    {

        String convertedtime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
            Date dateObj = sdf.parse(time);
            convertedtime = new SimpleDateFormat("h:mm a").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return  convertedtime;

    }

    /**
     * Produces the same output as TimeConversion, for example "23:59:59" becomes "11:59:59 PM". It
     * is used only for the idle-vehicle location time, and it returns null when parsing fails.
     */
    public static String TrackedTimeConversion(String time)
    {

        String convertedtime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
            Date dateObj = sdf.parse(time);
            convertedtime = new SimpleDateFormat("h:mm:ss a").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return  convertedtime;

    }


}
