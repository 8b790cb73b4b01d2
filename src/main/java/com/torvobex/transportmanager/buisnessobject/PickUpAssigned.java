/*
 * Plain holder for one assigned pickup, filled through setters and read through getters for
 * display. Its natural order compares only driverResponse. Collections.sort on a list of these
 * therefore groups entries by response code in ascending order, and because that sort is stable,
 * entries with equal codes keep their list order.
 */
package com.torvobex.transportmanager.buisnessobject;

/** An instant pickup assigned to a driver; driverResponse 1 accepted, 2 queued, 3 rejected, and the natural order follows it. */
public class PickUpAssigned implements Comparable<PickUpAssigned> {

    /**
     * Public as well as behind the setter, so it can be written directly. compareTo reads it
     * straight from both objects, and no range check applies, so any int sorts by plain numeric
     * value.
     */
    public int driverResponse;
    private String driverImage;
    private String driverName;
    /**
     * Starts as an empty string, so getDriverNumber returns "" rather than null until a setter
     * call replaces it.
     */
    private String driverNumber = "";
    private String pickup;
    private String vehicleName;
    private String time;
    private String vehicleNumber;
    private String drop;
    private String id;
    private String imei;
    private String passengerName;
    private String passengerMob;

    public int getDriverResponse() {
        return driverResponse;
    }

    public void setDriverResponse(int driverResponse) {
        this.driverResponse = driverResponse;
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

    public String getpickup() {
        return pickup;
    }

    public void setpickup(String pickup) {
        this.pickup = pickup;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getdrop() {
        return drop;
    }

    public void setdrop(String drop) {
        this.drop = drop;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerMob() {
        return passengerMob;
    }

    public void setPassengerMob(String passengerMob) {
        this.passengerMob = passengerMob;
    }

    @Override
    public int compareTo(PickUpAssigned other) {
        // Uses a three-way comparison instead of subtraction, so extreme values cannot overflow.
        // For example, 1 against 3 gives -1, 2 against 2 gives 0, and 3 against 1 gives 1. A null
        // other throws NullPointerException.
        return driverResponse < other.driverResponse ? -1 : (driverResponse == other.driverResponse ? 0 : 1);
    }
}
