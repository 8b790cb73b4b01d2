/*
 * Orders off-duty vehicles in ascending order by the natural compareTo order of their vehicle
 * numbers. A null number on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.OffDutyVehicle;

import java.util.Comparator;

public class OffDutyDriverTimeComparator implements Comparator<OffDutyVehicle> {

    @Override
    public int compare(OffDutyVehicle vehicleLHS, OffDutyVehicle vehicleRHS) {

        return vehicleLHS.getVehicleNumber().compareTo(vehicleRHS.getVehicleNumber());
    }
}
