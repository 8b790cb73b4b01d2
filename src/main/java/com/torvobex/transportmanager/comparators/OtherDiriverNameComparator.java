/*
 * Orders other vehicles in ascending order by the natural compareTo order of their driver names. A
 * null name on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.OthersVehicle;

import java.util.Comparator;

public class OtherDiriverNameComparator implements Comparator<OthersVehicle> {

    @Override
    public int compare(OthersVehicle vehicleLHS, OthersVehicle vehicleRHS) {

        return vehicleLHS.getDriverName().compareTo(vehicleRHS.getDriverName());
    }
}
