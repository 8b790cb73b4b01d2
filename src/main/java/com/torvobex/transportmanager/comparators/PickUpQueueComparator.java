package com.torvobex.transportmanager.comparators;

import com.torvobex.transportmanager.buisnessobject.PickUpAssigned;

import java.util.Comparator;

public class PickUpQueueComparator implements Comparator<PickUpAssigned> {

    @Override
    public int compare(PickUpAssigned vehicleLHS, PickUpAssigned vehicleRHS) {

     int data = -1;

     if (vehicleRHS.driverResponse == 3)
     {
         data = -1;
     }
     else if(vehicleRHS.driverResponse == 1)
     {
         data = 1;
     }
     else if(vehicleRHS.driverResponse == 2)
     {
         data = 0;
     }

     return data;
    }
}
