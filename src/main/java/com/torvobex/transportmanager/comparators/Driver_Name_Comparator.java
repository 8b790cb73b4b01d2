/*
 * Orders driver rows, held as string maps, by their first_name value in case-sensitive ascending
 * order. A row without that key yields null and throws.
 */
package com.torvobex.transportmanager.comparators;

import java.util.Comparator;
import java.util.HashMap;

public class Driver_Name_Comparator implements Comparator<HashMap<String, String>> {
    @Override
    public int compare(HashMap<String, String> vehicleLHS, HashMap<String, String> vehicleRHS) {
        return  vehicleLHS.get("first_name").compareTo( vehicleRHS.get("first_name"));
  }
}
