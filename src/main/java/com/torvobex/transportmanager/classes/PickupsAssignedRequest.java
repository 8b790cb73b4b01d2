/*
 * Four public text fields, set directly with no checks or defaults.
 */
package com.torvobex.transportmanager.classes;

/** Request of PickupsAssignedCall. */
public class PickupsAssignedRequest {

    public String custId;
    public String devierId;
    public String pickupContactNumber;
    public String pickupPoint;
}
