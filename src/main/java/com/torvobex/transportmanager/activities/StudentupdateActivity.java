package com.torvobex.transportmanager.activities;

import android.app.Activity;

/**
 * Placeholder for the student edit screen; the real screen replaces it.
 */
public class StudentupdateActivity extends Activity {
}
