/*
 * Plain holder for one running vehicle, filled through setters; seven fields have getters and the
 * other ten are only written here. Every value, including times and distances, is kept as the text
 * it was given, with no parsing or unit handling.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A vehicle on the road, as listed by the running-vehicles call. */
public class RunningVehicle {

    private String id;
    private String imei;
    private String driverName;
    private String vehicleName;
    /**
     * Kept apart from vehicleNumber. Its accessors are spelled getrunningVehicleNumber and
     * setrunningVehicleNumber, so callers must use that exact spelling.
     */
    private String runningVehicleNumber;
    private String driverImage;
    /**
     * Defaults to an empty string, so getDriverNumber returns "" rather than null until set.
     */
    private String driverNumber = "";
    private String date;
    private String drivingTime;
    private String address;
    private String vehicleNumber;
    private String time;
    private String runningTime;
    /**
     * distance and runningDistance are separate text fields; nothing here relates or converts
     * them, and setrunningDistance is spelled with a lowercase r.
     */
    private String distance;
    private String runningDistance;
    private String place;
    /**
     * A third identifier besides id and imei; only this one of the three can be read back through
     * a getter.
     */
    private String vehicleId;

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getrunningVehicleNumber() {
        return runningVehicleNumber;
    }

    public void setrunningVehicleNumber(String runningVehicleNumber) {
        this.runningVehicleNumber = runningVehicleNumber;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrivingTime(String drivingTime) {
        this.drivingTime = drivingTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setrunningDistance(String runningDistance) {
        this.runningDistance = runningDistance;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
