/*
 * Plain holder for one trip, with a getter and setter for each of its five text fields and no
 * checks or defaults, so every field reads null until set.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A trip row of the trip-card and green-card lists. */
public class Trip {

    private String trip_id;
    private String trip_name;
    private String driver_name;
    private String driver_profile_pic;
    /**
     * Stored as given; nothing here restricts it to known values, so callers that branch on it
     * must handle unexpected text and null.
     */
    private String trip_type;

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getTrip_name() {
        return trip_name;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_profile_pic() {
        return driver_profile_pic;
    }

    public void setDriver_profile_pic(String driver_profile_pic) {
        this.driver_profile_pic = driver_profile_pic;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }
}
