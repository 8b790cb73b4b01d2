/*
 * Orders running vehicles by running time. When either value cannot be parsed, it falls back to
 * reverse text order.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.RunningVehicle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class RunningDriverTimeComparator  implements Comparator<RunningVehicle> {

    @Override
    public int compare(RunningVehicle vehicleLHS, RunningVehicle vehicleRHS) {

        // Running times are held as "h:mm:ss a" text; compared as times, latest first.
        try {
            // The pattern uses the default locale for the AM/PM marker, so text that uses another
            // locale's marker raises ParseException and reaches the fallback.
            SimpleDateFormat format = new SimpleDateFormat("h:mm:ss a");
            return format.parse(vehicleRHS.getRunningTime()).compareTo(format.parse(vehicleLHS.getRunningTime()));
        } catch (ParseException e) {
            // Compares the raw strings in reverse. For example, "9:00:00 AM" sorts ahead of
            // "10:00:00 AM", because '9' is greater than '1'.
            return vehicleRHS.getRunningTime().compareTo(vehicleLHS.getRunningTime());
        }

    }
}
