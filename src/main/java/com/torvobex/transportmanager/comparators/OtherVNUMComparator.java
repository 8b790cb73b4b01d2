/*
 * Orders other vehicles in ascending order by the natural compareTo order of their vehicle
 * numbers. A null number on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.OthersVehicle;

import java.util.Comparator;

public class OtherVNUMComparator implements Comparator<OthersVehicle>  {

    @Override
    public int compare(OthersVehicle vehicleLHS, OthersVehicle vehicleRHS) {

        return vehicleLHS.getVehicleNumber().compareTo(vehicleRHS.getVehicleNumber());
    }
}
