package com.torvobex.transportmanager.activities;

/**
 * Placeholder for the bus assistant list for card issue; the real screen replaces it.
 */
public class BusAssistantListNFCActivity extends ParentActivity {
}
