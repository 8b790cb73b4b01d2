/*
 * Immutable holder for one map marker's data: a position, the strings its info window shows, and a
 * second position with its own name. The constructor copies each argument into a final field, and
 * the getters return the fields unchanged.
 */
package com.torvobex.transportmanager.classes;

import com.google.android.gms.maps.model.LatLng;

/** One marker of the tracking maps: a vehicle (or a route point) with what its info window shows. */
public class VehicleLocationMarker {

    private final LatLng latLng;
    private final String vehicleInfo;
    private final String vehicleDriver;
    private final String time;
    private final String imei;
    /**
     * A second position held beside the marker's own. It is paired with schoolname and read
     * through getschool.
     */
    private final LatLng school;
    private final String schoolname;
    private final String meteringStatus;
    private final String profile;

    /**
     * Nothing here is checked, so any LatLng or string may be null. Callers reading the getters
     * must allow for that.
     */
    public VehicleLocationMarker(LatLng latLng, String vehicleInfo, String vehicleDriver, String time, String driverId,
                                 String imei, LatLng school, String schoolname, String meteringStatus, String profile) {
        this.latLng = latLng;
        this.vehicleInfo = vehicleInfo;
        this.vehicleDriver = vehicleDriver;
        this.time = time;
        this.imei = imei;
        this.school = school;
        this.schoolname = schoolname;
        this.meteringStatus = meteringStatus;
        this.profile = profile;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public String getVehicleDriver() {
        return vehicleDriver;
    }

    public String getTime() {
        return time;
    }

    public String getImei() {
        return imei;
    }

    public LatLng getschool() {
        return school;
    }

    public String getschoolname() {
        return schoolname;
    }

    public String getMeteringStatus() {
        return meteringStatus;
    }

    public String getProfile() {
        return profile;
    }
}
