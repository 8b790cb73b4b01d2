/*
 * Immutable value for one vehicle's new position: all four fields are final and set once in the
 * constructor, and the getters only read them.
 */
package com.torvobex.transportmanager.classes;

import com.google.android.gms.maps.model.LatLng;

/** A new position of one vehicle from the track-all poll, matched to its marker by imei. */
public class TrackAllVehicleLocationMarkerForUpdateLocation {

    private final String veh_imei;
    private final LatLng latLng;
    private final String logged_time;
    /**
     * Logged time and metering status stay as text exactly as passed; nothing here parses them.
     */
    private final String metering_status;

    public TrackAllVehicleLocationMarkerForUpdateLocation(String veh_imei, LatLng latLng, String currentDate,
                                                          String logged_time, String metering_status) {
        this.veh_imei = veh_imei;
        this.latLng = latLng;
        this.logged_time = logged_time;
        this.metering_status = metering_status;
    }

    public String getVeh_imei() {
        return veh_imei;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getLogged_time() {
        return logged_time;
    }

    public String getMetering_status() {
        return metering_status;
    }
}
