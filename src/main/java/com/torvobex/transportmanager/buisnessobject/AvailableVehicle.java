/*
 * Holds one vehicle's data as plain fields written by setters and read by getters, with no checks.
 * It is Serializable, so it can travel in an Intent extra or Bundle with all its fields. It is
 * Comparable, so Collections.sort orders a list of it through compareTo.
 */
package com.torvobex.transportmanager.buisnessobject;

import java.io.Serializable;

/** A parked vehicle (also the device-health and trip-list rows); natural order is by vehicle name. */
public class AvailableVehicle implements Serializable, Comparable<AvailableVehicle> {

    /**
     * Boxed Double and null until set; unboxing a missing coordinate into a double throws
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String driverImage;
    private String driverName;
    /**
     * Starts as the empty string, so getDriverNumber returns "" rather than null unless null is
     * set.
     */
    private String driverNumber = "";
    private String vehicleNumber;
    private String id;
    private String imei;
    private String vehicleName;
    private String vehicle_id;
    private String place;
    private String time;
    private String date;
    /**
     * Count, trip and time values are kept as the strings given; nothing here parses or checks
     * them.
     */
    private String student_count;
    private String tripdetails;
    private String tripid;
    private String trip_time;
    private String trip_type;
    private String trip_name;
    private String vehicle_type;
    private String shift_name;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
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

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     * vehicle_id and id are separate fields; setId does not touch vehicle_id.
     */
    public String getvehicle_id() {
        return vehicle_id;
    }

    public void setvehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getstudent_count() {
        return student_count;
    }

    public void setstudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String gettripdetails() {
        return tripdetails;
    }

    public void settripdetails(String tripdetails) {
        this.tripdetails = tripdetails;
    }

    public String gettripid() {
        return tripid;
    }

    public void settripid(String tripid) {
        this.tripid = tripid;
    }

    public String getTrip_time() {
        return trip_time;
    }

    public void setTrip_time(String trip_time) {
        this.trip_time = trip_time;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    /**
     * Null names compare as "", so unnamed vehicles sort first. String.compareTo is case-sensitive
     * and goes character by character, so "Bus 10" sorts before "Bus 2" and "Van" before "bus".
     * Equal names give 0, so a TreeSet or TreeMap ordered this way keeps only one of two
     * same-named vehicles. A null other throws NullPointerException.
     */
    @Override
    public int compareTo(AvailableVehicle other) {
        return (vehicleName == null ? "" : vehicleName).compareTo(other.vehicleName == null ? "" : other.vehicleName);
    }
}
