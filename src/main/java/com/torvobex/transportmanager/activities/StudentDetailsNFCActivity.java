package com.torvobex.transportmanager.activities;

import android.app.Activity;

/**
 * Placeholder for the student card issue screen; the real screen replaces it.
 */
public class StudentDetailsNFCActivity extends Activity {
}
