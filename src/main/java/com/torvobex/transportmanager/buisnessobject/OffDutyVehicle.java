/*
 * Holds one vehicle with its shift and trip details as mutable fields, and sorts by vehicle name
 * through compareTo. Unlike AvailableVehicle it is not Serializable, so it cannot be put into an
 * Intent or Bundle as a Serializable extra.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A scheduled (upcoming) trip's vehicle, also a track-all list row; natural order is by vehicle name. */
public class OffDutyVehicle implements Comparable<OffDutyVehicle> {

    private String vehicleNumber;
    private String driverImage;
    private String driverName;
    /**
     * Starts as the empty string, so the getter returns "" rather than null until set.
     */
    private String driverNumber = "";
    private String vehicleName;
    private String id;
    private String imei;
    private String shift_name;
    /**
     * Shift start time, time and date are kept as received strings; nothing here parses them.
     */
    private String shift_start_time;
    private String trip_name;
    private String trip_type;
    private String metering_status;
    private String time;
    private String date;

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getshift_name() {
        return shift_name;
    }

    public void setshift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getshift_start_time() {
        return shift_start_time;
    }

    public void setshift_start_time(String shift_start_time) {
        this.shift_start_time = shift_start_time;
    }

    public String getTrip_name() {
        return trip_name;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
    }

    /**
     * Accessor names mix styles (getshift_name, get_trip_type, getTrip_name), so callers must use
     * each exact name.
     */
    public String get_trip_type() {
        return trip_type;
    }

    public void set_trip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public String getMetering_status() {
        return metering_status;
    }

    public void setMetering_status(String metering_status) {
        this.metering_status = metering_status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Same rule as AvailableVehicle: null names count as "", the comparison is case-sensitive, and
     * equal names give 0, so a sorted set ordered this way keeps only one of two same-named
     * vehicles.
     */
    @Override
    public int compareTo(OffDutyVehicle other) {
        return (vehicleName == null ? "" : vehicleName).compareTo(other.vehicleName == null ? "" : other.vehicleName);
    }
}
