/*
 * Orders unassigned pickups in ascending order by the natural compareTo order of their drop
 * points. A null drop point on either side throws.
 */
package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.PickUpsUnassigned;

import java.util.Comparator;

public class UnAssignedPickupsDropComparator implements Comparator<PickUpsUnassigned> {
    @Override
    public int compare(PickUpsUnassigned vehicleLHS, PickUpsUnassigned vehicleRHS) {

        return vehicleLHS.getDrop_point().compareTo(vehicleRHS.getDrop_point());
    }
}
