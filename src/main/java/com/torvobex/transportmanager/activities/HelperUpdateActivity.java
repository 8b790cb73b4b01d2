package com.torvobex.transportmanager.activities;

import android.app.Activity;

/**
 * Placeholder for the helper edit screen; the real screen replaces it.
 */
public class HelperUpdateActivity extends Activity {
}
