package com.torvobex.transportmanager.buisnessobject;

/** One shift row: id, name and its start and end time as shown ("h:mm a"). */
public class Modelclass_shift {

    private final String id;
    private final String shiftname;
    private final String starttime;
    private final String endtime;

    public Modelclass_shift(String id, String shiftname, String starttime, String endtime) {
        this.id = id;
        this.shiftname = shiftname;
        this.starttime = starttime;
        this.endtime = endtime;
    }

    public String get_id() {
        return id;
    }

    public String get_shiftname() {
        return shiftname;
    }

    public String get_starttime() {
        return starttime;
    }

    public String get_endtime() {
        return endtime;
    }
}
