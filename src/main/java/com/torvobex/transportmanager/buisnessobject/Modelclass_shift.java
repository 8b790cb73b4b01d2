package com.torvobex.transportmanager.buisnessobject;

/** One shift with its start and end time ("HH:mm:ss"). */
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
