/*
 * Orders available vehicles in ascending order by the natural compareTo order of their driver
 * names. A null name on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;

import java.util.Comparator;

public class AvailableDistanceComparator implements Comparator<AvailableVehicle>  {

    @Override
    public int compare(AvailableVehicle vehicleLHS, AvailableVehicle vehicleRHS) {

        return vehicleLHS.getDriverName().compareTo(vehicleRHS.getDriverName());

    }
}
