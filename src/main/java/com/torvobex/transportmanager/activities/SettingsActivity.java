package com.torvobex.transportmanager.activities;

/**
 * Placeholder for the settings screen; the real screen replaces it.
 */
public class SettingsActivity extends ParentActivity {
}
