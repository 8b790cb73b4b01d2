/*
 * Orders available vehicles by student count, highest first, after parsing each count string as an
 * int. For example, "30" sorts before "12"; a non-numeric count throws NumberFormatException.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;

import java.util.Comparator;

public class StudentcountComparator implements Comparator<AvailableVehicle>  {
    @Override
    public int compare(AvailableVehicle vehicleLHS, AvailableVehicle vehicleRHS) {

        return Integer.compare(Integer.parseInt(vehicleRHS.getstudent_count()), Integer.parseInt(vehicleLHS.getstudent_count()));
    }
}
