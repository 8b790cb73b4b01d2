/*
 * Orders running vehicles in ascending order by the natural compareTo order of the value
 * getrunningVehicleNumber returns. A null value on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.RunningVehicle;

import java.util.Comparator;

public class RunningVehicleNumberComparator implements Comparator<RunningVehicle> {

    @Override
    public int compare(RunningVehicle vehicleLHS, RunningVehicle vehicleRHS) {

        return vehicleLHS.getrunningVehicleNumber().compareTo(vehicleRHS.getrunningVehicleNumber());

    }
}
