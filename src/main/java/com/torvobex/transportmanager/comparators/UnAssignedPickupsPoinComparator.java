/*
 * Orders unassigned pickups in ascending order by the natural compareTo order of their pickup
 * points. A null pickup point on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.PickUpsUnassigned;

import java.util.Comparator;

public class UnAssignedPickupsPoinComparator implements Comparator<PickUpsUnassigned>  {
    @Override
    public int compare(PickUpsUnassigned vehicleLHS, PickUpsUnassigned vehicleRHS) {

        return vehicleLHS.getPickup_point().compareTo(vehicleRHS.getPickup_point());
    }
}
