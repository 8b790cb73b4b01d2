/*
 * Orders available vehicles in ascending order by vehicle number using compareTo, and writes both
 * numbers to the Android error log on every comparison.
 */
package com.torvobex.transportmanager.comparators;

import android.util.Log;

import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;

import java.util.Comparator;

public class AvailableVehicleNumComparator implements Comparator<AvailableVehicle> {
    @Override
    public int compare(AvailableVehicle vehicleLHS, AvailableVehicle vehicleRHS) {

        // Appending "" turns a null number into the text "null", so the log call does not throw,
        // but the compareTo on the next line still fails for a null left-hand number.
        Log.e(vehicleLHS.getVehicleNumber()+"",vehicleRHS.getVehicleNumber()+"");
        return vehicleLHS.getVehicleNumber().compareTo(vehicleRHS.getVehicleNumber());
 }
}
