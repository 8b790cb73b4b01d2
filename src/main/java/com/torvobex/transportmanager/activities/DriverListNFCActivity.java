package com.torvobex.transportmanager.activities;

/**
 * Placeholder for the driver list for card issue; the real screen replaces it.
 */
public class DriverListNFCActivity extends ParentActivity {
}
