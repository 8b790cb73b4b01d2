/*
 * Plain holder for one unassigned pickup, filled through setters, with a natural order on the name
 * field alone so a list can be sorted for display.
 */
package com.torvobex.transportmanager.buisnessobject;

/** An instant pickup request not yet given to a driver; natural order is by passenger name. */
public class PickUpsUnassigned implements Comparable<PickUpsUnassigned> {

    /**
     * Settable only; no getter reads it in this class.
     */
    private String id;
    private String name;
    private String mobile;
    private String pickup_time;
    private String pickup_date;
    private String pickup_point;
    private String drop_point;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public String getPickup_point() {
        return pickup_point;
    }

    public void setPickup_point(String pickup_point) {
        this.pickup_point = pickup_point;
    }

    public String getDrop_point() {
        return drop_point;
    }

    public void setDrop_point(String drop_point) {
        this.drop_point = drop_point;
    }

    @Override
    public int compareTo(PickUpsUnassigned other) {
        // Null names count as empty text, so they sort together with "" ahead of every non-empty
        // name. String.compareTo is case-sensitive by character code, so "Zoe" sorts before
        // "adam". A null other throws NullPointerException.
        return (name == null ? "" : name).compareTo(other.name == null ? "" : other.name);
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getPickup_date() {
        return pickup_date;
    }
}
