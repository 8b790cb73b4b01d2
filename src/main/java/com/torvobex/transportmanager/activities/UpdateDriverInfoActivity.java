package com.torvobex.transportmanager.activities;

import android.app.Activity;

/**
 * Placeholder for the driver edit screen; the real screen replaces it.
 */
public class UpdateDriverInfoActivity extends Activity {
}
