package com.torvobex.transportmanager.tvactivities;

import android.app.Activity;

/**
 * Placeholder for the tag vendor student card screen; the real screen replaces it.
 */
public class TVStudentDetailsActivity extends Activity {
}
