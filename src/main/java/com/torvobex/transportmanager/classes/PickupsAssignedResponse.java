/*
 * Two public text fields; both stay null until assigned.
 */
package com.torvobex.transportmanager.classes;

/** Reply of PickupsAssignedCall. */
public class PickupsAssignedResponse {

    public String result;
    public String message;
}
