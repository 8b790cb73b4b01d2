/*
 * Holds one idle vehicle's position, driver and timing as plain mutable fields. Unlike the vehicle
 * row classes beside it, it implements neither Comparable nor Serializable, so lists of it have no
 * natural order.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A vehicle standing with its engine on. */
public class IdleVehicle {

    /**
     * time and loggedTime are separate strings; setLoggedTime does not change time.
     */
    private String time;
    private String loggedTime;
    private String driverImage;
    private String driverName;
    /**
     * Starts as the empty string, so getDriverNumber gives "" rather than null until a value is
     * set.
     */
    private String driverNumber = "";
    private String vehicleName;
    /**
     * Boxed Double, null until set; unboxing a missing coordinate throws NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    private String vehicleNumber;
    private String id;
    private String imei;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLoggedTime(String loggedTime) {
        this.loggedTime = loggedTime;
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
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

    public void setImei(String imei) {
        this.imei = imei;
    }
}
