package com.torvobex.transportmanager.classes;

/** Flags that let the map screens' polling loops know whether they should keep running. */
public class Status_Class {

    public static boolean MAP_TRACK_ALL_RUN_DECISION;
    public static boolean MAP_COMPLETE_RUN_DECISION;
    public static boolean tracksinglevehicle_run_status;
}
