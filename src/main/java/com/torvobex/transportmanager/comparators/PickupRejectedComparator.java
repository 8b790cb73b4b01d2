/*
 * Orders assigned pickups by driverResponse from highest to lowest; equal responses compare as 0.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.PickUpAssigned;

import java.util.Comparator;

public class PickupRejectedComparator implements Comparator<PickUpAssigned> {

    @Override
    public int compare(PickUpAssigned vehicleLHS, PickUpAssigned vehicleRHS) {

        int data = 0;

        // Returns only -1, 0 or 1. For example, left 3 and right 1 gives -1, so the pickup with
        // response 3 sorts ahead.
        if( vehicleRHS.driverResponse < vehicleLHS.driverResponse)
        {
            data = -1;
        }
        else if(vehicleRHS.driverResponse > vehicleLHS.driverResponse)
        {
            data = 1;
        }

        return data;
    }
}
