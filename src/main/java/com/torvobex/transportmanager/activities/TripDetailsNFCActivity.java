package com.torvobex.transportmanager.activities;

import android.app.Activity;

/**
 * Placeholder for the trip and green card issue screen; the real screen replaces it.
 */
public class TripDetailsNFCActivity extends Activity {
}
