/*
 * Orders running vehicles in ascending order by the natural compareTo order of their driver names.
 * A null name on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.RunningVehicle;

import java.util.Comparator;

public class RunningDriverNameComparator implements Comparator<RunningVehicle>  {

    @Override
    public int compare(RunningVehicle vehicleLHS, RunningVehicle vehicleRHS) {

        return vehicleLHS.getDriverName().compareTo(vehicleRHS.getDriverName());

    }
}
