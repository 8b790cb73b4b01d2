/*
 * Sorts assigned pickups into three bands by driverResponse. Pickups that share a band compare as
 * equal.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.PickUpAssigned;

import java.util.Comparator;

public class PickUpQueueComparator implements Comparator<PickUpAssigned> {

    @Override
    public int compare(PickUpAssigned vehicleLHS, PickUpAssigned vehicleRHS) {

        // Queued first, then accepted, then the rest.
        return queueRank(vehicleLHS) - queueRank(vehicleRHS);
    }

    /**
     * Maps response 2 to 0, response 1 to 1 and every other value to 2. Ranks stay within 0..2, so
     * the subtraction in compare cannot overflow; responses 1 and 2 give 1 - 0 = 1, placing the 2
     * first.
     */
    private static int queueRank(PickUpAssigned pickup) {
        return pickup.driverResponse == 2 ? 0 : pickup.driverResponse == 1 ? 1 : 2;
    }
}
