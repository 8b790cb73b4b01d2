/*
 * Orders available vehicles in ascending order by the natural compareTo order of the value
 * getTrip_time returns. A null trip time on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;

import java.util.Comparator;

public class VehicleListForStudentsTripTimeComparator implements Comparator<AvailableVehicle>  {

    @Override
    public int compare(AvailableVehicle vehicleLHS, AvailableVehicle vehicleRHS) {

        return vehicleLHS.getTrip_time().compareTo(vehicleRHS.getTrip_time());
            }
        }
